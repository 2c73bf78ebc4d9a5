// Stand-in for Google Mobile Ads (play-services-ads): no ads service can be had here. Holds only
// the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * Initialises nothing; the listener is not called.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
