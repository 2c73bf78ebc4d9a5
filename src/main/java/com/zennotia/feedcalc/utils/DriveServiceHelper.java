package com.zennotia.feedcalc.utils;

import androidx.core.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.InputStreamContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveServiceHelper {
    /**
     * A single worker thread, so uploads, reads and queries run one at a time in the order
     * submitted, never on the caller's thread.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final Drive mDriveService;

    public DriveServiceHelper(Drive driveService) {
        mDriveService = driveService;
    }

    /**
     * Creates a text file in the user's My Drive folder and returns its file ID.
     */
    public Task<String> uploadFile(final String fileName, final File filePath) {
        // The file always goes to the Drive root as text/plain, whatever the local file holds.
        return Tasks.call(mExecutor, () -> {
            // Build the metadata of the new file.
            com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File()
                    .setParents(Collections.singletonList("root"))
                    .setMimeType("text/plain")
                    .setName(fileName);
            FileInputStream uploadIS = new FileInputStream(filePath);
            InputStreamContent contentStream = new InputStreamContent("text/plain", uploadIS);
            com.google.api.services.drive.model.File googleFile = mDriveService.files().create(metadata, contentStream).execute();
            // A null result becomes an IOException, so the Task fails instead of yielding a null
            // ID.
            if (googleFile == null) {
                throw new IOException("Null result when requesting file creation.");
            }

            return googleFile.getId();
        });
    }

    /**
     * Opens the file identified by {@code fileId} and returns a {@link Pair} of its name and
     * contents.
     */
    public Task<Pair<String, String>> readFile(String fileId) {
        return Tasks.call(mExecutor, () -> {
            // Retrieve the metadata as a File object.
            com.google.api.services.drive.model.File metadata = mDriveService.files().get(fileId).execute();
            // The metadata and the content are fetched in two separate requests for the same
            // fileId.
            String name = metadata.getName();

            // Stream the file contents to a String.
            try (InputStream is = mDriveService.files().get(fileId).executeMediaAsInputStream();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                StringBuilder stringBuilder = new StringBuilder();
                char[] buffer = new char[8192];
                int count;

                // Read in blocks, so the contents come back as stored, line breaks included.
                while ((count = reader.read(buffer)) != -1) {
                    stringBuilder.append(buffer, 0, count);
                }
                String contents = stringBuilder.toString();

                return Pair.create(name, contents);
            }
        });
    }

    /**
     * Returns a {@link FileList} of the files in the user's Drive space.
     */
    public Task<FileList> queryFiles() {
        // This is a single list request, so only the first page of results is returned. Further
        // pages need the next page token it carries.
        return Tasks.call(mExecutor, () -> mDriveService.files().list().setSpaces("drive").execute());
    }
}
