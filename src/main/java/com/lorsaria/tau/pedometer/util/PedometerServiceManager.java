/*
 * Keeps one process-wide manager that starts or stops the pedometer service and tracks whether it
 * believes the service is running. The flag is first read from the system's list of running
 * services when the instance is built. After that, only start and stop change it, and both also
 * write it under "is_start" in the "service_state" preferences. Start and stop are synchronized on
 * the instance and do nothing when the flag already matches the request.
 */
package com.lorsaria.tau.pedometer.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import mody.stepcounter.application.service.PedometerService;

public class PedometerServiceManager {
    /**
     * Double-checked locking with a volatile field, so other threads see a fully built instance;
     * once it exists, the context passed to later calls is not used.
     */
    private static volatile PedometerServiceManager instance=null;
    private boolean serviceRunning;

    private PedometerServiceManager(Context context) {
        serviceRunning = PedometerUtils.isPedometerServiceRunning(context);
    }

    public static PedometerServiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PedometerServiceManager.class) {
                if (instance == null) {
                    instance = new PedometerServiceManager(context);
                }
            }
        }
        return instance;
    }

    /* サービスの実行・停止の状態を保存 */
    private void saveServiceState(Context context, boolean isStart) {
        serviceRunning = isStart;
        SharedPreferences.Editor editor = context.getSharedPreferences("service_state", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_start", isStart);
        editor.apply();
    }

    /* サービスを停止 */
    public synchronized void stopPedometerService(Context context) {
        Log.d(getClass().getName(),"stopService "+ serviceRunning);
        // The flag, not the system's list, decides whether a stop is sent, so a service that is
        // running while the flag is false is left alone.
        if (serviceRunning){
            context.stopService(new Intent(context, PedometerService.class));
            saveServiceState(context, false);
        }
    }

    /* サービスを開始 */
    public synchronized void startPedometerService(Context context, boolean isStartFromAlarm) {
        Log.d(getClass().getName(),"startService "+ serviceRunning);
        if (!serviceRunning){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            // Written before the service starts; SensorChecker.isStartedFromAlarm reads this key
            // later.
            editor.putBoolean("is_start_from_alarm", isStartFromAlarm);
            editor.apply();
            Intent serviceIntent = new Intent(context, PedometerService.class);
            // The system list is checked again so a service that is already running is not started
            // twice; the flag is set to true either way.
            if (!PedometerUtils.isPedometerServiceRunning(context)) {
                // From Android O on, the service has to be started with startForegroundService and
                // must then promote itself to the foreground in time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            }
            saveServiceState(context, true);
        }
    }

    public synchronized boolean isServiceRunning() {
        return serviceRunning;
    }
}
