package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder interface to a map's UI settings, as MapDelegate.getUiSettings returns it.
 */
public interface UiSettingsDelegate extends IInterface {
}
