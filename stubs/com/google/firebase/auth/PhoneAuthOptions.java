// Stand-in for Firebase Auth's PhoneAuthOptions (Firebase Auth is not served on Maven Central): what
// PhoneAuthProvider.verifyPhoneNumber needs to send a code (number, callbacks, optional resend token).
package com.google.firebase.auth;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

public class PhoneAuthOptions {

    final String phoneNumber;
    final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;
    final PhoneAuthProvider.ForceResendingToken resendToken;

    private PhoneAuthOptions(Builder b) {
        this.phoneNumber = b.phoneNumber;
        this.callbacks = b.callbacks;
        this.resendToken = b.resendToken;
    }

    public static Builder newBuilder(FirebaseAuth auth) {
        return new Builder();
    }

    public static class Builder {
        private String phoneNumber;
        private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;
        private PhoneAuthProvider.ForceResendingToken resendToken;

        Builder() {
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        /** Accepted for the real API's automatic SMS retrieval; the stand-in retrieves nothing, so nothing times out. */
        public Builder setTimeout(Long timeout, TimeUnit unit) {
            return this;
        }

        /** Accepted for the real API's reCAPTCHA step, which the stand-in does not have. */
        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setCallbacks(PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /** The token from an earlier onCodeSent: the new code replaces the code sent then. */
        public Builder setForceResendingToken(PhoneAuthProvider.ForceResendingToken token) {
            this.resendToken = token;
            return this;
        }

        public PhoneAuthOptions build() {
            if (callbacks == null) {
                throw new NullPointerException("callbacks are required");
            }
            return new PhoneAuthOptions(this);
        }
    }
}
