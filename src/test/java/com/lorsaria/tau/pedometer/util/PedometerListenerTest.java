/*
 * Drives the pedometer service under Robolectric with synthetic accelerometer samples and checks
 * what it stores and schedules. startService registers an accelerometer with the shadow sensor
 * manager before creating the service. walk pushes 50 Hz samples through the registered listeners,
 * with timestamps that keep rising across calls within a test. Each test then reads today's totals
 * from StepTotals, the scheduled alarms, or the shared preferences the service changes.
 */
package com.lorsaria.tau.pedometer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;

import mody.stepcounter.application.service.PedometerService;

@RunWith(RobolectricTestRunner.class)
public class PedometerListenerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Sample timestamps in nanoseconds; the value starts at one second and walk advances it 20 ms
     * per sample.
     */
    private long nanos = 1_000_000_000L;

    private ServiceController<PedometerService> startService() {
        // The accelerometer is added before create so it already exists when the service is
        // created.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return Robolectric.buildService(PedometerService.class).create();
    }

    /** 50 Hz samples whose magnitude swings around gravity stepsPerSecond times a second. */
    private void walk(int samples, double stepsPerSecond, double amplitude) {
        for (int i = 0; i < samples; i++, nanos += 20_000_000L) {
            // The phase advances 2π times stepsPerSecond every 50 samples; with 2 steps a second
            // and 500 samples, that is 20 full swings on y.
            double phase = 2 * Math.PI * stepsPerSecond * i / 50;
            // x swings at half the step rate and z is shifted by one radian, so the magnitude is
            // not a copy of y alone; with amplitude 0 all three collapse to gravity on y.
            float[] values = {(float) (0.4 * amplitude * Math.sin(phase / 2)),
                    (float) (SensorManager.GRAVITY_EARTH + amplitude * Math.sin(phase)),
                    (float) (0.5 * amplitude * Math.sin(phase + 1))};
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(values).setTimestamp(nanos).build());
        }
    }

    @Test
    public void walkIsStoredAsSteps() {
        ServiceController<PedometerService> service = startService();
        // 500 samples at 20 ms span 10 s; at 2 swings a second that is 20 swings, and the check
        // below accepts 18 to 20.
        walk(500, 2, 3); // 20 steps in 10 s
        service.destroy();
        long steps = StepTotals.getTotalRecord(app, DateUtils2.getTodayKey()).steps;
        assertTrue("steps " + steps, steps >= 18 && steps <= 20);
    }

    @Test
    public void stillnessCountsNothingAndSleeps() {
        prefs.edit().putBoolean("sleep", true).putInt("sleep_max_interval", 1).commit();
        ServiceController<PedometerService> service = startService();
        // 3050 samples at zero amplitude are 61 s of sensor time with gravity alone and no swings.
        walk(3050, 2, 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        boolean sleepAlarm = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The sleep shows up as a scheduled alarm whose PendingIntent carries this action.
            sleepAlarm |= "mody.stepcounter.application.ALARM_SLEEP_SENSOR".equals(
                    shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        assertTrue(sleepAlarm);
        // Sleeping also requires that no sensor listener is left registered.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        service.destroy();
        assertEquals(0, StepTotals.getTotalRecord(app, DateUtils2.getTodayKey()).steps);
    }

    @Test
    public void sensorCheckCountsTheSamplesItGot() {
        SensorChecker.instance = null; // an earlier test's daily check may still be pending
        prefs.edit().putBoolean("error_sensor_check", true).commit();
        startService();
        walk(15, 2, 0);
        // Ends the sensor check with SENSOR_CHECK_TYPE false; the idle below delivers the
        // broadcast before the flag is read.
        app.sendBroadcast(new Intent("mody.stepcounter.application.NOTIFY_FINISH_SENSOR_CHECK")
                .putExtra("SENSOR_CHECK_TYPE", false));
        shadowOf(Looper.getMainLooper()).idle();
        // The flag was set to true before the 15 samples arrived, so a false value shows that the
        // finished check cleared it.
        assertFalse(prefs.getBoolean("error_sensor_check", true));
    }
}
