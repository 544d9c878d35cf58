package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder adapter that supplies the contents of a marker info window; MapDelegate only registers it.
 */
public interface InfoWindowAdapter extends IInterface {
}
