/*
 * Screen that collects one cow vaccination (cattle name, optional tag number, vaccine company and
 * name, and date) and writes it to the Room database, either inserting a new row or updating the
 * one passed in. init wires up the toolbar, the fields, the date picker and the Submit button.
 * Submit validates the form, builds a CowVaccine from it and hands it to an AsyncTask; that task's
 * onPostExecute hides the progress overlay, marks isRecordAdded, shows a toast and finishes. The
 * date picker fragment writes the chosen date into the static txtVaccineDate and vaccineDate,
 * which are read at submit time. A banner and an interstitial load when the screen opens, and
 * onDestroy may show the interstitial after a save.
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
import com.zennotia.feedcalc.room.entites.CowVaccine;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.ApplicationData;
import com.zennotia.feedcalc.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Form for adding or editing one CowVaccine record. Edit mode is chosen by the "vaccination"
 * intent extra. Without that extra, a new record is inserted.
 */
public class AddvaccinationActivity extends LocaleChangerBaseActivity {

    private EditText txtCattleName, txtTagNo, txtVaccineCompany, txtVaccineName;
    /**
     * Static so the static SelectDateFragment can write to it without a reference to the activity;
     * every instance of this screen shares it, and each init reassigns it.
     */
    private static EditText txtVaccineDate;
    private Button btnSubmit;
    /**
     * The date that is saved. It is static for the same reason as txtVaccineDate: picked dates
     * land here, and in edit mode setDataInUi loads the stored date here.
     */
    private static Date vaccineDate;
    /**
     * Non-null only in edit mode. Submit uses it to choose update over insert and to keep the
     * record's id.
     */
    private CowVaccine cowVaccine;
    private Toolbar toolbar;
    /**
     * Set only in a task's onPostExecute, before finish, so that onDestroy knows a record was
     * written.
     */
    private boolean isRecordAdded = false;

    /*Ad*/
    private AdView mAdView;
    /**
     * Stays null until the interstitial loads and goes back to null if loading fails; onDestroy
     * checks it before showing.
     */
    public InterstitialAd mInterstitialAd;

    private LocaleChangerAppCompatDelegate localeChangerAppCompatDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vaccination);
        init();
    }

    /*
     * Method Name : init
     * Purpose : to initialize all controle
     * Parameter : no
     * */
    private void init() {
        // Must run before the title is set below, because it is what assigns toolbar.
        setToolbar();
        txtCattleName = findViewById(R.id.txtCattleName);
        txtVaccineDate = findViewById(R.id.txtVaccineDate);
        txtTagNo = findViewById(R.id.txtTagNo);
        txtVaccineCompany = findViewById(R.id.txtVaccineCompany);
        txtVaccineName = findViewById(R.id.txtVaccineName);
        btnSubmit = findViewById(R.id.btnSubmit);

        // Resets the static date, which would otherwise keep the value from an earlier opening of
        // this screen; edit mode then overwrites it in setDataInUi.
        vaccineDate = new Date();

        txtVaccineDate.setOnClickListener(v -> {
            // A new fragment is made on each tap, and its result reaches the form only through the
            // static fields.
            DialogFragment newFragment = new SelectDateFragment();
            newFragment.show(getSupportFragmentManager(), "DatePicker");
        });

        // A "vaccination" extra holds the record as JSON (CowVaccineListAdapter sends it). If
        // present, the form is prefilled and Submit updates instead of inserting.
        if (getIntent().hasExtra("vaccination")) {
            cowVaccine = new Gson().fromJson(getIntent().getStringExtra("vaccination"), CowVaccine.class);
            setDataInUi(cowVaccine);
            toolbar.setTitle(R.string.title_update_vaccination);
        } else {
            toolbar.setTitle(R.string.title_add_vaccination);
        }

        btnSubmit.setOnClickListener(v -> {
            // Nothing is saved while any required field is empty, and the error marks stay on
            // those fields.
            if (isValid()) {
                if (cowVaccine != null) updateVaccinationDetail(cowVaccine);
                else addVaccination();
            }
        });

        initAd();

    }

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow closes the form without saving anything.
        toolbar.setNavigationOnClickListener(v -> finish());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * All four checks always run, so every missing required field is flagged at once. The tag
     * number may be left empty.
     */
    private boolean isValid() {
        boolean isValid = true;

        if (txtCattleName.getText().length() == 0) {
            txtCattleName.setError(getString(R.string.err_msg_enter_cattle_name));
            isValid = false;
        }
        if (txtVaccineDate.getText().length() == 0) {
            txtVaccineDate.setError(getString(R.string.err_msg_select_vaccine_date));
            isValid = false;
        }
        if (txtVaccineCompany.getText().length() == 0) {
            txtVaccineCompany.setError(getString(R.string.err_msg_enter_cmp_name));
            isValid = false;
        }
        if (txtVaccineName.getText().length() == 0) {
            txtVaccineName.setError(getString(R.string.err_msg_enter_vaccine_name));
            isValid = false;
        }
        return isValid;
    }

    private void setDataInUi(CowVaccine cv) {
        txtCattleName.setText(cv.getCattleName());
        // A stored record may have no tag number. The field then keeps its empty layout value.
        if (cv.getTagNo() != null) {
            txtTagNo.setText(cv.getTagNo());
        }
        txtVaccineCompany.setText(cv.getVaccineCompany());
        txtVaccineName.setText(cv.getVaccineName());
        vaccineDate = cv.getVaccineDate();
        // Uses the same pattern as the picker's parse, so a loaded date shows padded, such as
        // 05/03/2024, while a newly picked one shows unpadded.
        SimpleDateFormat simpleVaccineDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String strVaccineDate = Utility.getDateStringFromDate(simpleVaccineDateFormat, cv.getVaccineDate());
        txtVaccineDate.setText(strVaccineDate);
    }

    public void addVaccination() {
        // The text is always converted, so an empty tag number is stored as an empty string rather
        // than null. The id passed for the new row is 0.
        CowVaccine cowVaccine = new CowVaccine(
                0,
                txtCattleName.getText().toString(),
                vaccineDate,
                txtTagNo.getText().toString(),
                txtVaccineCompany.getText().toString(),
                txtVaccineName.getText().toString()
        );
        saveRecordInDb(cowVaccine);
    }

    private void updateVaccinationDetail(CowVaccine cv) {
        // Keeps the loaded record's id so the update targets the same row; every other field is
        // read again from the form, edits included.
        CowVaccine cowVaccine = new CowVaccine(
                cv.getId(),
                txtCattleName.getText().toString(),
                vaccineDate,
                txtTagNo.getText().toString(),
                txtVaccineCompany.getText().toString(),
                txtVaccineName.getText().toString()
        );
        updateRecordInDb(cowVaccine);
    }

    /**
     * The overlay is looked up on each call, and show and hide are paired around each database
     * task.
     */
    private void showProgressBar() {
        RelativeLayout progressLayout = findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        RelativeLayout progressLayout = findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.GONE);
    }

    private void saveRecordInDb(CowVaccine cowVaccine) {
        showProgressBar();
        // The local class captures the cowVaccine parameter and this activity. doInBackground runs
        // the insert off the main thread, and onPostExecute runs back on the main thread, where
        // touching views and finishing are allowed.
        class SaveTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient.getInstance(AddvaccinationActivity.this).getAppDatabase()
                        .getCowVaccineDao()
                        .insert(cowVaccine);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgressBar();
                // Set before finish so that onDestroy, which runs after finish, sees it.
                isRecordAdded = true;
                Toast.makeText(AddvaccinationActivity.this, getString(R.string.msg_saved_successfully), Toast.LENGTH_LONG).show();
                finish();
            }
        }
        new SaveTask().execute();
    }

    private void updateRecordInDb(CowVaccine cowVaccine) {
        showProgressBar();
        // Same flow as SaveTask, with updateObj in place of insert and a different message.
        class UpdateTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient.getInstance(AddvaccinationActivity.this).getAppDatabase()
                        .getCowVaccineDao()
                        .updateObj(cowVaccine);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgressBar();
                isRecordAdded = true;
                Toast.makeText(AddvaccinationActivity.this, getString(R.string.msg_record_updated), Toast.LENGTH_LONG).show();
                finish();
            }
        }
        new UpdateTask().execute();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets LocaleChanger reapply the chosen language after the system configuration changes.
        LocaleChanger.onConfigurationChanged();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so resources load in the language chosen through LocaleChanger.
        super.attachBaseContext(LocaleChanger.configureBaseContext(base));
    }

    public static class SelectDateFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * The framework recreates fragments through a public no-argument constructor.
         */
        public SelectDateFragment() {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // No day after today can be picked, so a picked vaccination date is never in the
            // future.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are 0-based, so January arrives as 0 and becomes 1 for the
            // dd/MM/yyyy text.
            month = month + 1;   // for local purpose month should be +1 always
            populateSetDate(year, month, day);
        }

        public void populateSetDate(int year, int month, int day) {
            // Day and month are not zero-padded; day 5 with month index 2 gives "5/3/" followed by
            // the year. The dd/MM/yyyy parse accepts that, and the text and vaccineDate are
            // updated together so the form matches what is stored.
            String date = day + "/" + month + "/" + year;
            txtVaccineDate.setText(date);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            vaccineDate = Utility.getDateFromDateString(simpleDateFormat, date);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a finished save or update reaches the ad. The once-per-process flag is set even
        // when no interstitial has loaded, so a failed or slow load still spends the single chance.
        if (isRecordAdded && !ApplicationData.isAdShowInVaccination) {
            ApplicationData.isAdShowInVaccination = true;
            if (mInterstitialAd != null) {
                mInterstitialAd.show(AddvaccinationActivity.this);
            }
        }
    }

    private void initAd() {
        // The initialization callback is empty, and the loads below do not wait for it.
        MobileAds.initialize(this, initializationStatus -> {
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Loads asynchronously and reuses the banner's request. If the load finishes after a save
        // has already closed the screen, onDestroy has found mInterstitialAd still null.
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
        // Created once and reused, so every call returns the same wrapped delegate.
        if (localeChangerAppCompatDelegate == null) {
            localeChangerAppCompatDelegate = new LocaleChangerAppCompatDelegate(super.getDelegate());
        }
        return localeChangerAppCompatDelegate;
    }
}
