/*
 * Shows a dialog with the row's receipt image, which Picasso loads from the URL in the
 * transactionImage field, with buttons to close it or to open the link elsewhere.
 */
package com.quavator.meziane.DzGames.Admin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.quavator.meziane.DzGames.holders.TransactionViewHolder;
import com.squareup.picasso.Picasso;

class ShowReceiptClickListener implements View.OnClickListener {
    final TransactionViewHolder holder;

    final TransactionItemListener parent;

    ShowReceiptClickListener(TransactionItemListener transactionItemListener, TransactionViewHolder transactionViewHolder) {
        this.parent = transactionItemListener;
        this.holder = transactionViewHolder;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.activity);
        builder.setTitle("وصل المعاملة");
        ImageView imageView = new ImageView(this.parent.activity);
        // Picasso loads asynchronously, so the dialog may appear before the image fills the view.
        Picasso.get().load(this.holder.transactionImage.getText().toString()).into(imageView);
        builder.setView(imageView);
        builder.setNegativeButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // OpenReceiptClickListener reads this listener's holder, so the opened link is the same
        // one shown here.
        builder.setPositiveButton("تحميل الوصل", new OpenReceiptClickListener(this));
        builder.show();
    }
}
