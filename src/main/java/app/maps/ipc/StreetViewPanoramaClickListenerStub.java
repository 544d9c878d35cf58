/*
 * Decodes panorama click calls, reading a StreetViewPanoramaOrientation and passing it to
 * onStreetViewPanoramaClick; StreetViewPanoramaDelegate registers this listener type.
 */
package app.maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

import mapsinternal.BaseStub;
import mapsinternal.ParcelHelper;

public abstract class StreetViewPanoramaClickListenerStub extends BaseStub implements StreetViewPanoramaClickListener {
    public StreetViewPanoramaClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaClickListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 is the only transaction; other codes return false without a reply.
        if (code != 1) {
            return false;
        }
        // The orientation is read with its CREATOR before the reply header is written.
        onStreetViewPanoramaClick(ParcelHelper.readTyped(data, StreetViewPanoramaOrientation.CREATOR));
        reply.writeNoException();
        return true;
    }
}
