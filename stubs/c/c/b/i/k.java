/*
 * Stand-in for the shrunk name of com.google.firebase.database.Query (Firebase Realtime Database
 * is not served here): a thin type over the real-named stand-in. The real-named DatabaseReference
 * extends it, so the shrunk reference e_2 is a k too.
 */
package c.c.b.i;

import com.google.firebase.database.Query;

public class k extends Query {

    protected k(String path, String orderBy) {
        super(path, orderBy);
    }

    @Override
    public k orderByChild(String path) {
        return new k(this.path, path);
    }

    /** keepSynced */
    public void a(boolean keepSynced) {
        keepSynced(keepSynced);
    }
}
