/*
 * Shows a toast when the removal task succeeds; a failed task shows nothing. The activity is
 * reached by following six parent links up from the NotifyUserCallback step.
 */
package com.quavator.meziane.DzGames.Admin;

import android.widget.Toast;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;


class DeleteOrderCallback implements OnCompleteListener<Void> {

    final NotifyUserCallback step;

    DeleteOrderCallback(NotifyUserCallback step) {

        this.step= step;
    }

    @Override
    public void onComplete(Task<Void> task) {

        if(task.isSuccessful())
            Toast.makeText(step.
                            parent.
                    parent.
                            parent.
                    parent.
                            parent.
                    parent.activity, "تم حذف الطلب بنجاح",
                    Toast.LENGTH_SHORT).show();

    }

}
