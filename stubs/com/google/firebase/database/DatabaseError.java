/*
 * Working replacement for Firebase Realtime Database's DatabaseError (the firebase-database
 * library is not served here). Only the members the app and this replacement use.
 */
package com.google.firebase.database;

/**
 * Why a read was cancelled: here, always a failure to read or parse the database file.
 */
public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    /**
     * Wraps the exception that stopped the read.
     */
    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(e.toString());
    }

    public String getMessage() {
        return message;
    }
}
