/*
 * Handles the app being updated (ACTION_MY_PACKAGE_REPLACED). It runs a one-time migration of
 * old-format data and settings, restarts the pedometer service if it was saved as started, and
 * reschedules the auto-start and auto-stop alarms, all under a wake lock held for up to 3 seconds.
 * restartIfRunning is static and BootReceiver reuses it after boot. Exceptions are logged, and the
 * wake lock is released after the try.
 */
package mody.stepcounter.application.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lorsaria.tau.pedometer.util.PedometerServiceManager;
import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import java.util.Calendar;

import mody.stepcounter.application.data.StepStore;
import mody.stepcounter.application.data.StepSummaryStore;
import mody.stepcounter.application.model.CumulativePoint;

public class RestartServiceReceiver extends BroadcastReceiver
{
    private PowerManager.WakeLock wakeLock;

    private void createWakeLock(Context context){
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mody.stepcounter.application:restart");
    }

    /**
     * The service is started only when "is_start" was saved as true, and the default is false.
     */
    public static void restartIfRunning(Context context){
        // Start state lives in a separate private "service_state" preferences file, not in the
        // default preferences that the settings use.
        SharedPreferences prefs = context.getSharedPreferences("service_state", Context.MODE_PRIVATE);
        boolean isStart = prefs.getBoolean("is_start", false);

        if(!isStart){
            Log.d("RestartServiceReceiver", "stop state");
            return;
        }

        PedometerServiceManager manager = PedometerServiceManager.getInstance(context.getApplicationContext());
        manager.startPedometerService(context, true);
    }

    // One-time migration of data and settings from the old format
    public void migrateSettings(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The complete_v33 marker is written at the end whether or not migration ran or succeeded,
        // so this body runs at most once per install.
        boolean complete = preferences.contains("complete_v33");
        if(complete){
            return;
        }

        boolean newFormat = preferences.contains("distance_unit");
        boolean oldFormat = preferences.contains("is_kg");
        // Migrates only when the old is_kg key exists and the newer distance_unit key does not.
        if(!newFormat && oldFormat){
            try{
                StepSummaryStore store = new StepSummaryStore(context);
                long time = store.getMinTime();
                CumulativePoint[] points = store.getHourlyEntries();
                long sum = 0;
                // The steps of every hourly entry are summed only to decide whether there is
                // anything to copy; an empty or all-zero store saves nothing.
                for(CumulativePoint point : points){
                    sum += point.steps;
                }

                if(sum > 0){
                    StepStore stepStore = new StepStore(context);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(time);
                    // All points are saved under the single day of the store's earliest time.
                    // Calendar.MONTH is zero-based, so January gives 0 + 1 = 1.
                    long key = DateUtils2.encodeDateKey(
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DAY_OF_MONTH));
                    boolean save = stepStore.saveDay(key, points);
                    if(!save){
                        Log.e(getClass().getName(), "invalid num");
                    }
                }

                SharedPreferences.Editor editor = preferences.edit();
                int metric = 2;
                int oldPrefMetric = 0;
                // An old is_meter value of "0", or an absent key through its "0" default, maps to
                // unit 1, and any other value maps to 2. The result is stored as a string.
                if(preferences.getString
                        ("is_meter", "0").equals(String.valueOf(oldPrefMetric))){
                    metric = 1;
                }
                editor.putString("distance_unit", String.valueOf(metric));
                editor.apply();

            }catch(Exception e){
                Log.e(RestartServiceReceiver.class.getName(), "Exception", e);
            }
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("complete_v33", true);
        editor.apply();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        createWakeLock(context);
        wakeLock.acquire(3*1000);

        try{
            String action = intent.getAction();
            if(Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)){

                Log.d(getClass().getName(), "receive update");

                // Migration runs before the restart, so the restarted service reads migrated
                // settings.
                migrateSettings(context);
                restartIfRunning(context);
                AlarmReceiver.scheduleAlarms(context.getApplicationContext());
            }

        }catch(Exception e) {
            Log.e(RestartServiceReceiver.class.getName(), "Exception", e);
        }

        wakeLock.release();
    }
}
