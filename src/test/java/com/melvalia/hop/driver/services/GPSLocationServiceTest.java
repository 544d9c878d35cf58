/*
 * Tests when the location service uploads fixes to the backend's UpdateDriverLocation endpoint.
 * Fixes are simulated through the shadow LocationManager after the fine-location permission is
 * granted and the service created. A fix is sent only while a driver is logged in and online; a
 * fix at a new spot goes out at once, while fixes at the same spot go out at most once per
 * AutoUpdateHelper.requestTimeout. Sends are counted from the backend's request log, and the
 * stored DriverDetail shows the last coordinates accepted.
 */
package com.melvalia.hop.driver.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvalia.hop.driver.AppHost;
import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.SessionPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GPSLocationServiceTest {
    private static final String EMAIL = "driver@hop.example";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SessionPreferences session = new SessionPreferences(app);
    private ServiceController<GPSLocationService> controller;

    @Before
    public void setUp() {
        AppHost.startBackend();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildService(GPSLocationService.class).create();
    }

    @After
    public void tearDown() {
        controller.destroy();
        AppHost.stopBackend();
    }

    private void signIn(boolean offline) {
        // Builds the session straight from the backend's user record rather than logging in, so
        // the offline flag can be set without a server call.
        UserModel user = new Gson().fromJson(AppHost.backend.user(EMAIL), UserModel.class);
        user.getDriverDetail().setOffline(offline);
        session.setUser(user);
        session.setLoggedIn(true);
    }

    private void fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // Each fix carries the current time on both the wall clock and the elapsed-time clock.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        // Advancing AppHost by zero after each fix lets work queued by the fix run without moving
        // time on.
        AppHost.advance(Duration.ZERO);
    }

    private long sends() {
        // Only exact POST lines to the update endpoint are counted; other requests, such as the
        // login, are ignored.
        return AppHost.backend.requests().stream().filter(r -> r.equals("POST /api/driverpod/UpdateDriverLocation")).count();
    }

    private JsonObject stored() {
        return AppHost.backend.user(EMAIL).getAsJsonObject("DriverDetail");
    }

    @Test
    public void movedFixIsSentAtOnceAndStillFixAtMostOncePerTimeout() {
        AppHost.logIn(EMAIL, "driver123");
        // The first fix comes from the network provider and is sent at once, giving one send.
        fix("network", -33.91, 18.42);
        AppHost.waitFor(() -> stored().get("Lat").getAsDouble() == -33.91);
        assertEquals(18.42, stored().get("Lng").getAsDouble(), 0);
        assertEquals(1, sends());

        AppHost.advance(Duration.ofSeconds(5));
        // Two gps fixes at the same spot, half a timeout apart, produce only one further send once
        // a full timeout has passed, making two.
        fix("gps", -33.91, 18.42);
        AppHost.advance(Duration.ofMillis(AutoUpdateHelper.requestTimeout / 2));
        fix("gps", -33.91, 18.42);
        AppHost.advance(Duration.ofMillis(AutoUpdateHelper.requestTimeout / 2));
        AppHost.waitFor(() -> sends() == 2);
        AppHost.advance(Duration.ofMillis(AutoUpdateHelper.requestTimeout));

        // After another full timeout a fix at a new spot is sent without delay, making three in
        // all.
        fix("gps", -33.95, 18.47);
        AppHost.waitFor(() -> stored().get("Lat").getAsDouble() == -33.95);
        assertEquals(3, sends());
    }

    @Test
    public void noFixSentWhileOfflineOrLoggedOutOrAfterTheServiceStops() {
        // Offline, then logged out by session.clear, then online: only the third fix, at -33.90,
        // reaches the backend.
        signIn(true);
        fix("gps", -33.80, 18.30);
        session.clear();
        AppHost.advance(Duration.ofSeconds(5));
        fix("gps", -33.85, 18.35);
        signIn(false);
        AppHost.advance(Duration.ofSeconds(5));
        fix("gps", -33.90, 18.40);
        AppHost.waitFor(() -> sends() == 1);
        assertEquals(-33.90, stored().get("Lat").getAsDouble(), 0);

        // A still fix starts the delayed send; stopping the service drops it and later fixes.
        AppHost.advance(Duration.ofSeconds(5));
        fix("gps", -33.90, 18.40);
        controller.destroy();
        fix("gps", -33.95, 18.45);
        AppHost.advance(Duration.ofMillis(AutoUpdateHelper.requestTimeout));
        // The new controller replaces the destroyed one so tearDown destroys the running service;
        // its moved fix becomes the second send.
        controller = Robolectric.buildService(GPSLocationService.class).create();
        fix("gps", -33.99, 18.49);
        AppHost.waitFor(() -> stored().get("Lat").getAsDouble() == -33.99);
        assertEquals(2, sends());
    }
}
