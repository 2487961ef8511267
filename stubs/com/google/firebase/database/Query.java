/*
 * Stand-in for Firebase Realtime Database's Query (see FirebaseDatabase here): a path, perhaps
 * ordered by one child's value, that listeners can be added to.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;

    Query(FirebaseDatabase database, List<String> path, String orderBy) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child);
    }

    /** Answers now and again after each change under this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(new FirebaseDatabase.Listening(this, listener), true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(new FirebaseDatabase.Listening(this, listener), false);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.stopListening(listener);
    }

    DataSnapshot snapshot() {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        return new DataSnapshot(key, database.read(path), orderBy);
    }
}
