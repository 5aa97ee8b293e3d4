package com.quavator.meziane.DzGames.Admin;

import android.widget.Toast;

import c.c.a.a.h.c_2;
import c.c.a.a.h.g;

/**
 * Shows a toast only when the delete task succeeded. A failed delete gives the admin no message.
 */
class DeleteOrderCallback implements c_2<Void> {

    final NotifyUserCallback step;

    DeleteOrderCallback(NotifyUserCallback step) {

        this.step= step;
    }

    @Override
    public void a(g<Void> task) {

        // The activity is reached through six parent links in the chain of wrapping listeners.
        if(task.e())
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
