/*
 * Checks the app's Binder glue for the Play services maps interfaces, all in one process under
 * Robolectric. Listener stubs receive transactions through transact with a parcel built by call;
 * they check its interface token and pick the callback by transaction code. Remote plays the map
 * or a remote listener: it checks the token, records codes and writes whatever reply the test's
 * answer gives. The proxy side is tested by handing Remote to a stub, calling the resulting
 * delegate, and comparing the recorded codes and arguments with the calls made.
 */
package app.maps.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mapsinternal.BaseStub;
import mapsinternal.MarkerDelegate;
import mapsinternal.MarkerDelegateStub;
import mapsinternal.ParcelHelper;

@RunWith(RobolectricTestRunner.class)
public class MapsBinderTest {
    /**
     * Each descriptor is this prefix plus the interface name; a stub refused a call whose token
     * named another interface.
     */
    private static final String MAPS = "com.google.android.gms.maps.internal.";

    /** The other process: checks the interface token, records each code and lets the test answer. */
    static class Remote extends Binder {
        /**
         * May throw so that answers can read parcels and transact without catching; onTransact
         * turns any failure into an AssertionError.
         */
        interface Answer { void answer(int code, Parcel data, Parcel reply) throws Exception; }
        final String descriptor;
        final List<Integer> codes = new ArrayList<>();
        /**
         * The default answer writes only the no-exception header, which is enough for calls whose
         * reply holds nothing else.
         */
        Answer answer = (code, data, reply) -> reply.writeNoException();
        Remote(String descriptor) { this.descriptor = descriptor; }
        @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Checked first, so a call with the wrong token never reaches codes or answer.
            data.enforceInterface(descriptor);
            codes.add(code);
            try { answer.answer(code, data, reply); } catch (Exception e) { throw new AssertionError(e); }
            // Every code counts as handled; each test decides in answer what a code means.
            return true;
        }
    }

    /**
     * Writes the token first and then each binder in order, which is the layout the stubs and
     * Remote read back.
     */
    static Parcel call(String descriptor, IBinder... binders) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        for (IBinder binder : binders) data.writeStrongBinder(binder);
        return data;
    }

    @Test
    public void listenerStubsDispatchByCodeAndWriteTheReply() throws Exception {
        // An in-process marker; its binder travels in the parcel and is turned back into a
        // MarkerDelegate by the click stub.
        MarkerDelegate marker = new MarkerDelegateStub() {};
        List<Object> heard = new ArrayList<>();
        MarkerClickListenerStub click = new MarkerClickListenerStub() {
            @Override public boolean onMarkerClick(MarkerDelegate m) { heard.add(m); return true; }
        };
        Parcel reply = Parcel.obtain();
        // Code 1 runs onMarkerClick; the reply holds the exception header, then the listener's
        // boolean.
        assertTrue(click.transact(1, call(MAPS + "IOnMarkerClickListener", marker.asBinder()), reply, 0));
        reply.readException();
        // true is what onMarkerClick returned.
        assertTrue(ParcelHelper.readBoolean(reply));
        assertEquals(List.of(marker), heard);

        MarkerDragListenerStub drag = new MarkerDragListenerStub() {
            @Override public void onMarkerDragStart(MarkerDelegate m) { heard.add("start"); }
            @Override public void onMarkerDrag(MarkerDelegate m) { heard.add("drag"); }
            @Override public void onMarkerDragEnd(MarkerDelegate m) { heard.add("end"); }
        };
        // Codes 1, 2 and 3 run start, drag and end, in that order.
        for (int code = 1; code <= 3; code++)
            assertTrue(drag.transact(code, call(MAPS + "IOnMarkerDragListener", marker.asBinder()), Parcel.obtain(), 0));
        // Code 4 is not handled, so transact returns false and no callback runs.
        assertFalse(drag.transact(4, call(MAPS + "IOnMarkerDragListener", marker.asBinder()), Parcel.obtain(), 0));
        assertEquals(List.of(marker, "start", "drag", "end"), heard);

        // A call with another interface's token is refused before the listener runs.
        reply = Parcel.obtain();
        drag.transact(1, call(MAPS + "IOnMarkerClickListener", marker.asBinder()), reply, 0);
        // The SecurityException is written into the reply rather than thrown from transact, and
        // readException rethrows it.
        try { reply.readException(); fail(); } catch (SecurityException expected) { }
        // Still four entries, because the listener never ran.
        assertEquals(4, heard.size());

        // A snapshot rendered into a wrapped object reaches the callback unwrapped.
        Object bitmapTarget = new Object();
        SnapshotReadyCallbackStub snapshot = new SnapshotReadyCallbackStub() {
            @Override public void onSnapshotReady(android.graphics.Bitmap bitmap) { }
            @Override public void onSnapshotRendered(com.google.android.gms.dynamic.IObjectWrapper w) { heard.add(ObjectWrapper.unwrap(w)); }
        };
        // Code 2 is onSnapshotRendered; the result is at index 4 because marker, start, drag and
        // end came before it.
        assertTrue(snapshot.transact(2, call(MAPS + "ISnapshotReadyCallback", ObjectWrapper.wrap(bitmapTarget).asBinder()), Parcel.obtain(), 0));
        assertSame(bitmapTarget, heard.get(4));
    }

    @Test
    public void mapProxyMarshalsCallsWithTheMapDelegateCodes() throws Exception {
        Remote map = new Remote(MAPS + "IGoogleMapDelegate");
        Binder remoteMarker = new Binder();
        List<Object> seen = new ArrayList<>();
        // A one-element array lets the anonymous callback hand the delegate out.
        MapDelegate[] ready = new MapDelegate[1];
        MapReadyCallbackStub callback = new MapReadyCallbackStub() {
            @Override public void onMapReady(MapDelegate delegate) { ready[0] = delegate; }
        };
        // onMapReady gets a MapDelegateProxy over map, so every later delegate call becomes a
        // transaction on map.
        assertTrue(callback.transact(1, call(MAPS + "IOnMapReadyCallback", map), Parcel.obtain(), 0));
        MapDelegate delegate = ready[0];
        assertTrue(delegate instanceof MapDelegateProxy);

        map.answer = (code, data, reply) -> {
            // Code 30 carries the listener binder. Transacting code 1 on it runs the test's
            // onMarkerClick in this process, which records remoteMarker, and its false answer is
            // recorded next.
            if (code == 30) {
                // The map calls the click listener it was handed, in this process.
                IBinder listener = data.readStrongBinder();
                Parcel answer = Parcel.obtain();
                listener.transact(1, call(MAPS + "IOnMarkerClickListener", remoteMarker), answer, 0);
                answer.readException();
                seen.add(ParcelHelper.readBoolean(answer));
            }
            if (code == 16) seen.add(data.readInt());
            if (code == 39) seen.add(List.of(data.readInt(), data.readInt(), data.readInt(), data.readInt()));
            // Code 14 replies with only an exception, which the proxy rethrows with its message.
            if (code == 14) { reply.writeException(new IllegalStateException("map gone")); return; }
            reply.writeNoException();
            // Replies for 17, 1 and 11 put their payload after the no-exception header, which the
            // proxy reads before the value.
            if (code == 17) ParcelHelper.writeBoolean(reply, true);
            if (code == 1) ParcelHelper.writeParcelable(reply, CameraPosition.fromLatLngZoom(new LatLng(1, 2), 3));
            if (code == 11) reply.writeStrongBinder(remoteMarker);
        };
        delegate.setOnMarkerClickListener(new MarkerClickListenerStub() {
            @Override public boolean onMarkerClick(MarkerDelegate m) { seen.add(m.asBinder()); return false; }
        });
        assertTrue(delegate.isTrafficEnabled());
        delegate.setMapType(4);
        delegate.setPadding(1, 2, 3, 4);
        assertEquals(3f, delegate.getCameraPosition().zoom, 0f);
        assertSame(remoteMarker, delegate.addMarker(null).asBinder());
        try { delegate.clear(); fail(); } catch (IllegalStateException e) { assertEquals("map gone", e.getMessage()); }
        // The calls map in order: setOnMarkerClickListener 30, isTrafficEnabled 17, setMapType 16,
        // setPadding 39, getCameraPosition 1, addMarker 11, clear 14.
        assertEquals(List.of(30, 17, 16, 39, 1, 11, 14), map.codes);
        // remoteMarker and false come from the click round trip, 4 from setMapType, and the four
        // ints from setPadding in argument order.
        assertEquals(List.of(remoteMarker, false, 4, List.of(1, 2, 3, 4)), seen);
    }

    @Test
    public void locationSourceGetsAListenerThatFeedsLocations() throws Exception {
        Remote remoteListener = new Remote(MAPS + "IOnLocationChangeListener");
        List<Object> fed = new ArrayList<>();
        remoteListener.answer = (code, data, reply) -> {
            // The location arrives as a typed parcelable after the token; only its latitude is
            // kept.
            fed.add(ParcelHelper.readTyped(data, Location.CREATOR).getLatitude());
            reply.writeNoException();
        };
        List<LocationChangeListener> activated = new ArrayList<>();
        LocationSourceDelegate.Stub source = new LocationSourceDelegate.Stub() {
            @Override public void activate(LocationChangeListener listener) { activated.add(listener); }
            @Override public void deactivate() { activated.add(null); }
        };
        // Code 1 activates the source with a listener over remoteListener.
        assertTrue(source.transact(1, call(MAPS + "ILocationSourceDelegate", remoteListener), Parcel.obtain(), 0));
        Location location = new Location("gps");
        location.setLatitude(5);
        // Calling that listener sends code 2 to remoteListener with the location, hence the
        // recorded 2 and the latitude 5.0.
        activated.get(0).onLocationChanged(location);
        assertEquals(List.of(2), remoteListener.codes);
        assertEquals(List.of(5.0), fed);

        // An in-process listener is handed over as itself.
        class Local extends BaseStub implements LocationChangeListener {
            /**
             * Uses the listener interface's descriptor, the same one remoteListener enforces.
             */
            Local() { super(MAPS + "IOnLocationChangeListener"); }
            @Override public void onLocationChanged(Location l) { }
        }
        Local local = new Local();
        assertTrue(source.transact(1, call(MAPS + "ILocationSourceDelegate", local), Parcel.obtain(), 0));
        // Code 2 with no arguments deactivates the source, which is recorded as null.
        assertTrue(source.transact(2, call(MAPS + "ILocationSourceDelegate"), Parcel.obtain(), 0));
        // The local stub reaches activate as the same object, not wrapped in a proxy.
        assertSame(local, activated.get(1));
        // The entries are the proxy over remoteListener, local, and null from deactivate.
        assertEquals(3, activated.size());
    }
}
