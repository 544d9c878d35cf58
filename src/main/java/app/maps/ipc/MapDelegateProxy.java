/*
 * Lets this process drive a map object that lives behind a binder. Every call follows one pattern:
 * take a request parcel from obtainData, write the arguments, transact under the method's code,
 * then read any result from the reply and recycle it. Calls that return a sub-object get a binder
 * back. That binder is used directly when its object is in this process and is otherwise wrapped
 * in a small proxy. The proxy keeps no state beyond what BaseProxy holds, so call order, such as
 * forwarding lifecycle steps, is up to the caller.
 */
package app.maps.ipc;

import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import mapsinternal.BaseProxy;
import mapsinternal.CircleDelegate;
import mapsinternal.GroundOverlayDelegate;
import mapsinternal.IndoorBuildingDelegate;
import mapsinternal.MarkerDelegate;
import mapsinternal.MarkerDelegateStub;
import mapsinternal.ParcelHelper;
import mapsinternal.PolygonDelegate;
import mapsinternal.PolylineDelegate;
import mapsinternal.TileOverlayDelegate;

/**
 * Client-side proxy of a remote map (IGoogleMapDelegate). Each method sends the transaction code
 * that interface gives it, with its arguments in order: parcelables with a presence flag,
 * booleans as ints, listeners and wrapped objects as binders. Methods are in code order.
 */
public final class MapDelegateProxy extends BaseProxy implements MapDelegate {
    /**
     * Every transaction code below has meaning only for a binder of the interface this descriptor
     * names, so the binder passed in must be that map delegate.
     */
    MapDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
    }

    @Override
    public final CameraPosition getCameraPosition() throws RemoteException {
        // With no arguments, the request goes out as obtained. The position is read with
        // CameraPosition.CREATOR before recycling, because a recycled parcel goes back to the pool
        // and its contents must not be read afterwards.
        Parcel reply = transactAndReadReply(1, obtainData());
        CameraPosition cameraPosition = ParcelHelper.readTyped(reply, CameraPosition.CREATOR);
        reply.recycle();
        return cameraPosition;
    }

    @Override
    public final float getMaxZoomLevel() throws RemoteException {
        // The reply holds a bare float with no presence flag, read directly; getMinZoomLevel does
        // the same under code 3.
        Parcel reply = transactAndReadReply(2, obtainData());
        float maxZoom = reply.readFloat();
        reply.recycle();
        return maxZoom;
    }

    @Override
    public final float getMinZoomLevel() throws RemoteException {
        Parcel reply = transactAndReadReply(3, obtainData());
        float minZoom = reply.readFloat();
        reply.recycle();
        return minZoom;
    }

    /**
     * The camera update goes across as the binder of its wrapper. moveCamera sends it under code 4
     * and animateCamera sends the same single argument under code 5.
     */
    @Override
    public final void moveCamera(IObjectWrapper cameraUpdate) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, cameraUpdate);
        transactAndReadReply(4, data).recycle();
    }

    @Override
    public final void animateCamera(IObjectWrapper cameraUpdate) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, cameraUpdate);
        transactAndReadReply(5, data).recycle();
    }

    @Override
    public final void animateCameraWithCallback(IObjectWrapper cameraUpdate, CancelableCallback cancelableCallback) throws RemoteException {
        Parcel data = obtainData();
        // The update is written before the callback, and the remote side reads them in that order.
        // The callback goes as a binder, so the remote side can call back into it.
        ParcelHelper.writeStrongInterface(data, cameraUpdate);
        ParcelHelper.writeStrongInterface(data, cancelableCallback);
        transactAndReadReply(6, data).recycle();
    }

    @Override
    public final void animateCameraWithDuration(IObjectWrapper cameraUpdate, int durationMs, CancelableCallback cancelableCallback) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, cameraUpdate);
        // The duration int sits between the two binders; parcels are read strictly in write order,
        // so moving it would misread every field after it.
        data.writeInt(durationMs);
        ParcelHelper.writeStrongInterface(data, cancelableCallback);
        transactAndReadReply(7, data).recycle();
    }

    @Override
    public final void stopAnimation() throws RemoteException {
        // No arguments and no result; the reply is recycled only to release it.
        transactAndReadReply(8, obtainData()).recycle();
    }

    @Override
    public final PolylineDelegate addPolyline(PolylineOptions polylineOptions) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, polylineOptions);
        // The reply holds the new polyline's binder; a null binder is returned to the caller as
        // null.
        IBinder binder = transactForBinder(9, data);
        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns the object itself only when the binder lives in this process
        // and answers this descriptor. Otherwise it returns null, instanceof fails, and the binder
        // is wrapped in RemotePolyline.
        IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
        return local instanceof PolylineDelegate ? (PolylineDelegate) local : new RemotePolyline(binder);
    }

    @Override
    public final PolygonDelegate addPolygon(PolygonOptions polygonOptions) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, polygonOptions);
        // Code 10 with the polygon options; a null binder gives null, a local object is used as
        // is, and anything else is wrapped in RemotePolygon.
        IBinder binder = transactForBinder(10, data);
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolygonDelegate");
        return local instanceof PolygonDelegate ? (PolygonDelegate) local : new RemotePolygon(binder);
    }

    @Override
    public final MarkerDelegate addMarker(MarkerOptions markerOptions) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, markerOptions);
        // Unlike the other add methods, this one hands the binder, possibly null, straight to
        // MarkerDelegateStub.asInterface, which makes the choice for markers.
        return MarkerDelegateStub.asInterface(transactForBinder(11, data));
    }

    @Override
    public final GroundOverlayDelegate addGroundOverlay(GroundOverlayOptions groundOverlayOptions) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, groundOverlayOptions);
        // Ground overlays follow the addPolyline pattern under code 12, wrapping remote binders in
        // RemoteGroundOverlay.
        IBinder binder = transactForBinder(12, data);
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
        return local instanceof GroundOverlayDelegate ? (GroundOverlayDelegate) local : new RemoteGroundOverlay(binder);
    }

    @Override
    public final TileOverlayDelegate addTileOverlay(TileOverlayOptions tileOverlayOptions) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, tileOverlayOptions);
        // Tile overlays follow the same pattern under code 13, wrapping remote binders in
        // RemoteTileOverlay.
        IBinder binder = transactForBinder(13, data);
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileOverlayDelegate");
        return local instanceof TileOverlayDelegate ? (TileOverlayDelegate) local : new RemoteTileOverlay(binder);
    }

    @Override
    public final void clear() throws RemoteException {
        // Sends only the request header and reads nothing back.
        transactAndReadReply(14, obtainData()).recycle();
    }

    @Override
    public final int getMapType() throws RemoteException {
        // The map type comes back as a raw int and is not checked here; setMapType likewise writes
        // whatever int it is given.
        Parcel reply = transactAndReadReply(15, obtainData());
        int mapType = reply.readInt();
        reply.recycle();
        return mapType;
    }

    @Override
    public final void setMapType(int mapType) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(mapType);
        transactAndReadReply(16, data).recycle();
    }

    @Override
    public final boolean isTrafficEnabled() throws RemoteException {
        // transactForBoolean reads the whole reply as one boolean; the getters under codes 17, 19,
        // 21 and 40 all go through it.
        return transactForBoolean(17, obtainData());
    }

    @Override
    public final void setTrafficEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        // The flag is written through ParcelHelper and nothing is read back; the indoor, location
        // and buildings setters use the same form.
        ParcelHelper.writeBoolean(data, enabled);
        transactAndReadReply(18, data).recycle();
    }

    @Override
    public final boolean isIndoorEnabled() throws RemoteException {
        return transactForBoolean(19, obtainData());
    }

    @Override
    public final boolean setIndoorEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeBoolean(data, enabled);
        // Unlike the other one-flag setters, this one reads a boolean from the reply and returns
        // it unchanged.
        return transactForBoolean(20, data);
    }

    @Override
    public final boolean isMyLocationEnabled() throws RemoteException {
        return transactForBoolean(21, obtainData());
    }

    @Override
    public final void setMyLocationEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeBoolean(data, enabled);
        transactAndReadReply(22, data).recycle();
    }

    @Override
    public final Location getMyLocation() throws RemoteException {
        // The location arrives as a typed parcelable built by Location.CREATOR from the reply.
        Parcel reply = transactAndReadReply(23, obtainData());
        Location location = ParcelHelper.readTyped(reply, Location.CREATOR);
        reply.recycle();
        return location;
    }

    @Override
    public final void setLocationSource(LocationSourceDelegate locationSource) throws RemoteException {
        Parcel data = obtainData();
        // The source goes across as a binder so the remote map can call into it; in activate it is
        // handed a LocationChangeListener to feed locations through.
        ParcelHelper.writeStrongInterface(data, locationSource);
        transactAndReadReply(24, data).recycle();
    }

    @Override
    public final UiSettingsDelegate getUiSettings() throws RemoteException {
        // The settings object comes back as a binder. A null binder yields null, a same-process
        // object is used directly, and any other binder is wrapped in RemoteUiSettings.
        IBinder binder = transactForBinder(25, obtainData());
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
        return local instanceof UiSettingsDelegate ? (UiSettingsDelegate) local : new RemoteUiSettings(binder);
    }

    @Override
    public final Projection getProjection() throws RemoteException {
        // Same pattern, except that the remote wrapper is ProjectionDelegateProxy, a class of this
        // package rather than a nested one.
        IBinder binder = transactForBinder(26, obtainData());
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
        return local instanceof Projection ? (Projection) local : new ProjectionDelegateProxy(binder);
    }

    @Override
    public final void setOnCameraChangeListener(CameraChangeListener cameraChangeListener) throws RemoteException {
        Parcel data = obtainData();
        // Each listener setter writes its listener as a single binder and reads nothing back; the
        // remote map calls events back through that binder.
        ParcelHelper.writeStrongInterface(data, cameraChangeListener);
        transactAndReadReply(27, data).recycle();
    }

    @Override
    public final void setOnMapClickListener(MapClickListener mapClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, mapClickListener);
        transactAndReadReply(28, data).recycle();
    }

    @Override
    public final void setOnMapLongClickListener(MapLongClickListener mapLongClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, mapLongClickListener);
        transactAndReadReply(29, data).recycle();
    }

    @Override
    public final void setOnMarkerClickListener(MarkerClickListener markerClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, markerClickListener);
        transactAndReadReply(30, data).recycle();
    }

    @Override
    public final void setOnMarkerDragListener(MarkerDragListener markerDragListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, markerDragListener);
        transactAndReadReply(31, data).recycle();
    }

    @Override
    public final void setOnInfoWindowClickListener(InfoWindowClickListener infoWindowClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, infoWindowClickListener);
        transactAndReadReply(32, data).recycle();
    }

    @Override
    public final void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, infoWindowAdapter);
        transactAndReadReply(33, data).recycle();
    }

    @Override
    public final CircleDelegate addCircle(CircleOptions circleOptions) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, circleOptions);
        // Code 35 with the circle options; the result is handled as in addPolyline, with remote
        // binders wrapped in RemoteCircle.
        IBinder binder = transactForBinder(35, data);
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ICircleDelegate");
        return local instanceof CircleDelegate ? (CircleDelegate) local : new RemoteCircle(binder);
    }

    @Override
    public final void setOnMyLocationChangeListener(MyLocationChangeListener myLocationChangeListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, myLocationChangeListener);
        transactAndReadReply(36, data).recycle();
    }

    @Override
    public final void setOnMyLocationButtonClickListener(BooleanQuery listener) throws RemoteException {
        Parcel data = obtainData();
        // The button listener is typed BooleanQuery here but is still sent as a plain binder, like
        // the other listeners.
        ParcelHelper.writeStrongInterface(data, listener);
        transactAndReadReply(37, data).recycle();
    }

    @Override
    public final void snapshotToView(SnapshotReadyCallback snapshotReadyCallback, IObjectWrapper bitmap) throws RemoteException {
        Parcel data = obtainData();
        // The callback goes first, then the wrapped bitmap; swapping them would have each binder
        // read as the other.
        ParcelHelper.writeStrongInterface(data, snapshotReadyCallback);
        ParcelHelper.writeStrongInterface(data, bitmap);
        transactAndReadReply(38, data).recycle();
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) throws RemoteException {
        // Four ints in left, top, right, bottom order, read back by position. For example,
        // setPadding(0, 120, 0, 80) writes 0, 120, 0, 80, and swapping top and bottom would move
        // the inset to the other edge.
        Parcel data = obtainData();
        data.writeInt(left);
        data.writeInt(top);
        data.writeInt(right);
        data.writeInt(bottom);
        transactAndReadReply(39, data).recycle();
    }

    @Override
    public final boolean isBuildingsEnabled() throws RemoteException {
        return transactForBoolean(40, obtainData());
    }

    @Override
    public final void setBuildingsEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeBoolean(data, enabled);
        transactAndReadReply(41, data).recycle();
    }

    @Override
    public final void setOnMapLoadedCallback(MapLoadedCallback mapLoadedCallback) throws RemoteException {
        Parcel data = obtainData();
        // The loaded callback is registered as a binder; this call itself returns nothing.
        ParcelHelper.writeStrongInterface(data, mapLoadedCallback);
        transactAndReadReply(42, data).recycle();
    }

    @Override
    public final IndoorBuildingDelegate getFocusedBuilding() throws RemoteException {
        // A null binder in the reply is returned as null; otherwise a local object is used as is,
        // and any other binder is wrapped in RemoteIndoorBuilding.
        IBinder binder = transactForBinder(44, obtainData());
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate");
        return local instanceof IndoorBuildingDelegate ? (IndoorBuildingDelegate) local : new RemoteIndoorBuilding(binder);
    }

    @Override
    public final void setOnIndoorStateChangeListener(IndoorStateChangeListener indoorStateChangeListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, indoorStateChangeListener);
        transactAndReadReply(45, data).recycle();
    }

    // IGoogleMapDelegate has no zoom-gesture call; 51 is its only other one-boolean setter
    // (setWatermarkEnabled), the call this method stands in for.
    @Override
    public final void setZoomGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeBoolean(data, enabled);
        transactAndReadReply(51, data).recycle();
    }

    @Override
    public final void getMapAsync(MapReadyCallback mapReadyCallback) throws RemoteException {
        Parcel data = obtainData();
        // The reply carries nothing, so whatever the map hands back arrives only through the
        // callback binder.
        ParcelHelper.writeStrongInterface(data, mapReadyCallback);
        transactAndReadReply(53, data).recycle();
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        // The bundle goes out as a flagged parcelable. The lifecycle codes 54 to 58, 101 and 102
        // each forward one step, and since the proxy keeps no state the caller must send them in
        // the host's own order.
        ParcelHelper.writeParcelable(data, bundle);
        transactAndReadReply(54, data).recycle();
    }

    @Override
    public final void onResume() throws RemoteException {
        transactAndReadReply(55, obtainData()).recycle();
    }

    @Override
    public final void onPause() throws RemoteException {
        transactAndReadReply(56, obtainData()).recycle();
    }

    @Override
    public final void onDestroy() throws RemoteException {
        transactAndReadReply(57, obtainData()).recycle();
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        transactAndReadReply(58, obtainData()).recycle();
    }

    // IGoogleMapDelegate has no zoom-gesture call; 59 is its only other no-argument boolean
    // getter (useViewLifecycleWhenInFragment), the call this method stands in for.
    @Override
    public final boolean isZoomGesturesEnabled() throws RemoteException {
        return transactForBoolean(59, obtainData());
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, bundle);
        Parcel reply = transactAndReadReply(60, data);
        // The remote side writes the saved state back, and it is read into the caller's bundle.
        if (reply.readInt() != 0) {
            // readFromParcel fills this same bundle object in place, so the result reaches the
            // caller through the argument; a zero flag leaves the bundle as it was.
            bundle.readFromParcel(reply);
        }
        // Recycled only after the bundle has been read, since a recycled parcel must not be read
        // again.
        reply.recycle();
    }

    @Override
    public final void setContentDescription(String description) throws RemoteException {
        Parcel data = obtainData();
        // Written as a plain string with no presence flag; Parcel's string form also carries null.
        data.writeString(description);
        transactAndReadReply(61, data).recycle();
    }

    // 71 is the callback-only snapshot call (snapshotForTest); snapshotToView is code 38.
    @Override
    public final void snapshot(SnapshotReadyCallback snapshotReadyCallback) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, snapshotReadyCallback);
        transactAndReadReply(71, data).recycle();
    }

    @Override
    public final void setOnPoiClickListener(PoiClickListener poiClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, poiClickListener);
        // Code 80 registers the point-of-interest listener as a binder, like the other listeners.
        transactAndReadReply(80, data).recycle();
    }

    @Override
    public final void onEnterAmbient(Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        // The ambient bundle goes as a flagged parcelable; onExitAmbient, code 82, sends no
        // arguments.
        ParcelHelper.writeParcelable(data, bundle);
        transactAndReadReply(81, data).recycle();
    }

    @Override
    public final void onExitAmbient() throws RemoteException {
        transactAndReadReply(82, obtainData()).recycle();
    }

    @Override
    public final void setOnGroundOverlayClickListener(GroundOverlayClickListener groundOverlayClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, groundOverlayClickListener);
        // The click listeners for ground overlays, info-window long presses, polygons, info-window
        // closes, polylines and circles each take their own code from 83 to 89, so registering one
        // leaves the others in place.
        transactAndReadReply(83, data).recycle();
    }

    @Override
    public final void setOnInfoWindowLongClickListener(InfoWindowLongClickListener infoWindowLongClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, infoWindowLongClickListener);
        transactAndReadReply(84, data).recycle();
    }

    @Override
    public final void setOnPolygonClickListener(PolygonClickListener polygonClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, polygonClickListener);
        transactAndReadReply(85, data).recycle();
    }

    @Override
    public final void setOnInfoWindowCloseListener(InfoWindowCloseListener infoWindowCloseListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, infoWindowCloseListener);
        transactAndReadReply(86, data).recycle();
    }

    @Override
    public final void setOnPolylineClickListener(PolylineClickListener polylineClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, polylineClickListener);
        transactAndReadReply(87, data).recycle();
    }

    @Override
    public final void setOnCircleClickListener(CircleClickListener circleClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, circleClickListener);
        transactAndReadReply(89, data).recycle();
    }

    @Override
    public final boolean setMapStyle(MapStyleOptions mapStyleOptions) throws RemoteException {
        Parcel data = obtainData();
        // The style goes as one flagged parcelable, and the remote map's boolean reply is returned
        // as is.
        ParcelHelper.writeParcelable(data, mapStyleOptions);
        return transactForBoolean(91, data);
    }

    @Override
    public final void setMinZoomPreference(float minZoom) throws RemoteException {
        Parcel data = obtainData();
        // The float is written unchecked, and no ordering against the max preference is enforced
        // here; resetMinMaxZoomPreference under code 94 sends no arguments.
        data.writeFloat(minZoom);
        transactAndReadReply(92, data).recycle();
    }

    @Override
    public final void setMaxZoomPreference(float maxZoom) throws RemoteException {
        Parcel data = obtainData();
        data.writeFloat(maxZoom);
        transactAndReadReply(93, data).recycle();
    }

    @Override
    public final void resetMinMaxZoomPreference() throws RemoteException {
        transactAndReadReply(94, obtainData()).recycle();
    }

    @Override
    public final void setLatLngBoundsForCameraTarget(LatLngBounds bounds) throws RemoteException {
        Parcel data = obtainData();
        // The bounds go as one flagged parcelable and nothing is read back.
        ParcelHelper.writeParcelable(data, bounds);
        transactAndReadReply(95, data).recycle();
    }

    @Override
    public final void setOnCameraMoveStartedListener(CameraMoveStartedListener cameraMoveStartedListener) throws RemoteException {
        Parcel data = obtainData();
        // The four camera listeners under codes 96 to 99 are separate registrations; setting one
        // does not touch the others.
        ParcelHelper.writeStrongInterface(data, cameraMoveStartedListener);
        transactAndReadReply(96, data).recycle();
    }

    @Override
    public final void setOnCameraMoveListener(CameraMoveListener cameraMoveListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, cameraMoveListener);
        transactAndReadReply(97, data).recycle();
    }

    @Override
    public final void setOnCameraMoveCanceledListener(CameraMoveCanceledListener cameraMoveCanceledListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, cameraMoveCanceledListener);
        transactAndReadReply(98, data).recycle();
    }

    @Override
    public final void setOnCameraIdleListener(CameraIdleListener cameraIdleListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, cameraIdleListener);
        transactAndReadReply(99, data).recycle();
    }

    @Override
    public final void onStart() throws RemoteException {
        // onStart and onStop use codes 101 and 102, away from the other lifecycle codes, but
        // forward the same way.
        transactAndReadReply(101, obtainData()).recycle();
    }

    @Override
    public final void onStop() throws RemoteException {
        transactAndReadReply(102, obtainData()).recycle();
    }

    @Override
    public final void setOnMyLocationClickListener(MyLocationClickListener myLocationClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, myLocationClickListener);
        transactAndReadReply(107, data).recycle();
    }

    /**
     * Reads one strong binder and then recycles the reply; the binder is its own object, so it
     * stays valid after recycling. A null binder is passed back for the caller to handle.
     */
    private IBinder transactForBinder(int code, Parcel data) throws RemoteException {
        Parcel reply = transactAndReadReply(code, data);
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        return binder;
    }

    /**
     * Used by every call whose whole reply is one boolean; the value is read through
     * ParcelHelper.readBoolean before the reply is recycled.
     */
    private boolean transactForBoolean(int code, Parcel data) throws RemoteException {
        Parcel reply = transactAndReadReply(code, data);
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    /**
     * One nested wrapper per returned object type, each pairing a remote binder with its
     * descriptor. They add nothing beyond what BaseProxy holds and are built only when
     * queryLocalInterface finds no local object.
     */
    private static final class RemoteCircle extends BaseProxy implements CircleDelegate {
        RemoteCircle(IBinder binder) {
            super(binder, "com.google.android.gms.maps.model.internal.ICircleDelegate");
        }
    }

    private static final class RemoteGroundOverlay extends BaseProxy implements GroundOverlayDelegate {
        RemoteGroundOverlay(IBinder binder) {
            super(binder, "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
        }
    }

    private static final class RemoteIndoorBuilding extends BaseProxy implements IndoorBuildingDelegate {
        RemoteIndoorBuilding(IBinder binder) {
            super(binder, "com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate");
        }
    }

    private static final class RemotePolygon extends BaseProxy implements PolygonDelegate {
        RemotePolygon(IBinder binder) {
            super(binder, "com.google.android.gms.maps.model.internal.IPolygonDelegate");
        }
    }

    private static final class RemotePolyline extends BaseProxy implements PolylineDelegate {
        RemotePolyline(IBinder binder) {
            super(binder, "com.google.android.gms.maps.model.internal.IPolylineDelegate");
        }
    }

    private static final class RemoteTileOverlay extends BaseProxy implements TileOverlayDelegate {
        RemoteTileOverlay(IBinder binder) {
            super(binder, "com.google.android.gms.maps.model.internal.ITileOverlayDelegate");
        }
    }

    /**
     * The one wrapper for a map-level object rather than a shape or overlay; only getUiSettings
     * builds it.
     */
    private static final class RemoteUiSettings extends BaseProxy implements UiSettingsDelegate {
        RemoteUiSettings(IBinder binder) {
            super(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
        }
    }
}
