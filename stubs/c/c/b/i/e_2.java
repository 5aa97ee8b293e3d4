/*
 * Stand-in for the shrunk name of com.google.firebase.database.DatabaseReference (Firebase
 * Realtime Database is not served here): a thin type over the real-named stand-in.
 */
package c.c.b.i;

import com.google.android.gms.tasks.Task;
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
    public Task<Void> a(Object value) {
        return setValue(value);
    }

    /** updateChildren: the keys not in the map stay as they are. */
    public Task<Void> a(Map<String, Object> values) {
        return updateChildren(values);
    }

    /** removeValue */
    public Task<Void> e() {
        return removeValue();
    }
}
