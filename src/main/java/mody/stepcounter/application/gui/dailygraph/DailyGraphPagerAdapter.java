/*
 * A pager adapter whose pages are DailyGraphFragment instances, one for each date passed to
 * setDates. getItem gives each page its date, the service state, and whether it is first or last,
 * using the argument keys that DailyGraphFragment.onCreateView reads. The page whose date equals
 * today also receives today's totals and is kept as dailyRef, so that updateToday and redrawGraph
 * reach it.
 */
package mody.stepcounter.application.gui.dailygraph;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import mody.stepcounter.application.gui.DatePagerAdapter;
import mody.stepcounter.application.gui.StepsFragment;

public class DailyGraphPagerAdapter extends DatePagerAdapter {
    public DailyGraphPagerAdapter(FragmentManager fm, boolean serviceStarted, long todayWalkCount, long todayDuration, long today){
        super(fm, serviceStarted, todayWalkCount, todayDuration, today);
    }

    @Override
    public Fragment getItem(int position) {
        DailyGraphFragment ret = new DailyGraphFragment();

        Bundle bun = new Bundle();
        // The Long from the list is unboxed, so timestamps are compared by value, and only an
        // exact match with today counts.
        if(today == dates.get(position)){
            dailyRef = new WeakReference<DailyGraphFragment>(ret);
            bun.putBoolean("BUNDLE_INCLUDE_TODAY", true);
            bun.putLong("BUNDLE_TODAY_WALK_COUNT", todayWalkCount);
            bun.putLong("BUNDLE_TODAY_DURATION", todayDuration);
        } else {
            bun.putBoolean("BUNDLE_INCLUDE_TODAY", false);
        }
        bun.putLong("BUNDLE_DATE", dates.get(position));
        bun.putBoolean("BUNDLE_SERVICE_START", serviceStarted);
        bun.putBoolean("BUNDLE_FIRST_DATE", (position == 0));
        bun.putBoolean("BUNDLE_LAST_DATE", (position == dates.size() - 1));
        ret.setArguments(bun);
        // Every page created is registered, so service, unit and data broadcasts reach it until it
        // is collected.
        fragments.add(new WeakReference<StepsFragment>(ret));

        return ret;
    }

    @Override
    public void setDates(Context con, ArrayList<Long> dates){
        // Copying the list protects the pages from later changes to the caller's list, and
        // pageCount follows the copy's size.
        this.dates = new ArrayList<Long>(dates);
        pageCount = this.dates.size();
    }
}
