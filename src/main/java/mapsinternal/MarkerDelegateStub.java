/*
 * Marker delegate endpoints under one descriptor. Subclasses implement the marker side, and
 * asInterface chooses between the local object and a Proxy that forwards through BaseProxy.
 */
package mapsinternal;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Receiving side of a marker delegate. asInterface returns the in-process marker itself, or a
 * proxy for a remote one, and null for a null binder.
 */
public abstract class MarkerDelegateStub extends BaseStub implements MarkerDelegate {
    private static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate";

    public MarkerDelegateStub() {
        super(DESCRIPTOR);
    }

    public static MarkerDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // Within the process, queryLocalInterface finds the attached stub. Across processes it
        // returns null, so the binder is wrapped instead.
        return local instanceof MarkerDelegate ? (MarkerDelegate) local : new Proxy(binder);
    }

    private static final class Proxy extends BaseProxy implements MarkerDelegate {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
