/*
 * Declares the one callback a location source pushes fixes through; each call may throw
 * RemoteException.
 */
package app.maps.ipc;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder listener a LocationSourceDelegate is handed in activate; the source feeds each new
 * location to it.
 */
public interface LocationChangeListener extends IInterface {
    void onLocationChanged(Location location) throws RemoteException;
}
