/*
 * Decodes the panorama-ready call: it reads the panorama binder, turns it into a
 * StreetViewPanoramaDelegate, and passes that to onStreetViewPanoramaReady.
 */
package app.maps.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import mapsinternal.BaseStub;

public abstract class StreetViewReadyCallbackStub extends BaseStub implements StreetViewReadyCallback {
    public StreetViewReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaReadyCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // The delegate arrives as a strong binder; any code other than 1 already returned false
        // above.
        IBinder binder = data.readStrongBinder();
        StreetViewPanoramaDelegate panoramaDelegate;
        // A null binder is passed on as a null delegate rather than rejected.
        if (binder == null) {
            panoramaDelegate = null;
        } else {
            // Use the local delegate when in-process, otherwise wrap the remote binder
            IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
            panoramaDelegate = local instanceof StreetViewPanoramaDelegate ? (StreetViewPanoramaDelegate) local : new StreetViewPanoramaDelegateProxy(binder);
        }
        onStreetViewPanoramaReady(panoramaDelegate);
        reply.writeNoException();
        return true;
    }
}
