/*
 * Builds the cumulative step series for one day from StepStore and hands it to the graph, then
 * restores the value type and selection cached for this slot and date. onCreateView reads the
 * arguments set by the pager adapter. For today it limits accumulation to the next hour and raises
 * the last point to the live totals passed in; for any other day it accumulates with a limit of
 * 24. Both paths prepend an empty point, so index 0 is the origin of the graph. onDataChanged
 * reloads today's records on every live update and adds any steps not yet stored to the slot at
 * the threshold.
 */
package mody.stepcounter.application.gui.dailygraph;

import android.os.Bundle;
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
import mody.stepcounter.application.model.CumulativePoint;

/**
 * Graph page for one day. includesToday marks the page showing today, which merges live step
 * totals into the stored records.
 */
public class DailyGraphFragment extends StepsFragment {

    public DailyGraphFragment(){
        super();
        // Placeholder values only; onCreateView replaces them from the fragment arguments.
        includesToday = false;
        pageDate = 0L;
        slot = 0;
    }

    /**
     * Record i moves to index i + 1, and a new CumulativePoint fills index 0. For example, 24
     * records become 25.
     */
    private CumulativePoint[] prependSlot(CumulativePoint[] records){
        CumulativePoint[] ret = new CumulativePoint[records.length + 1];
        ret[0] = new CumulativePoint();
        for(int i = 0; i < records.length; i++){
            ret[i + 1] = records[i];
        }
        return ret;
    }

    private CumulativePoint[] reloadTodayRecords(){
        StepStore store = new StepStore(activity);
        records = store.getDayEntries(pageDate, false);
        int threshold = DateUtils2.getNextHour();
        records = PedometerUtils.accumulateFrom(records, threshold);
        // Stored so that onDataChanged can index the prepended array. After prepending,
        // records[threshold] is the entry that sat at threshold - 1 before.
        this.threshold = threshold;
        return records;
    }

    @Override
    public void onDataChanged(long totalSteps, long stepsDuration, boolean callApplyTheme) {
        int offset;

        if(!includesToday){
            super.onDataChanged(totalSteps, stepsDuration, callApplyTheme);
            return;
        }

        // The records are rebuilt from the store on each call, so a live difference added on an
        // earlier update is not counted twice.
        reloadTodayRecords();
        records = prependSlot(records);

        // Only a positive difference is added. For example, a stored last value of 1200 with a
        // live total of 1500 adds 300 to records[threshold], while a live total below the stored
        // one changes nothing. Duration is adjusted only when steps grew.
        long deltaSteps = totalSteps - records[records.length - 1].steps;
        if(deltaSteps > 0){
            records[threshold].steps += deltaSteps;
            long deltaDuration = stepsDuration - records[records.length - 1].elapsedMillis;
            if(deltaDuration > 0){
                records[threshold].elapsedMillis += deltaDuration;
            }
        }

        offset = loadStartValues();

        // The cached type and selection are keyed by slot and dateKey, which onCreateView sets to
        // pageDate.
        int type = StepValueCache.getInstance().get(slot, dateKey);

        graph.setData(activity, 0, records, activity.getThemeIndex(), pageDate, type, offset);

        int selection = StepCache.getInstance().get(slot, dateKey);
        if(selection >= 0){
            graph.setSelection(selection);
        }

        super.onDataChanged(totalSteps, stepsDuration, callApplyTheme);
    }

    /**
     * Returns -1 when this day is after the update from version 23. Otherwise it returns the stored
     * hour plus one, matching the slot added by prependSlot.
     */
    private int loadStartValues(){
        int start = -1;
        boolean afterUpdate = UserSettings.getInstance(activity).isAfterUpdateFromVer23(pageDate);
        if(!afterUpdate){
            start = UserSettings.getInstance(activity).getUpdateFromVer23Hour();
            start++;
            // Guards the index. For example, a stored hour of 9 gives start 10, and startSteps is
            // read from records[10] only when at least 11 entries exist; otherwise the old start
            // values remain but 10 is still returned.
            if(records.length > start){
                startSteps = records[start].steps;
                startTime = records[start].elapsedMillis;
            }
        }
        return start;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);

        Bundle bun = getArguments();
        if(bun != null){
            includesToday = bun.getBoolean("BUNDLE_INCLUDE_TODAY");
            pageDate = bun.getLong("BUNDLE_DATE");
            setRunning(bun.getBoolean("BUNDLE_SERVICE_START"));

            if(includesToday){
                reloadTodayRecords();
                long totalSteps = bun.getLong("BUNDLE_TODAY_WALK_COUNT");
                // The live totals only ever raise the last point; smaller values in the bundle
                // leave the stored record as it is.
                if(totalSteps > records[records.length - 1].steps){
                    records[records.length - 1].steps = totalSteps;
                }
                long stepsDuration = bun.getLong("BUNDLE_TODAY_DURATION");
                if(stepsDuration > records[records.length - 1].elapsedMillis){
                    records[records.length - 1].elapsedMillis = stepsDuration;
                }
            } else {
                StepStore store = new StepStore(activity);
                records = store.getDayEntries(pageDate, false);
                records = PedometerUtils.accumulateFrom(records, 24);
            }
            records = prependSlot(records);
            // The prepended origin is not counted, so 25 entries give a limit of 24.
            graphLimit = records.length - 1;
            dateKey = pageDate;

            int offset = loadStartValues();
            int type = StepValueCache.getInstance().get(slot, dateKey);

            graph.setData(activity, 0, records, activity.getThemeIndex(), pageDate, type, offset);

            int selection = StepCache.getInstance().get(slot, dateKey);
            if (selection >= 0) {
                graph.setSelection(selection);
            }

            long totalSteps = records[records.length - 1].steps;
            long elapsed = records[records.length - 1].elapsedMillis;
            lastSteps = totalSteps;
            updateSteps(totalSteps, elapsed);

            // The first and last flags come from the adapter and mark the ends of the date list.
            hideArrows(bun.getBoolean("BUNDLE_FIRST_DATE"), bun.getBoolean("BUNDLE_LAST_DATE"));

            dateText.setText(GuiUtil.getDateString(activity, pageDate));
        }
        return ret;
    }
}
