package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder listener for taps on the My Location dot; MapDelegate only registers it.
 */
public interface MyLocationClickListener extends IInterface {
}
