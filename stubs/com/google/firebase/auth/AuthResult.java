// Stand-in for Firebase Auth's AuthResult (Firebase Auth is not served on Maven Central): the outcome
// of a successful sign-in with the phone sign-in stand-in. It records which number was signed in.
package com.google.firebase.auth;

public class AuthResult {

    private final String phoneNumber;

    AuthResult(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "AuthResult{phoneNumber=" + phoneNumber + "}";
    }
}
