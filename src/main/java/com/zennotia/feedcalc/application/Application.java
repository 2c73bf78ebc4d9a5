/*
 * Runs once at process start: onCreate registers icon sets, creates the Room database client,
 * initializes LocaleChanger with SUPPORTED_LOCALES, creates the notification channels and turns on
 * Firebase Realtime Database offline persistence. The context is kept in a static field so code
 * without a Context of its own, like the messaging service, can reach it through getAppContext.
 */
package com.zennotia.feedcalc.application;

import android.content.Context;
import android.content.res.Configuration;

import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.base.LocaleChangerBaseApplication;
import com.google.firebase.database.FirebaseDatabase;
import com.zennotia.feedcalc.fcm.NotificationChannels;
import com.zennotia.feedcalc.room.DatabaseClient;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Application extends LocaleChangerBaseApplication {
    public static final String TAG = "Application";
    private static Application mInstance;

    private static Context context;

    // helper method to get the application context.
    public static Context getAppContext() {
        // Null until onCreate has assigned the field.
        return context;
    }

    public static final List<Locale> SUPPORTED_LOCALES =
            Arrays.asList
                    (
                            new Locale("en", "US"),
                            new Locale("hi", "IN"),
                            new Locale("gu", "IN")
                    );

    @Override
    public void onCreate() {
        super.onCreate();

        TypefaceProvider.registerDefaultIconSets();


        // The assignment inside the argument stores the context before the calls below use it.
        DatabaseClient.getInstance(context = getApplicationContext());
        LocaleChanger.initialize(getApplicationContext(), SUPPORTED_LOCALES);

        new NotificationChannels().createNotificationChannels(context);

        // Firebase requires this before any other use of the database instance, so it is done at
        // process start.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }

    public synchronized static Application getInstance()
    {
        return mInstance;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleChanger.onConfigurationChanged();
    }

    /**
     * Left empty; LocaleChanger is initialized directly in onCreate.
     */
    @Override
    public void initializeLocaleChanger() {
    }
}
