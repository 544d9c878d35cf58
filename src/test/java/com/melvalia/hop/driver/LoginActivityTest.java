/*
 * Robolectric tests for the sign-in screen against the test backend. They cover the input checks
 * made before any request, where each kind of account is sent, and the failures of no network and
 * an unreachable server. setUp launches a fresh LoginActivity for each test. The package-visible
 * static helpers sign in and follow the screen the app asks for next. Results are judged by the
 * alert text, the stored session, the backend's request log and the intent the app asked to start.
 */
package com.melvalia.hop.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.melvalia.hop.driver.views.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() {
        // The backend starts first, so the screen launches with the server already reachable.
        AppHost.startBackend();
        activity = AppHost.launch(LoginActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        AppHost.stopBackend();
    }

    /** Types the credentials and taps sign in. */
    static void signIn(Activity a, String email, String password) {
        ((EditText) a.findViewById(R.id.txtEmail)).setText(email);
        ((EditText) a.findViewById(R.id.txtPassword)).setText(password);
        // Tapping sign-in runs the same checks a user would trigger; it does not wait for any
        // reply.
        a.findViewById(R.id.txtSignIn).performClick();
    }

    static String alertMessage() {
        // String.valueOf turns a null message into the text "null", so a comparison then fails as
        // an assertion instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Waits until a loading dialog was shown and every one shown is closed again. */
    static void waitForLoadingClosed() {
        // Both parts are needed. The first makes sure loading actually began, so a check made
        // before the request started cannot pass on an empty dialog list.
        AppHost.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog)
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    /** Waits for the activity the app asks for next. */
    static Intent waitForNext() {
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        AppHost.waitForFrames(() -> (next[0] = AppHost.nextStarted()) != null);
        return next[0];
    }

    /** Starts the activity the app asks for next, as Android would. */
    static Activity waitForNextActivity() throws ClassNotFoundException {
        Intent next = waitForNext();
        // The class comes from the intent's component name, and asSubclass makes a target that is
        // not an Activity fail here with ClassCastException.
        return AppHost.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    private boolean loginSent() {
        // True for any logged request whose text contains loginV2, whatever its method or body.
        return AppHost.backend.requests().stream().anyMatch(r -> r.contains("loginV2"));
    }

    @Test
    public void loginChecksEmailAndPasswordBeforeSending() {
        // An empty email is rejected, and so is driver@hop, with the same message.
        signIn(activity, "", "driver123");
        assertEquals(activity.getString(R.string.signup_err_email), alertMessage());
        signIn(activity, "driver@hop", "driver123");
        assertEquals(activity.getString(R.string.signup_err_email), alertMessage());
        // A valid email with an empty password fails on the password instead.
        signIn(activity, "driver@hop.example", "");
        assertEquals(activity.getString(R.string.signup_err_password), alertMessage());
        // Lets pending work run, so a request sent late would still show up before loginSent is
        // checked.
        AppHost.waitFor(() -> true);
        assertFalse(loginSent());
    }

    @Test
    public void loginWithWrongPasswordShowsServerMessage() {
        signIn(activity, "driver@hop.example", "wrong");
        waitForLoadingClosed();
        // Waits until the latest alert is not a LoadingDialog, so the message read next is the
        // server's.
        AppHost.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof LoadingDialog));
        assertEquals("Invalid e-mail or password.", alertMessage());
        assertFalse(new SessionPreferences(activity).isLoggedIn());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void loginAsVerifiedDriverOpensMainScreen() {
        signIn(activity, "driver@hop.example", "driver123");
        Intent next = waitForNext();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SessionPreferences session = new SessionPreferences(activity);
        assertTrue(session.isLoggedIn());
        // The stored session carries the seeded driver's ID, 101, taken from the response.
        assertEquals(Integer.valueOf(101), session.getUser().getDriverDetail().getDriverID());
        waitForLoadingClosed();
        // The login screen finishes itself once the main screen has been asked for.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginAsRiderOpensDriverSignUp() {
        signIn(activity, "rider@hop.example", "rider123");
        Intent next = waitForNext();
        // A rider account is stored as logged in but is sent to driver sign-up.
        assertEquals(DriverSignUpActivity.class.getName(), next.getComponent().getClassName());
        SessionPreferences session = new SessionPreferences(activity);
        assertTrue(session.isLoggedIn());
        assertEquals("rider@hop.example", session.getUser().getEmail());
        waitForLoadingClosed();
    }

    @Test
    public void loginAsUnverifiedDriverOpensPhoneVerificationWithUser() {
        signIn(activity, "newdriver@hop.example", "verify123");
        Intent next = waitForNext();
        assertEquals(VerifyOTPActivity.class.getName(), next.getComponent().getClassName());
        // The unverified user travels to the next screen in the login_response extra.
        UserModel user = (UserModel) next.getSerializableExtra("login_response");
        assertNotNull(user);
        assertEquals("newdriver@hop.example", user.getEmail());
        assertFalse(user.isVerified());
        assertFalse(new SessionPreferences(activity).isLoggedIn()); // VerifyOTPActivity logs in
        waitForLoadingClosed();
    }

    @Test
    public void loginWithServerUnreachableClosesLoadingDialog() {
        AppHost.backend.stop(); // hop.api.base still names its port, now closed
        signIn(activity, "driver@hop.example", "driver123");
        waitForLoadingClosed();
        // A failed call leaves no session and asks for no next screen.
        assertFalse(new SessionPreferences(activity).isLoggedIn());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void loginWithoutNetworkShowsErrorDialog() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app refuse at once with the network error, before any
        // loading dialog or request.
        shadowOf(cm).setActiveNetworkInfo(null);
        signIn(activity, "driver@hop.example", "driver123");
        assertEquals(activity.getString(R.string.netwrk_error), alertMessage());
        AppHost.waitFor(() -> true);
        assertFalse(loginSent());
        // No LoadingDialog was ever shown, not merely none still showing.
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d instanceof LoadingDialog);
    }
}
