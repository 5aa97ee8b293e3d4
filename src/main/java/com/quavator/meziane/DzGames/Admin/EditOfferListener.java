package com.quavator.meziane.DzGames.Admin;

import android.view.View;

import com.quavator.meziane.DzGames.holders.OfferViewHolder;
import com.quavator.meziane.DzGames.order.PurchaseOrder;

class EditOfferListener implements View.OnClickListener {

    final OffersAdapter adapter ;
    final OfferViewHolder holder ;
    final PurchaseOrder model ;

    EditOfferListener(OffersAdapter adapter , OfferViewHolder holder , PurchaseOrder model) {
        this.holder = holder ;
        this.adapter = adapter ;
        this.model = model ;
    }


    @Override
    public void onClick(View view) {
        // Passes the row key, looked up from the holder when clicked, so saving overwrites this
        // offer even after rows above it were added or removed. The argument order matches
        // showOfferDialog: euro price comes before dinar price.
        adapter.activity.showOfferDialog(adapter.getRef(holder.getAdapterPosition()).getKey(),
                model.getOffer()
                , model.getEuro_price()
                , model.getDa_price()
                , model.getQuantity());
    }
}
