/*
 * Runs timed sensor checks that, after waiting, broadcast a finish intent, then acts on the result
 * count that is reported back. The daily check goes from shouldCheckSensor to scheduleSensorCheck
 * and broadcasts with type false after 5 s. The restartable check is started by startSensorCheck,
 * and repeated calls while it waits extend the wait; it broadcasts with type true.
 * handleSensorResult clears the matching flag, stores the daily outcome in preferences, or
 * restarts the restartable check after low results. requestCancel sets flags that the waiting
 * threads read only after each sleep.
 */
package com.lorsaria.tau.pedometer.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import mody.stepcounter.application.R;

/**
 * Runs two kinds of check. One is a once-a-day check with restartableCheck false. The other is
 * a restartable check with restartableCheck true, retried after low results.
 */
public class SensorChecker {
    protected static volatile SensorChecker instance = null;
    private boolean cancelRequested = false;
    private boolean finishRequested = false;
    private boolean sensorCheckRunning = false;
    private boolean sensorCheckPending = false;
    private int errorCount;
    /**
     * lastTickTime and pendingDelay are read and written only while holding the
     * SensorChecker.class lock.
     */
    private long lastTickTime;
    private long pendingDelay;

    protected SensorChecker() {
    }

    // スレッドセーフなシングルトンの実装
    public static SensorChecker getInstance() {
        if (instance == null) {
            synchronized (SensorChecker.class) {
                if (instance == null) {
                    instance = new SensorChecker();
                }
            }
        }
        return instance;
    }

    public static boolean showSensorErrorIfNeeded(final Context context, long stepsToday) {
        // Only shown when no steps were counted today and the stored error flag is set.
        if (stepsToday > 0) return false;
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("error_sensor_check", false))
            return false;
        // Pressing OK clears the stored flag, so the dialog does not appear again until a later
        // daily check sets it.
        new AlertDialog.Builder(context)
                .setMessage(R.string.notWorkSensor)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("error_sensor_check", false);
                        editor.apply();
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
        return true;
    }


    private void scheduleSensorCheck(final Context context) {
        sensorCheckRunning = true;
        cancelRequested = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cancellation is checked only after the sleep, so a cancel still lets the
                    // full 5 s pass; an interrupt clears the flag without broadcasting.
                    Thread.sleep(5000);
                } catch (Exception ex) {
                    sensorCheckRunning = false;
                    return;
                }
                if (cancelRequested) {
                    sensorCheckRunning = false;
                    cancelRequested = false;
                    return;
                }
                // sensorCheckRunning stays true until handleSensorResult is called with
                // restartableCheck false.
                sendSensorCheckResult(context, false);
            }
        }).start();
    }

    public void startSensorCheck(final Context context) {
        long tickTime = System.currentTimeMillis();
        synchronized (SensorChecker.class) {
            // A call made while a check is waiting extends the wait instead of starting a second
            // thread, adding the time since the previous call, capped at 5000 ms.
            if (sensorCheckPending) {
                long intervalMillSecond = tickTime - lastTickTime;
                if (intervalMillSecond <= 5000) {
                    pendingDelay += intervalMillSecond;
                } else {
                    pendingDelay += 5000;
                }
                lastTickTime = tickTime;
                return;
            }
            lastTickTime = tickTime;
            pendingDelay = 5000;
            sensorCheckPending = true;
            finishRequested = false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps whatever delay has built up and resets it to zero, stopping
                // when nothing was added during a sleep; calls at 0 and 1200 ms mean sleeps of
                // 5000 then 1200, so the broadcast comes 5 s after the last call.
                while (true) {
                    try {
                        long sleepMillSecond = 0;
                        synchronized (SensorChecker.class) {
                            if (pendingDelay <= 0) break;
                            sleepMillSecond = pendingDelay;
                            pendingDelay = 0;
                        }
                        Thread.sleep(sleepMillSecond);
                    } catch (Exception ex) {
                        sensorCheckPending = false;
                        return;
                    }
                    if (finishRequested) {
                        sensorCheckPending = false;
                        finishRequested = false;
                        return;
                    }
                }
                // sensorCheckPending stays true until handleSensorResult clears it, so calls made
                // before then only extend a wait that is already over.
                sendSensorCheckResult(context, true);
            }
        }).start();
    }

    public void requestCancel() {
        // Only sets flags; the threads act on them after their current sleep ends.
        if (sensorCheckRunning) cancelRequested = true;
        if (sensorCheckPending) finishRequested = true;
    }

    // センサーチェックの完了をブロードキャストで通知
    protected void sendSensorCheckResult(Context context, boolean restartableCheck) {
        Intent intent = new Intent();
        // The receiver gets this value back as the check type and passes it as restartableCheck to
        // handleSensorResult.
        intent.putExtra("SENSOR_CHECK_TYPE", restartableCheck);
        intent.setAction("mody.stepcounter.application.NOTIFY_FINISH_SENSOR_CHECK");
        context.getApplicationContext().sendBroadcast(intent);
    }

    public boolean isStartedFromAlarm(final Context context) {
        // True only if the service was last started from an alarm and the screen is currently off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_start_from_alarm", false) && !((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
    }

    public boolean handleSensorResult(Context context, int result, boolean restartableCheck) {
        boolean showError = false;
        // A negative result ends the check and records nothing; for the restartable check it also
        // resets the error count.
        if (result < 0) {
            if (!restartableCheck) {
                sensorCheckRunning = false;
            } else {
                sensorCheckPending = false;
                errorCount = 0;
            }
            return false;
        }
        // Results below 15 count as errors.
        if (result < 15) showError = true;
        if (!restartableCheck) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            // Storing today's key stops shouldCheckSensor from running the daily check again
            // today.
            editor.putLong("last_date_check_acc", DateUtils2.getTodayKey());
            editor.putBoolean("error_sensor_check", showError);
            editor.apply();
            sensorCheckRunning = false;
        } else {
            sensorCheckPending = false;
            if (showError) {
                // Up to five low results in a row restart the check; a sixth (errorCount 6)
                // returns false, and later low results keep returning false until a good result or
                // restartSensorCheck resets the count.
                errorCount++;
                if (errorCount <= 5) {
                    startSensorCheck(context);
                    return true;
                }
            } else {
                errorCount = 0;
            }
        }
        return false;
    }

    public boolean shouldCheckSensor(final Context context, long walkCount) {
        if (sensorCheckRunning) return false;
        long todayKey = DateUtils2.getTodayKey();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long lastCheckDateKey = preferences.getLong("last_date_check_acc", 0);
        // At most once per day key, and only when walkCount is not positive.
        if (lastCheckDateKey == todayKey) return false;
        if (walkCount > 0) return false;
        // Returns true only when a daily check has just been scheduled.
        scheduleSensorCheck(context);
        return true;
    }

    public void restartSensorCheck(Context context) {
        // Resetting the count gives the retry loop five more restarts.
        errorCount = 0;
        startSensorCheck(context);
    }

}
