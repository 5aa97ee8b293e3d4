/*
 * Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database is not
 * served here; see FirebaseDatabase). The in-memory tree never cancels a listener, so no error is
 * ever handed out.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    protected DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
