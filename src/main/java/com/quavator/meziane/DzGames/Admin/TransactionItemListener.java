package com.quavator.meziane.DzGames.Admin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.quavator.meziane.DzGames.R;
import com.quavator.meziane.DzGames.holders.TransactionViewHolder;
import com.quavator.meziane.DzGames.order.PurchaseOrder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Adapter of the pending orders. Each row keeps in its views what the accept, refuse and contact
 * chains read later: key, user id (with the user's notification count as hint), phone and, for
 * paysera, the Total_amount the refusal restores.
 */
class TransactionItemListener extends FirebaseRecyclerAdapter<PurchaseOrder, TransactionViewHolder> {

    final AdminTransactionActivity activity;

    TransactionItemListener(AdminTransactionActivity activity, FirebaseRecyclerOptions<PurchaseOrder> options) {
        super(options);
        this.activity = activity;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.transation_item_layout, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final TransactionViewHolder holder, int position, @NonNull PurchaseOrder model) {
        holder.transactionType.setText(model.getType());
        holder.amount.setText(model.getEuro_amount());
        // The type string decides the icon, as in the archive; any other type gets the paysera one.
        String type = holder.transactionType.getText().toString();
        if (type.equals("googleplay"))
            holder.payseraUserImage.setImageResource(R.drawable.googleplay);
        else if (type.equals("pubg_lite"))
            holder.payseraUserImage.setImageResource(R.drawable.pubg_lite);
        else if (type.equals("pubg"))
            holder.payseraUserImage.setImageResource(R.drawable.pubg_icon);
        else if (type.equals("free_fire_charge") || type.equals("free_fire_bonus")
                || type.equals("free_fire_others"))
            holder.payseraUserImage.setImageResource(R.drawable.freefire_icon);
        else
            holder.payseraUserImage.setImageResource(R.drawable.paysera_icon);
        holder.dateTime.setText(model.getDate_time());
        holder.username.setText(model.getUsername());
        holder.usernameGame.setText(model.getUsername_game());
        holder.email.setText(model.getEmail());
        holder.transactionImage.setText(model.getImage());
        holder.totalAmount.setText(model.getTotal_amount());
        holder.key.setText(getRef(position).getKey());
        holder.userId.setText(model.getUserId());
        holder.userPhone.setText(model.getPhone());
        holder.amount.setTextColor(activity.getResources().getColor(R.color.black));
        holder.checkPaymentButton.setVisibility(View.VISIBLE);
        holder.acceptRefuseAdminLayout.setVisibility(View.VISIBLE);

        // The user's notification count, read back as the hint when a notification is sent.
        FirebaseDatabase.getInstance().getReference().child("notification count").child(model.getUserId()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {

            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                holder.userId.setHint(snapshot.exists() ? snapshot.getValue().toString() : "");
            }
        });

        // Only a refused paysera order reads result: Total_amount plus the order's amount, as
        // HojouzFrag computes it. Other types carry amounts such as "5$".
        if (type.equals("paysera"))
            activity.totalAmountRef.child("Total_amount").addValueEventListener(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError error) {

                }

                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    String tamount = snapshot.getValue().toString();
                    Double result = Double.valueOf(tamount) + Double.valueOf(holder.amount.getText().toString());
                    holder.result.setText(String.valueOf(result));
                }
            });

        holder.acceptPaymentButton.setOnClickListener(new OrderActionClickListener(this, holder));
        holder.refusePaymentButton.setOnClickListener(new RejectOrderClickListener(this, holder));
        holder.callClientButton.setOnClickListener(new ContactCustomerClickListener(this, holder));
        holder.checkPaymentButton.setOnClickListener(new ShowReceiptClickListener(this, holder));
    }
}
