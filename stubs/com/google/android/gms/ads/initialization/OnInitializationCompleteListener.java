// Stand-in for Google Mobile Ads (play-services-ads): no ads service can be had here. Holds only
// the members the app's lambdas need.
package com.google.android.gms.ads.initialization;

/**
 * Listener given to {@link com.google.android.gms.ads.MobileAds#initialize}.
 */
public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
