/*
 * Binder interface with a single no-argument callback, onCameraMoveCanceled.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraMoveCanceledListener extends IInterface {
    void onCameraMoveCanceled() throws RemoteException;
}
