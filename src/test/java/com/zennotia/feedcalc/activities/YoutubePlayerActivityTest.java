/*
 * Drives YoutubePlayerActivity through its offline retry path by swapping the active network info
 * on Robolectric's ConnectivityManager. The activity starts with no connection, and a retry then
 * shows the no-internet message while the network layout and progress bar stay visible. After the
 * network is marked connected, a second retry hides both.
 */
package com.zennotia.feedcalc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennotia.feedcalc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class YoutubePlayerActivityTest {

    @Test
    public void withoutConnectionRetryShowsMessageUntilConnectionIsBack() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is set as disconnected before the activity is built, so its first
        // connectivity check during setup already sees it offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        Intent intent = new Intent(app, YoutubePlayerActivity.class).putExtra("video_id", "id-one");
        YoutubePlayerActivity activity = Robolectric.buildActivity(YoutubePlayerActivity.class, intent).setup().get();
        View layoutNetwork = activity.findViewById(R.id.layoutNetwork);
        View progressBar = activity.findViewById(R.id.progressBar);
        // The offline layout is visible straight after launch, before any retry.
        assertEquals(View.VISIBLE, layoutNetwork.getVisibility());

        activity.findViewById(R.id.btnRetry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The retry layout's own label is skipped, so this passes only if the message also shows
        // somewhere else in the window.
        assertTrue(hasText(activity.getWindow().getDecorView(), app.getString(R.string.err_msg_no_internet_connection), layoutNetwork));
        assertEquals(View.VISIBLE, layoutNetwork.getVisibility());
        assertEquals(View.VISIBLE, progressBar.getVisibility());

        // Only the shadow's state changes here; the activity is not rebuilt, so the next click
        // must check connectivity again.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.findViewById(R.id.btnRetry).performClick();
        // The looper is not idled after this click, so hiding both views has to happen inside the
        // click itself.
        assertEquals(View.GONE, layoutNetwork.getVisibility());
        assertEquals(View.GONE, progressBar.getVisibility());
    }

    /** Whether a shown TextView outside {@code skip} (the retry layout's own label) has the text. */
    private static boolean hasText(View view, String text, View skip) {
        // A skipped or hidden view ends the search for its whole subtree, so hidden children never
        // match.
        if (view == skip || !view.isShown()) return false;
        // contentEquals compares characters, so a styled or spanned label still matches the plain
        // string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first search that returns on the first match.
                if (hasText(((ViewGroup) view).getChildAt(i), text, skip)) return true;
            }
        }
        return false;
    }
}
