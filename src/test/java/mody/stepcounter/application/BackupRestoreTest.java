/*
 * Tests backup to and restore from the drive through SettingActivity, with a temporary folder set
 * as the drive folder by a system property. Each test starts from an activity whose store holds
 * DEVICE_A and DEVICE_B. signIn answers the sign-in screen by granting the requested scopes, and
 * awaitToast pumps the main looper until the expected toast appears, since file work runs off the
 * main thread. The checks compare the exported CSV text and stored preferences with what the
 * backup should produce.
 */
package mody.stepcounter.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import com.google.android.ads.gms.auth.api.signin.GoogleSignIn;
import com.google.android.ads.gms.auth.api.signin.GoogleSignInAccount;
import com.lorsaria.tau.pedometer.util.UserSettings;

import mody.stepcounter.application.data.StepStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    @Rule
    public TemporaryFolder drive = new TemporaryFolder();

    /**
     * The device holds days 1 and 2; the backup holds day 2 with 250 steps instead of 200, plus
     * day 3, so the restore modes differ in which day 2 survives.
     */
    private static final String DEVICE_A = day(1, 100), DEVICE_B = day(2, 200), BACKUP_B = day(2, 250), BACKUP_C = day(3, 300);

    private SettingActivity activity;

    @Before
    public void setUp() {
        // Points the drive code at this test's temporary folder, which JUnit deletes afterwards.
        System.setProperty("drive.standin.dir", drive.getRoot().getPath());
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        new StepStore(activity).importCsv(new BufferedReader(new StringReader(DEVICE_A + DEVICE_B)), 0);
    }

    @Test
    public void backupOnDriveHoldsSettingsAndDays() throws Exception {
        // In this test, argument 1 leads to a backup once sign-in succeeds.
        activity.startSignIn(1);
        signIn();
        awaitToast(R.string.backup_success);
        Path file;
        try (java.util.stream.Stream<Path> files = Files.list(drive.getRoot().toPath())) {
            // The backup is the one file in the folder not ending in .json.
            file = files.filter(p -> !p.toString().endsWith(".json")).findFirst().get();
        }
        // Expected content: a first line "1", then the exported settings, then both days, each
        // starting with its own line break from day().
        assertEquals("1\n" + UserSettings.getInstance(activity).exportSettings(activity) + DEVICE_A + DEVICE_B,
                new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    @Test
    public void cancelledSignInShowsBackupFail() {
        activity.startSignIn(1);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.backup_fail), ShadowToast.getTextOfLatestToast());
    }

    /** Modes 0, 1, 2: delete all, keep this device's days, take the backup's days. */
    @Test
    public void restoreInEachMode() throws Exception {
        // Starts from the current settings so only fields 0 and 3 differ; field 0 is what the age
        // preference is checked against at the end.
        String[] fields = UserSettings.getInstance(activity).exportSettings(activity).split(",");
        fields[0] = "44";
        fields[3] = "true";
        File picked = new File(activity.getCacheDir(), "image/backup.txt");
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), ("1\n" + String.join(",", fields) + BACKUP_B + BACKUP_C).getBytes(StandardCharsets.UTF_8));
        // The picked file is handed back as a content Uri from the app's FileProvider, as a
        // document picker would.
        Uri uri = FileProvider.getUriForFile(activity, "mody.stepcounter.application.fileprovider", picked);
        // Tracing the modes: 0 leaves only the backup's days 2 (250) and 3; 1 keeps days 1 and 2
        // (200) and adds day 3; 2 keeps day 1 and takes 2 (250) and 3.
        String[] expected = {BACKUP_B + BACKUP_C, DEVICE_A + DEVICE_B + BACKUP_C, DEVICE_A + BACKUP_B + BACKUP_C};
        for (int mode = 0; mode < 3; mode++) {
            // The device days are reseeded each pass so one mode's result does not carry into the
            // next.
            new StepStore(activity).importCsv(new BufferedReader(new StringReader(DEVICE_A + DEVICE_B)), 0);
            activity.startSignIn(2);
            if (mode == 0) {
                signIn(); // afterwards the account holds the scope and no sign-in is asked
            } else {
                // From the second pass on, the account already holds the scope, so no sign-in
                // screen is started and a choice dialog comes first instead; its item 1 leads on
                // to the mode list.
                assertNull(shadowOf(activity).getNextStartedActivityForResult());
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            }
            // In that mode list, mode 0 is item 0 on the first pass, and modes 1 and 2 are items 0
            // and 1 on the later ones.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(mode == 0 ? 0 : mode - 1);
            awaitToast(R.string.restore_before);
            IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            // Each mode has its own request code, 1578 to 1580.
            assertEquals(1578 + mode, picker.requestCode);
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
            awaitToast(R.string.restore_success);
            ByteArrayOutputStream days = new ByteArrayOutputStream();
            new StepStore(activity).exportCsv(days);
            assertEquals(expected[mode], days.toString());
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("44", prefs.getString("age", null));
        assertEquals("0", prefs.getString("is_kg", null));
    }

    /** Plays the system's sign-in screen: the account is granted the scopes asked for. */
    private void signIn() {
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in request uses code 1592; its requested scopes are copied into the account so
        // the activity sees them granted.
        assertEquals(1592, asked.requestCode);
        GoogleSignInAccount account = new GoogleSignInAccount("walker@example.com", asked.intent.getStringArrayExtra(GoogleSignIn.EXTRA_SCOPES));
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
    }

    /** Drive and the picked file are read off the main thread; their answers come back to it. */
    private void awaitToast(int id) throws InterruptedException {
        String text = activity.getString(id);
        // Polls at most 1000 times at 10 ms, about 10 s in all, idling the main looper each time
        // so results posted from the worker thread get to run.
        for (int i = 0; i < 1000 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** One exported day: date key, 24 hourly steps (all in hour 0), 24 hourly walk times. */
    private static String day(long date, long steps) {
        // The date key is the day number times 86400000 ms; for example day(2, 200) gives
        // "\n172800000,200" followed by 47 ",0" fields.
        StringBuilder line = new StringBuilder("\n" + date * 86400000L + "," + steps);
        for (int i = 1; i < 48; i++) {
            line.append(",0");
        }
        return line.toString();
    }
}
