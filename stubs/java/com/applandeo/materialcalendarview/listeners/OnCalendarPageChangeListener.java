// Stand-in for Material Calendar View's page listener: the only served version of the published library
// is AndroidX-based and lacks a method the app calls; the stand-in CalendarView calls this on a page change.
package com.applandeo.materialcalendarview.listeners;

public interface OnCalendarPageChangeListener {
    void onChange();
}
