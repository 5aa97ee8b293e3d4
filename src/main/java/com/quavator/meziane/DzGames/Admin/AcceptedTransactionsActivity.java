/*
 * Shows an admin list of processed purchase orders, read live from the Firebase Realtime Database
 * and ordered by their date_time child. onCreate sets up a reversed RecyclerView and loads the
 * "Accepted credits" node. The options menu reloads the list from "Accepted credits" or "Refuse
 * credits" through loadTransactions, which swaps in a fresh FirebaseRecyclerAdapter. Each bound
 * row picks an icon by order type and offers a dialog that shows the receipt image through Picasso
 * or opens it externally. Binding a row also writes its date_time back with ASCII digits, using
 * toLatinDigits.
 */
package com.quavator.meziane.DzGames.Admin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavator.meziane.DzGames.order.PurchaseOrder;
import com.quavator.meziane.DzGames.R;
import com.quavator.meziane.DzGames.holders.TransactionViewHolder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import java.util.Objects;

public class AcceptedTransactionsActivity extends AppCompatActivity {
    /**
     * Holds the node currently on screen; the menu reassigns it before each reload.
     */
    private DatabaseReference creditsQuery;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView transactionsList;
    /**
     * Raw-typed and replaced on every loadTransactions call; onDestroy stops whichever adapter is
     * current at that point.
     */
    private FirebaseRecyclerAdapter adapter;
    private void loadTransactions(final DatabaseReference ref) {
        FirebaseRecyclerOptions.Builder<PurchaseOrder> builder = new FirebaseRecyclerOptions.Builder<>();
        // FirebaseUI orders children by the date_time value in ascending order, so string dates
        // compare character by character.
        FirebaseRecyclerOptions<PurchaseOrder> options = builder.setQuery(ref
                        .orderByChild("date_time"),
                        PurchaseOrder.class
                ).build();
        // Each call builds and attaches a new adapter for the given node, replacing whatever list
        // was shown before; the old adapter stops listening.
        if (adapter != null) adapter.stopListening();
        adapter = new FirebaseRecyclerAdapter<PurchaseOrder,
                TransactionViewHolder>(options) {
            @Override
            public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.transation_item_layout, parent, false);

                TransactionViewHolder holder = new TransactionViewHolder(view);
                return holder;
            }

            @SuppressLint("ResourceAsColor")
            @Override
            protected void onBindViewHolder(
                    final TransactionViewHolder holder, int position, final PurchaseOrder model) {
                // Only the exact type strings below get their own icon; any other type falls
                // through to the paysera icon. Every branch shows the euro amount.
                holder.transactionType.setText(model.getType());
                if (holder.transactionType.getText().toString()
                        .equals("googleplay")) {
                    holder.checkPaymentButton.setVisibility(View.GONE);
                    holder.amount.setText(model.getEuro_amount());
                    holder.payseraUserImage.setImageResource(R.drawable.googleplay);
                } else if (holder.transactionType.getText().toString()
                        .equals("pubg_lite")) {
                    holder.amount.setText(model.getEuro_amount());
                    holder.payseraUserImage.setImageResource(R.drawable.pubg_lite);
                } else if (holder.transactionType.getText().toString()
                        .equals("pubg")) {
                    holder.amount.setText(model.getEuro_amount());
                    holder.payseraUserImage.setImageResource(R.drawable.pubg_icon);
                } else if (holder.transactionType.getText().toString()
                        .equals("free_fire_charge") ||
                        holder.transactionType.getText().toString()
                                .equals("free_fire_bonus") ||
                        holder.transactionType.getText().toString()
                                .equals("free_fire_others")) {
                    holder.amount.setText(model.getEuro_amount());
                    holder.payseraUserImage.setImageResource(R.drawable.freefire_icon);
                } else {
                    holder.amount.setText(model.getEuro_amount());
                    holder.payseraUserImage.setImageResource(R.drawable.paysera_icon);
                }
                holder.dateTime.setText(model.getDate_time());
                // The state field shows this row's database key rather than a stored field.
                holder.state.setText(getRef(position).getKey());
                holder.username.setText(model.getUsername());
                holder.email.setText(model.getEmail());
                holder.transactionImage.setText(model.getImage());
                // Visibility is set for every row, so a recycled holder whose button was hidden
                // for a googleplay order shows it again for other types.
                holder.checkPaymentButton.setVisibility(model.getType().equals("googleplay") ? View.GONE : View.VISIBLE);
                // The accept/refuse controls in the shared item layout are always hidden in this
                // list.
                holder.acceptRefuseAdminLayout.setVisibility(View.GONE);
                holder.amount.setTextColor(getResources().getColor(R.color.black));
                holder.totalAmount.setText(model.getDate_time());
                holder.totalAmount.setVisibility(View.VISIBLE);
                // Each bind writes the displayed date back under this row's key in the node passed
                // in, with Arabic-Indic digits converted, so later orderByChild queries compare
                // ASCII digits only; for example "١٢" is stored as "12".
                ref.child(getRef(position).getKey()).child("date_time").setValue(
                        (Object) toLatinDigits(holder.dateTime.getText().toString()));
                holder.checkPaymentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog reads the image URL from the holder's transactionImage text,
                        // which was filled from model.getImage() when the row was bound.
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                AcceptedTransactionsActivity.this);
                        builder.setTitle("وصل المعاملة");
                        ImageView imageView = new ImageView(AcceptedTransactionsActivity.this);
                        Picasso.get().load(holder.
                                transactionImage.getText()
                                .toString()).into(imageView);
                        builder.setView(imageView);
                        builder.setNegativeButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("تحميل الوصل",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The same URL is handed to a chooser so the receipt can
                                        // be opened or downloaded by another app.
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(holder.transactionImage.getText()
                                                        .toString()));
                                        startActivity(Intent.createChooser(browserIntent,
                                                "Choisir l'application"));
                                    }
                                });
                        builder.show();
                    }
                });
            }
        };
        transactionsList.setAdapter(adapter);
        adapter.startListening();
    }

    // Converts Arabic-Indic and Eastern Arabic-Indic digits to ASCII digits.
    static String toLatinDigits(String text) {
        // The output keeps the input's length, one char per input char; characters outside the two
        // digit ranges are copied unchanged.
        final char[] chars = new char[text.length()];
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // 1632..1641 is U+0660..U+0669; subtracting 1584 maps them onto 48..57, the chars
            // '0'..'9'. For example, 1635 becomes 51, which is '3'.
            if (ch >= 1632 && ch <= 1641) {
                ch -= 1584;
            } else if (ch >= 1776 && ch <= 1785) {
                ch -= 1728;
            }
            chars[i] = ch;
        }

        return new String(chars);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_transaction);
        transactionsList = (RecyclerView) findViewById(R.id.user_transactions);
        Toolbar accountToolBar = (Toolbar) findViewById(R.id.allUsers_bar);
        setSupportActionBar(accountToolBar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("الطلبات المقبولة");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Reverse layout plus stack-from-end puts the child that sorts last by date_time at the
        // top, with the list starting there.
        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager)layoutManager).setReverseLayout(true);
        ((LinearLayoutManager)layoutManager).setStackFromEnd(true);
        transactionsList.setLayoutManager(layoutManager);
        // Tells RecyclerView that its own size does not change when adapter content changes.
        transactionsList.setHasFixedSize(true);
        // The first load always shows the accepted node, matching the title set above.
        creditsQuery = FirebaseDatabase.getInstance().getReference().child(
                "Accepted credits");
        loadTransactions(creditsQuery);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // By this point onCreate has already called loadTransactions, so an adapter exists.
        adapter.stopListening();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The admin_archive menu supplies the accepted and refused items handled below.
        getMenuInflater().inflate(R.menu.admin_archive, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both cases retitle the bar, repoint creditsQuery and rebuild the adapter; any other
        // item, such as the home/up arrow, goes to the superclass.
        switch (id) {
            case R.id.accepted:
                Objects.requireNonNull(getSupportActionBar()).setTitle("المعاملات المقبولة");
                creditsQuery = FirebaseDatabase.getInstance().getReference().child(
                        "Accepted credits");
                loadTransactions(creditsQuery);
                return true;

            case R.id.refused:
                Objects.requireNonNull(getSupportActionBar()).setTitle("المعاملات المرفوضة");
                creditsQuery = FirebaseDatabase.getInstance().getReference().child(
                        "Refuse credits");
                loadTransactions(creditsQuery);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
