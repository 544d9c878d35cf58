package mapsinternal;

import android.os.IInterface;

/**
 * Binder interface to one marker on the map; MarkerDelegateStub turns a binder into one.
 */
public interface MarkerDelegate extends IInterface {
}
