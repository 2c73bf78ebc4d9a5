/*
 * Form screen for adding or editing a party credit/debit entry: party name, transaction date,
 * amount, note and the text of the view with id txtTransType. Submit validates and builds a
 * CreditDebit with party id 0. A background AsyncTask then resolves the party name to a Party row
 * id, creating the party when absent, before inserting or updating the entry. When the intent
 * carries an entry as JSON, its id is reused and submit takes the update path. The nested
 * SelectDateFragment writes the static date fields, and a completed write lets onDestroy show an
 * interstitial once per process.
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
import android.widget.TextView;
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
import com.zennotia.feedcalc.room.dao.PartyDao;
import com.zennotia.feedcalc.room.entites.CreditDebit;
import com.zennotia.feedcalc.room.entites.Party;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.ApplicationData;
import com.zennotia.feedcalc.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddCreditDebitActivity extends LocaleChangerBaseActivity {

    private Toolbar toolbar;
    private EditText txtpartyName;
    /**
     * Static so the static nested SelectDateFragment can write the picked date into it; init
     * reassigns it for each new instance.
     */
    private static EditText txttransDate;
    private static Date transDate;
    private EditText txtcreditAmount;
    private EditText txtNote;
    private EditText txtdebitAmount;
    private Button btnSubmit;
    /**
     * Entry passed in for editing; non-null only when the intent carries it, and only its id is
     * used.
     */
    private CreditDebit creditdebit;
    private AdView mAdView;
    public InterstitialAd mInterstitialAd;
    /**
     * Set in the task callbacks before finish() so onDestroy can tell a write happened.
     */
    private boolean isRecordAdded = false;
    private LocaleChangerAppCompatDelegate localeChangerAppCompatDelegate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_creditdebit);

        init();
    }


    private void init() {
        setToolbar();
        txtpartyName = findViewById(R.id.txtPartyName);
        txttransDate = findViewById(R.id.txtTransDate);
        // txtcreditAmount ends up bound to the view with id txtAmount and txtdebitAmount to the
        // view with id txtTransType. Submit parses the amount from the first and passes the
        // second's text as the last CreditDebit argument.
        final TextView txtAmount = findViewById(R.id.txtAmount);
        final TextView txtTransType = findViewById(R.id.txtTransType);

        if (txtAmount.getText().toString().length() >= 0) {
            txtcreditAmount = findViewById(R.id.txtAmount);
        } else {
            txtcreditAmount.setText(0);
        }

        txtNote = findViewById(R.id.txtNote);

        if (txtTransType.getText().toString().length() >= 0) {
            txtdebitAmount = findViewById(R.id.txtTransType);
        } else {
            txtdebitAmount.setText(0);
        }

        btnSubmit = findViewById(R.id.btnSubmit);
        // Starts at the current time until the picker replaces it.
        transDate = new Date();
        // Each tap shows a new date dialog whose result reaches transDate through the static
        // fields.
        txttransDate.setOnClickListener(view -> {
            SelectDateFragment newFragment = new SelectDateFragment();
            newFragment.show(getSupportFragmentManager(), "DatePicker");
        });

        // CreditDebitListAdapter sends the entry to edit as JSON under "calfregister". A non-null
        // creditdebit sends submit down the update path instead of insert.
        if (getIntent().hasExtra("calfregister")) {
            creditdebit = new Gson().fromJson(getIntent().getStringExtra("calfregister"), CreditDebit.class);
        }

        btnSubmit.setOnClickListener(v -> {
            if (isValid()) {
                // An empty amount becomes 0 and "12.5" becomes 12.5; isValid has already rejected
                // a lone ".", on which Double.parseDouble would throw.
                double amount = txtcreditAmount.getText().length() > 0 ? Double.parseDouble(txtcreditAmount.getText().toString()) : 0;
                // The party id is filled in by the save or update task.
                CreditDebit obj = new CreditDebit(creditdebit != null ? creditdebit.getId() : 0, 0, transDate, amount, txtNote.getText().toString(), txtdebitAmount.getText().toString());
                // A loaded entry keeps its id and is updated; otherwise the id is 0 and a new row
                // is inserted.
                if (creditdebit != null)
                    updateRecordInDb(obj);
                else
                    saveRecordInDb(obj);
            }
        });

        initAd();
    }

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(view -> finish());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Every check runs, so each empty or invalid field shows its own error. The party and date
     * messages reuse the calf-register strings.
     */
    private boolean isValid() {
        boolean res = true;
        if (txtpartyName.getText().length() == 0) {
            txtpartyName.setError(getString(R.string.err_calf_name));
            res = false;
        }

        if (txttransDate.getText().length() == 0) {
            txttransDate.setError(getString(R.string.err_birth_date));
            res = false;
        }

        // Only the exact text "." is caught here; an empty amount passes, and submit treats it as
        // 0.
        if (txtcreditAmount.getText().toString().equals(".")) {
            txtcreditAmount.setError(getString(R.string.err_invalid_amount));
            res = false;
        }


        return res;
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
     * Id of the Party row with this name. A row is inserted first when no party has the name. Runs
     * off the main thread.
     */
    private int getPartyId(String partyName) {
        PartyDao partyDao = DatabaseClient.getInstance(this).getAppDatabase().getPartyDao();
        // Linear scan with a case-sensitive exact match, so "A" and "a" are different parties;
        // with duplicate names, the first row returned by getAll wins.
        for (Party party : partyDao.getAll()) {
            if (partyName.equals(party.getPartyName())) {
                return party.getId();
            }
        }
        partyDao.insert(new Party(0, partyName));
        // After the insert, the recursive call scans again, finds the new row and returns its id.
        return getPartyId(partyName);
    }

    private void saveRecordInDb(final CreditDebit creditdebit) {
        showProgressBar();
        class SaveTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                // The party is looked up or inserted in the same background task, before the entry
                // is written, so the entry is stored with a real party id instead of the 0 set on
                // submit.
                creditdebit.partyId = getPartyId(txtpartyName.getText().toString());
                DatabaseClient.getInstance(AddCreditDebitActivity.this).getAppDatabase()
                        .getCreditDebitDao()
                        .insert(creditdebit);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgressBar();
                // Set before finish() because onDestroy reads it.
                isRecordAdded = true;
                Toast.makeText(AddCreditDebitActivity.this, getString(R.string.msg_saved_successfully), Toast.LENGTH_LONG).show();
                finish();
            }
        }

        new SaveTask().execute();
    }

    private void updateRecordInDb(final CreditDebit creditdebit) {
        showProgressBar();

        class UpdateTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                // Same party resolution as the save task; an edited name that matches no party
                // creates a new one.
                creditdebit.partyId = getPartyId(txtpartyName.getText().toString());
                DatabaseClient.getInstance(AddCreditDebitActivity.this).getAppDatabase()
                        .getCreditDebitDao()
                        .updateObj(creditdebit);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgressBar();
                isRecordAdded = true;
                Toast.makeText(AddCreditDebitActivity.this, getString(R.string.msg_record_updated), Toast.LENGTH_LONG).show();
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
        // Only a finish after a completed write reaches the ad; backing out skips it.
        if (isRecordAdded) {
            // The flag is static in ApplicationData, so once an ad has been shown here, later
            // saves in the same process show none.
            if (!ApplicationData.isAdShowInCalfRegister) {
                ApplicationData.isAdShowInCalfRegister = true;
                mInterstitialAd.show(AddCreditDebitActivity.this);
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
                // The reference is cleared when no ad could be loaded.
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
         * DatePicker months count from 0, so one is added: day 5 of month index 2 becomes "5/3/"
         * followed by the year.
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
            txttransDate.setText(dateText);
            // The stored Date comes from parsing the same text shown in the field, through Utility
            // with the dd/MM/yyyy formatter.
            transDate =   Utility.getDateFromDateString(formatter, dateText);
        }

    }
}
