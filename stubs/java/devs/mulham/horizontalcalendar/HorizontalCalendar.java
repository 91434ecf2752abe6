// Stand-in for HorizontalCalendar: the published library (devs.mulham.horizontalcalendar) is not served
// by any registry reachable here; this one shows each date of a range in a HorizontalCalendarView and picks one on a tap.
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

/**
 * Builds a horizontal strip with one cell per day of the builder's inclusive range, each day cut
 * to midnight, and shows it in the HorizontalCalendarView found by id through a RecyclerView
 * adapter. The first selection is the position of the default date, or of today when none is set,
 * or 0 when that day is outside the range. The strip then scrolls so that this day sits near
 * mid-screen. A tap on a cell moves the selection, redraws the old and new cells and calls the
 * listener.
 */
public final class HorizontalCalendar {

    private final HorizontalCalendarView calendarView;
    private final List<Calendar> dates = new ArrayList<>();
    private final int datesOnScreen;
    private final ConfigBuilder config;
    private int selectedPosition;
    private HorizontalCalendarListener calendarListener;

    private HorizontalCalendar(Builder builder) {
        calendarView = builder.activity.findViewById(builder.viewId);
        datesOnScreen = builder.datesOnScreen;
        config = builder.config;
        Calendar date = midnight(builder.startDate);
        Calendar end = midnight(builder.endDate);
        while (!date.after(end)) {
            dates.add((Calendar) date.clone());
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        selectedPosition = positionOf(builder.defaultSelectedDate);
        calendarView.setLayoutManager(new LinearLayoutManager(builder.activity, LinearLayoutManager.HORIZONTAL, false));
        calendarView.setAdapter(new DatesAdapter());
        calendarView.scrollToPosition(Math.max(0, selectedPosition - datesOnScreen / 2));
    }

    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public int getSelectedDatePosition() {
        return selectedPosition;
    }

    /** The date at a position of the strip (a copy). */
    public Calendar getDateAt(int position) {
        return (Calendar) dates.get(position).clone();
    }

    /** Picks the date at a position (a tap on it) and tells the listener. */
    private void selectDate(int position) {
        // A tap here only marks and reports the date and never scrolls it to the centre of the
        // strip, unlike the published library, where the selected date is the one brought to the
        // centre.
        int previous = selectedPosition;
        selectedPosition = position;
        calendarView.getAdapter().notifyItemChanged(previous);
        calendarView.getAdapter().notifyItemChanged(position);
        if (calendarListener != null) {
            calendarListener.onDateSelected(getDateAt(position), position);
        }
    }

    private int positionOf(Calendar date) {
        Calendar day = midnight(date == null ? Calendar.getInstance() : date);
        for (int i = 0; i < dates.size(); i++) {
            if (dates.get(i).getTimeInMillis() == day.getTimeInMillis()) {
                return i;
            }
        }
        return 0;
    }

    private static Calendar midnight(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private final class DatesAdapter extends RecyclerView.Adapter<DateHolder> {

        @Override
        public DateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int width = parent.getWidth() > 0 ? parent.getWidth()
                    : parent.getResources().getDisplayMetrics().widthPixels;
            cell.setLayoutParams(new RecyclerView.LayoutParams(width / datesOnScreen,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DateHolder(cell);
        }

        @Override
        public void onBindViewHolder(final DateHolder holder, int position) {
            Calendar date = dates.get(position);
            boolean selected = position == selectedPosition;
            holder.show(holder.top, config.showTopText, config.formatTopText, date, config.sizeTop,
                    selected ? config.colorTopSelected : config.colorTop);
            holder.show(holder.middle, true, config.formatMiddleText, date, config.sizeMiddle,
                    selected ? config.colorMiddleSelected : config.colorMiddle);
            holder.show(holder.bottom, config.showBottomText, config.formatBottomText, date, config.sizeBottom,
                    selected ? config.colorBottomSelected : config.colorBottom);
            holder.itemView.setSelected(selected);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int clicked = holder.getAdapterPosition();
                    if (clicked != RecyclerView.NO_POSITION) {
                        selectDate(clicked);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dates.size();
        }
    }

    private static final class DateHolder extends RecyclerView.ViewHolder {
        final TextView top;
        final TextView middle;
        final TextView bottom;

        DateHolder(LinearLayout cell) {
            super(cell);
            top = addText(cell);
            middle = addText(cell);
            bottom = addText(cell);
        }

        private static TextView addText(LinearLayout cell) {
            TextView text = new TextView(cell.getContext());
            text.setGravity(Gravity.CENTER);
            cell.addView(text);
            return text;
        }

        void show(TextView text, boolean shown, String format, Calendar date, float size, int color) {
            text.setVisibility(shown ? View.VISIBLE : View.GONE);
            text.setText(DateFormat.format(format, date));
            text.setTextSize(size);
            text.setTextColor(color);
        }
    }

    public static final class Builder {
        private final Activity activity;
        private final int viewId;
        private Calendar startDate;
        private Calendar endDate;
        private int datesOnScreen = 5;
        private Calendar defaultSelectedDate;
        private final ConfigBuilder config = new ConfigBuilder(this);

        /** viewId: the id of the HorizontalCalendarView in the activity's layout. */
        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        /** The first and last date of the strip, both included. */
        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int count) {
            datesOnScreen = count;
            return this;
        }

        public ConfigBuilder configure() {
            return config;
        }

        public Builder defaultSelectedDate(Calendar date) {
            defaultSelectedDate = date;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }

    /** The look of the date cells: text sizes (sp), date formats and default/selected colours. */
    public static final class ConfigBuilder {
        private final Builder builder;
        private float sizeTop = 14f;
        private float sizeMiddle = 24f;
        private float sizeBottom = 14f;
        private String formatTopText = "MMM";
        private String formatMiddleText = "dd";
        private String formatBottomText = "EEE";
        private boolean showTopText = true;
        private boolean showBottomText = true;
        private int colorTop = 0xFF808080;
        private int colorTopSelected = 0xFF000000;
        private int colorMiddle = 0xFF808080;
        private int colorMiddleSelected = 0xFF000000;
        private int colorBottom = 0xFF808080;
        private int colorBottomSelected = 0xFF000000;

        private ConfigBuilder(Builder builder) {
            this.builder = builder;
        }

        public ConfigBuilder textSize(float top, float middle, float bottom) {
            sizeTop = top;
            sizeMiddle = middle;
            sizeBottom = bottom;
            return this;
        }

        public ConfigBuilder formatTopText(String format) {
            formatTopText = format;
            return this;
        }

        public ConfigBuilder formatMiddleText(String format) {
            formatMiddleText = format;
            return this;
        }

        public ConfigBuilder formatBottomText(String format) {
            formatBottomText = format;
            return this;
        }

        public ConfigBuilder showTopText(boolean show) {
            showTopText = show;
            return this;
        }

        public ConfigBuilder showBottomText(boolean show) {
            showBottomText = show;
            return this;
        }

        /** The colours of all three texts, for other dates and for the selected one. */
        public ConfigBuilder textColor(int color, int selectedColor) {
            colorTextTop(color, selectedColor);
            colorTextMiddle(color, selectedColor);
            return colorTextBottom(color, selectedColor);
        }

        public ConfigBuilder colorTextTop(int color, int selectedColor) {
            colorTop = color;
            colorTopSelected = selectedColor;
            return this;
        }

        public ConfigBuilder colorTextMiddle(int color, int selectedColor) {
            colorMiddle = color;
            colorMiddleSelected = selectedColor;
            return this;
        }

        public ConfigBuilder colorTextBottom(int color, int selectedColor) {
            colorBottom = color;
            colorBottomSelected = selectedColor;
            return this;
        }

        public Builder end() {
            return builder;
        }
    }
}
