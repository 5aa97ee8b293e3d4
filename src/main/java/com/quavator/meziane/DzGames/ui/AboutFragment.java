/*
 * Builds the about screen, whose three buttons use values read once from the Realtime Database.
 * onCreateView starts single-value reads of the "payment", "video_link" and "Dev info" nodes
 * before inflating the layout. The listeners only write the shared String fields, never the views,
 * so they may arrive before or after the buttons are wired. Two buttons open SendEmailAct with a
 * recipient and the third opens a chooser for the video link. Each click reads the field as it is
 * at that moment.
 */
package com.quavator.meziane.DzGames.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.quavator.meziane.DzGames.R;

/**
 * About screen. Three single reads, one per view created, fill devmail, adminmail and video_link
 * asynchronously, and each button reads whatever value is set when it is clicked.
 */
public class AboutFragment  extends Fragment  {
    private Button developerButton;
    private Button adminButton;
    private DatabaseReference  devinfoRef;
    /**
     * All three start empty, so a click before the data arrives, or when it is absent, passes an
     * empty recipient or link rather than null.
     */
    private String devmail="";
    private String adminmail="";
    private String video_link="";
    private View rootView;
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       devinfoRef = FirebaseDatabase.getInstance().getReference().child("Dev info");
       DatabaseReference paymentRef = FirebaseDatabase.getInstance().getReference().child("payment");
       paymentRef.addListenerForSingleValueEvent(new ValueEventListener() {
           @Override
           public void onDataChange(DataSnapshot snapshot) {
               // The admin recipient is the "phone" child of the "payment" node. The admin button
               // sends this value.
               adminmail = snapshot.child("phone").getValue().toString();
           }

           @Override
           public void onCancelled(DatabaseError error) {

           }
       });
       DatabaseReference videoLinkRef = FirebaseDatabase.getInstance().getReference().child("video_link");
       videoLinkRef.addListenerForSingleValueEvent(new ValueEventListener() {
           @Override
           public void onDataChange(DataSnapshot snapshot) {
               // When the "video_link" node is absent, video_link keeps its empty start value.
               if (snapshot.exists()) {
                 video_link = snapshot.getValue().toString();
               }
           }

           @Override
           public void onCancelled(DatabaseError error) {

           }
       });
       devinfoRef.addListenerForSingleValueEvent(new ValueEventListener() {
           @Override
           public void onDataChange(DataSnapshot snapshot) {
               if (snapshot.exists()) {
                   // The developer address is the "email" child of "Dev info". A missing node
                   // leaves devmail empty.
                   devmail = snapshot.child("email").getValue().toString();
               }
           }

           @Override
           public void onCancelled(DatabaseError error) {

           }
       });
        // Inflation happens after the reads are started. This order is harmless because the
        // callbacks touch only the String fields.
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        developerButton = rootView.findViewById(R.id.developer);
        adminButton = rootView.findViewById(R.id.admin);
        developerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireContext(), SendEmailAct.class);
                // SendEmailAct reads the recipient from the "devmail" extra, so both email buttons
                // use that key and differ only in the value.
                intent.putExtra("devmail",devmail);
                startActivity(intent);
            }
        });
       adminButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent = new Intent(requireContext(), SendEmailAct.class);
               // The "devmail" key is kept on purpose, because it is the only extra SendEmailAct
               // reads.
               intent.putExtra("devmail",adminmail);
               startActivity(intent);
           }
       });
        Button btn= rootView.findViewById(R.id.how_to_use);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = video_link;
                // The link string is parsed as a Uri and offered through a chooser, so the user
                // picks the app that opens it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(Intent.createChooser(intent, "Choisir l'application"));
            }
        });
       return rootView;
   }
}
