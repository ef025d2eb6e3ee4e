/*
 * Lets the user edit two optional alarm times, one for auto start and one for auto stop, each with
 * a checkbox and a row showing the time. onPrepareDialogBuilder loads both times and flags from
 * the default SharedPreferences into fields and binds the views. Checking a box, or clicking its
 * row while the box is checked, opens a 24-hour TimePickerDialog. pickingStart decides whether
 * updateTime writes the start or the stop pair, and cancelling the picker restores the values it
 * opened with. Only a positive close writes the times and flags back and calls
 * AlarmReceiver.scheduleAlarms.
 */
package mody.stepcounter.application.gui.preference;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import java.text.SimpleDateFormat;

import mody.stepcounter.application.R;
import mody.stepcounter.application.service.AlarmReceiver;

public class AlarmDialogPreference extends DialogPreference implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    // Layout
    private LinearLayout layoutStartTime;
    private LinearLayout layoutStopTime;
    private CheckBox checkStart;
    private CheckBox checkStop;
    private TextView textStart;
    private TextView textStop;

    // State
    private int startHour, startMinute;
    private int stopHour, stopMinute;

    // Previous state
    private int pickerHour, pickerMinute;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Set by showTimePicker before each picker opens, and read by updateTime to choose the start
     * or the stop fields.
     */
    private boolean pickingStart = false;

    public AlarmDialogPreference(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public AlarmDialogPreference(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * Stores the pair and shows it formatted, which fills the text again after a checkbox cleared
     * it.
     */
    private void updateTime(int h, int m) {
        if (pickingStart) {
            startHour = h;
            startMinute = m;
            textStart.setText(formatTime(h, m));
        } else {
            stopHour = h;
            stopMinute = m;
            textStop.setText(formatTime(h, m));
        }
    }

    /**
     * Saves the target and the starting values in fields so the cancel and negative-button
     * handlers can restore them.
     */
    private void showTimePicker(boolean picking, int h, int m) {
        pickingStart = picking;
        pickerHour = h;
        pickerMinute = m;
        final TimePickerDialog dialog = new TimePickerDialog(getContext(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int h, int m) {
                        updateTime(h, m);
                    }
                },
                h, m, true);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // Cancelling writes the old values back. If the picker was opened by checking the box, the
        // text had been cleared, so this shows the old time again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                updateTime(pickerHour, pickerMinute);
            }
        });

        // getButton returns the button only after show() has created the dialog, so the
        // negative-button override has to come after this call.
        dialog.show();

        Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateTime(pickerHour, pickerMinute);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Formats with the 24-hour HH:mm pattern, the same form that onPrepareDialogBuilder reads back
     * through AlarmReceiver.parseTime.
     */
    private String formatTime(int hour, int minute) {
        return timeFormat.format(DateUtils2.buildTimeDate(hour, minute));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean picking;
        int h, m;
        switch (buttonView.getId()) {
            case R.id.rbStartAlarmTime:
                picking = true;
                if (isChecked) {
                    h = startHour;
                    m = startMinute;
                } else {
                    textStart.setText("");
                    return;
                }
                break;
            case R.id.rbStopAlarmTime:
                picking = false;
                if (isChecked) {
                    h = stopHour;
                    m = stopMinute;
                } else {
                    textStop.setText("");
                    return;
                }
                break;
            default:
                return;
        }
        showTimePicker(picking, h, m);
    }

    @Override
    public void onClick(View v) {
        boolean picking;
        int h, m;
        switch (v.getId()) {
            case R.id.llStartAlarmTime:
                if (checkStart.isChecked()) {
                    picking = true;
                    h = startHour;
                    m = startMinute;
                } else {
                    return;
                }
                break;
            case R.id.llStopAlarmTime:
                if (checkStop.isChecked()) {
                    picking = false;
                    h = stopHour;
                    m = stopMinute;
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        showTimePicker(picking, h, m);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // On a negative close the edits are dropped and the saved values stay as they were.
        if (!positiveResult) return;

        // Both times are saved even when their box is unchecked, so a time is kept for the next
        // time that alarm is enabled.
        String start = formatTime(startHour, startMinute);
        String stop = formatTime(stopHour, stopMinute);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.putString("auto_start_time", start);
        editor.putString("auto_stop_time", stop);
        editor.putBoolean("auto_start", checkStart.isChecked());
        editor.putBoolean("auto_stop", checkStop.isChecked());
        editor.apply();
        AlarmReceiver.scheduleAlarms(getContext().getApplicationContext());
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The layout is inflated and the views bound every time the dialog is built, so the fields
        // always point to the views now on screen.
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = li.inflate(R.layout.alarm_dialog, null);

        builder.setView(layout);

        layoutStartTime = (LinearLayout) layout.findViewById(R.id.llStartAlarmTime);
        layoutStopTime = (LinearLayout) layout.findViewById(R.id.llStopAlarmTime);
        checkStart = (CheckBox) layout.findViewById(R.id.rbStartAlarmTime);
        checkStop = (CheckBox) layout.findViewById(R.id.rbStopAlarmTime);
        textStart = (TextView) layout.findViewById(R.id.tvStartAlarmTime);
        textStop = (TextView) layout.findViewById(R.id.tvStopAlarmTime);

        textStart.setTextColor(checkStart.getTextColors().getDefaultColor());
        textStop.setTextColor(checkStop.getTextColors().getDefaultColor());

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        // If nothing has been saved yet, the times default to 07:00 and 22:00 and both alarms are
        // off.
        String start = settings.getString("auto_start_time", "07:00");
        String stop = settings.getString("auto_stop_time", "22:00");
        boolean startEnabled = settings.getBoolean("auto_start", false);
        boolean stopEnabled = settings.getBoolean("auto_stop", false);

        // parseTime's result is read as [hour, minute].
        int[] result = AlarmReceiver.parseTime(start);
        startHour = result[0];
        startMinute = result[1];

        result = AlarmReceiver.parseTime(stop);
        stopHour = result[0];
        stopMinute = result[1];

        if (startEnabled) {
            textStart.setText(start);
        } else {
            textStart.setText("");
        }

        if (stopEnabled) {
            textStop.setText(stop);
        } else {
            textStop.setText("");
        }

        // These are set before the listeners are attached at 425–426, so restoring the saved state
        // does not open a picker.
        checkStart.setChecked(startEnabled);
        checkStop.setChecked(stopEnabled);

        layoutStartTime.setOnClickListener(this);
        layoutStopTime.setOnClickListener(this);
        checkStart.setOnCheckedChangeListener(this);
        checkStop.setOnCheckedChangeListener(this);

        super.onPrepareDialogBuilder(builder);
    }
}
