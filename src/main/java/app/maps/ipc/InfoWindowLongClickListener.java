package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder listener for long presses on a marker info window; MapDelegate only registers it.
 */
public interface InfoWindowLongClickListener extends IInterface {
}
