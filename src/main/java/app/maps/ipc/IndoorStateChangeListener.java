package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder listener for indoor building and level changes; MapDelegate only registers it.
 */
public interface IndoorStateChangeListener extends IInterface {
}
