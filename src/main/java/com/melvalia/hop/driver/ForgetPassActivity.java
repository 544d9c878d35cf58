/*
 * Lets a user ask for a password reset code by e-mail. The send button trims and validates the
 * address and, when a network is present, runs ForgotPasswordTask, which posts the address as
 * JSON. The reply reaches messageHandler as a what code. Code 1 opens OTPConfirmActivity with the
 * returned user ID and e-mail, code 2 shows an alert with the server or failure message, and code
 * 3 shows a network error.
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
import com.melvalia.hop.driver.requestModel.ForgetPasswordRequestModel;
import com.melvalia.hop.driver.responseModel.APIResponseModel;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.EmailValidator;
import com.melvalia.hop.driver.utils.JsonUtils;
import com.melvalia.hop.driver.utils.UiMessages;
import com.melvalia.hop.driver.views.LoadingDialog;

import java.io.IOException;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import listeners.ActivityResultListener;
import network.ApiClient;

public class ForgetPassActivity extends AppCompatActivity implements ActivityResultListener {
    public Activity activity;
    private EditText emailField;
    /**
     * Written by the click handler and read by ForgotPasswordTask when it builds the request, so
     * it must be set before the task runs.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        activity = this;

        // Initialize Viewer
        emailField = findViewById(R.id.txtEmail);
        TextView sendEmailButton = findViewById(R.id.txtSendEmail);

        sendEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email = emailField.getText().toString().trim();

                // An invalid address is rejected before the network is checked, and the message
                // focuses the e-mail field.
                if (!EmailValidator.isValid(email)) {
                    UiMessages.showMessageAndFocus(activity, R.string.forget_pass_err_email, emailField);
                    return;
                }

                if (AutoUpdateHelper.isNetworkAvailable(activity)) {
                    new ForgotPasswordTask().execute();
                } else {
                    UiMessages.showNetworkError(ForgetPassActivity.this);
                }
            }
        });
    }

    /**
     * Created during construction on the main thread, so UI work requested from the HTTP callbacks
     * runs here.
     */
    private final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        Intent OTPIntent = new Intent(activity, OTPConfirmActivity.class);
                        // The extras carry the user ID and e-mail from the server reply, not the
                        // typed text, so the OTP screen receives the account the server matched.
                        OTPIntent.putExtra("Email", msg.getData().getString("Email"));
                        OTPIntent.putExtra("UserID", msg.getData().getString("UserID"));

                        startActivity(OTPIntent);
                    } catch (Exception e) {

                    }
                    break;
                case 2:
                    UiMessages.showAlertText(activity, msg.getData().getString("message"));
                    break;
                case 3:
                    UiMessages.showNetworkError(activity);
                    break;
            }
            return true;
        }
    });

    /**
     * Requests a password reset code for the entered e-mail address.
     */
    private class ForgotPasswordTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {

        /**
         * Created in onPreExecute and dismissed by either callback or by onCancel.
         */
        private LoadingDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The request body holds only the e-mail address.
                ForgetPasswordRequestModel passwordRequestModel = new ForgetPasswordRequestModel(email);

                Gson parser = new Gson();
                String json = parser.toJson(passwordRequestModel);
                AutoUpdateHelper.logMessage("ForgetPassword Json : " + json);
                ApiClient.post("https://www.backend.example/api/userpod/ForgotPassword", json, new Callback() {
                    @Override
                    public void onResponse(Response response) throws IOException {
                        // Dismissed first, so the dialog closes whatever the outcome.
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            final String responseStr = response.body().string();
                            AutoUpdateHelper.logMessage("ForgetPassword Response received");
                            APIResponseModel<UserModel> apiResponse = JsonUtils.fromAPIResponse(responseStr, UserModel.class);

                            // Status 0 means a code was sent and data holds the user; status 1
                            // carries an error message. Any other status sends nothing to the
                            // handler, so the user sees only the dialog close.
                            if (apiResponse.getStatus() == 0) {
                                Message m;
                                m = new Message();
                                m.what = 1;
                                m.getData().putString("UserID", apiResponse.getData().getID());
                                m.getData().putString("Email", apiResponse.getData().getEmail());
                                messageHandler.sendMessage(m);
                            } else if (apiResponse.getStatus() == 1) {
                                Message m;
                                m = new Message();
                                m.what = 2;
                                m.getData().putString("message", apiResponse.getMessage());
                                messageHandler.sendMessage(m);
                            }
                        } else {
                            // A non-success HTTP reply closes the body unread and reports the
                            // generic failure string through code 2.
                            response.body().close();
                            Message m = new Message();
                            m.what = 2;
                            m.getData().putString("message", getString(R.string.strFailure));
                            messageHandler.sendMessage(m);
                        }
                    }

                    @Override
                    public void onFailure(Request call, IOException e) {
                        progressDialog.dismiss();
                        // A transport failure is logged and mapped to code 3, the network error.
                        AutoUpdateHelper.logException(e);
                        messageHandler.sendEmptyMessage(3);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Always returns null; the result arrives through the Callback passed to
            // ApiClient.post.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This task is passed as the cancel listener, so cancelling the dialog reaches
            // onCancel.
            progressDialog = LoadingDialog.show(activity, getString(R.string.please_wait), true, false, this);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Marks the task as cancelled and closes the dialog; the Callback already handed to
            // ApiClient is not removed by this.
            this.cancel(true);
            progressDialog.dismiss();
        }
    }
}
