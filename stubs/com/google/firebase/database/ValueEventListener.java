/*
 * Working replacement for Firebase Realtime Database's ValueEventListener (the firebase-database
 * library is not served here). Only the members the app calls.
 */
package com.google.firebase.database;

/**
 * Receives the data at a location, or the reason it could not be read.
 */
public interface ValueEventListener {

    /**
     * Called on the main thread with the snapshot of the location the listener was added to.
     */
    void onDataChange(DataSnapshot snapshot);

    /**
     * Called on the main thread when the database file could not be read.
     */
    void onCancelled(DatabaseError error);
}
