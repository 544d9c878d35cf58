/*
 * Decodes snapshot calls: code 1 reads a Bitmap through its CREATOR for onSnapshotReady, and code
 * 2 reads a wrapped bitmap binder for onSnapshotRendered.
 */
package app.maps.ipc;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import mapsinternal.BaseStub;
import mapsinternal.ParcelHelper;

public abstract class SnapshotReadyCallbackStub extends BaseStub implements SnapshotReadyCallback {
    public SnapshotReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.ISnapshotReadyCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            onSnapshotReady(ParcelHelper.readTyped(data, Bitmap.CREATOR));
        } else {
            // Any code other than 1 and 2 returns false without touching the reply.
            if (code != 2) {
                return false;
            }
            onSnapshotRendered(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
        }
        reply.writeNoException();
        return true;
    }
}
