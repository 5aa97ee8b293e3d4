/*
 * Starts the database work for a rejected order: it bumps the user's notification count, records
 * the order's type and amount on the activity, copies the row into a map, and branches. For
 * paysera it first writes Total_amount and then goes to UpdateUserCreditCallback; other types
 * write the map under userRef by the row's key and go to RemoveOrderFallbackCallback.
 */
package com.quavator.meziane.DzGames.Admin;

import android.content.DialogInterface;

import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

class RejectOrderDialogListener implements DialogInterface.OnClickListener {
    final RejectOrderClickListener parent;

    RejectOrderDialogListener(RejectOrderClickListener rejectOrderClickListener) {
        this.parent = rejectOrderClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The user's current notification count is kept in the user id field's hint
        FirebaseDatabase.getInstance().getReference().child("notification count").child(this.parent.holder.userId.getText().toString()).setValue(this.parent.holder.userId.getHint().toString().isEmpty() ? "1" : String.valueOf(Integer.valueOf(this.parent.holder.userId.getHint().toString()).intValue() + 1));
        // Stored on the activity before any write, so the notification callbacks at the end of
        // either chain can read them.
        this.parent.parent.activity.transactionType = this.parent.holder.transactionType.getText().toString();
        this.parent.parent.activity.amount = this.parent.holder.amount.getText().toString();
        HashMap<String, Object> map = new HashMap();
        map.put("username", this.parent.holder.username.getText().toString());
        map.put("email", this.parent.holder.email.getText().toString());
        map.put("euro_amount", this.parent.holder.amount.getText().toString());
        map.put("image", this.parent.holder.transactionImage.getText().toString());
        map.put("date_time", this.parent.holder.dateTime.getText().toString());
        map.put("type", this.parent.holder.transactionType.getText().toString());
        if (this.parent.holder.transactionType.getText().toString().equals("paysera")) {
            this.parent.parent.activity.totalAmountRef.child("Total_amount").setValue(this.parent.holder.result.getText().toString()).addOnSuccessListener(new UpdateUserCreditCallback(this, map));
        } else {
            this.parent.parent.activity.userRef.child(this.parent.holder.key.getText().toString()).updateChildren(map).addOnSuccessListener(new RemoveOrderFallbackCallback(this));
        }
    }
}
