/*
 * Collects one insemination entry and either inserts it or updates the record passed in as JSON
 * under the "insemination" intent extra. The entry holds cattle name, AI date, company, bull, tag
 * and lactation numbers, animal type and pregnancy status. The radio group and the spinner keep
 * the chosen animal type and status in fields, which the builders read when submit passes
 * validation. A background DAO task then saves the record and closes the screen. A static
 * date-picker fragment writes back through the static txtAiDate and aiDate fields. After either an
 * insert or an update, an interstitial may be shown once per process on destroy.
 */
package com.zennotia.feedcalc.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.LocaleChangerAppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.aagito.imageradiobutton.RadioImageGroup;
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

public class AddInseminationActivity extends LocaleChangerBaseActivity implements AdapterView.OnItemSelectedListener {

    private EditText txtCattleName;
    /**
     * Static so the static SelectDateFragment can set the date text; each run of init points it at
     * the newest activity's view.
     */
    private static EditText txtAiDate;
    private EditText txtCompany;
    private EditText txtBullName;
    private EditText txtTagNo;
    private EditText txtLactationNo;
    /**
     * Either "Cow" or "Buffalo" once set. It stays null until the radio group reports a change or
     * setDataInUi runs, and the builders fall back to "Cow" in that case.
     */
    private String selectedAnimalType;
    private RadioImageGroup radioButtonGroup;
    /**
     * Written only by onItemSelected, so it holds the spinner row that was last reported.
     */
    private String selectedPregnancyStatus;
    private static Spinner spnPregnancyStatus;
    private Insemination insemination;
    private Button btnSubmit;
    /**
     * Date saved with the record; set by init, by setDataInUi and by the picker fragment.
     */
    private static Date aiDate;
    private AdView mAdView;
    public InterstitialAd mInterstitialAd;
    /**
     * Set after both inserts and updates; onDestroy reads it for the interstitial decision.
     */
    private boolean isRecordAdded = false;
    private LocaleChangerAppCompatDelegate localeChangerAppCompatDelegate;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_insemination);

        init();

    }

    private void init(){

        setToolbar();

        txtCattleName = findViewById(R.id.txtCattleName);
        txtAiDate = findViewById(R.id.txtAiDate);
        txtCompany = findViewById(R.id.txtCompany);
        txtBullName = findViewById(R.id.txtBullName);
        txtTagNo = findViewById(R.id.txtTagNo);
        txtLactationNo = findViewById(R.id.txtLactationNo);
        radioButtonGroup = findViewById(R.id.radioButtonGroup);
        spnPregnancyStatus = findViewById(R.id.spnPregnancyStatus);
        btnSubmit = findViewById(R.id.btnSubmit);


        // The spinner rows come from the pregnancy_status_list array. setDataInUi and
        // onItemSelected read the same array again, so rows and strings line up by index.
        ArrayAdapter<CharSequence> pregnancyStatusAdapter = ArrayAdapter.createFromResource(this,
                R.array.pregnancy_status_list, android.R.layout.simple_spinner_item);

        pregnancyStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnPregnancyStatus.setAdapter(pregnancyStatusAdapter);
        // The activity itself receives selection events, which keep selectedPregnancyStatus
        // current.
        spnPregnancyStatus.setOnItemSelectedListener(this);

        // Defaults to now so the value is never null before a pick; validation still requires the
        // date text.
        aiDate = new Date();

        txtAiDate.setOnClickListener(v -> {
            DialogFragment newFragment = new SelectDateFragment();
            newFragment.show(getSupportFragmentManager(), "DatePicker");
        });

        // Presence of the extra alone selects edit mode; Gson decodes the JSON into an
        // Insemination that fills the form.
        if(getIntent().hasExtra("insemination")){

            insemination = new Gson().fromJson(getIntent().getStringExtra("insemination"),Insemination.class);

            setDataInUi(insemination);

            toolbar.setTitle(R.string.title_update_insemination);

        }else{

            toolbar.setTitle(R.string.title_add_insemination);

        }


        // Maps the checked button to a type string: rdCow gives "Cow" and any other id gives
        // "Buffalo".
        radioButtonGroup.setOnCheckedChangeListener((group, checkedRadioButton, isChecked, checkedId) -> {


            if(checkedId == R.id.rdCow){

                selectedAnimalType = "Cow";

            }else{

                selectedAnimalType = "Buffalo";

            }

        });

        // A set insemination field, which only the intent extra provides, sends a valid submit to
        // update instead of insert.
        btnSubmit.setOnClickListener(v -> {

            if (isValid()){
                if (insemination != null){

                    updateInseminationDetail(insemination);

                }else{

                    addInsemination();

                }
            }

        });

        initAd();

    }

    private void setToolbar() {

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Requires cattle name, date and company, each flagged with its own message; with no early
     * return, all missing fields are marked in one pass.
     */
    private boolean isValid(){

        boolean isValid = true;

        if(txtCattleName.getText().length() == 0) {

            isValid = false;
            txtCattleName.setError(getString(R.string.err_msg_enter_cattle_name));

        }
        if(txtAiDate.getText().length() == 0) {

            isValid = false;
            txtAiDate.setError(getString(R.string.err_msg_selecte_ai_date));

        }

        if(txtCompany.getText().length() == 0) {

            isValid = false;
            txtCompany.setError(getString(R.string.err_msg_enter_cmp_name));

        }
        return isValid;
    }

    private void setDataInUi(Insemination insemination) {

        txtCattleName.setText(insemination.getCattleName());
        txtCompany.setText(insemination.getCompanyName());

        // Optional fields are set only when present, so a null leaves the view's layout text in
        // place.
        if(insemination.getBullName()!=null)
            txtBullName.setText(insemination.getBullName());

        // Keeps the stored date so saving without reopening the picker preserves it.
        aiDate = insemination.getAiDate();
        String uiDate = Utility.getDateStringFromDate(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()), insemination.getAiDate());
        txtAiDate.setText(uiDate);

        if(insemination.getTagNo()!=null)
            txtTagNo.setText(insemination.getTagNo());

        if(insemination.getLactationNo()!=null)
        txtLactationNo.setText(insemination.getLactationNo());

        // Case-insensitive match: "buffalo" or "BUFFALO" selects Buffalo, while null or any other
        // value falls back to Cow. This keeps the radio group and selectedAnimalType in step.
        if(insemination.getAnimalType()!= null && insemination.getAnimalType().equalsIgnoreCase("buffalo")){

            selectedAnimalType = "Buffalo";
            radioButtonGroup.check(R.id.rdBuffalo);

        }else{

            selectedAnimalType = "Cow";
            radioButtonGroup.check(R.id.rdCow);

        }


        String[] pregnancyStatusArray = getResources().getStringArray(R.array.pregnancy_status_list);

        // Selects the spinner row whose text matches the stored status, ignoring case. The loop
        // does not break, so the last match wins; with no match the spinner keeps its current row.
        for (int i = 0; i < pregnancyStatusArray.length; i++) {

            if(pregnancyStatusArray[i].equalsIgnoreCase(insemination.getPregnencyStatus()))
                spnPregnancyStatus.setSelection(i);

        }

    }


    // Date picker code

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
            // Caps the picker at the present moment; it always opens on today, not on the record's
            // stored date.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Month from the picker is zero-based

            populateSetDate(year, month+1, day);


        }

        /**
         * Builds unpadded text after onDateSet's month correction, e.g. day 7 with picker month 0
         * gives "7/1/" plus the year. The same string is parsed with dd/MM/yyyy into aiDate, so
         * the text and the stored date agree.
         */
        public void populateSetDate(int year, int month, int day) {

            String date=day+"/"+month+"/"+year;

            txtAiDate.setText(date);

            aiDate = Utility.getDateFromDateString(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()), date);

        }
    }

    public void addInsemination(){

        // Falls back to Cow when the radio group never reported a choice and no record was loaded.
        if(selectedAnimalType == null)
            selectedAnimalType = "Cow";

        // Id 0 marks a new row. Pregnancy status is whatever onItemSelected last stored, and the
        // date comes from aiDate rather than the text field.
        Insemination insemination = new Insemination(0,txtCattleName.getText().toString(),
                aiDate,
                txtCompany.getText().toString(),
                txtBullName.getText().toString(),
                txtTagNo.getText().toString(),
                selectedAnimalType,
                txtLactationNo.getText().toString(),
                selectedPregnancyStatus);

        saveRecordInDb(insemination);

    }

    private void updateInseminationDetail(Insemination insemination){

        if(selectedAnimalType == null)
            selectedAnimalType = "Cow";
        // Reuses the loaded record's id so the DAO update targets that row, with every other value
        // taken fresh from the form.
        Insemination insu = new Insemination(insemination.getId(),txtCattleName.getText().toString(),
                aiDate,
                txtCompany.getText().toString(),
                txtBullName.getText().toString(),
                txtTagNo.getText().toString(),
                selectedAnimalType,
                txtLactationNo.getText().toString(),
                selectedPregnancyStatus);

        updateRecordInDb(insu);

    }

    private void showProgressBar(){

        RelativeLayout progressLayout = findViewById(R.id.progressLayout);

        progressLayout.setVisibility(View.VISIBLE);

    }

    private void hideProgressBar(){

        RelativeLayout progressLayout = findViewById(R.id.progressLayout);

        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // The loop only picks the entry whose index equals the reported position i, so the result
        // is pregnancyStatusArray[i]. The array is reloaded on every selection.
        String[] pregnancyStatusArray = getResources().getStringArray(R.array.pregnancy_status_list);

        for (int j = 0; j < pregnancyStatusArray.length; j++) {

            if(i == j){

                selectedPregnancyStatus = pregnancyStatusArray[j];

                AppDebugLog.print("selectedPregnancyStatus : " + selectedPregnancyStatus);

            }
        }
    }

    /**
     * Leaves the previous status in selectedPregnancyStatus.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    // To save insemination object in room DB

    private void saveRecordInDb(Insemination insemination){

        // The overlay stays up until onPostExecute hides it on the UI thread.
        showProgressBar();

        class SaveTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs on a worker thread, keeping the insert off the UI thread.
                DatabaseClient.getInstance(AddInseminationActivity.this).getAppDatabase()
                        .getInseminationDao()
                        .insert(insemination);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgressBar();

                // Marks the save so onDestroy may show the interstitial.
                isRecordAdded = true;

                Toast.makeText(AddInseminationActivity.this, getString(R.string.msg_saved_successfully), Toast.LENGTH_LONG).show();

                // Finishing here leads to onDestroy, where the flag is checked.
                finish();
            }
        }

        new SaveTask().execute();

    }

    // To update insemination record in room DB

    private void updateRecordInDb(Insemination insemination){

        showProgressBar();

        class UpdateTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs the update on a worker thread, the same way the insert task does.
                DatabaseClient.getInstance(AddInseminationActivity.this).getAppDatabase()
                        .getInseminationDao()
                        .updateObj(insemination);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgressBar();
                // Unlike the heat-register screen, an update here also counts toward the
                // interstitial.
                isRecordAdded = true;

                Toast.makeText(AddInseminationActivity.this, getString(R.string.msg_record_updated), Toast.LENGTH_LONG).show();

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



        // The static ApplicationData flag for this screen allows one interstitial per process. It
        // is set before the null check, so that chance is used up even if no ad has loaded yet.
        if(isRecordAdded && !ApplicationData.isAdShowInInsemination){

            ApplicationData.isAdShowInInsemination = true;

            if (mInterstitialAd != null) {
                mInterstitialAd.show(AddInseminationActivity.this);
            }

        }

    }

    //Admob Methods

    private void initAd(){

        // One AdRequest serves both the banner and the interstitial load.
        MobileAds.initialize(this, initializationStatus -> {});
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Loading is asynchronous; mInterstitialAd stays null until onAdLoaded runs, and onDestroy
        // skips showing it then.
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
                        // Cleared on failure so onDestroy never shows a stale ad.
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
