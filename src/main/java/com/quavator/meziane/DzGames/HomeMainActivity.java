/*
 * Hosts the signed-in user's screens: the drawer swaps fragments into a single container and sets
 * the static toolbar title, while the profile entry starts a separate activity instead. onCreate
 * wires the toolbar, the drawer toggle and the navigation listener. It then starts a live listener
 * on the user's name and shows the first fragment. Because the listener keeps username current,
 * the profile screen receives whatever name had arrived when it was tapped, or the empty string
 * before the first read. NotificationViewHolder binds the five views of one notification row.
 */
package com.quavator.meziane.DzGames;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavator.meziane.DzGames.Transactios.HojouzFrag;
import com.quavator.meziane.DzGames.Transactios.TransactionsFrag;
import com.quavator.meziane.DzGames.ui.AboutFragment;
import com.quavator.meziane.DzGames.ui.GamesOffersFragment;
import com.quavator.meziane.DzGames.ui.NotificationFrag;
import com.quavator.meziane.DzGames.ui.ProfileActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * User home: a drawer over the fragment container, showing the offers tiles first (the user's
 * orders when opened with the "orders" extra). The fragments write the toolbar title through
 * titleView.
 */
public class HomeMainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static so fragments can set the title without a reference to this activity. Each onCreate
     * replaces it with the new layout's view, so it points at the most recently created home
     * screen.
     */
    public static TextView titleView;

    /**
     * Last name read from Users/<uid>/name; passed to the profile screen.
     */
    private String username = "";

    /**
     * One notification row of notification_item_layout.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, dateText, descriptionText, typeText;
        public ImageView pictureView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.notification_title);
            dateText = itemView.findViewById(R.id.notification_date);
            descriptionText = itemView.findViewById(R.id.notification_description);
            typeText = itemView.findViewById(R.id.notification_type);
            pictureView = itemView.findViewById(R.id.notification_image);
        }
    }

    /**
     * replace removes whatever fragment the container held, so only one is shown at a time. The
     * title changes at once, while the commit itself runs asynchronously.
     */
    private void showFragment(Fragment fragment, String title) {
        titleView.setText(title);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // The built-in title is hidden so that only titleView shows text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button; syncState draws the icon
        // for the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The path needs the signed-in user's uid. addValueEventListener fires again on every
        // change to the name.
        FirebaseDatabase.getInstance().getReference().child("Users")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("name")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // A missing name keeps the previous value, which starts as the empty
                        // string.
                        if (dataSnapshot.exists())
                            username = dataSnapshot.getValue().toString();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

        // Without the "orders" extra, or with it false, the offers tiles are shown.
        if (getIntent().getBooleanExtra("orders", false)) showFragment(new TransactionsFrag(), "طلباتي");
        else showFragment(new GamesOffersFragment(), "الرئيسية");
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // Each id maps to one fragment and its title. An unmatched id changes nothing, but the
        // drawer still closes and the item is reported as handled.
        if (id == R.id.nav_home) {
            showFragment(new GamesOffersFragment(), "الرئيسية");
        } else if (id == R.id.nav_orders) {
            showFragment(new TransactionsFrag(), "طلباتي");
        } else if (id == R.id.nav_hojouz) {
            showFragment(new HojouzFrag(), "حجوزاتي");
        } else if (id == R.id.nav_notifications) {
            showFragment(new NotificationFrag(), "الاشعارات");
        } else if (id == R.id.nav_about) {
            showFragment(new AboutFragment(), "حول التطبيق");
        } else if (id == R.id.nav_profile) {
            // The profile opens as its own activity, so the current fragment and title stay as
            // they were.
            Intent intent = new Intent(HomeMainActivity.this, ProfileActivity.class);
            intent.putExtra("username", username);
            startActivity(intent);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, as on the admin screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
        else super.onBackPressed();
    }
}
