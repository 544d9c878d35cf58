package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import dynamic.ObjectWrapper;

/**
 * Each method returns a wrapped camera update rather than moving anything; the result has to be
 * passed to moveCamera or an animate call to take effect.
 */
public interface CameraUpdateDelegate extends IInterface {
    ObjectWrapper newCameraPosition(CameraPosition cameraPosition) throws RemoteException;

    ObjectWrapper newLatLng(LatLng latLng) throws RemoteException;

    ObjectWrapper newLatLngBounds(LatLngBounds latLngBounds, int padding) throws RemoteException;

    ObjectWrapper newLatLngBoundsWithSize(LatLngBounds latLngBounds, int width, int height, int padding) throws RemoteException;

    ObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException;

    ObjectWrapper scrollBy(float xPixel, float yPixel) throws RemoteException;

    ObjectWrapper zoomBy(float amount) throws RemoteException;

    /**
     * focusX and focusY give the screen point the zoom is centred on.
     */
    ObjectWrapper zoomByWithFocus(float amount, int focusX, int focusY) throws RemoteException;

    ObjectWrapper zoomIn() throws RemoteException;

    ObjectWrapper zoomOut() throws RemoteException;

    ObjectWrapper zoomTo(float zoom) throws RemoteException;
}
