/*
 * Decodes marker-click calls: it turns the marker binder into a MarkerDelegate, asks
 * onMarkerClick, and writes the boolean answer back.
 */
package app.maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

import mapsinternal.BaseStub;
import mapsinternal.MarkerDelegateStub;
import mapsinternal.ParcelHelper;

public abstract class MarkerClickListenerStub extends BaseStub implements MarkerClickListener {
    public MarkerClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        boolean handled = onMarkerClick(MarkerDelegateStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        // The boolean is written after the no-exception header, which is the order in which the
        // caller reads the reply.
        ParcelHelper.writeBoolean(reply, handled);
        return true;
    }
}
