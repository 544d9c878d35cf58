package mapsinternal;

import android.os.IInterface;

/**
 * Binder interface to the focused indoor building, as MapDelegate.getFocusedBuilding returns it.
 */
public interface IndoorBuildingDelegate extends IInterface {
}
