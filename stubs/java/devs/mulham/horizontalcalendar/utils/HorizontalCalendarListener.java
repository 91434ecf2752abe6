// Stand-in for HorizontalCalendar's listener: the published library (devs.mulham.horizontalcalendar) is
// not served by any registry reachable here; HorizontalCalendar calls this when a date is picked.
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

public abstract class HorizontalCalendarListener {

    public HorizontalCalendarListener() {
    }

    /** Called with the picked date and its position in the strip. */
    public abstract void onDateSelected(Calendar date, int position);
}
