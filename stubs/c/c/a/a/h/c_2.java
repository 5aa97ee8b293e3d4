/*
 * Stand-in for the shrunk name of com.google.android.gms.tasks.OnCompleteListener: the app
 * implements a(task) with the shrunk Task g, the real listener method hands over to it.
 */
package c.c.a.a.h;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public interface c_2<TResult> extends OnCompleteListener<TResult> {

    /** onComplete */
    void a(g<TResult> task);

    @Override
    default void onComplete(Task<TResult> task) {
        a(task instanceof g ? (g<TResult>) task : new g<>(task));
    }
}
