package com.lorsaria.tau.pedometer.util;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;

import com.google.android.gms.tasks.Task;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DriveFileManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A backup made as SettingActivity makes it is kept on the Drive stand-in and reads back. */
    @Test
    public void createdAndUpdatedFileIsStored() throws Exception {
        System.setProperty("drive.standin.dir", folder.getRoot().getPath());
        b.a.c.a.b.c.a.b.a.a_2 credential = b.a.c.a.b.c.a.b.a.a_2.a(RuntimeEnvironment.getApplication(),
                Collections.singleton("https://www.googleapis.com/auth/drive.file"));
        credential.a(new Account("walker@example.com", "com.google"));
        Drive drive = new Drive.Builder(b.a.c.a.a.a.b.a_2.a(), new b.a.c.a.d.j.a_2(), credential).setApplicationName("test").build();
        DriveFileManager manager = new DriveFileManager(drive);

        String id = await(manager.createFile());
        await(manager.updateFile(id, "steps_Backup.txt", "1\nsettings\n2024,1000\n"));

        Path dir = folder.getRoot().toPath();
        assertEquals("1\nsettings\n2024,1000\n", new String(Files.readAllBytes(dir.resolve(id)), StandardCharsets.UTF_8));
        File metadata = GsonFactory.getDefaultInstance().fromString(
                new String(Files.readAllBytes(dir.resolve(id + ".json")), StandardCharsets.UTF_8), File.class);
        assertEquals("steps_Backup.txt", metadata.getName());
        assertEquals("text/plain", metadata.getMimeType());
        assertEquals(Collections.singletonList("root"), metadata.getParents());
    }

    /** Tasks.await refuses the main thread, which a Robolectric test runs on. */
    private static <T> T await(Task<T> task) throws InterruptedException {
        for (int i = 0; i < 1000 && !task.isComplete(); i++) {
            Thread.sleep(10);
        }
        return task.getResult();
    }
}
