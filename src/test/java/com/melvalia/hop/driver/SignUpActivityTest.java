/*
 * Robolectric tests of SignUpActivity. One test checks that local validation runs in a fixed order
 * and sends nothing. The other covers a successful sign-up that stores the user on the backend and
 * in the session, then opens DriverSignUpActivity. setUp starts the backend before launching the
 * activity, so the screen can reach it from the start.
 */
package com.melvalia.hop.driver;

import static com.melvalia.hop.driver.LoginActivityTest.alertMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melvalia.hop.driver.utils.SessionPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    private SignUpActivity activity;

    @Before
    public void setUp() {
        AppHost.startBackend();
        activity = AppHost.launch(SignUpActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        AppHost.stopBackend();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks sign up and returns the newest alert's message, so every call expects some alert to
     * be shown.
     */
    private String submit() {
        activity.findViewById(R.id.txtSignUp).performClick();
        return alertMessage();
    }

    @Test
    public void signUpChecksEachRequiredFieldBeforeSending() {
        // The checks run as first name, last name, e-mail form, mobile, password. Each step fills
        // one more field so that the next check is the one that fails.
        assertEquals(activity.getString(R.string.signup_err_firstname), submit());
        type(R.id.firstName, "Ana");
        assertEquals(activity.getString(R.string.signup_err_lastname), submit());
        type(R.id.lastName, "Silva");
        type(R.id.email, "ana@hop");
        assertEquals(activity.getString(R.string.email_validation_error), submit());
        type(R.id.email, "ana@hop.example");
        assertEquals(activity.getString(R.string.signup_err_mobile_number), submit());
        type(R.id.txtMobileNumber, "0711122233");
        assertEquals(activity.getString(R.string.signup_err_password), submit());
        // A single pass of pending work, so a request sent asynchronously would already be in the
        // log.
        AppHost.waitFor(() -> true);
        assertFalse(AppHost.backend.requests().stream().anyMatch(r -> r.contains("Signup")));
    }

    @Test
    public void signUpWithBirthDateAndCountryCodeStoresUserAndOpensDriverSignUp() {
        type(R.id.firstName, "Ana");
        type(R.id.lastName, "Silva");
        type(R.id.email, "ana@hop.example");
        type(R.id.txtMobileNumber, "0711122233");
        type(R.id.password, "secret1");
        activity.findViewById(R.id.dtpDOB).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May. The field shows 17-05-1990 and the server
        // stores 1990-05-17, which shows the two date formats used.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> !picker.isShowing());
        assertEquals("17-05-1990", ((EditText) activity.findViewById(R.id.dtpDOB)).getText().toString());
        activity.findViewById(R.id.ccp).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(13); // South Africa (+27)

        activity.findViewById(R.id.txtSignUp).performClick();
        // waitForNext returns the next started intent, which must target DriverSignUpActivity.
        Intent next = LoginActivityTest.waitForNext();
        assertEquals(DriverSignUpActivity.class.getName(), next.getComponent().getClassName());
        LoginActivityTest.waitForLoadingClosed();
        SessionPreferences session = new SessionPreferences(activity);
        // A successful sign-up leaves the session logged in with the new user's e-mail.
        assertTrue(session.isLoggedIn());
        assertEquals("ana@hop.example", session.getUser().getEmail());
        JsonObject stored = AppHost.backend.user("ana@hop.example");
        assertEquals("1990-05-17", stored.get("BirthDay").getAsString());
        assertEquals("27", stored.get("CountryCode").getAsString());
    }
}
