/*
 * Binder interface to one map. It adds circles, markers, polygons, polylines and overlays from
 * option objects, and each add returns a delegate for that object. It moves and animates the
 * camera with wrapped camera updates, reads and sets display flags and zoom limits, forwards its
 * host's lifecycle, and registers event listeners. The camera calls take the IObjectWrapper values
 * that CameraUpdateDelegate builds, and the listener setters take the binder interfaces declared
 * alongside it.
 */
package app.maps.ipc;

import android.location.Location;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import com.google.android.gms.dynamic.IObjectWrapper;
import mapsinternal.CircleDelegate;
import mapsinternal.GroundOverlayDelegate;
import mapsinternal.IndoorBuildingDelegate;
import mapsinternal.MarkerDelegate;
import mapsinternal.PolygonDelegate;
import mapsinternal.PolylineDelegate;
import mapsinternal.TileOverlayDelegate;

public interface MapDelegate extends IInterface {
    /**
     * All three animate forms take a wrapped camera update; the two callback forms report through
     * CancelableCallback, and durationMs is a duration in milliseconds.
     */
    void animateCamera(IObjectWrapper cameraUpdate) throws RemoteException;

    void animateCameraWithCallback(IObjectWrapper cameraUpdate, CancelableCallback cancelableCallback) throws RemoteException;

    void animateCameraWithDuration(IObjectWrapper cameraUpdate, int durationMs, CancelableCallback cancelableCallback) throws RemoteException;

    /**
     * Each add turns an options object into a map object and returns that object's delegate, which
     * is the handle for later calls on it.
     */
    CircleDelegate addCircle(CircleOptions circleOptions) throws RemoteException;

    MarkerDelegate addMarker(MarkerOptions markerOptions) throws RemoteException;

    PolygonDelegate addPolygon(PolygonOptions polygonOptions) throws RemoteException;

    PolylineDelegate addPolyline(PolylineOptions polylineOptions) throws RemoteException;

    GroundOverlayDelegate addGroundOverlay(GroundOverlayOptions groundOverlayOptions) throws RemoteException;

    TileOverlayDelegate addTileOverlay(TileOverlayOptions tileOverlayOptions) throws RemoteException;

    void clear() throws RemoteException;

    /**
     * getCameraPosition returns a plain CameraPosition value, while camera changes go in only as
     * wrapped updates.
     */
    CameraPosition getCameraPosition() throws RemoteException;

    IndoorBuildingDelegate getFocusedBuilding() throws RemoteException;

    int getMapType() throws RemoteException;

    /**
     * Zoom levels are floats, matching the zoom values that CameraUpdateDelegate accepts.
     */
    float getMaxZoomLevel() throws RemoteException;

    float getMinZoomLevel() throws RemoteException;

    Location getMyLocation() throws RemoteException;

    /**
     * The returned Projection converts between LatLng and screen points.
     */
    Projection getProjection() throws RemoteException;

    UiSettingsDelegate getUiSettings() throws RemoteException;

    /**
     * getMapAsync hands this map to a MapReadyCallback rather than returning anything.
     */
    void getMapAsync(MapReadyCallback mapReadyCallback) throws RemoteException;

    boolean isBuildingsEnabled() throws RemoteException;

    boolean isIndoorEnabled() throws RemoteException;

    boolean isMyLocationEnabled() throws RemoteException;

    boolean isTrafficEnabled() throws RemoteException;

    boolean isZoomGesturesEnabled() throws RemoteException;

    void moveCamera(IObjectWrapper cameraUpdate) throws RemoteException;

    /**
     * The lifecycle forwards run from onCreate to onDestroy; onCreate and onSaveInstanceState
     * carry a Bundle for saved state, and onEnterAmbient also takes a Bundle.
     */
    void onCreate(Bundle bundle) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onEnterAmbient(Bundle bundle) throws RemoteException;

    void onExitAmbient() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(Bundle bundle) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    /**
     * resetMinMaxZoomPreference pairs with the setMinZoomPreference and setMaxZoomPreference calls
     * below.
     */
    void resetMinMaxZoomPreference() throws RemoteException;

    void setBuildingsEnabled(boolean enabled) throws RemoteException;

    void setContentDescription(String description) throws RemoteException;

    void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter) throws RemoteException;

    /**
     * setIndoorEnabled and setMapStyle are the only setters here that return a result, and that
     * result is a boolean.
     */
    boolean setIndoorEnabled(boolean enabled) throws RemoteException;

    /**
     * setLatLngBoundsForCameraTarget takes LatLngBounds, the same type CameraUpdateDelegate uses
     * for its bounds updates.
     */
    void setLatLngBoundsForCameraTarget(LatLngBounds bounds) throws RemoteException;

    /**
     * The location source is a LocationSourceDelegate; its Stub decodes the activate and
     * deactivate calls sent back to it.
     */
    void setLocationSource(LocationSourceDelegate locationSource) throws RemoteException;

    boolean setMapStyle(MapStyleOptions mapStyleOptions) throws RemoteException;

    void setMapType(int mapType) throws RemoteException;

    void setMaxZoomPreference(float maxZoom) throws RemoteException;

    void setMinZoomPreference(float minZoom) throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    /**
     * Each setOn call takes one binder listener of its own type; the Stub classes in this package
     * decode the events those listeners receive.
     */
    void setOnCameraChangeListener(CameraChangeListener cameraChangeListener) throws RemoteException;

    void setOnCameraIdleListener(CameraIdleListener cameraIdleListener) throws RemoteException;

    void setOnCameraMoveCanceledListener(CameraMoveCanceledListener cameraMoveCanceledListener) throws RemoteException;

    void setOnCameraMoveListener(CameraMoveListener cameraMoveListener) throws RemoteException;

    void setOnCameraMoveStartedListener(CameraMoveStartedListener cameraMoveStartedListener) throws RemoteException;

    void setOnCircleClickListener(CircleClickListener circleClickListener) throws RemoteException;

    void setOnGroundOverlayClickListener(GroundOverlayClickListener groundOverlayClickListener) throws RemoteException;

    void setOnIndoorStateChangeListener(IndoorStateChangeListener indoorStateChangeListener) throws RemoteException;

    void setOnInfoWindowClickListener(InfoWindowClickListener infoWindowClickListener) throws RemoteException;

    void setOnInfoWindowCloseListener(InfoWindowCloseListener infoWindowCloseListener) throws RemoteException;

    void setOnInfoWindowLongClickListener(InfoWindowLongClickListener infoWindowLongClickListener) throws RemoteException;

    void setOnMapClickListener(MapClickListener mapClickListener) throws RemoteException;

    void setOnMapLoadedCallback(MapLoadedCallback mapLoadedCallback) throws RemoteException;

    void setOnMapLongClickListener(MapLongClickListener mapLongClickListener) throws RemoteException;

    void setOnMarkerClickListener(MarkerClickListener markerClickListener) throws RemoteException;

    void setOnMarkerDragListener(MarkerDragListener markerDragListener) throws RemoteException;

    /**
     * The my-location-button listener is a BooleanQuery, so its only call, test, returns a boolean
     * answer.
     */
    void setOnMyLocationButtonClickListener(BooleanQuery listener) throws RemoteException;

    void setOnMyLocationChangeListener(MyLocationChangeListener myLocationChangeListener) throws RemoteException;

    void setOnMyLocationClickListener(MyLocationClickListener myLocationClickListener) throws RemoteException;

    void setOnPoiClickListener(PoiClickListener poiClickListener) throws RemoteException;

    void setOnPolygonClickListener(PolygonClickListener polygonClickListener) throws RemoteException;

    void setOnPolylineClickListener(PolylineClickListener polylineClickListener) throws RemoteException;

    /**
     * Padding is given in the order left, top, right, bottom.
     */
    void setPadding(int left, int top, int right, int bottom) throws RemoteException;

    void setTrafficEnabled(boolean enabled) throws RemoteException;

    void setZoomGesturesEnabled(boolean enabled) throws RemoteException;

    /**
     * Both snapshot forms report to a SnapshotReadyCallback; snapshotToView also passes a wrapped
     * bitmap.
     */
    void snapshot(SnapshotReadyCallback snapshotReadyCallback) throws RemoteException;

    void snapshotToView(SnapshotReadyCallback snapshotReadyCallback, IObjectWrapper bitmap) throws RemoteException;

    /**
     * stopAnimation pairs with the animate calls above.
     */
    void stopAnimation() throws RemoteException;
}
