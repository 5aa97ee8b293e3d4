/*
 * Opens the message dialog after the contact dialog's notification button. The text goes in an
 * EditText; send passes that field to SendNotificationClickListener, and cancel only dismisses.
 */
package com.quavator.meziane.DzGames.Admin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

class SendNotificationDialogListener implements DialogInterface.OnClickListener {

    final ContactCustomerClickListener contact;

    SendNotificationDialogListener(ContactCustomerClickListener contact) {

        this.contact=contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        AlertDialog.Builder builder=new AlertDialog.Builder(contact.parent.activity);
        builder.setTitle("ارسال اشعار للزبون");
        // A new field is made for each opening, so text from an earlier message dialog never
        // carries over.
        final EditText text=new EditText(contact.parent.activity);
        text.setHint("اكتب الرسالة");
        builder.setView(text);
        builder.setPositiveButton("ارسال ",new SendNotificationClickListener(this,text));
        builder.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.show();

    }
}
