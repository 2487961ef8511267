/*
 * Stand-in for Firebase Realtime Database, which is not served here: one JSON tree held in this
 * process, with value listeners answered on the main thread. With persistence enabled the tree is
 * written to a file in the app's files folder after each change and read back at the next start.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final FirebaseApp app;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Listening> listenings = new ArrayList<>();
    private JSONObject root = new JSONObject();
    private File file;

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    /**
     * Firebase throws if this is called after the database is already in use; here it can be
     * called at any time and replaces the whole tree with the file's contents.
     */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        file = enabled ? new File(app.getApplicationContext().getFilesDir(), "firebase_database.json") : null;
        if (file != null && file.exists()) {
            try {
                root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Query.split(path));
    }

    /** The value at path, a String or a copy of a JSONObject, or null. */
    synchronized Object read(List<String> path) {
        Object node = DataSnapshot.at(root, path);
        try {
            return node instanceof JSONObject ? new JSONObject(node.toString()) : node;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts value (null removes) at path, saves the tree and answers the listeners the change touches. */
    synchronized void write(List<String> path, Object value) {
        try {
            JSONObject parent = root;
            for (String key : path.subList(0, path.size() - 1)) {
                JSONObject next = parent.optJSONObject(key);
                if (next == null) {
                    if (value == null) {
                        return;
                    }
                    next = new JSONObject();
                    parent.put(key, next);
                }
                parent = next;
            }
            // Removing the last key leaves an empty parent object, whereas Firebase keeps no empty
            // nodes.
            if (value == null) {
                parent.remove(path.get(path.size() - 1));
            } else {
                parent.put(path.get(path.size() - 1), value);
            }
            if (file != null) {
                Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot write " + path, e);
        }
        // Any write that overlaps a listened path answers that listener again, even when the value
        // did not change; Firebase raises value events only on real changes.
        for (Listening listening : new ArrayList<>(listenings)) {
            if (listening.overlaps(path)) {
                answer(listening);
            }
        }
    }

    synchronized void listen(Listening listening, boolean keep) {
        if (keep) {
            listenings.add(listening);
        }
        answer(listening);
    }

    synchronized void stopListening(ValueEventListener listener) {
        for (Listening listening : new ArrayList<>(listenings)) {
            if (listening.listener == listener) {
                listenings.remove(listening);
                listening.stopped = true;
            }
        }
    }

    private void answer(final Listening listening) {
        final DataSnapshot snapshot = listening.query.snapshot();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!listening.stopped) {
                    listening.listener.onDataChange(snapshot);
                }
            }
        });
    }

    static class Listening {
        final Query query;
        final ValueEventListener listener;
        volatile boolean stopped;

        Listening(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        boolean overlaps(List<String> changed) {
            int common = Math.min(changed.size(), query.path.size());
            return changed.subList(0, common).equals(query.path.subList(0, common));
        }
    }
}
