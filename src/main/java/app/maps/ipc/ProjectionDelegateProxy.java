/*
 * Client side of the projection interface: each call packs its argument into a parcel, sends it to
 * the binder with a fixed transaction code, then reads the result from the reply and recycles the
 * reply. The codes are 1 for fromScreenLocation, 2 for toScreenLocation and 3 for
 * getVisibleRegion, and they must match the receiving side.
 */
package app.maps.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import com.google.android.gms.dynamic.IObjectWrapper;
import mapsinternal.BaseProxy;
import mapsinternal.ParcelHelper;

public final class ProjectionDelegateProxy extends BaseProxy implements Projection {
    ProjectionDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IProjectionDelegate");
    }

    @Override
    public final IObjectWrapper toScreenLocation(LatLng latLng) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, latLng);
        Parcel reply = transactAndReadReply(2, data);
        IObjectWrapper point = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after the point's binder has been read from it.
        reply.recycle();
        return point;
    }

    @Override
    public final VisibleRegion getVisibleRegion() throws RemoteException {
        // getVisibleRegion sends no arguments, so the data parcel holds only whatever obtainData
        // writes.
        Parcel reply = transactAndReadReply(3, obtainData());
        VisibleRegion visibleRegion = ParcelHelper.readTyped(reply, VisibleRegion.CREATOR);
        reply.recycle();
        return visibleRegion;
    }

    @Override
    public final LatLng fromScreenLocation(IObjectWrapper point) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, point);
        Parcel reply = transactAndReadReply(1, data);
        LatLng latLng = ParcelHelper.readTyped(reply, LatLng.CREATOR);
        reply.recycle();
        return latLng;
    }
}
