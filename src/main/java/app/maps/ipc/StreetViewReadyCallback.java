/*
 * Binder interface whose one callback hands over the ready panorama as a
 * StreetViewPanoramaDelegate.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface StreetViewReadyCallback extends IInterface {
    void onStreetViewPanoramaReady(StreetViewPanoramaDelegate streetViewPanoramaDelegate) throws RemoteException;
}
