package com.google.firebase.database;

/*
 * Stand-in for com.google.firebase.database.DatabaseException (Firebase Realtime Database is not
 * served here; see FirebaseDatabase).
 */
public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
