/*
 * Drives MainActivity's edit and share flows through its popup. Tests seed days in StepStore,
 * build the activity, and open the popup by touching the tab bar, then click into the newest popup
 * window. openEditor passes through the date picker to the hourly editor, whose fields hour()
 * reaches row by row. Results are read back from the store, the day pager, and the recorded
 * broadcasts and started activities. Shared static state is reset before and after every test.
 */
package mody.stepcounter.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.lorsaria.tau.pedometer.util.PedometerServiceManager;
import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import mody.stepcounter.application.data.StepStore;
import mody.stepcounter.application.gui.DatePagerAdapter;
import mody.stepcounter.application.model.CumulativePoint;
import mody.stepcounter.application.service.PedometerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** Editing a day's steps and sharing the screen, driven from MainActivity's popup. */
@RunWith(RobolectricTestRunner.class)
public class EditShareTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The service flag and FileProvider's roots (this test's cache dir) are static: reset both. */
    @Before
    @After
    public void reset() {
        // Clears the running flag that the Start click in the service test sets, so it cannot leak
        // into the next test.
        PedometerServiceManager.getInstance(app).stopPedometerService(app);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long lastMonth(int day) {
        Calendar c = Calendar.getInstance();
        // Going back a month guarantees a past day; Calendar months are 0-based, hence the +1 for
        // the date key.
        c.add(Calendar.MONTH, -1);
        return DateUtils2.encodeDateKey(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day);
    }

    private void seed(long date, int hour, long steps, long millis) {
        CumulativePoint[] day = new CumulativePoint[24];
        for (int i = 0; i < 24; i++) {
            day[i] = new CumulativePoint();
        }
        // Only the chosen hour gets steps and walk time; the other 23 hours keep their defaults.
        day[hour].steps = steps;
        day[hour].elapsedMillis = millis;
        new StepStore(app).saveDay(date, day);
    }

    /** Clicks a view of the newest popup window. */
    private static void clickInPopup(MainActivity a, int id) {
        // Every popup is added to the window manager as a view, so the last one in the list is the
        // newest popup.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        windows.get(windows.size() - 1).findViewById(id).performClick();
        idle();
    }

    /** Touches the settings area of the tab bar and picks an item of the popup. */
    private static void popup(MainActivity a, int id) {
        a.findViewById(R.id.mainTabayout).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100000, 1, 0));
        clickInPopup(a, id);
    }

    /** Edit, pick the day (null keeps the picker's), OK: returns the hourly editor. */
    private static AlertDialog openEditor(MainActivity a, Long date) {
        popup(a, R.id.llPopupEdit);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        if (date != null) {
            int[] ymd = DateUtils2.splitDateKey(date);
            // DatePicker months are 0-based, so the key's month is lowered by one.
            picker.getDatePicker().updateDate(ymd[0], ymd[1] - 1, ymd[2]);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText hour(AlertDialog editor, int h) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) shadowOf(editor).getView()).getChildAt(0);
        // Each editor row holds two hours: hour h sits in row h/2, with even hours in the first
        // field and odd hours in the second; hour 5 is row 2, second field.
        return rows.getChildAt(h / 2).findViewById(h % 2 == 0 ? R.id.etEditSteps1 : R.id.etEditSteps2);
    }

    private static void ok(AlertDialog editor) {
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static long shownDay(MainActivity a) {
        ViewPager pager = a.findViewById(R.id.pagerDay);
        // The adapter maps the current page back to a date key, so the test can check which day is
        // on screen.
        return ((DatePagerAdapter) pager.getAdapter()).getDate(pager.getCurrentItem());
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void editedPastDayIsStoredWithMonthRatioWalkTimeAndShown() {
        long other = lastMonth(10);
        long day = lastMonth(11);
        // The other day has 100 steps in 70000 ms at hour 5, which is 700 ms a step; the edited 50
        // steps are expected to get 35000 ms at that rate.
        seed(other, 5, 100, 70000);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog editor = openEditor(a, day);
        hour(editor, 3).setText("50");
        ok(editor);

        CumulativePoint[] stored = new StepStore(app).getDayEntries(day, false);
        assertEquals(50, stored[3].steps);
        assertEquals(35000, stored[3].elapsedMillis);
        // Saving a past day moves the pager to that day.
        assertEquals(day, shownDay(a));
        // An edit of a past day must not send the today-edit broadcast to the service.
        assertFalse(broadcasts().contains("mody.stepcounter.application.EDIT_TODAY_WALK_COUNT"));
    }

    @Test
    public void clearAndRevertThenSavingClearedPastDayDeletesIt() {
        long day = lastMonth(10);
        seed(day, 5, 100, 70000);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog editor = openEditor(a, day);
        // Clear sets every hour to 0 and Revert brings back the stored values, here 100 at hour 5.
        editor.findViewById(R.id.ibEditDialogMore).performClick();
        clickInPopup(a, R.id.tvEditPopupClear);
        assertEquals("0", hour(editor, 5).getText().toString());
        editor.findViewById(R.id.ibEditDialogMore).performClick();
        clickInPopup(a, R.id.tvEditPopupRevert);
        assertEquals("100", hour(editor, 5).getText().toString());

        editor.findViewById(R.id.ibEditDialogMore).performClick();
        clickInPopup(a, R.id.tvEditPopupClear);
        ok(editor);

        // A past day saved with all zeros is deleted from the store instead of stored, and the
        // pager goes back to today.
        assertFalse(new StepStore(app).getRecordedDays().contains(day));
        assertEquals(DateUtils2.getTodayKey(), shownDay(a));
    }

    @Test
    public void editingTodayWhileServiceRunsTellsTheServiceWhichAnswers() {
        long today = DateUtils2.getTodayKey();
        seed(today, 0, 10, 7000);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click marks the service as running; the service itself is then created by hand so it
        // can answer the edit broadcast.
        a.findViewById(R.id.btnStartStop).performClick();
        Robolectric.buildService(PedometerService.class).create();
        idle();

        AlertDialog editor = openEditor(a, null);
        hour(editor, 0).setText("20");
        ok(editor);

        CumulativePoint[] stored = new StepStore(app).getDayEntries(today, false);
        assertEquals(20, stored[0].steps);
        // 10 steps in 7000 ms is 700 ms a step, so 20 steps are stored with 14000 ms.
        assertEquals(14000, stored[0].elapsedMillis);
        List<String> actions = broadcasts();
        // The first action shows that the edit reached the service; the second is the service's
        // reply.
        assertTrue(actions.contains("mody.stepcounter.application.EDIT_TODAY_WALK_COUNT"));
        assertTrue(actions.contains("mody.stepcounter.application.EDIT_TODAY_COMPLETE"));
    }

    @Test
    public void shareSendsHeaderAsJpegThroughFileProvider() throws Exception {
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Share");
        // Registers one activity that accepts ACTION_SEND of image/jpeg, so the share has a
        // target.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat,
                new IntentFilter(Intent.ACTION_SEND, "image/jpeg"));
        seed(DateUtils2.getTodayKey(), 0, 1234, 60000);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

        popup(a, R.id.llPopupShare);
        // Item 0 of the share dialog renders the header and writes it as a file.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        idle();

        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.example.chat", sent.getPackage());
        assertEquals("image/jpeg", sent.getType());
        // The text is shareSteps filled with today's seeded 1234 steps, passed as a long.
        assertEquals(app.getString(R.string.shareSteps, 1234L), sent.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("mody.stepcounter.application.fileprovider", uri.getAuthority());
        assertEquals("/image/share.jpg", uri.getPath());
        try (InputStream in = new FileInputStream(new File(a.getCacheDir(), "image/share.jpg"))) {
            // A JPEG stream begins with the bytes FF D8, so these two reads show that a real JPEG
            // was written.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void shareWithoutAnyAppShowsMessage() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        popup(a, R.id.llPopupShare);
        // With no activity accepting the share, only this toast is expected.
        assertEquals(app.getString(R.string.noApplications), ShadowToast.getTextOfLatestToast());
    }
}
