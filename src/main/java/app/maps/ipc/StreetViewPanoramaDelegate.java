/*
 * Binder interface that controls a street view panorama. It reads and toggles the gesture,
 * navigation and street-name flags, moves the camera, and converts between screen points and
 * orientations. It sets the position by LatLng, radius, source or panorama id, and registers
 * click, long-click and change listeners.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;
import com.google.android.gms.maps.model.StreetViewSource;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface StreetViewPanoramaDelegate extends IInterface {
    boolean isStreetNamesEnabled() throws RemoteException;

    boolean isPanningGesturesEnabled() throws RemoteException;

    boolean isUserNavigationEnabled() throws RemoteException;

    /**
     * isZoomGesturesEnabled is the getter that pairs with setZoomGesturesEnabled here.
     */
    boolean isZoomGesturesEnabled() throws RemoteException;

    /**
     * durationMs is a long, unlike the int duration in MapDelegate's animateCameraWithDuration.
     */
    void animateTo(StreetViewPanoramaCamera streetViewPanoramaCamera, long durationMs) throws RemoteException;

    StreetViewPanoramaCamera getPanoramaCamera() throws RemoteException;

    StreetViewPanoramaLocation getLocation() throws RemoteException;

    /**
     * pointFromOrientation and orientationFromPoint convert in opposite directions, with the
     * screen point carried as an IObjectWrapper.
     */
    IObjectWrapper pointFromOrientation(StreetViewPanoramaOrientation panoramaOrientation) throws RemoteException;

    StreetViewPanoramaOrientation orientationFromPoint(IObjectWrapper point) throws RemoteException;

    /**
     * The setter for street names is named enableStreetNames and pairs with isStreetNamesEnabled.
     */
    void enableStreetNames(boolean enabled) throws RemoteException;

    void setOnStreetViewPanoramaCameraChangeListener(StreetViewPanoramaCameraChangeListener panoramaCameraChangeListener) throws RemoteException;

    void setOnStreetViewPanoramaChangeListener(StreetViewPanoramaChangeListener streetViewPanoramaChangeListener) throws RemoteException;

    void setOnStreetViewPanoramaClickListener(StreetViewPanoramaClickListener panoramaClickListener) throws RemoteException;

    /**
     * The long-click listener type is StreetViewLongClickListener, whose name does not match the
     * setter's.
     */
    void setOnStreetViewPanoramaLongClickListener(StreetViewLongClickListener streetViewPanoramaLongClickListener) throws RemoteException;

    void setPanningGesturesEnabled(boolean enabled) throws RemoteException;

    /**
     * The four setPosition forms add an int radius, a StreetViewSource, or both, to the LatLng.
     */
    void setPosition(LatLng latLng) throws RemoteException;

    void setPositionWithRadius(LatLng latLng, int radius) throws RemoteException;

    void setPositionWithRadiusAndSource(LatLng latLng, int radius, StreetViewSource streetViewSource) throws RemoteException;

    void setPositionWithSource(LatLng latLng, StreetViewSource streetViewSource) throws RemoteException;

    void setUserNavigationEnabled(boolean enabled) throws RemoteException;

    void setZoomGesturesEnabled(boolean enabled) throws RemoteException;

    void setPanoramaId(String panoId) throws RemoteException;
}
