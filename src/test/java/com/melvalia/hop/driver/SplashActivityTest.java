/*
 * Checks SplashActivity's routing once its delay passes: a logged-in driver goes to MainActivity,
 * and another user goes to DriverSignUpActivity.
 */
package com.melvalia.hop.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void setUp() {
        AppHost.startBackend();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend();
    }

    /**
     * Logs in with the given credentials, launches the splash and advances the clock 3 seconds,
     * which must be enough for it to finish. It then returns the class name of the activity it
     * started. Both calls in the test share one backend.
     */
    private static String routeOf(String email, String password) {
        AppHost.logIn(email, password);
        SplashActivity splash = AppHost.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.advance(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return AppHost.nextStarted().getComponent().getClassName();
    }

    @Test
    public void splashRoutesLoggedInDriverToMainAndOtherUserToDriverSignUp() {
        assertEquals(MainActivity.class.getName(), routeOf("driver@hop.example", "driver123"));
        assertEquals(DriverSignUpActivity.class.getName(), routeOf("rider@hop.example", "rider123"));
    }
}
