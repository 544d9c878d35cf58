/*
 * Binder interface with three callbacks for the start, progress and end of a marker drag, each
 * receiving the marker as a MarkerDelegate.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import mapsinternal.MarkerDelegate;

public interface MarkerDragListener extends IInterface {
    void onMarkerDrag(MarkerDelegate marker) throws RemoteException;

    void onMarkerDragEnd(MarkerDelegate marker) throws RemoteException;

    void onMarkerDragStart(MarkerDelegate marker) throws RemoteException;
}
