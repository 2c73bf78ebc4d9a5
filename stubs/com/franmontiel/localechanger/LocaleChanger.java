// Working replacement for the LocaleChanger library (not served here): keeps the app's chosen
// locale across starts and applies it to the application and to every activity's base context.
// Holds only the members the app calls.
package com.franmontiel.localechanger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.List;
import java.util.Locale;

public class LocaleChanger {

    private static final String PREFERENCES_NAME = "LocaleChanger";
    private static final String KEY_LOCALE = "locale";

    private static Context appContext;
    private static Locale currentLocale;

    private LocaleChanger() {
    }

    /**
     * Picks the stored locale, else the supported locale closest to the system's (the same locale,
     * else the same language), else the first supported one, and applies it to the application.
     * Called once from Application.onCreate, before any activity starts.
     */
    public static void initialize(Context context, List<Locale> supportedLocales) {
        appContext = context.getApplicationContext();
        String storedTag = getPreferences().getString(KEY_LOCALE, null);
        if (storedTag != null) {
            currentLocale = Locale.forLanguageTag(storedTag);
        } else {
            currentLocale = matchSystemLocale(supportedLocales);
        }
        applyToApplication();
    }

    /**
     * Stores the locale for later starts and applies it to the application. Activities already
     * created keep their language until they are recreated.
     */
    public static void setLocale(Locale locale) {
        currentLocale = locale;
        getPreferences().edit().putString(KEY_LOCALE, locale.toLanguageTag()).apply();
        applyToApplication();
    }

    /**
     * The locale in use.
     */
    public static Locale getLocale() {
        return currentLocale;
    }

    /**
     * Returns a context whose resources use the current locale; activities pass it on in
     * attachBaseContext.
     */
    public static Context configureBaseContext(Context base) {
        Configuration config = new Configuration();
        config.setLocale(currentLocale);
        return base.createConfigurationContext(config);
    }

    /**
     * Applies the current locale again, since a system configuration change resets the
     * application's resources to the system locale.
     */
    public static void onConfigurationChanged() {
        applyToApplication();
    }

    private static Locale matchSystemLocale(List<Locale> supportedLocales) {
        Locale systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        Locale sameLanguage = null;
        for (Locale locale : supportedLocales) {
            if (locale.equals(systemLocale)) {
                return locale;
            }
            if (sameLanguage == null && locale.getLanguage().equals(systemLocale.getLanguage())) {
                sameLanguage = locale;
            }
        }
        return sameLanguage != null ? sameLanguage : supportedLocales.get(0);
    }

    private static void applyToApplication() {
        Locale.setDefault(currentLocale);
        Resources resources = appContext.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(currentLocale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static SharedPreferences getPreferences() {
        return appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
