/*
 * Binder interface for a map hosted in a fragment. It receives the fragment's lifecycle calls,
 * builds its view from a wrapped inflater and container, and reads options when inflated. It gives
 * access to the MapDelegate either directly through getMap or through a MapReadyCallback in
 * getMapAsync.
 */
package app.maps.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface MapFragmentDelegate extends IInterface {
    /**
     * Platform objects such as the inflater, the container and the created view cross as
     * IObjectWrapper values, not as their own types.
     */
    IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle bundle) throws RemoteException;

    void onInflate(IObjectWrapper activity, GoogleMapOptions googleMapOptions, Bundle bundle) throws RemoteException;

    void onEnterAmbient(Bundle bundle) throws RemoteException;

    void onCreate(Bundle bundle) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(Bundle bundle) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onExitAmbient() throws RemoteException;

    MapDelegate getMap() throws RemoteException;

    void getMapAsync(MapReadyCallback mapReadyCallback) throws RemoteException;

    boolean isReady() throws RemoteException;
}
