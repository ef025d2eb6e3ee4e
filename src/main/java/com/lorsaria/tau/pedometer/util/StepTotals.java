/*
 * Adds up one day's repaired entries from StepStore into a single point holding total steps and
 * total elapsed time. An empty array of entries gives a point with both totals at 0.
 */
package com.lorsaria.tau.pedometer.util;

import android.content.Context;

import mody.stepcounter.application.model.CumulativePoint;
import mody.stepcounter.application.data.StepStore;

public class StepTotals {
    // 合計
    public static CumulativePoint getTotalRecord(Context context, long date) {
        StepStore stepStore = new StepStore(context);
        CumulativePoint[] records = stepStore.getDayEntriesRepaired(date);
        CumulativePoint total = new CumulativePoint();
        total.steps = 0L;
        total.elapsedMillis = 0L;
        for (CumulativePoint entry : records) {
            total.steps += entry.steps;
            total.elapsedMillis += entry.elapsedMillis;
        }
        return total;
    }
}
