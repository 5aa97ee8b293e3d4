package com.quavator.meziane.DzGames.Transactios;

import android.widget.Toast;

import c.c.b.i.b_2;
import c.c.b.i.c_2;
import c.c.b.i.n;

import java.util.HashMap;

/**
 * Listens for data of current user
 */
class UserDataListener implements n {

    final DownloadUrlListener   downloadListener;
    final HashMap<String, Object>   userData;
    UserDataListener(DownloadUrlListener downloadListener, HashMap<String, Object> userData){
        this.downloadListener = downloadListener;
        this.userData = userData;
    }
    @Override
    public void a(c_2 databaseError) {
        downloadListener.uploadListener.activity.progressDialog.dismiss();
        Toast.makeText(downloadListener.uploadListener.activity, "Error: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b(b_2 dataSnapshot) {

        if (dataSnapshot.a()) {
            downloadListener.uploadListener.activity.username = dataSnapshot.a("name").e().toString();
            String phoneNumber2 = dataSnapshot.a("phone").e().toString();
            userData.put("username", downloadListener.uploadListener.activity.username);
            if(downloadListener.uploadListener.activity.type.equals("flexy_cards")){
                userData.put("phone", downloadListener.uploadListener.activity.phoneNumber);

            }else{
                userData.put("phone", phoneNumber2);
            }
            if(downloadListener.uploadListener.activity.type.equals("free_fire") || downloadListener.uploadListener.activity.type.equals("pubg")){

            }
            userData.put("euro_amount",downloadListener.uploadListener.activity.cardAmount);

            if (!downloadListener.uploadListener.activity.type.equals("gift_cards")){
                if(!downloadListener.uploadListener.activity.usernameInput.getText().toString().isEmpty())
                    userData.put("username_game", downloadListener.uploadListener.activity.usernameInput.getText().toString());
            }

            downloadListener.uploadListener.activity.creditOrdersRef.updateChildren(userData).addOnSuccessListener(new CreditOrderSavedListener(this));
        }
    }
}
