/*
 * Binder interface for a location source that the map turns on with activate, passing a change
 * listener, and turns off with deactivate. The nested Stub decodes incoming calls: code 1 reads
 * the listener binder and calls activate, and code 2 calls deactivate.
 */
package app.maps.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import mapsinternal.BaseStub;

public interface LocationSourceDelegate extends IInterface {
    void activate(LocationChangeListener locationChangeListener) throws RemoteException;

    void deactivate() throws RemoteException;

    public abstract class Stub extends BaseStub implements LocationSourceDelegate {
        public Stub() {
            super("com.google.android.gms.maps.internal.ILocationSourceDelegate");
        }

        @Override
        protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // Any code besides 1 and 2 returns false without writing a reply.
                if (code != 2) {
                    return false;
                }
                deactivate();
            } else {
                IBinder binder = data.readStrongBinder();
                LocationChangeListener listener;
                // A null binder reaches activate as a null listener instead of failing.
                if (binder == null) {
                    listener = null;
                } else {
                    // Use the local listener when in-process, otherwise wrap the remote binder
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnLocationChangeListener");
                    listener = local instanceof LocationChangeListener ? (LocationChangeListener) local : new LocationChangeListenerProxy(binder);
                }
                activate(listener);
            }
            // Both handled codes end here, so each reply holds only the no-exception header.
            reply.writeNoException();
            return true;
        }
    }
}
