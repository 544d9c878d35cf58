/*
 * Binder interface that converts between LatLng and screen points, with screen points carried as
 * IObjectWrapper values, and that reports the visible region.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface Projection extends IInterface {
    LatLng fromScreenLocation(IObjectWrapper point) throws RemoteException;

    VisibleRegion getVisibleRegion() throws RemoteException;

    IObjectWrapper toScreenLocation(LatLng latLng) throws RemoteException;
}
