/*
 * Decodes incoming binder calls for the camera-move-canceled listener and passes each one to
 * onCameraMoveCanceled, which a subclass implements.
 */
package app.maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

import mapsinternal.BaseStub;

public abstract class CameraMoveCanceledListenerStub extends BaseStub implements CameraMoveCanceledListener {
    public CameraMoveCanceledListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveCanceledListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 carries no arguments, so nothing is read from data; other codes return false
        // unhandled.
        if (code != 1) {
            return false;
        }
        onCameraMoveCanceled();
        reply.writeNoException();
        return true;
    }
}
