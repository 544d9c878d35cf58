package mapsinternal;

import android.os.IInterface;

/**
 * Binder interface to one polyline, as MapDelegate.addPolyline returns it.
 */
public interface PolylineDelegate extends IInterface {
}
