/*
 * Binder interface of camera-update factories: each call builds one camera change, such as a new
 * position, a scroll or a zoom, and returns it as an opaque IObjectWrapper. MapDelegate's
 * moveCamera and animateCamera calls take an IObjectWrapper camera update of this kind.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface CameraUpdateDelegate extends IInterface {
    IObjectWrapper newCameraPosition(CameraPosition cameraPosition) throws RemoteException;

    IObjectWrapper newLatLng(LatLng latLng) throws RemoteException;

    IObjectWrapper newLatLngBounds(LatLngBounds latLngBounds, int padding) throws RemoteException;

    /**
     * Like newLatLngBounds, but an explicit width and height are passed along with the padding,
     * all as ints.
     */
    IObjectWrapper newLatLngBoundsWithSize(LatLngBounds latLngBounds, int width, int height, int padding) throws RemoteException;

    IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException;

    IObjectWrapper scrollBy(float xPixel, float yPixel) throws RemoteException;

    IObjectWrapper zoomBy(float amount) throws RemoteException;

    /**
     * The focus point is given in integer coordinates, while the zoom amount is a float.
     */
    IObjectWrapper zoomByWithFocus(float amount, int focusX, int focusY) throws RemoteException;

    IObjectWrapper zoomIn() throws RemoteException;

    IObjectWrapper zoomOut() throws RemoteException;

    IObjectWrapper zoomTo(float zoom) throws RemoteException;
}
