/*
 * Returns a new Calendar set to the current moment in the default time zone on each call.
 */
package com.lorsaria.tau.pedometer.util.calendar;

import java.util.Calendar;

public class SystemCalendarProvider implements CalendarProvider {
    @Override
    public Calendar getCalendar() {
        return Calendar.getInstance();
    }
}
