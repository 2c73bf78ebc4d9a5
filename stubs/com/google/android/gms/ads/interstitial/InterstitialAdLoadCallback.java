// Stand-in for Google Mobile Ads (play-services-ads): no ads service can be had here (the served
// ads artifact lacks this API). Holds only the members the app overrides.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Receives the result of {@link InterstitialAd#load}.
 */
public abstract class InterstitialAdLoadCallback {

    public InterstitialAdLoadCallback() {
    }

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
