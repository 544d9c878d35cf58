/*
 * Drives BaseLocationFragment under Robolectric through Recorder, a subclass whose overridden
 * callbacks append to events. attach grants the chosen permissions, adds a new Recorder to a new
 * FragmentActivity and remembers it in attached, and awaitConnectionResults drains those fragments
 * after each test. fix seeds a provider's last known location on the shadow LocationManager. Tests
 * then read getLastLocation, call startUpdates, or hand permission and activity results to the
 * fragment by request code, and check the request codes it issues and the events that follow.
 */
package app.location;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.melvalia.hop.driver.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseLocationFragmentTest {
    /** A caller's fragment: records what reaches the callbacks it overrides. */
    public static class Recorder extends BaseLocationFragment {
        /**
         * Holds Location objects and strings in arrival order, so one comparison with List.of
         * checks both which callbacks ran and in what order.
         */
        final List<Object> events = new ArrayList<>();
        @Override public void onLocationFound(Location location) { events.add(location); }
        /**
         * Only the code is kept, so tests tell denials apart by request code alone.
         */
        @Override public void onPermissionDenied(int code, String[] permissions, int[] results) { events.add("denied " + code); }
        /**
         * The parts are joined with spaces; for example, a canceled settings result with no
         * ConnectionResult reads "LOCATION_SETTING_ERROR 0 null".
         */
        @Override public void onLocationError(int resultCode, ErrorType type, ConnectionResult result) { events.add(type + " " + resultCode + " " + result); }
        @Override public void onErrorDialogDismissed(DialogInterface dialog, ConnectionResult result) { events.add("dismissed " + result); }
    }

    private static final List<Recorder> attached = new ArrayList<>();

    /** Play services answers the client's connect later; that answer must not reach the next test. */
    @After
    public void awaitConnectionResults() {
        for (Recorder fragment : attached)
            AppHost.waitFor(() -> !fragment.getApiClient().isConnecting());
        attached.clear();
    }

    static Recorder attach(Bundle args, String... granted) {
        // Grants are made before the activity is built, so the fragment sees them from its first
        // lifecycle call; with no names given, nothing is granted here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Recorder fragment = new Recorder();
        fragment.setArguments(args);
        // commitNow runs the add synchronously, so the fragment has caught up with the resumed
        // activity when attach returns; it has a tag but no container view.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "location").commitNow();
        attached.add(fragment);
        return fragment;
    }

    /**
     * Only provider and time are set, because the newest-fix checks compare fixes by time alone;
     * the returned object is the one getLastLocation is expected to hand back.
     */
    static Location fix(LocationManager manager, String provider, long time) {
        Location location = new Location(provider);
        location.setTime(time);
        shadowOf(manager).setLastKnownLocation(provider, location);
        return location;
    }

    /**
     * Throws NullPointerException when no permission has been requested yet, which is why the
     * default-updates test reads the shadow directly.
     */
    static int lastRequestCode(Recorder fragment) {
        return shadowOf(fragment.getActivity()).getLastRequestedPermission().requestCode;
    }

    @Test
    public void lastLocationIsTheNewerOfGpsAndNetworkFix() {
        // Both permissions are granted, so nothing is requested and both providers can be read.
        Recorder fragment = attach(null, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        LocationManager manager = fragment.getLocationManager();
        // A read with no fix yet gives null and fires no callback.
        assertNull(fragment.getLastLocation());
        assertTrue(fragment.events.isEmpty());

        Location gps = fix(manager, LocationManager.GPS_PROVIDER, 2000);
        Location network = fix(manager, LocationManager.NETWORK_PROVIDER, 1000);
        // GPS at 2000 beats network at 1000.
        assertSame(gps, fragment.getLastLocation());
        network = fix(manager, LocationManager.NETWORK_PROVIDER, 3000);
        assertSame(network, fragment.getLastLocation());
        // Both fixes now have time 3000 and the network fix stays, so a GPS fix must be strictly
        // newer to win.
        fix(manager, LocationManager.GPS_PROVIDER, 3000);
        assertSame(network, fragment.getLastLocation());
        // Each non-null read also reached onLocationFound, giving one event per read; the first
        // read returned null and added none.
        assertEquals(List.of(gps, network, network), fragment.events);
    }

    @Test
    public void missingPermissionsAreRequestedAndAnsweredByRequestCode() {
        Recorder fragment = attach(null);
        // Without permission the read returns null and requests permission with code 251;
        // attaching alone requests nothing, as the default-updates test shows.
        assertNull(fragment.getLastLocation());
        assertEquals(251, lastRequestCode(fragment));

        // Coarse alone gives the network fix and asks for fine.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        Location network = fix(fragment.getLocationManager(), LocationManager.NETWORK_PROVIDER, 1000);
        // With coarse only, the network fix is returned and the next request uses code 250.
        assertSame(network, fragment.getLastLocation());
        assertEquals(250, lastRequestCode(fragment));

        String[] fine = {ACCESS_FINE_LOCATION};
        String[] both = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        fragment.events.clear();
        // Granting fine on code 250 makes the fragment deliver its current fix, the network one,
        // once.
        fragment.onRequestPermissionsResult(250, fine, new int[]{PERMISSION_GRANTED});
        assertEquals(List.of(network), fragment.events);

        fragment.events.clear();
        fragment.onRequestPermissionsResult(250, fine, new int[]{PERMISSION_DENIED});
        fragment.onRequestPermissionsResult(251, new String[]{ACCESS_COARSE_LOCATION}, new int[]{PERMISSION_DENIED});
        fragment.onRequestPermissionsResult(254, both, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        // Denials on codes 250, 251 and 254 each reach onPermissionDenied with their own code, in
        // call order.
        assertEquals(List.of("denied 250", "denied 251", "denied 254"), fragment.events);
        // Code 252 denied for both permissions is reported the same way.
        fragment.onRequestPermissionsResult(252, both, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(List.of("denied 250", "denied 251", "denied 254", "denied 252"), fragment.events);
    }

    @Test
    public void updatesFlagFromArgumentsDecidesWhatStartUpdatesDoes() {
        // Updates are on by default, so startUpdates has nothing to start.
        Recorder byDefault = attach(null);
        // With updates on by default, startUpdates requests nothing, not even permission, although
        // none is granted.
        byDefault.startUpdates();
        assertNull(shadowOf(byDefault.getActivity()).getLastRequestedPermission());

        Bundle args = new Bundle();
        args.putBoolean(LocationArgs.REQUEST_UPDATES_KEY, false);
        Recorder off = attach(args);
        off.startUpdates();
        // With updates turned off in the arguments, startUpdates asks for permission with code
        // 254.
        assertEquals(254, lastRequestCode(off));

        // The interval setters write through to the fragment's LocationRequest.
        off.setInterval(5000);
        off.setFastestInterval(1000);
        assertEquals(5000, off.getLocationRequest().getInterval());
        assertEquals(1000, off.getLocationRequest().getFastestInterval());
    }

    @Test
    public void settingsAndPlayServicesErrorsReachTheCallbacks() {
        Recorder fragment = attach(null, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // A canceled result for code 253 reaches onLocationError as LOCATION_SETTING_ERROR, with
        // result code 0 (RESULT_CANCELED) and no ConnectionResult.
        fragment.onActivityResult(253, Activity.RESULT_CANCELED, null);
        // No Play services failure stored yet: a canceled resolution reports nothing.
        fragment.onActivityResult(255, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("LOCATION_SETTING_ERROR 0 null"), fragment.events);

        // Without Play services the client's connect fails and Play services' error dialog shows.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Canceling dismisses the dialog, and the dismiss listener runs from a main-looper
        // message, so the looper is idled before events is read.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // events[0] is the settings error, so the dismissal is the second event.
        String failure = (String) fragment.events.get(1);
        assertTrue(failure, failure.startsWith("dismissed ConnectionResult{statusCode=SERVICE_"));
        fragment.onActivityResult(255, Activity.RESULT_CANCELED, null);
        // substring(10) drops "dismissed " (nine letters and a space), so the canceled code 255
        // result carries the same ConnectionResult that the dismissal reported.
        assertEquals("GOOGLE_PLAY_SERVICE_ERROR 0 " + failure.substring(10), fragment.events.get(2));
    }

    @Test
    public void noFixIsReadWithoutPermissionAndGrantsDeliverItOnceWithoutUpdatesThatAreOff() {
        Bundle args = new Bundle();
        args.putBoolean(LocationArgs.REQUEST_UPDATES_KEY, false);
        Recorder fragment = attach(args);
        // The fix exists, but without permission the read returns null and nothing is delivered.
        Location gps = fix(fragment.getLocationManager(), LocationManager.GPS_PROVIDER, 1000);
        assertNull(fragment.getLastLocation());
        assertTrue(fragment.events.isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        String[] both = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        int[] granted = {PERMISSION_GRANTED, PERMISSION_GRANTED};
        // A granted answer on code 252 reads the fix and delivers it once.
        fragment.onRequestPermissionsResult(252, both, granted);
        assertEquals(List.of(gps), fragment.events);
        // The same grant on code 254 delivers it again, one event per granted answer.
        fragment.onRequestPermissionsResult(254, both, granted);
        assertEquals(List.of(gps, gps), fragment.events);
    }
}
