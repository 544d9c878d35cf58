/*
 * Exercises the driver sign-up form for a signed-in rider against the backend. setUp signs in with
 * the rider account, launches DriverSignUpActivity with the intent the login screen produced, and
 * opens SessionPreferences on it. Tests submit through the txtSignUp button, read the alert it
 * raises, and then inspect the backend's recorded requests, its stored user and the session.
 */
package com.melvalia.hop.driver;

import static com.melvalia.hop.driver.LoginActivityTest.alertMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.utils.SessionPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriverSignUpActivityTest {
    /**
     * FIELDS and ERRORS run in parallel: ERRORS[i] is the message expected when FIELDS[i] is the
     * first empty field.
     */
    private static final int[] FIELDS = {R.id.physicalAddress, R.id.worksFor, R.id.idNumber, R.id.nationality,
            R.id.countryOfResidence, R.id.licenceNumber, R.id.type, R.id.plateNumber, R.id.manufacturer,
            R.id.taxiBrand, R.id.ownedBy};
    private static final int[] ERRORS = {R.string.signup_err_physical_address, R.string.signup_err_works_for,
            R.string.signup_err_id_number, R.string.signup_err_nationality, R.string.signup_err_country,
            R.string.signup_err_licence_number, R.string.signup_err_type, R.string.signup_err_taxi_plate_number,
            R.string.signup_err_taxi_manufacturer, R.string.signup_err_taxi_brand, R.string.signup_err_taxi_owendby};
    private SessionPreferences session;
    private DriverSignUpActivity activity;

    @Before
    public void setUp() {
        AppHost.startBackend();
        // A rider who signs in is sent to the driver sign-up.
        activity = AppHost.launch(DriverSignUpActivity.class, AppHost.logIn("rider@hop.example", "rider123"));
        session = new SessionPreferences(activity);
    }

    @After
    public void tearDown() {
        AppHost.stopBackend();
    }

    /**
     * Clicks sign-up and returns the alert message that LoginActivityTest.alertMessage reads.
     */
    private String submit() {
        activity.findViewById(R.id.txtSignUp).performClick();
        return alertMessage();
    }

    private String spinnerItems(Spinner spinner) {
        StringBuilder items = new StringBuilder();
        // A spinner without an adapter gives an empty string; three items give, for example,
        // "Sedan;Hatchback;Minibus;".
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++)
            items.append(spinner.getAdapter().getItem(i)).append(';');
        return items.toString();
    }

    @Test
    public void driverSignUpChecksEachRequiredField() {
        for (int i = 0; i < FIELDS.length; i++) {
            // Before field i is filled, fields 0 to i-1 already hold "x0" and so on, so the error
            // for field i must show.
            assertEquals(activity.getString(ERRORS[i]), submit());
            ((EditText) activity.findViewById(FIELDS[i])).setText("x" + i);
        }
        // With all eleven fields filled, the missing vehicle type is what gets reported.
        assertEquals(activity.getString(R.string.signup_err_taxi_selectType), submit());
        // One idle round, so any request the clicks posted has run before the backend's log is
        // checked.
        AppHost.waitFor(() -> true);
        assertFalse(AppHost.backend.requests().stream().anyMatch(r -> r.contains("driverpod/Signup")));
    }

    @Test
    public void driverSignUpLoadsFaresPerTypeStoresDriverAndOpensMain() {
        Spinner spinner = activity.findViewById(R.id.taxiType);
        activity.findViewById(R.id.rdbTaxiDriver).performClick();
        // Each radio button loads its own list of types, and the wait polls until the adapter
        // holds exactly those names.
        AppHost.waitFor(() -> spinnerItems(spinner).equals("Sedan;Hatchback;Minibus;"));
        activity.findViewById(R.id.rdbPOD).performClick();
        AppHost.waitFor(() -> spinnerItems(spinner).equals("Motorbike;Panel van;"));
        // Picks the second entry of the current list, then idles so that work posted by the
        // selection runs.
        spinner.setSelection(1);
        AppHost.waitFor(() -> true);
        // Each field gets "RS-" plus its resource id, which is enough to pass every required-field
        // check.
        for (int field : FIELDS)
            ((EditText) activity.findViewById(field)).setText("RS-" + field);
        ((EditText) activity.findViewById(R.id.cellPhone)).setText("0799000111");

        activity.findViewById(R.id.txtSignUp).performClick();
        // waitForNext returns the intent of the screen opened after the sign-up succeeds.
        Intent next = LoginActivityTest.waitForNext();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Waits for the loading dialog to close before the backend and session are read.
        LoginActivityTest.waitForLoadingClosed();
        JsonObject sent = AppHost.backend.user("rider@hop.example").getAsJsonObject("DriverDetail");
        // The backend's copy of the submitted DriverDetail holds the chosen type and the phone
        // number.
        assertEquals(5, sent.get("TaxiType").getAsInt());
        assertEquals("0799000111", sent.get("CellPhone").getAsString());
        UserModel stored = session.getUser();
        assertTrue(stored.isDriver());
        // The session's user is marked as a driver and carries the DriverID the backend stored.
        assertEquals(sent.get("DriverID").getAsInt(), (int) stored.getDriverDetail().getDriverID());
    }
}
