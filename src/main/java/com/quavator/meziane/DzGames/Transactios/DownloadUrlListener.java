/*
 * Turns the uploaded receipt's download URL into the order map and starts the user lookup. It
 * reads the activity's inputs and order fields through UploadCompleteListener and builds a HashMap
 * of order fields; the in-game ID field is stored as email. It then hands the map to
 * UserDataListener, which adds profile data before the map is written.
 */
package com.quavator.meziane.DzGames.Transactios;

import android.net.Uri;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * Listens for download url from cloud storage
 */
class DownloadUrlListener implements OnSuccessListener<Uri> {

    final UploadCompleteListener uploadListener;
    DownloadUrlListener(UploadCompleteListener uploadListener){
        this.uploadListener = uploadListener;
    }

    @Override
    public void onSuccess(Uri uri) {
        final String    downloadUrl = uri.toString();
        Toast.makeText(uploadListener.activity, "Image uploaded", Toast.LENGTH_SHORT).show();
        HashMap<String, Object> userData = new HashMap<>();
        userData.put("email", uploadListener.activity.payseraEmail.getText().toString());

        SimpleDateFormat        currentDate2 = new SimpleDateFormat("yyyy/MM/dd");
        // Overwrites activity.date with a slashed form taken from the same Calendar as the upload.
        // The order keys were already built from the compact yyyyMMdd form, so they don't change.
        uploadListener.activity.date = currentDate2.format(uploadListener.calendar.getTime());
        userData.put("date_time", uploadListener.activity.date + " " + uploadListener.activity.time);
        userData.put("state", "");
        userData.put("image", downloadUrl);
        // Gift card orders are stored with type googleplay; every other type is stored as it came.
        userData.put("type", uploadListener.activity.type.equals("gift_cards")? "googleplay" : uploadListener.activity.type);
        userData.put("total_amount", uploadListener.activity.totalAmount );
        userData.put("UserId", uploadListener.activity.userId);
        //get user information
        FirebaseDatabase.getInstance().getReference().child("Users").child(uploadListener.activity.auth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new UserDataListener(this, userData));

    }
}
