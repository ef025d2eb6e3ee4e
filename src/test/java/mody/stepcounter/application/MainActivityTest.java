/*
 * Drives the main screen under Robolectric from the outside. Each test seeds days through
 * StepStore or preferences, builds the activity with open(), then taps views, sends broadcasts or
 * presses dialog buttons and reads the text of the pager pages. Every helper that acts ends with
 * idle(), which runs the main looper so that posted UI work lands before the next assertion.
 * Preferences and stored days survive several open() calls inside one test, and the start-up test
 * depends on that to see one question per start.
 */
package mody.stepcounter.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorsaria.tau.pedometer.util.UserSettings;
import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import mody.stepcounter.application.data.StepStore;
import mody.stepcounter.application.gui.cache.StepCache;
import mody.stepcounter.application.gui.cache.StepValueCache;
import mody.stepcounter.application.model.CumulativePoint;
import mody.stepcounter.application.service.PedometerService;
import mody.stepcounter.application.steps.chart.StepChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Date key of the current day from DateUtils2. Tests store records and broadcast counts under
     * it so the data lands on the page the pagers show first.
     */
    private final long today = DateUtils2.getTodayKey();

    @Test
    public void opensWithThreeTabsAndTodaysStepsAndTheTabsSwitchPagersAndOpenThePopup() {
        // One record that puts all 1234 steps in hour 0 of today, so the day total reads 1,234
        // with a grouping comma.
        store(today, 1234, 60_000);
        MainActivity main = open();
        // Children 0 to 2 are the tabs, each with a title view and a bottomView underline. A touch
        // right of them (index 3 in tab()) opens the popup menu.
        LinearLayout tabs = main.findViewById(R.id.mainTabayout);
        assertEquals(Arrays.asList("Today", "Week", "Month"), Arrays.asList(text(tabs.getChildAt(0), R.id.tvTabTitle),
                text(tabs.getChildAt(1), R.id.tvTabTitle), text(tabs.getChildAt(2), R.id.tvTabTitle)));
        assertEquals("1,234", text(page(main, R.id.pagerDay), R.id.tvStepsValue));

        // Choosing the week tab hides the day pager, shows the week pager and moves the visible
        // underline from tab 0 to tab 1.
        tab(main, 1);
        assertEquals(View.GONE, main.findViewById(R.id.pagerDay).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pagerWeek).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(0).findViewById(R.id.bottomView).getVisibility());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.bottomView).getVisibility());

        // Index 3 touches at 3.5 tab widths, past the three tabs, which shows the popup. Its
        // settings entry must then start SettingActivity.
        tab(main, 3);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.llPopupEdit));
        assertNotNull(popup.getContentView().findViewById(R.id.llPopupShare));
        popup.getContentView().findViewById(R.id.llPopupSettings).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesShowTheirPeriodInTheChosenUnitsAndAnswerTouches() {
        // Values are written as strings, the way the settings screen stores them. distance_unit 2
        // gives the mile title that is checked below.
        prefs.edit().putString("distance_unit", "2").putString("is_meter", "0").putString("step_length", "70")
                .putString("is_kg", "0").putString("weight", "70").putString("age", "30").putString("sex", "1").commit();
        // An old day, 2001-01-15, with 300 steps. It is reached later through the date area, not
        // by swiping.
        store(20010115, 300, 60_000);
        // 600,000 ms is ten minutes, which the day page shows as 00:10:00.
        store(today, 1000, 600_000);
        MainActivity main = open();
        View day = page(main, R.id.pagerDay);
        assertEquals(Arrays.asList("1,000", "38.8", "0.43", "00:10:00", "2.6", "Distance (mi)"),
                Arrays.asList(text(day, R.id.tvStepsValue), text(day, R.id.tvKcalValue), text(day, R.id.tvDistanceValue),
                        text(day, R.id.tvDurationValue), text(day, R.id.tvSpeedValue), text(day, R.id.tvDistanceTitle)));
        // The week and month pagers open on the current period, and the 2001 record is outside it,
        // so today's 1,000 steps are their whole total.
        tab(main, 1);
        assertEquals("1,000", text(page(main, R.id.pagerWeek), R.id.tvStepsValue));
        tab(main, 2);
        assertEquals("1,000", text(page(main, R.id.pagerMonth), R.id.tvStepsValue));
        // Back to the day tab so the day page's views are in place for the touches below.
        tab(main, 0);

        View upper = day.findViewById(R.id.linearUpper);
        // A touch at the top-right corner of the upper panel switches the chart value stored in
        // StepValueCache for page 0 and today to TYPE_DISTANCE.
        touch(upper, upper.getWidth() - 1, 1);
        assertEquals(StepChart.TYPE_DISTANCE, StepValueCache.getInstance().get(0, today));
        // A touch at the graph's left edge, half-way down, selects bar 0 in StepCache for the same
        // page and date.
        touch(day.findViewById(R.id.graphStep), 1, day.findViewById(R.id.graphStep).getHeight() / 2f);
        assertEquals(0, StepCache.getInstance().get(0, today));

        // A touch on the date area moves the day pager to the page that holds the 2001 record's
        // 300 steps.
        touch(day.findViewById(R.id.relativeLayoutDate), 1, 1);
        assertEquals("300", text(page(main, R.id.pagerDay), R.id.tvStepsValue));
        // A data change keeps each page at its own date.
        ((ViewPager) main.findViewById(R.id.pagerDay)).getAdapter().notifyDataSetChanged();
        // The adapter refresh above must not send the pager back to today, so the shown page still
        // reads 300.
        assertEquals("300", text(page(main, R.id.pagerDay), R.id.tvStepsValue));
    }

    @Test
    public void startStopButtonTogglesTheServiceOnEveryPageAndLiveCountsReachToday() {
        MainActivity main = open();
        View button = page(main, R.id.pagerDay).findViewById(R.id.btnStartStop);
        // The first click starts PedometerService and changes the button label to Stop on every
        // pager, not only the day page.
        button.performClick();
        assertEquals(PedometerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Stop", text(page(main, R.id.pagerDay), R.id.btnStartStopText));
        tab(main, 1);
        assertEquals("Stop", text(page(main, R.id.pagerWeek), R.id.btnStartStopText));

        // This broadcast carries the same extras the service sends: a day total of 1500 steps for
        // today at the current hour. Pages update only after idle() runs the receiver.
        app.sendBroadcast(new Intent("mody.stepcounter.application.UPDATE_WALK_COUNT").putExtra("WALK_COUNT", 1500L)
                .putExtra("DURATION", 60_000L).putExtra("WALK_UPDATE_DATE", today).putExtra("WALK_UPDATE_HOUR", DateUtils2.getCurrentHour()));
        idle();
        assertEquals("1,500", text(page(main, R.id.pagerWeek), R.id.tvStepsValue));
        assertEquals("1,500", text(page(main, R.id.pagerDay), R.id.tvStepsValue));

        // A second click on the same day-page button stops the service, and the week page's label
        // goes back to Start.
        button.performClick();
        assertEquals(PedometerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("Start", text(page(main, R.id.pagerWeek), R.id.btnStartStopText));
    }

    @Test
    public void backgroundAndTabColoursFollowTheThemeSettingAndTheHour() {
        // The theme is stored as a string key. The value 16 must give the water background and the
        // water tab colour.
        prefs.edit().putString("theme", "16").commit();
        MainActivity main = open();
        assertColours(main, R.drawable.bg_water, R.color.tabBottomWater);

        // The default zone is shared by the whole process, so the finally block restores it even
        // when an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        try {
            long now = Calendar.getInstance().getTimeInMillis();
            // local time 20:30, in the automatic theme's 19-22 band
            TimeZone.setDefault(new SimpleTimeZone((int) ((20 * 3_600_000L + 1_800_000L - now % 86_400_000L) % 86_400_000L), "T"));
            prefs.edit().putString("theme", "1").commit();
            // UserSettings holds a cached instance. Resetting it makes the new theme be read, and
            // refreshSteps(true) then reapplies the colours without reopening the screen.
            UserSettings.resetInstance(app);
            main.refreshSteps(true);
            assertColours(main, R.drawable.bg_yugure, R.color.tabBottomYugure);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void startUpAsksAtMostOneQuestionPerStartInTheCodesOrder() {
        // With the sensor-error flag set, the first start shows only the sensor message and does
        // not record the permission request.
        prefs.edit().putBoolean("error_sensor_check", true).commit();
        open();
        AlertDialog sensor = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(app.getString(R.string.notWorkSensor), shadowOf(sensor).getMessage().toString());
        assertFalse(prefs.getBoolean("crash_request_permission", false));

        // A start with stored steps asks for permission and records crash_request_permission,
        // while the evaluation stays unasked.
        store(today, 150, 60_000);
        open();
        assertTrue(prefs.getBoolean("crash_request_permission", false));
        assertFalse(prefs.getBoolean("finish_evaluation", false));

        // On the next start the permission question has already been asked, so the evaluation
        // question comes instead.
        open();
        assertTrue(prefs.getBoolean("finish_evaluation", false));
    }

    @Test
    public void consentAnswerSetsTheAdsAndReloadsTheBanner() {
        open();
        // At start the consent form is the latest alert dialog. Its negative answer reloads the
        // banner.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The newest AdView log line is the banner's last load request. It also serves as the
        // assertion message if the check fails.
        String lastLoad = ShadowLog.getLogsForTag("AdView").get(ShadowLog.getLogsForTag("AdView").size() - 1).msg;
        assertTrue(lastLoad, lastLoad.contains("npa"));
    }

    private void store(long date, long steps, long millis) {
        // A full day of 24 hour records, all zero except hour 0. saveDay must report success, or
        // the test stops here.
        CumulativePoint[] hours = new CumulativePoint[24];
        for (int i = 0; i < 24; i++) {
            hours[i] = new CumulativePoint();
        }
        hours[0].steps = steps;
        hours[0].elapsedMillis = millis;
        assertTrue(new StepStore(app).saveDay(date, hours));
    }

    private static MainActivity open() {
        // setup() runs the activity through create, start and resume. idle() then runs what those
        // steps posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static void idle() {
        // Robolectric's paused main looper runs queued messages only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of the pager's current item (the adapter hands back the fragment it made). */
    private static View page(MainActivity main, int pagerId) {
        // For a page the pager has already made, instantiateItem returns that same fragment, so
        // its view is the page on screen.
        ViewPager pager = main.findViewById(pagerId);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** Touches tab 0-2, or 3: the area right of the tabs. */
    private static void tab(MainActivity main, int index) {
        LinearLayout tabs = main.findViewById(R.id.mainTabayout);
        // Tabs are taken to be equal in width, and x is the middle of the chosen tab: with 100 px
        // tabs, index 1 touches x 150. A y of 1 is just inside the top edge.
        touch(tabs, tabs.getChildAt(0).getLayoutParams().width * (index + 0.5f), 1);
    }

    private static void touch(View view, float x, float y) {
        // A down and an up at the same point and the same time form a tap with no movement.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertColours(MainActivity main, int background, int tabColour) {
        // getCreatedFromResId gives the resource id the background drawable was made from.
        assertEquals(background, shadowOf(main.findViewById(R.id.relativeTabLayout).getBackground()).getCreatedFromResId());
        LinearLayout tabs = main.findViewById(R.id.mainTabayout);
        // Tab 1's underline is a plain colour drawable, so its colour is compared as an int.
        assertEquals(main.getColor(tabColour), ((ColorDrawable) tabs.getChildAt(1).findViewById(R.id.bottomView).getBackground()).getColor());
    }
}
