/*
 * Form screen for entering or editing one cow calving record: cattle name, calving date, lactation
 * number, calf name and calf gender. init wires the views. When the launching intent carries a
 * CowDelivery as JSON under "cowdelivery", init fills the form and switches submit from insert to
 * update. Submit validates, builds a CowDelivery from the fields plus the shared deliveryDate, and
 * writes it on a background AsyncTask whose main-thread callback sets isRecordAdded and finishes.
 * onDestroy may then show the interstitial loaded in initAd, and the static date fields are
 * written by the nested SelectDateFragment.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.zennotia.feedcalc.room.entites.CowDelivery;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.ApplicationData;
import com.zennotia.feedcalc.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddCowDeliveryActivity extends LocaleChangerBaseActivity {

    private Toolbar toolbar;
    /**
     * Static so the static nested SelectDateFragment, which holds no reference to this activity,
     * can write the picked date here; init reassigns it for each new instance.
     */
    private static EditText txtDeliveryDate;
    /**
     * Date saved with the record: the current time from init, replaced by setDataInUi on edit and
     * by populateSetDate when a date is picked.
     */
    private static Date deliveryDate;
    private EditText txtCattleName;
    private EditText txtLactationNo;
    private EditText txtCalfName;
    private RadioGroup rgGender;
    private RadioButton rdMale;
    private RadioButton rdFemale;
    private Button btnSubmit;
    private String gender;
    /**
     * Record being edited, parsed from the intent; null means a new record, and submit branches on
     * this.
     */
    private CowDelivery cowdelivery;
    private AdView mAdView;
    public InterstitialAd mInterstitialAd;
    /**
     * Set just before finish() in the save and update tasks so onDestroy knows a write completed;
     * stays false when the user backs out.
     */
    private boolean isRecordAdded = false;
    /**
     * Created lazily in getDelegate and reused for every later call.
     */
    private LocaleChangerAppCompatDelegate localeChangerAppCompatDelegate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cowdelivery);

        init();
    }


    private void init() {
        setToolbar();
        txtCattleName = findViewById(R.id.txtCattleName);
        txtDeliveryDate = findViewById(R.id.txtDeliveryDate);
        txtLactationNo = findViewById(R.id.txtLactationNo);
        rgGender = findViewById(R.id.rgGender);
        rdMale = findViewById(R.id.rdMale);
        rdFemale = findViewById(R.id.rdFemale);
        txtCalfName = findViewById(R.id.txtCalfName);
        btnSubmit = findViewById(R.id.btnSubmit);
        deliveryDate = new Date();
        // Each tap opens a fresh date dialog; the fragment hands the result back through the
        // static fields.
        txtDeliveryDate.setOnClickListener(view -> {
            SelectDateFragment newFragment = new SelectDateFragment();
            newFragment.show(getSupportFragmentManager(), "DatePicker");
        });


        if (getIntent().hasExtra("cowdelivery")) {
            Gson gson = new Gson();
            // Gson rebuilds the record from the JSON the caller put in the extra, including its
            // id, which updateCowDeliveryDetail reuses.
            cowdelivery = gson.fromJson(getIntent().getStringExtra("cowdelivery"), CowDelivery.class);
            // Runs before the gender listener is registered below, so the check() call inside
            // setDataInUi does not trigger it and gender keeps the stored string exactly as saved.
            setDataInUi(cowdelivery);
            toolbar.setTitle(R.string.title_cow_calving);
        } else {
            toolbar.setTitle(R.string.add_cow_calving);
        }


        // Validation errors are shown on the fields and stop the write; otherwise a loaded record
        // means update and none means insert.
        btnSubmit.setOnClickListener(view -> {
            if (isValid()) {
                if (cowdelivery != null) {
                    updateCowDeliveryDetail(cowdelivery);
                } else {
                    addCowDelivery();
                }
            }
        });

        // The stored strings are exactly "Male" and "Feamale". setDataInUi reads any non-empty
        // value other than "Male" (case ignored) as female, so both places must change together.
        // For a new record gender stays null until the user picks one; an edit starts from the
        // stored gender, which setDataInUi sets alongside check().
        rgGender.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rdFemale) {
                gender = "Feamale";
            } else {
                gender = "Male";
            }
        });

        // The interstitial may still be loading when the user submits, in which case
        // mInterstitialAd is still null at onDestroy.
        initAd();
    }

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is set through toolbar.setTitle in init rather than shown by the action bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(view -> finish());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Both checks always run, so an empty name and an empty date show their errors together.
     * Lactation number, calf name and gender are not checked, so a new record can be saved with
     * gender still null.
     */
    private boolean isValid() {
        boolean res = true;
        if (txtCattleName.getText().length() == 0) {
            txtCattleName.setError(getString(R.string.err_msg_enter_cattle_name));
            res = false;
        }

        if (txtDeliveryDate.getText().length() == 0) {
            txtDeliveryDate.setError(getString(R.string.err_msg_selecte_ai_date));
            res = false;
        }


        return res;
    }

    /**
     * Copies a stored record into the form and into the deliveryDate and gender fields that submit
     * reads. The date text is formatted through Utility with a dd/MM/yyyy formatter, the same
     * pattern populateSetDate parses with.
     */
    private void setDataInUi(CowDelivery cowDelivery) {
        txtCattleName.setText(cowDelivery.getCattleName());
        txtLactationNo.setText(cowDelivery.getLactationNo());
        deliveryDate = cowDelivery.deliveryDate;
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String dateStr = Utility.getDateStringFromDate(formatter, cowDelivery.getDeliveryDate());
        txtDeliveryDate.setText(dateStr);
        txtCalfName.setText(cowDelivery.getCalfName());
        gender = cowDelivery.getCalfGender();
        // A null or empty gender leaves the radio group untouched.
        if (cowDelivery.getCalfGender() != null && cowDelivery.getCalfGender().length() > 0) {
            AppDebugLog.print("gender in setdata : " + cowDelivery.getCalfGender());
            if (cowDelivery.getCalfGender().equalsIgnoreCase("Male")) {
                rgGender.check(R.id.rdMale);
            } else {
                rgGender.check(R.id.rdFemale);
            }
        }
    }



    public void addCowDelivery() {
        // Id 0 marks a new row; fields are taken as typed, so an empty lactation number or calf
        // name is saved as an empty string.
        CowDelivery cowDelivery = new CowDelivery(0,
                txtCattleName.getText().toString(),
                deliveryDate,
                txtLactationNo.getText().toString(),
                gender,
                txtCalfName.getText().toString());
        saveRecordInDb(cowDelivery);
    }

    private void updateCowDeliveryDetail(CowDelivery cowDelivery) {

        // Keeps the loaded record's id and replaces every other field with the current form
        // values.
        CowDelivery updatedCowDelivery = new CowDelivery(cowDelivery.getId(),
                txtCattleName.getText().toString(),
                deliveryDate,
                txtLactationNo.getText().toString(),
                gender,
                txtCalfName.getText().toString());
        updateRecordInDb(updatedCowDelivery);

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
     * The insert runs in doInBackground off the main thread; onPostExecute runs back on the main
     * thread, where the views can be touched.
     */
    private void saveRecordInDb(final CowDelivery cowdelivery) {
        showProgressBar();
        class SaveTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient.getInstance(AddCowDeliveryActivity.this).getAppDatabase()
                        .getCowDeliveryDao()
                        .insert(cowdelivery);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgressBar();
                // Must be set before finish(), because finishing leads to onDestroy, which reads
                // this flag to decide on the interstitial.
                isRecordAdded = true;
                Toast.makeText(AddCowDeliveryActivity.this, getString(R.string.msg_saved_successfully), Toast.LENGTH_LONG).show();
                finish();
            }
        }

        new SaveTask().execute();
    }

    private void updateRecordInDb(final CowDelivery cowdelivery) {
        showProgressBar();

        class UpdateTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient.getInstance(AddCowDeliveryActivity.this).getAppDatabase()
                        .getCowDeliveryDao()
                        .updateObj(cowdelivery);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgressBar();
                // Same order as the save task: flag first, then finish.
                isRecordAdded = true;
                Toast.makeText(AddCowDeliveryActivity.this, getString(R.string.msg_record_updated), Toast.LENGTH_LONG).show();
                finish();

            }
        }
        new UpdateTask().execute();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets LocaleChanger reapply the chosen locale after a configuration change.
        LocaleChanger.onConfigurationChanged();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so resources resolve in the locale chosen through LocaleChanger.
        super.attachBaseContext(LocaleChanger.configureBaseContext(newBase));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a finish after a completed save or update reaches the ad; backing out does not.
        if (isRecordAdded) {
            // Interstitial is shown once per app session, and only if it has loaded
            if (!ApplicationData.isAdShowInCowDelivery && mInterstitialAd != null) {
                ApplicationData.isAdShowInCowDelivery = true;
                mInterstitialAd.show(AddCowDeliveryActivity.this);
            }
        }
    }


    private void initAd() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, initializationStatus -> {
        });

        // The banner and the interstitial are requested with the same AdRequest.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        InterstitialAd.load(this, getString(R.string.interstial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                AppDebugLog.print("onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                AppDebugLog.print(loadAdError.toString());
                // Clearing the reference makes onDestroy skip showing an ad.
                mInterstitialAd = null;
            }
        });
    }

    @Override
    public AppCompatDelegate getDelegate() {
        // Wraps the default delegate once, so every AppCompat call for this activity goes through
        // the same LocaleChanger delegate.
        if (localeChangerAppCompatDelegate == null) {
            localeChangerAppCompatDelegate = new LocaleChangerAppCompatDelegate(super.getDelegate());
        }
        return localeChangerAppCompatDelegate;
    }

    public static class SelectDateFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);


            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // Dates after the current moment cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datePickerDialog;
        }

        /**
         * DatePicker months count from 0, so one is added before the text is built: day 5 of month
         * index 2 becomes "5/3/" followed by the year.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user
            populateSetDate(year, month + 1, day);
        }

        public void populateSetDate(int year, int month, int day) {
            // No zero padding, so the field shows "5/3/..." rather than "05/03/...";
            // SimpleDateFormat parsing accepts single digits for dd and MM, so the parse below
            // still reads it.
            String dateText = day + "/" + month + "/" + year;
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            txtDeliveryDate.setText(dateText);
            // The stored Date comes from parsing the same text shown in the field, through Utility
            // with the dd/MM/yyyy formatter.
            deliveryDate = Utility.getDateFromDateString(formatter, dateText);
        }

    }
}
