package mapsinternal;

import android.os.IInterface;

/**
 * Binder interface to one circle on the map, as MapDelegate.addCircle returns it.
 */
public interface CircleDelegate extends IInterface {
}
