// Stand-in for Firebase Auth's AuthResult (Firebase Auth is not served on Maven Central): the outcome
// of a successful sign-in with the phone sign-in stand-in.
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
