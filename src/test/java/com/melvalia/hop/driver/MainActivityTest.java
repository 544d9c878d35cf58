/*
 * Robolectric tests for the driver's main screen. They cover drawer navigation and back handling,
 * the location permission gate before the first screen, and a full trip from a pushed request
 * through accept, navigation, start and end to its rows in history and payments. A shadow Geocoder
 * answers every reverse lookup with one fixed address and records the point it was asked about.
 * The static helpers logIn, launchMain, select, top and setOnline are also used by the history
 * tests to reach a logged-in main screen. Checks also read static state on MainActivity and
 * DashboardFragment.
 */
package com.melvalia.hop.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonParser;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.melvalia.hop.driver.utils.TripPreferences;
import com.melvalia.hop.driver.utils.TripRequestPreferences;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.payment.AboutFragment;
import app.payment.DashboardFragment;
import app.payment.HelpFragment;
import app.payment.HistoryFragment;
import app.payment.MyPaymentFragment;
import app.payment.ProfileFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowPickupGeocoder.class)
public class MainActivityTest {
    /** A geocoder that knows one address and records the point asked for. */
    @Implements(Geocoder.class)
    public static class ShadowPickupGeocoder {
        /**
         * Static, so it outlives the activity and holds the last lookup as "lat,lng"; nothing here
         * resets it between tests.
         */
        static String asked;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Uses Java's default double formatting, so -33.9205 and 18.4148 give
            // "-33.9205,18.4148".
            asked = lat + "," + lng;
            // The max argument is ignored: any point gets one Address with two lines and a
            // country.
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "12 Long Street");
            address.setAddressLine(1, "Cape Town");
            address.setCountryName("South Africa");
            return Collections.singletonList(address);
        }
    }

    private MainActivity activity;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        AppHost.startBackend();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend();
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Signs the seeded driver in on the login screen, which asks for the main screen; with an
     * avatar uploaded to the server first when withAvatar.
     */
    static void logIn(boolean withAvatar) throws IOException {
        // Uploads an avatar directly to the backend with OkHttp before login, using the seeded
        // driver's server-side ID, so the profile the app loads already has one. The response body
        // is closed to release the connection.
        if (withAvatar)
            new OkHttpClient().newCall(new Request.Builder().url(AppHost.backend.baseUrl() + "/api/userpod/UploadUserAvtar")
                    .post(RequestBody.create(MediaType.parse("application/json"), "{\"Id\":\""
                            + AppHost.backend.user("driver@hop.example").get("ID").getAsString() + "\",\"Base64Image\":\"aG9w\"}"))
                    .build()).execute().body().close();
        // The helper fails unless AppHost.logIn leads this driver to the main screen.
        assertEquals(MainActivity.class.getName(), AppHost.logIn("driver@hop.example", "driver123").getComponent().getClassName());
    }

    /** Logs the driver in (with an avatar) and opens the main screen with its first screen shown. */
    static MainActivity launchMain() throws IOException {
        return launchMain(true);
    }

    /** As launchMain, with the network lost after login when not online. */
    static MainActivity launchMain(boolean online) throws IOException {
        // Always uploads the avatar; the avatar test calls logIn(false) and launchLoggedIn
        // directly to skip it.
        logIn(true);
        // The network is dropped after login but before launch, so only the main screen opens
        // offline.
        if (!online)
            setOnline(false);
        return launchLoggedIn();
    }

    static MainActivity launchLoggedIn() {
        // Both location permissions are granted before launch, so MainActivity shows its first
        // screen without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity a = AppHost.launch(MainActivity.class, new Intent());
        // Returns only once a fragment is on top and resumed.
        AppHost.waitForFrames(() -> top(a) != null && top(a).isResumed());
        return a;
    }

    /** Taps a drawer entry's row in the navigation view. */
    static void select(MainActivity a, int id) {
        // The drawer's rows live in the Material NavigationView's internal RecyclerView, so an
        // entry is found by scanning adapter positions, not by its menu id.
        RecyclerView rows = a.findViewById(com.google.android.material.R.id.design_navigation_view);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            int position = i;
            // A row that is off screen has no view holder, so each row is scrolled to and waited
            // on before it is read.
            rows.scrollToPosition(position);
            AppHost.waitForFrames(() -> rows.findViewHolderForAdapterPosition(position) != null);
            View row = rows.findViewHolderForAdapterPosition(position).itemView;
            // Only menu item rows carry an item id to compare; other row types are passed over,
            // and the first match is clicked.
            if (row instanceof NavigationMenuItemView && ((NavigationMenuItemView) row).getItemData().getItemId() == id) {
                row.performClick();
                break;
            }
        }
        // A null top also ends the wait, so entries that leave no fragment behind do not hang
        // here.
        AppHost.waitForFrames(() -> top(a) == null || top(a).isResumed());
    }

    static Fragment top(MainActivity a) {
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        // The last fragment the manager lists is taken as the visible screen; this is null before
        // any has been added, as while the permission answer is pending.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /**
     * Holds the network saved on going offline so setOnline(true) can restore it. It is static and
     * is null until setOnline(false) has run once.
     */
    private static NetworkInfo network;

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online)
            network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    static String alertMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Checks the top fragment's type and visibility, the action bar title and the drawer's checked
     * item. It also checks the two static menu items MainActivity holds: notification shows only
     * on the dashboard, and save only on the profile.
     */
    private void assertScreen(Class<?> type, int title, int checkedItem, boolean dashboardActions, boolean saveAction) {
        assertTrue(type.isInstance(top(activity)));
        assertTrue(top(activity).isVisible());
        assertEquals(activity.getString(title), String.valueOf(activity.getSupportActionBar().getTitle()));
        assertEquals(checkedItem, ((NavigationView) activity.findViewById(R.id.nav_view)).getCheckedItem().getItemId());
        assertEquals(dashboardActions, MainActivity.notificationItem.isVisible());
        assertEquals(saveAction, MainActivity.saveItem.isVisible());
    }

    private String dashboardText(int id) {
        return ((TextView) dashboard(id)).getText().toString();
    }

    private View dashboard(int id) {
        // Fragment 0 is the dashboard, the first screen added, so its views can be read even while
        // another screen is on top.
        return activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(id);
    }

    /** Opens a list screen from the drawer; true when a row of its first page shows the text in the view with the given id. */
    private boolean listShows(int entry, int id, String text) {
        select(activity, entry);
        RecyclerView list = top(activity).getView().findViewById(R.id.recyclerview);
        AppHost.waitForFrames(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int position = i;
            list.scrollToPosition(position);
            AppHost.waitForFrames(() -> list.findViewHolderForAdapterPosition(position) != null);
            if (text.equals(((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString()))
                return true;
        }
        return false;
    }

    /** A rider asks for a trip from Bo-Kaap to the airport; the driver gets the push. */
    private int pushTripRequest() {
        String body = AppHost.backend.requestTrip("rider@hop.example", "Bo-Kaap", "-33.9205,18.4148",
                "Cape Town Airport", "-33.9716,18.6021");
        // Delivered to the app as a push, and done once the dashboard shows its accept button.
        AppHost.push(body, () -> dashboard(R.id.btnAccept).getVisibility() == View.VISIBLE);
        // The request ID is read from data.RequestID in that same body, for later cancelling.
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("RequestID").getAsInt();
    }

    /** Taps a dashboard button and waits until the screen shows the view that the step leads to. */
    private void tripStep(int button, int next) {
        dashboard(button).performClick();
        // Waits for both the next view to show and the tapped button to hide, so the whole step
        // has been applied.
        AppHost.waitForFrames(() -> dashboard(next).getVisibility() == View.VISIBLE && dashboard(button).getVisibility() == View.GONE);
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndBackReturnsToThePreviousOne() throws IOException {
        activity = launchMain();
        assertScreen(DashboardFragment.class, R.string.strMnuDashboard, R.id.nav_dashboard, true, false);
        select(activity, R.id.nav_my_payments);
        assertScreen(MyPaymentFragment.class, R.string.strMnuMyPayments, R.id.nav_my_payments, false, false);
        select(activity, R.id.nav_history);
        assertScreen(HistoryFragment.class, R.string.strMnuHistory, R.id.nav_history, false, false);
        // Picking history again while it is on top adds nothing: still dashboard, payments and
        // history.
        select(activity, R.id.nav_history);
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        select(activity, R.id.nav_my_profile);
        assertScreen(ProfileFragment.class, R.string.strMnuMyProfile, R.id.nav_my_profile, false, true);
        select(activity, R.id.nav_help);
        assertScreen(HelpFragment.class, R.string.strMnuHelp, R.id.nav_help, false, false);
        select(activity, R.id.nav_about);
        assertScreen(AboutFragment.class, R.string.strMnuAbout, R.id.nav_about, false, false);

        // Back pops one screen, so six become five with help on top.
        activity.onBackPressed();
        AppHost.waitForFrames(() -> true);
        assertEquals(5, activity.getSupportFragmentManager().getFragments().size());
        assertScreen(HelpFragment.class, R.string.strMnuHelp, R.id.nav_help, false, false);
        activity.onBackPressed();
        AppHost.waitForFrames(() -> true);
        assertScreen(ProfileFragment.class, R.string.strMnuMyProfile, R.id.nav_my_profile, false, true);
        // Three more presses remove profile, history and payments, leaving the dashboard alone.
        for (int i = 0; i < 3; i++)
            activity.onBackPressed();
        AppHost.waitForFrames(() -> true);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertScreen(DashboardFragment.class, R.string.strMnuDashboard, R.id.nav_dashboard, true, false);

        // On the dashboard back does not finish at once. After a first press, 2.1 s pass, so the
        // next press counts as a first press again and the activity stays; a press right after
        // that one finishes it.
        activity.onBackPressed();
        AppHost.advance(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstScreenWaitsForTheLocationPermissionAnswer() throws IOException {
        logIn(true);
        activity = AppHost.launch(MainActivity.class, new Intent());
        AppHost.waitForFrames(() -> true);
        // The request's second permission is the coarse location one.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[1]);
        assertNull(top(activity));
        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        // Denying both leaves no screen; the same request code is passed with both answers.
        activity.onRequestPermissionsResult(256, asked, new int[]{denied, denied});
        AppHost.waitForFrames(() -> true);
        assertNull(top(activity));
        // Granting in the shadow as well as in the result is what lets the dashboard appear.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(256, asked, new int[]{granted, granted});
        AppHost.waitForFrames(() -> top(activity) != null && top(activity).isResumed());
        assertScreen(DashboardFragment.class, R.string.strMnuDashboard, R.id.nav_dashboard, true, false);
    }

    @Test
    public void withBothLocationPermissionsGrantedTheFirstScreenShowsWithoutAsking() throws IOException {
        activity = launchMain();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertScreen(DashboardFragment.class, R.string.strMnuDashboard, R.id.nav_dashboard, true, false);
    }

    @Test
    public void driverWithoutLargeAvatarIsSentToTheProfile() throws IOException {
        logIn(false);
        activity = launchLoggedIn();
        // A driver with no avatar lands on the profile with the upload prompt instead of the
        // dashboard.
        assertScreen(ProfileFragment.class, R.string.strMnuMyProfile, R.id.nav_my_profile, false, true);
        assertEquals(activity.getString(R.string.msgUploadAvatar), alertMessage());
    }

    @Test
    public void pushedTripIsAcceptedNavigatedStartedAndEndedThenShownInHistoryAndPayments() throws IOException {
        activity = launchMain();
        select(activity, R.id.nav_navigate_pickup);
        assertNull(AppHost.nextStarted().getData()); // no accepted trip: maps without a destination
        pushTripRequest();
        // The dashboard shows the offered request with its pickup name.
        assertTrue(dashboardText(R.id.lblTripRequest).contains("Bo-Kaap"));
        tripStep(R.id.btnAccept, R.id.btnStartTrip);
        // After accepting, the label joins rider, pickup and drop-off on three lines, and the
        // stored requests are cleared.
        assertEquals("Rider : Rita Mensah\nPickup : Bo-Kaap\nDrop-off : Cape Town Airport", dashboardText(R.id.lblAcceptedTrip));
        assertEquals(View.GONE, dashboard(R.id.lblTripRequest).getVisibility());
        assertNull(new TripRequestPreferences(activity).getTripRequests());
        select(activity, R.id.nav_navigate_pickup);
        Intent pickup = AppHost.nextStarted();
        // While a trip is accepted, navigate-to-pickup aims at the pickup's lat,lng in the maps
        // app package, and navigate aims at the drop-off's.
        assertEquals("google.navigation:q=-33.9205,18.4148", pickup.getDataString());
        assertEquals("com.google.android.apps.maps", pickup.getPackage());
        select(activity, R.id.nav_navigate);
        assertEquals("google.navigation:q=-33.9716,18.6021", AppHost.nextStarted().getDataString());
        select(activity, R.id.nav_setting);
        // Before the trip starts, the setting entry only shows msgRideNotStart.
        assertEquals(activity.getString(R.string.msgRideNotStart), alertMessage());

        tripStep(R.id.btnStartTrip, R.id.btnEndTrip);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Going offline during a started trip is refused with msgNotOffline, and no availability
        // request reaches the server.
        nav.getMenu().findItem(R.id.nav_offline).getActionView().findViewById(R.id.swhOnOff).performClick();
        assertEquals(activity.getString(R.string.msgNotOffline), alertMessage());
        AppHost.waitForFrames(() -> true);
        assertEquals(0, AppHost.backend.requests().stream().filter(r -> r.contains("SetDriverAvailability")).count());
        select(activity, R.id.nav_setting);
        // After the start, the same entry fills in the pickup address from the geocoder. The
        // geocoder was asked about the pickup point, and the lines and country are joined with a
        // comma and a space.
        AppHost.waitForFrames(() -> dashboardText(R.id.lblPickupAddress).length() > 0);
        assertEquals("12 Long Street, Cape Town, South Africa", dashboardText(R.id.lblPickupAddress));
        assertEquals("-33.9205,18.4148", ShadowPickupGeocoder.asked);

        // Ending the trip clears the accepted label, the address and the stored trip.
        dashboard(R.id.btnEndTrip).performClick();
        AppHost.waitForFrames(() -> dashboard(R.id.btnEndTrip).getVisibility() == View.GONE);
        assertEquals(View.GONE, dashboard(R.id.lblAcceptedTrip).getVisibility());
        assertEquals("", dashboardText(R.id.lblPickupAddress));
        assertNull(new TripPreferences(activity).getAcceptTripData());
        // The ended trip then appears in history by its pickup, and in payments with its fare.
        assertTrue(listShows(R.id.nav_history, R.id.lblPickupLocation, "Pickup : Bo-Kaap"));
        assertTrue(listShows(R.id.nav_my_payments, R.id.lblTotalFare, "$227.35"));
    }

    @Test
    public void acceptingARequestTheRiderCancelledShowsTheServerMessage() throws IOException {
        activity = launchMain();
        // The rider cancels on the server after the push but before the tap.
        AppHost.backend.cancelTrip(pushTripRequest());
        dashboard(R.id.btnAccept).performClick();
        AppHost.waitForFrames(() -> "The rider has cancelled this trip request.".equals(alertMessage()));
        // The refused accept leaves the request offered and stores no accepted trip.
        assertEquals(View.VISIBLE, dashboard(R.id.btnAccept).getVisibility());
        assertEquals(View.GONE, dashboard(R.id.btnStartTrip).getVisibility());
        assertNull(new TripPreferences(activity).getAcceptTripData());
    }

    @Test
    public void cancelTripPushClearsTheShownRequest() throws IOException {
        activity = launchMain();
        assertEquals(View.GONE, dashboard(R.id.lblTripRequest).getVisibility());
        int request = pushTripRequest();
        assertEquals(View.VISIBLE, dashboard(R.id.lblTripRequest).getVisibility());
        assertEquals(Integer.valueOf(request), new TripRequestPreferences(activity).getTripRequests().get(0).getRequestID());
        // The backend's cancel body is pushed as well, which clears the label, the accept button
        // and the stored requests.
        AppHost.push(AppHost.backend.cancelTrip(request), () -> dashboard(R.id.lblTripRequest).getVisibility() == View.GONE);
        assertEquals(View.GONE, dashboard(R.id.btnAccept).getVisibility());
        assertNull(new TripRequestPreferences(activity).getTripRequests());
    }

    @Test
    public void onlineSwitchTellsTheServer() throws IOException {
        activity = launchMain();
        assertEquals("Online", dashboardText(R.id.lblAvailability));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The switch is the action view of the drawer's nav_offline item.
        View onOff = nav.getMenu().findItem(R.id.nav_offline).getActionView().findViewById(R.id.swhOnOff);
        onOff.performClick();
        assertEquals("Offline", dashboardText(R.id.lblAvailability));
        AppHost.waitForFrames(() -> "You are now offline.".equals(ShadowToast.getTextOfLatestToast()));
        // Once the toast shows, both the stored session and the server record the driver as
        // offline, and the static DashboardFragment.dashboardActive flag is cleared.
        assertTrue(new SessionPreferences(activity).getUser().getDriverDetail().isOffline());
        assertTrue(AppHost.backend.user("driver@hop.example").getAsJsonObject("DriverDetail").get("isOffline").getAsBoolean());
        assertFalse(DashboardFragment.dashboardActive);
    }

    @Test
    public void signOutFromTheDrawerClearsSessionAndTripAndTellsTheServer() throws IOException {
        activity = launchMain();
        pushTripRequest();
        tripStep(R.id.btnAccept, R.id.btnStartTrip);
        select(activity, R.id.nav_signout);
        // Confirms the sign-out dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitForFrames(() -> AppHost.backend.requests().contains("POST /api/userpod/Signout"));
        // The server marks the driver signed out, and locally the session and the stored driver
        // layout are cleared before login is asked for.
        AppHost.waitForFrames(() -> !AppHost.backend.user("driver@hop.example").get("SignedIn").getAsBoolean());
        assertFalse(new SessionPreferences(activity).isLoggedIn());
        assertEquals("", new TripPreferences(activity).getDriverLayoutName());
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void helpAndAboutLoadTheirPageAndNothingOffline() throws IOException {
        activity = launchMain();
        select(activity, R.id.nav_help);
        WebView help = top(activity).getView().findViewById(R.id.webView);
        // Help loads the backend's help-driver.html.
        assertEquals(AppHost.backend.baseUrl() + "/help-driver.html", shadowOf(help).getLastLoadedUrl());
        setOnline(false);
        select(activity, R.id.nav_about);
        WebView about = top(activity).getView().findViewById(R.id.webView);
        // Offline, the about page loads nothing, which shows as an empty last URL.
        assertEquals("", shadowOf(about).getLastLoadedUrl());
    }
}
