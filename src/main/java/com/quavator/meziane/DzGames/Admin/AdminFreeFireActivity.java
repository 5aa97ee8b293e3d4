/*
 * Admin screen for Free Fire offers stored in Firebase Realtime Database under free_fire_offers,
 * split into bonus, charge and others sections, plus editable text notes under Notes. onCreate
 * points offersRef at the bonus section and calls loadOffers, which binds a
 * FirebaseRecyclerAdapter to that node. Each menu choice swaps offersRef, rewires the rules button
 * and rebuilds the adapter. showOfferDialog adds or overwrites an offer, each row's button deletes
 * its offer, and showNoteDialog loads one note once and writes it back. The offer dialog and the
 * delete buttons read offersRef when they are pressed, so their writes go to whichever section is
 * selected at that moment.
 */
package com.quavator.meziane.DzGames.Admin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.quavator.meziane.DzGames.R;
import com.quavator.meziane.DzGames.holders.OfferViewHolder;
import com.quavator.meziane.DzGames.order.PurchaseOrder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AdminFreeFireActivity extends AppCompatActivity {
    /**
     * Node of the section currently shown. loadOffers must run after every reassignment, or the
     * list keeps showing the old section while new writes go to the new one.
     */
    DatabaseReference offersRef;
    private Button rulesButton, addNoteButton;
    private RecyclerView offersList;
    /**
     * Adapter for the current section. It is null until the first loadOffers call and is replaced
     * on every section switch.
     */
    private FirebaseRecyclerAdapter<PurchaseOrder, OfferViewHolder> FBRA;

    /**
     * node is the child key under Notes and title is the dialog heading. The field starts empty
     * and is filled asynchronously when the one-time read returns.
     */
    private void showNoteDialog(final String node, String title) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        final EditText edittext = new EditText(this);
        edittext.setHint("ادخل المحتوى");
        alert.setView(edittext);
        final DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference().child("Notes").child(node);

        // Read once, so later changes to the note do not overwrite what is typed in the open dialog.
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing note leaves the field empty. getValue is only dereferenced when
                // exists() is true, and toString turns whatever type is stored into text.
                if (dataSnapshot.exists()) {
                    edittext.setText(dataSnapshot.getValue().toString());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        alert.setPositiveButton("تحديث", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Empty input is ignored without a message, so a note can never be cleared to
                // blank from here. The confirmation toast shows at once, without waiting for
                // setValue to complete.
                if (!edittext.getText().toString().isEmpty()) {
                    dbRef.setValue(edittext.getText().toString());
                    Toast.makeText(AdminFreeFireActivity.this, "تم التحديث", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alert.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }


    /**
     * nodeID "add" means a new offer. Any other value is an existing offer key that gets
     * overwritten. The price arguments come euro first, then dinar, while the fields appear dinar
     * first.
     */
    final void showOfferDialog(final String nodeID, String offerText, String eoroPrice, String daPrice, String quantity) {

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final EditText offerNameText = new EditText(this);
        offerNameText.setHint("ادخل عنوان العرض ");
        offerNameText.setText(offerText);
        linearLayout.addView(offerNameText);

        final EditText daPriceText = new EditText(this);
        daPriceText.setHint("ادخل سعر العرض بالدينار ");
        daPriceText.setText(daPrice);
        // Both price fields and the quantity field accept decimal digits only. Values are still
        // read and stored as strings.
        daPriceText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        linearLayout.addView(daPriceText);

        final EditText priceTextEURO = new EditText(this);
        priceTextEURO.setHint("ادخل سعر العرض بالأورو ");
        priceTextEURO.setText(eoroPrice);
        priceTextEURO.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        linearLayout.addView(priceTextEURO);

        final EditText quantityTExt = new EditText(this);
        quantityTExt.setHint("ادخل عدد العروض المتوفرة لديك ");
        quantityTExt.setText(quantity);
        quantityTExt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        linearLayout.addView(quantityTExt);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("اضافة عرض جديد");
        builder.setView(linearLayout);
        builder.setPositiveButton(
                "اضافة",
                (dialog, id) -> {
                    // Fields are checked in display order and only the first empty one is
                    // reported. The AlertDialog closes on any positive click, so a rejected add
                    // loses what was typed and must be reopened.
                    if (offerNameText.getText().toString().isEmpty()) {
                        Toast.makeText(AdminFreeFireActivity.this, "يرجى ادخال عدد الجواهر", Toast.LENGTH_SHORT).show();
                    } else if (daPriceText.getText().toString().isEmpty()) {
                        Toast.makeText(AdminFreeFireActivity.this, "يرجى ادخال سعر العرض بالدينار", Toast.LENGTH_SHORT).show();
                    } else if ((priceTextEURO.getText().toString().isEmpty())) {
                        Toast.makeText(AdminFreeFireActivity.this, "يرجى ادخال سعر العرض بالاورو", Toast.LENGTH_SHORT).show();
                    } else if (quantityTExt.getText().toString().isEmpty()) {
                        Toast.makeText(AdminFreeFireActivity.this, "يرجى ادخال عدد العروض", Toast.LENGTH_SHORT).show();
                    } else {
                        // Inside the lambda, this still refers to the activity, so the progress
                        // dialog attaches to it. Showing it before the write starts blocks input
                        // until onComplete dismisses it.
                        final ProgressDialog progressBar = new ProgressDialog(this);
                        progressBar.setTitle("اضافة عرض جديد");
                        progressBar.setMessage("يرجى الانتظار قليلا...");
                        progressBar.show();
                        progressBar.setCanceledOnTouchOutside(false);
                        // updateChildren merges only these four keys into the offer node. Any
                        // other children already stored under an edited offer are left in place.
                        Map<String, Object> map = new HashMap<>();
                        map.put("offer", offerNameText.getText().toString());
                        map.put("da_price", daPriceText.getText().toString());
                        map.put("euro_price", priceTextEURO.getText().toString());
                        map.put("quantity", quantityTExt.getText().toString());
                        Calendar cal = Calendar.getInstance();
                        // The new key is the yyMMdd date followed by the HH:mm:ss a time, for
                        // example the six date digits plus "14:05:09 PM", 17 characters in all. HH
                        // is zero-padded 24-hour time, so the keys of one year sort as text in the
                        // order they were created.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
                        String dat = sdf.format(cal.getTime())
                                , t = new SimpleDateFormat("HH:mm:ss a").format(cal.getTime());
                        // New offers get a date-time key; edits keep the existing key
                        String offerKey = nodeID.equals("add") ? dat + t : nodeID;
                        offersRef.child(offerKey).updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {

                                // The progress dialog is dismissed on both outcomes. A failed
                                // write is reported as a connection problem, whatever its cause.
                                if (task.isSuccessful()) {
                                    progressBar.dismiss();

                                    if (nodeID.equals("add"))
                                        Toast.makeText(AdminFreeFireActivity.this, "تم اضافة العرض بنجاح", Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(AdminFreeFireActivity.this, "تم تحديث العرض بنجاح", Toast.LENGTH_SHORT).show();
                                } else {
                                    progressBar.dismiss();
                                    Toast.makeText(AdminFreeFireActivity.this, "يرجى التحقق من صحة الربط بالانترنت", Toast.LENGTH_SHORT).show();

                                }
                            }
                        });

                    }
                });
        builder.setNegativeButton(
                "الغاء",
                (dialog, id) -> dialog.dismiss());
        builder.show();


    }

    /**
     * Builds a new adapter bound to whatever offersRef is at call time and starts it listening.
     * Each section switch calls this again, and the old adapter stops listening.
     */
    private void loadOffers() {
        // The query is the plain section node, so rows come in Firebase's default key order, which
        // for generated keys is creation order.
        FirebaseRecyclerOptions.Builder builder = new FirebaseRecyclerOptions.Builder<PurchaseOrder>();
        builder.setQuery(offersRef, PurchaseOrder.class);
        FirebaseRecyclerOptions options = builder.build();
        // The previous adapter stops listening before it is replaced, so changes in the old
        // section no longer reach a detached adapter.
        if (FBRA != null) FBRA.stopListening();
        FBRA = new FirebaseRecyclerAdapter<PurchaseOrder, OfferViewHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull final OfferViewHolder holder, final int position, @NonNull final PurchaseOrder model) {

                // The Arabic suffix follows the quantity, "Da" follows the dinar price and "€"
                // follows the euro price. Every section uses the same icon.
                holder.gamesTitle.setText(model.getOffer());
                holder.offerDescription.setText(model.getQuantity() + " مرات");
                holder.offerPrice.setText(model.getDa_price() + "Da");
                holder.offerPriceEuro.setText(model.getEuro_price() + "€");
                holder.gameImage.setImageResource(R.drawable.freefire_icon);

                // In this admin list the row's buy button becomes a delete button with the refuse
                // background.
                holder.buyButton.setText("حذف العرض");
                holder.buyButton.setBackgroundResource(R.drawable.refuse);
                // The key is looked up from getAdapterPosition at click time rather than from the
                // bound position, so the correct offer is removed after other rows shift. The
                // listening adapter then drops the row itself. A failed removal shows nothing.
                holder.buyButton.setOnClickListener(v -> offersRef.child(getRef(holder.getAdapterPosition()).getKey()).removeValue().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Toast.makeText(AdminFreeFireActivity.this, "تم حذف العرض بنجاح", Toast.LENGTH_SHORT).show();
                    }
                }));
                // Edit reuses the model's values as the dialog's starting text and passes the row
                // key, looked up from the holder like the delete button's, so saving overwrites that
                // offer instead of adding one.
                holder.itemView.setOnClickListener(view -> showOfferDialog(getRef(holder.getAdapterPosition()).getKey(),
                        model.getOffer()
                        , model.getEuro_price(),
                        model.getDa_price(),
                        model.getQuantity()
                ));
            }

            @NonNull
            @Override
            public OfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
                final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_games_ui, parent, false);
                return new OfferViewHolder(itemView);
            }


        };
        // Rows appear only after startListening begins delivering snapshots. onDestroy and the
        // next loadOffers call are what stop it.
        offersList.setAdapter(FBRA);
        FBRA.startListening();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_pubg);

        Toolbar mToolbar = findViewById(R.id.appbar);
        setSupportActionBar(mToolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("عروض بونيس فري فاير");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        addNoteButton = findViewById(R.id.add_note);
        rulesButton = findViewById(R.id.rules);
        // The bonus section is the default and must be assigned before loadOffers runs, since
        // loadOffers builds its query from this field.
        offersRef = FirebaseDatabase.getInstance().getReference().child("free_fire_offers").child("bonus");
        Button addBtn = findViewById(R.id.add);

        offersList = findViewById(R.id.pubg_offers_list);
        offersList.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Reverse layout with stack-from-end puts the last key at the top. With date-time keys,
        // the newest offer therefore shows first.
        mLayoutManager.setStackFromEnd(true);
        mLayoutManager.setReverseLayout(true);
        offersList.setLayoutManager(mLayoutManager);
        // The "add" sentinel with empty starting values makes the dialog create a new date-keyed
        // offer.
        addBtn.setOnClickListener(v -> showOfferDialog("add", "", "", "", ""));
        addNoteButton.setOnClickListener(v -> showNoteDialog("free_fire_bonus", "تعديل ملاحظة بونيس فري فاير"));
        loadOffers();
        rulesButton.setOnClickListener(view -> showNoteDialog("freefire_bonus_rules", "تعديل قوانين شراء بونيس فري فاير"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // FBRA is non-null here because onCreate always calls loadOffers.
        FBRA.stopListening();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.admin, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Every section case follows the same order: set the title, point the rules button at
            // that section's note, set note-button visibility, swap offersRef, then rebuild the
            // list. Only bonus shows the extra note button. Elsewhere it is hidden but keeps its
            // bonus listener.
            case R.id.bonus:
                Objects.requireNonNull(getSupportActionBar()).setTitle("عروض بونيس فري فاير");
                rulesButton.setOnClickListener(view -> showNoteDialog("freefire_bonus_rules", "تعديل قوانين شراء بونيس فري فاير"));
                addNoteButton.setVisibility(View.VISIBLE);

                offersRef = FirebaseDatabase.getInstance().getReference().child("free_fire_offers").child("bonus");
                loadOffers();
                return true;
            case R.id.charge:
                Objects.requireNonNull(getSupportActionBar()).setTitle("شحن فري فاير");
                rulesButton.setOnClickListener(view -> showNoteDialog("freefire_charge_rules", "تعديل قوانين شحن فري فاير"));
                addNoteButton.setVisibility(View.GONE);

                offersRef = FirebaseDatabase.getInstance().getReference().child("free_fire_offers").child("charge");
                loadOffers();
                return true;
            case R.id.others:
                Objects.requireNonNull(getSupportActionBar()).setTitle("عروض حصرية لفري فاير");
                rulesButton.setOnClickListener(view -> showNoteDialog("freefire_other_rules", "تعديل قوانين شراء العروض الحصرية"));
                addNoteButton.setVisibility(View.GONE);

                offersRef = FirebaseDatabase.getInstance().getReference().child("free_fire_offers").child("others");
                loadOffers();
                return true;


            default:
                // Other items, including the home-as-up arrow enabled in onCreate, go to the
                // default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
