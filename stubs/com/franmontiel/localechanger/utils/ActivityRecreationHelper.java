// Working replacement for the LocaleChanger library (not served here). Holds only the members the
// app calls.
package com.franmontiel.localechanger.utils;

import android.app.Activity;

public class ActivityRecreationHelper {

    private ActivityRecreationHelper() {
    }

    /**
     * Recreates the activity so it picks up a new locale. With animate the activity is finished
     * and started again from its own intent with a fade; otherwise Activity.recreate() is used.
     */
    public static void recreate(Activity activity, boolean animate) {
        if (animate) {
            activity.startActivity(activity.getIntent());
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            activity.recreate();
        }
    }
}
