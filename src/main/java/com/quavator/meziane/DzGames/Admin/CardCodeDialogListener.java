/*
 * Handles the send button of the card-code dialog for googleplay orders. An empty code reopens the
 * same dialog. Otherwise it shows progress, raises the notification count and stores the typed
 * code as the "image" child of the user's order under User Credit Order. On success,
 * CardCodeUploadCallback continues with the history copy.
 */
package com.quavator.meziane.DzGames.Admin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;

class CardCodeDialogListener implements DialogInterface.OnClickListener {

    final OrderActionClickListener orderAction;
    final EditText codeField;
    /**
     * The builder is kept so that an empty submission can show the same dialog again, with this
     * same listener on its button.
     */
    final AlertDialog.Builder builder;

    CardCodeDialogListener(OrderActionClickListener orderAction, EditText codeField, AlertDialog.Builder builder) {

        this.orderAction= orderAction;
        this.codeField= codeField;
        this.builder= builder;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only zero characters counts as empty, so a code of spaces is accepted.
        if(codeField.getText().toString().isEmpty())
        {
            // The field still sits in the dismissed dialog, and the new one adds it again.
            ((ViewGroup) codeField.getParent()).removeView(codeField);
            builder.show();
        }
        else
        {
            // The progress title and message match those of AcceptOrderClickListener, so both
            // accept paths look the same to the admin.
            orderAction.parent.activity.progressDialog.setTitle("قبول المعاملة");
            orderAction.parent.activity.progressDialog.setCanceledOnTouchOutside(false);
            orderAction.parent.activity.progressDialog.setMessage("جاري قبول المعاملة...");
            orderAction.parent.activity.progressDialog.show();

            // the user's current notification count is kept in the field's hint
            FirebaseDatabase.getInstance().getReference().child(
                    "notification count").child(orderAction.holder.userId.getText().toString()
            ).setValue(orderAction.holder.userId.
                    getHint().toString().isEmpty()? "1"
                    :String.valueOf(Integer.valueOf(
                    orderAction.holder.userId.
                            getHint().toString())+1));

            // Only the image child at User Credit Order/userId/key is replaced. The count write
            // above is not awaited, and a non-numeric hint throws before this line runs.
            FirebaseDatabase.getInstance().getReference().child("User Credit Order").child(orderAction.holder.userId.
                    getText().toString()).child(orderAction.holder.key.
                    getText().toString()).child("image").setValue(codeField.getText().toString()).addOnSuccessListener(
                    new CardCodeUploadCallback(this));

        }
    }
}
