package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder callback told once the map has finished loading; MapDelegate only registers it.
 */
public interface MapLoadedCallback extends IInterface {
}
