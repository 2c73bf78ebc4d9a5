/*
 * Opens CommonActivity at position 1 for the mineral list and checks that every row shows its
 * title from R.array.mineral_list along with its chips. The chips are compared in order against a
 * fixed table. The RecyclerView is measured and laid out by hand on a very tall canvas, so all ten
 * rows are bound as children at once.
 */
package com.zennotia.feedcalc.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.CommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NeedOfMineralFragmentTest {

    /**
     * Row i of this table is the chip list for title i, and chip order matters because each row is
     * compared as a list.
     */
    private static final String[][] CHIPS = {{"P", "Cu", "Zn", "Se", "Mn"}, {"Mn", "K", "Zn", "Co"},
            {"Mg", "P", "Cu", "K", "Na"}, {"Cu", "Zn", "Mn", "Se", "I"}, {"Cu", "Zn", "Mn", "Se"},
            {"Zn", "Cu", "Mn", "Se"}, {"Ca", "P", "Mg", "Zn"}, {"Ca", "P", "Mg", "Mn", "Cu"},
            {"Cu", "I", "Co", "P", "Mg"}, {"Cu", "I"}};

    @Test
    public void listsEachMineralTitleWithItsChips() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("position", 1).putExtra("title", "Need of Mineral");
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        String[] titles = activity.getResources().getStringArray(R.array.mineral_list);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // tall enough for every row to be bound at once
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 50000);

        // The title array and the chip table must both have ten entries.
        assertEquals(10, titles.length);
        // Every adapter item exists as a child view, with none recycled or left off-screen.
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            // With no scrolling, child index i is also adapter position i.
            View row = list.getChildAt(i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
            ChipGroup group = row.findViewById(R.id.chipGroup);
            List<String> chips = new ArrayList<>();
            for (int c = 0; c < group.getChildCount(); c++) {
                // Each chip is read as a TextView, so only its text is compared.
                chips.add(((TextView) group.getChildAt(c)).getText().toString());
            }
            assertEquals(Arrays.asList(CHIPS[i]), chips);
        }
    }
}
