/*
 * Schedules and handles the daily auto-start and auto-stop alarms for the pedometer service.
 * scheduleAlarms reads both times and both enable flags from default preferences, cancels both
 * alarms, then sets an alarm for each enabled flag. When an alarm fires, onReceive starts or stops
 * the service under a short wake lock and then calls scheduleAlarms again on API 19 and above,
 * because those alarms fire only once. Start and stop are told apart by action and request code,
 * and these must match between setAlarm and cancelAlarm for a cancel to hit the registered
 * PendingIntent.
 */
package mody.stepcounter.application.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lorsaria.tau.pedometer.util.PedometerServiceManager;
import com.lorsaria.tau.pedometer.util.StepCalculator;
import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

public class AlarmReceiver extends BroadcastReceiver
{
    /**
     * A new lock is created on each onReceive and acquired with a 3-second timeout.
     */
    private PowerManager.WakeLock wakeLock;

    private void createWakeLock(Context context){
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mody.stepcounter.application:alarm");
    }

    /**
     * Rebuilds the PendingIntent that setAlarm registers, with the same component, action and
     * request code, so AlarmManager.cancel matches it.
     */
    private static void cancelAlarm(Context context, boolean isStart){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        String action = null;
        int requestCode = 0;
        // Request code 3050 pairs with auto-start and 3051 with auto-stop, both here and in
        // setAlarm.
        if(isStart){
            action = "mody.stepcounter.application.ALARM_AUTO_START";
            requestCode = 3050;
        } else {
            action = "mody.stepcounter.application.ALARM_AUTO_STOP";
            requestCode = 3051;
        }

        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        intent.setAction(action);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.cancel(pendingIntent);
    }

    @SuppressLint("NewApi")
    private static void setAlarm(Context context, boolean isStart, int hour, int minute){
        String action = null;
        int requestCode = 0;
        if(isStart){
            action = "mody.stepcounter.application.ALARM_AUTO_START";
            requestCode = 3050;
        } else {
            action = "mody.stepcounter.application.ALARM_AUTO_STOP";
            requestCode = 3051;
        }

        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        intent.setAction(action);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context.getApplicationContext(),
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        long time = DateUtils2.nextTimeMillis(hour, minute);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int sdk = Build.VERSION.SDK_INT;
        // API 23 and above uses setExactAndAllowWhileIdle so the alarm can fire during Doze, and
        // API 19–22 uses setExact. Both are one-shot, which is why onReceive reschedules on those
        // versions.
        if (sdk >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else if (sdk >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            // Below API 19, one repeating alarm covers every day.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    // Parses "HH:mm" into {hour, minute}
    public static int[] parseTime(String time) {
        // Expects fixed-width "HH:mm": characters 0–1 give the hour and 3–4 the minute, so "07:30"
        // yields {7, 30}. A string shorter than five characters throws
        // StringIndexOutOfBoundsException.
        String hourParam = time.substring(0, 2);
        String minuteParam = time.substring(3, 5);

        int hour = StepCalculator.parseIntSafe(hourParam);
        int minute = StepCalculator.parseIntSafe(minuteParam);

        return new int[]{hour, minute};
    }

    public static void scheduleAlarms(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The default times apply only when a key is absent, and both times are parsed even if the
        // matching flag is off.
        String autoStartTime = preferences.getString("auto_start_time", "07:00");
        String autoStopTime = preferences.getString("auto_stop_time", "22:00");
        boolean autoStart = preferences.getBoolean("auto_start", false);
        boolean autoStop = preferences.getBoolean("auto_stop", false);

        int[] startTime = parseTime(autoStartTime);
        int startHour = startTime[0];
        int startMinute = startTime[1];
        int[] stopTime = parseTime(autoStopTime);
        int stopHour = stopTime[0];
        int stopMinute = stopTime[1];

        // Both alarms are cancelled first, so a flag turned off loses its alarm and repeated calls
        // never leave two alarms for the same action.
        cancelAlarm(context, true);
        cancelAlarm(context, false);
        if(autoStart){
            setAlarm(context, true, startHour, startMinute);
        }
        if(autoStop){
            setAlarm(context, false, stopHour, stopMinute);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        createWakeLock(context);
        // The 3-second cap keeps the CPU awake while the service is started or stopped.
        wakeLock.acquire(3*1000);

        try{
            String action = intent.getAction();
            if("mody.stepcounter.application.ALARM_AUTO_START".equals(action)){

                Log.d(getClass().getName(), "alarm start");

                Context appContext = context.getApplicationContext();
                PedometerServiceManager manager = PedometerServiceManager.getInstance(appContext);
                manager.startPedometerService(appContext, true);

                // Below API 19 the alarm was set to repeat daily, so it does not need
                // rescheduling.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    scheduleAlarms(context.getApplicationContext());
                }

            } else if("mody.stepcounter.application.ALARM_AUTO_STOP".equals(action)){

                Log.d(getClass().getName(), "alarm stop");

                Context appContext = context.getApplicationContext();
                PedometerServiceManager manager = PedometerServiceManager.getInstance(appContext);
                manager.stopPedometerService(appContext);

                // The stop notice is handled by ActivityUpdateReceiver, which calls the activity's
                // onInactive.
                Intent stopIntent = new Intent();
                stopIntent.setAction("mody.stepcounter.application.NOTIFY_SERVICE_STOP");
                context.sendBroadcast(stopIntent);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    scheduleAlarms(context.getApplicationContext());
                }
            }

        } catch(Exception e) {
            Log.e(AlarmReceiver.class.getName(), "Exception", e);
        }

        // Runs outside the try, so the lock is released even when handling threw.
        wakeLock.release();
    }
}
