/*
 * Stand-in for the shrunk name of com.google.firebase.storage.UploadTask (Firebase Storage is not
 * served here): a thin type over the real-named stand-in; its snapshots are j.a_2.
 */
package c.c.b.m;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;

public class j extends UploadTask {

    j(Task<UploadTask.TaskSnapshot> task) {
        super(task);
    }

    /** addOnCompleteListener, for a listener of the shrunk snapshot type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public j a_7(c.c.a.a.h.c_2<a_2> listener) {
        addOnCompleteListener((OnCompleteListener) listener);
        return this;
    }

    /** The shrunk name of UploadTask.TaskSnapshot. */
    public static class a_2 extends UploadTask.TaskSnapshot {

        a_2() {
        }
    }
}
