/*
 * Binder interface whose one callback hands over the clicked circle as a CircleDelegate.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import mapsinternal.CircleDelegate;

public interface CircleClickListener extends IInterface {
    void onCircleClick(CircleDelegate circle) throws RemoteException;
}
