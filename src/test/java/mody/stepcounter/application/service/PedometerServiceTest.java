/*
 * Exercises PedometerService and its receivers the way the system reaches them. The manager starts
 * the service, sensor events and alarms arrive through Robolectric's shadows, and broadcasts are
 * read back from the application's sent list. setUp pins the clock with a DateUtils2 provider, set
 * by reflection, that reads the static now, so clock() can move time in the middle of a test;
 * tearDown restores the system provider. await() waits for work done on the updater's worker
 * threads by polling the condition and running the main looper. lastSent, alarm and fire find
 * broadcasts and alarms by their action string.
 */
package mody.stepcounter.application.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorsaria.tau.pedometer.util.PedometerServiceManager;
import com.lorsaria.tau.pedometer.util.PedometerUtils;
import com.lorsaria.tau.pedometer.util.UserSettings;
import com.lorsaria.tau.pedometer.util.calendar.CalendarProvider;
import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;
import com.lorsaria.tau.pedometer.util.calendar.SystemCalendarProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.function.BooleanSupplier;

import mody.stepcounter.application.MainActivity;
import mody.stepcounter.application.R;
import mody.stepcounter.application.SettingActivity;
import mody.stepcounter.application.data.StepStore;
import mody.stepcounter.application.model.CumulativePoint;
import mody.stepcounter.application.storage.TodayWalkDbHelper;

/**
 * The service and its receivers, started where Android starts them. The clock is DateUtils2's
 * provider, set per test; the service manager singleton is dropped around each test, as a new
 * process would have none.
 */
@RunWith(RobolectricTestRunner.class)
public class PedometerServiceTest {
    /**
     * Prefix of every action string the app sends or schedules.
     */
    private static final String APP = "mody.stepcounter.application.";
    /**
     * Static, so the provider lambda reads its current value on each call. clock() sets it.
     */
    private static long now;

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private ShadowSensorManager sensors;

    @Before
    public void setUp() throws Exception {
        // 10 March 2024 at 09:30 local time, which is hour 9 of the date key 20240310.
        clock(2024, 3, 10, 9, 30);
        setStatic(DateUtils2.class, "calendarProvider", (CalendarProvider) () -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            return calendar;
        });
        // Dropped so that getInstance builds a fresh manager for this test.
        setStatic(PedometerServiceManager.class, "instance", null);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // today's accelerometer check is done, so no check thread outlives a test
        prefs.edit().putBoolean("hardware_saving", true).putLong("last_date_check_acc", 20240310L).commit();
    }

    @After
    public void tearDown() throws Exception {
        // Restores the real clock and clears the singleton, so no state carries into the next
        // test.
        setStatic(DateUtils2.class, "calendarProvider", new SystemCalendarProvider());
        setStatic(PedometerServiceManager.class, "instance", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null because the field is static.
        field.set(null, value);
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        // GregorianCalendar counts months from 0, hence month - 1. It uses the default time zone,
        // as the provider's Calendar does.
        return new GregorianCalendar(year, month - 1, day, hour, minute).getTimeInMillis();
    }

    private static void clock(int year, int month, int day, int hour, int minute) {
        now = at(year, month, day, hour, minute);
    }

    private ServiceController<PedometerService> startService() {
        // The manager only asks Android to start the service, and Robolectric records that intent.
        // buildService then runs create and onStartCommand with it (flags 0, start id 1).
        PedometerServiceManager.getInstance(app).startPedometerService(app, false);
        Intent started = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(PedometerService.class, started).create().startCommand(0, 1);
    }

    private void stepCounter(int total, long seconds) {
        Sensor sensor = ((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Step-counter values are totals. The timestamp is in nanoseconds, so 120 s becomes
        // 120,000,000,000.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{total}).setTimestamp(seconds * 1_000_000_000L).build(), sensor);
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the updater's worker threads, running what they post to the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 10 ms, about three seconds, after which the condition must hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Intent lastSent(String action) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Keeps the last match, so the newest broadcast of that action wins. Returns null if
            // none was sent.
            if ((APP + action).equals(intent.getAction())) last = intent;
        }
        return last;
    }

    private ScheduledAlarm alarm(String action) {
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Returns the first scheduled alarm whose pending intent carries the action, or null
            // if there is none.
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm;
        }
        return null;
    }

    private void fire(String action) {
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The date and steps on the day pager's last page (after a day change it keeps its index). */
    private static String shownToday(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.pagerDay);
        // Jumps to the last page, today's, because after a day change the pager keeps its old
        // index.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        return ((TextView) page.findViewById(R.id.tvDateTop)).getText() + ": "
                + ((TextView) page.findViewById(R.id.tvStepsValue)).getText();
    }

    private long storedHour(long date, int hour) {
        // Reads the hour from storage rather than from the service's memory.
        return new StepStore(app).getDayEntries(date, false)[hour].steps;
    }

    @Test
    public void managerStartsTheForegroundServiceAndStopsIt() {
        ServiceController<PedometerService> service = startService();

        assertEquals(1564, shadowOf(service.get()).getLastForegroundNotificationId());
        // The start is announced by a broadcast and recorded in the service_state preferences.
        assertNotNull(lastSent("COMPLETE_SERVICE_START"));
        assertTrue(app.getSharedPreferences("service_state", 0).getBoolean("is_start", false));

        // Stopping also goes through the manager. Destroying the controller then takes the service
        // out of the foreground and clears is_start.
        PedometerServiceManager.getInstance(app).stopPedometerService(app);
        assertEquals(PedometerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertFalse(app.getSharedPreferences("service_state", 0).getBoolean("is_start", true));
    }

    @Test
    public void stepCounterReadingsFillTodaysHourAndShowOnTheMainScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        startService();
        stepCounter(5000, 100);
        // The first reading is the baseline. 5030 at 120 s gives 30 steps over 20,000 ms, in hour
        // 9 because the clock says 09:30.
        stepCounter(5030, 120);

        Intent update = lastSent("UPDATE_WALK_COUNT");
        assertEquals(30L, update.getLongExtra("WALK_COUNT", 0));
        assertEquals(20_000L, update.getLongExtra("DURATION", 0));
        assertEquals(9, update.getIntExtra("WALK_UPDATE_HOUR", 0));
        // Saving happens on a worker thread, so the stored hour is polled until it appears.
        await(() -> storedHour(20240310L, 9) == 30L);
        assertEquals("March 10: 30", shownToday(main));
    }

    @Test
    public void hourAlarmStoresTheHourAndANewDayIsShown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        startService();
        stepCounter(5000, 100);
        // 10 steps counted in hour 9.
        stepCounter(5010, 105);

        clock(2024, 3, 10, 10, 0);
        // At 10:00 the hour alarm saves hour 9 and reports hour 10 as the current hour.
        fire(APP + "ACTION_HOUR_SERVICE");
        await(() -> lastSent("UPDATE_WALK_COUNT").getIntExtra("WALK_UPDATE_HOUR", 0) == 10);
        assertEquals(10L, storedHour(20240310L, 9));

        clock(2024, 3, 11, 0, 0);
        // At midnight the alarm rolls over to 11 March, and hour 9 of the previous day keeps its
        // 10 steps.
        fire(APP + "ACTION_HOUR_SERVICE");
        await(() -> lastSent("UPDATE_WALK_COUNT").getLongExtra("WALK_UPDATE_DATE", 0) == 20240311L);
        assertEquals(10L, storedHour(20240310L, 9));
        // 5015 after 5010 adds 5 steps, now counted on the new day.
        stepCounter(5015, 110);
        assertEquals("March 11: 5", shownToday(main));
    }

    @Test
    public void activityHourAlarmShowsTheNewDayWhileTheServiceIsStopped() {
        clock(2024, 3, 10, 23, 30);
        // The main screen opens at 23:30 on 10 March, so its today is the 10th.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clock(2024, 3, 11, 0, 0);
        // The activity's own hour alarm moves it to the new day while no service is running.
        fire(APP + "ACTION_HOUR_ACTIVITY");
        assertEquals("March 11: 0", shownToday(main));
    }

    @Test
    public void settingsPushedToTheServiceSwitchItsSensorAndNotification() {
        prefs.edit().putBoolean("hardware_saving", false).commit();
        // Hardware saving is off, and UserSettings is reset so it rereads that preference before
        // the service starts.
        UserSettings.resetInstance(app);
        ServiceController<PedometerService> service = startService();
        stepCounter(5000, 100);
        // In this mode a single step-counter reading sends no update.
        assertNull(lastSent("UPDATE_WALK_COUNT"));

        // Built without the main screen, since only its pause matters here.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // The preferences are changed directly. Pausing the settings screen is what pushes them to
        // the service.
        prefs.edit().putBoolean("hardware_saving", true).putBoolean("high_priority", false).commit();
        settings.pause();
        shadowOf(Looper.getMainLooper()).idle();

        // After the push exactly one sensor listener is registered, and step-counter readings are
        // counted again.
        assertEquals(1, sensors.getListeners().size());
        stepCounter(5000, 100);
        stepCounter(5010, 105);
        assertEquals(10L, lastSent("UPDATE_WALK_COUNT").getLongExtra("WALK_COUNT", 0));
        // high_priority set to false takes the service out of the foreground.
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void todaysStepsOnRequestAndAfterAnEdit() {
        StepStore store = new StepStore(app);
        // 500 steps are stored for hour 8 before the service starts.
        store.addToHour(20240310L, 8, 500L, 300_000L);
        startService();

        broadcast(APP + "REQUEST_DAY_WALK_COUNT");
        assertEquals(500L, lastSent("UPDATE_WALK_COUNT").getLongExtra("WALK_COUNT", 0));

        CumulativePoint[] today = store.getDayEntries(20240310L, false);
        today[8].steps = 800L;
        // Hour 8 is rewritten to 800 directly in the store. The edit broadcast then makes the
        // service reload, and it answers with EDIT_TODAY_COMPLETE.
        store.saveDay(20240310L, today);
        broadcast(APP + "EDIT_TODAY_WALK_COUNT");
        assertNotNull(lastSent("EDIT_TODAY_COMPLETE"));
        broadcast(APP + "REQUEST_DAY_WALK_COUNT");
        assertEquals(800L, lastSent("UPDATE_WALK_COUNT").getLongExtra("WALK_COUNT", 0));
    }

    @Test
    public void autoStartAndStopAlarmsStartAndStopTheService() {
        prefs.edit().putBoolean("auto_start", true).putString("auto_start_time", "07:00")
                .putBoolean("auto_stop", true).putString("auto_stop_time", "22:00").commit();
        // At 09:30 the 07:00 start has already passed, so it is set for the next day, while the
        // 22:00 stop is still ahead today.
        AlarmReceiver.scheduleAlarms(app);
        assertEquals(at(2024, 3, 11, 7, 0), alarm(APP + "ALARM_AUTO_START").triggerAtTime);
        assertEquals(at(2024, 3, 10, 22, 0), alarm(APP + "ALARM_AUTO_STOP").triggerAtTime);

        fire(APP + "ALARM_AUTO_START");
        assertEquals(PedometerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A start triggered by the alarm is flagged as such in preferences.
        assertTrue(prefs.getBoolean("is_start_from_alarm", false));

        fire(APP + "ALARM_AUTO_STOP");
        assertEquals(PedometerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The stop is announced with NOTIFY_SERVICE_STOP.
        assertNotNull(lastSent("NOTIFY_SERVICE_STOP"));
    }

    @Test
    public void bootRestartsAServiceThatWasRunning() {
        // is_start set to true in service_state marks the service as running, which is what boot
        // restores.
        app.getSharedPreferences("service_state", 0).edit().putBoolean("is_start", true).commit();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(PedometerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void updateMigratesTheLegacyDayAndLeavesAStoppedServiceStopped() {
        TodayWalkDbHelper legacy = new TodayWalkDbHelper(app, 2);
        SQLiteDatabase db = legacy.getWritableDatabase();
        // The legacy table is cleared first, so only the 24 rows inserted here exist.
        db.delete("TODAY_WALK_COUNT", null, null);
        long midnight = at(2019, 5, 4, 0, 0);
        for (int hour = 0; hour < 24; hour++) {
            // One row per hour from midnight of 4 May 2019. Only hour 8 holds steps (120) and time
            // (60,000 ms).
            legacy.insertRecord(db, midnight + hour * 3_600_000L, hour == 8 ? 120L : 0L, hour == 8 ? 60_000L : 0L);
        }
        db.close();
        // Legacy unit flags. After the update they are read back as distance_unit 2.
        prefs.edit().putString("is_kg", "0").putString("is_meter", "1").commit();

        broadcast(Intent.ACTION_MY_PACKAGE_REPLACED);

        assertEquals(120L, storedHour(20190504L, 8));
        assertEquals("2", prefs.getString("distance_unit", null));
        // No is_start flag was set, so the update starts nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void rateEstimateWithLessThanAMillisecondPerStepIsZero() {
        // Both elements of the estimate must be 0 for these inputs, the
        // under-a-millisecond-per-step case the test's name states.
        long[] estimate = PedometerUtils.estimateRate(System.currentTimeMillis(), 30_000L, 3L, 2L);
        assertEquals(0L, estimate[0]);
        assertEquals(0L, estimate[1]);
    }
}
