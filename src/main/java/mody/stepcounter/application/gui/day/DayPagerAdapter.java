/*
 * Turns a list of step dates into one pager page per month and creates a DayGraphFragment for each
 * page, passing the page's month, today's live figures and the edge flags in a Bundle.
 */
package mody.stepcounter.application.gui.day;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import mody.stepcounter.application.gui.DatePagerAdapter;

public class DayPagerAdapter extends DatePagerAdapter {

    public DayPagerAdapter(FragmentManager fm, boolean serviceStarted,
            long todayWalkCount, long todayDuration, long today) {
        super(fm, serviceStarted, todayWalkCount, todayDuration, today);
    }

    @Override
    public void setDates(Context context, ArrayList<Long> allDates) {
        long last = 0;
        int size = allDates.size();

        for (int n = 0; n < size; ++n) {
            // A date is kept only when its month differs from the date just before it, so each
            // month gets one page as long as same-month dates are adjacent. Example: two January
            // dates followed by one February date give two pages.
            if (last == 0 || !DateUtils2.isSameMonth(last, allDates.get(n))) {
                dates.add(allDates.get(n));
            }
            last = allDates.get(n);
        }
        pageCount = dates.size();
    }

    @Override
    public Fragment getItem(int position) {
        DayGraphFragment fg = new DayGraphFragment();
        Bundle b = new Bundle();
        if (DateUtils2.isSameMonth(today, dates.get(position))) {
            // Only the page for today's month receives the live figures and is kept in monthRef; a
            // later call for that month replaces the reference.
            monthRef = new WeakReference<DayGraphFragment>(fg);
            b.putBoolean("BUNDLE_INCLUDE_TODAY", true);
            b.putLong("BUNDLE_TODAY_WALK_COUNT", this.todayWalkCount);
            b.putLong("BUNDLE_TODAY_DURATION", todayDuration);
            b.putLong("BUNDLE_TODAY_DATE", today);
        } else {
            b.putBoolean("BUNDLE_INCLUDE_TODAY", false);
        }
        b.putLong("BUNDLE_DATE", dates.get(position));
        b.putBoolean("BUNDLE_SERVICE_START", serviceStarted);
        // The first and last flags let the fragment hide its navigation arrows at either end.
        b.putBoolean("BUNDLE_FIRST_DATE", position == 0);
        b.putBoolean("BUNDLE_LAST_DATE", position == dates.size() - 1);
        fg.setArguments(b);
        fragments.add(new WeakReference<>(fg));
        return fg;
    }
}
