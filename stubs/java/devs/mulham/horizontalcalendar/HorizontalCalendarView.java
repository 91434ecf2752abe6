// Stand-in for HorizontalCalendar's strip view: the published library (devs.mulham.horizontalcalendar)
// is not served by any registry reachable here; this one is the RecyclerView that HorizontalCalendar fills.
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HorizontalCalendarView extends RecyclerView {

    public HorizontalCalendarView(Context context) {
        super(context);
    }

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
