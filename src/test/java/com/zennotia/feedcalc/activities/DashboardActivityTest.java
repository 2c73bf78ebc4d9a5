/*
 * Checks the dashboard's navigation. Each grid option and the settings button must start
 * CommonActivity with a position and title, and that activity must show the matching fragment,
 * title, banner view and interstitial ad, and close from its toolbar back arrow. It also checks
 * that the backup prompt appears on the first dashboard launch and not on the next.
 */
package com.zennotia.feedcalc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.fragments.CalfGrowthListFragment;
import com.zennotia.feedcalc.fragments.CalfRegisterListFragment;
import com.zennotia.feedcalc.fragments.CowDeliveryListFragment;
import com.zennotia.feedcalc.fragments.CreditDebitGroupListFragment;
import com.zennotia.feedcalc.fragments.DewormingListFragment;
import com.zennotia.feedcalc.fragments.HeatRegisterListFragment;
import com.zennotia.feedcalc.fragments.InseminationListFragment;
import com.zennotia.feedcalc.fragments.MainFragment;
import com.zennotia.feedcalc.fragments.NeedOfMineralFragment;
import com.zennotia.feedcalc.fragments.SettingsFragment;
import com.zennotia.feedcalc.fragments.VaccinationListFragment;
import com.zennotia.feedcalc.fragments.VideosFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * Indexed by grid position: entry i is the fragment expected when option i is clicked, so the
     * order must follow the dashboard_option_list labels.
     */
    private static final Class<?>[] SCREENS = {MainFragment.class, NeedOfMineralFragment.class,
            InseminationListFragment.class, HeatRegisterListFragment.class, CalfGrowthListFragment.class,
            CalfRegisterListFragment.class, CowDeliveryListFragment.class, VaccinationListFragment.class,
            DewormingListFragment.class, CreditDebitGroupListFragment.class, VideosFragment.class};

    @Test
    public void eachOptionAndSettingsOpenTheirScreenInCommonActivity() {
        // A phone creates the manifest's providers at process start; Robolectric only on first use.
        Robolectric.setupContentProvider(PicassoProvider.class);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        String[] labels = dashboard.getResources().getStringArray(R.array.dashboard_option_list);
        RecyclerView grid = dashboard.findViewById(R.id.recyclerView);
        // A label added or removed without a matching SCREENS entry fails here, instead of
        // comparing screens against the wrong labels.
        assertEquals(SCREENS.length, labels.length);
        for (int i = 0; i < labels.length; i++) {
            // Scrolling and then idling lets the grid lay out item i, so
            // findViewHolderForAdapterPosition returns a holder instead of null for items below
            // the first screenful.
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertScreen(shadowOf(dashboard).getNextStartedActivity(), i, labels[i], SCREENS[i]);
        }
        dashboard.findViewById(R.id.btnSettings).performClick();
        // Settings uses position 111, outside the grid's range, with the fixed title Settings.
        assertScreen(shadowOf(dashboard).getNextStartedActivity(), 111, "Settings", SettingsFragment.class);
    }

    private static void assertScreen(Intent intent, int position, String title, Class<?> fragment) {
        assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("position", -1));
        assertEquals(title, intent.getStringExtra("title"));
        CommonActivity common = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        // Idling lets the fragment transaction commit before the container is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fragment, common.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        assertEquals(title, common.getSupportActionBar().getTitle().toString());
        assertNotNull(common.findViewById(R.id.adView));
        assertNotNull(common.mInterstitialAd);
        // the toolbar's back arrow closes the screen
        Toolbar toolbar = common.findViewById(R.id.toolbar);
        // The navigation button is the toolbar's ImageButton child; every ImageButton child is
        // clicked, and the screen must then be finishing.
        for (int c = 0; c < toolbar.getChildCount(); c++) {
            if (toolbar.getChildAt(c) instanceof ImageButton) toolbar.getChildAt(c).performClick();
        }
        assertTrue(common.isFinishing());
    }

    @Test
    public void backupDialogShowsOnceAndItsBackupButtonOpensBackup() {
        DashboardActivity first = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The prompt appears during setup of the first dashboard, without any click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(BackupActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // reset clears the remembered latest dialog, so a null afterwards means the second
        // dashboard showed none.
        ShadowDialog.reset();
        DashboardActivity second = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // The second launch starts no activity either, so backup opens only from the prompt's
        // button.
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
