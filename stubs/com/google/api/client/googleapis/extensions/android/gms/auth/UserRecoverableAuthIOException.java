/*
 * Stand-in for google-api-client-android's UserRecoverableAuthIOException (that library is not
 * served here). Only the members the app calls. The stand-in GoogleAccountCredential never needs
 * the user's consent, so nothing throws it; it exists for the app's catch.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

import java.io.IOException;

/**
 * A Drive call that needs the user to act first (e.g. grant access); {@link #getIntent()} starts
 * that screen.
 */
public class UserRecoverableAuthIOException extends IOException {
    private final Intent intent;

    public UserRecoverableAuthIOException(Intent intent) {
        this.intent = intent;
    }

    /**
     * The intent to start for a result, which lets the user recover.
     */
    public final Intent getIntent() {
        return intent;
    }
}
