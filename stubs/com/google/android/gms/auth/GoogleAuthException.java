// Stand-in for Google Play services' GoogleAuthException (the local sign-in never throws it).
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
