package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder listener for clicks on a polyline; MapDelegate only registers it.
 */
public interface PolylineClickListener extends IInterface {
}
