/*
 * Stand-in for the shrunk name of com.google.firebase.storage.StorageReference (Firebase Storage
 * is not served here): a thin type over the real-named stand-in.
 */
package c.c.b.m;

import android.net.Uri;

import com.google.firebase.storage.StorageReference;

public class h extends StorageReference {

    h(String path) {
        super(path);
    }

    /** child */
    public h a(String path) {
        return new h(this.path + "/" + path);
    }

    /** putFile */
    public j a(Uri uri) {
        return new j(upload(uri, new j.a_2()));
    }

    /** getDownloadUrl */
    public c.c.a.a.h.g<Uri> a() {
        return new c.c.a.a.h.g<>(getDownloadUrl());
    }
}
