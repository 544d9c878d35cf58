/*
 * Checks the first routing on a fresh install: with the backend up for the test, the splash is
 * launched and, after 3 s of looper time, the next started activity must be LoginActivity.
 */
package com.melvalia.hop.driver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() {
        AppHost.startBackend();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend();
    }

    @Test
    public void freshInstallSplashRoutesToLogin() {
        AppHost.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.advance(Duration.ofSeconds(3));
        Intent next = AppHost.nextStarted();
        // Fails with a NullPointerException if the splash started nothing.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
