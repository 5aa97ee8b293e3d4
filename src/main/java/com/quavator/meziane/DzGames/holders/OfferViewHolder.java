/*
 * Holds the views of one offer row so a RecyclerView adapter can fill them through public fields;
 * the constructor looks up each view by id once, when the holder is created.
 */
package com.quavator.meziane.DzGames.holders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavator.meziane.DzGames.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OfferViewHolder extends RecyclerView.ViewHolder {
    public TextView gamesTitle;
    public TextView offerPrice;
    public TextView offerDescription;
    public Button buyButton;
    public CircleImageView gameImage;
    public TextView offerPriceEuro;

    public OfferViewHolder(View itemView) {
        super(itemView);

        // A lookup returns null when the inflated layout has no view with that id.
        gamesTitle = itemView.findViewById(R.id.games_title);
        offerPrice = itemView.findViewById(R.id.offer_price);
        offerPriceEuro = itemView.findViewById(R.id.offer_price_euro);
        offerDescription = itemView.findViewById(R.id.offer_description);
        buyButton = itemView.findViewById(R.id.buy);
        gameImage = itemView.findViewById(R.id.game_image);


    }
}
