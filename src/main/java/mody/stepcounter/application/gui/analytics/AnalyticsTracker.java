/*
 * Logs usage events to Firebase Analytics through one shared instance, which init must create
 * before getInstance returns anything but null. trackMainDisplay drives the milestone events,
 * keeping counters and once-only flags in the default SharedPreferences so each milestone is sent
 * at most once per install. Milestones and "display_main" are sent only when the
 * "crash_permission" preference, written by CrashPermission's dialog, is true. The tab, theme and
 * weight events log without that check.
 */
package mody.stepcounter.application.gui.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorsaria.tau.pedometer.util.UserSettings;
import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import mody.stepcounter.application.data.StepStore;

public class AnalyticsTracker {

    private Context appContext;
    private FirebaseAnalytics analytics;
    /**
     * Volatile so a thread calling getInstance sees the instance published by the synchronized
     * init.
     */
    private static volatile AnalyticsTracker instance;

    private AnalyticsTracker(Context context) {
        // The application context is kept so that the singleton does not hold on to an activity.
        this.appContext = context.getApplicationContext();
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Each call replaces any earlier instance.
     */
    public static synchronized void init(Context context) {
        instance = new AnalyticsTracker(context);
    }

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    /**
     * Stores today's key on the first call, even without permission. It sends "next_day_open"
     * once, on the first later call that falls on a different day while permission is granted.
     */
    private void trackNextDay() {
        final SharedPreferences prefs
                = PreferenceManager.getDefaultSharedPreferences(appContext);
        if (prefs.getBoolean("firebase_next_day_send", false)) {
            return;
        }
        long today = DateUtils2.getTodayKey();
        long firstDay = prefs.getLong("firebase_next_day", 0);
        SharedPreferences.Editor editor = prefs.edit();
        if (firstDay == 0) {
            editor.putLong("firebase_next_day", today);
            editor.apply();
            return;
        }
        if (today == firstDay) {
            return;
        }
        if (!prefs.getBoolean("crash_permission", false)) {
            return;
        }
        Bundle bundle = new Bundle();
        analytics.logEvent("next_day_open", bundle);
        editor.putBoolean("firebase_next_day_send", true);
        editor.apply();
    }

    /**
     * Sends "walk_1000steps" once the store's record count is at least 1 and
     * "walk_2days_1000steps" once it is at least 2. After the second flag is set, later calls
     * return before the store is opened.
     */
    private void trackThousandSteps() {
        final SharedPreferences prefs
                = PreferenceManager.getDefaultSharedPreferences(appContext);
        if (prefs.getBoolean("firebase_1000step_2_send", false)) {
            return;
        }
        if (!prefs.getBoolean("crash_permission", false)) {
            return;
        }

        StepStore store = new StepStore(appContext);
        int count = store.countRecords();
        SharedPreferences.Editor editor = prefs.edit();

        if (!prefs.getBoolean("firebase_1000step_send", false)) {
            if (count >= 1) {
                Bundle bundle = new Bundle();
                analytics.logEvent("walk_1000steps", bundle);
                editor.putBoolean("firebase_1000step_send", true);
                editor.apply();
            }
        }
        // This check is not nested under the first flag, so a count of 2 on the first check sends
        // both events in one call.
        if (count >= 2) {
            Bundle bundle = new Bundle();
            analytics.logEvent("walk_2days_1000steps", bundle);
            editor.putBoolean("firebase_1000step_2_send", true);
            editor.apply();
        }
    }

    public void trackWeightChange() {
        Bundle bundle = new Bundle();
        analytics.logEvent("change_weight", bundle);
    }

    public void trackTabChange(final int tab) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab", tab);
        analytics.logEvent("change_tab", bundle);
    }

    public void trackMainDisplay() {
        final SharedPreferences prefs
                = PreferenceManager.getDefaultSharedPreferences(appContext);
        boolean permission = prefs.getBoolean("crash_permission", false);
        // The counter rises on every display, with or without permission, so the count sent later
        // includes displays made before consent.
        int count = prefs.getInt("firebase_main_count", 0) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("firebase_main_count", count);
        editor.apply();
        // This runs before the permission check so the first-day key is stored regardless of
        // consent.
        trackNextDay();
        if (!permission) {
            return;
        }
        trackThousandSteps();

        final int index = UserSettings.getInstance(appContext).getTheme();
        Bundle bundle = new Bundle();
        bundle.putInt("theme", index);
        bundle.putInt("count", count);
        analytics.logEvent("display_main", bundle);

        // Example: a stored count of 9 becomes 10 and sends "display_main_10"; the flag then
        // blocks it on the eleventh and later displays.
        if (!prefs.getBoolean("firebase_main_count10_send", false)) {
            if (count >= 10) {
                Bundle bundle10 = new Bundle();
                analytics.logEvent("display_main_10", bundle10);
                editor.putBoolean("firebase_main_count10_send", true);
                editor.apply();
            }
        }
    }

    public void trackThemeChange(final int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("theme", index);
        analytics.logEvent("change_theme", bundle);
    }
}
