/*
 * Checks each settings entry the way a user reaches it. openSettings() builds the main screen,
 * clicks its private settingsButton and builds SettingActivity from the intent that click started.
 * click(), choose() and tap() press an entry, a list item or a dialog button, then idle the main
 * looper so dialog callbacks run. leaveSettings() tears the settings screen down and hands the
 * main screen a cancelled result, so each test can check on main what changed after returning.
 */
package mody.stepcounter.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorsaria.tau.pedometer.util.GuiUtil;
import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import mody.stepcounter.application.gui.DatePagerAdapter;

/** Each entry of the settings screen, opened from the main screen as the user opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The app's default preferences, the same store the settings screen writes to.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private MainActivity main;
    /**
     * Controller and start intent of the current settings screen. leaveSettings() needs both: the
     * controller to close the screen, the intent to match the result to its request.
     */
    private ActivityController<SettingActivity> settings;
    private Intent request;

    /** Starts the main screen and opens the settings from its popup. */
    private SettingActivity openSettings() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The field is private, so it is reached by reflection. Renaming it breaks these tests.
        Field button = MainActivity.class.getDeclaredField("settingsButton");
        button.setAccessible(true);
        ((View) button.get(main)).performClick();
        request = shadowOf(main).getNextStartedActivity();
        // Built from the captured intent, so SettingActivity receives exactly what main sent.
        settings = Robolectric.buildActivity(SettingActivity.class, request).setup();
        return settings.get();
    }

    private void leaveSettings() {
        // Pause, stop and destroy run in that order, so anything saved on pause is in place before
        // main gets the result.
        settings.pause().stop().destroy();
        // The result is RESULT_CANCELED with no data, so main's changes checked below come from
        // the stored preferences, not from the result.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the entry through the screen's list. */
    private static void click(SettingActivity activity, String key) {
        PreferenceScreen screen = activity.getPreferenceScreen();
        ListAdapter items = screen.getRootAdapter();
        // Finds the entry's position by identity in the root adapter and clicks that position, as
        // a tap on the list would. A key that is not on the screen clicks nothing.
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i) == activity.findPreference(key)) {
                screen.onItemClick(null, null, i, 0);
            }
        }
        idle();
    }

    /** Dialog buttons and list items answer through the main looper. */
    private static void tap(View button) {
        button.performClick();
        idle();
    }

    private static void choose(int item) {
        // The item position is also passed as the id. The view is null because no row view exists
        // in the test.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
        idle();
    }

    @Test
    public void distanceUnitChangeShowsOnTheMainScreen() throws Exception {
        SettingActivity screen = openSettings();
        TextView title = main.findViewById(R.id.tvDistanceTitle);
        // Before any change, the main screen's distance title shows miles.
        assertEquals(main.getString(R.string.mile), title.getText().toString());
        click(screen, "distance_unit");
        // Item 0 of the unit list switches the title to meters once main has the result.
        choose(0);
        leaveSettings();
        assertEquals(main.getString(R.string.meter), title.getText().toString());
    }

    @Test
    public void firstDayOfWeekRebuildsTheWeekPagesAndAThemePickedInTheSameVisitIsTaken() throws Exception {
        SettingActivity screen = openSettings();
        ViewPager week = main.findViewById(R.id.pagerWeek);
        // Kept so the test can prove that a new adapter is built rather than the old one
        // refreshed.
        DatePagerAdapter before = (DatePagerAdapter) week.getAdapter();
        click(screen, "first_day_week");
        // Item 1 of the first-day list. The check at the end shows that it makes weeks start on
        // Monday.
        choose(1);
        click(screen, "theme");
        ((GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 17, 17);
        leaveSettings();
        View tabs = main.findViewById(R.id.relativeTabLayout);
        // The expected background is the one GuiUtil returns for 16, as in the next test.
        assertEquals(GuiUtil.getBackgroundResource(16), shadowOf(tabs.getBackground()).getCreatedFromResId());
        DatePagerAdapter after = (DatePagerAdapter) week.getAdapter();
        assertNotSame(before, after);
        // The last page is the current week. Its date key splits into year, 1-based month and day,
        // hence month - 1 for Calendar.
        int[] start = DateUtils2.splitDateKey(after.getDate(after.getCount() - 1));
        Calendar day = Calendar.getInstance();
        day.set(start[0], start[1] - 1, start[2]);
        assertEquals(Calendar.MONDAY, day.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void pickedThemeIsStoredReportedAndTakenByTheMainScreen() throws Exception {
        // Analytics events reach the log only with the user's consent.
        prefs.edit().putBoolean("crash_permission", true).commit();
        SettingActivity screen = openSettings();
        click(screen, "theme");
        GridView grid = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Position 17 is stored as "18", so the stored theme is the position plus one.
        grid.performItemClick(null, 17, 17);
        assertEquals("18", prefs.getString("theme", null));
        // The analytics log line carries the same value as the event's theme parameter.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("theme=18"));
        leaveSettings();
        View tabs = main.findViewById(R.id.relativeTabLayout);
        assertEquals(GuiUtil.getBackgroundResource(16), shadowOf(tabs.getBackground()).getCreatedFromResId());
        // The second of the three men's themes has its own background.
        click(openSettings(), "theme");
        ((GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 2, 2);
        leaveSettings();
        assertEquals(R.drawable.bg_men2, shadowOf(main.findViewById(R.id.relativeTabLayout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void powerOptionsAskBeforeLosingPriorityAndReachTheServiceOnLeaving() throws Exception {
        SettingActivity screen = openSettings();
        // Turning hardware saving on disables the sensitivity entry straight away, before the
        // screen is left.
        click(screen, "hardware_saving");
        assertFalse(screen.findPreference("sensitivity").isEnabled());
        click(screen, "energy_saving");
        // Clicking high_priority asks before switching it off. The negative answer keeps it
        // checked.
        click(screen, "high_priority");
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(((CheckBoxPreference) screen.findPreference("high_priority")).isChecked());

        // Pausing the settings screen broadcasts the saving mode with each flag as chosen, all
        // three true here.
        settings.pause();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast is the one the pause just sent.
        Intent pushed = sent.get(sent.size() - 1);
        assertEquals("mody.stepcounter.application.CHANGE_SAVING_MODE", pushed.getAction());
        assertTrue(pushed.getBooleanExtra("HARDWARE_MODE", false));
        assertTrue(pushed.getBooleanExtra("SAVING_MODE", false));
        assertTrue(pushed.getBooleanExtra("HIGH_PRIORITY", false));
    }

    @Test
    public void autoStartTimeIsStoredAndItsAlarmSet() throws Exception {
        SettingActivity screen = openSettings();
        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        // Count of alarms before the change. Confirming should add exactly one.
        int before = shadowOf(alarms).getScheduledAlarms().size();
        click(screen, "alarm");
        Dialog alarm = ShadowDialog.getLatestDialog();
        // The start-time radio button opens a time picker on top of the alarm dialog.
        alarm.findViewById(R.id.rbStartAlarmTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 30);
        // The picker is confirmed first, then the alarm dialog, which stores the time and
        // schedules the alarm.
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(((AlertDialog) alarm).getButton(DialogInterface.BUTTON_POSITIVE));

        // The time is stored zero-padded as HH:mm. auto_stop is read with a default of true, so
        // false means it was written.
        assertEquals("08:30", prefs.getString("auto_start_time", null));
        assertTrue(prefs.getBoolean("auto_start", false));
        assertFalse(prefs.getBoolean("auto_stop", true));
        assertEquals(before + 1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void faqItemsOpenAndCloseAndTheSensorItemIsHiddenWithoutTheSensor() throws Exception {
        // This test adds no step sensor, so the detail row of the fifth item stays hidden.
        click(openSettings(), "faq");
        Dialog faq = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, faq.findViewById(R.id.llFAQDetailExpand5b).getVisibility());
        View answer = faq.findViewById(R.id.tvFAQDesc1);
        assertEquals(View.GONE, answer.getVisibility());
        // Each header toggles its own answer: one click shows it, a second click hides it.
        faq.findViewById(R.id.llFAQDetailExpand1).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        faq.findViewById(R.id.llFAQDetailExpand1).performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void aboutAdsOpensTheConsentForm() throws Exception {
        SettingActivity screen = openSettings();
        // Clears the dialogs shown at start, so the latest dialog can only come from this click.
        ShadowAlertDialog.reset();
        click(screen, "about_ads");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void crashReportYesIsStoredAndStartsCrashReporting() throws Exception {
        click(openSettings(), "crash_report");
        // The crash-report question is an appcompat dialog, not an android.app.AlertDialog, hence
        // the cast.
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(prefs.getBoolean("crash_permission", false));
        // Exactly one Fabric log line, meaning crash reporting started once.
        assertEquals(1, ShadowLog.getLogsForTag("Fabric").size());
    }
}
