/*
 * Working replacement for Firebase Realtime Database's FirebaseDatabase (the firebase-database
 * library and its server are not served here). Only the members the app calls. The database tree
 * is read from a local JSON file: the one named by the system property "feedcalc.database.json",
 * or stubs/firebase-database.json (relative to the working directory, the project root).
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point to the database: one instance per process.
 */
public class FirebaseDatabase {
    /**
     * System property naming the JSON file that holds the database tree.
     */
    public static final String PROPERTY_DATABASE_FILE = "feedcalc.database.json";
    private static final String DEFAULT_DATABASE_FILE = "stubs/firebase-database.json";

    private static FirebaseDatabase instance;

    private boolean persistenceEnabled;

    /**
     * The value listeners added and not yet removed, by path.
     */
    final Map<String, Set<ValueEventListener>> listeners = new ConcurrentHashMap<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Only recorded: every read goes to the local file anyway, so it is always "offline".
     */
    public void setPersistenceEnabled(boolean isEnabled) {
        persistenceEnabled = isEnabled;
    }

    /**
     * Reference to the root of the tree.
     */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /**
     * Reads the whole tree from the database file, fresh on every call.
     */
    JsonElement readTree() throws IOException {
        File file = new File(System.getProperty(PROPERTY_DATABASE_FILE, DEFAULT_DATABASE_FILE));
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }
}
