/*
 * Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database, not
 * served here). It keeps one tree of values in memory: nested maps whose leaves are String, Long,
 * Double or Boolean, loaded on first use from the "database" part of seed.json on the class path.
 * Listeners are told at once and after each write that changes their node, on the calling thread;
 * a write made while listeners are being told is passed on when the current listener returns.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    /** Stands for "nothing told yet", so a new listener is always told once. */
    private static final Object UNTOLD = new Object();

    /** Never changed in place: a write copies the maps along its path. */
    private static Object root;
    private static boolean loaded;
    private static final List<Registration> registrations = new ArrayList<>();
    private static boolean telling, toldAgain;

    /** One listener on one query, with the value it was last told. */
    private static final class Registration {
        final Query query;
        final Object listener;
        final boolean child;
        Object told = UNTOLD;

        Registration(Query query, Object listener, boolean child) {
            this.query = query;
            this.listener = listener;
            this.child = child;
        }
    }

    protected FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** Reloads the seed and drops every listener: a fresh database for the next test. */
    public static void reset() {
        registrations.clear();
        try {
            Scanner scanner = new Scanner(FirebaseDatabase.class.getClassLoader()
                    .getResourceAsStream("seed.json"), "UTF-8").useDelimiter("\\A");
            root = normalize(fromJson(new JSONObject(scanner.next()).opt("database")));
        } catch (JSONException e) {
            throw new DatabaseException("seed.json: " + e.getMessage());
        }
        loaded = true;
    }

    static Object read(String path) {
        if (!loaded) {
            reset();
        }
        return valueAt(root, path);
    }

    static Object valueAt(Object node, String path) {
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
        }
        return node;
    }

    static void write(String path, Object value) {
        read(path);
        root = put(root, path.split("/"), 0, normalize(value));
        tell();
    }

    static void update(String path, Map<String, Object> values) {
        read(path);
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            String[] keys = (path + "/" + entry.getKey()).split("/");
            root = put(root, keys, 0, normalize(entry.getValue()));
        }
        tell();
    }

    static void listen(Query query, Object listener, boolean child) {
        read(query.path);
        registrations.add(new Registration(query, listener, child));
        tell();
    }

    static void unlisten(Query query, Object listener, boolean child) {
        registrations.removeIf(r -> r.listener == listener && r.child == child
                && r.query.path.equals(query.path));
    }

    /** Returns node with value at keys[i..], copying the maps on the way; empty maps vanish. */
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        if (keys[i].isEmpty()) {
            return put(node, keys, i + 1, value);
        }
        Map<String, Object> copy = new HashMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) entry.getKey(), entry.getValue());
            }
        }
        Object child = put(copy.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            copy.remove(keys[i]);
        } else {
            copy.put(keys[i], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    private static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        throw new DatabaseException("Unsupported value type: " + value.getClass().getName());
    }

    private static Object fromJson(Object json) throws JSONException {
        if (!(json instanceof JSONObject)) {
            return json;
        }
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = ((JSONObject) json).keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(((JSONObject) json).get(key)));
        }
        return map;
    }

    /**
     * Tells every listener whose node changed since it was last told. Called from inside a
     * listener, it only asks the running round to go once more.
     */
    private static void tell() {
        if (telling) {
            toldAgain = true;
            return;
        }
        telling = true;
        try {
            do {
                toldAgain = false;
                for (Registration r : new ArrayList<>(registrations)) {
                    if (registrations.contains(r)) {
                        tell(r);
                    }
                }
            } while (toldAgain);
        } finally {
            telling = false;
        }
    }

    private static void tell(Registration r) {
        Object now = read(r.query.path);
        if (Objects.equals(now, r.told)) {
            return;
        }
        Object before = r.told == UNTOLD ? null : r.told;
        r.told = now;
        DatabaseReference ref = r.query.getRef();
        if (!r.child) {
            ValueEventListener listener = (ValueEventListener) r.listener;
            listener.onDataChange(new DataSnapshot(ref, now, r.query.orderBy));
            return;
        }
        ChildEventListener listener = (ChildEventListener) r.listener;
        List<DataSnapshot> after = new DataSnapshot(ref, now, r.query.orderBy).children();
        // The keys in the order the listener holds them, kept in step with each event told.
        List<String> keys = new ArrayList<>();
        for (DataSnapshot old : new DataSnapshot(ref, before, r.query.orderBy).children()) {
            if (valueAt(now, old.getKey()) == null) {
                listener.onChildRemoved(old);
            } else {
                keys.add(old.getKey());
            }
        }
        for (int i = 0; i < after.size(); i++) {
            DataSnapshot snapshot = after.get(i);
            String key = snapshot.getKey();
            String previous = i == 0 ? null : after.get(i - 1).getKey();
            int at = keys.indexOf(key);
            if (at < 0) {
                keys.add(i, key);
                listener.onChildAdded(snapshot, previous);
                continue;
            }
            if (at != i) {
                keys.remove(at);
                keys.add(i, key);
                listener.onChildMoved(snapshot, previous);
            }
            if (!Objects.equals(valueAt(before, key), valueAt(now, key))) {
                listener.onChildChanged(snapshot, previous);
            }
        }
    }
}
