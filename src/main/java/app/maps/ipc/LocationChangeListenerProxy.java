/*
 * Sends location changes to a listener behind a binder. The constructor pairs the binder with the
 * listener's descriptor, and each call builds one request and waits for its reply.
 */
package app.maps.ipc;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import mapsinternal.BaseProxy;
import mapsinternal.ParcelHelper;

/**
 * Client-side proxy of a remote LocationChangeListener; code 2 carries onLocationChanged with the
 * location as a typed parcelable.
 */
public final class LocationChangeListenerProxy extends BaseProxy implements LocationChangeListener {
    LocationChangeListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IOnLocationChangeListener");
    }

    @Override
    public final void onLocationChanged(Location location) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, location);
        // The reply carries nothing to read, so it is recycled straight away.
        transactAndReadReply(2, data).recycle();
    }
}
