/*
 * Plays one YouTube video full screen, taking its id from the "video_id" intent extra. onCreate
 * sets the no-title, fullscreen and secure window options before setContentView, then initialize
 * checks connectivity. When online it goes straight to setUp; when offline it shows a retry panel
 * that calls setUp only after a later check succeeds. setUp binds the player view to the activity
 * lifecycle and starts the video at time zero once the player reports ready. Two helpers load and
 * show an interstitial ad, and LocaleChanger overrides keep the language chosen in the app.
 */
package com.zennotia.feedcalc.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.LocaleChangerAppCompatDelegate;

import com.franmontiel.localechanger.LocaleChanger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.ConnectionDetector;
import com.zennotia.feedcalc.utils.Utility;

import java.util.Timer;

public class YoutubePlayerActivity extends AppCompatActivity {

    /**
     * Read from the intent in both initialize and setUp; the onReady listener reads it when the
     * player becomes ready.
     */
    private String videoId;
    private boolean isFirstTimeAdLoad = true;
    private RelativeLayout progressBar;

    /**
     * Set by initStartPlayerAd's callback. It stays null until a load succeeds, returns to null
     * after a failed load, and is cleared in onDestroy.
     */
    private InterstitialAd playerStartInterstitialAd;
    private Timer timer;
    private LocaleChangerAppCompatDelegate localeChangerAppCompatDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE blocks screenshots and shows the window blank in recent-app previews and on
        // non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_youtube_player);
        initialize();
    }

    /**
     * Method used to inItialize basic method for intent and ui.
     */
    private void initialize() {
        videoId = getIntent().getStringExtra("video_id");

        LinearLayout layoutNetwork = findViewById(R.id.layoutNetwork);
        // Connectivity is checked once at start. If that check fails, nothing retries
        // automatically; the player waits for a Retry tap that finds a connection.
        if (!ConnectionDetector.isConnectingToInternet(YoutubePlayerActivity.this)) {
            layoutNetwork.setVisibility(View.VISIBLE);
            Button btnRetry = findViewById(R.id.btnRetry);
            btnRetry.setOnClickListener(v -> {
                if (ConnectionDetector.isConnectingToInternet(YoutubePlayerActivity.this)) {
                    // Hides the retry panel and then continues exactly as the online path does.
                    layoutNetwork.setVisibility(View.GONE);
                    setUp();
                } else {
                    Utility.showSnackBar(YoutubePlayerActivity.this, getString(R.string.err_msg_no_internet_connection));
                }
            });
        } else {
            layoutNetwork.setVisibility(View.GONE);
            setUp();
        }
    }

    private void setUp() {
        progressBar = findViewById(R.id.progressBar);

        // The loading overlay is hidden at once rather than after the player becomes ready.
        progressBar.setVisibility(View.GONE);
        videoId = getIntent().getStringExtra("video_id");

        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        youTubePlayerView.enterFullScreen();
        // As a lifecycle observer, the player view follows the activity's lifecycle events on its
        // own, with no manual pause or release calls here.
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // Start position in seconds; 0 plays the video from the beginning.
                float second = 0;
                youTubePlayer.loadVideo(videoId, second);
            }
        });
    }

    /**
     * Requests an interstitial with the same ad unit resource as the dashboard. The result arrives
     * only in the callback, which stores or clears playerStartInterstitialAd.
     */
    private void initStartPlayerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        playerStartInterstitialAd = interstitialAd;
                        AppDebugLog.print("onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        AppDebugLog.print(loadAdError.toString());
                        playerStartInterstitialAd = null;
                    }
                });
    }

    private void showPlayerStartAd() {
        // Requires playerStartInterstitialAd to be non-null, that is, a load started by
        // initStartPlayerAd must already have succeeded.
        playerStartInterstitialAd.show(YoutubePlayerActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerStartInterstitialAd != null) {
            // Clears the reference so this activity no longer holds the ad object after it is
            // destroyed.
            playerStartInterstitialAd = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the locale chosen in the app after a configuration change.
        LocaleChanger.onConfigurationChanged();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before the layout inflates, so text shows in the chosen
        // locale from the first frame.
        super.attachBaseContext(LocaleChanger.configureBaseContext(base));
    }

    @Override
    public AppCompatDelegate getDelegate() {
        // Wraps the default delegate once and reuses it, so AppCompat resources follow the
        // LocaleChanger locale.
        if (localeChangerAppCompatDelegate == null)
            localeChangerAppCompatDelegate = new LocaleChangerAppCompatDelegate(super.getDelegate());
        return localeChangerAppCompatDelegate;
    }
}
