package com.quavator.meziane.DzGames.Admin;

import android.widget.Toast;

import c.c.a.a.h.c_2;
import c.c.a.a.h.g;

/**
 * Shows the success toast only when the notification write succeeded. A failure ends the chain
 * with no message.
 */
class ShowDeletedToastCallback implements c_2<Void> {
    final NotifyOrderCallback parent;

    ShowDeletedToastCallback(NotifyOrderCallback notifyOrderCallback) {
        this.parent = notifyOrderCallback;
    }

    @Override
    public void a(g<Void> task) {
        if (task.e()) {
            Toast.makeText(this.parent.parent.parent.parent.parent.parent.activity, "تم حذف الطلب بنجاح", 0).show();
        }
    }
}
