package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder listener for clicks on a marker info window; MapDelegate only registers it.
 */
public interface InfoWindowClickListener extends IInterface {
}
