/*
 * Decodes incoming binder calls for the camera-move-started listener, reading the reason from the
 * parcel before calling onCameraMoveStarted.
 */
package app.maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

import mapsinternal.BaseStub;

public abstract class CameraMoveStartedListenerStub extends BaseStub implements CameraMoveStartedListener {
    public CameraMoveStartedListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveStartedListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // The reason is read as the first int of data; any other code already returned false
        // above.
        onCameraMoveStarted(data.readInt());
        reply.writeNoException();
        return true;
    }
}
