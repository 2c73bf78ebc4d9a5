/*
 * Shows a form for one heat-register entry and either creates a new record or edits one passed in
 * as JSON under the "heatRegister" intent extra. init wires the views and picks add or edit mode
 * from that extra. It then routes the submit button through isValid into an insert or update task,
 * which runs the Room DAO call off the UI thread and then closes the screen. A static nested
 * date-picker fragment writes the chosen date back through the static txtDate and registerDate
 * fields. A banner ad loads at start, and after an insert an interstitial may be shown once per
 * process when the activity is destroyed.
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
import com.zennotia.feedcalc.room.entites.HeatRegister;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.ApplicationData;
import com.zennotia.feedcalc.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddHeatRegisterActivity extends LocaleChangerBaseActivity {

    private EditText txtCattleName;
    private EditText txtSymptoms;
    /**
     * Static so the static SelectDateFragment can write the picked date text without a reference
     * to the activity; each run of init points it at the newest activity's view.
     */
    private static EditText txtDate;
    private EditText txtDiagnosis;
    /**
     * Date saved with the record. It is set by init, by setDataInUi from an existing entry and by
     * the date picker, and both the add and update builders read it.
     */
    private static Date registerDate;
    private EditText txtNote;
    private EditText txtTreatment;
    private EditText txtResult;
    private EditText txtCostOfTreatment;
    /**
     * Non-null only in edit mode; the submit handler checks this to choose update over insert.
     */
    private HeatRegister heatRegister;
    private Button btnSubmit;
    private AdView mAdView;
    public InterstitialAd mInterstitialAd;
    /**
     * Set only after an insert succeeds; onDestroy reads it to decide whether to show the
     * interstitial.
     */
    private boolean isRecordAdded = false;
    /**
     * Created lazily by getDelegate and then reused for every later call.
     */
    private LocaleChangerAppCompatDelegate localeChangerAppCompatDelegate;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_heatregister);
        // init must run after setContentView because every findViewById inside it needs the
        // inflated layout.
        init();
    }


    private void init(){

        setToolbar();

        txtCattleName = findViewById(R.id.txtCattleName);
        txtNote = findViewById(R.id.txtNote);
        txtCostOfTreatment = findViewById(R.id.txtCostOfTreatment);
        txtResult = findViewById(R.id.txtResult);
        txtTreatment = findViewById(R.id.txtTreatment);
        txtDiagnosis = findViewById(R.id.txtDiagnosis);
        txtSymptoms = findViewById(R.id.txtSymptoms);
        txtDate = findViewById(R.id.txtDate);
        btnSubmit = findViewById(R.id.btnSubmit);

        // Defaults to the current moment so the value is never null before a date is picked;
        // validation still requires the date text itself to be filled.
        registerDate = new Date();

        txtDate.setOnClickListener(v -> {
            DialogFragment newFragment = new SelectDateFragment();
            newFragment.show(getSupportFragmentManager(), "DatePicker");
        });

        // Presence of the extra alone selects edit mode; the JSON is decoded with Gson into a
        // HeatRegister whose values fill the form.
        if (getIntent().hasExtra("heatRegister")){

            heatRegister = new Gson().fromJson(getIntent().getStringExtra("heatRegister"),HeatRegister.class);

            setDataInUi(heatRegister);

            toolbar.setTitle(R.string.title_update_heat_register);

        }else{

            toolbar.setTitle(R.string.title_add_heat_register);

        }

        // Nothing is saved unless isValid passes, and a heatRegister set from the intent sends the
        // form down the update path instead of insert.
        btnSubmit.setOnClickListener(v->{

            if (isValid()){

                if(heatRegister != null){

                    updateHeatRegisterDetail(heatRegister);

                }else{

                    addHeatRegister();

                }
            }
        });

        initAd();

    }

    private void setToolbar() {


        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The action bar's own title is hidden, and init sets the title on the toolbar according
        // to add or edit mode; the navigation arrow just finishes the activity.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Runs every check without returning early, so all empty required fields are flagged in one
     * pass; only cattle name and date are required here.
     */
    private boolean isValid(){

        boolean isValid = true;

        if(txtCattleName.getText().length() == 0){
            isValid = false;
            txtCattleName.setError("");

        }

        if(txtDate.getText().length() == 0){
            isValid = false;
            txtDate.setError("");
        }

        return isValid;
    }

    private void setDataInUi(HeatRegister heatRegister) {

        txtSymptoms.setText(heatRegister.getSymptoms());
        txtCattleName.setText(heatRegister.getCattleName());
        txtDiagnosis.setText(heatRegister.getDiagnosis());
        txtResult.setText(heatRegister.getResult());
        txtTreatment.setText(heatRegister.getTreatment());
        // Appending an empty string turns the numeric cost into text so the CharSequence overload
        // of setText is used, e.g. a cost of 250 shows as "250".
        txtCostOfTreatment.setText(heatRegister.getCostOfTreatment()+"");
        txtNote.setText(heatRegister.getNote());
        // Keeps the stored date so saving without reopening the picker preserves it; the text
        // shown is formatted day/month/year.
        registerDate = heatRegister.getDate();
        String uiDate = Utility.getDateStringFromDate(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()), heatRegister.getDate());
        txtDate.setText(uiDate);
    }


    /**
     * The fragment reaches the form only through the static txtDate and registerDate fields, since
     * it holds no reference to the activity instance.
     */
    public static class SelectDateFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    getActivity(), this, year, month, day
            );
            // Caps the picker at the present moment so no future date can be chosen; the picker
            // always opens on today, not on a record's stored date.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Month from the picker is zero-based

            populateSetDate(year, month+1, day);

        }

        /**
         * Builds the text without zero padding: day 7 with picker month 0 becomes "7/1/" plus the
         * year, after onDateSet adds one to the month. The same string is parsed with the
         * dd/MM/yyyy pattern to set registerDate, so the shown text and the stored date come from
         * one value.
         */
        public void populateSetDate(int year, int month, int day) {

            String date=day+"/"+month+"/"+year;

            txtDate.setText(date);

            registerDate = Utility.getDateFromDateString(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()), date);

        }
    }

    public void addHeatRegister(){

        // A blank cost field is stored as 0; any other text is parsed as an int.
        int costOfTreatment = 0;

        if(txtCostOfTreatment.getText().length() > 0)
            costOfTreatment = Integer.parseInt(txtCostOfTreatment.getText().toString());

        // Id 0 marks a new row. Every other value is read from the form at submit time, with the
        // date taken from registerDate rather than reparsed from the text.
        HeatRegister heatRegister = new HeatRegister(0,txtCattleName.getText().toString(),
                txtSymptoms.getText().toString(),
                registerDate,
                txtDiagnosis.getText().toString(),
                txtNote.getText().toString(),
                txtTreatment.getText().toString(),
                txtResult.getText().toString(),
                costOfTreatment);

        saveRecordInDb(heatRegister);

    }

    private void updateHeatRegisterDetail(HeatRegister heatRegister){

        int costOfTreatment = 0;

        if(txtCostOfTreatment.getText().length() > 0)
            costOfTreatment = Integer.parseInt(txtCostOfTreatment.getText().toString());

        // Reuses the loaded record's id so the DAO update targets that existing row, while all
        // other fields come fresh from the form.
        HeatRegister tempHeatRegister = new HeatRegister(heatRegister.getId(),txtCattleName.getText().toString(),
                txtSymptoms.getText().toString(),
                registerDate,
                txtDiagnosis.getText().toString(),
                txtNote.getText().toString(),
                txtTreatment.getText().toString(),
                txtResult.getText().toString(),
                costOfTreatment);

        updateRecordInDb(tempHeatRegister);

    }

    private void showProgressBar(){

        RelativeLayout progressLayout = findViewById(R.id.progressLayout);

        progressLayout.setVisibility(View.VISIBLE);

    }

    private void hideProgressBar(){

        RelativeLayout progressLayout = findViewById(R.id.progressLayout);

        progressLayout.setVisibility(View.GONE);
    }


    // To save heatRegister object in room DB

    private void saveRecordInDb(HeatRegister heatRegister){

        // The overlay stays visible until onPostExecute hides it on the UI thread.
        showProgressBar();

        class SaveTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                // doInBackground runs on a worker thread, keeping the database write off the UI
                // thread.
                DatabaseClient.getInstance(AddHeatRegisterActivity.this).getAppDatabase()
                        .getHeatRegisterDao()
                        .insert(heatRegister);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgressBar();
                // Only inserts set this flag, so the interstitial check in onDestroy does not fire
                // after an edit.
                isRecordAdded = true;


                Toast.makeText(AddHeatRegisterActivity.this, getString(R.string.msg_saved_successfully), Toast.LENGTH_LONG).show();

                // Finishing here leads to onDestroy, where the ad decision is made.
                finish();
            }
        }

        new SaveTask().execute();

    }

    // To update heatRegister record in room DB

    private void updateRecordInDb(HeatRegister heatRegister){

        showProgressBar();

        class UpdateTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs the update on a worker thread, the same way the insert task does.
                DatabaseClient.getInstance(AddHeatRegisterActivity.this).getAppDatabase()
                        .getHeatRegisterDao()
                        .updateObj(heatRegister);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgressBar();

                Toast.makeText(AddHeatRegisterActivity.this, getString(R.string.msg_record_updated), Toast.LENGTH_LONG).show();

                // Unlike the insert path, this path leaves isRecordAdded false.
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
    protected void attachBaseContext(Context base) {
        // Wraps the base context before it is attached so resources resolve in the chosen locale.
        super.attachBaseContext(LocaleChanger.configureBaseContext(base));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();



        // The static ApplicationData flag limits the interstitial to once per process. It is set
        // before the null check, so that one chance is used up even if no ad has loaded yet.
        if(isRecordAdded && !ApplicationData.isAdShowInCalfRegister){

            ApplicationData.isAdShowInCalfRegister = true;

            if (mInterstitialAd != null) {
                mInterstitialAd.show(AddHeatRegisterActivity.this);
            }

        }

    }

    //Admob Methods

    private void initAd(){

        // The same AdRequest serves both the banner and the interstitial load.
        MobileAds.initialize(this, initializationStatus -> {});
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Loading is asynchronous: mInterstitialAd stays null until onAdLoaded runs, and onDestroy
        // skips showing it in that case.
        InterstitialAd.load(this,getString(R.string.interstial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        AppDebugLog.print("onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        AppDebugLog.print(loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });
    }

    @Override
    public AppCompatDelegate getDelegate() {
        // Wrapping only once keeps a single delegate for the activity's lifetime.
        if (localeChangerAppCompatDelegate == null)
            localeChangerAppCompatDelegate = new LocaleChangerAppCompatDelegate(super.getDelegate());
        return localeChangerAppCompatDelegate;
    }
}
