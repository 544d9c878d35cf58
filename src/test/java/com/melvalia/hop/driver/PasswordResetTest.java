/*
 * Robolectric tests of the forgotten-password flow, which runs from ForgetPassActivity through
 * OTPConfirmActivity and NewPasswordActivity back to LoginActivity, followed by a real sign-in.
 * Each screen is taken from the one before it with LoginActivityTest helpers, so the steps only
 * work in this order. The reset code is read from the backend's stored user record. A second test
 * drives NewPasswordActivity alone to check its failure messages.
 */
package com.melvalia.hop.driver;

import static com.melvalia.hop.driver.LoginActivityTest.alertMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melvalia.hop.driver.views.LoadingDialog;
import com.mukesh.OtpView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
    @Before
    public void setUp() {
        AppHost.startBackend();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend();
    }

    @Test
    public void forgotPasswordCodeAndNewPasswordLetDriverLogInWithIt() throws Exception {
        ForgetPassActivity forget = AppHost.launch(ForgetPassActivity.class, new Intent());
        ((EditText) forget.findViewById(R.id.txtEmail)).setText("driver@hop.example");
        // The next activity is fetched only after the loading dialog closes, once the request has
        // been answered.
        forget.findViewById(R.id.txtSendEmail).performClick();
        LoginActivityTest.waitForLoadingClosed();

        // The code the user receives fills the code boxes exactly; a wrong code is refused.
        Activity confirm = LoginActivityTest.waitForNextActivity();
        assertEquals(OTPConfirmActivity.class, confirm.getClass());
        // The code comes from the backend's record for the account, not from anything the app
        // shows.
        String code = AppHost.backend.user("driver@hop.example").get("ResetCode").getAsString();
        // The code goes to the e-mail address only; the screen that asks for it is not handed it.
        for (String key : confirm.getIntent().getExtras().keySet())
            assertNotEquals(code, confirm.getIntent().getExtras().get(key));
        String[] completed = {null};
        OtpView otp = confirm.findViewById(R.id.otp_view);
        otp.setOtpCompletionListener(entered -> completed[0] = entered);
        // This value always differs from the real code: "111111" when the code is "000000",
        // otherwise "000000".
        otp.setText(code.equals("000000") ? "111111" : "000000");
        confirm.findViewById(R.id.txtConfirm).performClick();
        // The loop waits until the newest alert is no longer the loading dialog, so alertMessage
        // reads the reply's message.
        AppHost.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof LoadingDialog));
        assertEquals(confirm.getString(R.string.str_recheck_otp), alertMessage());
        otp.setText(code);
        // Typing the full code must fire the completion listener with exactly that code, showing
        // the boxes neither pad nor trim it.
        assertEquals(code, completed[0]);
        confirm.findViewById(R.id.txtConfirm).performClick();

        Activity newPass = LoginActivityTest.waitForNextActivity();
        assertEquals(NewPasswordActivity.class, newPass.getClass());
        ((EditText) newPass.findViewById(R.id.txtNewPassword)).setText("fresh456");
        ((EditText) newPass.findViewById(R.id.txtConfirmPassword)).setText("fresh45");
        // The confirmation lacks the last character, so saving must be refused with
        // strPasswordNotMatch before any request is sent.
        newPass.findViewById(R.id.txtSave).performClick();
        assertEquals(newPass.getString(R.string.strPasswordNotMatch), alertMessage());
        ((EditText) newPass.findViewById(R.id.txtConfirmPassword)).setText("fresh456");
        newPass.findViewById(R.id.txtSave).performClick();

        Activity login = LoginActivityTest.waitForNextActivity();
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
        LoginActivityTest.waitForLoadingClosed();
        // Signing in with the new password and reaching MainActivity proves the server stored it.
        LoginActivityTest.signIn(login, "driver@hop.example", "fresh456");
        assertEquals(MainActivity.class.getName(), LoginActivityTest.waitForNext().getComponent().getClassName());
    }

    @Test
    public void newPasswordErrorStatusAndFailedRequestAreShown() {
        // The activity is launched directly with a UserId extra, skipping the earlier screens.
        NewPasswordActivity newPass = AppHost.launch(NewPasswordActivity.class, new Intent().putExtra("UserId", "u-1"));
        ((EditText) newPass.findViewById(R.id.txtNewPassword)).setText("fresh456");
        ((EditText) newPass.findViewById(R.id.txtConfirmPassword)).setText("fresh456");
        // This property is process-wide and is not restored here. tearDown stops the backend after
        // the test.
        System.setProperty("hop.api.base", AppHost.backend.baseUrl() + "/unavailable"); // every call answers 404
        newPass.findViewById(R.id.txtSave).performClick();
        AppHost.waitFor(() -> newPass.getString(R.string.strFailure).equals(alertMessage()));
        // Once the backend is stopped, the second save gets no connection at all, and the network
        // error replaces the failure message.
        AppHost.backend.stop(); // no reply at all
        newPass.findViewById(R.id.txtSave).performClick();
        AppHost.waitFor(() -> newPass.getString(R.string.netwrk_error).equals(alertMessage()));
        // Neither failure may start another activity.
        assertNull(AppHost.nextStarted());
    }
}
