package com.quavator.meziane.DzGames.Transactios;

import c.c.a.a.h.e_2;

/**
 * Dismisses image upload progress dialog once the stock quantity is saved
 */
    class ProgressDismissListener5 implements e_2<Void> {
        final OrderPlacedListener orderPlacedListener;

        ProgressDismissListener5(OrderPlacedListener orderPlacedListener){
            this.orderPlacedListener = orderPlacedListener;
        }
        @Override
        public void a(Void aVoid) {
            orderPlacedListener.creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.progressDialog.dismiss();
        }
    }
