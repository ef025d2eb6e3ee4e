/*
 * Builds one page of the step graph for the date range that starts at the key in its arguments and
 * ends at DateUtils2.getWeekEndKey of that key. It loads that range's entries from StepStore and
 * sums them. If the page holds today, it swaps today's stored row for the live counts passed in
 * the arguments. It then works out the offsets and start totals the base class uses, and hands the
 * records to the graph. The graph's value type and selection come from the per-slot caches.
 */
package mody.stepcounter.application.gui.daily;

import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsaria.tau.pedometer.util.GuiUtil;
import com.lorsaria.tau.pedometer.util.PedometerUtils;
import com.lorsaria.tau.pedometer.util.UserSettings;
import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import mody.stepcounter.application.data.StepStore;
import mody.stepcounter.application.gui.StepsFragment;
import mody.stepcounter.application.gui.cache.StepCache;
import mody.stepcounter.application.gui.cache.StepValueCache;

public class DayFragment extends StepsFragment {

	/**
	 * Start key of the page, read from BUNDLE_DATE; dateEnd is derived from it in onCreateView.
	 */
	private long date;
	private long dateEnd;
	
	/**
	 * slot 1 is the key, together with dateKey, under which StepValueCache and StepCache store
	 * this page's state.
	 */
	public DayFragment() {
		includesToday = false;
		pageDate = 0L;
		date = 0L;
		dateEnd = 0L;
		slot = 1;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
	
		Bundle bundle = getArguments();
		// Without arguments nothing is loaded, and the view from the base class is returned
		// unchanged.
		if (bundle != null) {
			includesToday = bundle.getBoolean("BUNDLE_INCLUDE_TODAY");
			date = bundle.getLong("BUNDLE_DATE");
			pageDate = date;
			setRunning(bundle.getBoolean("BUNDLE_SERVICE_START"));

			dateEnd = DateUtils2.getWeekEndKey(date);
			long todaySteps = 0L;
			long todayTime = 0L;

			StepStore store = new StepStore(activity);
			try {
				// On an SQLiteException the store's out-of-range rows are zeroed and the query is run
				// once more. A second failure is not caught.
				records = store.getWeekEntries(date, dateEnd);
			} catch (SQLiteException ex) {
				Log.e(DayFragment.class.getName(), "SQLiteException", ex);
				store.resetInvalidRows();
				records = store.getWeekEntries(date, dateEnd);
			}
			long[] sum = PedometerUtils.sumEntries(records);
			// By default the graph is drawn up to the last record; the today branch narrows this.
			graphLimit = records.length - 1;

			if (includesToday) {
				todaySteps = bundle.getLong("BUNDLE_TODAY_WALK_COUNT");
				todayTime = bundle.getLong("BUNDLE_TODAY_DURATION");
				long today = bundle.getLong("BUNDLE_TODAY_DATE");

				// threshold is today's index within records. graphLimit then moves to the last
				// index at or after today whose stored steps are above zero.
				threshold = DateUtils2.getWeekDayIndex(activity, today);
				graphLimit = threshold;
				for(int i=threshold; i<records.length; i++) {
					if(records[i].steps > 0) {
						graphLimit = i;
					}
				}
				
				// The offsets are the range totals without today's stored row. For example, a
				// total of 5000 with 1200 stored for today gives offsetSteps 3800, and today's row
				// then takes the live bundle values.
				offsetSteps = sum[0] - records[threshold].steps;
				offsetTime = sum[1] - records[threshold].elapsedMillis;
				records[threshold].steps = todaySteps;
				records[threshold].elapsedMillis = todayTime;
			} else {
				// -1 marks a page with no live day, so the offsets are the full stored sums.
				threshold = -1;
				offsetSteps = sum[0];
				offsetTime = sum[1];
			}

			dateKey = date;
			int day = -1;
			if (!UserSettings.getInstance(activity).isAfterUpdateFromVer23(date)) {
				// A negative offset becomes 7, which sums all seven records. Otherwise records 0
				// through day are summed; day 2 adds records 0, 1 and 2.
				day = DateUtils2.findDayOffset(UserSettings.getInstance(activity).getUpdateFromVer23(), date, 7);
				if (day < 0) {
					day = 7;
				}

				startSteps = 0L;
				startTime = 0L;
				for (int i = 0; i < 7; i++) {
					if (i > day) {
						break;
					}
					startSteps += records[i].steps;
					startTime += records[i].elapsedMillis;
				}
			}

			int type = StepValueCache.getInstance().get(slot, dateKey);
			graph.setData(activity, 1, records, activity.getThemeIndex(), date, type, day);

			// A negative cached highlight means no bar is selected.
			int highlight = StepCache.getInstance().get(slot, dateKey);
			if(highlight >= 0) {
				graph.setSelection(highlight);
			}

			// todaySteps stays 0 on pages that do not include today.
			lastSteps = todaySteps;
			onStepUpdate(todaySteps, todayTime);

			String periodString = GuiUtil.getPeriodString(activity, date, dateEnd);

			hideArrows(bundle.getBoolean("BUNDLE_FIRST_DATE"), bundle.getBoolean("BUNDLE_LAST_DATE"));
			dateText.setText(periodString);
		}
		return view;
	}

}
