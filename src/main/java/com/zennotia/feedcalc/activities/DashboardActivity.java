/*
 * Builds the home screen: a two-column grid of options read from paired string and integer
 * resource arrays, a settings button, a banner ad, a preloaded interstitial and a one-time backup
 * prompt. onCreate runs init, then initAd, then showBackupDialog, so the views exist before the ad
 * views and dialog use them. Locale support comes from three LocaleChanger overrides:
 * attachBaseContext, getDelegate and onConfigurationChanged. Together they keep resources in the
 * language chosen in the app.
 */
package com.zennotia.feedcalc.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.LocaleChangerAppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.base.LocaleChangerBaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.adapter.DashboardAdapter;
import com.zennotia.feedcalc.model.DashboardModel;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.SessionManager;
import com.zennotia.feedcalc.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class DashboardActivity extends LocaleChangerBaseActivity {

    /**
     * Public and assigned asynchronously from initAd's load callback; a null value means no
     * interstitial is ready to show.
     */
    public InterstitialAd mInterstitialAd;
    private RecyclerView recyclerView;
    /**
     * Built once in initialize; the adapter receives this same list object, so a refresh through
     * notifyDataSetChanged sees any change made to it.
     */
    private List<DashboardModel> arrayList;
    private DashboardAdapter adapter;
    private ImageView btnSettings;
    /**
     * Created on the first getDelegate call and cached, so every later call returns the same
     * wrapper.
     */
    private LocaleChangerAppCompatDelegate localeChangerAppCompatDelegate;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        init();
        initAd();
        showBackupDialog();
    }

    /**
     * Shows the backup suggestion dialog once, remembering that it was displayed.
     */
    private void showBackupDialog() {
        SessionManager sessionManager = new SessionManager(DashboardActivity.this);
        // The prompt appears only while the stored flag is unset, and the flag is saved as true
        // before the dialog opens. Tapping Cancel or leaving the screen therefore still counts as
        // shown.
        if (!sessionManager.getUserBoolData("is_display_dialog")) {
            sessionManager.setUserBoolData("is_display_dialog", true);
            String msg = "Are you want to secure your data? Then take google drive backup";
            // Only the positive button gets a listener, which opens BackupActivity; the negative
            // button is passed null.
            Utility.showConfirmationAlert(DashboardActivity.this,
                    "Messege", msg,
                    "Backup",
                    "Cancel",
                    (dialog, which) -> {
                        Intent backupIntent = new Intent(DashboardActivity.this, BackupActivity.class);
                        startActivity(backupIntent);
                    }, null);
        }
    }


    /**
     * Method is used to initialize the view,
     * assign the resources to data member
     */
    private void init() {
        initialize();
    }

    /**
     * Method is used to initialize widgets and assign the resources.
     */
    private void initialize() {
        recyclerView = findViewById(R.id.recyclerView);
        btnSettings = findViewById(R.id.btnSettings);

        arrayList = new ArrayList<>();
        String[] dashboardStringArray = getResources().getStringArray(R.array.dashboard_option_list);
        // Icons are read by the same index as the labels, and the loop runs over the label count.
        // The icon array needs at least as many entries, or the lookup throws
        // ArrayIndexOutOfBoundsException; for example, 6 labels and 6 icons give 6 models.
        int[] dashboardIntArray = getResources().getIntArray(R.array.dashboard_icon_list);
        for (int i = 0; i < dashboardStringArray.length; i++) {
            DashboardModel dashboardModel = new DashboardModel();
            dashboardModel.setOptionLabel(dashboardStringArray[i]);
            dashboardModel.setOptionIcon(dashboardIntArray[i]);
            arrayList.add(dashboardModel);
        }

        btnSettings.setOnClickListener(view -> {
            Intent intent = new Intent(DashboardActivity.this, CommonActivity.class);
            // Passes a fixed position value and the settings title as extras to CommonActivity.
            intent.putExtra("position", 111);
            intent.putExtra("title", getString(R.string.lbl_settings));
            startActivity(intent);
        });
        initializeRecycleView();
    }

    /**
     * Method is used to initialize recycle view for the dashboard option list.
     */
    private void initializeRecycleView() {
        // The first call creates the adapter and a GridLayoutManager with 2 columns, so 5 options
        // fill rows of 2, 2 and 1. Any later call only refreshes the existing adapter.
        if (adapter == null) {
            // Item changes never resize the RecyclerView itself, so it can skip a full relayout on
            // updates.
            recyclerView.setHasFixedSize(true);
            adapter = new DashboardAdapter(arrayList, DashboardActivity.this);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
            // Nested scrolling is turned off, so the grid does not take part in scrolling with a
            // scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initAd() {
        // Starts the Mobile Ads SDK with an empty completion callback; the banner and interstitial
        // requests below are sent without waiting for it.
        MobileAds.initialize(this, initializationStatus -> {
        });

        mAdView = findViewById(R.id.adView);
        // One AdRequest is shared by the banner load and the interstitial load.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The load returns at once; its result arrives only through the callback, which sets or
        // clears mInterstitialAd.
        InterstitialAd.load(this, getString(R.string.interstial_ad_unit_id), adRequest,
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
        // Wraps the default delegate on first use, so AppCompat resolves resources with the locale
        // chosen through LocaleChanger.
        if (localeChangerAppCompatDelegate == null)
            localeChangerAppCompatDelegate = new LocaleChangerAppCompatDelegate(super.getDelegate());
        return localeChangerAppCompatDelegate;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the chosen locale after a system configuration change, which would otherwise
        // switch back to the system language.
        LocaleChanger.onConfigurationChanged();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before anything else reads resources, so the first layout
        // already uses the chosen locale.
        super.attachBaseContext(LocaleChanger.configureBaseContext(base));
    }

}
