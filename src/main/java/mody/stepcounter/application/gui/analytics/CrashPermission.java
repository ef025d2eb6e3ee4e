/*
 * Ties crash reporting and analytics collection to a stored user choice. markCrashRequested sets a
 * request flag. requestCrashPermissionIfNeeded then shows the consent dialog at most once. Either
 * button stores "crash_permission" and calls initCrashReporting, which starts Crashlytics and
 * enables analytics collection only when that value is true. AnalyticsTracker reads the same key
 * to decide whether its milestone events are logged.
 */
package mody.stepcounter.application.gui.analytics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import mody.stepcounter.application.R;

public class CrashPermission {

    // returns true if the dialog was displayed
    public static boolean requestCrashPermissionIfNeeded(Context context) {
        final SharedPreferences prefs
                = PreferenceManager.getDefaultSharedPreferences(context);
        // This is checked first, so once the dialog has been offered this returns false even
        // though the request flag stays set.
        if (prefs.getBoolean("crash_request_permission", false)) {
            return false;
        }
        // Nothing is shown until markCrashRequested has stored the request flag.
        if (!prefs.getBoolean("crash_request", false)) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The flag is stored before the dialog is shown, so a dialog closed without pressing
        // either button is not offered again through this method.
        editor.putBoolean("crash_request_permission", true);
        editor.apply();

        showCrashPermissionDialog(context);
        return true;
    }

    public static void showCrashPermissionDialog(final Context context) {

        final AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AppDialogTheme);
        dialog.setMessage(R.string.crash_permission)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final SharedPreferences prefs
                                = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = prefs.edit();
                        // Collection starts right after the choice, without waiting for the next
                        // launch.
                        editor.putBoolean("crash_permission", true);
                        editor.apply();

                        dialog.dismiss();
                        CrashPermission.initCrashReporting(context);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final SharedPreferences prefs
                                = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = prefs.edit();
                        // This overwrites any earlier yes, so the initCrashReporting call below
                        // turns analytics collection off.
                        editor.putBoolean("crash_permission", false);
                        editor.apply();
                        dialog.dismiss();
                        CrashPermission.initCrashReporting(context);
                    }
                }).show();
    }

    /**
     * An unset choice reads as false, so until the user agrees, analytics collection is switched
     * off and Crashlytics is not started.
     */
    public static void initCrashReporting(final Context context) {
        final SharedPreferences prefs
                = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean("crash_permission", false)) {
            Fabric.with(context, new Crashlytics());
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
        } else {
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(false);
        }
    }

    /**
     * Sets the flag that requestCrashPermissionIfNeeded requires before it shows the dialog.
     */
    public static void markCrashRequested(final Context context) {
        final SharedPreferences prefs
                = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("crash_request", true);
        editor.apply();
    }
}
