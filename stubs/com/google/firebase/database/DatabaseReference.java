/*
 * Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database is not
 * served here; see FirebaseDatabase). Writes change the tree at once and hand back a Task that has
 * already succeeded.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DatabaseReference extends Query {

    protected DatabaseReference(String path) {
        super(path, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(this.path + "/" + path);
    }

    /** null deletes, and parents left empty go with it. */
    public Task<Void> setValue(Object value) {
        FirebaseDatabase.write(path, value);
        return Tasks.forResult(null);
    }

    /** Sets each key (a child path) below this node and leaves the other keys as they are. */
    public Task<Void> updateChildren(Map<String, Object> values) {
        FirebaseDatabase.update(path, values);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** The last part of the path, null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference("");
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    /** setValue */
    public Task<Void> a(Object value) {
        return setValue(value);
    }
}
