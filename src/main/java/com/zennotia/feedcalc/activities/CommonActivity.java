package com.zennotia.feedcalc.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.LocaleChangerAppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.base.LocaleChangerBaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.fragments.CalfGrowthListFragment;
import com.zennotia.feedcalc.fragments.CalfRegisterListFragment;
import com.zennotia.feedcalc.fragments.CowDeliveryListFragment;
import com.zennotia.feedcalc.fragments.CreditDebitGroupListFragment;
import com.zennotia.feedcalc.fragments.DewormingListFragment;
import com.zennotia.feedcalc.fragments.HeatRegisterListFragment;
import com.zennotia.feedcalc.fragments.InseminationListFragment;
import com.zennotia.feedcalc.fragments.MainFragment;
import com.zennotia.feedcalc.fragments.NeedOfMineralFragment;
import com.zennotia.feedcalc.fragments.SettingsFragment;
import com.zennotia.feedcalc.fragments.VaccinationListFragment;
import com.zennotia.feedcalc.fragments.VideosFragment;
import com.zennotia.feedcalc.utils.AppDebugLog;

/**
 * Host screen for every dashboard option and the settings. The "position" extra picks the
 * fragment shown in fragment_container and the "title" extra is the toolbar title. The fragments
 * cast their host to this class.
 */
public class CommonActivity extends LocaleChangerBaseActivity {

    /**
     * Public because MainFragment shows it after the first calculation. It stays null until
     * onAdLoaded and is set back to null on failure.
     */
    public InterstitialAd mInterstitialAd;
    private Toolbar toolbar;
    private AdView mAdView;
    private LocaleChangerAppCompatDelegate localeChangerAppCompatDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        setToolbar();
        // After a recreation (e.g. a language change) the fragment manager restores the shown
        // fragment and its back stack itself, so a new one is added only on the first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, getFragment(getIntent().getIntExtra("position", 0)))
                    .commit();
        }
        initAd();
    }

    /**
     * The toolbar is the action bar, so the menus the fragments add (the search box) appear on
     * it. The back arrow closes this screen.
     */
    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        toolbar.setNavigationOnClickListener(view -> finish());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Positions follow dashboard_option_list; 111 is the settings button. Any other position
     * shows the feed calculator, like position 0.
     */
    private Fragment getFragment(int position) {
        switch (position) {
            case 1:
                return new NeedOfMineralFragment();
            case 2:
                return new InseminationListFragment();
            case 3:
                return new HeatRegisterListFragment();
            case 4:
                return new CalfGrowthListFragment();
            case 5:
                return new CalfRegisterListFragment();
            case 6:
                return new CowDeliveryListFragment();
            case 7:
                return new VaccinationListFragment();
            case 8:
                return new DewormingListFragment();
            case 9:
                return new CreditDebitGroupListFragment();
            case 10:
                return new VideosFragment();
            case 111:
                return new SettingsFragment();
            case 0:
            default:
                return new MainFragment();
        }
    }

    private void initAd() {
        // The completion listener is empty. The banner and interstitial loads below are issued
        // without waiting for it.
        MobileAds.initialize(this, initializationStatus -> {
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The banner request is reused for the interstitial.
        InterstitialAd.load(this, getString(R.string.interstial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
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
        // The base delegate is wrapped once and the same wrapper is returned on every call, so
        // locale handling stays on one delegate.
        if (localeChangerAppCompatDelegate == null)
            localeChangerAppCompatDelegate = new LocaleChangerAppCompatDelegate(super.getDelegate());
        return localeChangerAppCompatDelegate;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the chosen locale again after a configuration change.
        LocaleChanger.onConfigurationChanged();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is given the LocaleChanger locale before any resources are inflated.
        super.attachBaseContext(LocaleChanger.configureBaseContext(base));
    }
}
