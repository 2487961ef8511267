/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase here). A value
 * is stored as a String, or as an object's getter values by field name.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(split(pathString));
        return new DatabaseReference(database, childPath);
    }

    public void setValue(Object value) {
        database.write(path, value == null || value instanceof String ? value : fields(value));
    }

    public void removeValue() {
        database.write(path, null);
    }

    /** The stand-in keeps the whole tree on the device, so every path is always in sync. */
    public void keepSynced(boolean keepSynced) { }

    private static JSONObject fields(Object bean) {
        JSONObject json = new JSONObject();
        try {
            for (Method method : bean.getClass().getMethods()) {
                String name = method.getName();
                if (name.startsWith("get") && name.length() > 3 && method.getParameterTypes().length == 0
                        && method.getDeclaringClass() != Object.class) {
                    Object value = method.invoke(bean);
                    if (value != null) {
                        json.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), value);
                    }
                }
            }
        } catch (IllegalAccessException | InvocationTargetException | JSONException e) {
            throw new IllegalArgumentException("Cannot store " + bean, e);
        }
        return json;
    }
}
