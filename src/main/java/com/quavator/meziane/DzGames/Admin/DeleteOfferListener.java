/*
 * Deletes the offer in a clicked row. It looks up that row's key when clicked, removes the child
 * from the activity's current offers node, and hands the result to DeleteOfferResultListener.
 */
package com.quavator.meziane.DzGames.Admin;

import android.view.View;

import com.quavator.meziane.DzGames.holders.OfferViewHolder;

class DeleteOfferListener implements View.OnClickListener {

    final OffersAdapter adapter ;
    final OfferViewHolder holder ;

    DeleteOfferListener(OffersAdapter adapter , OfferViewHolder holder) {
        this.adapter = adapter ;
        this.holder = holder ;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.offersRef.child(adapter.getRef(holder.getAdapterPosition()).getKey()).removeValue().addOnCompleteListener(new DeleteOfferResultListener(this));

    }
}
