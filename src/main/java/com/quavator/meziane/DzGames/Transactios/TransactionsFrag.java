/*
 * Shows the signed-in user's purchase orders from the Realtime Database node "User Credit
 * Order"/uid as a list with the newest item on top, and lets gift-card rows open a dialog that
 * reveals and copies the card code. onCreateView builds one DatabaseReference, orderQuery, that
 * three consumers share: a value listener that hides the empty-state text, the FirebaseUI adapter
 * that binds each order to a TransactionViewHolder, and a one-shot read each time the dialog
 * opens. The value listener and the adapter stay attached from onCreateView until onDestroyView
 * detaches both, so onCreateView must have run fully before onDestroyView. A single Dialog
 * instance is reused for every card click.
 */
package com.quavator.meziane.DzGames.Transactios;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.quavator.meziane.DzGames.R;
import com.quavator.meziane.DzGames.holders.TransactionViewHolder;
import com.quavator.meziane.DzGames.order.PurchaseOrder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;

public class TransactionsFrag extends Fragment {

    private View rootView;
    private RecyclerView transactionsList;
    RecyclerView.LayoutManager layoutManager;
    private FirebaseAuth auth;
    private String userId;
    /**
     * Shared by the empty-notice listener, the adapter's query and the per-click code lookup, so
     * all three read the same user's orders.
     */
    private DatabaseReference orderQuery;
    /**
     * Created once per view; each click replaces its content view before showing it.
     */
    private Dialog cardDialog;
    /**
     * Kept in a field so onDestroyView can remove this exact instance from orderQuery.
     */
    private ValueEventListener emptyNoticeListener;
    /**
     * Kept in a field so onDestroyView can stop the same adapter that onCreateView started.
     */
    private FirebaseRecyclerAdapter<PurchaseOrder, TransactionViewHolder> adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_transactions, container, false);
        cardDialog = new Dialog(requireContext());
        transactionsList = rootView.findViewById(R.id.user_transactions);
        // Together, reverse layout and stack-from-end put the adapter's last item at the top of
        // the screen and start the view at that end.
        layoutManager = new LinearLayoutManager(requireContext());
        ((LinearLayoutManager) layoutManager).setReverseLayout(true);
        ((LinearLayoutManager) layoutManager).setStackFromEnd(true);
        transactionsList.setLayoutManager(layoutManager);
        // The list's own size does not change with its content, so inserts from the live query do
        // not force a full relayout.
        transactionsList.setHasFixedSize(true);

        auth = FirebaseAuth.getInstance();
        // The uid forms the database path below, so a signed-in user is required before this view
        // is created.
        userId = auth.getCurrentUser().getUid();

        // Local and effectively final so the anonymous listener below can capture it.
        TextView emptyTransactions = rootView.findViewById(R.id.empty_transactions);



        orderQuery = FirebaseDatabase.getInstance().getReference().child("User Credit Order").child(userId);
        // Hide the empty notice once the user has orders
        orderQuery.addValueEventListener(emptyNoticeListener = new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Any child under the user's node makes the snapshot exist; when it does not,
                // visibility is left unchanged.
                if (dataSnapshot.exists())
                    emptyTransactions.setVisibility(View.GONE);
            }
        });

        FirebaseRecyclerOptions.Builder<PurchaseOrder> builder = new FirebaseRecyclerOptions.Builder<>();
        // The adapter watches the same reference as the empty-notice listener, and FirebaseUI maps
        // each child to a PurchaseOrder.
        builder.setQuery(orderQuery, PurchaseOrder.class);
        FirebaseRecyclerOptions<PurchaseOrder> options = builder.build();

        adapter = new FirebaseRecyclerAdapter<PurchaseOrder, TransactionViewHolder>(options) {
            @SuppressLint("ResourceAsColor")
            @Override
            protected void onBindViewHolder(@NonNull final TransactionViewHolder holder, final int position, @NonNull PurchaseOrder model) {
                holder.transactionType.setText(model.getType());
                holder.state.setText(model.getState());
                // The row's database key is stored in the holder; the card dialog reads it back on
                // click to find this order's node.
                holder.key.setText(getRef(position).getKey());
                holder.transactionDate.setText(model.getDate_time());

                // The type is compared through the text just set; a null type gives empty text and
                // falls through to the final branch.
                if (holder.transactionType.getText().toString().equals("googleplay")) {
                    // Hidden first, so the button shows only for a googleplay order whose state is
                    // exactly "ok".
                    holder.checkPaymentButton.setVisibility(View.GONE);
                    if (holder.state.getText().toString().equals("ok")) {
                        holder.checkPaymentButton.setVisibility(View.VISIBLE);
                    }
                    // Gift cards get a bare "+", so an amount of 10 shows "+10", while the final
                    // branch would show "+€10".
                    holder.amount.setText("+" + model.getEuro_amount());
                    holder.email.setText("بطاقة هدية");
                    holder.checkPaymentButton.setText("كود البطاقة");
                    holder.payseraUserImage.setImageResource(R.drawable.googleplay);


                } else if (holder.transactionType.getText().toString().equals("free_fire_charge")) {
                        // Game top-ups show the amount with no sign or currency prefix.
                        holder.amount.setText(model.getEuro_amount());
                        holder.email.setText("شحن لعبة فري فاير");
                        holder.checkPaymentButton.setVisibility(View.GONE);
                        holder.payseraUserImage.setImageResource(R.drawable.freefire_icon);

                } else if (holder.transactionType.getText().toString().equals("free_fire_bonus")) {
                        holder.amount.setText(model.getEuro_amount());
                        holder.checkPaymentButton.setVisibility(View.GONE);
                        holder.email.setText("شحن لعبة فري فاير");
                    holder.payseraUserImage.setImageResource(R.drawable.freefire_icon);

                } else if (holder.transactionType.getText().toString().equals("free_fire_others")) {
                    holder.amount.setText(model.getEuro_amount());
                    holder.email.setText("شحن لعبة فري فاير");
                    holder.checkPaymentButton.setVisibility(View.GONE);
                    holder.payseraUserImage.setImageResource(R.drawable.freefire_icon);
                } else if (holder.transactionType.getText().toString().equals("pubg")) {
                    holder.amount.setText(model.getEuro_amount());
                    holder.email.setText("شحن لعبة بابجي");
                    holder.checkPaymentButton.setVisibility(View.GONE);
                    holder.payseraUserImage.setImageResource(R.drawable.pubg_icon);
                } else if (holder.transactionType.getText().toString().equals("pubg_lite")) {
                    holder.amount.setText(model.getEuro_amount());
                    holder.email.setText("شحن لعبة بابجي");
                    holder.checkPaymentButton.setVisibility(View.GONE);
                    holder.payseraUserImage.setImageResource(R.drawable.pubg_lite);

                } else {
                    // Fallback for every other type, including an empty one.
                    holder.amount.setText("+€" + model.getEuro_amount());
                    holder.email.setText("شحن رصيد بايسيرا");
                    holder.checkPaymentButton.setVisibility(View.GONE);
                    holder.payseraUserImage.setImageResource(R.drawable.paysera_icon);
                }

                holder.dateTime.setText(model.getDate_time());


                // This button is hidden on every row of this screen.
                holder.callClientButton.setVisibility(View.GONE);


                // State picks the label and amount colour: empty gives orange, "no" gives red, and
                // anything else, for example "ok", gives green2.
                if (holder.state.getText().toString().isEmpty()) {
                    holder.stateDisplay.setText("قيد الانتظار");
                    holder.amount.setTextColor(TransactionsFrag.this.getResources().getColor(R.color.orange));
                } else if (holder.state.getText().toString().equals("no")) {
                    holder.stateDisplay.setText("تم الالغاء");
                    holder.amount.setTextColor(TransactionsFrag.this.getResources().getColor(R.color.red));
                }else{
                    holder.stateDisplay.setText("تم الارسال");
                    holder.amount.setTextColor(TransactionsFrag.this.getResources().getColor(R.color.green2));
                }

                // Set again on each bind, so the click uses whatever key this holder shows at the
                // moment of the click.
                holder.checkPaymentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Inflating the layout again on each click gives fresh views, so listeners
                        // and text from an earlier card do not carry over.
                        cardDialog.setContentView(R.layout.cards_code);
                        cardDialog.getWindow().setBackgroundDrawableResource(R.color.transparento);
                        ImageView close = cardDialog.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cardDialog.dismiss();
                            }
                        });
                        final Button showCode = cardDialog.findViewById(R.id.show_code);
                        final TextView codeView = cardDialog.findViewById(R.id.card_code);
                        // The card code is kept in the hint until the user asks to show it
                        orderQuery.child(holder.key.getText().toString()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }

                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                String text = dataSnapshot.child("image").getValue().toString();
                                codeView.setHint(text);
                            }
                        });

                        showCode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // If pressed before the read returns, the hint is still unset and
                                // the text stays empty.
                                codeView.setText(codeView.getHint());
                            }
                        });

                        codeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Copies only after the code has been revealed; while the text is
                                // empty, a tap does nothing.
                                ClipboardManager cm = (ClipboardManager) TransactionsFrag.this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                String s = codeView.getText().toString();
                                if (!s.isEmpty()) {
                                    ClipData clipData = ClipData.newPlainText("text", s);
                                    cm.setPrimaryClip(clipData);
                                    Toast.makeText(TransactionsFrag.this.requireContext(), "تم نسخ الكود", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // The dialog shows before the asynchronous read finishes.
                        cardDialog.show();
                    }
                });

            }

            @NonNull
            @Override
            public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                // attachToRoot is false because RecyclerView attaches the row itself; passing the
                // parent still applies its layout params.
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transation_item_layout, viewGroup, false);
                TransactionViewHolder holder = new TransactionViewHolder(v);
                return holder;
            }
        };
        transactionsList.setAdapter(adapter);
        // Listening starts here; onDestroyView stops it and removes the empty-notice listener.
        adapter.startListening();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter and the empty-notice listener; removal needs the same listener
        // instance that was added.
        super.onDestroyView();
        adapter.stopListening();
        orderQuery.removeEventListener(emptyNoticeListener);
    }
}
