/*
 * Working replacement for Firebase Realtime Database's DatabaseReference (the firebase-database
 * library is not served here). Only the members the app calls. Reads come from the local JSON file
 * that FirebaseDatabase names.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A location in the tree, as a '/'-separated path from the root ("" is the root).
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Reference to the location at the '/'-separated {@code pathString} below this one.
     */
    public DatabaseReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.length() > 0) {
                if (childPath.length() > 0) {
                    childPath.append('/');
                }
                childPath.append(segment);
            }
        }
        return new DatabaseReference(database, childPath.toString());
    }

    /**
     * Nothing to sync: the whole tree is always the local file.
     */
    public void keepSynced(boolean keepSynced) {
    }

    /**
     * Reads the file and posts the snapshot of this location to the main thread, or posts
     * onCancelled when the file cannot be read; a listener removed before then is not called. The
     * file is read once per listener; later edits to it are not watched.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        final Set<ValueEventListener> added = database.listeners.computeIfAbsent(path, p -> ConcurrentHashMap.newKeySet());
        added.add(listener);
        try {
            final DataSnapshot snapshot = new DataSnapshot(getKey(), find(database.readTree()));
            handler.post(() -> {
                if (added.contains(listener)) listener.onDataChange(snapshot);
            });
        } catch (Exception e) {
            final DatabaseError error = DatabaseError.fromException(e);
            handler.post(() -> {
                if (added.contains(listener)) listener.onCancelled(error);
            });
        }
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.listeners.getOrDefault(path, Collections.emptySet()).remove(listener);
    }

    /**
     * The last path segment, or null for the root.
     */
    private String getKey() {
        return path.length() == 0 ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Walks the path down from {@code root}; null when a segment does not exist.
     */
    private JsonElement find(JsonElement root) {
        JsonElement node = root;
        if (path.length() == 0) {
            return node;
        }
        for (String segment : path.split("/")) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(segment);
        }
        return node;
    }
}
