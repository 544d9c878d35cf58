/*
 * Binder interface for a map hosted in a view. It receives the host's lifecycle and ambient-mode
 * calls and returns the view as an IObjectWrapper. It offers the MapDelegate either directly
 * through getMap or through a MapReadyCallback.
 */
package app.maps.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface MapViewDelegate extends IInterface {
    void onCreate(Bundle bundle) throws RemoteException;

    /**
     * The view comes back wrapped, as platform objects do across these interfaces.
     */
    IObjectWrapper getView() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(Bundle bundle) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onExitAmbient() throws RemoteException;

    void onEnterAmbient(Bundle bundle) throws RemoteException;

    MapDelegate getMap() throws RemoteException;

    void getMapAsync(MapReadyCallback mapReadyCallback) throws RemoteException;

}
