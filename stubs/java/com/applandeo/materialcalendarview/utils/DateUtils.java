// Stand-in for Material Calendar View's DateUtils: the only served version of the published library is
// AndroidX-based and lacks a method the app calls; this one gives today's date.
package com.applandeo.materialcalendarview.utils;

import java.util.Calendar;

public final class DateUtils {

    private DateUtils() {
    }

    /** Today at midnight. */
    public static Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
