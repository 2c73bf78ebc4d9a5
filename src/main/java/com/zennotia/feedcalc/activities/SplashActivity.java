package com.zennotia.feedcalc.activities;

import android.content.Intent;
import android.os.Bundle;

import com.franmontiel.localechanger.base.LocaleChangerBaseActivity;

/**
 * Launcher screen. It has no layout and no delay: it opens the dashboard at once and finishes, so
 * back from the dashboard leaves the app.
 */
public class SplashActivity extends LocaleChangerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(SplashActivity.this, DashboardActivity.class));
        finish();
    }
}
