/*
 * Stand-in for Firebase Authentication's AuthResult (see FirebaseAuth here).
 */
package com.google.firebase.auth;

public interface AuthResult {
}
