package mapsinternal;

import android.os.IInterface;

/**
 * Binder interface to one polygon, as MapDelegate.addPolygon returns it.
 */
public interface PolygonDelegate extends IInterface {
}
