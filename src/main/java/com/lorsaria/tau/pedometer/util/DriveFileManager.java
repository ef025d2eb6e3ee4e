/*
 * Wraps Google Drive and document-picker calls as Play services Tasks. Each Task runs on one
 * shared single-thread executor, so blocking Drive requests and content queries stay off the
 * calling thread and run one at a time in the order they were submitted. createFile makes an empty
 * plain-text file in the Drive root and yields its id, which updateFile later takes to rename the
 * file and replace its content. createOpenIntent builds the picker request whose result uri
 * openFileStream turns into a display name and an open stream.
 */
package com.lorsaria.tau.pedometer.util;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Google Driveへのアクセス **/
public class DriveFileManager {

    /**
     * With a single thread, a task submitted after another, such as an update after a create,
     * starts only once the earlier one has finished.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Drive driveService;

    public DriveFileManager(Drive driveService) {
        this.driveService = driveService;
    }

    public Task<String> createFile() {
        return Tasks.call(executor, () -> {
            File metadata = new File()
                    .setParents(Collections.singletonList("root"))
                    .setMimeType("text/plain")
                    .setName("Untitled file");

            // execute blocks on the network until Drive answers, which is why it runs inside the
            // executor task and never on the calling thread.
            File googleFile = driveService.files().create(metadata).execute();
            if (googleFile == null) {
                throw new IOException("Null result when requesting file creation.");
            }

            return googleFile.getId();
        });
    }

    public Task<Pair<String, InputStream>> openFileStream(ContentResolver resolver, Uri uri) {
        return Tasks.call(executor, () -> {
            String displayName;
            // A null or empty cursor fails the Task with IOException before any stream is opened;
            // the cursor is closed by try-with-resources either way.
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                } else {
                    throw new IOException("Empty cursor returned for file.");
                }
            }
            // The stream is handed back open, so whoever consumes the Pair must close it.
            InputStream stream = resolver.openInputStream(uri);
            return Pair.create(displayName, stream);
        });
    }

    public Intent createOpenIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        return intent;
    }

    public Task<Void> updateFile(String fileId, String fileName, String fileContents) {
        return Tasks.call(executor, () -> {
            // The metadata carries only the new name, and the content sent below replaces the file
            // body in full.
            File metadata = new File().setName(fileName);

            // The string is wrapped as text/plain, matching the type given at creation.
            ByteArrayContent contents = ByteArrayContent.fromString("text/plain", fileContents);
            driveService.files().update(fileId, metadata, contents).execute();
            return null;
        });
    }
}
