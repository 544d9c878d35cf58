/*
 * Checks the one-time reset code the user typed before letting them choose a new password. On a
 * click it trims the code and posts it with the user id from the intent to the verify endpoint.
 * The request reuses the password-change model with a null password. The response body is read on
 * the callback thread, and the outcome is then handled on the UI thread. Status 0 opens
 * NewPasswordActivity with the id and code and finishes this screen. Any other status asks the
 * user to recheck the code.
 */
package com.melvalia.hop.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mukesh.OtpView;
import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.requestModel.ChangePassRequestModel;
import com.melvalia.hop.driver.responseModel.APIResponseModel;
import com.melvalia.hop.driver.utils.JsonUtils;
import com.melvalia.hop.driver.utils.UiMessages;

import java.io.IOException;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import network.ApiClient;

public class OTPConfirmActivity extends AppCompatActivity {

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        activity = this;
        Intent intent = getIntent();
        // The key is "UserID" here; the calling screen must use exactly this spelling.
        String userID = intent.getStringExtra("UserID");

        OtpView otpView = findViewById(R.id.otp_view);

        TextView btnOTP = findViewById(R.id.txtConfirm);
        btnOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Leading and trailing spaces from the OTP view are removed before the code is
                    // sent and passed on.
                    String otp = otpView.getOTP().trim();
                    // The server checks the code; NewPasswordActivity sends it again with the new password.
                    ApiClient.post("https://www.backend.example/api/userpod/VerifyResetCode", new Gson().toJson(new ChangePassRequestModel(userID, null, otp)), new Callback() {
                        @Override
                        public void onResponse(final Response response) throws IOException {
                            // The body is read on the callback thread, because that read is I/O
                            // and must not run on the UI thread.
                            final String json = response.body().string();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A non-success HTTP status skips parsing and leaves
                                    // apiResponse null, so the user sees the generic failure text.
                                    APIResponseModel apiResponse = response.isSuccessful() ? JsonUtils.fromAPIResponse(json, UserModel.class) : null;
                                    if (apiResponse == null) {
                                        UiMessages.showText(activity, getString(R.string.strFailure));
                                    } else if (apiResponse.getStatus() == 0) {
                                        // Status 0 forwards the same user id and code, because the
                                        // server checks the code again when the new password is
                                        // submitted.
                                        Intent intent = new Intent(activity, NewPasswordActivity.class);
                                        intent.putExtra("UserId", userID);
                                        intent.putExtra("ResetCode", otp);
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        // Every non-zero status is treated as a wrong code.
                                        UiMessages.showMessage(activity, R.string.str_recheck_otp);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(Request request, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The request failed before any HTTP response arrived.
                                    UiMessages.showNetworkError(activity);
                                }
                            });
                        }
                    });
                }catch (Exception te){

                }


            }
        });
    }
}
