/*
 * Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database is not
 * served here; see FirebaseDatabase): the value of one node at the time it was read.
 */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;
    /** The child the children are ordered by, null for key order. */
    private final String orderBy;

    DataSnapshot(DatabaseReference ref, Object value, String orderBy) {
        this.ref = ref;
        this.value = value;
        this.orderBy = orderBy;
    }

    protected DataSnapshot(DataSnapshot snapshot) {
        this(snapshot.ref, snapshot.value, snapshot.orderBy);
    }

    public boolean exists() {
        return value != null;
    }

    /** Maps come back as fresh HashMaps, leaves as String, Long, Double or Boolean. */
    public Object getValue() {
        return copy(value);
    }

    /**
     * Plain types are converted; any other class is built with its no-argument constructor and
     * filled key by key, through set&lt;Key&gt; when there is one, else through the field named
     * like the key. Keys it has neither for are left out.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), FirebaseDatabase.valueAt(value, path), null);
    }

    public boolean hasChild(String path) {
        return FirebaseDatabase.valueAt(value, path) != null;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** In key order, or by the ordering child when the snapshot comes from orderByChild. */
    public Iterable<DataSnapshot> getChildren() {
        return children();
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** exists */
    public boolean a() {
        return exists();
    }

    /** getValue */
    public Object e() {
        return getValue();
    }

    List<DataSnapshot> children() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) {
                children.add(child((String) key));
            }
        }
        children.sort((x, y) -> {
            int order = orderBy == null ? 0 : compareValues(FirebaseDatabase.valueAt(x.value, orderBy),
                    FirebaseDatabase.valueAt(y.value, orderBy));
            return order != 0 ? order : compareKeys(x.getKey(), y.getKey());
        });
        return children;
    }

    /** Firebase's order: missing, then false and true, then numbers, then strings, then maps. */
    private static int compareValues(Object x, Object y) {
        int rank = rank(x) - rank(y);
        if (rank != 0) {
            return rank;
        }
        if (x instanceof Boolean) {
            return Boolean.compare((Boolean) x, (Boolean) y);
        }
        if (x instanceof Number) {
            return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        }
        if (x instanceof String) {
            return ((String) x).compareTo((String) y);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }

    /** Firebase's key order: integer keys first, by number, then the others as text. */
    private static int compareKeys(String x, String y) {
        boolean xNumber = x.matches("-?(0|[1-9][0-9]{0,8})");
        boolean yNumber = y.matches("-?(0|[1-9][0-9]{0,8})");
        if (xNumber && yNumber) {
            return Integer.compare(Integer.parseInt(x), Integer.parseInt(y));
        }
        if (xNumber != yNumber) {
            return xNumber ? -1 : 1;
        }
        return x.compareTo(y);
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == Long.class || type == long.class) {
            return ((Number) value).longValue();
        }
        if (type == Integer.class || type == int.class) {
            return ((Number) value).intValue();
        }
        if (type == Double.class || type == double.class) {
            return ((Number) value).doubleValue();
        }
        if (type == boolean.class || type.isInstance(value)) {
            return copy(value);
        }
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                set(bean, (String) entry.getKey(), entry.getValue());
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not map to " + type.getName() + ": " + e);
        }
    }

    private static void set(Object bean, String key, Object value)
            throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method method : bean.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                method.invoke(bean, convert(value, method.getParameterTypes()[0]));
                return;
            }
        }
        for (Class<?> type = bean.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(key)) {
                    field.setAccessible(true);
                    field.set(bean, convert(value, field.getType()));
                    return;
                }
            }
        }
    }
}
