/*
 * Prompts the user to rate the app after enough days with at least 1000 steps. Qualifying dates
 * are counted in SharedPreferences, and prompting stops for good once the user picks rate it or no
 * thanks.
 */
package mody.stepcounter.application.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import mody.stepcounter.application.R;

public class RateDialog {

    /**
     * Each distinct date with at least 1000 steps is counted. The first seven only raise the
     * count, and the eighth shows the dialog and restarts the count. Prompts stop only after "rate
     * it" or "no thanks". Returns true when the dialog was shown.
     */
    public static boolean maybeShowRateDialog(final Context context, final long date,
            final long stepsToday) {

        // Days below 1000 steps neither count nor reset anything.
        if (stepsToday < 1000) {
            return false;
        }
        SharedPreferences prefs
                = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean("finish_rate", false)) {
            return false;
        }
        long lastDate = prefs.getLong("last_date_rate", 0);
        // Only the most recent counted date is stored, so repeated calls on the same date count
        // once.
        if (lastDate == date) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();

        long count = prefs.getLong("disp_count_rate", 0);
        // Example: with 7 already counted, the next new qualifying date skips this branch and
        // shows the dialog.
        if (count < 7) {
            editor.putLong("last_date_rate", date);
            editor.putLong("disp_count_rate", count + 1);
            editor.apply();
            return false;
        }

        // Clearing last_date_rate means a further call on the same date counts as the first day of
        // the next cycle.
        editor.putLong("last_date_rate", 0);
        editor.putLong("disp_count_rate", 0);
        editor.apply();

        showRateDialog(context);
        return true;
    }

    /**
     * Sets the flag that maybeShowRateDialog checks before doing any counting.
     */
    private static void markRateFinished(final Context context) {
        SharedPreferences prefs
                = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("finish_rate", true);
        editor.apply();
    }

    private static void showRateDialog(final Context context) {

        final AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AppDialogTheme);
        dialog.setTitle(R.string.recommend_rate_title)
                .setMessage(R.string.recommend_rate_msg)
                .setPositiveButton(R.string.rate_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is set before the store is opened, so prompts stop even if the
                        // launch fails.
                        markRateFinished(context);
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id=mody.stepcounter.application"));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Log.e(getClass().getName(), "Exception", e);
                        }
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.remind_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Remind later stores nothing, so the count that was reset before the
                        // dialog appeared starts a new cycle.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        markRateFinished(context);
                        dialog.dismiss();
                    }
                }).show();
    }
}
