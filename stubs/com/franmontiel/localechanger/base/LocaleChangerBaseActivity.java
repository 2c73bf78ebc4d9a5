// Working replacement for the LocaleChanger library (not served here). Holds only the members the
// app calls: none of its own, since the app's activities apply the locale themselves
// (attachBaseContext, onConfigurationChanged, getDelegate).
package com.franmontiel.localechanger.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base class of the app's activities.
 */
public abstract class LocaleChangerBaseActivity extends AppCompatActivity {
}
