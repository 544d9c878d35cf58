/*
 * Verifies the driver's phone number before the session is marked logged in. The user from the
 * intent fills the views; submitting a number first asks the server to validate it, then starts
 * Firebase phone verification, whose callbacks keep the verification ID and resend token and start
 * a resend countdown. A typed code, or one filled in by the SMS receiver, becomes a credential for
 * Firebase sign-in; on success the server is told the number is verified, the user is saved to the
 * session and MainActivity opens. Failed verification or sign-in ends in onVerificationFailed,
 * which clears the code and offers a resend.
 */
package com.melvalia.hop.driver;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.mukesh.OtpView;
import com.melvalia.hop.driver.broadcast.MySMSBroadcastReceiver;
import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.requestModel.UpdateUserVerificationRequest;
import com.melvalia.hop.driver.requestModel.ValidateMobileNumberRequest;
import com.melvalia.hop.driver.responseModel.APIResponseModel;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.CountDownTimerView;
import com.melvalia.hop.driver.utils.NavigationUtils;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.melvalia.hop.driver.utils.UiMessages;
import com.melvalia.hop.driver.views.LoadingDialog;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import network.ApiClient2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyOTPActivity extends AppCompatActivity implements View.OnClickListener, listeners.ActivityResultListener, DialogInterface.OnCancelListener {

    /**
     * Bundle key under which verifyInProgress survives activity recreation through
     * onSaveInstanceState and onRestoreInstanceState.
     */
    private static final String verifyInProgressKey = "key_verify_in_progress";
    SessionPreferences session;
    TextView mobileNumberLabel, countryCodeLabel, verifyButton, resendButton, sendOtpButton, titleLabel;
    LinearLayout displayPhoneLayout;
    RelativeLayout editPhoneLayout, otpLayout;
    OtpView otpView;
    EditText mobileNumberInput;
    UserModel user;
    CountryCodePicker countryCodePicker;
    ImageView editPhoneButton;
    private CountDownTimerView timerView;
    private FirebaseAuth firebaseAuth;
    private LoadingDialog loadingDialog;
    /**
     * Set in onCodeSent and passed to resendOtp, so a resend is tied to the earlier request for
     * the same number.
     */
    private PhoneAuthProvider.ForceResendingToken resendToken;
    private MySMSBroadcastReceiver smsReceiver;
    /**
     * Set in onCodeSent; verifyOtpCode pairs it with the typed code, so manual verification
     * depends on a code having been sent first.
     */
    private String verificationId;
    private boolean verifyInProgress = false;
    /**
     * Country code without the plus sign, e.g. "44", and the local number; both build the E.164
     * string sent to Firebase and are saved on the user after success.
     */
    String mobileNumber = "", countryCode = "";
    /**
     * Alias of this activity, used as the Context inside the anonymous callbacks below.
     */
    Activity activity = this;
    /**
     * Firebase reports the outcome of each verifyPhoneNumber request here; they are bound to this
     * activity through setActivity in the request options.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            Toast.makeText(activity, "Code sent", Toast.LENGTH_LONG).show();
            // Kept for verifyOtpCode and resendOtp; the edit button is then hidden so the number
            // cannot change while this code is pending, and the resend countdown starts.
            verificationId = s;
            resendToken = forceResendingToken;
            editPhoneButton.setVisibility(View.GONE);
            startResendTimer();
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // Firebase verified the number without a typed code, through instant verification or
            // SMS auto-retrieval, so the credential goes straight to sign-in.
            verifyInProgress = false;

            signInWithCredential(phoneAuthCredential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            verifyInProgress = false;
            // Every failure resets the UI: an invalid number or code, too many requests, or any
            // other error such as no network.
            if (e instanceof com.google.firebase.auth.FirebaseAuthInvalidCredentialsException) {

                VerifyOTPActivity.this.onVerificationFailed();

            } else if (e instanceof FirebaseTooManyRequestsException) {
                VerifyOTPActivity.this.onVerificationFailed();
            } else {
                VerifyOTPActivity.this.onVerificationFailed();
            }
        }
    };

    /**
     * Does nothing when no receiver is held; clearing the field lets registerSmsReceiver create a
     * new one, and unregister errors are logged rather than thrown.
     */
    private void unregisterSmsReceiver() {
        try {
            if (smsReceiver != null) {
                activity.unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }
        } catch (Exception ex) {
            AutoUpdateHelper.logException(ex);
        }
    }

    /**
     * The label shows the code with a plus while countryCode keeps it without, for building the
     * E.164 number; the server check in validateMobileNumber must pass before any SMS is sent.
     */
    private void submitPhoneNumber() {
        mobileNumberLabel.setText(mobileNumberInput.getText().toString());
        countryCode = countryCodePicker.getSelectedCountryCode();
        countryCodeLabel.setText(countryCodePicker.getSelectedCountryCodeWithPlus());
        mobileNumber = mobileNumberLabel.getText().toString();
        validateMobileNumber();
    }

    /**
     * Builds a credential from the stored verificationId and the typed code; it then goes through
     * signInWithCredential just like an auto-verified one.
     */
    private void verifyOtpCode(String otpCode) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otpCode);
        signInWithCredential(credential);
    }

    private void startResendTimer() {
        resendButton.setVisibility(View.GONE);
        timerView.setVisibility(View.VISIBLE);
        // 61000 ms is one second past the 60 s Firebase timeout set in the request options, so
        // resend appears only after that window has closed.
        timerView.setTime(61000);
        timerView.setOnTimerListener(new CountDownTimerView.TimerListener() {
            @Override
            public void onTick(long millis) {

            }

            @Override
            public void onStop(long millis) {

            }

            @Override
            public void onFinish() {
                // Swaps the finished countdown for the resend button.
                timerView.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
            }
        });
        timerView.start();
    }

    /**
     * Lets the user change the number: only the edit layout stays visible, with the number display
     * and OTP entry hidden.
     */
    private void showEditPhoneLayout() {

        displayPhoneLayout.setVisibility(View.GONE);
        editPhoneLayout.setVisibility(View.VISIBLE);
        otpLayout.setVisibility(View.GONE);
    }

    /**
     * Same request as sendVerificationCode plus the token from onCodeSent, which has Firebase send
     * a new SMS for the earlier request; results arrive in the same callbacks.
     */
    private void resendOtp(String phoneNumber, PhoneAuthProvider.ForceResendingToken token) {
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(firebaseAuth)
                        .setPhoneNumber(phoneNumber)
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setActivity(activity)
                        .setCallbacks(callbacks)
                        .setForceResendingToken(token)
                        .build();

        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    /**
     * Starts Firebase phone verification for an E.164 number such as "+447700900123" with a 60 s
     * timeout; the callbacks report code sent, auto-completion or failure.
     */
    private void sendVerificationCode(String phoneNumber) {

        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(firebaseAuth)
                        .setPhoneNumber(phoneNumber)
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setActivity(activity)
                        .setCallbacks(callbacks)
                        .build();

        PhoneAuthProvider.verifyPhoneNumber(options);

    }

    private void startSmsRetriever() {

        // Asks Play services to listen for an SMS meant for this app; a match arrives as the
        // SMS_RETRIEVED broadcast registered in registerSmsReceiver, and success or failure here
        // is only logged.
        Task<Void> task = SmsRetriever.getClient(activity).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
                AutoUpdateHelper.logMessage("Successfully started retriever, expect broadcast intent");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Failed to start retriever, inspect Exception for more details
                AutoUpdateHelper.logMessage("Failed to start retriever, inspect Exception for more details");
            }
        });
    }

    /**
     * Firebase sign-in is the actual check of the code; the server is told the number is verified
     * only when it succeeds, otherwise the UI resets for a retry.
     */
    private void signInWithCredential(PhoneAuthCredential credential) {
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            updateUserVerification();

                        } else {
                            onVerificationFailed();

                        }
                    }
                });
    }

    private void registerSmsReceiver() {

        try {

            // Unregistering first keeps repeated calls, from onCreate and from every resend, from
            // leaving an earlier receiver registered next to the new one.
            unregisterSmsReceiver();

            if (smsReceiver == null) {
                smsReceiver = new MySMSBroadcastReceiver(new MySMSBroadcastReceiver.OTPReceiveListener() {
                    @Override
                    public void onOTPReceived(String otp) {
                        // Writes the code taken from the SMS into the OTP view, the same field the
                        // user types into.
                        otpView.setText(otp);
                    }
                });
            }

            // Set to auto verify.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            // The receiver is registered before the retriever starts so the broadcast has a
            // listener; any error is only logged, and the code can still be typed by hand.
            activity.registerReceiver(smsReceiver, intentFilter);

            // start the SMS retriever for auto verify
            startSmsRetriever();
        } catch (Exception exp) {
            AutoUpdateHelper.logException(exp);
        }
    }

    /**
     * Reports the verified number to the server; on status 0 it stores the updated user as logged
     * in and opens MainActivity, and any other status shows the server message.
     */
    public void updateUserVerification() {

        loadingDialog = LoadingDialog.show(activity, activity.getString(R.string.please_wait), true, false, this);

        UpdateUserVerificationRequest req;

        // If the typed number differs from the one on the user record, the new number and country
        // code go with the request; otherwise only the user ID and verified flag are sent.
        if (!mobileNumberInput.getText().toString().equals(user.getMobile()))
            req = new UpdateUserVerificationRequest(user.getID(), true, mobileNumber, countryCode);
        else
            req = new UpdateUserVerificationRequest(user.getID(), true);

        String requestJSON = new Gson().toJson(req);

        AutoUpdateHelper.logMessage("Request UpdateUserVerification JSON : " + requestJSON);

        final Call<APIResponseModel> request = ApiClient2.apiService.updateUserVerification(req);


        request.enqueue(new Callback<APIResponseModel>() {
            @Override
            public void onFailure(Call<APIResponseModel> call, Throwable t) {

                if (loadingDialog != null) {
                    loadingDialog.hide();
                }

                UiMessages.showText(activity, activity.getString(R.string.strFailure));
            }

            @Override
            public void onResponse(Call<APIResponseModel> call, Response<APIResponseModel> response) {

                APIResponseModel apiResponse = response.body();
                if (apiResponse == null) { // an error status or an empty body: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                String responseJSON = new Gson().toJson(apiResponse);

                AutoUpdateHelper.logMessage("Response UpdateUserVerification : " + responseJSON);

                if (loadingDialog != null) {
                    loadingDialog.hide();
                }

                // Status 0 means success; the number and code are set on the user before it is
                // saved and the session marked logged in, so the next screen reads the verified
                // values.
                if (apiResponse.getStatus() == 0) {
                    user.setMobile(mobileNumber);
                    user.setCountryCode(countryCode);
                    session.setUser(user);
                    session.setLoggedIn(true);

                    NavigationUtils.navigateTo(activity, MainActivity.class);
                } else {
                    UiMessages.showText(activity, apiResponse.getMessage());
                }

            }
        });
    }

    /**
     * Server check of the number for this user, run before any SMS is sent; on status 0 the screen
     * switches from editing to showing the number and the OTP entry, and Firebase verification
     * starts.
     */
    public void validateMobileNumber() {

        loadingDialog = LoadingDialog.show(activity, activity.getString(R.string.please_wait), true, false, this);

        ValidateMobileNumberRequest req = new ValidateMobileNumberRequest(user.getID(), mobileNumber);

        String requestJSON = new Gson().toJson(req);

        AutoUpdateHelper.logMessage("Request validateMobileNumber JSON : " + requestJSON);

        final Call<APIResponseModel> request = ApiClient2.apiService.validateMobileNumber(req);

        request.enqueue(new Callback<APIResponseModel>() {
            @Override
            public void onFailure(Call<APIResponseModel> call, Throwable t) {

                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                UiMessages.showText(activity, activity.getString(R.string.strFailure));

            }

            @Override
            public void onResponse(Call<APIResponseModel> call, Response<APIResponseModel> response) {

                APIResponseModel apiResponse = response.body();
                if (apiResponse == null) { // an error status or an empty body: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                String responseJSON = new Gson().toJson(apiResponse);

                AutoUpdateHelper.logMessage("Response validateMobileNumber JSON: " + responseJSON);

                if (loadingDialog != null) {
                    loadingDialog.hide();
                }

                if (apiResponse.getStatus() == 0) {
                    displayPhoneLayout.setVisibility(View.VISIBLE);
                    otpLayout.setVisibility(View.VISIBLE);
                    editPhoneLayout.setVisibility(View.GONE);
                    // Builds E.164 by dropping one leading zero: code "44" and number
                    // "07700900123" give "+447700900123"; a number without a leading zero is
                    // appended unchanged.
                    sendVerificationCode("+" + countryCode + (mobileNumber.startsWith("0") ? mobileNumber.replaceFirst("0", "") : mobileNumber));
                } else {
                    UiMessages.showText(
                            activity,
                            apiResponse.getMessage()
                    );
                }

            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the loading dialog dismisses it; the pending network call is not cancelled,
        // so its callback still runs afterwards.
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // All four buttons share this handler, and the view ID picks the action.
        switch (v.getId()) {
            case R.id.txtVerifyOTP:
                verifyOtpCode(otpView.getText().toString());
                break;
            case R.id.txtSendOTP:
                submitPhoneNumber();
                break;
            case R.id.txtResendOTP:
                // The receiver is re-registered and the old code cleared before the new SMS is
                // requested, so the field is empty for the incoming code.
                registerSmsReceiver();
                otpView.setText("");
                // Same E.164 conversion as in validateMobileNumber, with the resend token from the
                // last onCodeSent.
                resendOtp("+" + countryCode + (mobileNumber.startsWith("0") ? mobileNumber.replaceFirst("0", "") : mobileNumber), resendToken);
                break;
            case R.id.imgEditPhoneNumber:
                showEditPhoneLayout();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);

        session = new SessionPreferences(activity);

        // Restores verifyInProgress already during onCreate; the framework calls
        // onRestoreInstanceState again after onStart, reading the same value.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        firebaseAuth = FirebaseAuth.getInstance();

        // The user must be loaded and the views found before bindUserDetails and setupListeners
        // use them.
        loadUserFromIntent();
        findViews();
        bindUserDetails();
        setupListeners();

        // The SMS listener starts on entry, so a code that arrives later can be filled in
        // automatically.
        registerSmsReceiver();


        // Verify is enabled only when the OTP view reports a complete code; the watcher in
        // setupListeners turns it off again below 6 characters.
        otpView.setOtpCompletionListener(new com.mukesh.OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String s) {
                verifyButton.setEnabled(true);
            }
        });

        mobileNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // More than 7 characters enables sending: an 8-digit number enables it, 7 digits
                // disable it.
                if (s.length() > 7) {
                    sendOtpButton.setEnabled(true);
                } else {
                    sendOtpButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from stopping the timer is printed and swallowed, so the SMS receiver is
        // still unregistered.
        try {
            timerView.stop();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        unregisterSmsReceiver();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.verifyInProgress = savedInstanceState.getBoolean(verifyInProgressKey);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(verifyInProgressKey, verifyInProgress);
    }


    /**
     * Expects the user record in the intent extra "login_response"; bindUserDetails and both
     * server calls read from it.
     */
    public void loadUserFromIntent() {

        user = (UserModel) getIntent().getSerializableExtra("login_response");
    }

    public void setupListeners() {
        verifyButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        editPhoneButton.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);


        otpView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only disables: going below 6 characters, e.g. after deleting a digit, turns
                // verify off until the completion listener turns it back on.
                if (s.length() < 6)
                    verifyButton.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Fills the screen from the user record; a saved country code preselects the picker, and a
     * saved number fills the input and enables sending.
     */
    public void bindUserDetails() {

        try {

            titleLabel.setText(Html.fromHtml("<b>Hi " + user.getFirstName() + ",</b> please verify phone number with Zentaxi!"));

            resendButton.setVisibility(View.GONE);
            timerView.setVisibility(View.GONE);

            boolean mobileNumberisEmpty = TextUtils.isEmpty(user.getMobile());
            boolean countryCodeisEmpty = TextUtils.isEmpty(user.getCountryCode());


            if (!countryCodeisEmpty) {
                // parseInt throws on a non-numeric code; the catch below logs it, and the rest of
                // the binding is skipped.
                countryCodePicker.setCountryForPhoneCode(Integer.parseInt(user.getCountryCode()));
            }

            if (!mobileNumberisEmpty) {
                sendOtpButton.setEnabled(true);
                mobileNumberInput.setText(user.getMobile());
            }
            // Without both a number and a country code the user must enter them, so only the edit
            // layout is shown; otherwise the layouts stay as the layout file sets them.
            if (mobileNumberisEmpty || countryCodeisEmpty) {
                editPhoneLayout.setVisibility(View.VISIBLE);
                displayPhoneLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.GONE);
            } else {
                mobileNumberLabel.setText(user.getMobile());

                // countryCode is read from the code label's current text and put in front of the
                // saved number; submitPhoneNumber later overwrites both from the inputs.
                countryCode = countryCodeLabel.getText().toString();
                mobileNumber = countryCode + user.getMobile();
            }
        } catch (Exception exp) {
            AutoUpdateHelper.logException(exp);
        }
    }

    /**
     * Must run before any method that uses these view fields, including bindUserDetails,
     * setupListeners and the listeners set in onCreate.
     */
    public void findViews() {
        displayPhoneLayout = findViewById(R.id.displayPhoneNumberLayout);
        editPhoneLayout = findViewById(R.id.relEditPhoneNumberLayout);
        otpLayout = findViewById(R.id.relOtpLayout);

        timerView = findViewById(R.id.timerView);
        verifyButton = findViewById(R.id.txtVerifyOTP);
        otpView = findViewById(R.id.OtpView);
        resendButton = findViewById(R.id.txtResendOTP);
        mobileNumberLabel = findViewById(R.id.lblMobileNo);
        mobileNumberInput = findViewById(R.id.txtMobileNumber);
        countryCodeLabel = findViewById(R.id.lblCode);
        editPhoneButton = findViewById(R.id.imgEditPhoneNumber);
        sendOtpButton = findViewById(R.id.txtSendOTP);
        countryCodePicker = findViewById(R.id.countryCodePicker);
        titleLabel = findViewById(R.id.lblTitle);
    }

    /**
     * Shared end of failed verification or sign-in: shows the invalid-code message, clears the
     * code, disables verify and stops the countdown so resend is available at once.
     */
    public void onVerificationFailed() {
        UiMessages.showText(activity, getString(R.string.strInvalidOTP));

        otpView.setText("");
        verifyButton.setEnabled(false);
        timerView.stop();
        timerView.setVisibility(View.GONE);
        resendButton.setVisibility(View.VISIBLE);
    }
}
