/*
 * Binder interface whose one callback hands over the ready map as a MapDelegate.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface MapReadyCallback extends IInterface {
    void onMapReady(MapDelegate mapDelegate) throws RemoteException;
}
