/*
 * Decodes panorama long-click calls, reading a StreetViewPanoramaOrientation from the parcel and
 * passing it to onStreetViewPanoramaLongClick.
 */
package app.maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

import mapsinternal.BaseStub;
import mapsinternal.ParcelHelper;

public abstract class StreetViewLongClickListenerStub extends BaseStub implements StreetViewLongClickListener {
    public StreetViewLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaLongClickListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any other code returns false, leaving reply untouched.
        if (code != 1) {
            return false;
        }
        // The orientation is read through its CREATOR by ParcelHelper.
        onStreetViewPanoramaLongClick(ParcelHelper.readTyped(data, StreetViewPanoramaOrientation.CREATOR));
        reply.writeNoException();
        return true;
    }
}
