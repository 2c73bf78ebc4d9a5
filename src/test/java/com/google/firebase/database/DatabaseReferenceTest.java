/*
 * Checks that the file-backed FirebaseDatabase used in tests answers reads of absent paths with
 * empty snapshots and maps a present node onto VideosModel. The test writes a JSON file, points
 * FirebaseDatabase at it through a system property, registers ValueEventListeners and then idles
 * the Robolectric main looper, because snapshots are posted there rather than delivered while the
 * listener is added.
 */
package com.google.firebase.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zennotia.feedcalc.model.VideosModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseReferenceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Clears the property so a later test does not read this test's deleted temporary file.
     */
    @After
    public void clearDatabaseFile() {
        System.clearProperty(FirebaseDatabase.PROPERTY_DATABASE_FILE);
    }

    @Test
    public void missingNodesGiveNoDataAndKeysWithoutFieldAreSkipped() throws Exception {
        File json = folder.newFile("database.json");
        // The v1 node holds "views" and a nested "owner" that VideosModel has to get past, and no
        // "description", which must come back null.
        Files.write(json.toPath(), ("{\"Count\": 3, \"Videos\": {\"v1\": {\"video_id\": \"id-one\", \"title\": \"First\","
                + " \"views\": 12, \"owner\": {\"name\": \"x\"}}}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseDatabase.PROPERTY_DATABASE_FILE, json.getPath());
        List<DataSnapshot> snapshots = new ArrayList<>();
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                snapshots.add(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                throw new AssertionError(error.getMessage());
            }
        };

        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        root.child("Missing").addValueEventListener(listener);
        // "Count" holds the number 3, so a child path beneath it has no data either.
        root.child("Count/deeper").addValueEventListener(listener);
        root.child("Videos").child("v1").addValueEventListener(listener);
        assertTrue(snapshots.isEmpty()); // delivered on the main looper, not at once
        shadowOf(Looper.getMainLooper()).idle();

        // The checks below rely on the snapshots arriving in the order the listeners were added.
        assertEquals(3, snapshots.size());
        for (DataSnapshot missing : snapshots.subList(0, 2)) {
            assertFalse(missing.getChildren().iterator().hasNext());
            assertNull(missing.getValue(VideosModel.class));
        }
        VideosModel video = snapshots.get(2).getValue(VideosModel.class);
        assertEquals("id-one", video.video_id);
        assertEquals("First", video.title);
        assertNull(video.description);
    }
}
