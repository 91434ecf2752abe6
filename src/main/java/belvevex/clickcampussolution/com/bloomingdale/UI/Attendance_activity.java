/*
 * Shows one student's attendance on a month calendar and counts the present, absent, late and
 * leave days for the month on screen. onCreate calls getAttendanceData, which posts the admission
 * number and session to the server, replaces the rows of the local attendance table with the
 * returned data, then calls getUpdatedData. getUpdatedData also runs whenever the calendar pages
 * forward or back. It reads the shown month from the table, marks each day of that month with its
 * status and refreshes the four counters. The calendar's current page date decides which month is
 * read.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Attendnace;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.VolleyResponseListener;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.VolleyUtils;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Attendance_activity extends AppCompatActivity {

    private CalendarView mCalendarView;
    /**
     * Status strings for the shown month, as the table returns them. They are replaced on each
     * load and read by countAttendance.
     */
    private Map<String, String> mAttendancedata = new HashMap<>();
    private TBL_Attendnace mAttendanceTable;
    private Context context;
    private AppSession appSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.many_days_picker_activity);
        appSession=new AppSession(this);
        context=this;
        mAttendanceTable=new TBL_Attendnace(context);
        mCalendarView=findViewById(R.id.calendarView);
        // Paging only rereads the local table; the server is asked once, from onCreate.
        mCalendarView.setOnForwardPageChangeListener(()->{
            getUpdatedData();
        });
        mCalendarView.setOnPreviousPageChangeListener(()->{
            getUpdatedData();
        });
            // Until a successful response arrives, the calendar shows nothing from the table,
            // because getUpdatedData runs only after that response or after a page change.
            getAttendanceData();
    }

    private void getUpdatedData(){
        mAttendancedata = mAttendanceTable.getAttendanceData(appSession.getStu_adm_no(),getCurrentMonth(), String.valueOf(getCurrentYear()));
        mCalendarView.setSelectedDates(getSelectedDays(),mAttendancedata);
        countAttendance();
    }

    private int getCurrentMonth(){
        Calendar calendar=mCalendarView.getCurrentPageDate();
        // Calendar.MONTH is zero-based, so March gives 2 and this returns 3, the form passed to
        // the table query; getSelectedDays subtracts 1 again.
        int actualmonth=calendar.get(Calendar.MONTH)+1;
        return actualmonth;
    }
    private int getCurrentYear(){
        Calendar calendar=mCalendarView.getCurrentPageDate();
        int actualyear=calendar.get(Calendar.YEAR);
        return actualyear;
    }

    private List<Calendar> getSelectedDays(){
        List<Calendar> calendars = new ArrayList<>();
        Calendar calendar=mCalendarView.getCurrentPageDate();

        // Number of days in the shown month, e.g. 29 for February 2024, so one Calendar is built
        // per day.
        int actualmax=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for(int i=0; i<actualmax;i++) {
            Calendar calendar1 = DateUtils.getCalendar();
            calendar1.set(Calendar.YEAR,getCurrentYear());
            calendar1.set(Calendar.MONTH,getCurrentMonth()-1);
            // Starting from day 1 and adding i makes index 0 the first of the month and the last
            // index its final day.
            calendar1.set(Calendar.DAY_OF_MONTH, 1);
            calendar1.add(Calendar.DAY_OF_MONTH, i);
            calendars.add(calendar1);
        }
        return calendars;

    }


    private void getAttendanceData(){
        Map<String, String> params = new HashMap<>();
        params.put("id", appSession.getStu_adm_no());
        params.put("session", appSession.getStu_session());
        params.put("date", "0");
        VolleyUtils.POST_METHOD(context,new App_module(this).getURL() + "getAttendance.php", params, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Timber.d(message);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // The response is parsed as a JSON string. Anything but response_code 1 leaves
                    // the table and calendar unchanged, and a parse error is only printed.
                    JSONObject jsonObject1 = new JSONObject((String) response);
                    if (jsonObject1.has("response_code")) {
                        if (jsonObject1.getInt("response_code") == 1) {
                            JSONArray jsonArray=jsonObject1.getJSONArray("data");
                            TBL_Attendnace mAttendanceTable=new TBL_Attendnace(context);
                            // Old rows are removed before inserting, so rows missing from this
                            // response do not survive.
                            mAttendanceTable.Delete_AllAttendance();
                            for(int i=0;i<jsonArray.length();i++){
                                mAttendanceTable.update_attendance(jsonArray.getJSONObject(i).getString("srno").trim(),
                                        jsonArray.getJSONObject(i).getString("date").trim(),
                                        jsonArray.getJSONObject(i).getString("status").trim(),
                                        jsonArray.getJSONObject(i).getString("session").trim());
                            }
                            getUpdatedData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    private void countAttendance(){
        int presentcount=0;
        int absentcount=0;
        int Latecount=0;
        int leavecount=0;
        for (Map.Entry<String,String> data:mAttendancedata.entrySet()) {
            String status=data.getValue();
            // Status codes are compared ignoring case: p is present, a is absent and lt is late.
            // Any other value, including an empty one, counts as leave.
            if(status.equalsIgnoreCase("p")){
                presentcount++;
            }else if(status.equalsIgnoreCase("a")){
                absentcount++;
            }else if(status.equalsIgnoreCase("lt")){
                Latecount++;
            }else{
                leavecount++;
            }
        }
        ((TextView)findViewById(R.id.txtPresent)).setText(String.valueOf(presentcount));
        ((TextView)findViewById(R.id.txtAbsent)).setText(String.valueOf(absentcount));
        ((TextView)findViewById(R.id.txtLate)).setText(String.valueOf(Latecount));
        ((TextView)findViewById(R.id.txtLeave)).setText(String.valueOf(leavecount));
    }
}
