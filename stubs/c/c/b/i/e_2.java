/*
 * Stand-in for the shrunk name of com.google.firebase.database.DatabaseReference (Firebase
 * Realtime Database is not served here): a thin type over the real-named stand-in whose writes
 * hand back the shrunk Task c.c.a.a.h.g.
 */
package c.c.b.i;

import com.google.firebase.database.DatabaseReference;

import java.util.Map;

public class e_2 extends DatabaseReference {

    e_2(String path) {
        super(path);
    }

    /** child */
    public e_2 b(String path) {
        return new e_2(this.path + "/" + path);
    }

    /** setValue */
    @Override
    public c.c.a.a.h.g<Void> a(Object value) {
        return new c.c.a.a.h.g<>(setValue(value));
    }

    /** updateChildren: the keys not in the map stay as they are. */
    public c.c.a.a.h.g<Void> a(Map<String, Object> values) {
        return new c.c.a.a.h.g<>(updateChildren(values));
    }

    /** removeValue */
    public c.c.a.a.h.g<Void> e() {
        return new c.c.a.a.h.g<>(removeValue());
    }
}
