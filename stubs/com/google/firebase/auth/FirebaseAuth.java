// Stand-in for Firebase Auth's FirebaseAuth (Firebase Auth is not served on Maven Central): signs in
// with a phone credential checked against the codes the PhoneAuthProvider stand-in sent, and answers
// with a real play-services Task.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Succeeds only when the credential's code is the code sent for its verification id. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        try {
            PhoneAuthProvider.consume(credential);
            source.setResult(new AuthResult());
        } catch (FirebaseAuthInvalidCredentialsException e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
