/*
 * Pulls a one-time code out of an SMS delivered by the SMS Retriever API and passes it to the
 * listener given at construction. onReceive filters in order: the action, the extras, a SUCCESS
 * status, the message text, then the first code match; failing any step ends silently.
 */
package com.melvalia.hop.driver.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever broadcast and hands the 6-digit code found in the message to the
 * listener. A timeout or a message without a code is ignored; the code can still be typed.
 */
public class MySMSBroadcastReceiver extends BroadcastReceiver {

    public interface OTPReceiveListener {
        void onOTPReceived(String otp);
    }

    /**
     * Six digits with no digit directly before or after them: "Code 482913." yields 482913, while
     * 1234567 gives no match.
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

    private OTPReceiveListener otpListener;

    public MySMSBroadcastReceiver(OTPReceiveListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
            return;
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // A timeout also arrives with this action, but with a non-SUCCESS status and no message.
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS)
            return;
        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (message == null)
            return;
        Matcher matcher = OTP_PATTERN.matcher(message);
        // Only the first match is passed on.
        if (matcher.find() && otpListener != null)
            otpListener.onOTPReceived(matcher.group());
    }
}
