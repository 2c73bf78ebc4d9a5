/*
 * Lets the user add a new insemination record, or edit one passed in as JSON, and writes it to the
 * local database off the main thread. init wires the views, picks add or edit mode from the Intent
 * extra, and routes the submit button through isValid to either the insert task or the update
 * task. The date lives in static fields so the nested SelectDateFragment can set both the text box
 * and the Date that the save path reads. After a successful write the screen finishes, and
 * onDestroy may then show an interstitial ad that initAd loaded earlier.
 */
package com.zennotia.feedcalc.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.LocaleChangerAppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.base.LocaleChangerBaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.room.DatabaseClient;
import com.zennotia.feedcalc.room.entites.Insemination;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.ApplicationData;
import com.zennotia.feedcalc.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddDEMOActivity extends LocaleChangerBaseActivity {

    private EditText txtCattleName, txtCompany, txtBullName;
    /**
     * Static so that the static nested SelectDateFragment, which holds no reference to the
     * activity instance, can write the chosen date here. It points at whichever view init found
     * most recently.
     */
    private static EditText txtAiDate;
    private Button btnSubmit;
    /**
     * Date saved with the record. init sets it to now, edit mode replaces it with the stored date,
     * and each pick in the date dialog replaces it again.
     */
    private static Date aiDate;
    /**
     * Non-null only in edit mode. Its presence is what makes submit update an existing record
     * instead of inserting a new one.
     */
    private Insemination insemination;
    /**
     * Set only after a write completes, so onDestroy shows the interstitial only when the user
     * actually saved, not when they simply left the screen.
     */
    private boolean isRecordAdded=false;

    /*Ad*/
    private AdView mAdView;
    /**
     * Filled by the load callback in initAd. It stays null while loading is pending or after
     * loading fails, and onDestroy checks it before showing.
     */
    public InterstitialAd mInterstitialAd;
    private Toolbar toolbar;

    /**
     * Created lazily by getDelegate and then reused for the activity's lifetime.
     */
    private LocaleChangerAppCompatDelegate localeChangerAppCompatDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_demo);
        init();
    }

    /*
     * Method Name : init
     * Purpose : to initialize all controle
     * Parameter : no
     * */
    private void init() {
        // Must run first because it assigns toolbar, which the setTitle calls below dereference.
        setToolbar();
        txtCattleName = findViewById(R.id.txtCattleName);
        txtAiDate = findViewById(R.id.txtAiDate);
        txtCompany = findViewById(R.id.txtCompany);
        txtBullName = findViewById(R.id.txtBullName);
        btnSubmit = findViewById(R.id.btnSubmit);
        AppDebugLog.print("vfddfggdg"  +this.btnSubmit);

        // Resets the shared static date to the current moment on each creation, replacing any
        // value an earlier instance left behind.
        aiDate = new Date();

        txtAiDate.setOnClickListener(v -> {
            DialogFragment newFragment = new SelectDateFragment();
            newFragment.show(getSupportFragmentManager(), "DatePicker");
        });


        // Edit mode: the caller passes the record serialized with Gson under this key. The form is
        // filled from it and the update title is shown.
        if (getIntent().hasExtra("insemination")){
            insemination = new Gson().fromJson(getIntent().getStringExtra("insemination"),Insemination.class);
            setDataInUi(insemination);
            toolbar.setTitle(R.string.title_update_insemination);
        } else {
            toolbar.setTitle(R.string.title_add_insemination);
        }

        // Validation runs before either path. A loaded record goes to updateInseminationDetail and
        // keeps its id; otherwise a new record is built.
        btnSubmit.setOnClickListener(v -> {
            if (isValid()){
                if (insemination!=null) updateInseminationDetail(insemination);
                else addInsemination();
            }
        });

        // Ads are requested last, after the form is usable. The interstitial arrives later through
        // a callback.
        initAd();
    }

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow just finishes the activity, discarding unsaved input.
        toolbar.setNavigationOnClickListener(v -> finish());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Checks every required field without stopping at the first failure, so all empty fields show
     * their errors at once. The bull name is never checked, so it may be empty. Returns false if
     * any check failed.
     */
    private boolean isValid() {
        boolean isValid = true;

        if (txtCattleName.getText().length() == 0) {
            txtCattleName.setError(getString(R.string.err_msg_enter_cattle_name));
            isValid = false;
        }
        if (txtAiDate.getText().length() == 0){
            txtAiDate.setError(getString(R.string.err_msg_selecte_ai_date));
            isValid = false;
        }
        if (txtCompany.getText().length()==0){
            txtCompany.setError(getString(R.string.err_msg_enter_cmp_name));
            isValid = false;
        }
        return isValid;
    }

    /**
     * Fills the form from a loaded record and copies its date into the shared aiDate, so
     * submitting without picking a new date keeps the stored one.
     */
    private void setDataInUi (Insemination ins){
        txtCattleName.setText(ins.getCattleName());
        txtCompany.setText(ins.getCompanyName());
        if (ins.getBullName() != null){
            txtBullName.setText(ins.getBullName());
        }
        aiDate = ins.getAiDate();
        // Shown as day/month/year, the same pattern that populateSetDate parses.
        SimpleDateFormat simpleAiDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String strAiDate = Utility.getDateStringFromDate(simpleAiDateFormat, ins.getAiDate());
        txtAiDate.setText(strAiDate);
    }

    /**
     * Builds a record from the form with id 0 and empty strings for the four trailing text
     * arguments, then hands it to the background insert.
     */
    public void addInsemination() {
        Insemination insemination = new Insemination(
                0,
                txtCattleName.getText().toString(),
                aiDate,
                txtCompany.getText().toString(),
                txtBullName.getText().toString(),
                "",
                "",
                "",
                ""
                );
        saveRecordInDb(insemination);
    }

    /**
     * Only the id is taken from the loaded record. Every other field comes from the form, and the
     * four trailing text arguments are written as empty strings.
     */
    private void updateInseminationDetail (Insemination ins){
        Insemination insemination = new Insemination(
                ins.getId(),
                txtCattleName.getText().toString(),
                aiDate,
                txtCompany.getText().toString(),
                txtBullName.getText().toString(),
                "",
                "",
                "",
                ""
        );
        updateRecordInDb(insemination);
    }

    private void showProgressBar() {
        RelativeLayout progressLayout = findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        RelativeLayout progressLayout = findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the progress overlay, then runs the insert on AsyncTask's worker thread so the
     * database call does not block the main thread. onPostExecute then runs back on the main
     * thread, where it may touch the views.
     */
    private void saveRecordInDb(Insemination insemination) {
        showProgressBar();
        class SaveTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient.getInstance(AddDEMOActivity.this).getAppDatabase()
                        .getInseminationDao()
                        .insert(insemination);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgressBar();
                // Set before finish so that the onDestroy triggered by finish sees the successful
                // write.
                isRecordAdded = true;
                Toast.makeText(AddDEMOActivity.this, getString(R.string.msg_saved_successfully), Toast.LENGTH_LONG).show();
                finish();
            }
        }
        new SaveTask().execute();
    }

    /**
     * Same flow as saveRecordInDb, but it calls updateObj with the record carrying the existing id
     * and shows the update message.
     */
    private void updateRecordInDb(Insemination insemination) {
        showProgressBar();
        class UpdateTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient.getInstance(AddDEMOActivity.this).getAppDatabase()
                        .getInseminationDao()
                        .updateObj(insemination);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgressBar();
                isRecordAdded = true;
                Toast.makeText(AddDEMOActivity.this, getString(R.string.msg_record_updated), Toast.LENGTH_LONG).show();
                finish();
            }
        }
        new UpdateTask().execute();
    }


    /**
     * Static nested dialog for choosing the date. It cannot reach activity instance fields, so it
     * writes the static txtAiDate and aiDate directly.
     */
    public static class SelectDateFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        public SelectDateFragment() {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // Opens on today and caps the picker at the current time, so a future date cannot be
            // chosen.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialog;
        }

        /**
         * DatePicker delivers zero-based months, so March arrives as 2 and is passed on as 3.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            month = month + 1;   // for local purpose month should be +1 always
            populateSetDate(year, month, day);
        }

        public void populateSetDate(int year, int month, int day) {
            // Builds the text without zero padding; for example, day 5 of March gives 5/3 followed
            // by the year. That text is then parsed back with the dd/MM/yyyy pattern to produce
            // aiDate.
            String date = day + "/" + month + "/" + year;
            txtAiDate.setText(date);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            aiDate = Utility.getDateFromDateString(simpleDateFormat, date);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static flag is set before showing and is the same flag AddDewormingActivity checks.
        // While it stays set, later saves in either screen show no interstitial. Nothing is shown
        // if the ad has not finished loading.
        if (isRecordAdded && !ApplicationData.isAdShowInDeworming) {
            ApplicationData.isAdShowInDeworming = true;
            if (mInterstitialAd != null){
                mInterstitialAd.show(AddDEMOActivity.this);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the locale library reapply the chosen locale after a configuration change.
        LocaleChanger.onConfigurationChanged();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the locale chosen through LocaleChanger before the activity
        // uses any resources.
        super.attachBaseContext(LocaleChanger.configureBaseContext(base));
    }

    private void initAd() {
        // The initialization callback is empty; the banner and interstitial requests go ahead
        // without waiting for it.
        MobileAds.initialize(this, initializationStatus -> {
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Loads asynchronously with the same request as the banner. If the record is saved before
        // loading finishes, mInterstitialAd is still null and onDestroy skips the ad.
        InterstitialAd.load(this, getString(R.string.interstial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                AppDebugLog.print("onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                AppDebugLog.print(loadAdError.toString());
                mInterstitialAd = null;
            }
        });

    }

    @Override
    public AppCompatDelegate getDelegate() {
        // Wraps the default delegate only once, so every call returns the same locale-aware
        // delegate.
        if (localeChangerAppCompatDelegate == null) {
            localeChangerAppCompatDelegate = new LocaleChangerAppCompatDelegate(super.getDelegate());
        }
        return localeChangerAppCompatDelegate;
    }
}
