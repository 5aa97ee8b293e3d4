/*
 * Runs after the card code is stored. It records the order type and amount on the activity, builds
 * the order copy from the row's views and merges it into historyRef under the order key, then
 * hands off to CardCodeSavedCallback.
 */
package com.quavator.meziane.DzGames.Admin;


import com.google.android.gms.tasks.OnSuccessListener;

import java.util.HashMap;

class CardCodeUploadCallback implements OnSuccessListener<Void> {

    final CardCodeDialogListener codeDialog;

    CardCodeUploadCallback(CardCodeDialogListener codeDialog) {

        this.codeDialog= codeDialog;

    }

    @Override
    public void onSuccess(Void aVoid) {

        codeDialog.orderAction.parent.activity.orderType=codeDialog.orderAction.holder.transactionType.getText().toString();

        codeDialog.orderAction.parent.activity.orderAmount=codeDialog.orderAction.holder.amount.getText().toString();

        HashMap<String,Object> values=new HashMap<>();
        values.put("username",codeDialog.orderAction.holder.username.getText().toString());
        // "image" here comes from the row's transactionImage text, not from the card code just
        // written to the user's order.
        values.put("image",codeDialog.orderAction.holder.transactionImage.getText().toString());
        values.put("email",codeDialog.orderAction.holder.email.getText().toString());
        values.put("type",codeDialog.orderAction.holder.transactionType.getText().toString());
        values.put("euro_amount",codeDialog.orderAction.holder.amount.getText().toString());
        values.put("date_time",codeDialog.orderAction.holder.dateTime.getText().toString());

        // updateChildren merges these six fields and leaves any other children under that history
        // key as they are.
        codeDialog.orderAction.parent.activity.historyRef.child(codeDialog.orderAction.
                holder.key.getText().toString()).updateChildren(values).addOnSuccessListener(new CardCodeSavedCallback(this, values));
    }
}
