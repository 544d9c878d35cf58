/*
 * Binder interface for a street view panorama hosted in a fragment. It receives the fragment's
 * lifecycle calls, creates the view from a wrapped inflater and container, and takes panorama
 * options on inflation. It offers the StreetViewPanoramaDelegate either directly or through a
 * StreetViewReadyCallback.
 */
package app.maps.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.StreetViewPanoramaOptions;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface StreetViewFragmentDelegate extends IInterface {
    IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle bundle) throws RemoteException;

    void onInflate(IObjectWrapper activity, StreetViewPanoramaOptions streetViewPanoramaOptions, Bundle bundle) throws RemoteException;

    void onCreate(Bundle bundle) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(Bundle bundle) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    StreetViewPanoramaDelegate getStreetViewPanorama() throws RemoteException;

    /**
     * The async form hands the delegate to a StreetViewReadyCallback rather than returning it.
     */
    void getStreetViewPanoramaAsync(StreetViewReadyCallback streetViewReadyCallback) throws RemoteException;

    boolean isReady() throws RemoteException;
}
