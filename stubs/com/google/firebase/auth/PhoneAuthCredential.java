// Stand-in for Firebase Auth's PhoneAuthCredential (Firebase Auth is not served on Maven Central):
// the pair (verification id from onCodeSent, SMS code typed by the user) that
// FirebaseAuth.signInWithCredential checks.
package com.google.firebase.auth;

public class PhoneAuthCredential {

    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
