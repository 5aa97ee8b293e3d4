/*
 * Stand-in for the shrunk name of com.google.firebase.database.DatabaseError (Firebase Realtime
 * Database is not served here): a thin type over the real-named stand-in.
 */
package c.c.b.i;

import com.google.firebase.database.DatabaseError;

public class c_2 extends DatabaseError {

    c_2(DatabaseError error) {
        super(error.getMessage());
    }
}
