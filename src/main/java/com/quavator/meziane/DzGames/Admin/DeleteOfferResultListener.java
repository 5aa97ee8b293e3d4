/*
 * Shows a success toast once a delete finishes, and nothing if it fails. It reaches the activity
 * through the delete listener and that listener's adapter.
 */
package com.quavator.meziane.DzGames.Admin;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class DeleteOfferResultListener implements OnCompleteListener<Void> {

    final DeleteOfferListener listener ;

    DeleteOfferResultListener(DeleteOfferListener listener) {
        this.listener = listener ;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()){
            Toast.makeText(
                    listener.adapter.activity, "تم حذف العرض بنجاح", Toast.LENGTH_SHORT).show();
        }
    }
}
