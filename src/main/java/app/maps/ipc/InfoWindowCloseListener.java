package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder listener told when a marker info window closes; MapDelegate only registers it.
 */
public interface InfoWindowCloseListener extends IInterface {
}
