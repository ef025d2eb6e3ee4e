/*
 * Lets the user pick a day and then edit its 24 hourly step counts, writing changes back to the
 * step store. OK on the date picker encodes the chosen date, loads the stored hourly entries into
 * hourlyStats and stepValues, and opens a second dialog with 12 rows of two fields. That dialog's
 * OK reads the fields back, compares them with hourlyStats, recomputes elapsed time for edited
 * hours, then saves or deletes the day and notifies the activity. setTotals must run before OK so
 * that today's key and running totals are known; for today, hours after the current one are
 * locked.
 */
package mody.stepcounter.application.gui.edit;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorsaria.tau.pedometer.util.StepCalculator;
import com.lorsaria.tau.pedometer.util.PedometerUtils;
import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import java.util.ArrayList;

import mody.stepcounter.application.MainActivity;
import mody.stepcounter.application.R;
import mody.stepcounter.application.model.CumulativePoint;
import mody.stepcounter.application.data.StepStore;

/**
 * Dialog for editing step values
 */
public class StepEditDialog extends DatePickerDialog implements DialogInterface.OnClickListener {

	/**
	 * Twelve rows of two fields cover the 24 hours; createStepsView, readSteps and fillSteps all
	 * rely on this.
	 */
	private static int rowCount = 12;

	private MainActivity activity;
	private ScrollView stepsScrollView;
	/**
	 * Holds 24 values indexed by hour, where -1 marks hours after the current hour today, which
	 * are shown disabled. It is replaced by the read-back field values when the edit dialog's OK
	 * is pressed.
	 */
	private ArrayList<Integer> stepValues;
	private int year;
	/**
	 * Kept 1-based (January is 1), unlike the DatePicker's 0-based month; the constructor and
	 * onDateChanged convert between the two.
	 */
	private int month;
	private int day;
	private long selectedDate;
	/**
	 * Stored entries loaded by loadSteps: the baseline that saveSteps compares against and the
	 * source of values for disabled fields in readSteps.
	 */
	private CumulativePoint[] hourlyStats;
	private long totalSteps;
	private long totalElapsedMillis;
	/**
	 * Date key that selects the today handling in loadSteps and saveSteps; only setTotals sets it.
	 */
	private long todayKey;

	public StepEditDialog(MainActivity activity, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		// The picker wants a 0-based month, so 1 is subtracted; this.month keeps the 1-based
		// value.
		super(activity, callBack, year, monthOfYear - 1, dayOfMonth);
		this.activity = activity;
		this.year = year;
		this.month = monthOfYear;
		this.day = dayOfMonth;

		@SuppressWarnings("deprecation")
		String ok = activity.getResources().getString(android.R.string.ok);
		@SuppressWarnings("deprecation")
		String cancel = activity.getResources().getString(android.R.string.cancel);

		setButton(BUTTON_POSITIVE, ok, this);
		setButton(BUTTON_NEGATIVE, cancel, this);

	}

	private View createTitleView() {
		String text = formatTitleDate();

		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.title_edit, null);

		TextView tvTitle = (TextView) view.findViewById(R.id.tvEditDialogTitle);
		tvTitle.setText(text);

		ImageButton ibMore = (ImageButton) view.findViewById(R.id.ibEditDialogMore);
		ibMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupMenu(v);
			}
		});

		return view;
	}

	private ScrollView createStepsView(ArrayList<Integer> steps) {
		ScrollView scrollView = new ScrollView(activity);
		LinearLayout linear = new LinearLayout(activity);
		linear.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(linear);

		LayoutInflater inflater = LayoutInflater.from(activity);
		View stepLayout;
		TextView tvHour1;
		TextView tvHour2;
		EditText etSteps1;
		EditText etSteps2;
		int hour1;
		int hour2;
		int value1;
		int value2;

		for (int i = 0; i < rowCount; ++i) {
			stepLayout = inflater.inflate(R.layout.list_edit, null);

			tvHour1 = (TextView) stepLayout.findViewById(R.id.tvEditHour1);
			tvHour2 = (TextView) stepLayout.findViewById(R.id.tvEditHour2);

			// Row i holds hours 2i and 2i+1 but labels them by their end hour: row 0 shows "1" and
			// "2", and row 11 shows "23" and "24".
			hour1 = 2 * i;
			hour2 = hour1 + 1;

			tvHour1.setText(String.valueOf(hour2));
			tvHour2.setText(String.valueOf(hour1 + 2));

			etSteps1 = (EditText) stepLayout.findViewById(R.id.etEditSteps1);
			etSteps2 = (EditText) stepLayout.findViewById(R.id.etEditSteps2);

			value1 = steps.get(hour1);
			// A negative value marks a future hour today: the field is locked, greyed and shown as
			// 0, and readSteps later ignores its text.
			if (value1 < 0) {
				etSteps1.setEnabled(false);
				etSteps1.setFocusable(false);
				etSteps1.setTextColor(Color.GRAY);
				value1 = 0;
			}
			etSteps1.setText(String.valueOf(value1));

			value2 = steps.get(hour2);
			if (value2 < 0) {
				etSteps2.setEnabled(false);
				etSteps2.setFocusable(false);
				etSteps2.setTextColor(Color.GRAY);
				value2 = 0;
			}
			etSteps2.setText(String.valueOf(value2));

			linear.addView(stepLayout);
		}

		return scrollView;
	}

	private String formatSteps(int value) {
		// Negative values from stepValues (future hours) display as 0, matching createStepsView.
		if (value < 0) {
			return String.valueOf(0);
		}
		return String.valueOf(value);
	}

	private ArrayList<Integer> readSteps(ScrollView scrollView) {
		LinearLayout linear = (LinearLayout) scrollView.getChildAt(0);
		ArrayList<Integer> result = new ArrayList<Integer>();
		LinearLayout layout;
		EditText etI;
		EditText etJ;
		int i;
		for (i = 0; i < rowCount; ++i) {
			layout = (LinearLayout) linear.getChildAt(i);	
			etI = (EditText) layout.findViewById(R.id.etEditSteps1);
			etJ = (EditText) layout.findViewById(R.id.etEditSteps2);
			// Disabled fields take the stored value so that saveSteps sees them as unchanged; only
			// enabled fields are parsed from their text.
			result.add(etI.isEnabled() ? StepCalculator.parseIntSafe(etI.getText().toString()) : (int) hourlyStats[i * 2].steps);
			result.add(etJ.isEnabled() ? StepCalculator.parseIntSafe(etJ.getText().toString()) : (int) hourlyStats[i * 2 + 1].steps);
		}

		return result;
	}

	private void showPopupMenu(View v) {
		int height = FrameLayout.LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout linear = (LinearLayout) inflater.inflate(R.layout.list_edit_popup, null);

		linear.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		final PopupWindow popup = new PopupWindow(activity);
		popup.setFocusable(true);
		popup.setWidth(linear.getMeasuredWidth() + 20);
		popup.setHeight(height);

		// Revert item
		TextView tvRevert = (TextView) linear.findViewById(R.id.tvEditPopupRevert);
		tvRevert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Revert restores the values loaded for this dialog, with future hours shown as 0,
				// and does not touch storage.
				fillSteps(stepValues);
				popup.dismiss();
			}
		});

		// Clear item
		TextView tvClear = (TextView) linear.findViewById(R.id.tvEditPopupClear);
		tvClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear also zeroes the text of disabled fields, but readSteps ignores disabled
				// fields, so those hours keep their stored counts.
				ArrayList<Integer> zeros = new ArrayList<Integer>();
				for (int i = 0; i < 24; ++i) {
					zeros.add(0);
				}
				fillSteps(zeros);
				popup.dismiss();
			}
		});

		popup.setContentView(linear);
		popup.showAsDropDown(v, 0, 0);
	}

	private String formatTitleDate() {
		long millis = DateUtils2.getDateMillis(year, month, day);
		return DateUtils.formatDateTime(activity, millis,
				DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH);
	}

	private void loadSteps(long date) {
		stepValues = new ArrayList<Integer>();
		StepStore stepStore = new StepStore(activity);
		// Today's entries are repaired first, then topped up with steps that the running total has
		// but the stored hours lack.
		if (date == todayKey) {
			hourlyStats = stepStore.getDayEntriesRepaired(date);
			int hour = DateUtils2.getCurrentHour();
			// accumulateFrom is given hour + 1 hours; the steps and elapsed time of its last entry
			// are compared with the running totals.
			CumulativePoint[] daySummaries = PedometerUtils.accumulateFrom(hourlyStats, hour + 1);
			long lastSum = daySummaries[daySummaries.length - 1].steps;
			long missedSteps = totalSteps - lastSum;
			// Only a gap of 1 to 24 steps goes into the current hour: with totalSteps 1010 and
			// lastSum 1000 the hour gains 10, while a gap of 30 or a negative gap changes nothing.
			if (missedSteps > 0 && missedSteps < 25) {
				hourlyStats[hour].steps += missedSteps;
				long missedElapsedMillis = totalElapsedMillis - daySummaries[daySummaries.length - 1].elapsedMillis;
				// Elapsed time is added only when positive, so the stored time never shrinks here.
				if(missedElapsedMillis > 0) {
					hourlyStats[hour].elapsedMillis += missedElapsedMillis;
				}
			}

			for (int i = 0; i < 24; ++i) {
				if (i <= hour) {
					stepValues.add((int)hourlyStats[i].steps);
				} else {
					stepValues.add(-1);
				}
			}
		}

		// Only dates other than today reach this branch, because the today branch always adds 24
		// values.
		if (stepValues.size() == 0) {
			hourlyStats = stepStore.getDayEntries(date, true);
			int value;
			for (int i = 0; i < 24; ++i) {
				value = (int)hourlyStats[i].steps;
				stepValues.add(value);
			}
		}
	}

	private void fillSteps(ArrayList<Integer> steps) {
		LinearLayout linear = (LinearLayout) stepsScrollView.getChildAt(0);
		LinearLayout layout;
		EditText etSteps1;
		EditText etSteps2;
		int index;
		for (int i = 0; i < rowCount; ++i) {
			layout = (LinearLayout) linear.getChildAt(i);	
			etSteps1 = (EditText) layout.findViewById(R.id.etEditSteps1);
			etSteps2 = (EditText) layout.findViewById(R.id.etEditSteps2);
			index = i * 2;
			etSteps1.setText(formatSteps(steps.get(index)));
			etSteps2.setText(formatSteps(steps.get(index + 1)));
		}
	}

	private void saveSteps(long date) {

		long sumSteps = 0;
		long sumElapsedMillis = 0;
		for (int i = 0; i < 24; ++i) {
			sumSteps += hourlyStats[i].steps;
			sumElapsedMillis += hourlyStats[i].elapsedMillis;
		}

		// Day-wide average milliseconds per step (integer division): 6000 ms over 10 steps gives
		// 600. Falls back to the month's walk_time/count ratio, then to 600.
		long millisPerStep = sumSteps > 0 ? sumElapsedMillis / sumSteps : 0;
		if(millisPerStep == 0) {
			StepStore stepStore2 = new StepStore(activity);
			int[] ymd = DateUtils2.splitDateKey(date);
			millisPerStep = stepStore2.getMonthRatio(ymd[0], ymd[1]);
		}
		if(millisPerStep == 0) {
			millisPerStep = 600;
		}

		CumulativePoint[] newSteps = new CumulativePoint[24];
		boolean changed = false;
		boolean anyPositive = false;
		for (int i = 0; i < stepValues.size(); ++i) {
			newSteps[i] =  new CumulativePoint();
			// Only edited hours get a new elapsed time; untouched hours keep both stored values.
			if (stepValues.get(i) != hourlyStats[i].steps) {
				changed = true;
				newSteps[i].steps = stepValues.get(i);
				if(hourlyStats[i].steps > 0) {
					// An hour that already had steps keeps its own milliseconds per step; otherwise
					// the day-wide one applies.
					long hourMillisPerStep = hourlyStats[i].elapsedMillis / hourlyStats[i].steps;
					// Integer division keeps the hour's own rate: 50000 ms over 100 steps gives
					// 500, so 120 edited steps get 60000 ms.
					newSteps[i].elapsedMillis = hourMillisPerStep * newSteps[i].steps;
				}else {
					// An hour that had no steps uses the day-wide rate; for example, 600 ms × 30
					// steps gives 18000 ms.
					newSteps[i].elapsedMillis = millisPerStep * newSteps[i].steps;
				}
			}else {
				newSteps[i].steps = hourlyStats[i].steps;
				newSteps[i].elapsedMillis = hourlyStats[i].elapsedMillis;
			}

			if(newSteps[i].steps > 0) {
				anyPositive = true;
			}
		}

		if (changed) {
			// A day left with no positive hour is deleted instead of saved, except today, which is
			// saved even with all zeros.
			boolean deleteDay = !anyPositive;
			if(date == todayKey) {
				deleteDay = false;
			}

			boolean success = true;
			long newDate;
			StepStore stepStore = new StepStore(activity);
			if(!deleteDay) {
				success = stepStore.saveDay(date, newSteps);
				newDate = date;
			}else {
				stepStore.deleteDay(date);
				// After a delete, today's key is passed to the activity as the new date.
				newDate = todayKey;
			}
			// Only a failed saveDay suppresses the notification; the delete path leaves success
			// true.
			if (success) {
				activity.onDateChanged(date, newDate);
			}
		}
	}

	/**
	 * Must be called before the date is confirmed, because loadSteps and saveSteps read these
	 * values for today's date.
	 */
	public void setTotals(long totalSteps, long totalElapsedMillis, long todayKey) {
		this.totalSteps = totalSteps;
		this.totalElapsedMillis = totalElapsedMillis;
		this.todayKey = todayKey;
	}

	@Override
	public void onClick(@NonNull DialogInterface dialog, int which) {
		// Encoded from the 1-based fields that onDateChanged keeps current, before either button
		// is handled.
		selectedDate = DateUtils2.encodeDateKey(year, month, day);
		if (which == BUTTON_POSITIVE) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			// Loading must come before createStepsView, which reads stepValues, and before the
			// edit OK, which needs hourlyStats.
			loadSteps(selectedDate);

			View titleView = createTitleView();
			builder.setCustomTitle(titleView);

			stepsScrollView = createStepsView(stepValues);
			builder.setView(stepsScrollView);

			@SuppressWarnings("deprecation")
			String ok = activity.getResources().getString(android.R.string.ok);
			@SuppressWarnings("deprecation")
			String cancel = activity.getResources().getString(android.R.string.cancel);

			builder.setPositiveButton(ok, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					stepValues = readSteps(stepsScrollView);
					saveSteps(selectedDate);
					dismiss();
				}
			});

			builder.setNegativeButton(cancel, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismiss();
				}
			});

			builder.show();
		}
	}

	@Override
	public void onDateChanged(@NonNull DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		this.year = year;
		// The picker reports a 0-based month; adding 1 keeps this.month 1-based for encodeDateKey
		// and the title.
		this.month = monthOfYear + 1;
		this.day = dayOfMonth;
	}

}
