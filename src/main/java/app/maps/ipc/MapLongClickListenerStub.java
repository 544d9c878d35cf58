/*
 * Decodes incoming binder calls for the map long-click listener, reading a LatLng from the parcel
 * and passing it to onMapLongClick.
 */
package app.maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import mapsinternal.BaseStub;
import mapsinternal.ParcelHelper;

public abstract class MapLongClickListenerStub extends BaseStub implements MapLongClickListener {
    public MapLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // The LatLng is read through ParcelHelper with the class's CREATOR; any other code already
        // returned false above.
        onMapLongClick(ParcelHelper.readTyped(data, LatLng.CREATOR));
        reply.writeNoException();
        return true;
    }
}
