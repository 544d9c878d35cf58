package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder listener for clicks on a ground overlay; MapDelegate only registers it.
 */
public interface GroundOverlayClickListener extends IInterface {
}
