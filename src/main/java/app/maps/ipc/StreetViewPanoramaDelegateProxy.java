/*
 * Turns each panorama call into one Binder transaction on the wrapped IBinder and turns the reply
 * back into a value. Every method gets a fresh data Parcel from obtainData, writes its arguments
 * in a fixed order, sends it with its transaction code through transactAndReadReply, and recycles
 * the reply when done. Three private helpers cover the common shapes: one boolean argument, a
 * boolean result, and a listener sent as a binder. Argument order and codes must match what the
 * remote side reads, because a Parcel carries no field names.
 */
package app.maps.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;
import com.google.android.gms.maps.model.StreetViewSource;

import mapsinternal.BaseProxy;
import mapsinternal.ParcelHelper;

/**
 * Client-side proxy of a remote panorama (IStreetViewPanoramaDelegate). Each method sends the
 * transaction code that interface gives it; methods are in code order, 1 to 22.
 */
public final class StreetViewPanoramaDelegateProxy extends BaseProxy implements StreetViewPanoramaDelegate {
    /**
     * Package-private, so instances are made inside this package; the descriptor goes to BaseProxy
     * with the binder and names the remote interface the calls are addressed to.
     */
    StreetViewPanoramaDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
    }

    @Override
    public final void setZoomGesturesEnabled(boolean enabled) throws RemoteException {
        // Codes 1 to 4 are setters that share transactBoolean, and codes 5 to 8 are the matching
        // getters, so setZoomGesturesEnabled on code 1 is read back by isZoomGesturesEnabled on
        // code 5.
        transactBoolean(1, enabled);
    }

    @Override
    public final void setPanningGesturesEnabled(boolean enabled) throws RemoteException {
        transactBoolean(2, enabled);
    }

    @Override
    public final void setUserNavigationEnabled(boolean enabled) throws RemoteException {
        transactBoolean(3, enabled);
    }

    @Override
    public final void enableStreetNames(boolean enabled) throws RemoteException {
        transactBoolean(4, enabled);
    }

    @Override
    public final boolean isZoomGesturesEnabled() throws RemoteException {
        return transactForBoolean(5);
    }

    @Override
    public final boolean isPanningGesturesEnabled() throws RemoteException {
        return transactForBoolean(6);
    }

    @Override
    public final boolean isUserNavigationEnabled() throws RemoteException {
        return transactForBoolean(7);
    }

    @Override
    public final boolean isStreetNamesEnabled() throws RemoteException {
        return transactForBoolean(8);
    }

    @Override
    public final void animateTo(StreetViewPanoramaCamera streetViewPanoramaCamera, long durationMs) throws RemoteException {
        // The camera parcelable is written first, then the duration as a long, and the remote side
        // reads them in that same order.
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, streetViewPanoramaCamera);
        data.writeLong(durationMs);
        // The reply holds nothing used here but is still recycled to return it to the Parcel pool.
        transactAndReadReply(9, data).recycle();
    }

    @Override
    public final StreetViewPanoramaCamera getPanoramaCamera() throws RemoteException {
        Parcel reply = transactAndReadReply(10, obtainData());
        // The value is read before recycle because a recycled Parcel may be reused.
        StreetViewPanoramaCamera camera = ParcelHelper.readTyped(reply, StreetViewPanoramaCamera.CREATOR);
        reply.recycle();
        return camera;
    }

    @Override
    public final void setPanoramaId(String panoId) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(panoId);
        transactAndReadReply(11, data).recycle();
    }

    @Override
    public final void setPosition(LatLng latLng) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, latLng);
        transactAndReadReply(12, data).recycle();
    }

    @Override
    public final void setPositionWithRadius(LatLng latLng, int radius) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, latLng);
        // The radius follows the LatLng as an int; setPositionWithRadiusAndSource on code 22 keeps
        // this order and adds the source after it.
        data.writeInt(radius);
        transactAndReadReply(13, data).recycle();
    }

    @Override
    public final StreetViewPanoramaLocation getLocation() throws RemoteException {
        Parcel reply = transactAndReadReply(14, obtainData());
        StreetViewPanoramaLocation location = ParcelHelper.readTyped(reply, StreetViewPanoramaLocation.CREATOR);
        reply.recycle();
        return location;
    }

    @Override
    public final void setOnStreetViewPanoramaChangeListener(StreetViewPanoramaChangeListener streetViewPanoramaChangeListener) throws RemoteException {
        // Listener registrations on codes 15, 16, 17 and 20 all go through transactInterface,
        // which sends the listener's binder so the remote side can call back into it.
        transactInterface(15, streetViewPanoramaChangeListener);
    }

    @Override
    public final void setOnStreetViewPanoramaCameraChangeListener(StreetViewPanoramaCameraChangeListener panoramaCameraChangeListener) throws RemoteException {
        transactInterface(16, panoramaCameraChangeListener);
    }

    @Override
    public final void setOnStreetViewPanoramaClickListener(StreetViewPanoramaClickListener panoramaClickListener) throws RemoteException {
        transactInterface(17, panoramaClickListener);
    }

    @Override
    public final StreetViewPanoramaOrientation orientationFromPoint(IObjectWrapper point) throws RemoteException {
        Parcel data = obtainData();
        // The screen point goes as an IObjectWrapper binder, not as coordinates; the reply holds
        // the orientation at that point.
        ParcelHelper.writeStrongInterface(data, point);
        Parcel reply = transactAndReadReply(18, data);
        StreetViewPanoramaOrientation orientation = ParcelHelper.readTyped(reply, StreetViewPanoramaOrientation.CREATOR);
        reply.recycle();
        return orientation;
    }

    @Override
    public final IObjectWrapper pointFromOrientation(StreetViewPanoramaOrientation panoramaOrientation) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, panoramaOrientation);
        Parcel reply = transactAndReadReply(19, data);
        // The reply holds a binder, which its Stub wraps again as an IObjectWrapper; a null binder
        // gives null.
        IObjectWrapper point = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return point;
    }

    @Override
    public final void setOnStreetViewPanoramaLongClickListener(StreetViewLongClickListener streetViewPanoramaLongClickListener) throws RemoteException {
        // Long-click registration sits on code 20, after the projection calls, so it falls outside
        // the listener run of 15 to 17.
        transactInterface(20, streetViewPanoramaLongClickListener);
    }

    @Override
    public final void setPositionWithSource(LatLng latLng, StreetViewSource streetViewSource) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, latLng);
        // The source is written after the LatLng; code 21 is code 12 with a source appended.
        ParcelHelper.writeParcelable(data, streetViewSource);
        transactAndReadReply(21, data).recycle();
    }

    @Override
    public final void setPositionWithRadiusAndSource(LatLng latLng, int radius, StreetViewSource streetViewSource) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, latLng);
        data.writeInt(radius);
        ParcelHelper.writeParcelable(data, streetViewSource);
        transactAndReadReply(22, data).recycle();
    }

    /**
     * Shape of codes 1 to 4: one boolean goes in and the reply is ignored.
     */
    private void transactBoolean(int code, boolean value) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeBoolean(data, value);
        transactAndReadReply(code, data).recycle();
    }

    /**
     * Shape of codes 5 to 8: no arguments go in, and one boolean comes out, read before the reply
     * is recycled.
     */
    private boolean transactForBoolean(int code) throws RemoteException {
        Parcel reply = transactAndReadReply(code, obtainData());
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    /**
     * Shape of the listener codes: the listener is written as a strong binder and the reply is
     * ignored.
     */
    private void transactInterface(int code, IInterface listener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, listener);
        transactAndReadReply(code, data).recycle();
    }
}
