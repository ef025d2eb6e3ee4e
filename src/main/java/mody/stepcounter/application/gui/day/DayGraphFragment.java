/*
 * Builds one month page of the daily step graph from the arguments set by DayPagerAdapter.getItem.
 * It reads the month's day records from StepStore. When the month contains today, it replaces
 * today's stored record with the live step count and duration passed in, and keeps the rest of the
 * month's totals in offsetSteps and offsetTime. It then hands the records to the graph with the
 * cached display type and selection for this slot and month, and refreshes the step display and
 * the navigation arrows.
 */
package mody.stepcounter.application.gui.day;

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

public class DayGraphFragment extends StepsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bundle b = this.getArguments();
        View iv = super.onCreateView(inflater, container, savedInstanceState);

        // Without arguments, only the base view is returned and no data is loaded.
        if (b != null) {
            includesToday = b.getBoolean("BUNDLE_INCLUDE_TODAY");
            pageDate = b.getLong("BUNDLE_DATE");
            setRunning(b.getBoolean("BUNDLE_SERVICE_START"));
            int[] ymd = DateUtils2.splitDateKey(pageDate);
            StepStore store = new StepStore(activity);
            try {
                // Records are indexed from 0 for the first day of the month, which is how today's
                // entry is found below.
                records = store.getMonthEntries(ymd[0], ymd[1]);
            } catch (SQLiteException e) {
                Log.e(DayGraphFragment.class.getName(), "SQLiteException", e);
                // A failed read zeroes the store's out-of-range rows and reads the month again; the
                // retry sits outside the try, so a second failure propagates.
                store.resetInvalidRows();
                records = store.getMonthEntries(ymd[0], ymd[1]);
            }
            final long[] sum = PedometerUtils.sumEntries(records);
            long stepsToday = 0;
            long elapsedMillisToday = 0;

            // By default the graph runs to the last day of the month.
            graphLimit = records.length - 1;
            if (includesToday) {
                stepsToday = b.getLong("BUNDLE_TODAY_WALK_COUNT");
                elapsedMillisToday = b.getLong("BUNDLE_TODAY_DURATION");
                // This is the zero-based index of today; the 15th gives 14.
                threshold = DateUtils2.getDayOfMonth(b.getLong("BUNDLE_TODAY_DATE")) - 1;
                graphLimit = threshold;
                // Moves graphLimit to the latest day at or after today that has stored steps.
                // Example: today at index 14 with steps stored on index 20 gives graphLimit 20.
                for (int dayOfMonth = threshold; dayOfMonth < records.length; ++dayOfMonth) {
                    if (records[dayOfMonth].steps > 0) graphLimit = dayOfMonth;
                }
                // The month total minus today's stored value, so adding the live figure for today
                // yields the month total. Example: a month sum of 50000 with 3000 stored for today
                // gives offsetSteps 47000.
                offsetSteps = sum[0] - records[threshold].steps;
                offsetTime = sum[1] - records[threshold].elapsedMillis;

                // Today's record is overwritten only after the offsets are taken, because the
                // subtraction needs the stored value.
                records[threshold].steps = stepsToday;
                records[threshold].elapsedMillis = elapsedMillisToday;
            } else {
                // With no live day on this page, threshold is -1 and the offsets are the full
                // month sums.
                threshold = -1;
                offsetSteps = sum[0];
                offsetTime = sum[1];
            }

            int offset;
            dateKey = DateUtils2.firstDayOfMonthKey(pageDate);
            // startSteps and startTime sum the days up to and including the day whose key equals
            // getUpdateFromVer23. offset is that day's index, records.length if no day matches,
            // and -1 when this month begins after that day.
            if (!UserSettings.getInstance(activity).isAfterUpdateFromVer23(dateKey)) {
                long updateFromVer23 = UserSettings.getInstance(activity).getUpdateFromVer23();
                startSteps = 0;
                startTime = 0;
                offset = records.length;
                for (int n = 0; n < records.length; n++) {
                    startSteps += records[n].steps;
                    startTime += records[n].elapsedMillis;
                    // Example: a match at n = 3 sums days 0 to 3 into startSteps and startTime and
                    // sets offset to 3.
                    if (updateFromVer23 == dateKey + n) {
                        offset = n;
                        break;
                    }
                }
            } else {
                offset = -1;
            }
            int type = StepValueCache.getInstance().get(slot, dateKey);
            graph.setData(activity, 2, records, activity.getThemeIndex(),
                    pageDate, type, offset);
            int selection = StepCache.getInstance().get(slot, dateKey);
            // A negative cached value leaves the graph's default selection in place.
            if (selection >= 0) {
                graph.setSelection(selection);
            }

            // For months without today this is zero, and onStepUpdate below also receives zeros.
            lastSteps = stepsToday;

            onStepUpdate(stepsToday, elapsedMillisToday);
            hideArrows(b.getBoolean("BUNDLE_FIRST_DATE"),
                    b.getBoolean("BUNDLE_LAST_DATE"));
            dateText.setText(GuiUtil.getMonthYearString(activity, dateKey));
        }
        return iv;
    }

    /**
     * These defaults stay in force when no arguments are set, since onCreateView reads the bundle
     * only when it is present.
     */
    public DayGraphFragment() {
        super();
        includesToday = false;
        pageDate = 0;
        // key under which this graph's values are cached
        slot = 2;
    }
}
