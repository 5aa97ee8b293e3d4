/*
 * Receives the receipt upload's outcome. On success it asks for the file's download URL and hands
 * it to DownloadUrlListener; on failure it closes the progress dialog and shows the error. It
 * keeps the activity and the Calendar used for the order key so later listeners can reach both.
 */
package com.quavator.meziane.DzGames.Transactios;

import android.net.Uri;
import android.widget.Toast;


import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.Calendar;

/**
 * Listens for completion of upload to cloud storage
 */
class UploadCompleteListener implements OnCompleteListener<UploadTask.TaskSnapshot> {

    final SendPayementGamesActivity activity;
    final Calendar calendar;

    UploadCompleteListener(SendPayementGamesActivity activity, Calendar calendar){
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public void onComplete(Task<UploadTask.TaskSnapshot> task) {
        //after upload is complete, generate the download url
        if (task.isSuccessful()) {
            // The path must match the one uploadPaymentImage uploaded to: userId, then
            // orderId.jpg, under payment.
            StorageReference storageRef = activity.downloadStorageRef.child(activity.userId).child(activity.orderId + ".jpg");
            Task<Uri> downloadUrl = storageRef.getDownloadUrl();
            downloadUrl.addOnSuccessListener(new DownloadUrlListener(this));
        } else {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "Error: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
