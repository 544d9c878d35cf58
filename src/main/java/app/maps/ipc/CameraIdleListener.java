/*
 * Declares the single no-argument camera callback, which can be called across processes.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder listener told, with no arguments, that the camera has come to rest.
 */
public interface CameraIdleListener extends IInterface {
    void onCameraIdle() throws RemoteException;
}
