/*
 * Stand-in for Firebase's FirebaseException (see com.google.firebase.auth here).
 */
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
