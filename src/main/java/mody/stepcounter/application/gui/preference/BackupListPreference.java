/*
 * Shows a list of choices and, when the dialog closes positively, passes a number derived from the
 * chosen entry's index to SettingActivity.startSignIn.
 */
package mody.stepcounter.application.gui.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import mody.stepcounter.application.SettingActivity;

public class BackupListPreference extends ListPreference {

    private SettingActivity settingActivity;

    public BackupListPreference(Context context, AttributeSet attr) {
        super(context, attr);
        // The context must be a SettingActivity; any other context makes this cast throw.
        settingActivity = (SettingActivity) context;
    }

    @Override
    public int findIndexOfValue(String value) {
        return -1;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // The real lookup from ListPreference. Index 0 becomes 1 and index 1 becomes 2; any
            // other index, including -1, is passed on unchanged.
            int index = super.findIndexOfValue(getValue());
            if (index == 0) {
                index = 1;
            } else if (index == 1) {
                index = 2;
            }
            settingActivity.startSignIn(index);
        }
    }
}
