/*
 * Stand-in for the shrunk name of com.google.firebase.database.ValueEventListener (Firebase
 * Realtime Database is not served here): the app implements b(snapshot) and a(error), the real
 * listener methods hand over to them with the shrunk types.
 */
package c.c.b.i;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public interface n extends ValueEventListener {

    /** onDataChange */
    void b(b_2 snapshot);

    /** onCancelled */
    void a(c_2 error);

    @Override
    default void onDataChange(DataSnapshot snapshot) {
        b(snapshot instanceof b_2 ? (b_2) snapshot : new b_2(snapshot));
    }

    @Override
    default void onCancelled(DatabaseError error) {
        a(error instanceof c_2 ? (c_2) error : new c_2(error));
    }
}
