// Stand-in for Google Mobile Ads (play-services-ads): no ads service can be had here (the served
// ads artifact lacks this API). Holds only the members the app calls; an interstitial loads at
// once and is empty.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * A full-screen ad. Loading always succeeds at once with an empty ad, and showing it does nothing.
 */
public class InterstitialAd {

    private InterstitialAd() {
    }

    /**
     * Calls {@code loadCallback.onAdLoaded} with a new empty ad before returning.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new InterstitialAd());
    }

    /**
     * Shows nothing.
     */
    public void show(Activity activity) {
    }
}
