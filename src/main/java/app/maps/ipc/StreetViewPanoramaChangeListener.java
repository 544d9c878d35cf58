package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder listener told when the panorama moves to another location; StreetViewPanoramaDelegate only registers it.
 */
public interface StreetViewPanoramaChangeListener extends IInterface {
}
