/*
 * Robolectric tests of the Settings screen's app-language choice, driven through the same screens
 * a user passes. openSettings builds the dashboard and clicks its settings button. It then builds
 * Settings from the intent that click started, with the dashboard paused and stopped behind it.
 * pickLanguage taps the language row and clicks one item in the list dialog. One test confirms a
 * pick and follows the new language into the restarted Settings, the dashboard it returns to and a
 * fresh launch. The other cancels both dialogs and checks that nothing restarted and the language
 * stayed English.
 */
package com.zennotia.feedcalc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.franmontiel.localechanger.LocaleChanger;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.CommonActivity;
import com.zennotia.feedcalc.activities.DashboardActivity;
import com.zennotia.feedcalc.application.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /** Opens Settings the way the dashboard's settings button does, the dashboard left behind. */
    private static Activity openSettings(ActivityController<DashboardActivity> dashboard) {
        // setup() takes the dashboard through create, start and resume, so its settings button
        // exists and accepts a click.
        dashboard.setup();
        idle();
        dashboard.get().findViewById(R.id.btnSettings).performClick();
        // Under Robolectric, startActivity is only recorded by the shadow, so the intent is read
        // back here and turned into the Settings activity by hand.
        Intent intent = shadowOf(dashboard.get()).getNextStartedActivity();
        // Stopping the dashboard leaves it as an activity in the back stack, which the Hindi test
        // later brings back with restart().resume().
        dashboard.pause().stop();
        Activity settings = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        idle();
        return settings;
    }

    /** Taps the app-language row and picks the language at the position in the list. */
    private static void pickLanguage(Activity settings, int position) {
        settings.findViewById(R.id.layoutAppLanguage).performClick();
        idle();
        // The latest dialog is the language list that the row click just showed.
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // With a null view, the position is passed as both position and id, and the list's item
        // listener reacts as to a tap on that row.
        list.getListView().performItemClick(null, position, position);
        idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        // Runs the work queued on the main looper, such as dialog shows and click handling, so
        // later checks see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first option label the dashboard shows. */
    private static String firstOption(Activity dashboard) {
        RecyclerView grid = dashboard.findViewById(R.id.recyclerView);
        // Reads the first child view rather than adapter position 0, so it needs the grid to have
        // been laid out already.
        return text(grid.getChildAt(0), R.id.lblDashboardOption);
    }

    /** The label of the app-language row. */
    private static String languageLabel(Activity settings) {
        ViewGroup languageRow = settings.findViewById(R.id.layoutAppLanguage);
        // The row's first child is taken to be its label TextView, so changing the child order in
        // that layout breaks this cast.
        return ((TextView) languageRow.getChildAt(0)).getText().toString();
    }

    @Test
    public void choosingHindiSwitchesTheStringsAndSurvivesARestart() {
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class);
        Activity settings = openSettings(dashboard);
        assertEquals("Feed Calculator", firstOption(dashboard.get()));
        assertEquals("English", text(settings, R.id.lblLanguage));
        assertEquals("4.5", text(settings, R.id.lblVersion));

        pickLanguage(settings, 1);
        // The dialog shown after the pick applies the change only through its positive button.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming restarts Settings: a new intent is started and the current instance finishes,
        // so the restarted screen is built from that intent.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertTrue(settings.isFinishing());
        Activity restarted = Robolectric.buildActivity(CommonActivity.class, restart).setup().get();
        idle();
        assertEquals("Hindi", text(restarted, R.id.lblLanguage));
        assertEquals("ऐप की भाषा", languageLabel(restarted));

        // Back to the dashboard left behind, then a new start of the app, where the Application
        // picks the stored locale again.
        dashboard.restart().resume();
        idle();
        // The dashboard was created under English, so seeing the Hindi label shows it picks up the
        // new locale when it comes back.
        assertEquals("आहार कैलकुलेटर", firstOption(dashboard.get()));
        // This stands in for the start-up call, so the next dashboard gets its locale from what
        // the choice above stored.
        LocaleChanger.initialize(RuntimeEnvironment.getApplication(), Application.SUPPORTED_LOCALES);
        Activity started = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        assertEquals("आहार कैलकुलेटर", firstOption(started));
    }

    @Test
    public void cancellingTheLanguageDialogsChangesNothing() {
        Activity settings = openSettings(Robolectric.buildActivity(DashboardActivity.class));
        // Position 2 is picked, then the dialog that follows is cancelled with its negative
        // button.
        pickLanguage(settings, 2);
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Reopening the list and cancelling it directly covers the other way out.
        settings.findViewById(R.id.layoutAppLanguage).performClick();
        idle();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // No started intent and no finishing means neither cancel triggered a restart.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());
        // A new Settings built from the same intent still shows English, so the cancelled pick
        // stored no locale.
        Activity again = Robolectric.buildActivity(CommonActivity.class, settings.getIntent()).setup().get();
        idle();
        assertEquals("English", text(again, R.id.lblLanguage));
        assertEquals("App language", languageLabel(again));
    }
}
