/*
 * Stand-in for the shrunk name of com.google.firebase.storage.FirebaseStorage (Firebase Storage
 * is not served here): a thin type over the real-named stand-in.
 */
package c.c.b.m;

import com.google.firebase.storage.FirebaseStorage;

public class c_2 extends FirebaseStorage {

    private static final c_2 INSTANCE = new c_2();

    /** getInstance */
    public static c_2 e() {
        return INSTANCE;
    }

    /** getReference */
    public h d() {
        return new h("");
    }
}
