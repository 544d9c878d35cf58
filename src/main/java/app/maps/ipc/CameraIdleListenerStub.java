/*
 * Decodes incoming binder calls for the camera-idle listener and hands each one to onCameraIdle,
 * which a concrete subclass implements.
 */
package app.maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

import mapsinternal.BaseStub;

public abstract class CameraIdleListenerStub extends BaseStub implements CameraIdleListener {
    public CameraIdleListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraIdleListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only code 1 is decoded; other codes return false and nothing is written to reply.
        if (code != 1) {
            return false;
        }
        onCameraIdle();
        reply.writeNoException();
        return true;
    }
}
