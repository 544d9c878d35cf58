package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder listener for clicks on a polygon; MapDelegate only registers it.
 */
public interface PolygonClickListener extends IInterface {
}
