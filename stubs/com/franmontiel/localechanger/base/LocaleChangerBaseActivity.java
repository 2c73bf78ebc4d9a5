// Working replacement for the LocaleChanger library (not served here). Holds only the members the
// app calls, and what the library's base activity does for them: the app's activities apply the
// locale themselves (attachBaseContext, onConfigurationChanged, getDelegate), and an activity
// created before the locale changed (one left in the back stack) is recreated when it comes back.
package com.franmontiel.localechanger.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.franmontiel.localechanger.LocaleChanger;

import java.util.Locale;

/**
 * Base class of the app's activities.
 */
public abstract class LocaleChangerBaseActivity extends AppCompatActivity {

    /**
     * The locale this activity's resources were made with.
     */
    private Locale createdLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createdLocale = LocaleChanger.getLocale();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!createdLocale.equals(LocaleChanger.getLocale())) {
            recreate();
        }
    }
}
