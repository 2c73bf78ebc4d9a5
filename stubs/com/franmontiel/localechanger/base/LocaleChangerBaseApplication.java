// Working replacement for the LocaleChanger library (not served here). Holds only the members the
// app calls.
package com.franmontiel.localechanger.base;

import android.app.Application;

/**
 * Base class of the app's Application.
 */
public abstract class LocaleChangerBaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initializeLocaleChanger();
    }

    /**
     * Called from onCreate, where a subclass may call LocaleChanger.initialize.
     */
    public abstract void initializeLocaleChanger();
}
