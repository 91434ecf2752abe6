package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_CalendarEvent;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_event;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The school's events from TBL_CalendarEvent, one month at a time: the month's event days are
 * marked in the grid, its events are listed below, and a tapped day shows its own events. The
 * table stores the month as its English name (Utility.date_set_name) and the year as text. It is
 * filled only by Service_Download's "refresh", so this screen just reads it. It opens on the
 * current month, whether or not a reminder passed its "message".
 */
public class Calendar_event extends AppCompatActivity implements init {

    private static final String TAG = "Calendar_event";
    private static String Error_no = "1";
    private Context context;
    private TBL_CalendarEvent table;
    private TextView tv_month, tv_day_event, txtNoData;
    private GridView grid_days;
    private ListView list_events;
    /**
     * The first day of the month on show.
     */
    private Calendar shown;
    private int pickedDay;
    private String monthName, year;
    private Set<Integer> eventDays = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        table = new TBL_CalendarEvent(context);
        setContentView(R.layout.activity_calendar_event);
        initializeUI();

        shown = Calendar.getInstance();
        pickedDay = shown.get(Calendar.DAY_OF_MONTH);
        shown.set(Calendar.DAY_OF_MONTH, 1);
        new getRecords().execute();
    }

    @Override
    public void initializeUI() {
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_day_event = (TextView) findViewById(R.id.tv_day_event);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        grid_days = (GridView) findViewById(R.id.grid_days);
        list_events = (ListView) findViewById(R.id.list_events);

        findViewById(R.id.btn_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeMonth(-1);
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeMonth(1);
            }
        });
        grid_days.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int day = (Integer) parent.getItemAtPosition(position);
                // The blank cells before the 1st hold 0.
                if (day > 0) {
                    pickedDay = day;
                    ((BaseAdapter) grid_days.getAdapter()).notifyDataSetChanged();
                    new getDayEvents().execute();
                }
            }
        });
    }

    private void changeMonth(int by) {
        shown.add(Calendar.MONTH, by);
        Calendar today = Calendar.getInstance();
        // In the current month today's events are shown; in any other no day is picked.
        pickedDay = (today.get(Calendar.MONTH) == shown.get(Calendar.MONTH)
                && today.get(Calendar.YEAR) == shown.get(Calendar.YEAR)) ? today.get(Calendar.DAY_OF_MONTH) : 0;
        new getRecords().execute();
    }

    /**
     * Reads the month's event days and events, and marks the month seen.
     */
    private class getRecords extends AsyncTask<Void, Void, Void> {
        private final Set<Integer> days = new HashSet<>();
        private List<bean_event> monthEvents;

        @Override
        protected void onPreExecute() {
            monthName = Utility.date_set_name(shown.get(Calendar.MONTH) + 1);
            year = String.valueOf(shown.get(Calendar.YEAR));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HashMap<String, Object> map = table.getEvents_days(monthName, year);
            if (map != null) {
                for (String day : map.keySet()) {
                    try {
                        // The day is stored as the server sent it, "5" or "05".
                        days.add(Integer.parseInt(day.trim()));
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "Not a day: " + day);
                    }
                }
            }
            monthEvents = table.getEvents(monthName, year);
            table.updateseen(monthName, year);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            eventDays = days;
            try {
                tv_month.setText(monthName + " " + year);
                grid_days.setAdapter(new DaysAdapter());

                List<Map<String, String>> rows = new ArrayList<>();
                // getEvents(month, year) gives null when the month has no event.
                if (monthEvents != null) {
                    for (bean_event event : monthEvents) {
                        Map<String, String> row = new HashMap<>();
                        row.put("title", event.getDay() + " " + monthName + " : " + event.getEvent());
                        row.put("desc", event.getDesc());
                        rows.add(row);
                    }
                }
                list_events.setAdapter(new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
                        new String[]{"title", "desc"}, new int[]{android.R.id.text1, android.R.id.text2}));
                txtNoData.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                Error_no = "1";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- Calendar_event : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
            new getDayEvents().execute();
        }
    }

    /**
     * Shows the events of the picked day. getEvents(month, year, date) gives the whole month (it
     * does not filter by its date), so the picked day's rows are taken from it here.
     */
    private class getDayEvents extends AsyncTask<Void, Void, List<bean_event>> {
        private int day;

        @Override
        protected void onPreExecute() {
            day = pickedDay;
        }

        @Override
        protected List<bean_event> doInBackground(Void... voids) {
            List<bean_event> dayEvents = new ArrayList<>();
            if (day > 0) {
                for (bean_event event : table.getEvents(monthName, year, String.valueOf(day))) {
                    try {
                        if (Integer.parseInt(event.getDay().trim()) == day)
                            dayEvents.add(event);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "Not a day: " + event.getDay());
                    }
                }
            }
            return dayEvents;
        }

        @Override
        protected void onPostExecute(List<bean_event> dayEvents) {
            try {
                if (day <= 0) {
                    tv_day_event.setText("Tap a day to see its events");
                } else if (dayEvents.isEmpty()) {
                    tv_day_event.setText(day + " " + monthName + " " + year + " : No event");
                } else {
                    StringBuilder text = new StringBuilder();
                    for (bean_event event : dayEvents) {
                        if (text.length() > 0)
                            text.append("\n");
                        text.append(day).append(" ").append(monthName).append(" ").append(year)
                                .append(" : ").append(event.getEvent());
                        if (event.getDesc() != null && !event.getDesc().isEmpty())
                            text.append(" - ").append(event.getDesc());
                    }
                    tv_day_event.setText(text.toString());
                }
            } catch (Exception e) {
                Error_no = "2";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- Calendar_event : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
        }
    }

    /**
     * The month's cells, Sunday first: blanks (0) up to the 1st's weekday, then the days. An event
     * day has its own background, the picked day another, and today is bold and red.
     */
    private class DaysAdapter extends BaseAdapter {
        private final List<Integer> cells = new ArrayList<>();
        private final int todayDay;

        DaysAdapter() {
            for (int i = 1; i < shown.get(Calendar.DAY_OF_WEEK); i++)
                cells.add(0);
            for (int d = 1; d <= shown.getActualMaximum(Calendar.DAY_OF_MONTH); d++)
                cells.add(d);
            Calendar today = Calendar.getInstance();
            todayDay = (today.get(Calendar.MONTH) == shown.get(Calendar.MONTH)
                    && today.get(Calendar.YEAR) == shown.get(Calendar.YEAR)) ? today.get(Calendar.DAY_OF_MONTH) : 0;
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            return cells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.calendar_event_day, parent, false);
            TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            int day = cells.get(position);
            tv_day.setText(day > 0 ? String.valueOf(day) : "");
            if (day > 0 && day == pickedDay)
                tv_day.setBackgroundColor(ContextCompat.getColor(context, R.color.calendar_picked_day));
            else if (eventDays.contains(day))
                tv_day.setBackgroundColor(ContextCompat.getColor(context, R.color.calendar_event_day));
            else
                tv_day.setBackgroundColor(Color.TRANSPARENT);
            if (day > 0 && day == todayDay) {
                tv_day.setTextColor(ContextCompat.getColor(context, R.color.calendar_today));
                tv_day.setTypeface(null, Typeface.BOLD);
            } else {
                tv_day.setTextColor(Color.BLACK);
                tv_day.setTypeface(null, Typeface.NORMAL);
            }
            return convertView;
        }
    }
}
