/*
 * Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Storage, not served here).
 * Uploaded bytes go to a local folder, one file per path: java.io.tmpdir + "/dzgames-storage",
 * or the folder named by the system property dzgames.storage.dir.
 */
package com.google.firebase.storage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    /** The files uploaded so far, by storage path. */
    static final Map<String, File> files = new HashMap<>();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** Forgets (and deletes) every uploaded file: an empty storage for the next test. */
    public static void reset() {
        for (File file : files.values()) {
            file.delete();
        }
        files.clear();
    }

    static File folder() {
        return new File(System.getProperty("dzgames.storage.dir",
                System.getProperty("java.io.tmpdir") + "/dzgames-storage"));
    }
}
