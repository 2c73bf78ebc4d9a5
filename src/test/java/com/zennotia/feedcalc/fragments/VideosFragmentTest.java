/*
 * Robolectric test of the videos screen, opened through CommonActivity. It writes JSON with two
 * entries under "Videos" to a temporary file and points FirebaseDatabase at it through a system
 * property, which the @After method clears. It then builds the activity, checks that both rows are
 * bound and that the second thumbnail keeps its placeholder, and clicks Play on the second row to
 * check the started intent.
 */
package com.zennotia.feedcalc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.CommonActivity;
import com.zennotia.feedcalc.activities.YoutubePlayerActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideosFragmentTest {

    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearDatabaseFile() {
        // The property is process-wide, so clearing it keeps later tests in the same JVM from
        // reading a file that no longer exists.
        System.clearProperty(FirebaseDatabase.PROPERTY_DATABASE_FILE);
    }

    @Test
    public void videosAreListedAndPlayOpensThePlayerForThatVideo() throws Exception {
        File json = folder.newFile("database.json");
        // The first entry has an empty thumbnail and the second a URL on the local machine; the
        // test expects the placeholder to remain for that second one.
        Files.write(json.toPath(), ("{\"Videos\": {"
                + "\"v1\": {\"video_id\": \"id-one\", \"title\": \"First\", \"description\": \"One\", \"thumbnail\": \"\"},"
                + "\"v2\": {\"video_id\": \"id-two\", \"title\": \"Second\", \"description\": \"Two\","
                + " \"thumbnail\": \"http://127.0.0.1:9/none.jpg\"}}}").getBytes(StandardCharsets.UTF_8));
        // Set before the activity is built, so the database the screen opens reads this file.
        System.setProperty(FirebaseDatabase.PROPERTY_DATABASE_FILE, json.getPath());
        // A phone creates the manifest's providers before the app; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);

        // The test expects the extras position 10 and title "Videos" to make CommonActivity show
        // the videos list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("position", 10).putExtra("title", "Videos");
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        // Idling lets the database data arrive and the rows bind.
        shadowOf(Looper.getMainLooper()).idle();

        // isShown false means the loading layout was hidden once the data came in.
        assertFalse(activity.findViewById(R.id.progressLayout).isShown());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // This returns null for a row that is not laid out, so both rows must be on screen after
        // setup and idle.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("First", ((TextView) first.itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("Two", ((TextView) second.itemView.findViewById(R.id.description)).getText().toString());
        ImageView thumbnail = second.itemView.findViewById(R.id.thumbnail);
        // getCreatedFromResId names the resource the drawable came from, so placeholder means no
        // loaded image replaced it.
        assertEquals(R.drawable.placeholder, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

        second.itemView.findViewById(R.id.btnPlay).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), play.getComponent().getClassName());
        // id-two is v2's video_id, so the click used its own row's data.
        assertEquals("id-two", play.getStringExtra("video_id"));
    }
}
