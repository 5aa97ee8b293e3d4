/*
 * Ends the waiting state of an order by closing the activity's progress dialog after the
 * type-specific call chained in OrderPlacedListener succeeds.
 */
package com.quavator.meziane.DzGames.Transactios;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Dismisses image upload progress dialog once the stock quantity is saved
 */
    class ProgressDismissListener implements OnSuccessListener<Void> {
        final OrderPlacedListener orderPlacedListener;

        ProgressDismissListener(OrderPlacedListener orderPlacedListener){
            this.orderPlacedListener = orderPlacedListener;
        }
        @Override
        public void onSuccess(Void aVoid) {
            // This is the dialog uploadPaymentImage showed; earlier failures in
            // UploadCompleteListener and UserDataListener.onCancelled dismiss it themselves.
            orderPlacedListener.creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.progressDialog.dismiss();
        }
    }
