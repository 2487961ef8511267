/*
 * Stand-in for Firebase Authentication, a sign-in service that is not served here. Signing in with
 * a phone credential succeeds only with the code PhoneAuthProvider sent for that verification.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential instanceof PhoneAuthCredential && PhoneAuthProvider.matches((PhoneAuthCredential) credential)) {
            return new Task<>(null);
        }
        return new Task<>(new FirebaseException("The verification code is invalid"));
    }
}
