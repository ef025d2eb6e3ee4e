/*
 * Supplies the Calendar that the date helpers read the current time from.
 */
package com.lorsaria.tau.pedometer.util.calendar;

import java.util.Calendar;

public interface CalendarProvider {
    Calendar getCalendar();
}
