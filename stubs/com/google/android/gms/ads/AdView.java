// Stand-in for Google Mobile Ads (play-services-ads): no ads service can be had here. Holds only
// the members the app calls; the banner is an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner ad view. It shows nothing, so with wrap_content it takes no space.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
