/*
 * Converts between the clock, Calendar fields and integer date keys of the form year*10000 +
 * month*100 + day, with months counted from 1. Each method that needs the clock takes a Calendar
 * from the shared provider, then either reads it or moves it to a key's date with splitDateKey and
 * set before stepping by whole days. Week helpers read the first weekday from UserSettings. Sunday
 * and Monday are matched, and any other value is handled as Saturday.
 */
package com.lorsaria.tau.pedometer.util.calendar;

import android.content.Context;

import com.lorsaria.tau.pedometer.util.UserSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {
    /**
     * Shared by every method. The system provider hands out a new Calendar per call, so a method
     * may change the one it gets without affecting others.
     */
    private static CalendarProvider calendarProvider = new SystemCalendarProvider();

    public static int getCurrentHour() {
        return getProviderCalendar().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Steps forward one day at a time from startKey and returns the step count that reaches
     * targetKey. It returns -1 if targetKey is not met within maxDays, if targetKey comes before
     * startKey, or if maxDays is 0 or less.
     */
    public static int findDayOffset(long targetKey, long startKey, int maxDays) {
        final int[] startParts = splitDateKey(startKey);

        Calendar cal = getProviderCalendar();
        // Calendar months start at 0, hence the minus one; the time of day stays at now, which day
        // keys ignore.
        cal.set(startParts[0], startParts[1] - 1, startParts[2]);

        for (int i = 0; i < maxDays; ++i) {
            if (targetKey == toDateKey(cal)) {
                return i;
            }

            cal.add(Calendar.DATE, 1);
        }

        return -1;
    }

    /**
     * Moves the given calendar to date as a side effect, which getWeekStartKey relies on, and
     * returns how many days date lies after the week's first day, from 0 to 6.
     */
    private static int getWeekStartOffset(Context context, long date, Calendar calendar) {
        int[] parts = splitDateKey(date);
        calendar.set(parts[0], parts[1] - 1, parts[2]);

        int res = 0;
        final int firstDayOfWeek = UserSettings.getInstance(context).getFirstDayWeek();
        if (firstDayOfWeek == Calendar.SUNDAY) { // Sunday
            res = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        } else if (firstDayOfWeek == Calendar.MONDAY) { // Monday
            res = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;

            // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so a Sunday gives 1 - 2 = -1
            // here and wraps to 6.
            if (res < 0) {
                res += 7;
            }
        } else { // Saturday
            res = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SATURDAY;

            if (res < 0) {
                res += 7;
            }
        }

        return res;
    }

    public static long getWeekEndKey(long startDate) {
        int[] parts = splitDateKey(startDate);

        Calendar cal = getProviderCalendar();
        cal.set(parts[0], parts[1] - 1, parts[2]);
        cal.add(Calendar.DATE, 6);
        return toDateKey(cal);
    }

    public static long nextTimeMillis(int hourOfDay, int minute) {
        Calendar calendar = getProviderCalendar();
        int nowHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMinute = calendar.get(Calendar.MINUTE);

        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        // A time at or before the current minute is taken as the next day's, so the result lies
        // after now.
        if (hourOfDay < nowHourOfDay || (hourOfDay == nowHourOfDay && minute <= nowMinute)) {
            calendar.add(Calendar.HOUR_OF_DAY, 24);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Sets the current hour's clock to the given minute and second, then shifts by advanceInMinute
     * minutes, which may carry into another hour or day.
     */
    public static long minuteTimeMillis(int minuteOfHour, int secondOfMinute, int advanceInMinute) {
        Calendar calendar = getProviderCalendar();
        calendar.set(Calendar.MINUTE, minuteOfHour);
        calendar.set(Calendar.SECOND, secondOfMinute);
        calendar.add(Calendar.MINUTE, advanceInMinute);
        return calendar.getTimeInMillis();
    }

    /**
     * getWeekStartOffset must run first: it sets cal to date, and the negated offset then steps
     * cal back to the week's first day.
     */
    public static long getWeekStartKey(Context context, long date) {
        Calendar cal = getProviderCalendar();
        int offset = -getWeekStartOffset(context, date, cal);

        cal.add(Calendar.DATE, offset);

        return toDateKey(cal);
    }

    private static long toDateKey(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static ArrayList<Long> getDateKeys(long startDate, int length) {
        int[] startParts = DateUtils2.splitDateKey(startDate);

        Calendar cal = getProviderCalendar();
        cal.set(startParts[0], startParts[1] - 1, startParts[2]);

        ArrayList<Long> dateKeys = new ArrayList<>();
        for (int i = 0; i < length; ++i) {
            dateKeys.add(toDateKey(cal));
            cal.add(Calendar.DATE, 1);
        }
        return dateKeys;
    }

    public static boolean isSameMonth(final long date1, final long date2) {
        // Dropping the last two digits leaves year*100 + month, so keys match only when both year
        // and month are equal.
        return (date1 / 100) == (date2 / 100);
    }

    public static int[] splitDateKey(long date) {
        int[] result = { (int) (date / 10000), (int) (date % 10000 / 100), (int) (date % 100) };
        return result;
    }

    public static int getDayOfMonth(long date) {
        int[] parts = splitDateKey(date);
        return parts[2];
    }

    public static int getWeekDayIndex(Context context, long date) {
        return getWeekStartOffset(context, date, getProviderCalendar());
    }

    public static long getCurrentTimeMillis() {
        return getProviderCalendar().getTimeInMillis();
    }

    public static long encodeDateKey(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    public static Date buildTimeDate(int hour, int minute) {
        Calendar cal = getProviderCalendar();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        return cal.getTime();
    }

    public static long getDateMillis(int year, int month, int day) {
        Calendar cal = getProviderCalendar();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        return cal.getTimeInMillis();
    }

    public static long firstDayOfMonthKey(long date) {
        return ((date / 100) * 100) + 1;
    }

    private static Calendar getProviderCalendar() {
        return calendarProvider.getCalendar();
    }

    public static int getDaysInMonth(long date) {
        int[] parts = splitDateKey(date);
        Calendar cal = getProviderCalendar();
        cal.set(parts[0], parts[1] - 1, parts[2]);
        // getActualMaximum gives 28 to 31 for the set month, leap years included.
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static long getTodayKey() {
        return toDateKey(getProviderCalendar());
    }

    /**
     * Hour and date come from one Calendar, so both describe the same instant even at midnight.
     */
    public static long[] getCurrentHourAndDate() {
        long[] res = new long[2];
        Calendar calendar = getProviderCalendar();
        res[0] = calendar.get(Calendar.HOUR_OF_DAY);
        res[1] = toDateKey(calendar);
        return res;
    }

    public static int getNextHour() {
        Calendar calendar = getProviderCalendar();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY is 0 to 23, so hour 23 yields 24 rather than wrapping to 0.
        hour++;
        if (hour > 24) {
            return 24;
        }
        return hour;
    }

    public static String getTimestampKey() {
        Calendar cal = getProviderCalendar();
        // The date key is followed by hour*10000 + minute*100 + second as an unpadded number, so
        // 9:05:07 appends 90507, five digits rather than six.
        return String.valueOf(toDateKey(cal)) +
                (cal.get(Calendar.HOUR_OF_DAY) * 10000 +
                        cal.get(Calendar.MINUTE) * 100 +
                        cal.get(Calendar.SECOND));
    }
}
