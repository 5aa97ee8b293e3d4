/*
 * Admin screen that lists game top-up offers from Firebase Realtime Database and lets the admin
 * add, edit and delete them. The offersRef field points at either the "Pubg_Offers" or the
 * "Pubg_lite_Offers" node. onCreate sets it first, and each options-menu choice resets it; both
 * then call loadOffers to rebuild the list adapter on that node. Saves from showOfferDialog and
 * deletes from the row listeners write to whatever node offersRef holds when the button is
 * pressed. A separate button edits the text stored at Notes/pubg_rules.
 */
package com.quavator.meziane.DzGames.Admin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.quavator.meziane.DzGames.R;
import com.quavator.meziane.DzGames.order.PurchaseOrder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

public class AdminPubgActivity extends AppCompatActivity {
    private RecyclerView offersList ;
    /**
     * Package-private so the row listeners can reach it through the adapter; it is reassigned on
     * each menu switch and must be set before loadOffers builds its query.
     */
    DatabaseReference offersRef ;
    private Button rulesButton ;
    /**
     * The single listening adapter; loadOffers replaces it and onDestroy stops it.
     */
    private FirebaseRecyclerAdapter adapter ;

    /**
     * Opens a one-field dialog that edits the string at Notes/noteKey, filled in with the stored
     * value once the read returns; title is only the dialog heading.
     */
    private void showEditNoteDialog(String noteKey , String title ){

        final  AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);

        final  EditText input = new EditText(this);
        input.setHint("ادخل المحتوى");
        alertDialog.setView(input);

        final DatabaseReference noteRef = FirebaseDatabase.getInstance().getReference().child("Notes").child(noteKey);
        // Read once, so later changes to the note do not overwrite what is typed in the open dialog.
        noteRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    // The stored value is shown through toString, so a non-string node is edited
                    // as its text form.
                    String note = dataSnapshot.getValue().toString() ;
                    input.setText(note);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        alertDialog.setPositiveButton("تحديث",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty text writes nothing and shows no message, yet the dialog still
                        // closes, so a note cannot be cleared from here.
                        if(!input.getText().toString().isEmpty()){
                            // The confirmation toast follows at once and does not wait for the
                            // write to finish.
                            noteRef.setValue(input.getText().toString());
                            Toast.makeText(
                                    AdminPubgActivity.this,
                                    "تم التحديث",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        alertDialog.setNegativeButton("الغاء",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();

    }

    /**
     * Add-or-edit dialog for one offer. quantity_key is either the marker "add", which creates a
     * new time-based key, or an existing child key to overwrite. The other four arguments fill in
     * the fields, with the euro price given before the dinar price.
     */
    final void showOfferDialog(final String quantity_key ,final String _offer , final String _eroprice
            , final String _daprice  , final String _quantity){

        //Layout
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText offer = new EditText(this);
        offer.setHint("ادخل عنوان العرض ");
        offer.setText(_offer);
        layout.addView(offer);
        final EditText daprice = new EditText(this);
        daprice.setHint("ادخل سعر العرض بالدينار ");
        daprice.setText(_daprice);
        // A decimal number field; the value is stored as entered text.
        daprice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        layout.addView(daprice);
        final EditText eroprice = new EditText(this);
        eroprice.setHint("ادخل سعر العرض بالأورو ");
        eroprice.setText(_eroprice);
        eroprice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        layout.addView(eroprice);
        final EditText quantity = new EditText(this);
        quantity.setHint("ادخل عدد العروض المتوفرة لديك ");
        quantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        layout.addView(quantity);
        quantity.setText(_quantity);
        // Layout ends


        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("اضافة عرض جديد");
        alertDialog.setView(layout);

        alertDialog.setPositiveButton("اضافة",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Fields are checked in the order offer, dinar price, euro price,
                        // quantity, and only the first empty one gets a toast; the button still
                        // closes the dialog, so the typed values are lost and the admin must
                        // reopen it.
                        if (offer.getText().toString().isEmpty()) {
                            Toast.makeText(AdminPubgActivity.this, "يرجى ادخال عدد الجواهر", Toast.LENGTH_SHORT).show();
                        } else {
                            if (daprice.getText().toString().isEmpty()) {
                                Toast.makeText(AdminPubgActivity.this, "يرجى ادخال سعر العرض بالدينار", Toast.LENGTH_SHORT).show();
                            } else {
                                if (eroprice.getText().toString().isEmpty()) {
                                    Toast.makeText(AdminPubgActivity.this, "يرجى ادخال سعر العرض بالاورو", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (quantity.getText().toString().isEmpty()) {
                                        Toast.makeText(AdminPubgActivity.this, "يرجى ادخال عدد العروض", Toast.LENGTH_SHORT).show();
                                    } else {
                                        final ProgressDialog progress = new ProgressDialog(AdminPubgActivity.this);
                                        progress.setTitle("اضافة عرض جديد");
                                        progress.setMessage("يرجى الانتظار قليلا...");
                                        progress.show();
                                        // Only outside touches are blocked; the back key can still
                                        // close the progress dialog before the write completes.
                                        progress.setCanceledOnTouchOutside(false);

                                        // All four values are stored as the typed strings, not as
                                        // numbers; setValue replaces the whole child, so any other
                                        // fields under that key are removed.
                                        HashMap<String, Object> map = new HashMap<>();
                                        map.put("offer", offer.getText().toString());
                                        map.put("da_price", daprice.getText().toString());
                                        map.put("euro_price", eroprice.getText().toString());
                                        map.put("quantity", quantity.getText().toString());

                                        Calendar cal2 = Calendar.getInstance();
                                        // Both formats read the same Calendar instant, so the date
                                        // and time parts cannot straddle midnight. "yyMMdd" gives
                                        // six digits and "HH:mm:ss a" appends a 24-hour time, a
                                        // space and the day-period marker in the default locale;
                                        // for example, at 14:05:09 the key ends in "14:05:09 PM".
                                        // Two adds in the same second produce the same key, so the
                                        // later write replaces the earlier one.
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyMMdd");

                                        String date = sdf2.format(cal2.getTime());
                                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss a");
                                        String time = sdf.format(cal2.getTime());
                                        // Editing keeps the row's key so the write overwrites that
                                        // offer in place; only the exact string "add" starts a new
                                        // one.
                                        String final_quantity_key = quantity_key.equals("add") ? date+time : quantity_key ;

                                        // Either outcome dismisses the progress dialog, and a
                                        // failure shows a connection message.
                                        offersRef.child(final_quantity_key).setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    progress.dismiss();
                                                    Toast.makeText(AdminPubgActivity.this, "تم اضافة العرض بنجاح", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    progress.dismiss();
                                                    Toast.makeText(AdminPubgActivity.this, "يرجى التحقق من صحة الربط بالانترنت", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                });

        alertDialog.setNegativeButton("الغاء",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();

    }

    /**
     * Builds a new adapter on the current offersRef. It is called again on each menu switch, and
     * the old adapter stops listening.
     */
    private void loadOffers(){

        // The query is the whole current node; each child is mapped to a PurchaseOrder, in the
        // database's default key order.
        FirebaseRecyclerOptions.Builder<PurchaseOrder> options = new FirebaseRecyclerOptions.Builder<PurchaseOrder>().setQuery(
                offersRef, PurchaseOrder.class);
        FirebaseRecyclerOptions new_options = options.build();

        // Stopping the previous adapter first keeps it from receiving events from the node that
        // was shown before.
        if (adapter != null) adapter.stopListening();
        adapter = new OffersAdapter(
                this , new_options);
        // Set Adapter
        offersList.setAdapter(adapter);
        adapter.startListening();

        // The listener is set again on every load, but it always edits the same "pubg_rules" note,
        // whichever offers node is shown.
        rulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditNoteDialog("pubg_rules","تعديل قوانين شحن بابجي");
            }
        });




    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_pubg);

        Toolbar toolbar = findViewById(R.id.appbar);
        // Must be found before loadOffers runs, because loadOffers attaches its click listener.
        rulesButton = findViewById(R.id.rules);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("شحن بابجي العالمية");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Button addOfferButton = findViewById(R.id.add);
        offersList = findViewById(R.id.pubg_offers_list);
        offersList.setHasFixedSize(true);

        //List manager (Linear Layout Manager)
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // With both flags the list is drawn from its last item, so the latest key in order appears
        // at the top.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);


        offersList.setLayoutManager(linearLayoutManager);

        addOfferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty strings leave every field blank, and the "add" key makes the save create a
                // new child.
                showOfferDialog("add","","","","");
            }
        });

        // Set before loadOffers, whose query is built on it; the screen opens on the "Pubg_Offers"
        // node.
        offersRef = FirebaseDatabase.getInstance().getReference().child("Pubg_Offers");
        loadOffers();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is non-null here because onCreate has already run loadOffers.
        adapter.stopListening();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pubg_admin, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each case points offersRef at another node, updates the title and rebuilds the list; any
        // other item goes to the superclass.
        switch (id){
            case R.id.pubg :
                offersRef = FirebaseDatabase.getInstance().getReference().child("Pubg_Offers");
                Objects.requireNonNull(getSupportActionBar()).setTitle("شحن بابجي العالمية");
                loadOffers();
                return true;

            case R.id.pubg_lite:
                offersRef = FirebaseDatabase.getInstance().getReference().child("Pubg_lite_Offers");
                Objects.requireNonNull(getSupportActionBar()).setTitle("شحن بابجي لايت");
                loadOffers();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
