/*
 * Runs the feed calculator fragment inside CommonActivity, opened at position 0, by filling its
 * four inputs and pressing calculate. The tests check the DMI and daily kg results for green
 * fodder, silage and both. They also check that the results hide again when weight or milk yield
 * is edited, that each bad input gets its own field error, and that the static math rounds up from
 * four tenths.
 */
package com.zennotia.feedcalc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.CommonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private CommonActivity activity;

    @Before
    public void openFeedCalculator() {
        // the intent the dashboard's first option sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("position", 0).putExtra("title", "Feed Calculator");
        // setup() runs the activity to resumed, so the fragment for position 0 is attached and its
        // views can be found.
        activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    /**
     * Fills all four fields and clicks calculate; the other radio and field state stays as each
     * test left it.
     */
    private void calculate(String weight, String milk, String fat, String week) {
        ((EditText) activity.findViewById(R.id.etWeight)).setText(weight);
        ((EditText) activity.findViewById(R.id.etMilkYield)).setText(milk);
        ((EditText) activity.findViewById(R.id.etFat)).setText(fat);
        ((EditText) activity.findViewById(R.id.etWeekOFLactation)).setText(week);
        activity.findViewById(R.id.btnCalc).performClick();
        // Idling runs anything the click posted to the main thread before the results are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /*
     * By hand, weight 400, milk 10, fat 4, week 10: FCM = 0.4*10 + 15*4*10/100 = 10;
     * DMI = (10*0.372 + 400^0.75*0.0968) * (1 - 2.72^(-0.192*13.67)) = 12.378 * 0.92767 = 11.483.
     * Dan 0.3*10 = 3 -> 3/0.9 = 3.33 -> 3; the rest 8.483 is 80% green 6.786 and 20% dry 1.697.
     * Green 6.786/0.2 = 33.93 -> 34; dry 1.697/0.8 = 2.12 -> 2.
     */
    @Test
    public void greenFodderCalculationShowsDmiAndDailyAmounts() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is opened first so the assertion after calculate shows that calculating
        // closes it.
        imm.showSoftInput(activity.findViewById(R.id.etWeight), 0);
        calculate("400", "10", "4", "10");
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals(View.VISIBLE, shown(R.id.layoutCalculations));
        // The 11.483 from the hand calculation, shown to two decimals.
        assertEquals("11.48 kg/day", text(R.id.lblDMI));
        assertEquals("3 kg/day", text(R.id.lblFinalDan));
        assertEquals("34 kg/day", text(R.id.lblFinalGreen));
        assertEquals("2 kg/day", text(R.id.lblFinalDry));
        assertEquals(View.VISIBLE, shown(R.id.layoutGreenFodder));
        assertEquals(View.GONE, shown(R.id.layoutSilage));

        // editing weight or milk hides results that no longer match
        ((EditText) activity.findViewById(R.id.etWeight)).setText("450");
        // Only setText ran, with no click, so the results are hidden by the edit itself.
        assertEquals(View.GONE, shown(R.id.layoutCalculations));
        // The fields still hold 450, 10, 4 and 10, so this recalculates from the edited weight.
        activity.findViewById(R.id.btnCalc).performClick();
        assertEquals(View.VISIBLE, shown(R.id.layoutCalculations));
        ((EditText) activity.findViewById(R.id.etMilkYield)).setText("12");
        assertEquals(View.GONE, shown(R.id.layoutCalculations));
    }

    /*
     * Same inputs: silage 6.786/0.3 = 22.62 -> 23; both splits green in half: 3.393/0.2 = 16.97 -> 17
     * green and 3.393/0.3 = 11.31 -> 11 silage.
     */
    @Test
    public void silageAndBothSplitTheFodderShare() {
        // The radio is picked before calculating, so the first result already uses the silage
        // share.
        activity.findViewById(R.id.rbSilage).performClick();
        calculate("400", "10", "4", "10");
        assertEquals("23 kg/day", text(R.id.lblFinalSilage));
        // Dan and dry come from the non-fodder part of the split, so they match the green fodder
        // case.
        assertEquals("3 kg/day", text(R.id.lblFinalDan));
        assertEquals("2 kg/day", text(R.id.lblFinalDry));
        assertEquals(View.GONE, shown(R.id.layoutGreenFodder));
        assertEquals(View.VISIBLE, shown(R.id.layoutSilage));

        activity.findViewById(R.id.rbBoth).performClick();
        // The fields keep their earlier values; only the fodder choice changes between the two
        // calculations.
        activity.findViewById(R.id.btnCalc).performClick();
        assertEquals("17 kg/day", text(R.id.lblFinalGreen));
        assertEquals("11 kg/day", text(R.id.lblFinalSilage));
        assertEquals("2 kg/day", text(R.id.lblFinalDry));
        assertEquals(View.VISIBLE, shown(R.id.layoutGreenFodder));
        assertEquals(View.VISIBLE, shown(R.id.layoutSilage));
    }

    @Test
    public void emptyZeroAndDotInputsShowFieldErrors() {
        // A valid run first, so the GONE checks below show that invalid input hides results
        // already on screen.
        calculate("400", "10", "4", "10");
        // A single space for weight still gives the empty-field message, like the truly empty
        // fields.
        calculate(" ", "", "", "");
        assertEquals(View.GONE, shown(R.id.layoutCalculations));
        assertEquals("Please enter weight", error(R.id.etWeight));
        assertEquals("Please enter milk yield", error(R.id.etMilkYield));
        assertEquals("Please enter fat", error(R.id.etFat));
        assertEquals("Please enter week of lactation", error(R.id.etWeekOFLactation));

        // Zero passes the empty check but fails the greater-than-zero rule on all four fields.
        calculate("0", "0", "0", "0");
        assertEquals(View.GONE, shown(R.id.layoutCalculations));
        for (int id : new int[]{R.id.etWeight, R.id.etMilkYield, R.id.etFat, R.id.etWeekOFLactation}) {
            assertEquals("Value must be more than 0", error(id));
        }

        // A lone dot is not empty but cannot be parsed as a number.
        calculate(".", ".", ".", ".");
        assertEquals(View.GONE, shown(R.id.layoutCalculations));
        assertEquals("Please enter a valid weight", error(R.id.etWeight));
        assertEquals("Please enter a valid milk yield", error(R.id.etMilkYield));
        assertEquals("Please enter fat", error(R.id.etFat));
        assertEquals("Please enter a valid week of lactation", error(R.id.etWeekOFLactation));
    }

    private String error(int id) {
        // String.valueOf turns a missing error into "null", so a field with no error fails the
        // comparison instead of throwing.
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    @Test
    public void mathRoundsUpFromFourTenths() {
        // 2.4 sits on the threshold and rounds up to 3, while 2.39 just below it truncates to 2.
        assertEquals(3, MainFragment.math(2.4));
        assertEquals(2, MainFragment.math(2.39));
        // Whole numbers, zero included, come back unchanged.
        assertEquals(5, MainFragment.math(5.0));
        assertEquals(0, MainFragment.math(0.0));
        // a sum landing exactly on a whole number falls back to the truncated input
        assertEquals(2, MainFragment.math(3 - (double) 0.6f));
    }
}
