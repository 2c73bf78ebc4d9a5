/*
 * Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth is not served here, and
 * there is no sign-in service to talk to). Only the members the app calls. It signs in a local
 * account: the one named by the system property "feedcalc.account", or "farmer@localhost".
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Client for the local sign-in, made by {@link GoogleSignIn#getClient}.
 */
public class GoogleSignInClient {
    /**
     * System property naming the local account's email.
     */
    public static final String PROPERTY_ACCOUNT = "feedcalc.account";
    private static final String DEFAULT_ACCOUNT = "farmer@localhost";

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_EMAIL = "email";

    GoogleSignInClient() {
    }

    /**
     * The intent to start for a result. It already carries the local account, so the result data
     * to hand to {@link GoogleSignIn#getSignedInAccountFromIntent} is this same intent (no activity
     * answers its action).
     */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_EMAIL, System.getProperty(PROPERTY_ACCOUNT, DEFAULT_ACCOUNT));
    }
}
