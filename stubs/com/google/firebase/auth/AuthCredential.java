/*
 * Stand-in for Firebase Authentication's AuthCredential (see FirebaseAuth here).
 */
package com.google.firebase.auth;

public abstract class AuthCredential {
}
