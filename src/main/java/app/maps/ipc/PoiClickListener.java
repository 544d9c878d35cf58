package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder listener for taps on a point of interest; MapDelegate only registers it.
 */
public interface PoiClickListener extends IInterface {
}
