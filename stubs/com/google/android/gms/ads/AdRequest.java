// Stand-in for Google Mobile Ads (play-services-ads): no ads service can be had here. Holds only
// the members the app calls; a request carries nothing.
package com.google.android.gms.ads;

/**
 * An ad request. Built with {@link Builder} and passed to {@link AdView#loadAd} and
 * {@link com.google.android.gms.ads.interstitial.InterstitialAd#load}.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
