/*
 * Signs a user in from an email-and-password form and routes them by the server's reply. onCreate
 * shows any pending logout notices, then wires the sign-in, sign-up and forgot-password links.
 * Sign-in checks the email, then the password, and starts LoginTask only when the network is
 * available. LoginTask posts the credentials with a device token as JSON. Its OkHttp callback
 * either stores the user in SessionPreferences and navigates, or passes the server's message to
 * messageHandler to be shown on the main thread. The click listener writes email, password and
 * deviceId, and the task reads them, so they must be set before execute().
 */
package com.melvalia.hop.driver;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.requestModel.LoginRequestModel;
import com.melvalia.hop.driver.responseModel.APIResponseModel;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.EmailValidator;
import com.melvalia.hop.driver.utils.JsonUtils;
import com.melvalia.hop.driver.utils.NavigationUtils;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.melvalia.hop.driver.utils.UiMessages;
import com.melvalia.hop.driver.views.LoadingDialog;

import java.io.IOException;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import network.ApiClient;

import com.google.gson.Gson;

import listeners.ActivityResultListener;

public class LoginActivity extends AppCompatActivity  implements ActivityResultListener {

    private static final String TAG = LoginActivity.class.getSimpleName();

    private Activity activity;

    private String email, password;

    private String deviceId;

    public SessionPreferences session;

    private EditText emailInput, passwordInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        // The session must exist before the notice checks below, which read and then clear stored
        // messages.
        session = new SessionPreferences(this);
        AutoUpdateHelper.checkForUpdates(activity);

        if(!session.getLogoutMessage().equalsIgnoreCase("")){
            UiMessages.showText(activity,session.getLogoutMessage());
            // Clearing the notice after showing it means it appears once, not again when the
            // activity is recreated.
            session.setLogoutMessage("");
        }

        if(!session.getIdleLogoutMessage().equalsIgnoreCase("")){
            UiMessages.showText(activity,session.getIdleLogoutMessage());
            session.setIdleLogoutMessage("");
        }


        emailInput = findViewById(R.id.txtEmail);
        passwordInput = findViewById(R.id.txtPassword);
        TextView signin = findViewById(R.id.txtSignIn);
        TextView signup = findViewById(R.id.txtSignUp);
        TextView forgotPass = findViewById(R.id.txtForgotPassword);


        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = emailInput.getText().toString();
                password = passwordInput.getText().toString();
                // Checks run in order and stop at the first failure, so a bad email is reported
                // even if the password is also bad. Only the failing field gets focus.
                if (EmailValidator.isInvalidEmail(email)) {
                    UiMessages.showMessageAndFocus(activity, R.string.signup_err_email, emailInput);
                } else if (EmailValidator.isInvalidPassword(password)) {
                    UiMessages.showMessageAndFocus(activity, R.string.signup_err_password, passwordInput);
                } else {
                    if (AutoUpdateHelper.isNetworkAvailable(activity)) {
                        // The token is read on the main thread just before the task starts, so
                        // LoginTask sends the value current at this click.
                        deviceId = AutoUpdateHelper.getFcmToken(activity);
                        new LoginTask().execute();


                    } else {
                        UiMessages.showNetworkError(activity);
                    }
                }

            }
        });


        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.openActivity(activity, SignUpActivity.class);
            }
        });
        forgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               NavigationUtils.openActivity(activity,ForgetPassActivity.class);
            }
        });

    }


    /**
     * The handler is built in a field initializer while the activity is constructed on the main
     * thread, so handleMessage runs there. This lets the OkHttp callback, which runs on a
     * background thread, show alerts safely.
     */
    private final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Only what values 1 and 3 show an alert, both using the "message" string from the
                // bundle. Any other value is consumed silently, since the method always returns
                // true.
                case 1:
                case 3:
                    UiMessages.showAlertText(activity, message.getData().getString("message"));
                    break;
            }
            return true;
        }
    });


    /**
     * The task is the dialog's cancel listener, so dismissing the loading dialog by cancel also
     * cancels the task.
     */
    private class LoginTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {

        private LoadingDialog progressDialog;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                LoginRequestModel loginRequestModel = new LoginRequestModel(email, password,deviceId,true);
                Gson jsonSerializer = new Gson();
                String loginJson = jsonSerializer.toJson(loginRequestModel);

                String URL = "https://www.rideservice.example/api/userpod/loginV2";
                // doInBackground returns once ApiClient.post returns, so onPostExecute does not
                // mark the end of the request. The dialog is dismissed only inside onResponse or
                // onFailure.
                ApiClient.post(URL, loginJson, new Callback() {
                    @Override
                    public void onResponse(Response response) throws IOException {
                        // The null check covers a callback that arrives when onPreExecute did not
                        // assign a dialog.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // A non-2xx reply only dismisses the dialog and shows the user nothing.
                        if (response.isSuccessful()) {

                            // read response
                            String responseStr = response.body().string();

                            AutoUpdateHelper.logMessage("responseStr Json : "+responseStr);

                            // The reply is parsed with UserModel as the data type, which is why
                            // getData() can be cast to UserModel in the success branch.
                            APIResponseModel apiResponse = JsonUtils.fromAPIResponse(responseStr, UserModel.class);
                            if (apiResponse.getStatus() == 0) {
                                // save session
                                UserModel userModelObj = (UserModel) apiResponse.getData();
                                // Past an unverified driver, both branches store the user and mark the session logged in.
                                // Only a driver goes home with the task cleared; anyone else goes
                                // to driver sign-up with this screen left on the back stack.
                                if (userModelObj.isDriver() && !userModelObj.isVerified()) {
                                    // An unverified driver confirms the phone number first; VerifyOTPActivity then stores the user and logs in.
                                    startActivity(new Intent(activity, VerifyOTPActivity.class).putExtra("login_response", userModelObj));
                                } else if (userModelObj.isDriver()) {
                                    session.setUser(userModelObj);
                                    session.setLoggedIn(true);

                                    // send driver to home
                                    NavigationUtils.openActivityAndClearTask(activity, MainActivity.class);

                                } else {
                                    session.setUser((UserModel) apiResponse.getData());
                                    session.setLoggedIn(true);

                                    // send new driver to driver sign-up
                                    NavigationUtils.openActivity(activity, DriverSignUpActivity.class);
                                }
                            }else {
                                // Server status 3 and 1 map directly to Message.what 3 and 1. Any
                                // other nonzero status returns here, after the dialog is already
                                // dismissed, with no alert.
                                Message message;
                                if (apiResponse.getStatus() == 3) {
                                    message = new Message();
                                    message.what = 3;
                                }
                                else if (apiResponse.getStatus() == 1) {
                                    message = new Message();
                                    message.what = 1;
                                } else {
                                    return;
                                }
                                // getData() creates the message's Bundle on first use, so the
                                // server text travels with the message to handleMessage.
                                message.getData().putString("message", apiResponse.getMessage());
                                messageHandler.sendMessage(message);
                            }

                        }

                    }

                    @Override
                    public void onFailure(Request call, IOException e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // A transport failure is only logged, so the user sees the dialog close
                        // with no error text.
                        AutoUpdateHelper.logException(e);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            // cancel(true) asks to interrupt doInBackground. The dialog is dismissed here as well,
            // because a request already posted may still call back later.
            cancel(true);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the main thread before doInBackground runs, so the callbacks
            // normally find progressDialog set.
            this.progressDialog = LoadingDialog.show(activity, getString(R.string.please_wait), true, false, this);
        }
    }

}
