// Stand-in for Material Calendar View's CalendarView: the only served version of the published library is
// AndroidX-based and lacks setSelectedDates(List, Map); this one shows a month and marks days with a status.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A header with the previous and next buttons around the month's name, a row of weekday names and
 * six weeks of day cells. A marked day's cell has the colour of its status and the status as its
 * content description.
 */
public class CalendarView extends LinearLayout {

    public static final int COLOR_PRESENT = 0xFF4CAF50;
    public static final int COLOR_ABSENT = 0xFFF44336;
    public static final int COLOR_LATE = 0xFFFF9800;
    public static final int COLOR_LEAVE = 0xFF2196F3;

    private final Calendar currentPage = DateUtils.getCalendar();
    private final TextView monthTitle;
    private final List<LinearLayout> weeks = new ArrayList<>();
    private final List<TextView> dayCells = new ArrayList<>();
    private List<Calendar> selectedDates = new ArrayList<>();
    private Map<String, String> statuses;
    private OnCalendarPageChangeListener forwardListener;
    private OnCalendarPageChangeListener previousListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * The attributes only reach the LinearLayout here, and no calendar attribute is read from
     * them. The library's CalendarView takes its type and colours from its XML attributes.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        currentPage.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setContentDescription("Previous month");
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        next.setContentDescription("Next month");
        header.addView(previous);
        header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        addView(header);

        LinearLayout weekdays = new LinearLayout(context);
        Calendar weekday = Calendar.getInstance();
        weekday.set(Calendar.DAY_OF_WEEK, weekday.getFirstDayOfWeek());
        for (int i = 0; i < 7; i++) {
            weekdays.addView(cell(context, DateFormat.format("EEE", weekday)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            weekday.add(Calendar.DAY_OF_MONTH, 1);
        }
        addView(weekdays);

        for (int w = 0; w < 6; w++) {
            LinearLayout week = new LinearLayout(context);
            for (int d = 0; d < 7; d++) {
                TextView day = cell(context, "");
                dayCells.add(day);
                week.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            weeks.add(week);
            addView(week);
        }

        // Months turn only through these two buttons. The library's calendar also turns them by
        // swiping its pager.
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                turnPage(-1, previousListener);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                turnPage(1, forwardListener);
            }
        });
        showPage();
    }

    private static TextView cell(Context context, CharSequence text) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 12, 0, 12);
        cell.setText(text);
        return cell;
    }

    public void setOnForwardPageChangeListener(OnCalendarPageChangeListener listener) {
        forwardListener = listener;
    }

    public void setOnPreviousPageChangeListener(OnCalendarPageChangeListener listener) {
        previousListener = listener;
    }

    /** The first day of the month shown, at midnight. */
    public Calendar getCurrentPageDate() {
        return (Calendar) currentPage.clone();
    }

    /**
     * Marks each given day that falls in the month shown with the status the map holds for its day
     * of month ("01".."31"): p present, a absent, lt late, anything else leave. Days without a
     * status stay unmarked.
     */
    public void setSelectedDates(List<Calendar> dates, Map<String, String> statuses) {
        this.selectedDates = new ArrayList<>(dates);
        this.statuses = statuses;
        showPage();
    }

    private void turnPage(int months, OnCalendarPageChangeListener listener) {
        currentPage.add(Calendar.MONTH, months);
        showPage();
        if (listener != null) {
            listener.onChange();
        }
    }

    private void showPage() {
        monthTitle.setText(DateFormat.format("MMMM yyyy", currentPage));
        int offset = (currentPage.get(Calendar.DAY_OF_WEEK) - currentPage.getFirstDayOfWeek() + 7) % 7;
        int days = currentPage.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayCells.size(); i++) {
            int day = i - offset + 1;
            TextView cell = dayCells.get(i);
            // Cells before day 1 and after the month's last day stay blank. The library's calendar
            // fills them with the neighbouring months' days in a paler colour.
            cell.setText(day >= 1 && day <= days ? String.valueOf(day) : "");
            cell.setBackground(null);
            cell.setContentDescription(null);
        }
        for (int w = 0; w < weeks.size(); w++) {
            weeks.get(w).setVisibility(w * 7 - offset + 1 <= days ? VISIBLE : GONE);
        }
        if (statuses == null) {
            return;
        }
        for (Calendar date : selectedDates) {
            if (date.get(Calendar.YEAR) != currentPage.get(Calendar.YEAR)
                    || date.get(Calendar.MONTH) != currentPage.get(Calendar.MONTH)) {
                continue;
            }
            int day = date.get(Calendar.DAY_OF_MONTH);
            String status = statuses.get(String.format(Locale.US, "%02d", day));
            if (status == null) {
                continue;
            }
            TextView cell = dayCells.get(offset + day - 1);
            cell.setBackgroundColor(colorOf(status));
            cell.setContentDescription(status);
        }
    }

    private static int colorOf(String status) {
        if (status.equalsIgnoreCase("p")) {
            return COLOR_PRESENT;
        } else if (status.equalsIgnoreCase("a")) {
            return COLOR_ABSENT;
        } else if (status.equalsIgnoreCase("lt")) {
            return COLOR_LATE;
        }
        return COLOR_LEAVE;
    }
}
