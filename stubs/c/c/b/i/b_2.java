/*
 * Stand-in for the shrunk name of com.google.firebase.database.DataSnapshot (Firebase Realtime
 * Database is not served here): a thin type over the real-named stand-in.
 */
package c.c.b.i;

import com.google.firebase.database.DataSnapshot;

public class b_2 extends DataSnapshot {

    b_2(DataSnapshot snapshot) {
        super(snapshot);
    }

    /** child */
    public b_2 a(String path) {
        return new b_2(child(path));
    }

    /** hasChild */
    public boolean b(String path) {
        return hasChild(path);
    }

    /** getChildrenCount */
    public long b() {
        return getChildrenCount();
    }
}
