/*
 * Ends the non-paysera rejection chain by showing a short success toast on the activity.
 */
package com.quavator.meziane.DzGames.Admin;

import android.widget.Toast;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;


class ShowDeletedToastCallback implements OnCompleteListener<Void> {
    final NotifyOrderCallback parent;

    ShowDeletedToastCallback(NotifyOrderCallback notifyOrderCallback) {
        this.parent = notifyOrderCallback;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // A failed notification write shows nothing, and the earlier writes are not undone.
        if (task.isSuccessful()) {
            Toast.makeText(this.parent.parent.parent.parent.parent.parent.activity, "تم حذف الطلب بنجاح", 0).show();
        }
    }
}
