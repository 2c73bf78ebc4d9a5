/*
 * Form screen that creates or edits a calf growth record (calf name, date, weight, notes) and
 * writes it to the Room database through DatabaseClient. init wires the views. When the launching
 * intent carries a "calfgrowth" JSON extra, init decodes that record, prefills the form and makes
 * submit update it instead of inserting a new one. The date is picked in the static
 * SelectDateFragment, which writes into the static txtDate and date fields that the submit path
 * later reads. Database work runs in AsyncTask subclasses that show a progress overlay, then toast
 * and finish. After a successful insert, onDestroy may show an interstitial ad loaded in initAd.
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
import com.zennotia.feedcalc.room.entites.CalfGrowth;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.ApplicationData;
import com.zennotia.feedcalc.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddCalfGrowthActivity extends LocaleChangerBaseActivity {

    private EditText txtCalfName, txtWeight, txtNotes;
    /**
     * Static so the static nested SelectDateFragment can write to it; init reassigns it on every
     * onCreate, so the picker targets the field of the most recently created instance.
     */
    private static EditText txtDate;
    private Button btnSubmit;
    /**
     * Set only by the insert task, just before it calls finish, so onDestroy can tell a fresh save
     * from an update or a back press.
     */
    private boolean isRecordAdded=false;
    private Toolbar toolbar;
    /**
     * Non-null only in edit mode; whether it is set decides between update and insert on submit.
     */
    private CalfGrowth calfGrowth;
    /**
     * Date stored with the record, shared with SelectDateFragment like txtDate, and replaced
     * whenever a date is picked or an existing record is loaded.
     */
    private static Date date;
    private LocaleChangerAppCompatDelegate localeChangerAppCompatDelegate;
    /**
     * Stays null until the interstitial load callback delivers an ad, and is reset to null if
     * loading fails.
     */
    public InterstitialAd mInterstitialAd;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_calfgrowth);
        init();
    }

    private void init() {
        setToolbar();
        txtCalfName = findViewById(R.id.txtCalfName);
        txtWeight = findViewById(R.id.txtWeight1);
        txtNotes = findViewById(R.id.txtNotes);
        txtDate = findViewById(R.id.txtDate);
        btnSubmit = findViewById(R.id.btnSubmit);
        // Defaults to the current time; setDataInUi overwrites it in edit mode and the date picker
        // overwrites it on selection.
        date=new Date();

        txtDate.setOnClickListener(v -> {
            SelectDateFragment selectDateFragment = new SelectDateFragment();
            selectDateFragment.show(getSupportFragmentManager(), "DatePicker");
        });

        // The extra holds the record serialized as JSON with Gson; decoding it here puts the
        // screen into edit mode.
        if (getIntent().hasExtra("calfgrowth")) {
            calfGrowth = new Gson().fromJson(getIntent().getStringExtra("calfgrowth"), CalfGrowth.class);
            setDataInUi(calfGrowth);
            toolbar.setTitle(R.string.title_update_growth);
        } else {
            toolbar.setTitle(R.string.title_add_calf_growth);
        }

        // A failed validation leaves error markers on the fields and writes nothing to the
        // database.
        btnSubmit.setOnClickListener(v -> {
            if (isValid()) {
                if (calfGrowth != null)
                    updateCalfGrowthDetail(calfGrowth);
                else
                    addCalfGrowth();
            }
        });
        initAd();
    }

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The visible title is set on the toolbar in init rather than shown through the action
        // bar's own title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(view -> finish());

        //showing the back button in toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Checks only name and date; weight and notes may be empty. Both checks run even if the first
     * fails, so both fields can show an error at once.
     */
    private boolean isValid() {
        boolean isValid = true;

        if (txtCalfName.getText().length() == 0) {
            txtCalfName.setError(getString(R.string.err_calf_name));
            isValid = false;
        }

        if (txtDate.getText().length() == 0) {
            txtDate.setError(getString(R.string.err_birth_date));
            isValid = false;
        }
        return isValid;
    }

    /* set old calf growth values in edit text fields if user want edit*/
    private void setDataInUi(CalfGrowth calfGrowth) {
        txtCalfName.setText(calfGrowth.getCalfName());
        // Concatenating with an empty string turns the numeric weight into text for the EditText.
        txtWeight.setText(""+calfGrowth.getWeight());
        txtNotes.setText(calfGrowth.getNotes());
        date = calfGrowth.getDate();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        final String defaultDate = Utility.getDateStringFromDate(sdf, calfGrowth.getDate());
        txtDate.setText(defaultDate);
    }

    public void addCalfGrowth()
    {
        // An empty weight field is stored as 0; otherwise the text is parsed as a whole number,
        // e.g. "42" becomes 42.
        int weight= txtWeight.getText().length()>0?Integer.parseInt(txtWeight.getText().toString()):0;
        // Id 0 goes into a new record, and the date comes from the shared static field rather than
        // from the text box.
        CalfGrowth obj = new CalfGrowth(0, txtCalfName.getText().toString(), date, weight, txtNotes.getText().toString());
        saveRecordInDb(obj);
    }


    private void updateCalfGrowthDetail(CalfGrowth calfGrowth) {

        int weight= txtWeight.getText().length()>0?Integer.parseInt(txtWeight.getText().toString()):0;
        // Keeps the edited record's id so the DAO update addresses the same row, while every other
        // field is read fresh from the form.
        CalfGrowth obj = new CalfGrowth(calfGrowth.getId(), txtCalfName.getText().toString(), date, weight, txtNotes.getText().toString());
        updateRecordInDb(obj);
    }

    // Shows the progress layout
    private void showProgressBar() {
        RelativeLayout progressLayout = findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.VISIBLE);
    }

    // Hides the progress layout
    private void hideProgressBar() {
        RelativeLayout progressLayout = findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.GONE);
    }

    private void saveRecordInDb(final CalfGrowth cal) {
        showProgressBar();
        // A local AsyncTask keeps the DAO insert off the main thread; onPostExecute runs back on
        // the main thread, where it may touch views.
        class SaveTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient.getInstance(AddCalfGrowthActivity.this).getAppDatabase()
                        .getCalfGrowthDao()
                        .insert(cal);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgressBar();
                // Set before finish so that onDestroy, which follows finish, sees that a record
                // was inserted.
                isRecordAdded=true;
                Toast.makeText(AddCalfGrowthActivity.this, getString(R.string.msg_saved_successfully), Toast.LENGTH_LONG).show();
                finish();
            }
        }

        new SaveTask().execute();
    }

    private void updateRecordInDb(final CalfGrowth cal) {
        showProgressBar();
        // Same pattern as the insert task but without setting isRecordAdded, so editing a record
        // never leads to the interstitial.
        class SaveTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient.getInstance(AddCalfGrowthActivity.this).getAppDatabase()
                        .getCalfGrowthDao()
                        .updateObj(cal);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgressBar();
                Toast.makeText(AddCalfGrowthActivity.this, getString(R.string.msg_record_updated), Toast.LENGTH_LONG).show();
                finish();
            }
        }

        new SaveTask().execute();
    }

    /**
     * Called when  OS configuration is changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks if there is a new Locale configured and set it.
        LocaleChanger.onConfigurationChanged();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with the locale chosen through LocaleChanger before the
        // activity uses it, so resources resolve in that language.
        super.attachBaseContext(LocaleChanger.configureBaseContext(newBase));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad is offered only after an insert and only while
        // ApplicationData.isAdShowInCalfRegister is false. The calf register screen checks and
        // sets the same flag, so whichever screen gets there first uses the chance for both. The
        // flag is set even when no ad has loaded.
        if(isRecordAdded)
        {
            if(!ApplicationData.isAdShowInCalfRegister)
            {
                ApplicationData.isAdShowInCalfRegister=true;
                if(mInterstitialAd!=null)
                    mInterstitialAd.show(this);
            }
        }
    }

    private void initAd()
    {
        // One AdRequest is built and used for both the banner load and the interstitial load.
        MobileAds.initialize(AddCalfGrowthActivity.this, initializationStatus -> {});

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        InterstitialAd.load(this, getString(R.string.interstial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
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


    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        // Created on first call and cached, so every later call returns the same locale-aware
        // wrapper around the default delegate.
        if (localeChangerAppCompatDelegate == null) {
            localeChangerAppCompatDelegate = new LocaleChangerAppCompatDelegate(super.getDelegate());
        }
        return localeChangerAppCompatDelegate;
    }


    /**
     * Holds no reference to the activity instance; it reaches the form only through the static
     * txtDate and date fields.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker opens on today's date.
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, year, month, day);

            dpd.getDatePicker().setMaxDate(System.currentTimeMillis());    //Disable Future Date Selection

            return dpd;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker months are zero-based, so March arrives as 2 and is passed on as 3.
            populateSetDate(year, month + 1, day);
        }


        public void populateSetDate(int year, int month, int day) {
            // Builds an unpadded day/month/year string, e.g. 5 March 2024 gives "5/3/2024". The
            // same string is shown in the field and parsed back into the date field.
            String setDate = day + "/" + month + "/" + year;
            txtDate.setText(setDate);
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            date = Utility.getDateFromDateString(format,setDate);
        }
    }
}
