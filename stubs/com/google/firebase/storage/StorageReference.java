/*
 * Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage is not served here;
 * see FirebaseStorage). An upload copies the Uri's bytes into the file for this path at once, and
 * the download url is a file: Uri of that file.
 */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    /** Slash-separated, without leading or trailing slash; "" is the root. */
    private final String path;

    StorageReference(String path) {
        this.path = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    public StorageReference child(String path) {
        return new StorageReference(this.path + "/" + path);
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(upload(uri));
    }

    /** Fails when nothing was uploaded to this path. */
    public Task<Uri> getDownloadUrl() {
        File file = FirebaseStorage.files.get(path);
        if (file == null) {
            return Tasks.forException(new Exception("Object does not exist at location."));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    /**
     * Reads the Uri through the current application's ContentResolver, so content: and file:
     * Uris both work.
     */
    private Task<UploadTask.TaskSnapshot> upload(Uri uri) {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            File file = new File(FirebaseStorage.folder(), path);
            file.getParentFile().mkdirs();
            try (InputStream in = application.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
            FirebaseStorage.files.put(path, file);
            return Tasks.forResult(new UploadTask.TaskSnapshot());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
