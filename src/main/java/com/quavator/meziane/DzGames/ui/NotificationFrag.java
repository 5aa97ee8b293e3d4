/*
 * Shows the signed-in user's notifications from the Firebase Realtime Database, each with an icon
 * picked from its type. onCreateView reads one per-user node in two ways: a plain value listener
 * swaps the empty message for the list once data exists, and a FirebaseUI adapter over the same
 * node ordered by "date" fills the rows. The value listener and its query are kept in fields so
 * onDestroyView can detach it, while the adapter follows the view's lifecycle.
 */
package com.quavator.meziane.DzGames.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import com.quavator.meziane.DzGames.HomeMainActivity;
import com.quavator.meziane.DzGames.R;
import com.quavator.meziane.DzGames.models.NotificationModel;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ValueEventListener;

public class NotificationFrag extends Fragment {

    private View rootView;

    private RecyclerView notificationList;
    private FirebaseAuth auth;
    private TextView emptyText;
    // Kept so that the listener added with the view is removed when the view is destroyed.
    private Query reference;
    private ValueEventListener notificationsListener;


    public NotificationFrag() {
    }


    // Method to convert Arabic digits to English digits
    private static String toEnglishDigits(String arabicNumber) {
        // Builds the result one char at a time, so the length is unchanged and every non-digit is
        // copied as it is.
        char[] chars = new char[arabicNumber.length()];
        for(int i=0;i<arabicNumber.length();i++) {
            char ch = arabicNumber.charAt(i);
            // U+0660 to U+0669 are the Arabic-Indic digits and U+06F0 to U+06F9 the extended ones;
            // subtracting the block start and adding '0' maps each to ASCII, e.g. U+0663 becomes
            // 0x33, which is '3'.
            if(ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if(ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView=inflater.inflate(R.layout.fragment_notification, container, false);

        auth=FirebaseAuth.getInstance();
        Dialog loading=new Dialog(requireContext());

        // Needs a signed-in user, since the path is keyed by the current uid; keepSynced keeps the
        // local copy of this node refreshed even while nothing listens.
        reference= FirebaseDatabase.getInstance().getReference().child("Notifications").child(auth.getCurrentUser().getUid());
        reference.keepSynced(true);

        emptyText=rootView.findViewById(R.id.empty_notification);
        notificationList=rootView.findViewById(R.id.notification_list);
        // The list starts hidden and stays so until the listener below sees data.
        notificationList.setVisibility(View.INVISIBLE);



        notificationsListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Only a node that exists, meaning at least one notification, switches the two
                // views; otherwise the starting state is left as it is.
                if(dataSnapshot.exists()){

                    emptyText.setVisibility(View.GONE);
                    notificationList.setVisibility(View.VISIBLE);
                }
            }
        });


        LinearLayoutManager manager = new LinearLayoutManager(requireContext());
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);
        notificationList.setLayoutManager(manager);

        // orderByChild sorts by the stored date value; for string values this is
        // character-by-character order.
        Query query=reference.orderByChild("date");

        // Tied to the view's lifecycle, so the adapter stops listening when the view stops and is
        // released when it is destroyed.
        FirebaseRecyclerOptions<NotificationModel> options=new FirebaseRecyclerOptions.Builder<NotificationModel>().setQuery(query,NotificationModel.class).setLifecycleOwner(getViewLifecycleOwner()).build();

        FirebaseRecyclerAdapter<NotificationModel,HomeMainActivity.NotificationViewHolder> adapter=
                new FirebaseRecyclerAdapter<NotificationModel, HomeMainActivity.NotificationViewHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull HomeMainActivity.NotificationViewHolder holder, int position, @NonNull NotificationModel model) {

                holder.titleText.setText(model.getTitle());

                // Passes the stored date through toEnglishDigits so any Arabic-Indic digits are
                // shown as ASCII digits.
                holder.dateText.setText(toEnglishDigits(model.getDate()));
                holder.descriptionText.setText(model.getDescription());
                holder.typeText.setText(model.getType());


                // Picks the icon from the type text just set: "paysera", "free_fire", "pubg",
                // "pubg_lite" and "googleplay" each have their own, and any other type gets the
                // Free Fire icon.
                if (holder.typeText.getText().toString().equals("paysera")){

                    holder.pictureView.setImageResource(R.drawable.paysera_icon);

                }else   if (holder.typeText.getText().toString().equals("free_fire")){
                    holder.pictureView.setImageResource(R.drawable.freefire_icon);

                }else   if (holder.typeText.getText().toString().equals("pubg")){
                    holder.pictureView.setImageResource(R.drawable.pubg_icon);

                }else   if (holder.typeText.getText().toString().equals("pubg_lite")){
                    holder.pictureView.setImageResource(R.drawable.pubg_lite);

                }else   if (holder.typeText.getText().toString().equals("googleplay")){
                    holder.pictureView.setImageResource(R.drawable.googleplay);

                }else{

                    holder.pictureView.setImageResource(R.drawable.freefire_icon);
                }


            }

            @NonNull
            @Override
            public HomeMainActivity.NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                View view=LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.notification_item_layout,parent,false);

                HomeMainActivity.NotificationViewHolder viewHolder=new HomeMainActivity.NotificationViewHolder(view);

                return viewHolder;
            }
        };

        notificationList.setAdapter(adapter);
        adapter.startListening();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the value listener added in onCreateView; otherwise it would keep firing
        // against the views of a destroyed layout, and every new view would add another.
        reference.removeEventListener(notificationsListener);
    }
}
