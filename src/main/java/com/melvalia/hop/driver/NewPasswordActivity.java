/*
 * Lets a user set a new password after a reset code has been checked, then sends it to the server.
 * A click on the save button reads both fields and checks that neither is empty and that they
 * match. It then starts PasswordChangeTask, which sends the user id from the launching intent, the
 * new password and the reset code. The HTTP callbacks do not touch the screen directly. They post
 * numbered messages to messageHandler: 1 toasts and opens the login screen, 2 shows an alert, and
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
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.requestModel.ChangePassRequestModel;
import com.melvalia.hop.driver.responseModel.APIResponseModel;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.JsonUtils;
import com.melvalia.hop.driver.utils.NavigationUtils;
import com.melvalia.hop.driver.utils.UiMessages;
import com.melvalia.hop.driver.views.LoadingDialog;

import java.io.IOException;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import network.ApiClient;

import listeners.ActivityResultListener;

/**
 * Activity class for user to enter new password.
 */
public class NewPasswordActivity extends AppCompatActivity implements ActivityResultListener {

    private EditText passwordField, confirmPasswordField;
    /**
     * The two passwords are copied from the fields on each click and read later by
     * PasswordChangeTask, so the task sends whatever was entered at the last click; resetCode is
     * fixed for the life of the activity.
     */
    private String newPassword, confirmPassword, resetCode;
    private Activity activity;
    /**
     * The handler is built while the activity is constructed on the main thread, so it is bound to
     * the main looper. Messages sent from the HTTP callbacks are therefore handled on the UI
     * thread.
     */
    private final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Code 1 means the server answered with status 0, so the password was changed.
            if (msg.what == 1) {
                // Message from password change API response.
                Toast.makeText(activity, msg.getData().getString("message"), Toast.LENGTH_SHORT).show();
                // Opens the login screen and then finishes this one, so Back cannot return to a
                // reset form whose code has been used.
                NavigationUtils.navigate(activity, LoginActivity.class);
                finish();
            } else if (msg.what == 2) {
                // Message from password change API response.
                String message = msg.getData().getString("message");
                UiMessages.showAlertText(activity, message);
            } else if (msg.what == 3) {
                // The request failed before any reply.
                UiMessages.showNetworkError(activity);
            }
            // Returns true for every message, so codes other than 1, 2 and 3 are consumed and do
            // nothing.
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        activity = this;
        Intent intent = getIntent();
        // The "UserId" and "ResetCode" keys must match the extras that OTPConfirmActivity puts on
        // its intent, otherwise both values are null here.
        String userID = intent.getStringExtra("UserId");
        resetCode = intent.getStringExtra("ResetCode"); // the e-mailed code the user typed, checked by the server
        passwordField = findViewById(R.id.txtNewPassword);
        confirmPasswordField = findViewById(R.id.txtConfirmPassword);

        //Code for new password save button
        TextView btnNext = findViewById(R.id.txtSave);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPassword = passwordField.getText().toString(); // Entered new password
                confirmPassword = confirmPasswordField.getText().toString(); // Entered confirm password

                // Code to validate the new entered passwords and launch the password change API.
                if(TextUtils.isEmpty(newPassword)){
                    // Checks run in a fixed order and stop at the first failure: empty new
                    // password, then empty confirmation, then mismatch. For example "abc" and
                    // "abd" pass both empty checks and then fail the equality test.
                    UiMessages.showMessageAndFocus(activity, R.string.signup_err_password, passwordField);
                }else if(TextUtils.isEmpty(confirmPassword)){
                    UiMessages.showMessageAndFocus(activity, R.string.signup_err_confirm_password, confirmPasswordField);
                }else if(newPassword.equals(confirmPassword)){
                    // Without a network no task is started, so no loading dialog appears.
                    if(AutoUpdateHelper.isNetworkAvailable(activity)){
                        // A new task is created on every valid click, because an AsyncTask
                        // instance can be executed only once.
                        new PasswordChangeTask(userID).execute();
                    }else{
                        UiMessages.showNetworkError(activity);
                    }
                }else{
                    UiMessages.showMessageAndFocus(activity, R.string.strPasswordNotMatch, confirmPasswordField);
                }
            }
        });
    }

    /**
     * AsyncTask for password change API.
     */
    private class PasswordChangeTask extends AsyncTask<Void, Void, Void>
            implements DialogInterface.OnCancelListener {
        /**
         * Set in onPreExecute and dismissed by whichever callback finishes first, or by onCancel.
         */
        private LoadingDialog progressDialog;
        private String userId;
        private PasswordChangeTask(String userId){ this.userId = userId; }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The request model is built from the activity's fields at the moment the task
                // runs.
                ChangePassRequestModel changePassRequestModel = new ChangePassRequestModel(userId, newPassword, resetCode); // Model to be passed to API through POST
                String postRequestJson = new Gson().toJson(changePassRequestModel); // json for POST
                AutoUpdateHelper.logMessage("ChangePasswordJson : <redacted>"); // The json holds the password, so its content is not logged
                ApiClient.post("https://www.driverapp.example/api/userpod/ChangePassword", postRequestJson, new Callback() {

                    @Override
                    public void onResponse(Response response) throws IOException {

                        // The null check covers a callback that arrives when no dialog was
                        // created.
                        if(progressDialog != null){
                            progressDialog.dismiss();
                        }

                        // Only a successful HTTP status is parsed; any other status shows the
                        // generic failure text instead of a server message.
                        if (response.isSuccessful()) {
                            // The body can be read only once, so the same string is both logged
                            // and parsed.
                            String jsonResponse = response.body().string(); // Response from the API
                            AutoUpdateHelper.logMessage("ChangePassword response : " + jsonResponse); // Logs response to logcat.
                            APIResponseModel apiResponseModel = JsonUtils.fromAPIResponse(jsonResponse, UserModel.class); // Converts the json response into model

                            /**
                             * Makes a toast for successful password change or displays an alert dialog for not success.
                             */

                            if(apiResponseModel.getStatus() == 0) {
                                // Status 0 maps to message 1 (success) and status 1 maps to
                                // message 2 (alert). Any other status sends nothing, so the dialog
                                // closes and the form stays as it is.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.getData().putString("message", apiResponseModel.getMessage());
                                messageHandler.sendMessage(msg);
                            }else if(apiResponseModel.getStatus() == 1) {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.getData().putString("message", apiResponseModel.getMessage());
                                messageHandler.sendMessage(msg);
                            }
                        } else {
                            // The body of a failed response is never read, so it is closed here to
                            // release the connection.
                            response.body().close();
                            Message msg = new Message();
                            msg.what = 2;
                            msg.getData().putString("message", getString(R.string.strFailure));
                            messageHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(Request call, IOException e) {
                        if(progressDialog != null){
                            progressDialog.dismiss();
                        } // Dismiss loading animation when failed.

                        AutoUpdateHelper.logException(e); // Log exception.
                        // Message 3 is sent when the request fails before any HTTP response is
                        // received.
                        messageHandler.sendEmptyMessage(3);
                    }
                });
            }catch(Exception e){
                // An exception thrown while building or posting the request is only printed, and
                // no message reaches the handler.
                e.printStackTrace(); // To get the stack trace of the error.
            }

            return null;
        }



        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        public void onCancel(DialogInterface dialogInterface){
            // Cancelling the dialog also cancels the task.
            cancel(true);
            if(progressDialog != null)
                progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The task passes itself as the dialog's cancel listener, so onCancel runs when the
            // dialog is cancelled.
            progressDialog = LoadingDialog.show(activity, getString(R.string.please_wait), true, false, this);
        }
    }
}
