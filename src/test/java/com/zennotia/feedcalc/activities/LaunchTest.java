/*
 * Checks the launch path: the launcher intent opens SplashActivity, which starts DashboardActivity
 * with one intent and finishes itself. The dashboard is then built from that same intent and must
 * show an 11-item grid and a visible settings button.
 */
package com.zennotia.feedcalc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zennotia.feedcalc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensDashboardWithItsOptions() {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager answers from the merged manifest, so this fails if the launcher
        // intent filter moves to another activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Robolectric does not start the next activity itself; it records the intent, and this
        // reads it back.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the recorded intent passes on any extras the splash attached.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        // Runs work posted to the main thread during setup, so the adapter count below is the
        // settled one.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = dashboard.findViewById(R.id.recyclerView);
        assertEquals(11, grid.getAdapter().getItemCount());
        assertTrue(dashboard.findViewById(R.id.btnSettings).isShown());
    }
}
