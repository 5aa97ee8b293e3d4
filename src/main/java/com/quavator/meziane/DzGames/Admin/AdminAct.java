/*
 * Admin home screen that sets up a navigation drawer, registers the device with OneSignal and tags
 * it with the signed-in user's uid, then wires buttons that either open another admin activity or
 * open a dialog that reads and writes one setting under the shared reference databaseRef. Each
 * dialog starts an asynchronous single-value read that fills its field whenever the snapshot
 * arrives, shows the dialog at once, and on confirm writes only non-empty text. onStart attaches a
 * callback on databaseRef that caches six range strings for the range dialog, and onStop removes
 * it. availableState and the toggle colour are kept in step by a callback on Admin_Available.
 * Logout clears two preference flags, signs out of FirebaseAuth and restarts at LoginAct in a new
 * task.
 */
package com.quavator.meziane.DzGames.Admin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import c.c.b.i.b_2;
import c.c.b.i.c_2;
import c.c.b.i.e_2;
import c.c.b.i.g;
import c.c.b.i.n;

import com.quavator.meziane.DzGames.Auth.LoginAct;
import com.quavator.meziane.DzGames.R;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ValueEventListener;
import com.onesignal.OneSignal;
import com.rey.material.widget.FloatingActionButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Objects;

public class AdminAct extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{


    /**
     * Obtained from g.b().a() in onCreate before any click handler can run, and read by every
     * settings dialog and by the onStart/onStop pair; per click, child keys such as video_link,
     * payment, Total_amount and Maximal_amount are taken off it, while the range keys are written
     * directly on it.
     */
    private e_2 databaseRef;
    /**
     * Set in onCreate; onCreate reads the current user's uid from it for the OneSignal tag, and
     * the logout item signs out through it.
     */
    private FirebaseAuth firebaseAuth;

    /**
     * One Dialog reused for every gift-card click; its content view is replaced on each click, so
     * its EditTexts, close icon and update button are looked up and wired afresh every time.
     */
    private Dialog giftCardsDialog;

    /**
     * Looked up in onCreate and given their click handlers there; maximalAmountButton is looked up
     * further down than the others, but still before its handler is attached.
     */
    private Button rangeAmountButton , ripEditButton , ccpEditButton ,
            giftCardsButton , maximalAmountButton;

    /**
     * Its background shows availability: green2 when the stored Admin_Available text is "true",
     * red for any other stored value; a click writes the opposite state.
     */
    private FloatingActionButton activeToggleButton;


    /**
     * Filled by the onStart callback and read only when the range dialog opens; each stays null
     * until that callback has run, or when its key has no value, and a null passed to setText
     * leaves the field empty.
     */
    private String rangeOne , rangeTwo , rangeThree , rangeFour , rangeFive , rangeSix;

    /**
     * Returned by databaseRef.a in onStart and handed back to removeEventListener in onStop; each
     * start replaces it, so one such callback is attached per start/stop cycle.
     */
    private ValueEventListener rangesListener;

    /**
     * Starts empty, so a toggle click made before the first Admin_Available callback takes the
     * else branch and writes "true".
     */
    private String availableState = "";


    /**
     * Maps three drawer item ids to actions; any other id starts nothing, yet the drawer is still
     * closed and true is returned, which marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {

        int id = item.getItemId();

        Intent intent;

        if (id == R.id.Les_transaction_admin) {

            intent = new Intent(AdminAct.this , AdminTransactionActivity.class);
            startActivity(intent);
        }

        else if (id == R.id.archive_admin) {

            intent = new Intent(AdminAct.this , AcceptedTransactionsActivity.class);
            startActivity(intent);
        }

        else if (id == R.id.logout_admin) {

            // Both the user and admin flags are cleared before opening the login screen, which
            // starts in a fresh task with the old stack cleared, so Back cannot return here.
            clearLoggedIn();
            clearAdminLoggedIn();

            // LogOut the user
            firebaseAuth.signOut();

            intent = new Intent(AdminAct.this , LoginAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // Reached after every branch, so the drawer is closed whether an activity was started or
        // not.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        return true;
    }



    /**
     * Writes false under LoggedIn in the prefs file; apply() updates the in-memory preferences at
     * once and saves to disk in the background, so code that reads the flag right after sees
     * false. The admin flag lives in a different file and is cleared by clearAdminLoggedIn.
     */
    public void clearLoggedIn() {

        SharedPreferences.Editor editor1 = getSharedPreferences("prefs" , MODE_PRIVATE).edit();

        editor1.putBoolean("LoggedIn" , false);

        editor1.apply();
    }


    /**
     * Back first closes an open drawer; only when the drawer is already closed does it fall
     * through to the default behaviour, which leaves this screen.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);

        else super.onBackPressed();
    }



    /**
     * Runs the one-time setup: OneSignal, the database reference, the drawer and toolbar, then one
     * click handler per button. Apart from the OneSignal tag and the Admin_Available callback,
     * nothing is read from the database until a button is clicked or onStart runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);


        // With Notification as the in-focus option, a push arriving while the app is in front
        // shows as a system notification instead of an in-app alert, and the device is
        // unsubscribed when the user disables notifications.
        OneSignal.Builder notificationOpenedCallback =

                OneSignal.startInit(this);
        notificationOpenedCallback

                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)

                .unsubscribeWhenNotificationsAreDisabled(true)

                .init();


        // Assigned here so the click handlers below, which read the field when clicked, and
        // onStart, which runs after onCreate, find it set.
        databaseRef = g.b().a();

        giftCardsDialog = new Dialog(AdminAct.this);

        // This button is configured further down, once availableRef and its callback exist.
        activeToggleButton = (FloatingActionButton) findViewById(R.id.active_desactive);

        giftCardsDialog = new Dialog(AdminAct.this);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Ties the toolbar's navigation icon to the drawer; syncState sets the icon to match the
        // drawer's current state, which is closed on a fresh start.
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(
                        this , drawer , toolbar, R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);

        // Registered as a drawer listener so the toggle icon follows the drawer as it opens and
        // closes.
        drawer.addDrawerListener(toggle);

        toggle.syncState();




        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Item clicks in the drawer arrive at onNavigationItemSelected on this activity.
        navigationView.setNavigationItemSelectedListener(AdminAct.this);


        Button buttonPubg = (Button) findViewById(R.id.pubg_offer);

        buttonPubg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // FLAG_ACTIVITY_NO_ANIMATION suppresses the window transition for
                // AdminPubgActivity; the freeFire button below starts its activity without this
                // flag.
                Intent intent1 = new Intent(AdminAct.this , AdminPubgActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                startActivity(intent1);
            }
        });



        Button videoTutorial = (Button) findViewById(R.id.how_to_use);


        videoTutorial.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // A new EditText is made per click because a view can have only one parent, and
                // the previous dialog may still hold the old one.
                final EditText videoLinkEditText = new EditText(AdminAct.this);



                videoLinkEditText.setHint("لينك الفيديو");

                // The read is asynchronous: the dialog below is shown straight away, and the field
                // gets the stored text only when b is called with the snapshot, replacing anything
                // typed before then.
                databaseRef.b("video_link")

                        .addListenerForSingleValueEvent(new n()
                        {

                            // Read errors are ignored, so the field simply stays empty with its
                            // hint.
                            @Override
                            public void a(c_2 databaseError) {}

                            @Override
                            public void b(b_2 dataSnapshot)
                            {

                                // When dataSnapshot.a() is false the field keeps its hint only;
                                // otherwise the value from e() is shown through its toString().
                                if (dataSnapshot.a())
                                    videoLinkEditText.setText(dataSnapshot.e().toString());
                            }
                        });


                AlertDialog.Builder builder = new AlertDialog.Builder(AdminAct.this);

                builder.setTitle("تعديل لينك الفيديو");



                builder.setView(videoLinkEditText);

                builder.setPositiveButton("تحديث",

                        new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                                // With an empty field the button only closes the dialog, as
                                // AlertDialog buttons do, and no write is made, so the stored
                                // value stays as it was.
                                if ( ! videoLinkEditText.getText().toString().isEmpty()) {

                                    // Only success is reported; a failed write shows no message.
                                    databaseRef.b("video_link")

                                            .a(videoLinkEditText.getText().toString())

                                            .addOnSuccessListener(new OnSuccessListener<Void>() {

                                                @Override
                                                public void onSuccess(Void aVoid) {

                                                    Toast.makeText(
                                                            AdminAct.this , "تم تحديث بنجاح" ,
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                            });
                                }
                            }
                        });


                builder.setNegativeButton("الغاء",

                        new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });


                builder.show();
            }
        });


        firebaseAuth = FirebaseAuth.getInstance();

        // getCurrentUser() must be non-null here or onCreate throws; the uid is sent as the
        // User_ID tag for this device.
        OneSignal.sendTag("User_ID" , firebaseAuth.getCurrentUser().getUid());

        rangeAmountButton = (Button) findViewById(R.id.range_amount);

        ripEditButton = (Button) findViewById(R.id.rip_edit);

        ccpEditButton = (Button) findViewById(R.id.ccp_edit);

        giftCardsButton = (Button) findViewById(R.id.gift_cards);


        // Each click sets a fresh content view, looks up both groups of fields, starts two reads,
        // wires the update button and then shows the dialog, so the fields may fill in after it
        // appears.
        giftCardsButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                giftCardsDialog.setContentView(R.layout.gift_cards_admin);

                // Both arrays use the index order price, price_euro, quantity; the read callbacks
                // and the update handler below depend on that order.
                final EditText[] typeOneViews = new EditText[] {

                        (EditText) giftCardsDialog.findViewById(R.id.gift_card_5_price),

                        (EditText) giftCardsDialog.findViewById(R.id.gift_card_5_price_euro),

                        (EditText) giftCardsDialog.findViewById(R.id.gift_card_5_quantity)
                };

                final EditText[] typeTwoViews = new EditText[] {

                        (EditText) giftCardsDialog.findViewById(R.id.gift_card_10_price),

                        (EditText) giftCardsDialog.findViewById(R.id.gift_card_10_price_euro),

                        (EditText) giftCardsDialog.findViewById(R.id.gift_card_10_quantity)
                };

                // Dismissing keeps the dialog object, so the next click can set a new content view
                // on it.
                ImageView closeDialog = (ImageView) giftCardsDialog.findViewById(R.id.close);

                closeDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        giftCardsDialog.dismiss();
                    }
                });

                // Reads and writes share one path: gift_cards_info, then googleplay, then type_one
                // or type_two.
                e_2 giftCardsInfoRef =

                        g.b().a().b("gift_cards_info").b("googleplay");

                // types and the two EditText arrays are matched by position: index 0 is type_one
                // and fills typeOneViews, index 1 is type_two and fills typeTwoViews.
                String[] types = new String[] {"type_one" , "type_two"};

                for (
                        int i = 0;
                        i < 2;
                        i++)
                {

                    // A final copy of i is needed because the anonymous callback cannot capture
                    // the loop variable; since each callback fills only its own array, the two
                    // reads may complete in either order.
                    final int typeIndex = i;

                    giftCardsInfoRef.b(types[i])

                            .addListenerForSingleValueEvent(new n()
                            {

                                @Override
                                public void a(c_2 databaseError) {}

                                @Override
                                public void b(b_2 dataSnapshot)
                                {

                                    // When dataSnapshot.a() is false the fields keep whatever the
                                    // freshly inflated layout gives them. Objects.toString with an
                                    // empty default turns a null from e() into "" instead of the
                                    // text "null".
                                    if (dataSnapshot.a()) {

                                        if (typeIndex == 0) {

                                            // A missing child leaves its field blank.
                                            typeOneViews[0].setText(Objects.toString(
                                                    dataSnapshot.a("price").e(), ""));

                                            typeOneViews[1].setText(Objects.toString(
                                                    dataSnapshot.a("price_euro").e(), ""));

                                            typeOneViews[2].setText(Objects.toString(
                                                    dataSnapshot.a("quantity").e(), ""));
                                        }

                                        else {

                                            typeTwoViews[0].setText(Objects.toString(
                                                    dataSnapshot.a("price").e(), ""));

                                            typeTwoViews[1].setText(Objects.toString(
                                                    dataSnapshot.a("price_euro").e(), ""));

                                            typeTwoViews[2].setText(Objects.toString(
                                                    dataSnapshot.a("quantity").e(), ""));
                                        }
                                    }
                                }
                            });
                }


                // Looked up from the dialog's current content view, so on each click it belongs to
                // the layout just set.
                Button updateInformations = (Button) giftCardsDialog.findViewById(
                        R.id.update_gift_card_informations);


                updateInformations.setOnClickListener(
                        new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {

                                // The path is rebuilt here instead of reusing giftCardsInfoRef,
                                // but it points to the same googleplay node.
                                final e_2 giftCardsDbRef =

                                        g.b().a().b("gift_cards_info").b("googleplay");

                                // Only non-empty fields go into the map, so a cleared field sends
                                // no key; for example, typing only 500 as the type-one price sends
                                // {price: "500"}, and values are sent as strings, not numbers.
                                HashMap<String , Object> map = new HashMap<>();

                                if ( ! typeOneViews[2].getText().toString().isEmpty())
                                    map.put("quantity" , typeOneViews[2].getText().toString());

                                if ( ! typeOneViews[0].getText().toString().isEmpty())
                                    map.put("price" , typeOneViews[0].getText().toString());

                                if ( ! typeOneViews[1].getText().toString().isEmpty())
                                    map.put("price_euro" , typeOneViews[1].getText().toString());

                                // type_two is written only after type_one's task succeeds, so if
                                // the first write fails the second is never attempted and no
                                // message appears.
                                giftCardsDbRef.b("type_one")

                                        .a(map)

                                        .addOnSuccessListener(new OnSuccessListener<Void>() {

                                            @Override
                                            public void onSuccess(Void aVoid)
                                            {

                                                // The type-two fields are read when the first write
                                                // succeeds, not when the button was pressed, so
                                                // edits made in between are included.
                                                HashMap<String, Object> map1 = new HashMap<>();

                                                if ( ! typeTwoViews[2].getText().toString().isEmpty())
                                                    map1.put("quantity", typeTwoViews[2].getText().toString());

                                                if ( ! typeTwoViews[0].getText().toString().isEmpty())
                                                    map1.put("price", typeTwoViews[0].getText().toString());

                                                if ( ! typeTwoViews[1].getText().toString().isEmpty())
                                                    map1.put("price_euro", typeTwoViews[1].getText().toString());

                                                giftCardsDbRef.b("type_two")

                                                        .a(map1)

                                                        .addOnSuccessListener(new OnSuccessListener<Void>() {

                                                            @Override
                                                            public void onSuccess(Void aVoid) {

                                                                // One toast covers both writes, and it appears only
                                                                // when the second write succeeds.
                                                                Toast.makeText(AdminAct.this,
                                                                        "تم التحديث بنجاح",
                                                                        Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                            }
                                        });
                            }
                        });


                // The dialog appears before the two reads finish; each group of fields fills in
                // when its own callback arrives.
                giftCardsDialog.show();
            }
        });


        // Admin availability flag; the toggle button colour follows its stored value
        final e_2 availableRef =


                g.b().a().b("Admin_Available");


        // The callback's b sets availableState from the stored value and recolours the button;
        // when dataSnapshot.a() is false both the state and the colour stay as they were, and read
        // errors are ignored.
        availableRef.a(new n()
        {

            @Override
            public void a(c_2 databaseError) {}

            @Override
            public void b(b_2 dataSnapshot)
            {
                if (dataSnapshot.a()) {

                    // The stored value is compared through its toString(), so any value whose text
                    // is exactly "true" counts as available, and every other text, including
                    // "false" or "TRUE", paints the button red.
                    availableState = dataSnapshot.e().toString();

                    if (availableState.equals("true"))
                        activeToggleButton.setBackgroundColor(getResources()
                                .getColor(R.color.green2));

                    else
                        activeToggleButton.setBackgroundColor(getResources()
                                .getColor(R.color.red));
                }
            }
        });



        // The click writes the opposite of availableState as a string and shows a toast at once,
        // without waiting for the write; availableState itself changes only when the
        // Admin_Available callback runs again with the new value.
        activeToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (availableState.equals("true")) {

                    availableRef.a("false");

                    Toast.makeText(AdminAct.this, "انت الان خارج الخدمة",
                            Toast.LENGTH_SHORT).show();
                }


                else {

                    availableRef.a("true");

                    Toast.makeText(AdminAct.this, "تم تفعيل الشراء", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });


        databaseRef = g.b().a();


        // Uses the same read-then-write dialog as the video link, but one level deeper: the value
        // sits under the paysera key of the payment node.
        Button payseraButton = (Button) findViewById(R.id.paysera_edit);

        payseraButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                final EditText payseraAdminEditText = new EditText(AdminAct.this);



                payseraAdminEditText.setHint("معلومات حساب Paysera");

                // The whole payment node is fetched to fill this one field; the phone, rip and ccp
                // dialogs read the same node for their own keys.
                databaseRef.b("payment")

                        .addListenerForSingleValueEvent(new n()
                        {

                            @Override
                            public void a(c_2 databaseError) {}

                            @Override
                            public void b(b_2 dataSnapshot)
                            {

                                // The stored paysera is shown only when the payment node has it.
                                if (dataSnapshot.b("paysera"))
                                    payseraAdminEditText.setText(dataSnapshot
                                            .a("paysera").e().toString());
                            }
                        });


                AlertDialog.Builder builder = new AlertDialog.Builder(AdminAct.this);

                builder.setTitle("تعديل معلومات حساب بايسيرا");



                builder.setView(payseraAdminEditText);

                builder.setPositiveButton("تحديث",

                        new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                                // An empty field writes nothing; otherwise the text is written
                                // under payment then paysera, and only success is reported.
                                if ( ! payseraAdminEditText.getText().toString().isEmpty()) {

                                    databaseRef.b("payment")

                                            .b("paysera")

                                            .a(payseraAdminEditText.getText().toString())

                                            .addOnSuccessListener(new OnSuccessListener<Void>() {

                                                @Override
                                                public void onSuccess(Void aVoid) {

                                                    Toast.makeText(
                                                            AdminAct.this , "تم تحديث بنجاح" ,
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                            });
                                }
                            }
                        });


                builder.setNegativeButton("الغاء",

                        new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });


                builder.show();
            }
        });



        // Edits the phone key under payment with the same read-then-write pattern as the other
        // payment dialogs.
        Button phoneButton = (Button) findViewById(R.id.phone_admin);

        phoneButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {

                final EditText phoneNumberEditText = new EditText(AdminAct.this);



                phoneNumberEditText.setHint("ايمايل الخاص بالتواصل");

                // The input type only shapes the keyboard; the saved text is checked for nothing
                // except being non-empty.
                phoneNumberEditText.setInputType(

                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);


                databaseRef.b("payment")

                        .addListenerForSingleValueEvent(new n()
                        {

                            @Override
                            public void a(c_2 databaseError) {}

                            @Override
                            public void b(b_2 dataSnapshot)
                            {

                                // The phone child is read when the payment node has it; the field
                                // expects an email address but saves under the phone key.
                                if (dataSnapshot.b("phone"))
                                    phoneNumberEditText.setText(dataSnapshot
                                            .a("phone").e().toString());
                            }
                        });


                AlertDialog.Builder builder = new AlertDialog.Builder(AdminAct.this);

                builder.setTitle("تعديل رقم الهاتف الخاص بالتواصل");



                builder.setView(phoneNumberEditText);

                builder.setPositiveButton("تحديث",

                        new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                                // Same empty-field rule as the other dialogs: nothing is written
                                // unless the field holds text.
                                if ( ! phoneNumberEditText.getText().toString().isEmpty()) {

                                    databaseRef.b("payment")

                                            .b("phone")

                                            .a(phoneNumberEditText.getText().toString())

                                            .addOnSuccessListener(new OnSuccessListener<Void>() {

                                                @Override
                                                public void onSuccess(Void aVoid) {

                                                    Toast.makeText(
                                                            AdminAct.this , "تم تحديث بنجاح" ,
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                            });
                                }
                            }
                        });



                builder.setNegativeButton("الغاء",

                        new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });



                builder.show();
            }
        });



        // Edits the rip key under payment; unlike the paysera and ccp reads, this one also
        // requires dataSnapshot.a() before checking b("rip").
        ripEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final EditText ripAdminEditText = new EditText(AdminAct.this);

                ripAdminEditText.setHint("تغيير رقم الRip");

                databaseRef.b("payment")
                        .addListenerForSingleValueEvent(new n()
                        {

                            // Errors are ignored here as well, leaving the field showing its hint.
                            @Override
                            public void a(c_2 databaseError) {

                            }

                            @Override
                            public void b(b_2 dataSnapshot) {

                                if (dataSnapshot.a() && dataSnapshot.b("rip"))
                                    ripAdminEditText.setText(dataSnapshot.a("rip")
                                            .e().toString());

                            }
                        });


                AlertDialog.Builder builder = new AlertDialog.Builder(AdminAct.this);

                builder.setTitle("تعديل Rip");


                builder.setView(ripAdminEditText);


                builder.setPositiveButton("تحديث", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The text is written as a string under payment then rip, and only a
                        // successful write is reported.
                        if ( ! ripAdminEditText.getText().toString().isEmpty()) {

                            databaseRef.b("payment")
                                    .b("rip")
                                    .a(ripAdminEditText.getText().toString())
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {

                                        @Override
                                        public void onSuccess(Void aVoid) {

                                            Toast.makeText(AdminAct.this, "تم تحديث بنجاح", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                        }


                    }
                });


                builder.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();


            }
        });

        // Opens AdminFreeFireActivity with the default transition, unlike buttonPubg, which
        // suppresses the animation.
        Button freeFire = (Button)findViewById(R.id.free_fire_admin);

        freeFire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AdminAct.this , AdminFreeFireActivity.class);
                startActivity(intent);

            }

        });

        // Edits the ccp key under payment with the same read-then-write dialog; the read checks
        // only b("ccp") before taking its value.
        ccpEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                final EditText ccpAdminEditText = new EditText(AdminAct.this);

                ccpAdminEditText.setHint("تغيير معلومات CCP");

                databaseRef.b("payment")
                        .addListenerForSingleValueEvent(new n()
                        {

                            @Override
                            public void a(c_2 databaseError) {

                            }

                            @Override
                            public void b(b_2 dataSnapshot) {

                                if (dataSnapshot.b("ccp"))
                                    ccpAdminEditText.setText(dataSnapshot.a("ccp").e().toString());

                            }
                        });


                AlertDialog.Builder builder = new AlertDialog.Builder(AdminAct.this);

                builder.setTitle("تعديل ccp");


                builder.setView(ccpAdminEditText);


                builder.setPositiveButton("تحديث", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // An empty field leaves the stored ccp as it was; a failed write shows no
                        // message.
                        if ( ! ccpAdminEditText.getText().toString().isEmpty()) {

                            databaseRef.b("payment")
                                    .b("ccp")
                                    .a(ccpAdminEditText.getText().toString())
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {

                                        @Override
                                        public void onSuccess(Void aVoid) {

                                            Toast.makeText(AdminAct.this, "تم تحديث بنجاح", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                        }


                    }
                });


                builder.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();



            }
        });


        maximalAmountButton = (Button) findViewById(R.id.maximal_amount);

        // Edits Total_amount. The builder is final so the positive handler can show it again when
        // the field is left empty.
        Button my_total_amount = (Button) findViewById(R.id.my_total_amount);

        my_total_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final AlertDialog.Builder dialog = new AlertDialog.Builder(AdminAct.this);

                dialog.setTitle("تحديد الرصيد المتوفر");

                // The layout holds a title and the EditText and becomes the dialog's view; because
                // a view can have only one parent, the retry path below must detach it before the
                // builder shows a new dialog.
                LinearLayout layout = new LinearLayout(AdminAct.this);


                final EditText text4 = new EditText(AdminAct.this);
                text4.setHint("مبلغ بايسيرا المتوفر");

                layout.setOrientation(LinearLayout.VERTICAL);

                TextView title = new TextView(AdminAct.this);
                title.setTextColor(getResources().getColor(R.color.black));
                title.setTextSize(22);
                title.setText("رصيد بايسيرا المتوفر");
                title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                layout.addView(title);

                layout.addView(text4);

                // The stored Total_amount replaces the field's text when it arrives; until then
                // the field shows its hint.
                databaseRef.b("Total_amount")

                        .addListenerForSingleValueEvent(new n()
                        {

                            @Override
                            public void a(c_2 databaseError) {}

                            @Override
                            public void b(b_2 dataSnapshot)
                            {

                                if (dataSnapshot.a()) {

                                    text4.setText(dataSnapshot.e().toString());
                                }
                            }
                        });

                // TYPE_CLASS_NUMBER without the decimal flag gives a digits-only keyboard, unlike
                // the range fields, which allow decimals.
                text4.setInputType(InputType.TYPE_CLASS_NUMBER);
                dialog.setView(layout);

                dialog.setPositiveButton("تغيير الرصيد",

                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialogInterface, int which)
                            {

                                // An empty amount sets an error and shows the builder again, which
                                // opens a new dialog; the layout is taken out of the first one so
                                // the new dialog can hold it.
                                if (text4.getText().toString().isEmpty()) {

                                    text4.setError("لا يترك خانة السعر فارغة");

                                    ((ViewGroup) layout.getParent()).removeView(layout);
                                    dialog.show();
                                }
                                else {
                                    // The completion listener handles both outcomes, unlike the
                                    // other edits here, which report success only; on failure the
                                    // toast reads "Erreur: " followed by the exception's
                                    // toString().
                                    databaseRef.b("Total_amount").a(text4.getText().toString())
                                            .addOnCompleteListener(new OnCompleteListener<Void>() {

                                                @Override
                                                public void onComplete(Task<Void> task) {

                                                    if (task.isSuccessful()) {

                                                        dialogInterface.dismiss();

                                                        Toast.makeText(AdminAct.this, "تم تغيير الرصيد بنجاح", Toast.LENGTH_SHORT)
                                                                .show();

                                                    }
                                                    else
                                                        Toast.makeText(AdminAct.this, "Erreur: " + task.getException(), Toast.LENGTH_SHORT)
                                                                .show();

                                                }

                                            });
                                }


                            }
                        });

                // Set on the builder, so every dialog it shows, including one reopened after an
                // empty entry, gets this cancel button.
                dialog.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });


        // Builds six decimal fields prefilled from the cached range strings; they show whatever
        // the last onStart callback delivered, with no fresh read, and a field stays empty when
        // its string is null.
        rangeAmountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(AdminAct.this);

                dialog.setTitle("تحديد سعر الاورو");
                LinearLayout layout = new LinearLayout(AdminAct.this);
                layout.setOrientation(LinearLayout.VERTICAL);


                // text1 to text6 map in order to range_one to range_six in the write below.
                final EditText text1 = new EditText(AdminAct.this);
                text1.setHint("سعر الاورو للطلبات اقل من 50");

                text1.setText(rangeOne);

                text1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);



                final EditText text2 = new EditText(AdminAct.this);
                text2.setHint("ما بين 50 و مائة");
                text2.setText(rangeTwo);

                text2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                final EditText text3 = new EditText(AdminAct.this);
                text3.setHint("ما بين 100 و 200");
                text3.setText(rangeThree);

                text3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                final EditText text4 = new EditText(AdminAct.this);
                text4.setHint("ما بين 200 و 500");

                text4.setText(rangeFour);
                text4.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                final EditText text5 = new EditText(AdminAct.this);
                text5.setHint("ما بين 500 و 1000");
                text5.setText(rangeFive);

                text5.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                final EditText text6 = new EditText(AdminAct.this);
                text6.setHint("اكثر من 1000");
                text6.setText(rangeSix);

                text6.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


                layout.addView(text1);
                layout.addView(text2);
                layout.addView(text3);
                layout.addView(text4);
                layout.addView(text5);
                layout.addView(text6);

                dialog.setView(layout);

                dialog.setPositiveButton("تغيير", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Only filled fields go into the map; for example, filling only text3 with
                        // 210.5 sends {range_three: "210.5"}. The keys are passed to
                        // updateChildren on databaseRef itself, the same reference whose range_one
                        // to range_six children onStart reads.
                        HashMap<String, Object> rangesMap = new HashMap<>();

                        if ( ! text1.getText().toString().isEmpty())
                            rangesMap.put("range_one", text1.getText().toString());

                        if ( ! text2.getText().toString().isEmpty())
                            rangesMap.put("range_two", text2.getText().toString());

                        if ( ! text3.getText().toString().isEmpty())
                            rangesMap.put("range_three", text3.getText().toString());

                        if ( ! text4.getText().toString().isEmpty())
                            rangesMap.put("range_four", text4.getText().toString());

                        if ( ! text5.getText().toString().isEmpty())
                            rangesMap.put("range_five", text5.getText().toString());

                        if ( ! text6.getText().toString().isEmpty())
                            rangesMap.put("range_six", text6.getText().toString());

                        // Only success shows a toast; a failed update is silent.
                        databaseRef.updateChildren(rangesMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {

                                Toast.makeText(AdminAct.this, "تم تغيير المجالات بنجاح", Toast.LENGTH_SHORT).show();

                            }



                        });
                    }
                });

                dialog.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });


        // Edits Maximal_amount with the same structure as the total-amount dialog, including the
        // empty-field retry, the digits-only input and the same success text.
        maximalAmountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder dialog = new AlertDialog.Builder(AdminAct.this);

                dialog.setTitle("تحديد أقصى كمية للشراء");

                LinearLayout layout = new LinearLayout(AdminAct.this);


                final EditText text4 = new EditText(AdminAct.this);
                text4.setHint("أقصى كمية للحجز");

                layout.setOrientation(LinearLayout.VERTICAL);

                TextView title = new TextView(AdminAct.this);
                title.setTextColor(getResources().getColor(R.color.black));
                title.setTextSize(22);
                title.setText("اقصى كمية لشراء بايسيرا");
                title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                layout.addView(title);

                layout.addView(text4);

                // The stored value replaces the field's text when the snapshot arrives; read
                // errors leave the hint showing.
                databaseRef.b("Maximal_amount")

                        .addListenerForSingleValueEvent(new n()
                        {

                            @Override
                            public void a(c_2 databaseError) {}

                            @Override
                            public void b(b_2 dataSnapshot)
                            {

                                if (dataSnapshot.a()) {

                                    text4.setText(dataSnapshot.e().toString());
                                }
                            }
                        });

                text4.setInputType(InputType.TYPE_CLASS_NUMBER);
                dialog.setView(layout);

                dialog.setPositiveButton("تغيير السقف", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialogInterface, int which)
                    {

                        // Same empty-field handling as the total amount dialog: the error is set
                        // and a new dialog is shown from the same builder, holding the same layout.
                        if (text4.getText().toString().isEmpty())
                        {

                            text4.setError("لا يترك خانة السعر فارغة");

                            ((ViewGroup) layout.getParent()).removeView(layout);
                            dialog.show();
                        }

                        else
                        {
                            // The value is written as a string, and the dialog is dismissed only
                            // after the write succeeds.
                            databaseRef.b("Maximal_amount").a(text4.getText().toString())
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {

                                        @Override
                                        public void onComplete(Task<Void> task) {

                                            if (task.isSuccessful()) {

                                                dialogInterface.dismiss();

                                                Toast.makeText(AdminAct.this, "تم تغيير الرصيد بنجاح", Toast.LENGTH_SHORT)
                                                        .show();

                                            }
                                            else
                                                Toast.makeText(AdminAct.this, "Erreur: " + task.getException(), Toast.LENGTH_SHORT)
                                                        .show();

                                        }

                                    });
                        }


                    }
                });

                // Cancel only dismisses; nothing is written.
                dialog.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });


    }

    /**
     * Attaches the range callback on every start, so coming back to this screen refreshes the
     * cached strings; the returned listener is kept so onStop can remove it.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Cache the stored euro price ranges for the range dialog; onStop removes this listener
        rangesListener = databaseRef.a(new n() {
            @Override
            public void a(c_2 databaseError) {

            }

            // Objects.toString with a null default keeps a key that has no value as null rather
            // than the text "null", so the range dialog shows an empty field for it instead of the
            // word null.
            @Override
            public void b(b_2 dataSnapshot) {

                // The six range strings hold whatever the root currently stores, null for a missing
                // one; they only feed the range dialog's initial text.
                rangeOne = Objects.toString(dataSnapshot.a("range_one").e(), null);
                rangeTwo = Objects.toString(dataSnapshot.a("range_two").e(), null);
                rangeThree = Objects.toString(dataSnapshot.a("range_three").e(), null);
                rangeFour = Objects.toString(dataSnapshot.a("range_four").e(), null);
                rangeFive = Objects.toString(dataSnapshot.a("range_five").e(), null);
                rangeSix = Objects.toString(dataSnapshot.a("range_six").e(), null);

            }
        });
    }

    /**
     * Removes the callback attached in onStart; onStart always runs before onStop, so
     * rangesListener is set by the time this runs.
     */
    @Override
    protected void onStop() {
        super.onStop();
        databaseRef.removeEventListener(rangesListener);
    }

    /**
     * Uses a separate file, admin_prefs, and the key LoggedInAsAdmin, apart from clearLoggedIn;
     * logout calls both so neither flag stays true.
     */
    public void clearAdminLoggedIn() {

        SharedPreferences.Editor editor2 = getSharedPreferences("admin_prefs" , MODE_PRIVATE).edit();

        editor2.putBoolean("LoggedInAsAdmin" , false);

        editor2.apply();
    }


}
