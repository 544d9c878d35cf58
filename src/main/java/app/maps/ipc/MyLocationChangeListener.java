package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder listener for changes of the My Location dot; MapDelegate only registers it.
 */
public interface MyLocationChangeListener extends IInterface {
}
