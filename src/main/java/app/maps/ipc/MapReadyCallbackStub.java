/*
 * Decodes the map-ready call: it reads the map's binder from the parcel, turns it into a
 * MapDelegate, and passes that to onMapReady.
 */
package app.maps.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import mapsinternal.BaseStub;

public abstract class MapReadyCallbackStub extends BaseStub implements MapReadyCallback {
    public MapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // Only code 1 reaches here; the map arrives as a strong binder, not as flattened parcel
        // data.
        IBinder binder = data.readStrongBinder();
        MapDelegate mapDelegate;
        // A null binder is passed on as a null delegate.
        if (binder == null) {
            mapDelegate = null;
        } else {
            // Use the local delegate when in-process, otherwise wrap the remote binder
            IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            mapDelegate = local instanceof MapDelegate ? (MapDelegate) local : new MapDelegateProxy(binder);
        }
        onMapReady(mapDelegate);
        reply.writeNoException();
        return true;
    }
}
