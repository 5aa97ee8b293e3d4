/*
 * Final step of sending a message notification. Once the notification is written, it dismisses the
 * progress dialog that SendNotificationClickListener showed and confirms with a toast.
 */
package com.quavator.meziane.DzGames.Admin;

import android.widget.Toast;
import com.google.android.gms.tasks.OnSuccessListener;


class MessageSentToast implements OnSuccessListener<Void> {

    final SendNotificationClickListener sendClick;

    MessageSentToast(SendNotificationClickListener sendClick) {

        this.sendClick=sendClick;
    }

    @Override
    public void onSuccess(Void aVoid) {

        sendClick.sendDialog.contact.parent.
                activity.progressDialog.dismiss();
        Toast.makeText(sendClick.sendDialog.contact.parent.
                activity, "تم الارسال", Toast.LENGTH_SHORT).show();

    }
}
