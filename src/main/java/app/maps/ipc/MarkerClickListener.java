/*
 * Binder interface whose one callback receives the clicked marker and returns a boolean.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import mapsinternal.MarkerDelegate;

public interface MarkerClickListener extends IInterface {
    boolean onMarkerClick(MarkerDelegate marker) throws RemoteException;
}
