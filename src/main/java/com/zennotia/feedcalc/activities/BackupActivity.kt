/*
 * Backs up the app's Room database to the hidden app-data space of the user's Google Drive and
 * restores it from there. onCreate opens the database, then init wires the toolbar, Google
 * sign-in, the two buttons and an interstitial ad. Sign-in either starts the Google sign-in
 * screen, whose result comes back through onActivityResult to handleSignData, or uses a cached
 * account directly; both paths end in setUpDriveService, which sets googleDriveService. The
 * buttons check storage permissions and start uploadDb or restoreDb on a background coroutine, and
 * both do nothing until googleDriveService is set. Each shows the progress overlay while working;
 * on success it toasts, stores a SessionManager flag, shows the ad if one loaded, and closes the
 * screen.
 */
package com.zennotia.feedcalc.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.room.Room
import com.franmontiel.localechanger.LocaleChanger
import com.franmontiel.localechanger.base.LocaleChangerBaseActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.http.FileContent
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.zennotia.feedcalc.R
import com.zennotia.feedcalc.room.AppDatabase
import com.zennotia.feedcalc.utils.AppDebugLog
import com.zennotia.feedcalc.utils.SessionManager
import ir.androidexception.roomdatabasebackupandrestore.Backup
import ir.androidexception.roomdatabasebackupandrestore.Restore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class BackupActivity : LocaleChangerBaseActivity(), View.OnClickListener,
    EasyPermissions.PermissionCallbacks {

    private val TAG = "BackupRestoreActivity"
    private val RC_SIGN_IN = 2000
    private companion object {
        const val RC_READ_WRITE = 100
        const val RC_RESTORE_READ_WRITE = 101
    }
    private val dbPath = "/data/data/com.zennotia.feedcalc/databases/FeedCalcDb"
    private val dbPathShm = "/data/data/com.zennotia.feedcalc/databases/FeedCalcDb-shm"
    private val dbPathWal = "/data/data/com.zennotia.feedcalc/databases/FeedCalcDb-wal"

    private var btnBackup: LinearLayout? = null
    private var btnRestore: LinearLayout? = null

    private lateinit var appDatabase: AppDatabase

    /**
     * Set by uploadDb to the local encrypted export's absolute path and read in the Backup finish
     * listener to choose the file to send; an empty value skips the upload.
     */
    private var backupFilePath = ""

    /**
     * Null until setUpDriveService runs; taps on either button before sign-in completes only log a
     * message.
     */
    var googleDriveService: Drive? = null
    var progressLayout: RelativeLayout? = null
    /**
     * Filled by the load callback in initAd and reset to null when loading fails, so the safe-call
     * show() simply skips the ad until one has loaded.
     */
    var mInterstitialAd: InterstitialAd? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backup_restore)
        // The name FeedCalcDb must match the database the rest of the app opens.
        // allowMainThreadQueries lets Room run queries on the UI thread, and
        // fallbackToDestructiveMigration drops the stored data instead of migrating when the
        // schema version changes.
        appDatabase =
            Room.databaseBuilder(this, AppDatabase::class.java, "FeedCalcDb")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries().build()

        init()
    }

    private fun init() {
        setToolbar()
        setUpGoogleLogin()
        btnBackup = findViewById(R.id.btnBackup)
        btnRestore = findViewById(R.id.btnRestore)

        btnBackup?.setOnClickListener(this)
        btnRestore?.setOnClickListener(this)
        initAd()
    }

    private fun setToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The !! relies on setSupportActionBar having just installed the toolbar as the action
        // bar.
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        toolbar.title = getString(R.string.title_backup_amp_restore)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun setUpGoogleLogin() {
        // The drive.appdata scope grants access only to the app's own hidden folder in Drive, the
        // same space uploadDb writes to and restoreDb lists.
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail().requestProfile()
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata")).build()
        val client = GoogleSignIn.getClient(this, signInOptions)
        // With no cached account the sign-in screen is launched and the flow resumes in
        // onActivityResult under RC_SIGN_IN; with one, the Drive client is built at once.
        if (GoogleSignIn.getLastSignedInAccount(this) == null) {
            // start the sign-in process:
            val signInIntent = client.signInIntent
            AppDebugLog.print("request code : $RC_SIGN_IN")
            startActivityForResult(signInIntent, RC_SIGN_IN)
        } else {
            setUpDriveService(GoogleSignIn.getLastSignedInAccount(this)!!)
        }
    }

    /**
     * Sign-in results (RC_SIGN_IN) and granted Drive consent (3025 with RESULT_OK) both go to
     * handleSignData. A null intent is ignored, so googleDriveService stays null and the buttons
     * keep doing nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        AppDebugLog.print("data : $data")
        AppDebugLog.print("requestCode : $requestCode")
        AppDebugLog.print("resultCode : $resultCode")
        when (requestCode) {
            RC_SIGN_IN -> {
                if (data != null) {
                    handleSignData(data)
                }
            }
            // result of the recoverable Drive authorization started in accessDriveFiles()
            3025 -> when (resultCode) {
                RESULT_OK -> {
                    if (data != null) {
                        handleSignData(data)
                    }
                }
                RESULT_CANCELED -> AppDebugLog.print("RESULT_CANCELED")
                else -> AppDebugLog.print("RESULT ELSE")
            }

            else -> {
                if (resultCode == RESULT_OK) {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * The sign-in task completes asynchronously. On success the Drive client is built from the
     * last signed-in account, which the completed sign-in has just stored; a failed task is only
     * logged.
     */
    private fun handleSignData(data: Intent) {
        GoogleSignIn
            .getSignedInAccountFromIntent(data)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // get account information from task
                    setUpDriveService(GoogleSignIn.getLastSignedInAccount(this)!!)
                    AppDebugLog.print("getDisplayName : " + task.result.displayName)
                    AppDebugLog.print("getEmail : " + task.result.email)
                } else {
                    AppDebugLog.print("isSuccessful : " + task.exception)
                }
            }
    }

    /**
     * The credential is limited to the app-data scope and bound to the chosen account. Building
     * the client makes no request, so an authorization problem surfaces only when the first Drive
     * call executes.
     */
    private fun setUpDriveService(signedInAccount: GoogleSignInAccount) {
        AppDebugLog.print("account email : " + signedInAccount.email)

        val credential = GoogleAccountCredential
            .usingOAuth2(this, setOf("https://www.googleapis.com/auth/drive.appdata"))
        credential.selectedAccount = signedInAccount.account
        googleDriveService = Drive.Builder(
            AndroidHttp.newCompatibleTransport(), GsonFactory(), credential
        )
            .setApplicationName(getString(R.string.app_name))
            .build()
        AppDebugLog.print("googleDriveService : ${googleDriveService}")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnBackup -> upload()
            R.id.btnRestore -> download()
        }
    }

    /**
     * EasyPermissions re-invokes methods annotated with the request code given to
     * requestPermissions once all requested permissions are granted, so download() has its own
     * code and a grant asked for by one button runs only that one.
     */
    @AfterPermissionGranted(RC_READ_WRITE)
    private fun upload() {
        // Both storage permissions must already be held. Otherwise they are requested, and this
        // method returns; it runs again only after the user grants them.
        val perms = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // Each tap creates a new scope that belongs to no lifecycle, so the work continues
            // even after the screen closes.
            val scope = CoroutineScope(Dispatchers.Default)
            if (googleDriveService != null) {
                scope.launch {
                    try {
                        // The coroutine runs on the Default dispatcher, so every view change is
                        // posted to the UI thread.
                        runOnUiThread {
                            showProgressBar()
                        }
                        uploadDb()
                    } catch (e: Exception) {
                        runOnUiThread {
                            hideProgressBar()
                        }
                        e.printStackTrace()
                    }
                }
            } else {
                AppDebugLog.print("Sign in error")
            }
        } else {
            // Clears the overlay in case it is still showing before the permission dialog opens.
            runOnUiThread {
                hideProgressBar()
            }
            ActivityCompat.requestPermissions(this, perms, RC_READ_WRITE)
        }
    }

    @AfterPermissionGranted(RC_RESTORE_READ_WRITE)
    private fun download() {
        val perms = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // No try here, because restoreDb catches every Exception itself and hides the overlay.
            val scope = CoroutineScope(Dispatchers.IO)
            if (googleDriveService != null) {
                scope.launch {
                    runOnUiThread {
                        showProgressBar()
                    }
                    restoreDb()
                }
            } else {
                AppDebugLog.print("Error in download")
            }
        } else {
            runOnUiThread {
                hideProgressBar()
            }
            ActivityCompat.requestPermissions(this, perms, RC_RESTORE_READ_WRITE)
        }
    }

    /**
     * Each successful run creates a new Drive file with the same name rather than replacing the
     * old one. restoreDb copes with duplicates by sorting newest first.
     */
    private fun uploadDb() {
        // The file lives in app-specific external storage under Documents, and restoreDb downloads
        // to this same path.
        val backupFile = File(
            getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!.path + "/FeedCalDbBackupEncrypted.txt"
        )
        AppDebugLog.print("backupFilePath : $backupFilePath")
        backupFilePath = backupFile.absolutePath

        // fileName and path must name the same file as backupFile above, because the Drive upload
        // reads backupFilePath rather than taking the Backup output directly. The upload runs
        // inside the finish listener, so it starts only once Backup reports it has finished.
        Backup.Init()
            .database(appDatabase)
            .path(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!.path)
            .fileName("FeedCalDbBackupEncrypted.txt")
            .secretKey("BACKUP_SECRET_KEY_PLACEHOLDER")
            .onWorkFinishListener { success, message ->
                // A failed export leaves no fresh file to upload.
                if (!success) {
                    runOnUiThread {
                        hideProgressBar()
                    }
                    AppDebugLog.print("backup failed : $message")
                } else if (backupFilePath.isNotEmpty()) {
                    if (googleDriveService != null) {
                        AppDebugLog.print("file path : $backupFilePath")
                        // parents set to appDataFolder keeps the file in the hidden app space, and
                        // setFields("id") trims the response to the new file's id.
                        val fileMetadata = com.google.api.services.drive.model.File()
                        fileMetadata.name = "FeedCalDbBackupEncrypted.txt"

                        fileMetadata.parents = listOf("appDataFolder")
                        val filePath = File(backupFilePath)
                        // The export is sent as-is with a text/plain content type. Drive stores it
                        // without converting it.
                        val mediaContent = FileContent("text/plain", filePath)
                        val file: com.google.api.services.drive.model.File
                        try {
                            file = googleDriveService!!.files().create(fileMetadata, mediaContent)
                                .setFields("id")
                                .execute()
                            AppDebugLog.print("Drive File ID : " + file.id)
                            runOnUiThread {
                                Toast.makeText(
                                    this,
                                    getString(R.string.msg_backup_success),
                                    Toast.LENGTH_SHORT
                                ).show()
                                hideProgressBar()
                                finish()

                                // Stored only on a successful upload; restoreDb sets the same key
                                // on a successful restore.
                                SessionManager(this).setUserBoolData(
                                    "is_display_dialog",
                                    true
                                )

                                mInterstitialAd?.show(this)
                            }
                        } catch (e: IOException) {
                            runOnUiThread {
                                hideProgressBar()
                            }
                            AppDebugLog.print("exception in backup : " + e.message)
                            e.printStackTrace()
                        }
                    } else {
                        runOnUiThread {
                            hideProgressBar()
                        }
                        AppDebugLog.print("googleDriveService is null")
                    }
                }
            }
            .execute()
    }

    /**
     * Runs on the IO dispatcher. It takes the newest app-data file, downloads it over the local
     * export path that uploadDb uses, then decrypts it into the open database with Restore. The
     * secret key must equal the one passed to Backup, or the restore reports failure.
     */
    private fun restoreDb() {
        val backUpDirName = "appDataFolder"
        try {
            var pageToken: String?
            var file: com.google.api.services.drive.model.File? = null
            do {
                val result = googleDriveService!!.files().list()
                // Limits the listing to the app-data space and each entry to its id and name,
                // which is all the download needs.
                result.spaces = backUpDirName
                result.fields = "nextPageToken, files(id, name)"
                // Sorting by createdTime descending puts the most recent upload first. For
                // example, with backups made on two days, the later one is restored.
                result.orderBy = "createdTime desc"
                pageToken = result.pageToken
                val data: MutableList<com.google.api.services.drive.model.File> =
                    result.execute().files
                // first() throws NoSuchElementException when appDataFolder holds no file. The
                // catch below handles that case and only hides the progress bar. When several
                // backups exist, the newest is listed first and is the one restored.
                file = data.first()
            } while (pageToken != null)
            // When no file was found the elvis branch below only hides the overlay.
            file?.let {
                AppDebugLog.print("Drive id : ${file.id}")
                val backupFile = File(
                    getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!.path + "/FeedCalDbBackupEncrypted.txt"
                )
                AppDebugLog.print("backupFilePath : $backupFile")
                // Opening the stream truncates any earlier local export, so the downloaded bytes
                // fully replace it.
                val fileOutputStream: OutputStream = FileOutputStream(backupFile.absolutePath)
                googleDriveService!!.files().get(file.id)
                    .executeMediaAndDownloadTo(fileOutputStream)
                fileOutputStream.close()

                // Stays false unless the finish listener has already run with success by the time
                // execute() returns and the check below reads it.
                var restored = false
                Restore.Init()
                    .database(appDatabase)
                    .backupFilePath(backupFile.absolutePath)
                    .secretKey("BACKUP_SECRET_KEY_PLACEHOLDER")
                    .onWorkFinishListener { success, message ->
                        AppDebugLog.print("success :" + success)
                        AppDebugLog.print("message :" + message)
                        restored = success
                    }
                    .execute()

                // A failed restore leaves the screen open with the records as they were.
                if (restored) runOnUiThread {
                    Toast.makeText(
                        this,
                        getString(R.string.msg_restore_success),
                        Toast.LENGTH_LONG
                    ).show()
                    hideProgressBar()
                    finish()

                    SessionManager(this).setUserBoolData(
                        "is_display_dialog",
                        true
                    )

                    mInterstitialAd?.show(this)
                } else runOnUiThread {
                    hideProgressBar()
                }

            } ?: kotlin.run {
                runOnUiThread {
                    hideProgressBar()
                }
            }
        } catch (e: Exception) {
            runOnUiThread {
                hideProgressBar()
            }
            AppDebugLog.print("exception in download : " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Logs the name, id and createdTime of each app-data file. When Drive needs fresh user consent
     * it launches the consent screen under request code 3025, which onActivityResult sends to
     * handleSignData. Any other exception is not caught here.
     */
    private fun accessDriveFiles() {
        val scope = CoroutineScope(Dispatchers.IO)
        googleDriveService?.let { googleDriveService ->
            scope.launch(Dispatchers.Default) {
                try {
                    var pageToken: String?
                    do {
                        val result = googleDriveService.files().list()
                        result.spaces = "appDataFolder"
                        result.fields = "nextPageToken, files(id, name)"
                        pageToken = result.pageToken
                        val data: MutableList<com.google.api.services.drive.model.File> =
                            result.execute().files
                        for (file in data) {
                            AppDebugLog.print(
                                "name=" + file.name + " id=" + file.id + " date=" + file.createdTime
                            )
                        }
                    } while (pageToken != null)
                } catch (e: UserRecoverableAuthIOException) {
                    runOnUiThread {
                        hideProgressBar()
                    }
                    startActivityForResult(e.intent, 3025)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions drives onPermissionsGranted/onPermissionsDenied and
        // re-invokes the @AfterPermissionGranted method that matches the request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}

    /**
     * After "don't ask again" the system shows no further prompt, so the user is sent to the app
     * settings screen instead.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the locale chosen through LocaleChanger after a configuration change, which
        // would otherwise revert resources to the system locale.
        LocaleChanger.onConfigurationChanged()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context so this screen's resources load in the locale chosen through
        // LocaleChanger.
        super.attachBaseContext(LocaleChanger.configureBaseContext(newBase))
    }

    /**
     * The overlay view is looked up on first use and cached in progressLayout.
     */
    private fun showProgressBar() {
        progressLayout =
            progressLayout ?: findViewById(R.id.progressLayout)
        progressLayout?.visibility = View.VISIBLE
    }

    /**
     * Does nothing until showProgressBar has looked the view up, so it is harmless on paths that
     * never showed the overlay.
     */
    fun hideProgressBar() {
        progressLayout?.visibility = View.GONE
    }

    /**
     * One ad is requested each time the screen is created; the initialize completion callback is
     * left empty, and loading proceeds without waiting for it.
     */
    private fun initAd() {
        MobileAds.initialize(this) { }
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this,
            getString(R.string.interstial_ad_unit_id),
            adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    AppDebugLog.print("ad failed to load")
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    AppDebugLog.print("ad was loaded")
                    mInterstitialAd = interstitialAd
                }
            })
    }
}
