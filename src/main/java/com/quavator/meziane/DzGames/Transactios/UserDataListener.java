/*
 * Adds the signed-in user's profile to the order map and writes the map to creditOrdersRef, after
 * which CreditOrderSavedListener writes it again for the user. A cancelled read closes the
 * progress dialog and shows the error; a missing user record stops the chain with nothing written.
 */
package com.quavator.meziane.DzGames.Transactios;

import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

/**
 * Listens for data of current user
 */
class UserDataListener implements ValueEventListener {

    final DownloadUrlListener   downloadListener;
    final HashMap<String, Object>   userData;
    UserDataListener(DownloadUrlListener downloadListener, HashMap<String, Object> userData){
        this.downloadListener = downloadListener;
        this.userData = userData;
    }
    @Override
    public void onCancelled(DatabaseError databaseError) {
        downloadListener.uploadListener.activity.progressDialog.dismiss();
        Toast.makeText(downloadListener.uploadListener.activity, "Error: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        if (dataSnapshot.exists()) {
            // name and phone are read with getValue().toString(), so the record needs both
            // children with values.
            downloadListener.uploadListener.activity.username = dataSnapshot.child("name").getValue().toString();
            String userPhone = dataSnapshot.child("phone").getValue().toString();
            userData.put("username", downloadListener.uploadListener.activity.username);
            // flexy_cards orders store the activity's phoneNumber; all other types store the phone
            // from the profile.
            if(downloadListener.uploadListener.activity.type.equals("flexy_cards")){
                userData.put("phone", downloadListener.uploadListener.activity.phoneNumber);

            }else{
                userData.put("phone", userPhone);
            }
            if(downloadListener.uploadListener.activity.type.equals("free_fire") || downloadListener.uploadListener.activity.type.equals("pubg")){

            }
            userData.put("euro_amount",downloadListener.uploadListener.activity.cardAmount);

            // username_game is added only for non-gift orders with a non-empty username, and the
            // send button already requires one for those types.
            if (!downloadListener.uploadListener.activity.type.equals("gift_cards")){
                if(!downloadListener.uploadListener.activity.usernameInput.getText().toString().isEmpty())
                    userData.put("username_game", downloadListener.uploadListener.activity.usernameInput.getText().toString());
            }

            // This must run after all fields are in the map, since CreditOrderSavedListener later
            // writes the same map object again.
            downloadListener.uploadListener.activity.creditOrdersRef.updateChildren(userData).addOnSuccessListener(new CreditOrderSavedListener(this));
        }
    }
}
