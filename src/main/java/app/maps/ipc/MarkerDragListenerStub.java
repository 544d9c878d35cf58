/*
 * Decodes marker-drag calls into onMarkerDragStart, onMarkerDrag and onMarkerDragEnd, converting
 * the marker binder with MarkerDelegateStub.asInterface in each case.
 */
package app.maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

import mapsinternal.BaseStub;
import mapsinternal.MarkerDelegateStub;

public abstract class MarkerDragListenerStub extends BaseStub implements MarkerDragListener {
    public MarkerDragListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 is drag start, 2 is drag and 3 is drag end; any other code returns false before a
        // reply is written.
        if (code == 1) {
            onMarkerDragStart(MarkerDelegateStub.asInterface(data.readStrongBinder()));
        } else if (code != 2) {
            if (code != 3) {
                return false;
            }
            onMarkerDragEnd(MarkerDelegateStub.asInterface(data.readStrongBinder()));
        } else {
            onMarkerDrag(MarkerDelegateStub.asInterface(data.readStrongBinder()));
        }
        reply.writeNoException();
        return true;
    }
}
