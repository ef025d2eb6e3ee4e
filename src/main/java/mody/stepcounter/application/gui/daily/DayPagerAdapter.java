/*
 * Supplies DayFragment pages for a pager built on DatePagerAdapter. setDates turns the given dates
 * into one start key per period and sets the page count. getItem passes each fragment its start
 * key, the first and last page flags, and the service state. Only the page whose range contains
 * today also gets the live step count, the duration and today's date.
 */
package mody.stepcounter.application.gui.daily;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import mody.stepcounter.application.gui.DatePagerAdapter;

public class DayPagerAdapter extends DatePagerAdapter {

	public DayPagerAdapter(FragmentManager fm, boolean serviceRunning, long todayWalkCount, long todayDuration, long today) {
		super(fm, serviceRunning, todayWalkCount, todayDuration, today);
	}

	@Override
	public void setDates(Context context, ArrayList<Long> dates) {
		// Dates are mapped to start keys and added to this.dates. Only a key equal to the one just
		// before it is dropped, so keys A, A, B give A, B, but A, B, A keeps all three.
		int length = dates.size();
		long key;
		long prevKey = 0L;
		for (int i=0; i < length; i++) {
			key = DateUtils2.getWeekStartKey(context, dates.get(i));
			if(prevKey==0L || prevKey!=key) {
				this.dates.add(key);
				prevKey = key;
			}
		}
		this.pageCount = this.dates.size();
	}

	@Override
	public Fragment getItem(int position) {
		DayFragment fragment = new DayFragment();
		Bundle args = new Bundle();

		long date = dates.get(position);

		// A page covers today when today falls between its start key and its end key, both
		// included. That fragment is also kept in weekRef.
		if (date <= today && DateUtils2.getWeekEndKey(date) >= today) { // today
			weekRef = new WeakReference<DayFragment>(fragment);
			args.putBoolean("BUNDLE_INCLUDE_TODAY", true);
			args.putLong("BUNDLE_TODAY_WALK_COUNT", todayWalkCount);
			args.putLong("BUNDLE_TODAY_DURATION", todayDuration);
			args.putLong("BUNDLE_TODAY_DATE", today);
		} else {
			args.putBoolean("BUNDLE_INCLUDE_TODAY", false);
		}
		args.putLong("BUNDLE_DATE", date);
		args.putBoolean("BUNDLE_SERVICE_START", serviceStarted);
		// These flags reach DayFragment's hideArrows, which hides the arrows at either end of the
		// pager.
		args.putBoolean("BUNDLE_FIRST_DATE", position==0);
		args.putBoolean("BUNDLE_LAST_DATE", position==(dates.size()-1));
				
		fragment.setArguments(args);
		
		// Keep a reference to every created page
		fragments.add(new WeakReference<>(fragment));
		return fragment;
	}
}
