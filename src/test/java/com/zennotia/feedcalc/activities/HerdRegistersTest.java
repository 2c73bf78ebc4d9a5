/*
 * Adds, edits and deletes records in the herd registers, and checks filtering, search, overlapping
 * reloads and required-field errors, all through the real screens. Every AsyncTask is put in the
 * pending queue. settle alternates idling the main looper with running one queued task on the
 * single worker thread, so database work runs off the main thread in the order it was queued. The
 * list field holds the CommonActivity most recently opened with open, and add, edit, submit and
 * delete all act on it. The database singleton is closed and dropped before and after each test.
 */
package com.zennotia.feedcalc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotia.feedcalc.AppStart;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.room.AppDatabase;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.CalfGrowth;
import com.zennotia.feedcalc.room.entites.CalfRegister;
import com.zennotia.feedcalc.room.entites.CowDelivery;
import com.zennotia.feedcalc.room.entites.CowVaccine;
import com.zennotia.feedcalc.room.entites.Deworming;
import com.zennotia.feedcalc.room.entites.HeatRegister;
import com.zennotia.feedcalc.room.entites.Insemination;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The herd registers through their screens: the list in CommonActivity, the add form from the
 * button, a tap to edit, a long press to delete. The screens' AsyncTasks run on one worker here,
 * so the test can wait until the database work and its results are done.
 */
@RunWith(RobolectricTestRunner.class)
public class HerdRegistersTest {

    /**
     * Filled by the AsyncTask executor override in setUp and drained only by settle, one task at a
     * time.
     */
    private final Queue<Runnable> pending = new ConcurrentLinkedQueue<>();
    /**
     * A single thread, so queued tasks and seed inserts never run at the same time and never run
     * on the main thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Replaced by each open call; the previous controller is left as it is.
     */
    private ActivityController<CommonActivity> list;

    @Before
    public void setUp() throws Exception {
        // Closing before the executor override means the first getInstance in the test builds a
        // new client.
        closeDatabase();
        // From here on, starting an AsyncTask only enqueues it; nothing runs until settle polls
        // it.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
    }

    @After
    public void tearDown() throws Exception {
        // The worker is stopped first so that no task is still using the database when it is
        // closed.
        worker.shutdownNow();
        closeDatabase();
    }

    /** The database client is a process-wide singleton; each test gets a fresh app folder. */
    private static void closeDatabase() throws Exception {
        // Reads the private static mInstance field; if it is set its database is closed, and the
        // field is then set to null so the next getInstance creates a new client.
        Field instance = DatabaseClient.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        DatabaseClient client = (DatabaseClient) instance.get(null);
        if (client != null) client.getAppDatabase().close();
        instance.set(null, null);
    }

    /**
     * Runs the screen's queued background tasks one at a time off the main thread, and what they
     * post back, until nothing is left. As on a phone, the database work ends after the screen's
     * own layout and callbacks.
     */
    private void settle() {
        // Each turn idles the main looper before polling, so onPostExecute callbacks and any tasks
        // they start are queued before the emptiness check; it returns only when an idle leaves
        // nothing pending. A task that throws or runs longer than 20 seconds fails the test as an
        // AssertionError.
        for (Runnable task; ; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if ((task = pending.poll()) == null) return;
            try {
                worker.submit(task).get(20, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the dashboard option's screen the way the dashboard does. */
    private void open(int position) {
        // Position is the dashboard option index: 2 insemination, 3 heat register, 4 calf growth,
        // 5 calf register, 6 cow delivery, 7 vaccination, 8 deworming. The title text is not
        // checked in these tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("position", position).putExtra("title", "Register");
        list = Robolectric.buildActivity(CommonActivity.class, intent).setup();
        settle();
    }

    /** The activity the last tap started, brought up as the system would. */
    private <T extends Activity> T started(Class<T> cls) {
        // Takes and removes the next started intent; it is null when the tap started nothing,
        // which would fail here with a NullPointerException.
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        // settle lets an edit form finish loading the record it was opened for before the test
        // reads its fields.
        settle();
        return activity;
    }

    private <T extends Activity> T add(Class<T> cls) {
        list.get().findViewById(R.id.addInsemination).performClick();
        return started(cls);
    }

    private <T extends Activity> T edit(int row, Class<T> cls) {
        // rows() lays the list out first, so child index row is the row-th record shown.
        rows().getChildAt(row).performClick();
        return started(cls);
    }

    /** Submits the form; a saved record closes it and the list shows again. */
    private void submit(Activity form) {
        form.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertTrue(form.isFinishing());
        // Pause and resume are enough for the list to load again; settle waits for that load so
        // the row counts that follow are current.
        list.pause().resume();
        settle();
    }

    /** A finger held on the row and lifted, then OK: no edit screen opens besides. */
    private void delete(int row) {
        // The dialog is fetched right after the press, with no settle in between; the settle after
        // OK waits for the delete and the reload it starts.
        AppStart.holdAndLift(rows().getChildAt(row));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // No intent was started, so the held press did not also act as a tap that opens the edit
        // form.
        assertNull(shadowOf(list.get()).getNextStartedActivity());
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private void pickDate(Activity form, int id, int year, int month, int day) {
        form.findViewById(id).performClick();
        settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument counts from 1 and is converted for the picker's zero-based month:
        // pickDate(form, id, 2024, 2, 10) calls updateDate(2024, 1, 10), which the list shows as
        // 10/02/2024.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private RecyclerView rows() {
        RecyclerView recyclerView = list.get().findViewById(R.id.recyclerView);
        // A 20000-pixel height lets every record in these tests be laid out as a child, so
        // getChildCount equals the number of records shown and getChildAt follows list order.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 20000);
        return recyclerView;
    }

    private String text(int row, int id) {
        // Reads a TextView inside the row-th laid-out row; optional fields left empty show as N/A
        // in the assertions.
        return ((TextView) rows().getChildAt(row).findViewById(id)).getText().toString();
    }

    private boolean noRecordsShown() {
        // Visibility alone is checked: VISIBLE means the list loaded no records.
        return list.get().findViewById(R.id.lblNoRecords).getVisibility() == View.VISIBLE;
    }

    private String field(Activity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private void seed(Callable<?> insert) throws Exception {
        // Runs the inserts on the worker, off the main thread, and waits up to 20 seconds, so the
        // rows exist before open loads the list.
        worker.submit(insert).get(20, TimeUnit.SECONDS);
    }

    private AppDatabase db() {
        // Goes through getInstance, so it reaches the same database the screens use, recreated
        // after closeDatabase cleared the singleton.
        return DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase();
    }

    @Test
    public void insemination() {
        open(2);
        assertTrue(noRecordsShown());
        AddInseminationActivity form = add(AddInseminationActivity.class);
        type(form, R.id.txtCattleName, "Gauri");
        pickDate(form, R.id.txtAiDate, 2024, 1, 1);
        type(form, R.id.txtCompany, "ABS");
        type(form, R.id.txtBullName, "Raja");
        type(form, R.id.txtTagNo, "T-7");
        form.findViewById(R.id.rdBuffalo).performClick();
        ((Spinner) form.findViewById(R.id.spnPregnancyStatus)).setSelection(1);
        submit(form);

        // A second open builds a new list activity, so the assertions check what was stored and
        // not just the list refreshed after submit.
        open(2);
        assertFalse(noRecordsShown());
        assertEquals(1, rows().getChildCount());
        assertEquals("Gauri", text(0, R.id.txtCattleName));
        // The AI date 2024, 1, 1 shows as 01/01/2024; the estimated calving date expected below,
        // 11/11/2024, is 315 days later, counting the 29-day February of 2024.
        assertEquals("01/01/2024", text(0, R.id.txtAIDate));
        assertEquals("Raja", text(0, R.id.txtBullName));
        assertEquals("T-7", text(0, R.id.txtTagNo));
        assertEquals("N/A", text(0, R.id.txtLactationNo));
        assertEquals("Pregnant", text(0, R.id.txtPregnancyStatus));
        assertEquals("11/11/2024", text(0, R.id.txtEstimatedCalvingDate));

        form = edit(0, AddInseminationActivity.class);
        // The edit form opens with the stored date, pregnancy status position and buffalo choice
        // before anything is changed.
        assertEquals("01/01/2024", field(form, R.id.txtAiDate));
        assertEquals(1, ((Spinner) form.findViewById(R.id.spnPregnancyStatus)).getSelectedItemPosition());
        assertTrue(((RadioButton) form.findViewById(R.id.rdBuffalo)).isChecked());
        type(form, R.id.txtCattleName, "Gauri II");
        type(form, R.id.txtLactationNo, "3");
        submit(form);
        // Still one row, so the edit updated the record; the calving date is unchanged because the
        // AI date was not touched.
        assertEquals(1, rows().getChildCount());
        assertEquals("Gauri II", text(0, R.id.txtCattleName));
        assertEquals("3", text(0, R.id.txtLactationNo));
        assertEquals("Pregnant", text(0, R.id.txtPregnancyStatus));
        assertEquals("11/11/2024", text(0, R.id.txtEstimatedCalvingDate));

        delete(0);
        assertEquals(0, rows().getChildCount());
        // The current list is already empty after delete; a fresh open shows the record is gone
        // from the database too.
        open(2);
        assertTrue(noRecordsShown());
    }

    @Test
    public void heatRegister() {
        open(3);
        assertTrue(noRecordsShown());
        AddHeatRegisterActivity form = add(AddHeatRegisterActivity.class);
        type(form, R.id.txtCattleName, "Lali");
        pickDate(form, R.id.txtDate, 2024, 2, 10);
        type(form, R.id.txtSymptoms, "Mucus");
        type(form, R.id.txtTreatment, "AI");
        type(form, R.id.txtCostOfTreatment, "350");
        submit(form);
        assertEquals(1, rows().getChildCount());
        assertEquals("Lali", text(0, R.id.txtCattleName));
        assertEquals("10/02/2024", text(0, R.id.txtDate));
        assertEquals("Mucus", text(0, R.id.txtSymptoms));
        // Diagnosis was not typed and shows as N/A, while the cost shows as typed.
        assertEquals("N/A", text(0, R.id.txtDiagnosis));
        assertEquals("350", text(0, R.id.txtCostOfTreatment));

        form = edit(0, AddHeatRegisterActivity.class);
        assertEquals("10/02/2024", field(form, R.id.txtDate));
        assertEquals("350", field(form, R.id.txtCostOfTreatment));
        type(form, R.id.txtCostOfTreatment, "400");
        type(form, R.id.txtResult, "Conceived");
        submit(form);
        assertEquals(1, rows().getChildCount());
        // The edit changes cost and result, while the date set at creation is kept.
        assertEquals("400", text(0, R.id.txtCostOfTreatment));
        assertEquals("Conceived", text(0, R.id.txtResult));
        assertEquals("10/02/2024", text(0, R.id.txtDate));

        delete(0);
        assertEquals(0, rows().getChildCount());
    }

    @Test
    public void calfGrowth() {
        open(4);
        assertTrue(noRecordsShown());
        AddCalfGrowthActivity form = add(AddCalfGrowthActivity.class);
        type(form, R.id.txtCalfName, "Chhotu");
        pickDate(form, R.id.txtDate, 2024, 3, 5);
        type(form, R.id.txtWeight1, "42");
        submit(form);
        assertEquals(1, rows().getChildCount());
        assertEquals("Chhotu", text(0, R.id.txtCalfName));
        // The calf growth date is shown in the row view with id txtBirthDate.
        assertEquals("05/03/2024", text(0, R.id.txtBirthDate));
        assertEquals("42", text(0, R.id.txtWeight));
        assertEquals("N/A", text(0, R.id.txtNotes));

        form = edit(0, AddCalfGrowthActivity.class);
        assertEquals("42", field(form, R.id.txtWeight1));
        type(form, R.id.txtWeight1, "55");
        type(form, R.id.txtNotes, "Healthy");
        submit(form);
        assertEquals(1, rows().getChildCount());
        assertEquals("55", text(0, R.id.txtWeight));
        assertEquals("Healthy", text(0, R.id.txtNotes));
        assertEquals("05/03/2024", text(0, R.id.txtBirthDate));

        delete(0);
        assertEquals(0, rows().getChildCount());
    }

    @Test
    public void calfRegister() {
        open(5);
        assertTrue(noRecordsShown());
        AddCalfRegisterActivity form = add(AddCalfRegisterActivity.class);
        type(form, R.id.txtCalfName, "Nandi");
        pickDate(form, R.id.txtBirthDate, 2023, 12, 25);
        type(form, R.id.txtMotherName, "Gauri");
        submit(form);
        assertEquals(1, rows().getChildCount());
        assertEquals("Nandi", text(0, R.id.txtCalfName));
        assertEquals("25/12/2023", text(0, R.id.txtBirthDate));
        assertEquals("Gauri", text(0, R.id.txtMotherName));
        // The father name, left empty, shows as N/A until the edit fills it in.
        assertEquals("N/A", text(0, R.id.txtFatherName));

        form = edit(0, AddCalfRegisterActivity.class);
        assertEquals("Gauri", field(form, R.id.txtMotherName));
        type(form, R.id.txtFatherName, "Raja");
        submit(form);
        assertEquals(1, rows().getChildCount());
        assertEquals("Raja", text(0, R.id.txtFatherName));
        assertEquals("Gauri", text(0, R.id.txtMotherName));

        delete(0);
        assertEquals(0, rows().getChildCount());
    }

    @Test
    public void cowDelivery() {
        open(6);
        assertTrue(noRecordsShown());
        AddCowDeliveryActivity form = add(AddCowDeliveryActivity.class);
        type(form, R.id.txtCattleName, "Kamdhenu");
        pickDate(form, R.id.txtDeliveryDate, 2024, 4, 1);
        type(form, R.id.txtLactationNo, "2");
        form.findViewById(R.id.rdFemale).performClick();
        type(form, R.id.txtCalfName, "Lakshmi");
        submit(form);
        assertEquals(1, rows().getChildCount());
        assertEquals("Kamdhenu", text(0, R.id.txtCattleName));
        assertEquals("01/04/2024", text(0, R.id.txtDeliveryDate));
        assertEquals("Lakshmi", text(0, R.id.txtCalfName));

        // an edit that leaves the gender alone keeps it
        form = edit(0, AddCowDeliveryActivity.class);
        // Opening the edit form checks rdFemale from the stored gender.
        assertTrue(((RadioButton) form.findViewById(R.id.rdFemale)).isChecked());
        type(form, R.id.txtLactationNo, "3");
        submit(form);
        assertEquals(1, rows().getChildCount());
        assertEquals("3", text(0, R.id.txtLactationNo));
        // Reopening after the lactation edit shows that the gender survived the update.
        form = edit(0, AddCowDeliveryActivity.class);
        assertTrue(((RadioButton) form.findViewById(R.id.rdFemale)).isChecked());
        // This form is closed without submitting, so the record is left as it was before it is
        // deleted.
        form.finish();

        delete(0);
        assertEquals(0, rows().getChildCount());
    }

    @Test
    public void vaccination() {
        open(7);
        assertTrue(noRecordsShown());
        AddvaccinationActivity form = add(AddvaccinationActivity.class);
        type(form, R.id.txtCattleName, "Gauri");
        pickDate(form, R.id.txtVaccineDate, 2024, 5, 20);
        type(form, R.id.txtTagNo, "T-7");
        type(form, R.id.txtVaccineCompany, "Indian Immunologicals");
        type(form, R.id.txtVaccineName, "FMD");
        submit(form);
        assertEquals(1, rows().getChildCount());
        assertEquals("Gauri", text(0, R.id.txtCattleName));
        assertEquals("20/05/2024", text(0, R.id.txtVaccineDate));
        assertEquals("T-7", text(0, R.id.txtTagNo));
        assertEquals("Indian Immunologicals", text(0, R.id.txtVaccineCompany));
        assertEquals("FMD", text(0, R.id.txtVaccineName));

        form = edit(0, AddvaccinationActivity.class);
        assertEquals("20/05/2024", field(form, R.id.txtVaccineDate));
        assertEquals("FMD", field(form, R.id.txtVaccineName));
        type(form, R.id.txtVaccineName, "HS");
        submit(form);
        assertEquals(1, rows().getChildCount());
        assertEquals("HS", text(0, R.id.txtVaccineName));
        assertEquals("20/05/2024", text(0, R.id.txtVaccineDate));

        delete(0);
        assertEquals(0, rows().getChildCount());
    }

    @Test
    public void deworming() {
        open(8);
        assertTrue(noRecordsShown());
        AddDewormingActivity form = add(AddDewormingActivity.class);
        type(form, R.id.txtCattleName, "Gauri");
        pickDate(form, R.id.txtDewormingDate, 2024, 6, 15);
        type(form, R.id.txtCompany, "Intas");
        submit(form);
        assertEquals(1, rows().getChildCount());
        assertEquals("Gauri", text(0, R.id.txtCattleName));
        assertEquals("15/06/2024", text(0, R.id.txtDewormingDate));
        assertEquals("N/A", text(0, R.id.txtDewormingName));

        form = edit(0, AddDewormingActivity.class);
        assertEquals("Intas", field(form, R.id.txtCompany));
        type(form, R.id.txtDewormingName, "Albendazole");
        submit(form);
        assertEquals(1, rows().getChildCount());
        assertEquals("Albendazole", text(0, R.id.txtDewormingName));
        assertEquals("15/06/2024", text(0, R.id.txtDewormingDate));

        delete(0);
        assertEquals(0, rows().getChildCount());
    }

    @Test
    public void inseminationFilterAndSearch() throws Exception {
        Date date = new GregorianCalendar(2024, Calendar.JANUARY, 1).getTime();
        // The three records share one AI date and are written straight to the table instead of
        // through the form.
        seed(() -> {
            db().getInseminationDao().insert(new Insemination(0, "Gauri", date, "ABS", "Raja", "T-1", "Cow", "1", "Pregnant"));
            db().getInseminationDao().insert(new Insemination(0, "Lali", date, "Genus", "Moti", "T-2", "Cow", "1", "Not pregnant"));
            db().getInseminationDao().insert(new Insemination(0, "Kali", date, "ABS", "Sultan", "T-3", "Buffalo", "1", "Pregnant"));
            return null;
        });
        open(2);
        assertEquals(3, rows().getChildCount());
        Spinner filter = list.get().findViewById(R.id.spnPregnancyStatus);
        // Per these assertions, filter position 2 keeps the Pregnant records, 3 the Not pregnant
        // one, and 0 shows all; settle waits for the reload each selection starts.
        filter.setSelection(2);
        settle();
        assertEquals(2, rows().getChildCount());
        // Kali, inserted last, comes before Gauri, so rows are listed in reverse order of
        // insertion.
        assertEquals("Kali", text(0, R.id.txtCattleName));
        assertEquals("Gauri", text(1, R.id.txtCattleName));
        filter.setSelection(3);
        settle();
        assertEquals(1, rows().getChildCount());
        assertEquals("Lali", text(0, R.id.txtCattleName));
        filter.setSelection(0);
        settle();
        assertEquals(3, rows().getChildCount());

        SearchView search = searchView();
        // No settle follows setQuery, so queued tasks never run and the filtering happens on the
        // rows already loaded. It ignores case, since "sul" matches Sultan.
        search.setQuery("sul", false); // bull name
        assertEquals(1, rows().getChildCount());
        assertEquals("Kali", text(0, R.id.txtCattleName));
        search.setQuery("abs", false); // company
        assertEquals(2, rows().getChildCount());
        // Only the first row is checked; T-2 belongs to Lali alone.
        search.setQuery("t-2", false); // tag
        assertEquals("Lali", text(0, R.id.txtCattleName));
        search.setQuery("", false);
        assertEquals(3, rows().getChildCount());
    }

    @Test
    public void cowDeliverySearch() throws Exception {
        Date date = new GregorianCalendar(2024, Calendar.APRIL, 1).getTime();
        seed(() -> {
            // Both deliveries share one date; the searches below match on calf name and on cattle
            // name, in either case.
            db().getCowDeliveryDao().insert(new CowDelivery(0, "Kamdhenu", date, "2", "Feamale", "Lakshmi"));
            db().getCowDeliveryDao().insert(new CowDelivery(0, "Gauri", date, "1", "Male", "Nandi"));
            return null;
        });
        open(6);
        assertEquals(2, rows().getChildCount());
        SearchView search = searchView();
        search.setQuery("LAK", false); // calf name
        assertEquals(1, rows().getChildCount());
        assertEquals("Kamdhenu", text(0, R.id.txtCattleName));
        search.setQuery("gau", false); // cattle name
        assertEquals(1, rows().getChildCount());
        assertEquals("Nandi", text(0, R.id.txtCalfName));
        search.setQuery("", false);
        assertEquals(2, rows().getChildCount());
    }

    /** Back on a list twice before its reload is done: the overlapping loads list each record once. */
    @Test
    public void overlappingReloadsListEachRecordOnce() throws Exception {
        Date date = new GregorianCalendar(2024, Calendar.MAY, 1).getTime();
        seed(() -> {
            // One record is seeded for each register at positions 3 to 8, each through its own
            // DAO.
            db().getHeatRegisterDao().insert(new HeatRegister(0, "Gauri", "Mounting", date, "Heat", "", "", "", 0));
            db().getCalfGrowthDao().insert(new CalfGrowth(0, "Nandi", date, 40, ""));
            db().getCalfRegisterDao().insert(new CalfRegister(0, "Nandi", date, "Raja", "Gauri"));
            db().getCowDeliveryDao().insert(new CowDelivery(0, "Gauri", date, "1", "Male", "Nandi"));
            db().getCowVaccineDao().insert(new CowVaccine(0, "Gauri", date, "T-1", "Hester", "Raksha"));
            db().getDewormingDao().insert(new Deworming(0, "Gauri", date, "Zydus", "Albendazole"));
            return null;
        });
        // Two pause and resume pairs run before settle, so two reloads are queued and run one
        // after the other; each list must still show its single record once, not twice.
        for (int position = 3; position <= 8; position++) {
            open(position);
            list.pause().resume();
            list.pause().resume();
            settle();
            assertEquals(1, rows().getChildCount());
        }
    }

    private SearchView searchView() {
        MenuItem item = ((Toolbar) list.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanding the item opens the search view as a tap on the search icon would, and its
        // action view is the SearchView the queries go into.
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    @Test
    public void requiredFieldsShowTheirErrors() {
        // Only the cattle name is filled, so each remaining required field reports its own error
        // on a single submit.
        open(7);
        AddvaccinationActivity form = add(AddvaccinationActivity.class);
        type(form, R.id.txtCattleName, "Gauri");
        form.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertFalse(form.isFinishing());
        // The filled cattle name gets no error, and the empty tag number gets none either, so the
        // tag is optional.
        assertNull(((EditText) form.findViewById(R.id.txtCattleName)).getError());
        assertEquals("Please select vaccine date", ((EditText) form.findViewById(R.id.txtVaccineDate)).getError().toString());
        assertEquals("Please enter company name", ((EditText) form.findViewById(R.id.txtVaccineCompany)).getError().toString());
        assertEquals("Please enter vaccine name", ((EditText) form.findViewById(R.id.txtVaccineName)).getError().toString());
        assertNull(((EditText) form.findViewById(R.id.txtTagNo)).getError());
        // After the failed submit the list is refreshed and still shows no records, so nothing was
        // saved.
        list.pause().resume();
        settle();
        assertTrue(noRecordsShown());
    }
}
