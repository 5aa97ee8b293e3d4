package com.quavator.meziane.DzGames.Transactios;

import android.net.Uri;
import android.widget.Toast;

import c.c.a.a.h.c_2;
import c.c.a.a.h.g;
import c.c.b.m.h;
import c.c.b.m.j;

import java.util.Calendar;

/**
 * Listens for completion of upload to cloud storage
 */
class UploadCompleteListener implements c_2<j.a_2> {

    final SendPayementGamesActivity activity;
    final Calendar calendar;

    UploadCompleteListener(SendPayementGamesActivity activity, Calendar calendar){
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public void a(g<j.a_2> task) {
        //after upload is complete, generate the download url
        if (task.e()) {
            h storageRef = activity.downloadStorageRef.a(activity.userId).a(activity.orderId + ".jpg");
            g<Uri> downloadUrl = storageRef.a();
            downloadUrl.a(new DownloadUrlListener(this));
        } else {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "Error: " + task.a().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
