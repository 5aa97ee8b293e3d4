package com.quavator.meziane.DzGames.Transactios;

import c.c.a.a.h.e_2;

/**
 * Dismisses image upload progress dialog once the stock quantity is saved
 */
    class ProgressDismissListener7 implements e_2<Void> {
        final OrderPlacedListener orderPlacedListener;

        ProgressDismissListener7(OrderPlacedListener orderPlacedListener){
            this.orderPlacedListener = orderPlacedListener;
        }
        @Override
        public void a(Void aVoid) {
            orderPlacedListener.creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.progressDialog.dismiss();
        }
    }
