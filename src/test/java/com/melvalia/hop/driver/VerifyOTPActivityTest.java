/*
 * Robolectric tests of VerifyOTPActivity for an unverified driver. They cover the pre-filled
 * number, the server's number check, sending and resending an SMS code through PhoneAuthProvider,
 * the countdown, wrong and right codes, error statuses, the SMS retrieval broadcast, and how the
 * full number is built. setUp logs in over HTTP and passes the reply's Data as the login_response
 * extra. send is the central helper: it taps send, waits for the loading dialog to close and reads
 * the newest SMS.
 */
package com.melvalia.hop.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.mukesh.OtpView;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VerifyOTPActivityTest {
    private VerifyOTPActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
        // The login reply for the unverified driver is what LoginActivity hands over.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend.baseUrl() + "/api/userpod/loginV2").openConnection();
        // setDoOutput makes HttpURLConnection send a POST. getInputStream throws on an error
        // status, so setUp fails outright if the login is refused.
        c.setDoOutput(true);
        c.getOutputStream().write("{\"Email\":\"newdriver@hop.example\",\"Password\":\"verify123\"}".getBytes(StandardCharsets.UTF_8));
        JsonObject reply = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        UserModel user = new Gson().fromJson(reply.get("Data"), UserModel.class);
        activity = AppHost.launch(VerifyOTPActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyOTPActivity.class).putExtra("login_response", user));
    }

    @After
    public void tearDown() {
        AppHost.stopBackend();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Sends the number in the input; the SMS code, or null when no code went out (each SMS is a new String). */
    private String send() {
        // Only the reference is kept, so the identity comparison below can tell whether a new
        // message was produced.
        String before = PhoneAuthProvider.lastMessage();
        view(R.id.txtSendOTP).performClick();
        // The dialog is captured right after the tap, so the wait is on the loading dialog and not
        // on a later alert.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        AppHost.waitFor(() -> !loading.isShowing());
        String message = PhoneAuthProvider.lastMessage();
        // Identity, not equality, decides whether a new SMS was sent. Non-digits are stripped, so
        // a message such as "code 123456" yields "123456".
        return message == before ? null : message.replaceAll("\\D", "");
    }

    /**
     * The "(+" and ")" around the code keep "1" from matching a row like "(+351)".
     */
    private void pickCountry(String phoneCode) {
        view(R.id.countryCodePicker).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] rows = shadowOf(picker).getItems();
        for (int i = 0; i < rows.length; i++)
            if (rows[i].toString().endsWith("(+" + phoneCode + ")")) {
                shadowOf(picker).clickOnItem(i);
                return;
            }
        throw new AssertionError("no country with +" + phoneCode);
    }

    @Test
    public void storedNumberShownAndSendEnabledFromEightCharacters() {
        EditText number = view(R.id.txtMobileNumber);
        // The number and country code come from the user handed over in setUp.
        assertEquals("0723456789", number.getText().toString());
        assertEquals("27", ((CountryCodePicker) view(R.id.countryCodePicker)).getSelectedCountryCode());
        assertTrue(view(R.id.txtSendOTP).isEnabled());
        // Seven characters disable send and eight enable it again.
        number.setText("0723456");
        assertFalse(view(R.id.txtSendOTP).isEnabled());
        number.setText("07234567");
        assertTrue(view(R.id.txtSendOTP).isEnabled());
    }

    @Test
    public void numberRefusedByServerShowsItsMessageAndSendsNoCode() {
        ((EditText) view(R.id.txtMobileNumber)).setText("0712345678"); // driver@hop.example's number
        // This number already belongs to another account, so no code is sent and the code entry
        // stays hidden.
        assertEquals(null, send());
        assertEquals("This mobile number is registered to another account.", dialogMessage());
        assertFalse(shown(R.id.relOtpLayout));
        // The exact request line shows the number is checked with a POST before any SMS is sent.
        assertTrue(AppHost.backend.requests().contains("POST /api/userpod/ValidateMobileNumber"));
    }

    @Test
    public void codeSentRunsTimerAndOffersResendWhenItEnds() {
        assertTrue(send() != null);
        // After a send, the code entry and the fixed number display show, and the edit layout
        // hides.
        assertTrue(shown(R.id.relOtpLayout) && shown(R.id.displayPhoneNumberLayout) && !shown(R.id.relEditPhoneNumberLayout));
        assertEquals("+27", ((TextView) view(R.id.lblCode)).getText().toString());
        assertFalse(shown(R.id.imgEditPhoneNumber));
        // After 30 s the timer reads 00:31, and after 61 s in total it is hidden and resend is
        // offered.
        AppHost.advance(Duration.ofSeconds(30));
        assertEquals("00:31", ((TextView) view(R.id.timerView)).getText().toString());
        assertFalse(shown(R.id.txtResendOTP));
        AppHost.advance(Duration.ofSeconds(31));
        assertFalse(shown(R.id.timerView));
        assertTrue(shown(R.id.txtResendOTP));

        ((OtpView) view(R.id.OtpView)).setText("12");
        // The partial entry "12" must be cleared once resend is used.
        String before = PhoneAuthProvider.lastMessage();
        view(R.id.txtResendOTP).performClick();
        AppHost.waitFor(() -> shown(R.id.timerView));
        assertTrue(before != PhoneAuthProvider.lastMessage()); // a new SMS went out
        assertFalse(shown(R.id.txtResendOTP));
        assertEquals("", ((OtpView) view(R.id.OtpView)).getText().toString());
    }

    @Test
    public void wrongCodeClearsEntryAndShowsResend() {
        String code = send();
        OtpView otp = view(R.id.OtpView);
        // This value always differs from the real code, whichever it is.
        otp.setText(code.equals("000000") ? "111111" : "000000");
        assertTrue(view(R.id.txtVerifyOTP).isEnabled());
        view(R.id.txtVerifyOTP).performClick();
        AppHost.waitFor(() -> shown(R.id.txtResendOTP));
        assertEquals(activity.getString(R.string.strInvalidOTP), dialogMessage());
        assertEquals("", otp.getText().toString());
        assertFalse(view(R.id.txtVerifyOTP).isEnabled());
        assertFalse(shown(R.id.timerView));
        // A wrong code must not reach the server's verification call.
        assertFalse(AppHost.backend.requests().contains("POST /api/userpod/UpdateUserVerification"));
    }

    @Test
    public void rightCodeMarksUserVerifiedSavesSessionAndOpensMain() {
        ((OtpView) view(R.id.OtpView)).setText(send());
        // The code entered is the one returned by send.
        view(R.id.txtVerifyOTP).performClick();
        AppHost.waitFor(() -> new SessionPreferences(activity).isLoggedIn());
        assertTrue(AppHost.backend.user("newdriver@hop.example").get("IsVerified").getAsBoolean());
        UserModel saved = new SessionPreferences(activity).getUser();
        assertEquals("0723456789", saved.getMobile());
        assertEquals("27", saved.getCountryCode());
        Intent next = AppHost.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK means the new task starts with MainActivity only, so back does
        // not return here.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void errorStatusRepliesShowFailure() {
        String base = AppHost.backend.baseUrl();
        // Error statuses are tested twice. First sending fails; then the base URL is restored for
        // a real send and broken again for the verify call.
        System.setProperty("hop.api.base", base + "/unavailable"); // every call answers 404
        assertEquals(null, send());
        assertEquals(activity.getString(R.string.strFailure), dialogMessage());
        System.setProperty("hop.api.base", base);
        ((OtpView) view(R.id.OtpView)).setText(send());
        System.setProperty("hop.api.base", base + "/unavailable");
        view(R.id.txtVerifyOTP).performClick();
        AppHost.waitFor(() -> activity.getString(R.string.strFailure).equals(dialogMessage()));
        // A failed verification must not log the user in.
        assertFalse(new SessionPreferences(activity).isLoggedIn());
    }

    @Test
    public void editedNumberAndPickedCountryAreStoredOnVerification() {
        ((EditText) view(R.id.txtMobileNumber)).setText("0831234567");
        // The edited number and the picked code must both reach the server and the session.
        pickCountry("254");
        ((OtpView) view(R.id.OtpView)).setText(send());
        // The number is displayed exactly as typed, leading zero included.
        assertEquals("0831234567", ((TextView) view(R.id.lblMobileNo)).getText().toString());
        view(R.id.txtVerifyOTP).performClick();
        AppHost.waitFor(() -> new SessionPreferences(activity).isLoggedIn());
        JsonObject stored = AppHost.backend.user("newdriver@hop.example");
        assertEquals("0831234567", stored.get("Mobile").getAsString());
        assertEquals("254", stored.get("CountryCode").getAsString());
        assertEquals("254", new SessionPreferences(activity).getUser().getCountryCode());
    }

    @Test
    public void retrievedSmsFillsCodeThroughReceiver() {
        String code = send();
        OtpView otp = view(R.id.OtpView);
        Intent timeout = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, PhoneAuthProvider.lastMessage());
        // A broadcast with TIMEOUT status carries the real message but must leave the entry empty,
        // so only a SUCCESS status fills it.
        activity.sendBroadcast(timeout);
        AppHost.waitFor(() -> true);
        assertEquals("", otp.getText().toString());
        // The successful message has extra text before and after the code. The six digits must
        // still be picked out and enable verify.
        activity.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + PhoneAuthProvider.lastMessage() + "\nFA+9qCX9VSu"));
        AppHost.waitFor(() -> otp.getText().length() == 6);
        assertEquals(code, otp.getText().toString());
        assertTrue(view(R.id.txtVerifyOTP).isEnabled());
    }

    /**
     * "+", the picker's code, then the number with one leading zero dropped; Firebase takes "+" and
     * 8 to 15 digits, so a 15-character number fits only behind "+1" with its zero dropped.
     */
    @Test
    public void numberBuiltFromPickerCodeWithLeadingZeroDropped() {
        ((EditText) view(R.id.txtMobileNumber)).setText("081234567890123");
        // +353 with the 14 digits left after the zero is dropped gives 17 digits, above the 15
        // accepted.
        pickCountry("353");
        assertEquals(null, send()); // +353 and 14 digits: too long, refused by Firebase
        assertEquals(activity.getString(R.string.strInvalidOTP), dialogMessage());
        // After that failure the edit icon is shown. Tapping it brings back the edit layout and
        // hides the others.
        assertTrue(shown(R.id.imgEditPhoneNumber));
        view(R.id.imgEditPhoneNumber).performClick();
        assertTrue(shown(R.id.relEditPhoneNumberLayout));
        assertFalse(shown(R.id.displayPhoneNumberLayout) || shown(R.id.relOtpLayout));
        // +1 followed by 14 digits is 15 digits, exactly the limit, so this time a code is sent.
        pickCountry("1");
        assertNotEquals(null, send());
        assertEquals("+1", ((TextView) view(R.id.lblCode)).getText().toString());
    }
}
