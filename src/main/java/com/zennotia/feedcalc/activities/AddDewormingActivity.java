/*
 * Lets the user add a deworming record, or edit one handed over as JSON, and stores it in the
 * local database on a background thread. init binds the views, chooses add or edit mode from the
 * Intent extra, and sends submit through isValid to either the insert or the update task. Static
 * fields carry the date between the activity and its nested SelectDateFragment, which sets both
 * the visible text and the Date used when saving. A finished write closes the screen, and
 * onDestroy can then show the interstitial that initAd requested.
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
import com.zennotia.feedcalc.room.entites.Deworming;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.ApplicationData;
import com.zennotia.feedcalc.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddDewormingActivity extends LocaleChangerBaseActivity {

    private EditText txtCattleName, txtCompany, txtDewormingName;
    /**
     * Static so the static nested date dialog, which has no activity reference, can set its text.
     * It refers to the view found by the most recent init.
     */
    private static EditText txtDewormingDate;
    private Button btnSubmit;
    /**
     * Date written with the record. It starts as now, takes the stored value in edit mode and
     * takes each date the dialog reports.
     */
    private static Date dewormingDate;
    /**
     * Only set when an existing record was passed in. Submit updates when it is non-null and
     * inserts otherwise.
     */
    private Deworming deworming;
    private Toolbar toolbar;
    /**
     * Becomes true only once a save or update has completed, which is the condition onDestroy
     * needs before showing an interstitial.
     */
    private boolean isRecordAdded = false;

    /*Ad*/
    private AdView mAdView;
    /**
     * Assigned by the interstitial load callback and cleared on failure. It is still null if
     * onDestroy runs before loading ends.
     */
    public InterstitialAd mInterstitialAd;

    private LocaleChangerAppCompatDelegate localeChangerAppCompatDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_deworming);
        init();
    }

    /*
     * Method Name : init
     * Purpose : to initialize all controle
     * Parameter : no
     * */
    private void init() {
        // Called before anything else because the title calls later in init use the toolbar it
        // assigns.
        setToolbar();
        txtCattleName = findViewById(R.id.txtCattleName);
        txtDewormingDate = findViewById(R.id.txtDewormingDate);
        txtCompany = findViewById(R.id.txtCompany);
        txtDewormingName = findViewById(R.id.txtDewormingName);
        btnSubmit = findViewById(R.id.btnSubmit);

        // Overwrites the shared static date with the current moment each time the screen is built,
        // so a value from an earlier instance is not reused.
        dewormingDate = new Date();

        txtDewormingDate.setOnClickListener(v -> {
            DialogFragment newFragment = new SelectDateFragment();
            newFragment.show(getSupportFragmentManager(), "DatePicker");
        });


        // The caller supplies the existing record as Gson JSON under this key. Its values fill the
        // form and the update title is used.
        if (getIntent().hasExtra("deworming")) {
            deworming = new Gson().fromJson(getIntent().getStringExtra("deworming"), Deworming.class);
            setDataInUi(deworming);
            toolbar.setTitle(R.string.title_update_deworming);
        } else {
            toolbar.setTitle(R.string.title_add_deworming);
        }

        // Nothing is written unless validation passes. Edit mode routes to the update path with
        // the stored id; otherwise a fresh record is inserted.
        btnSubmit.setOnClickListener(v -> {
            if (isValid()) {
                if (deworming != null) updateDewormingDetail(deworming);
                else addDeworming();
            }
        });

        initAd();

    }

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(v -> finish());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Evaluates all three required fields rather than returning at the first empty one, so each
     * empty field gets its own error. The deworming name is optional. The result is true only if
     * none were empty.
     */
    private boolean isValid() {
        boolean isValid = true;

        if (txtCattleName.getText().length() == 0) {
            txtCattleName.setError(getString(R.string.err_msg_enter_cattle_name));
            isValid = false;
        }
        if (txtDewormingDate.getText().length() == 0) {
            txtDewormingDate.setError(getString(R.string.err_msg_selecte_ai_date));
            isValid = false;
        }
        if (txtCompany.getText().length() == 0) {
            txtCompany.setError(getString(R.string.err_msg_enter_cmp_name));
            isValid = false;
        }
        return isValid;
    }

    /**
     * Copies the loaded values into the form and into dewormingDate, so submitting without
     * choosing a new date preserves the stored date.
     */
    private void setDataInUi(Deworming dw) {
        txtCattleName.setText(dw.getCattleName());
        txtCompany.setText(dw.getCompanyName());
        // A null name is skipped, leaving that field as the layout created it.
        if (dw.getDewormingName() != null) {
            txtDewormingName.setText(dw.getDewormingName());
        }
        dewormingDate = dw.getDewormingDate();
        // Uses day/month/year, matching the pattern populateSetDate parses with.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String strDewormingDate = Utility.getDateStringFromDate(simpleDateFormat, dw.getDewormingDate());
        txtDewormingDate.setText(strDewormingDate);
    }

    public void addDeworming() {
        // New record with id 0 and all values read from the form; the date is the shared
        // dewormingDate, not the text box.
        Deworming deworming = new Deworming(
                0,
                txtCattleName.getText().toString(),
                dewormingDate,
                txtCompany.getText().toString(),
                txtDewormingName.getText().toString()
        );
        saveRecordInDb(deworming);
    }

    private void updateDewormingDetail(Deworming dw) {
        // Keeps the loaded record's id and replaces every other value with the current form
        // contents.
        Deworming deworming = new Deworming(
                dw.getId(),
                txtCattleName.getText().toString(),
                dewormingDate,
                txtCompany.getText().toString(),
                txtDewormingName.getText().toString()
        );
        updateRecordInDb(deworming);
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
     * The progress overlay goes up first, the insert runs on AsyncTask's worker thread, and
     * onPostExecute returns to the main thread to clear the overlay and close the screen.
     */
    private void saveRecordInDb(Deworming deworming) {
        showProgressBar();
        class SaveTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient.getInstance(AddDewormingActivity.this).getAppDatabase()
                        .getDewormingDao()
                        .insert(deworming);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgressBar();
                // Must be set before finish, because finish leads to onDestroy, which reads this
                // flag.
                isRecordAdded = true;
                Toast.makeText(AddDewormingActivity.this, getString(R.string.msg_saved_successfully), Toast.LENGTH_LONG).show();
                finish();
            }
        }
        new SaveTask().execute();
    }

    /**
     * Mirrors saveRecordInDb, but calls updateObj on the record carrying the existing id and shows
     * the updated message.
     */
    private void updateRecordInDb(Deworming deworming) {
        showProgressBar();
        class UpdateTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient.getInstance(AddDewormingActivity.this).getAppDatabase()
                        .getDewormingDao()
                        .updateObj(deworming);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgressBar();
                isRecordAdded = true;
                Toast.makeText(AddDewormingActivity.this, getString(R.string.msg_record_updated), Toast.LENGTH_LONG).show();
                finish();
            }
        }
        new UpdateTask().execute();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the locale chosen through LocaleChanger after a configuration change.
        LocaleChanger.onConfigurationChanged();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Applies the stored locale to the base context before the activity loads any resources.
        super.attachBaseContext(LocaleChanger.configureBaseContext(base));
    }

    /**
     * Date dialog declared static, so it writes to the activity's static txtDewormingDate and
     * dewormingDate instead of instance fields.
     */
    public static class SelectDateFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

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
            // Prevents picking any date after the present moment.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialog;
        }

        /**
         * The picker's month index starts at 0, so 0 for January becomes 1 before the text is
         * built.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            month = month + 1;   // for local purpose month should be +1 always
            populateSetDate(year, month, day);
        }

        public void populateSetDate(int year, int month, int day) {
            // The text has no zero padding; day 9 of November becomes 9/11 followed by the year.
            // populateSetDate then parses that same text with dd/MM/yyyy to set dewormingDate.
            String date = day + "/" + month + "/" + year;
            txtDewormingDate.setText(date);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            dewormingDate = Utility.getDateFromDateString(simpleDateFormat, date);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same static flag as AddDEMOActivity, so once an interstitial has been triggered
        // after a save in either screen, neither shows another while the flag stays set. The show
        // is skipped when no ad has loaded.
        if(isRecordAdded && !ApplicationData.isAdShowInDeworming){
            ApplicationData.isAdShowInDeworming = true;
            if (mInterstitialAd != null) {
                mInterstitialAd.show(AddDewormingActivity.this);
            }
        }
    }

    private void initAd() {
        // Nothing waits on this initialization callback; both ad requests are issued right after
        // it.
        MobileAds.initialize(this, initializationStatus -> {
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial reuses the banner's request and arrives asynchronously. Until it
        // arrives, mInterstitialAd is null.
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
        // Builds the locale-aware wrapper around the default delegate on first use and returns
        // that same instance afterwards.
        if (localeChangerAppCompatDelegate == null) {
            localeChangerAppCompatDelegate = new LocaleChangerAppCompatDelegate(super.getDelegate());
        }
        return localeChangerAppCompatDelegate;
    }
}
