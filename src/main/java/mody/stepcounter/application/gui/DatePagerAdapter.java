/*
 * Maps pager positions to day timestamps held in dates, and keeps weak references to the step
 * fragments it has created so that live changes can be pushed to them. Subclasses fill dates and
 * pageCount in setDates and add fragments in getItem. setServiceStarted, refresh and
 * notifyFragments walk the fragments list, call each live fragment, and prune references whose
 * fragment has been collected. updateToday stores today's totals, which later pages and
 * notifyFragments use, and forwards them to whichever of the three single-page references is set.
 */
package mody.stepcounter.application.gui;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mody.stepcounter.application.gui.day.DayGraphFragment;
import mody.stepcounter.application.gui.daily.DayFragment;
import mody.stepcounter.application.gui.dailygraph.DailyGraphFragment;

public abstract class DatePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Weak references stop the adapter from keeping destroyed fragments alive. Cleared entries are
     * removed lazily by the loops that walk this list.
     */
    protected ArrayList<WeakReference<StepsFragment>> fragments;
    protected WeakReference<DailyGraphFragment> dailyRef;
    protected WeakReference<DayFragment> weekRef;
    protected WeakReference<DayGraphFragment> monthRef;
    protected ArrayList<Long> dates;
    /**
     * Returned by getCount and set by subclasses. It is kept apart from dates.size(), so the two
     * agree only if a subclass keeps them in step.
     */
    protected int pageCount;
    protected boolean serviceStarted;
    protected long todayWalkCount, todayDuration;
    protected long today;

    public DatePagerAdapter(FragmentManager fm, boolean serviceStarted, long todayWalkCount, long todayDuration, long today){
        super(fm);
        fragments = new ArrayList<>();
        dates = new ArrayList<>();
        this.serviceStarted = serviceStarted;
        this.todayWalkCount = todayWalkCount;
        this.todayDuration = todayDuration;
        this.today = today;
    }

    public abstract void setDates(Context con, ArrayList<Long> dates);

    public long getDate(int position){
        // A position past the end gives -1, which getWalkRange treats as "no date". A negative
        // position still throws.
        return (position >= dates.size()) ? -1 : dates.get(position);
    }

    public void release(FragmentManager fm){
        try{
            fragments.clear();

            if(dailyRef != null){
                dailyRef = null;
            }
            if(weekRef != null){
                weekRef = null;
            }
            if(monthRef != null){
                monthRef = null;
            }
        }catch(Exception e){
            Log.e(getClass().getName(), "Exception", e);
        }
    }

    public void setServiceStarted(boolean started){
        serviceStarted = started;

        // Dead references are gathered first and removed after the loop, because removing from an
        // ArrayList inside a for-each loop throws ConcurrentModificationException.
        List<WeakReference<StepsFragment>> removal = new ArrayList<>();
        for(WeakReference<StepsFragment> wfra : fragments){
            StepsFragment fra = wfra.get();
            if(fra == null){
                removal.add(wfra);
            } else {
                fra.setRunning(started);
            }
        }
        fragments.removeAll(removal);
    }

    public void updateToday(long walkCount, long stepDuration){
        todayWalkCount = walkCount;
        todayDuration = stepDuration;

        if(dailyRef != null) {
            DailyGraphFragment fra = dailyRef.get();
            if(fra != null){
                fra.onStepUpdate(walkCount, stepDuration);
            }
        }
        if(weekRef != null){
            DayFragment fra = weekRef.get();
            if(fra != null){
                fra.onStepUpdate(walkCount, stepDuration);
            }
        }
        if(monthRef != null){
            DayGraphFragment fra = monthRef.get();
            if(fra != null){
                fra.onStepUpdate(walkCount, stepDuration);
            }
        }
    }

    public long[] getDateRange(){
        // Returns the first and last entries, so an empty dates list throws
        // IndexOutOfBoundsException.
        return new long[]{dates.get(0), dates.get(dates.size() - 1)};
    }

    @Override
    public int getItemPosition(@NonNull Object object){
        // unknown or missing dates map to the last page
        int ret = dates.size() - 1;
        // The pager may pass a fragment or a Long timestamp, and any other type throws
        // ClassCastException. For example, with dates [d0, d1, d2], a page dated d1 returns 1, and
        // a date not in the list falls back to 2.
        Long tm = object instanceof StepsFragment ? ((StepsFragment) object).getPageDate() : (Long) object;
        if(tm != null){
            long ts = tm;
            for (int i = 0; i < dates.size(); i++) {
                if (ts == dates.get(i)) {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    public void refresh(){
        List<WeakReference<StepsFragment>> removal = new ArrayList<>();
        for(WeakReference<StepsFragment> wfra : fragments){
            StepsFragment fra = wfra.get();
            if(fra == null){
                removal.add(wfra);
            } else {
                fra.onUnitChanged();
            }
        }
        fragments.removeAll(removal);
    }

    public void notifyFragments(boolean callApplyTheme) {
        List<WeakReference<StepsFragment>> removal = new ArrayList<>();
        for(WeakReference<StepsFragment> wfra : fragments){
            StepsFragment fra = wfra.get();
            if(fra == null){
                removal.add(wfra);
            } else {
                fra.onDataChanged(todayWalkCount, todayDuration, callApplyTheme);
            }
        }
        fragments.removeAll(removal);
    }

    public long[] getWalkRange(int position){
        long[] ret = new long[2];
        long date = getDate(position);
        if(date == -1){
            return ret;
        }
        // The loop has no break, so if several live fragments share the date the last one wins. If
        // none match, the result stays {0, 0}.
        for(WeakReference<StepsFragment> wfra : fragments){
            StepsFragment fra = wfra.get();
            if(fra != null){
                if(date == fra.getPageDate()){
                    ret[0] = fra.getIntervalSteps();
                    ret[1] = fra.getButtonY();
                }
            }
        }
        return ret;
    }

    public void redrawGraph(){
        if(dailyRef != null) {
            DailyGraphFragment fra = dailyRef.get();
            if (fra != null) {
                // Only the graph page is redrawn here, and false is passed as callApplyTheme so
                // that the theme is not reapplied.
                fra.onDataChanged(todayWalkCount, todayDuration, false);
            }
        }
    }
}
