/*
 * Stand-in for the shrunk name of com.google.android.gms.tasks.OnSuccessListener: the app
 * implements a(result), the real listener method hands over to it.
 */
package c.c.a.a.h;

import com.google.android.gms.tasks.OnSuccessListener;

public interface e_2<TResult> extends OnSuccessListener<TResult> {

    /** onSuccess */
    void a(TResult result);

    @Override
    default void onSuccess(TResult result) {
        a(result);
    }
}
