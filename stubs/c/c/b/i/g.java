/*
 * Stand-in for the shrunk name of com.google.firebase.database.FirebaseDatabase (Firebase
 * Realtime Database is not served here): a thin type over the real-named stand-in.
 */
package c.c.b.i;

import com.google.firebase.database.FirebaseDatabase;

public class g extends FirebaseDatabase {

    private static final g INSTANCE = new g();

    /** getInstance */
    public static g b() {
        return INSTANCE;
    }

    /** getReference() */
    public e_2 a() {
        return new e_2("");
    }
}
