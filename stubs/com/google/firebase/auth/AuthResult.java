package com.google.firebase.auth;

/*
 * Stand-in for com.google.firebase.auth.AuthResult (Firebase Auth is not served here; see
 * FirebaseAuth).
 */
public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
