package com.melvalia.hop.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.utils.SessionPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private static String routeOf(boolean driver) {
        SessionPreferences session = new SessionPreferences(RuntimeEnvironment.getApplication());
        UserModel user = new UserModel("u1", "Sam", "Okoro", "sam@hop.example", 1, "1988-04-12", "0712345678");
        user.setDriver(driver);
        session.setUser(user);
        session.setLoggedIn(true);
        SplashActivity splash = AppHost.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.advance(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return AppHost.nextStarted().getComponent().getClassName();
    }

    @Test
    public void splashRoutesLoggedInDriverToMainAndOtherUserToDriverSignUp() {
        assertEquals(MainActivity.class.getName(), routeOf(true));
        assertEquals(DriverSignUpActivity.class.getName(), routeOf(false));
    }
}
