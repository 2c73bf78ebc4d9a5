/*
 * Exercises backup to and restore from Drive end to end against a local DriveServer that keeps
 * each uploaded file under a temporary folder. Before each test the app is pointed at that server
 * through a system property, and the test opens the same Room database file BackupActivity uses,
 * so records inserted or read here are the ones the screen backs up and restores. Screens are
 * opened through the dashboard dialog or the settings entry; their Drive work runs off the main
 * thread, so tests poll with waitFor until a condition holds.
 */
package com.zennotia.feedcalc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.room.Room;

import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.room.AppDatabase;
import com.zennotia.feedcalc.room.entites.Party;
import com.zennotia.feedcalc.stubs.drive.DriveServer;
import com.zennotia.feedcalc.utils.DriveServiceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import ir.androidexception.roomdatabasebackupandrestore.Backup;
import ir.androidexception.roomdatabasebackupandrestore.Restore;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DriveServer server;
    private File driveDir;
    /** The database file the app keeps its records in, opened as BackupActivity opens it. */
    private AppDatabase db;

    @Before
    public void startDriveServer() throws Exception {
        driveDir = folder.newFolder("drive");
        // Port 0 lets the server take any free port; getUrl gives the address the app must use.
        server = DriveServer.start(0, driveDir);
        System.setProperty("feedcalc.drive.url", server.getUrl());
        // allowMainThreadQueries lets the test call the DAOs directly on the test thread.
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "FeedCalcDb")
                .allowMainThreadQueries().build();
        // Storage is granted up front so backup and restore run without a permission prompt; the
        // permission test denies it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopDriveServer() {
        db.close();
        System.clearProperty("feedcalc.drive.url");
        server.stop();
    }

    private List<String> partyNames() {
        List<String> names = new ArrayList<>();
        // Names come in the order getAll returns them; the tests expect the party inserted later
        // to come first.
        for (Party party : db.getPartyDao().getAll()) names.add(party.partyName);
        return names;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** BackupActivity's Drive work runs on coroutine threads: idle the main looper until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 20 seconds; between checks it sleeps 20 ms and then runs whatever the
        // background work posted to the main looper.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** Waits until the screen's progress has been shown and hidden again. */
    private static void waitForProgressHidden(BackupActivity screen) throws InterruptedException {
        waitFor(() -> screen.getProgressLayout() != null
                && screen.getProgressLayout().getVisibility() == View.GONE);
    }

    /** Starts the activity the given one started, as the system would. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the started activity is of another class; a screen that started nothing gives a
        // null intent and fails here too.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    /** The backup screen from Settings' backup entry (the account already signed in). */
    private static BackupActivity openFromSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("position", 111);
        Activity settings = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        idle();
        // Clicking the backup and restore entry makes Settings start BackupActivity, which follow
        // then builds.
        settings.findViewById(R.id.layoutBackupRestore).performClick();
        return follow(settings, BackupActivity.class);
    }

    /** The backup screen from the dashboard's backup dialog, signed in as a person would. */
    private static BackupActivity openFromDashboardAndSignIn() {
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackupActivity backup = follow(dashboard, BackupActivity.class);
        // BackupActivity starts sign-in for a result; handing the same intent back as an OK result
        // plays the person picking an account.
        Intent signIn = shadowOf(backup).getNextStartedActivityForResult().intent;
        shadowOf(backup).receiveResult(signIn, Activity.RESULT_OK, signIn);
        idle();
        return backup;
    }

    @Test
    public void backupThenDeleteThenRestoreBringsTheRecordsBack() throws Exception {
        db.getPartyDao().insert(new Party(0, "Ramesh"));
        db.getPartyDao().insert(new Party(0, "Suresh"));

        BackupActivity backup = openFromDashboardAndSignIn();
        backup.findViewById(R.id.btnBackup).performClick();
        // A successful backup finishes the screen, so finishing marks the end of the upload.
        waitFor(backup::isFinishing);
        assertEquals("Backup completed successfully", ShadowToast.getTextOfLatestToast());
        File[] stored = driveDir.listFiles((dir, name) -> name.endsWith(".bin"));
        assertEquals(1, stored.length);
        // Exactly one file is stored, and a party name does not appear in its bytes as plain text.
        assertFalse(new String(Files.readAllBytes(stored[0].toPath()), StandardCharsets.UTF_8).contains("Ramesh"));

        for (Party party : db.getPartyDao().getAll()) db.getPartyDao().deleteObj(party);
        assertEquals(List.of(), partyNames());

        // Opens a second screen through Settings to restore into the emptied database.
        BackupActivity restore = openFromSettings();
        restore.findViewById(R.id.btnRestore).performClick();
        waitFor(restore::isFinishing);
        assertEquals("Data restored successfully", ShadowToast.getTextOfLatestToast());
        // Both records return, in the order getAll gave before the delete.
        assertEquals(List.of("Suresh", "Ramesh"), partyNames());
    }

    @Test
    public void restoreWithNoBackupOrADamagedOneLeavesTheRecords() throws Exception {
        db.getPartyDao().insert(new Party(0, "Ramesh"));
        BackupActivity restore = openFromDashboardAndSignIn();
        restore.findViewById(R.id.btnRestore).performClick();
        // With nothing stored on the server yet, the restore ends by hiding the progress without
        // finishing the screen or showing a toast.
        waitForProgressHidden(restore);

        assertFalse(restore.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(List.of("Ramesh"), partyNames());

        // a backup whose upload was cut short
        restore.findViewById(R.id.btnBackup).performClick();
        // The same screen is reused to make a backup; it finishes once the upload is done.
        waitFor(restore::isFinishing);
        File[] stored = driveDir.listFiles((dir, name) -> name.endsWith(".bin"));
        // Overwrites the stored backup with three bytes so it can no longer be read as a backup.
        Files.write(stored[0].toPath(), "cut".getBytes(StandardCharsets.UTF_8));
        db.getPartyDao().insert(new Party(0, "Suresh"));
        BackupActivity again = openFromSettings();
        again.findViewById(R.id.btnRestore).performClick();
        waitForProgressHidden(again);

        assertFalse(again.isFinishing());
        // The latest toast is still the backup's, so the failed restore showed none of its own.
        assertEquals("Backup completed successfully", ShadowToast.getTextOfLatestToast());
        // The party added after the backup is kept, so the damaged file replaced nothing.
        assertEquals(List.of("Suresh", "Ramesh"), partyNames());
    }

    @Test
    public void storageGrantedForBackupRunsOnlyTheBackupAndRestoreTakesTheNewest() throws Exception {
        // This first backup holds only the old record; a restore of it would replace the newer one
        // added next.
        db.getPartyDao().insert(new Party(0, "Old"));
        BackupActivity first = openFromDashboardAndSignIn();
        first.findViewById(R.id.btnBackup).performClick();
        waitFor(first::isFinishing);
        for (Party party : db.getPartyDao().getAll()) db.getPartyDao().deleteObj(party);
        db.getPartyDao().insert(new Party(0, "Ramesh"));

        // Backup asks for storage, and the person grants it
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denied storage makes the backup button ask for it first; the request is then answered as
        // the system would after the person grants it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        BackupActivity second = openFromSettings();
        second.findViewById(R.id.btnBackup).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(second).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        second.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(second::isFinishing);
        // After the backup finishes, waits 1.5 s more so that a restore started by the same
        // permission answer would have shown its toast and changed the records.
        long end = System.currentTimeMillis() + 1500; // a restore started alongside ends by then
        waitFor(() -> System.currentTimeMillis() > end);
        // Two toasts in all, one for each backup, and the newer record unchanged: the permission
        // answer ran no restore.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Backup completed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Ramesh"), partyNames());

        for (Party party : db.getPartyDao().getAll()) db.getPartyDao().deleteObj(party);
        BackupActivity restore = openFromSettings();
        restore.findViewById(R.id.btnRestore).performClick();
        waitFor(restore::isFinishing);
        // The restore brings back the second backup's record, not the first's, so the newest
        // stored backup is the one read.
        assertEquals(List.of("Ramesh"), partyNames());
    }

    @Test
    public void driveHelperReadsAFileBackAsItWasWritten() throws Exception {
        // The credential needs a selected account before the Drive client can authorise requests
        // with it.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                RuntimeEnvironment.getApplication(), Set.of("https://www.googleapis.com/auth/drive.appdata"));
        credential.setSelectedAccount(new Account("farmer@localhost", "com.google"));
        DriveServiceHelper helper = new DriveServiceHelper(new Drive.Builder(
                AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).build());
        File notes = folder.newFile("notes.txt");
        Files.write(notes.toPath(), "Gauri 12 l\nLali 9 l\n".getBytes(StandardCharsets.UTF_8));

        // uploadFile's task yields the id of the new file, which readFile takes to return the
        // file's name and its text.
        Task<String> upload = helper.uploadFile("notes.txt", notes);
        waitFor(upload::isComplete);
        Task<Pair<String, String>> read = helper.readFile(upload.getResult());
        waitFor(read::isComplete);
        assertEquals("notes.txt", read.getResult().first);
        assertEquals("Gauri 12 l\nLali 9 l\n", read.getResult().second);
    }

    @Test
    public void aWrongKeyFailsTheRestoreAndLeavesTheRecords() throws Exception {
        // As BackupActivity calls the builders, with the key it uses for both
        db.getPartyDao().insert(new Party(0, "Ramesh"));
        File file = new File(folder.newFolder("backup"), "FeedCalDbBackupEncrypted.txt");
        // One success flag per call, set by that call's finish listener.
        boolean[] result = new boolean[3];
        // The assertions run right after execute, so they rely on the listener having run before
        // execute returns.
        new Backup.Init().database(db).path(file.getParent()).fileName(file.getName())
                .secretKey("BACKUP_SECRET_KEY_PLACEHOLDER")
                .onWorkFinishListener((success, message) -> result[0] = success).execute();
        // Added after the backup, so a restore that worked would drop it.
        db.getPartyDao().insert(new Party(0, "Suresh"));

        // Restoring with a different key than the backup was made with must fail and change
        // nothing.
        new Restore.Init().database(db).backupFilePath(file.getPath()).secretKey("ANOTHER_KEY")
                .onWorkFinishListener((success, message) -> result[1] = success).execute();
        assertTrue(result[0]);
        assertFalse(result[1]);
        assertEquals(List.of("Suresh", "Ramesh"), partyNames());

        new Restore.Init().database(db).backupFilePath(file.getPath()).secretKey("BACKUP_SECRET_KEY_PLACEHOLDER")
                .onWorkFinishListener((success, message) -> result[2] = success).execute();
        assertTrue(result[2]);
        // With the matching key only the backed-up record remains.
        assertEquals(List.of("Ramesh"), partyNames());
    }
}
