/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase here): a copy of
 * the value at one path when the answer was made.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final String key;
    private final Object value;
    private final String orderBy;

    DataSnapshot(String key, Object value, String orderBy) {
        this.key = key;
        this.value = value;
        this.orderBy = orderBy;
    }

    /** The node at path under node, or null where the path leaves the tree. */
    static Object at(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return node;
    }

    public boolean hasChild(String path) {
        return at(value, Query.split(path)) != null;
    }

    /** The children ordered by key, or by the ordering child's value (missing values first). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String child = keys.next();
                children.add(new DataSnapshot(child, json.opt(child), null));
            }
        }
        Collections.sort(children, new Comparator<DataSnapshot>() {
            @Override
            public int compare(DataSnapshot a, DataSnapshot b) {
                int byOrder = orderBy == null ? 0 : a.orderValue(orderBy).compareTo(b.orderValue(orderBy));
                return byOrder != 0 ? byOrder : a.key.compareTo(b.key);
            }
        });
        return children;
    }

    private String orderValue(String child) {
        Object node = at(value, Query.split(child));
        return node == null ? "" : node.toString();
    }

    /** A String as it is; an object built with its no-argument constructor, its fields filled by name. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || valueType.isInstance(value)) {
            return valueType.cast(value);
        }
        JSONObject json = (JSONObject) value;
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Field field : valueType.getDeclaredFields()) {
                if (json.has(field.getName())) {
                    field.setAccessible(true);
                    field.set(object, json.get(field.getName()));
                }
            }
            return object;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalArgumentException("Cannot read " + key + " as " + valueType, e);
        }
    }
}
