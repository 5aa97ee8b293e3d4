/*
 * Stand-in for com.google.firebase.database.Query (Firebase Realtime Database is not served here;
 * see FirebaseDatabase): a path in the tree, optionally ordered by one child. Listeners are called
 * at once with what is there and again on each change, on the calling thread.
 */
package com.google.firebase.database;

public class Query {

    /** Slash-separated, without leading or trailing slash; "" is the root. */
    protected final String path;
    /** The child the children are ordered by, null for key order. */
    protected final String orderBy;

    protected Query(String path, String orderBy) {
        this.path = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        this.orderBy = orderBy;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(getRef(), FirebaseDatabase.read(path), orderBy));
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.listen(this, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(this, listener, false);
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.unlisten(this, listener, true);
    }

    /** Orders the children by the value of their child at path (see DataSnapshot.getChildren). */
    public Query orderByChild(String path) {
        return new Query(this.path, path);
    }

    /** Everything is in memory already, so there is nothing to keep. */
    public void keepSynced(boolean keepSynced) {
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    /** addValueEventListener */
    public ValueEventListener a(ValueEventListener listener) {
        return addValueEventListener(listener);
    }
}
