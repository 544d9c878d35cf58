/*
 * Binder interface with two snapshot callbacks: one receives a Bitmap by value, the other a
 * wrapped bitmap.
 */
package app.maps.ipc;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SnapshotReadyCallback extends IInterface {
    void onSnapshotReady(Bitmap bitmap) throws RemoteException;

    void onSnapshotRendered(IObjectWrapper bitmap) throws RemoteException;
}
