/*
 * Keeps a penalty count in default shared preferences that rises when the service is found stopped
 * although its saved state says it was started, and shows a warning once the count reaches 12. The
 * mark methods store timestamps for start, screen-off and finished screen-off. checkForceStop
 * reads the two screen-off marks, adds 2 or 5 to the count and clears them, so each screen-off is
 * scored once. The penalize and decay methods lower the count, but only after more than an hour
 * has passed since the last markStart.
 */
package com.lorsaria.tau.pedometer.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.format.DateUtils;

import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import mody.stepcounter.application.R;

public class ForceStopManager {

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ForceStopManager instance;

    private ForceStopManager() {
    }

    public static ForceStopManager getInstance() {
        if (instance == null) {
            // The monitor taken is SensorChecker.class, so this lazy setup shares its lock with
            // any other code that synchronizes on that class.
            synchronized (SensorChecker.class) {
                if (instance == null)
                    instance = new ForceStopManager();
            }
        }
        return instance;
    }

    private void adjustForceStopCount(Context context, int amount) {
        long now = DateUtils2.getCurrentTimeMillis();
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // With no saved start, last defaults to now, diff is 0 and nothing changes. Example: start
        // saved 90 minutes ago, count 7 and amount 10 give -3, clamped to 0.
        long last = pref.getLong("force_stop_start", now);
        long diff = now - last;
        if (diff > DateUtils.HOUR_IN_MILLIS) {
            int count = pref.getInt("force_stop_count", 0) - amount;
            if (count < 0)
                count = 0;
            // Skips the write when the result equals the stored value, for example when the count
            // is already 0.
            final int curr = pref.getInt("force_stop_count", 0);
            if (curr == count)
                return;
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("force_stop_count", count);
            editor.apply();
        }
    }

    // 起動規制
    public static boolean checkForceStop(final Context context) {
        // A running service means nothing was stopped, so there is no penalty and no dialog.
        if (PedometerServiceManager.getInstance(context).isServiceRunning()) return false;
        SharedPreferences countPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences servicePref = context.getSharedPreferences("service_state", Context.MODE_PRIVATE);
        // The start flag lives in the separate service_state file, not in the default preferences.
        if (!servicePref.getBoolean("is_start", false)) return false;
        long screenOffTime = countPref.getLong("force_stop_screen_off", 0L);
        // 0 means no screen-off was marked since the last check, so there is nothing to score.
        if (screenOffTime == 0)
            return false;
        int penalty = 2;
        // A screen-off later than the last finished screen-off, or with none finished yet (stored
        // 0), costs 5 instead of 2.
        if (screenOffTime > countPref.getLong("force_stop_finish_screen_off", 0L)) {
            penalty = 5;
        }
        int count = countPref.getInt("force_stop_count", 0) + penalty;
        SharedPreferences.Editor editor = countPref.edit();
        // Both marks go back to 0 so the same screen-off is not counted again on the next call.
        editor.putLong("force_stop_screen_off", 0L);
        editor.putLong("force_stop_finish_screen_off", 0L);
        editor.putInt("force_stop_count", count);
        editor.apply();
        // Example: count 9 plus a penalty of 5 gives 14, which reaches 12 and shows the dialog.
        if (count >= 12) {
            String message = context.getString(R.string.workSavingKiller);
            // The count is reset to 0 only when OK is tapped; if the dialog is dismissed another
            // way, the count stays at 12 or more and the next penalized check warns again.
            new AlertDialog.Builder(context).setMessage(Html.fromHtml(message)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("force_stop_count", 0);
                    editor.apply();
                    dialog.dismiss();
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).show();
            // true tells the caller that the warning was shown.
            return true;
        }
        return false;
    }

    public void markFinishScreenOff(Context context) {
        long now = DateUtils2.getCurrentTimeMillis();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // Once this is later than the screen-off mark, the next penalty drops from 5 to 2.
        editor.putLong("force_stop_finish_screen_off", now);
        editor.apply();
    }

    public void markScreenOff(Context context) {
        long now = DateUtils2.getCurrentTimeMillis();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // A non-zero value here is what lets checkForceStop score a penalty.
        editor.putLong("force_stop_screen_off", now);
        editor.apply();
    }

    public void markStart(Context context) {
        long now = DateUtils2.getCurrentTimeMillis();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // Opens the one-hour wait that adjustForceStopCount needs before any decrease.
        editor.putLong("force_stop_start", now);
        editor.apply();
    }

    // 強制終了減算(10)
    public void penalizeForceStop(Context context) {
        // Subtracts 10, clamped at 0, once the hour since markStart has passed.
        adjustForceStopCount(context, 10);
    }

    // 経過時間で強制終了減算(1)
    public void decayForceStop(Context context) {
        // Subtracts 1 under the same one-hour rule.
        adjustForceStopCount(context, 1);
    }
}
