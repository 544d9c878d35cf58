// Stand-in for Firebase Auth's PhoneAuthProvider (Firebase Auth is not served on Maven Central): a plain
// phone sign-in service kept in memory for the run. verifyPhoneNumber "sends" a fresh 6-digit code: the
// SMS text is kept (tests read it with PhoneAuthProvider.lastMessage()) and onCodeSent is called on the
// main thread. FirebaseAuth.signInWithCredential accepts only that code for that verification id.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PhoneAuthProvider {

    /** A code that went out: to which number, and the code itself. */
    static final class SentCode {
        final String phoneNumber;
        final String code;

        SentCode(String phoneNumber, String code) {
            this.phoneNumber = phoneNumber;
            this.code = code;
        }
    }

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, SentCode> pending = new HashMap<>();
    private static int nextId = 1;
    private static String lastMessage;

    private PhoneAuthProvider() {
    }

    /** The text of the last SMS the stand-in sent, e.g. "Your verification code is 123456", or null. */
    public static synchronized String lastMessage() {
        return lastMessage;
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        final OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        Handler main = new Handler(Looper.getMainLooper());
        final String number = options.phoneNumber;
        if (!isValidNumber(number)) {
            final FirebaseException error = new FirebaseAuthInvalidCredentialsException(
                    "The format of the phone number provided is incorrect: " + number);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(error);
                }
            });
            return;
        }
        final String verificationId;
        final ForceResendingToken token;
        synchronized (PhoneAuthProvider.class) {
            // A resend replaces the code sent under the token's verification id.
            if (options.resendToken != null) {
                pending.remove(options.resendToken.verificationId);
            }
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            verificationId = "verification-" + (nextId++);
            pending.put(verificationId, new SentCode(number, code));
            lastMessage = "Your verification code is " + code;
            token = new ForceResendingToken(verificationId);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, token);
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /**
     * Checks a credential against the codes sent. On a match the code is used up and the signed-in
     * number returned; otherwise the exception says what was wrong.
     */
    static synchronized String consume(PhoneAuthCredential credential) throws FirebaseAuthInvalidCredentialsException {
        SentCode sent = credential.verificationId == null ? null : pending.get(credential.verificationId);
        if (sent == null) {
            throw new FirebaseAuthInvalidCredentialsException("The verification id is invalid.");
        }
        if (!sent.code.equals(credential.smsCode)) {
            throw new FirebaseAuthInvalidCredentialsException("The SMS verification code is invalid.");
        }
        pending.remove(credential.verificationId);
        return sent.phoneNumber;
    }

    /** "+" then 8 to 15 digits (E.164). */
    private static boolean isValidNumber(String number) {
        return number != null && number.matches("\\+[0-9]{8,15}");
    }

    /** Handed out with onCodeSent; passing it back on a resend replaces that earlier code. */
    public static class ForceResendingToken {
        final String verificationId;

        ForceResendingToken(String verificationId) {
            this.verificationId = verificationId;
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public abstract void onCodeSent(String verificationId, ForceResendingToken token);
    }
}
