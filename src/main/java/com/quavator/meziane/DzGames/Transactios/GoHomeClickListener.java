/*
 * Handles the success dialog's negative button by leaving the order screen for HomeMainActivity.
 * It reaches the activity through the chain of listeners that led to the order.
 */
package com.quavator.meziane.DzGames.Transactios;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavator.meziane.DzGames.HomeMainActivity;

    class GoHomeClickListener implements DialogInterface.OnClickListener {

        final OrderPlacedListener   orderPlacedListener;
        GoHomeClickListener(OrderPlacedListener orderPlacedListener){
            this.orderPlacedListener = orderPlacedListener;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent homeIntent = new Intent(orderPlacedListener.creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity, HomeMainActivity.class);
            // NEW_TASK with CLEAR_TASK starts the home screen in a fresh task with the existing
            // back stack cleared, so back doesn't return to the payment screen.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            orderPlacedListener.creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.startActivity(homeIntent);
            orderPlacedListener.creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.finish();
        }
    }
