/*
 * Stand-in for Google Sign-In's GoogleSignIn entry point (play-services-auth is not served here,
 * and there is no sign-in service to talk to). Only the members the app calls. The account comes
 * from the sign-in intent of GoogleSignInClient and is kept in SharedPreferences, as the real
 * library keeps it, so it is still signed in after a restart.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Signs a local account in and remembers it.
 */
public final class GoogleSignIn {
    private static final String PREFERENCES = "com.google.android.gms.signin";
    private static final String KEY_EMAIL = "defaultGoogleSignInAccount";
    private static final String ACCOUNT_TYPE = "com.google";

    /**
     * Application context of the last {@link #getClient} call, where the account is stored.
     */
    private static Context appContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient();
    }

    /**
     * The signed-in account, or null before the first sign-in.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = preferences(context).getString(KEY_EMAIL, null);
        return email == null ? null : GoogleSignInAccount.fromAccount(new Account(email, ACCOUNT_TYPE));
    }

    /**
     * Completes the sign-in with the account the intent carries and stores it; a failed task
     * (status SIGN_IN_REQUIRED) when the intent carries none.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data.getStringExtra(GoogleSignInClient.EXTRA_EMAIL);
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        preferences(appContext).edit().putString(KEY_EMAIL, email).apply();
        return Tasks.forResult(GoogleSignInAccount.fromAccount(new Account(email, ACCOUNT_TYPE)));
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
