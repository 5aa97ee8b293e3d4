/*
 * Binds each child of the activity's current offers node to a row_games_ui row. The buy button
 * becomes a delete button and a tap on the whole row opens the edit dialog. The adapter keeps the
 * activity so those listeners can reach offersRef and showOfferDialog.
 */
package com.quavator.meziane.DzGames.Admin;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavator.meziane.DzGames.R;
import com.quavator.meziane.DzGames.holders.OfferViewHolder;
import com.quavator.meziane.DzGames.order.PurchaseOrder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;

class OffersAdapter extends FirebaseRecyclerAdapter<PurchaseOrder, OfferViewHolder> {
    final AdminPubgActivity activity ;

    OffersAdapter(AdminPubgActivity activity , FirebaseRecyclerOptions options) {
        super(options);
        this.activity = activity ;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindViewHolder(OfferViewHolder holder, int position, PurchaseOrder model) {
        holder.gamesTitle.setText(model.getOffer());
        // Values are shown as the stored strings with a suffix; for example, a da_price of "500"
        // is shown as "500Da".
        holder.offerDescription.setText(model.getQuantity()+" مرات");
        holder.offerPrice.setText(model.getDa_price() + "Da");
        holder.offerPriceEuro.setText(model.getEuro_price()+"€");
        holder.buyButton.setBackgroundResource(R.drawable.refuse);
        holder.gameImage.setImageResource(R.drawable.pubg_icon);
        holder.buyButton.setText("حذف العرض");
        // The holder is passed instead of the position, so the row's position is read only when
        // the button is clicked.
        holder.buyButton.setOnClickListener(new DeleteOfferListener(this,holder));
        // Edit captures the bind-time model, so data changed after binding but before the next
        // rebind is what the dialog shows; the key is looked up from the holder when clicked.
        holder.itemView.setOnClickListener(new EditOfferListener(this,holder,model));


    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_games_ui,parent,false) ;
        return(new OfferViewHolder(view)) ;
    }

}
