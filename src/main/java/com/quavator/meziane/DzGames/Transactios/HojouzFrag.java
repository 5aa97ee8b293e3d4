/*
 * Lists the signed-in user's reservations stored under Houjouz/<uid>, and lets each one be
 * cancelled or carried on to payment. onCreateView connects a FirebaseRecyclerAdapter to that node
 * and adds a separate listener that shows or hides an empty-state label. Both start here and are
 * stopped in onDestroyView, so the two methods must stay paired. Each bound row also listens to
 * the shared Total_amount node to work out the balance after cancellation, which the cancel dialog
 * writes back. The pay button hands the row's shown values to SendPaymentAct through intent
 * extras.
 */
package com.quavator.meziane.DzGames.Transactios;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavator.meziane.DzGames.R;
import com.quavator.meziane.DzGames.order.PurchaseOrder;
import com.quavator.meziane.DzGames.holders.TransactionViewHolder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class HojouzFrag extends Fragment {
    /**
     * Points at Houjouz/<uid>. It is the adapter's query and the empty-state listener's target,
     * and cancelled rows are removed from it by key.
     */
    private DatabaseReference historyRef;
    private RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    private FirebaseAuth auth;
    private String userId;
    private View rootView;
    /**
     * Despite its name this is the database root; the Total_amount balance is reached as its
     * child.
     */
    private DatabaseReference totalAmountRef;
    /**
     * Kept as a field so onDestroyView can detach exactly this listener instance.
     */
    private ValueEventListener emptyViewListener;
    private FirebaseRecyclerAdapter<PurchaseOrder, TransactionViewHolder> adapter;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        rootView = layoutInflater.inflate(R.layout.fragment_hojouz,viewGroup,false);
        recyclerView = rootView.findViewById(R.id.user_Hojouz);
        // A reversed layout stacked from the end puts the last child in query order at the top, so
        // children a, b, c display as c, b, a.
        layoutManager = new LinearLayoutManager(requireContext());
        ((LinearLayoutManager) layoutManager).setReverseLayout(true);
        ((LinearLayoutManager) layoutManager).setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        auth = FirebaseAuth.getInstance();
        totalAmountRef = FirebaseDatabase.getInstance().getReference();
        // getCurrentUser() is dereferenced directly, so this fragment must only be shown while a
        // user is signed in.
        userId = auth.getCurrentUser().getUid();
        historyRef = FirebaseDatabase.getInstance().getReference().child("Houjouz").child(userId);

        final TextView emptyView = rootView.findViewById(R.id.empty_transactions);

        historyRef.addValueEventListener(emptyViewListener = new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Runs once with the current data and again on every change. A missing node shows
                // the empty label, and any existing node hides it.
                emptyView.setVisibility(dataSnapshot.exists() ? View.GONE : View.VISIBLE);
            }
        });

        FirebaseRecyclerOptions.Builder<PurchaseOrder> optionsBuilder = new FirebaseRecyclerOptions.Builder<>();
        // A plain reference with no ordering is the query, so rows follow the database's default
        // key order.
        optionsBuilder.setQuery(historyRef, PurchaseOrder.class);
        FirebaseRecyclerOptions<PurchaseOrder> options = optionsBuilder.build();

        adapter =
                new FirebaseRecyclerAdapter<PurchaseOrder, TransactionViewHolder>(options) {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    protected void onBindViewHolder(@NonNull final TransactionViewHolder transactionViewHolder, int i, @NonNull final PurchaseOrder purchaseOrder) {

                        // The "+€" prefix is exactly two characters. The balance listener and the
                        // pay button both strip it with substring(2), so changing this prefix
                        // breaks both numeric reads, e.g. "+€15" yields "15".
                        transactionViewHolder.amount.setText("+€"+purchaseOrder.getEuro_amount());
                        transactionViewHolder.email.setText("شحن رصيد بايسيرا");
                        transactionViewHolder.payseraUserImage.setImageResource(com.quavator.meziane.DzGames.R.drawable.paysera_icon);
                        transactionViewHolder.transactionDate.setText(purchaseOrder.getDate_time());
                        // The view named userId holds the order's total amount, and the pay button
                        // reads it back from here.
                        transactionViewHolder.userId.setText(purchaseOrder.getTotal_amount());
                        transactionViewHolder.dateTime.setText(purchaseOrder.getDate_time());
                        transactionViewHolder.transactionType.setText(purchaseOrder.getType());
                        transactionViewHolder.userId.setText(purchaseOrder.getTotal_amount());
                        // The database key is kept in a view so the click handlers can find the
                        // child to delete or pass on without depending on the adapter position.
                        transactionViewHolder.key.setText(getRef(i).getKey() );
                        transactionViewHolder.username.setText(purchaseOrder.getUsername());
                        // A fresh listener is attached on every bind, so a bound row recomputes
                        // its result each time the shared balance changes.
                        totalAmountRef.child("Total_amount").addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }

                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                String tamount = dataSnapshot.getValue().toString();
                                String euro = transactionViewHolder.amount.getText().toString().substring(2);
                                // Works out the balance if this reservation were cancelled: stored
                                // total plus the row's euro amount. For example, Total_amount
                                // "100" and amount "+€15" give 115.0. Both strings are parsed with
                                // Double.valueOf, so non-numeric text throws here.
                                Double result = Double.valueOf(tamount)+Double.valueOf(euro);
                                // The result view caches this sum, and the cancel dialog writes
                                // whatever it holds at click time.
                                transactionViewHolder.result.setText(String.valueOf(result));
                            }
                        });
                        transactionViewHolder.amount.setTextColor(HojouzFrag.this.getResources().getColor(R.color.orange));
                        transactionViewHolder.acceptPaymentButton.setText("ارسال الوصل");
                        transactionViewHolder.acceptRefuseAdminLayout.setVisibility(View.VISIBLE);
                        transactionViewHolder.refusePaymentButton.setText("الغاء الحجز");
                        transactionViewHolder.refusePaymentButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(HojouzFrag.this.requireContext());
                                builder.setTitle("حذف الحجز");
                                builder.setMessage("هل تريد حقا حذف الحجز");
                                builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        // Cancellation is a chain: the Admin_Hojouz entry, then
                                        // the user's own entry, then the balance update. Each step
                                        // starts only in the previous step's success callback, so
                                        // any failure stops the remaining steps and no toast
                                        // appears.
                                        FirebaseDatabase.getInstance().getReference().child("Admin_Hojouz").child(transactionViewHolder.key.getText().toString())
                                                .removeValue().addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                historyRef.child(transactionViewHolder.key.getText().toString()).removeValue().addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        // Stores the cached sum as a string, the same form
                                                        // SendPaymentAct writes and the listener above
                                                        // parses.
                                                        totalAmountRef.child("Total_amount").setValue(transactionViewHolder.result.getText().toString()).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                            @Override
                                                            public void onSuccess(Void aVoid) {
                                                                Toast.makeText(HojouzFrag.this.requireContext(), "تم حذف الحجز بنجاح", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }
                                                });

                                            }
                                        });
                                    }
                                });
                                builder.setNegativeButton("لا", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder.show();

                            }
                        });

                        transactionViewHolder.callClientButton.setVisibility(View.GONE);

                        transactionViewHolder.acceptPaymentButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                // Passes the row's shown values. credit is empty, which
                                // SendPaymentAct treats as "do not subtract the euro amount from
                                // the balance". The currency suffix on total_amount is only for
                                // display on the next screen.
                                Intent intent = new Intent(HojouzFrag.this.requireContext(), SendPaymentAct.class);
                                intent.putExtra("username",transactionViewHolder.username.getText().toString());
                                intent.putExtra("euro_amount", transactionViewHolder.amount.getText().toString().substring(2));
                                intent.putExtra("key",transactionViewHolder.key.getText().toString());
                                intent.putExtra("credit","");
                                intent.putExtra("type",transactionViewHolder.transactionType.getText().toString());
                                intent.putExtra("total_amount",transactionViewHolder.userId.getText().toString()+" "+"دينار جزائري");
                                HojouzFrag.this.startActivity(intent);


                            }
                        });

                    }

                    @Override
                    public TransactionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

                        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transation_item_layout,
                                viewGroup, false);

                        TransactionViewHolder viewHolder = new TransactionViewHolder(view);

                        return viewHolder;
                    }
                };

        recyclerView.setAdapter(adapter);

        adapter.startListening();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter and detaches the empty-state listener that onCreateView added to
        // historyRef.
        adapter.stopListening();
        historyRef.removeEventListener(emptyViewListener);
    }
    }
