package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder listener for panorama camera changes; StreetViewPanoramaDelegate only registers it.
 */
public interface StreetViewPanoramaCameraChangeListener extends IInterface {
}
