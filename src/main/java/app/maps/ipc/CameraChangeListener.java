package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder listener the map tells of camera changes (the older form of the camera move listeners); MapDelegate only registers it.
 */
public interface CameraChangeListener extends IInterface {
}
