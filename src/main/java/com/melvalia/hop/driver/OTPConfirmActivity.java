package com.melvalia.hop.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mukesh.OtpView;
import com.melvalia.hop.driver.utils.UiMessages;

public class OTPConfirmActivity extends AppCompatActivity {

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        activity = this;
        Intent intent = getIntent();
        String otp = intent.getStringExtra("OTP");
        String userID = intent.getStringExtra("UserID");

        OtpView otpView = findViewById(R.id.otp_view);

        TextView btnOTP = findViewById(R.id.txtConfirm);
        btnOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(otp.equalsIgnoreCase(otpView.getOTP().trim())) {
                        Intent intent = new Intent(activity, NewPasswordActivity.class);
                        intent.putExtra("UserId", userID);
                        startActivity(intent);
                        finish();
                    }else{
                        UiMessages.showMessage(activity, R.string.str_recheck_otp);
                    }
                }catch (Exception te){

                }


            }
        });
    }
}
