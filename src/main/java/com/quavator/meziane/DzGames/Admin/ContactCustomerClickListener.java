/*
 * Handles the row's contact button by showing a two-choice dialog. The phone choice goes to
 * CallPhoneClickListener and the notification choice opens a message dialog through
 * SendNotificationDialogListener. Both reach the row and the activity through this object's holder
 * and parent.
 */
package com.quavator.meziane.DzGames.Admin;

import android.app.AlertDialog;
import android.view.View;

import com.quavator.meziane.DzGames.holders.TransactionViewHolder;

class ContactCustomerClickListener implements View.OnClickListener {

    final TransactionViewHolder holder;
    final TransactionItemListener parent;

    ContactCustomerClickListener(TransactionItemListener parent, TransactionViewHolder holder) {

        this.parent =parent;
        this.holder=holder;

    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder builder=new AlertDialog.Builder(parent.activity);
        builder.setTitle("الاتصال بالزبون");
        builder.setNegativeButton("الاتصال بالهاتف", new CallPhoneClickListener(this));
        builder.setPositiveButton("ارسال اشعار", new SendNotificationDialogListener(this));
        builder.show();
    }
}
