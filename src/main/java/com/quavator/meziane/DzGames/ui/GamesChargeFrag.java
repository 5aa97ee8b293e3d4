/*
 * Lists game top-up offers from the Firebase Realtime Database and hands a chosen offer to the
 * payment screen. The "type" argument picks both the database node read in onCreateView and the
 * icon drawn on each row, so it has to be set before the view is created. loadOffers feeds that
 * node into a FirebaseUI adapter that binds each PurchaseOrder to a row. Tapping buy either shows
 * a toast when the quantity is zero or starts SendPayementGamesActivity with the offer's details
 * as extras.
 */
package com.quavator.meziane.DzGames.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import com.quavator.meziane.DzGames.R;
import com.quavator.meziane.DzGames.Transactios.SendPayementGamesActivity;
import com.quavator.meziane.DzGames.holders.OfferViewHolder;
import com.quavator.meziane.DzGames.order.PurchaseOrder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;

public class GamesChargeFrag extends Fragment {
    private View rootView;
    private RecyclerView offersList;
    DatabaseReference offersRef;
    /**
     * Holds an argument value such as "pubg" or "free_fire_bonus"; it is read again in every bind
     * and click, so it has to stay set while the view lives.
     */
    private String chargeType;

    public GamesChargeFrag() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_pubg, container, false);

        offersList = rootView.findViewById(R.id.pubg_offers);
        // Row changes from the database don't alter the RecyclerView's own size, so layout can
        // skip resizing it.
        offersList.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(requireContext());
        manager.setStackFromEnd(true);
        // With both flags set, the last child returned by the query is drawn at the top.
        manager.setReverseLayout(true);
        offersList.setLayoutManager(manager);

        if (getArguments() != null) {


            chargeType = getArguments().getString("type");
            // "pubg" and "pubg_lite" each read their own top-level node, while the three Free Fire
            // kinds read the charge, bonus and others children of free_fire_offers.
            if (chargeType.equals("pubg")) {

                offersRef = FirebaseDatabase.getInstance().getReference().child("Pubg_Offers");

            } else if (chargeType.equals("pubg_lite")) {

                offersRef = FirebaseDatabase.getInstance().getReference().child("Pubg_lite_Offers");

            } else if (chargeType.equals("free_fire_charge")) {

                offersRef = FirebaseDatabase.getInstance().getReference().child("free_fire_offers").child("charge");

            } else if (chargeType.equals("free_fire_bonus")) {

                offersRef = FirebaseDatabase.getInstance().getReference().child("free_fire_offers").child("bonus");

            } else if (chargeType.equals("free_fire_others")) {

                offersRef = FirebaseDatabase.getInstance().getReference().child("free_fire_offers").child("others");

            }

        }

        // Runs only after offersRef is chosen, because the adapter's query is built from it.
        loadOffers();

        return rootView;
    }

    private void loadOffers() {

        FirebaseRecyclerOptions.Builder optionsbuilder = new FirebaseRecyclerOptions.Builder<PurchaseOrder>();
        optionsbuilder.setQuery(offersRef, PurchaseOrder.class);
        // Tied to the view's lifecycle, so the adapter stops listening when the view stops and is
        // released when it is destroyed.
        optionsbuilder.setLifecycleOwner(getViewLifecycleOwner());
        FirebaseRecyclerOptions options = optionsbuilder.build();
        FirebaseRecyclerAdapter<PurchaseOrder, OfferViewHolder> adapter = new FirebaseRecyclerAdapter<PurchaseOrder, OfferViewHolder>(options) {
            @Override
            protected void onBindViewHolder(OfferViewHolder holder, int position, final PurchaseOrder order) {


                holder.gamesTitle.setText(order.getOffer());
                // Adds a currency suffix to each price, e.g. 5 and 1000 show as "5 €" and "1000
                // Da"; the click handler later reads these shown strings back.
                holder.offerPriceEuro.setText(order.getEuro_price() + " €");
                holder.offerPrice.setText(order.getDa_price() + " Da");

                // Only the two PUBG types get their own icon; every other type falls through to
                // the Free Fire icon.
                if (chargeType.equals("pubg")) {
                    holder.gameImage.setImageResource(R.drawable.pubg_icon);
                } else if (chargeType.equals("pubg_lite")) {
                    holder.gameImage.setImageResource(R.drawable.pubg_lite);
                } else {
                    holder.gameImage.setImageResource(R.drawable.freefire_icon);
                }

                holder.offerDescription.setText(order.getQuantity() + " عروض");

                holder.buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The quantity is stored as text and parsed as a number, so "0" and "0.0"
                        // both count as out of stock and only show a toast, while "5" goes on to
                        // payment.
                        if (Double.parseDouble(order.getQuantity()) == 0) {

                            Toast.makeText(GamesChargeFrag.this.requireContext(), "العرض غير متوفر حاليا ", Toast.LENGTH_SHORT).show();

                        } else {


                            Intent sendUserIntent = new Intent(GamesChargeFrag.this.requireContext(), SendPayementGamesActivity.class);

                            sendUserIntent.putExtra("type", chargeType);
                            sendUserIntent.putExtra("card_type", chargeType);
                            // The amount sent is the title text shown in the row, not a field read
                            // from the model.
                            sendUserIntent.putExtra("card_amount", holder.gamesTitle.getText().toString());
                            // Passes the database key of the tapped row, looked up from the holder
                            // when clicked, which tells the payment screen which offer was bought.
                            sendUserIntent.putExtra("type_card_database", getRef(holder.getAdapterPosition()).getKey());
                            // Joins the two shown prices with a separator line between them, e.g.
                            // "1000 Da", the separator, then "5 €".
                            sendUserIntent.putExtra("total_amount", holder.offerPrice.getText().toString() + "\n أو \n" + holder.offerPriceEuro.getText().toString());


                            startActivity(sendUserIntent);

                        }
                    }
                });


            }

            @Override
            public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_games_ui, parent, false);
                OfferViewHolder holder = new OfferViewHolder(view);
                return holder;
            }
        };
        offersList.setAdapter(adapter);
        adapter.startListening();
    }
}
