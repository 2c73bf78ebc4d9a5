/*
 * Drives the credit/debit ledger screens under Robolectric and checks both the widgets and the
 * Room tables behind them. The list lives in CommonActivity opened at position 9. The add and
 * submit helpers start AddCreditDebitActivity from its intent, fill the form, and bring the list
 * back through pause, stop, restart and resume so it reloads. Screens do their database work in
 * AsyncTasks, so UI steps are followed by settle, and direct table reads go through read on a
 * separate thread. Both tests share one database, cleared in setUp.
 */
package com.zennotia.feedcalc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotia.feedcalc.AppStart;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.fragments.CreditDebitGroupListFragment;
import com.zennotia.feedcalc.fragments.CreditDebitListFragment;
import com.zennotia.feedcalc.room.AppDatabase;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.CreditDebit;
import com.zennotia.feedcalc.room.entites.Party;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CreditDebitLedgerTest {

    private Context app;
    /**
     * Taken from the DatabaseClient singleton, so it is the same database the screens write to,
     * and the assertions read exactly what the activities stored.
     */
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        db = DatabaseClient.getInstance(app).getAppDatabase();
        // Room keeps one database for the process; each test starts from empty tables.
        read(() -> {
            // Clearing keeps counts predictable, such as the group list holding exactly three rows
            // after three adds.
            db.clearAllTables();
            return null;
        });
    }

    @Test
    public void ledgerAddListPartyEntriesEditDelete() throws Exception {
        // Position 9 is the dashboard's index for the credit/debit option; setup() takes the
        // activity through create, start and resume before anything is inspected.
        ActivityController<CommonActivity> controller = Robolectric.buildActivity(CommonActivity.class,
                new Intent(app, CommonActivity.class).putExtra("position", 9).putExtra("title", "Credit / Debit")).setup();
        CommonActivity common = controller.get();
        settle();
        assertTrue(shown(common) instanceof CreditDebitGroupListFragment);
        assertEquals(View.VISIBLE, common.findViewById(R.id.lblNoRecords).getVisibility());

        // Two entries for Ramesh (the second finds his Party row), one for Suresh (a new row).
        add(controller, "Ramesh", "500", "100", "milk");
        add(controller, "Ramesh", "200", "0", "feed");
        add(controller, "Suresh", "300", "50", "fodder");
        List<Party> parties = storedParties();
        assertEquals(2, parties.size());
        List<CreditDebit> all = storedEntries();
        assertEquals(3, all.size());
        // These indexes rely on getAll listing the newest first. Index 0 is Suresh's entry, and
        // indexes 1 and 2 are Ramesh's feed and milk entries, so 1 and 2 share a party id and 0
        // does not.
        assertEquals(all.get(1).getPartyId(), all.get(2).getPartyId());
        assertNotEquals(all.get(0).getPartyId(), all.get(1).getPartyId());
        assertEquals(500, all.get(2).amount, 0);
        // The type text is stored as typed, so "100" comes back as the string transType, while the
        // amount is kept as a number and compared with a delta of 0.
        assertEquals("100", all.get(2).transType);
        assertEquals("milk", all.get(2).getNote());
        RecyclerView groups = common.findViewById(R.id.recyclerView);
        // The group adapter holds one item per entry, three here, not one per party.
        assertEquals(3, groups.getAdapter().getItemCount());
        assertEquals(View.GONE, common.findViewById(R.id.lblNoRecords).getVisibility());

        // Tapping Ramesh's newest entry (id 2) lists his two entries.
        row(groups, 1).performClick();
        settle();
        assertTrue(shown(common) instanceof CreditDebitListFragment);
        RecyclerView entries = shown(common).getView().findViewById(R.id.recyclerView);
        assertEquals(2, entries.getAdapter().getItemCount());
        // The picker was set to year 2024, month index 0, day 5, which the row shows as 05/01/2024
        // in day/month/year order.
        assertEquals("05/01/2024", ((TextView) row(entries, 0).findViewById(R.id.txtTransDate)).getText().toString());

        // Edit the first entry: the update keeps its id and party.
        row(entries, 0).performClick();
        Intent edit = shadowOf(common).getNextStartedActivity();
        assertEquals(AddCreditDebitActivity.class.getName(), edit.getComponent().getClassName());
        // The row's tag carries the CreditDebit it shows; its id is read before submitting so the
        // updated record can be found afterwards with byId.
        int editedId = ((CreditDebit) row(entries, 0).getTag()).getId();
        submit(controller, edit, "Ramesh", "250", "20", "paid");
        CreditDebit edited = byId(editedId);
        // Still three entries and two parties: the edit updated the record in place, and reusing
        // the name Ramesh matched the existing party.
        assertEquals(3, storedEntries().size());
        assertEquals(250, edited.amount, 0);
        assertEquals("20", edited.transType);
        assertEquals("paid", edited.getNote());
        assertEquals(all.get(2).getPartyId(), edited.getPartyId());
        assertEquals(2, storedParties().size());
        entries = shown(common).getView().findViewById(R.id.recyclerView);
        assertEquals(2, entries.getAdapter().getItemCount());

        // A long press and OK deletes the entry from the party's list and the database.
        longPressAndConfirm(row(entries, 0));
        assertEquals(1, entries.getAdapter().getItemCount());
        assertEquals(2, storedEntries().size());
        // No activity was started, so the long press did not also act as a tap that opens the edit
        // form.
        assertNull(shadowOf(common).getNextStartedActivity());

        // Back on the group list, a long press deletes there too.
        common.onBackPressed();
        settle();
        groups = shown(common).getView().findViewById(R.id.recyclerView);
        assertEquals(2, groups.getAdapter().getItemCount());
        longPressAndConfirm(row(groups, 0));
        assertEquals(1, groups.getAdapter().getItemCount());
        assertEquals(1, storedEntries().size());
        assertTrue(shown(common) instanceof CreditDebitGroupListFragment);
    }

    @Test
    public void invalidFormShowsErrorsAndSavesNothing() throws Exception {
        AddCreditDebitActivity add = Robolectric.buildActivity(AddCreditDebitActivity.class).setup().get();
        add.findViewById(R.id.btnSubmit).performClick();
        settle();
        // The party name and date fields show the err_calf_name and err_birth_date strings, so the
        // expected text is read from those resources.
        assertEquals(app.getString(R.string.err_calf_name), ((EditText) add.findViewById(R.id.txtPartyName)).getError().toString());
        assertEquals(app.getString(R.string.err_birth_date), ((EditText) add.findViewById(R.id.txtTransDate)).getError().toString());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.txtPartyName)).setText("Ramesh");
        ((EditText) add.findViewById(R.id.txtAmount)).setText(".");
        add.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertEquals(app.getString(R.string.err_birth_date), ((EditText) add.findViewById(R.id.txtTransDate)).getError().toString());
        // A lone "." gives the amount error while the date error stays; neither submit writes a
        // party or an entry.
        assertEquals("Please enter a valid amount", ((EditText) add.findViewById(R.id.txtAmount)).getError().toString());
        assertFalse(add.isFinishing());
        assertTrue(storedEntries().isEmpty());
        assertTrue(storedParties().isEmpty());
    }

    /** Taps the add button of the shown list and submits the form. */
    private void add(ActivityController<CommonActivity> controller, String party, String amount, String type, String note) throws Exception {
        // On this screen the add button also has the id addInsemination; its click only starts the
        // form, whose intent is taken from the shadow activity.
        controller.get().findViewById(R.id.addInsemination).performClick();
        submit(controller, shadowOf(controller.get()).getNextStartedActivity(), party, amount, type, note);
    }

    /** Fills and submits the form the intent opens, then returns to the list as the system would. */
    private void submit(ActivityController<CommonActivity> controller, Intent intent, String party, String amount, String type, String note) throws Exception {
        // The list is paused and stopped first, as when the form covers it, so that the later
        // restart and resume run the list's reload.
        controller.pause().stop();
        AddCreditDebitActivity add = Robolectric.buildActivity(AddCreditDebitActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.txtPartyName)).setText(party);
        add.findViewById(R.id.txtTransDate).performClick();
        settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based in updateDate, so (2024, 0, 5) is 5 January 2024; the positive
        // button writes that date into the field.
        picker.updateDate(2024, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ((EditText) add.findViewById(R.id.txtAmount)).setText(amount);
        ((EditText) add.findViewById(R.id.txtTransType)).setText(type);
        ((EditText) add.findViewById(R.id.txtNote)).setText(note);
        add.findViewById(R.id.btnSubmit).performClick();
        settle();
        // A form that failed validation stays open, so this assertion shows the save went through.
        assertTrue(add.isFinishing());
        controller.restart().resume();
        settle();
    }

    private void longPressAndConfirm(View row) throws Exception {
        // The row gets a held press and release, and settle lets the confirmation dialog appear
        // before its OK button is clicked.
        AppStart.holdAndLift(row);
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Room refuses the main thread, so the test reads the tables from another one. */
    private static <T> T read(Callable<T> query) throws Exception {
        FutureTask<T> task = new FutureTask<>(query);
        new Thread(task).start();
        // Each call uses a new thread; get waits at most 10 seconds and then throws
        // TimeoutException, and an exception from the query comes back wrapped in
        // ExecutionException.
        return task.get(10, TimeUnit.SECONDS);
    }

    private List<CreditDebit> storedEntries() throws Exception {
        return read(() -> db.getCreditDebitDao().getAll());
    }

    private List<Party> storedParties() throws Exception {
        return read(() -> db.getPartyDao().getAll());
    }

    private CreditDebit byId(int id) throws Exception {
        // Scans the whole table instead of querying by id; with no match the test fails with an
        // AssertionError naming the id.
        for (CreditDebit c : storedEntries()) {
            if (c.getId() == id) return c;
        }
        throw new AssertionError("no entry " + id);
    }

    private static Fragment shown(CommonActivity common) {
        return common.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static View row(RecyclerView list, int position) {
        // A fixed 1080 by 1920 layout makes the RecyclerView bind view holders without a window; a
        // position outside that area has no holder, and itemView would then throw
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper and waits for the AsyncTasks the screens start, until none is left. */
    private static void settle() throws InterruptedException {
        // Three fixed rounds. Each idles the main looper so queued UI work and onPostExecute
        // callbacks run, then posts a marker to the serial executor, which runs only after every
        // task queued before it, and waits up to 10 seconds for it. A task started by a result in
        // the third round is not waited for.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // This second idle delivers what the just-finished tasks posted back to the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
