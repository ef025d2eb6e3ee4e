/*
 * Shows a one-time feedback dialog once the day's step count reaches 100. A single touch listener
 * on the layout maps where a touch is released to one of five rows below the title. The top row
 * opens the app's store page, the second only closes the dialog, and any lower row opens the FAQ
 * dialog.
 */
package mody.stepcounter.application.gui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import mody.stepcounter.application.R;
import mody.stepcounter.application.gui.preference.FAQDialogPreference;

public class EvaluationDialog {

    private static void showEvaluationDialog(final Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.evaluation_dialog);
        dialog.show();
        final RelativeLayout layout = dialog.findViewById(R.id.rlEvaluation);
        layout.setClickable(true);
        layout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Consuming the down event makes the view receive the matching up event.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int height = dialog.findViewById(R.id.rlEvaluation).getHeight();
                    float density = context.getResources().getDisplayMetrics().density;
                    int titleGapDp = 16;
                    // Rows start below the title plus a 16 dp gap, converted to pixels.
                    final int topMargin = dialog.findViewById(R.id.tvEvaluationTitle).getHeight() + (int) (density * titleGapDp);
                    float y = event.getY() - topMargin;
                    final int inner = height - topMargin;
                    // A release on the title area leaves the dialog open.
                    if (y >= 0) {
                        // the area below the title is split into five equal rows
                        final int index = (int) (y / (inner / 5));
                        switch (index) {
                            case 0:
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("market://details?id=mody.stepcounter.application"));
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    Log.e(getClass().getName(), "Exception", e);
                                }
                                break;
                            case 1:
                                break;
                            default:
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                FAQDialogPreference.buildFaqDialog(context, builder, false);
                                builder.show();
                                break;
                        }
                        dialog.dismiss();
                    }
                }
                // Returning false after the up event leaves any further handling to the view.
                return false;
            }
        });
    }

    public static boolean maybeShowEvaluation(final Context context, final long stepsToday) {

        // Days below 100 steps neither show the dialog nor set the flag.
        if (stepsToday < 100) {
            return false;
        }
        SharedPreferences prefs
                = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean("finish_evaluation", false)) {
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();
        // The flag is set before the dialog is shown, so it appears only once, even if it is
        // closed without a choice.
        editor.putBoolean("finish_evaluation", true);
        editor.apply();

        showEvaluationDialog(context);

        return true;
    }
}
