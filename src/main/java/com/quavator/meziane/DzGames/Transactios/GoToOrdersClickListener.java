/*
 * Handles the success dialog's positive button by opening HomeMainActivity with an orders extra
 * and closing the payment screen.
 */
package com.quavator.meziane.DzGames.Transactios;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavator.meziane.DzGames.HomeMainActivity;

/**
 * Opens the user's orders when the user presses the success dialog's positive button
 */
    class GoToOrdersClickListener implements DialogInterface.OnClickListener {

        final OrderPlacedListener   orderPlacedListener;
        GoToOrdersClickListener(OrderPlacedListener orderPlacedListener){
            this.orderPlacedListener = orderPlacedListener;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(orderPlacedListener.creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity, HomeMainActivity.class);
            // Unlike GoHomeClickListener, no task flags are set, so HomeMainActivity goes on top
            // of the current stack. The boolean orders extra is the only difference from a plain
            // launch.
            intent.putExtra("orders", true);
            orderPlacedListener.creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.startActivity(intent);
            orderPlacedListener.creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.finish();
        }
    }
