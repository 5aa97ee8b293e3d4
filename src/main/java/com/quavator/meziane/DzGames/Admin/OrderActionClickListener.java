/*
 * Handles the row's accept button and picks the flow by transaction type. A googleplay order gets
 * a dialog asking for a card code, handled by CardCodeDialogListener. Any other type gets a yes/no
 * confirmation whose yes starts AcceptOrderClickListener. The holder and parent fields are what
 * every later listener in both chains reads.
 */
package com.quavator.meziane.DzGames.Admin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.quavator.meziane.DzGames.holders.TransactionViewHolder;

class OrderActionClickListener implements View.OnClickListener {

    final TransactionViewHolder holder;
    final TransactionItemListener parent;

    OrderActionClickListener(TransactionItemListener parent, TransactionViewHolder holder) {

        this.parent=parent;
        this.holder=holder;

    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder builder;
        // This is an exact, case-sensitive match. Any other text, including different case or
        // extra spaces, takes the confirmation branch.
        if(holder.transactionType.getText().toString().equals("googleplay"))
        {
            builder=new AlertDialog.Builder(parent.activity);
            builder.setTitle("ارسال كود البطاقة");
            // A new field is made for each click. CardCodeDialogListener detaches it from its old
            // parent before showing the builder again.
            final EditText text=new EditText(parent.activity);
            text.setHint("كود البطاقة");
            builder.setView(text);
            builder.setPositiveButton("ارسال",
                    new CardCodeDialogListener(this,text,builder));

        }
        else
        {
            builder=new AlertDialog.Builder(parent.activity);
            builder.setTitle("قبول الطلب");
            builder.setMessage("هل قمت بارسال المبلغ ؟");
            builder.setPositiveButton("نعم",new AcceptOrderClickListener(this));
            builder.setNegativeButton("لا", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });

        }

        builder.show();

    }
}
