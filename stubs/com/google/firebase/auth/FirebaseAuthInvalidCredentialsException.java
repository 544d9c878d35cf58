// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (Firebase Auth is not served on
// Maven Central). Raised by the phone sign-in stand-in for a malformed phone number, an unknown
// verification id or a wrong SMS code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
