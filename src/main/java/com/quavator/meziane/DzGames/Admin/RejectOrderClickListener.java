/*
 * Asks the admin to confirm rejecting one row's order; the positive button starts the rejection
 * chain through RejectOrderDialogListener, and the negative button only closes the dialog.
 */
package com.quavator.meziane.DzGames.Admin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.quavator.meziane.DzGames.holders.TransactionViewHolder;

class RejectOrderClickListener implements View.OnClickListener {
    final TransactionItemListener parent;

    /**
     * The clicked row's holder; every later callback in the chain reads user id, key, type or
     * amount from it through parent links.
     */
    final TransactionViewHolder holder;

    RejectOrderClickListener(TransactionItemListener transactionItemListener, TransactionViewHolder transactionViewHolder) {
        this.parent = transactionItemListener;
        this.holder = transactionViewHolder;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.activity);
        builder.setTitle("رفض الطلب");
        builder.setMessage("هل تريد رفض الطلب او تحويله الى حجز ؟");
        builder.setPositiveButton("حذف الطلب", new RejectOrderDialogListener(this));
        builder.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
