package mapsinternal;

import android.os.IInterface;

/**
 * Binder interface to one ground overlay, as MapDelegate.addGroundOverlay returns it.
 */
public interface GroundOverlayDelegate extends IInterface {
}
