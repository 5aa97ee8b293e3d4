/*
 * Opens the receipt link from the receipt dialog in an outside app.
 */
package com.quavator.meziane.DzGames.Admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenReceiptClickListener implements DialogInterface.OnClickListener {
    final ShowReceiptClickListener parent;

    OpenReceiptClickListener(ShowReceiptClickListener showReceiptClickListener) {
        this.parent = showReceiptClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The chooser makes the user pick a viewer each time; the URI is the row's
        // transactionImage text, the same one Picasso loaded.
        this.parent.parent.activity.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse(this.parent.holder.transactionImage.getText().toString())), "Choisir l'application"));
    }
}
