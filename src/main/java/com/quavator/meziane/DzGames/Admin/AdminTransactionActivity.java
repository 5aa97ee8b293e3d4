package com.quavator.meziane.DzGames.Admin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavator.meziane.DzGames.R;
import com.quavator.meziane.DzGames.order.PurchaseOrder;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Objects;

/**
 * Admin list of pending orders (`Credit Orders`). The accept, refuse and contact chains started
 * from each row read and write the fields below.
 */
public class AdminTransactionActivity extends AppCompatActivity {

    ProgressDialog progressDialog;

    /** Type and amount of the order being accepted. */
    String orderType, orderAmount;

    /** Type and amount of the order being refused. */
    String transactionType, amount;

    /** Notification key parts, "yyyyMMdd" and "HH:mm:ss a", with ASCII digits. */
    String currentDate, currentTime;

    DatabaseReference historyRef, ordersRef, userRef, totalAmountRef;
    private TransactionItemListener adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout as the archive screen: a toolbar above the list.
        setContentView(R.layout.activity_admin_transaction);
        RecyclerView transactionsList = findViewById(R.id.user_transactions);
        Toolbar accountToolBar = findViewById(R.id.allUsers_bar);
        setSupportActionBar(accountToolBar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("الطلبات المعلقة");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        totalAmountRef = FirebaseDatabase.getInstance().getReference();
        historyRef = totalAmountRef.child("Accepted credits");
        ordersRef = totalAmountRef.child("Credit Orders");
        userRef = totalAmountRef.child("Refuse credits");

        // Latest orders first, as in the archive.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        transactionsList.setLayoutManager(layoutManager);
        transactionsList.setHasFixedSize(true);

        FirebaseRecyclerOptions<PurchaseOrder> options = new FirebaseRecyclerOptions.Builder<PurchaseOrder>()
                .setQuery(FirebaseDatabase.getInstance().getReference().child("Credit Orders"),
                        PurchaseOrder.class)
                .build();
        adapter = new TransactionItemListener(this, options);
        transactionsList.setAdapter(adapter);
        // The adapter shows no rows until it starts listening to the query.
        adapter.startListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.stopListening();
    }

    /**
     * Opens the dialer with the customer's phone number.
     */
    void callPhone(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Converts Arabic-Indic and Eastern Arabic-Indic digits to ASCII digits; every other character
     * is copied unchanged.
     */
    static String normalizeDateText(String text) {
        return AcceptedTransactionsActivity.toLatinDigits(text);
    }
}
