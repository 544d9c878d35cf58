package mapsinternal;

import android.os.IInterface;

/**
 * Binder interface to one tile overlay, as MapDelegate.addTileOverlay returns it.
 */
public interface TileOverlayDelegate extends IInterface {
}
