package com.quavator.meziane.DzGames.Admin;

import android.view.View;

import com.quavator.meziane.DzGames.order.PurchaseOrder;

class EditOfferListener implements View.OnClickListener {

    final OffersAdapter adapter ;
    final int position ;
    final PurchaseOrder model ;

    EditOfferListener(OffersAdapter adapter , int position , PurchaseOrder model) {
        this.position = position ;
        this.adapter = adapter ;
        this.model = model ;
    }


    @Override
    public void onClick(View view) {
        // Passes the row key so saving overwrites this offer. The argument order matches
        // showOfferDialog: euro price comes before dinar price.
        adapter.activity.showOfferDialog(adapter.getRef(position).getKey(),
                model.getOffer()
                , model.getEuro_price()
                , model.getDa_price()
                , model.getQuantity());
    }
}
