/*
 * Wraps the private preferences file "FeedCalc_Session" to store session values: login state, app
 * language, an ad counter, a token and any keyed strings or booleans. The constructor opens the
 * file and makes one editor that every setter reuses. Some setters save with commit, which writes
 * before returning, and others with apply, which writes in the background.
 */
package com.zennotia.feedcalc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

// Shared Preferences
public class SessionManager {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared preferences file name
    private static final String PREF_NAME = "FeedCalc_Session";

    // All Shared Preferences Keys
    public static final String KEY_APP_LANG = "app_language";
    public static final String KEY_IS_USER_LOGGED_IN = "is_login";
    public static final String KEY_NAME = "name";
    public static final String FCM_TOKEN_ID_KEY = "fcmTokenID";

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Saves with commit, which blocks until the write finishes; its boolean result is ignored.
     */
    public void setUserData(String key, String val) {
        editor.putString(key, val);
        editor.commit();
    }

    /**
     * Returns an empty string for a missing key; a key that holds a non-String value makes
     * getString throw ClassCastException.
     */
    public String getUserData(String key) {
        return pref.getString(key, "");
    }

    public boolean getUserBoolData(String key) {
        return pref.getBoolean(key, false);
    }

    public void setUserBoolData(String key, boolean val) {
        editor.putBoolean(key, val);
        editor.commit();
    }

    public void setAppLanguage(String appLanguage) {
        editor.putString(KEY_APP_LANG, appLanguage).apply();
    }

    /**
     * Falls back to the device's current language code, such as "en". The fallback is read fresh
     * on each call and never written back, so it follows the device until setAppLanguage stores a
     * value.
     */
    public String getAppLanguage() {
        String defaultLocale = getDeviceDefaultLocale();
        return pref.getString(KEY_APP_LANG, defaultLocale);
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        editor.putBoolean(KEY_IS_USER_LOGGED_IN, isLoggedIn).apply();
    }

    public boolean getIsLoggedIn() {
        return pref.getBoolean(KEY_IS_USER_LOGGED_IN, false);
    }

    /**
     * Uses the literal key "ad_count" rather than a constant, so getAdCount must use the same
     * text; it returns 0 until a value is saved.
     */
    public void setAdCount(int adCount) {
        editor.putInt("ad_count", adCount).apply();
    }

    public int getAdCount() {
        return pref.getInt("ad_count", 0);
    }

    private String getDeviceDefaultLocale() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Returns "-1" when no token has been stored, so callers can tell an unset value from an empty
     * one.
     */
    public String getFCMID() {
        return pref.getString(FCM_TOKEN_ID_KEY, "-1");
    }

    public void setFCMID(String fcmid) {
        editor.putString(FCM_TOKEN_ID_KEY, fcmid);
        editor.commit();
    }
}
