package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder listener for taps on the map; MapDelegate only registers it.
 */
public interface MapClickListener extends IInterface {
}
