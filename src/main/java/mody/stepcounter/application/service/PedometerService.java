/*
 * Long-running sticky service that owns a PedometerListener and configures it from saved
 * preferences. onCreate may go foreground with a silent notification and takes a partial wake lock
 * unless hardware saving is on. It then starts the listener, schedules an hourly repeating alarm,
 * registers a receiver for screen, clock, hourly and app control broadcasts, and announces
 * COMPLETE_SERVICE_START. That receiver forwards each event to the listener, SensorChecker or
 * ForceStopManager, often choosing by whether the listener reports running. onDestroy reverses the
 * setup: it unregisters the receiver, cancels the hourly alarm, stops the listener, releases the
 * wake lock and leaves the foreground.
 */
package mody.stepcounter.application.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lorsaria.tau.pedometer.util.PedometerListener;
import com.lorsaria.tau.pedometer.util.StepCalculator;
import com.lorsaria.tau.pedometer.util.ForceStopManager;
import com.lorsaria.tau.pedometer.util.SensorChecker;
import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import mody.stepcounter.application.MainActivity;
import mody.stepcounter.application.R;

public class PedometerService extends Service
{
    /**
     * Created in onCreate before stepReceiver is registered; every receiver case and onDestroy
     * dereference it.
     */
    protected PedometerListener pedometerListener;
    private PowerManager.WakeLock wakeLock;
    /**
     * When true the service runs in the foreground with a notification. On API 26 and above
     * onCreate forces it to true and saves that. CHANGE_SAVING_MODE can flip it, and onDestroy
     * clears it.
     */
    private boolean highPriority;

    /**
     * Declares no members, so a client that binds gets no handle to the service or its listener.
     */
    public class LocalBinder extends Binder
    {
    }

    private void createListener(boolean hardwareSaving, boolean energySaving, int sensitivity, boolean sleepMode, boolean compensation, int maxSleepMinutes){
        pedometerListener = new PedometerListener(this);
        pedometerListener.start(hardwareSaving, energySaving, sensitivity, sleepMode, compensation, maxSleepMinutes);
    }

    @SuppressLint("NewApi")
    private void updateNotification(){
        // True builds a notification and calls startForeground, and false calls
        // stopForeground(true), which also removes the notification.
        if(highPriority){
            Notification notification;
            Notification.Builder notificationBuilder;
            NotificationCompat.Builder compatBuilder;
            int sdk = Build.VERSION.SDK_INT;
            if(sdk >= Build.VERSION_CODES.LOLLIPOP){

                // API 26 and above needs a notification channel, and IMPORTANCE_NONE keeps the
                // notification silent. Calling createNotificationChannel again with the same id
                // does not create a second channel.
                if(sdk >= Build.VERSION_CODES.O){
                    String channelId = "Pedometer Service";
                    String title = getResources().getString(R.string.app_name);
                    int importance = NotificationManager.IMPORTANCE_NONE;
                    NotificationChannel channel = new NotificationChannel(channelId, title, importance);

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(channel);

                    notificationBuilder = new Notification.Builder(this, channelId);
                } else {
                    notificationBuilder = new Notification.Builder(this);
                    notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
                }
                // Tapping opens MainActivity, and both builder branches use request code 4050.
                notificationBuilder.setContentIntent(PendingIntent.getActivity(
                        this,
                        4050,
                        new Intent(this, MainActivity.class),
                        0));
                // VISIBILITY_SECRET hides the notification on the lock screen.
                notificationBuilder.setVisibility(Notification.VISIBILITY_SECRET);
                notificationBuilder.setColor(getResources().getColor(R.color.notificationBackground));
                // On API 24 and above the resource color set just above is overwritten by a fixed
                // opaque ARGB value.
                if(sdk >= Build.VERSION_CODES.N){
                    notificationBuilder.setColor(Color.argb(0xFF, 0x2F, 0xAA, 0xFF));
                }
                notificationBuilder.setSmallIcon(R.drawable.ic_stat_notify);
                notificationBuilder.setAutoCancel(false);
                notificationBuilder.setWhen(System.currentTimeMillis());
                notification = notificationBuilder.build();
            } else {
                // Below API 21 the support builder is used, with the launcher icon in place of the
                // status icon.
                compatBuilder = new NotificationCompat.Builder(this);
                compatBuilder.setContentTitle(getResources().getString(R.string.app_name));
                compatBuilder.setContentIntent(PendingIntent.getActivity(
                        this,
                        4050,
                        new Intent(this, MainActivity.class),
                        0));
                compatBuilder.setSmallIcon(R.drawable.ic_launcher);
                compatBuilder.setAutoCancel(false);
                compatBuilder.setWhen(System.currentTimeMillis());
                notification = compatBuilder.build();
            }

            // Reusing id 1564 replaces the earlier foreground notification instead of adding a new
            // one.
            startForeground(1564, notification);
        } else {
            stopForeground(true);
        }
    }

    /**
     * Acquired without a timeout, so the lock stays held until releaseWakeLock.
     */
    private void createWakeLock(){
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mody.stepcounter.application:sensor");
    }

    /**
     * Cancels before re-setting, so repeated calls (from onCreate and on clock changes) leave one
     * hourly alarm. The action plus request code 3053 must match the PendingIntent cancelled in
     * onDestroy.
     */
    private void scheduleHourAlarm(){
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("mody.stepcounter.application.ACTION_HOUR_SERVICE");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this,
                3053,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                DateUtils2.minuteTimeMillis(0, 0, 60),
                AlarmManager.INTERVAL_HOUR,
                pendingIntent);
    }

    public void acquireWakeLock(){
        // Wake locks count references by default, so checking isHeld keeps the count at one and a
        // single release frees the lock.
        if(!wakeLock.isHeld()){
            wakeLock.acquire();
        }
    }

    public void releaseWakeLock(){
        if(wakeLock.isHeld()){
            wakeLock.release();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        Log.d(PedometerService.class.getName() , "onBind");

        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to re-create the service after it is killed. The intent is
        // ignored, so all setup lives in onCreate.
        return START_STICKY;
    }

    @Override
    public void onCreate()
    {
        Log.d(PedometerService.class.getName(), "onCreate start");

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        highPriority = preferences.getBoolean("high_priority", true);
        // On API 26 and above a saved false is overwritten to true, both in memory and in
        // preferences.
        if(!highPriority){
            int sdk = Build.VERSION.SDK_INT;
            if(sdk >= Build.VERSION_CODES.O){
                SharedPreferences.Editor editor = preferences.edit();
                highPriority = true;
                editor.putBoolean("high_priority", true);
                editor.apply();
            }
        }
        if(highPriority){
            updateNotification();
        }

        boolean hardwareSaving = preferences.getBoolean("hardware_saving", false);

        createWakeLock();
        // With hardware saving on, no wake lock is taken here, though acquireWakeLock stays
        // public.
        if(!hardwareSaving){
            acquireWakeLock();
        }

        boolean energySaving = preferences.getBoolean("energy_saving", false);
        String sensitivityPrefKey = "sensitivity";
        // Energy-saving mode reads a separate sensitivity key. Sensitivity is stored as a string
        // (default "50"), while sleep_max_interval is stored as an int.
        if(energySaving){
            sensitivityPrefKey = "sensitivity_saving";
        }
        int sensitivity = StepCalculator.parseIntSafe(preferences.getString(sensitivityPrefKey, "50"));
        boolean sleepMode = preferences.getBoolean("sleep", false);
        int maxSleepMinutes = preferences.getInt("sleep_max_interval", 20);
        boolean sleepCompensation = preferences.getBoolean("sleep_correction", true);
        createListener(hardwareSaving, energySaving, sensitivity, sleepMode, sleepCompensation, maxSleepMinutes);

        scheduleHourAlarm();

        IntentFilter stepFilter = new IntentFilter();
        stepFilter.addAction("mody.stepcounter.application.ACTION_HOUR_SERVICE");
        stepFilter.addAction(Intent.ACTION_SCREEN_OFF);
        stepFilter.addAction(Intent.ACTION_SCREEN_ON);
        stepFilter.addAction("mody.stepcounter.application.REQUEST_DAY_WALK_COUNT");
        stepFilter.addAction("mody.stepcounter.application.CHANGE_SAVING_MODE");
        stepFilter.addAction("mody.stepcounter.application.EDIT_TODAY_WALK_COUNT");
        stepFilter.addAction("mody.stepcounter.application.ALARM_SLEEP_SENSOR");
        stepFilter.addAction(Intent.ACTION_TIME_CHANGED);
        stepFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        stepFilter.addAction("mody.stepcounter.application.NOTIFY_FINISH_SENSOR_CHECK");

        // Screen on and off broadcasts reach only receivers registered at runtime.
        // RECEIVER_NOT_EXPORTED restricts the app's own actions to senders inside the app.
        ContextCompat.registerReceiver(this, stepReceiver, stepFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        Intent intent = new Intent();
        // ActivityUpdateReceiver turns this broadcast into a call to the activity's onActive.
        intent.setAction("mody.stepcounter.application.COMPLETE_SERVICE_START");
        sendBroadcast(intent);

        // Pairs with markScreenOff, markFinishScreenOff and penalizeForceStop later in this class.
        ForceStopManager.getInstance().markStart(this);

        Log.d(PedometerService.class.getName(), "onCreate end");

    }

    private BroadcastReceiver stepReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Set by the cases that end a screen-off episode; after the switch it triggers
            // markFinishScreenOff.
            boolean finish = false;
            switch(action){
                case Intent.ACTION_SCREEN_OFF:
                    // Only while the listener reports not running, a sensor check is posted to run
                    // 500 ms later. The Handler binds to the receiver's thread looper, and the
                    // check turns on sensor-check mode and re-registers the sensor.
                    if(!pedometerListener.isRunning()){
                        Runnable sensorCheck = new Runnable() {
                            @Override
                            public void run() {
                                SensorChecker.getInstance().startSensorCheck(PedometerService.this);
                                pedometerListener.setSensorCheck(true);
                                pedometerListener.reRegisterSensor();
                            }
                        };
                        Handler handler = new Handler();
                        handler.postDelayed(sensorCheck, 500);

                        ForceStopManager.getInstance().markScreenOff(PedometerService.this);
                    }
                    break;

                case "mody.stepcounter.application.CHANGE_SAVING_MODE":
                    Bundle bundle = intent.getExtras();
                    // Missing extras read as false or 0, and all six settings are applied together
                    // through setRunning.
                    boolean saving = bundle.getBoolean("SAVING_MODE");
                    boolean hardwareSensor = bundle.getBoolean("HARDWARE_MODE");
                    boolean updateHighPrioritySetting = bundle.getBoolean("HIGH_PRIORITY");
                    int sensitivity = bundle.getInt("SENSITIVITY");
                    boolean sleepMode = bundle.getBoolean("SENSOR_SLEEP");
                    boolean sleepCompensation = bundle.getBoolean("SENSOR_SLEEP_CORRECTION");
                    int maxSleepMinutes = bundle.getInt("SENSOR_SLEEP_MAX");
                    pedometerListener.setRunning(hardwareSensor, saving, sensitivity, sleepMode, sleepCompensation, maxSleepMinutes);

                    // The notification is rebuilt, or foreground is left, only when the priority
                    // flag actually changes.
                    if(highPriority != updateHighPrioritySetting){
                        highPriority = updateHighPrioritySetting;
                        updateNotification();
                    }

                    break;

                case "mody.stepcounter.application.EDIT_TODAY_WALK_COUNT":
                    // Pairs with REQUEST_DAY_WALK_COUNT below, which calls resumeCounting.
                    pedometerListener.pauseCounting();
                    break;

                case "mody.stepcounter.application.ACTION_HOUR_SERVICE":
                    // Hourly tick: when the listener is not running it gets notifyNative, and
                    // otherwise updateSteps(0, 0).
                    if(!pedometerListener.isRunning()){
                        pedometerListener.notifyNative();
                    } else {
                        pedometerListener.updateSteps(0, 0);
                    }
                    break;

                case "mody.stepcounter.application.REQUEST_DAY_WALK_COUNT":
                    pedometerListener.resumeCounting();
                    break;

                case Intent.ACTION_SCREEN_ON:
                    if(!pedometerListener.isRunning()){
                        pedometerListener.screenOn();
                        finish = true;
                    }
                    break;

                case "mody.stepcounter.application.ALARM_SLEEP_SENSOR":
                    if(!pedometerListener.isRunning()){
                        pedometerListener.endSleep();
                    }
                    break;

                case Intent.ACTION_TIME_CHANGED:
                case Intent.ACTION_TIMEZONE_CHANGED:
                    // A clock or timezone change moves wall-clock times, so the hourly alarm is
                    // re-based before the listener is told.
                    scheduleHourAlarm();
                    if(!pedometerListener.isRunning()){
                        pedometerListener.notifyNativeUpdate();
                    } else {
                        pedometerListener.updateSteps(0, 0);
                    }
                    break;

                case "mody.stepcounter.application.NOTIFY_FINISH_SENSOR_CHECK":
                    Bundle checkExtras = intent.getExtras();
                    // The listener's count for this check type goes to SensorChecker. When that
                    // reports restored, sensor-check mode is re-enabled and the sensor
                    // re-registered. finish is set either way.
                    boolean sensorCheckType = checkExtras.getBoolean("SENSOR_CHECK_TYPE");
                    int count = pedometerListener.getCheckCount(sensorCheckType);
                    boolean restored = SensorChecker.getInstance().handleSensorResult(
                            PedometerService.this, count, sensorCheckType);
                    if(restored){
                        pedometerListener.setSensorCheck(true);
                        pedometerListener.reRegisterSensor();
                    }
                    finish = true;
                    break;
            }
            if(finish){
                ForceStopManager.getInstance().markFinishScreenOff(PedometerService.this);
            }
        }
    };

    @Override
    public void onDestroy() {
        pedometerListener.startCounting();

        unregisterReceiver(stepReceiver);

        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = null;

        // Rebuilds the PendingIntent from scheduleHourAlarm, with the same action and request code
        // 3053, so the cancel matches it.
        Intent intent = new Intent("mody.stepcounter.application.ACTION_HOUR_SERVICE");
        pendingIntent = PendingIntent.getBroadcast(
                this,
                3053,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

        SensorChecker.getInstance().requestCancel();

        pedometerListener.stop();

        ForceStopManager.getInstance().penalizeForceStop(this);

        releaseWakeLock();

        if(highPriority){
            // Cleared before the call because updateNotification branches on it; false makes it
            // leave the foreground and remove the notification.
            highPriority = false;
            updateNotification();
        }

        Log.d(PedometerService.class.getName(), "onDestroy");
    }
}
