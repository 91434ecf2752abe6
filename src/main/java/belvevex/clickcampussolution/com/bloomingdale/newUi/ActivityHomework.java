/*
 * Lists homework for the session's class and section from the local table under a horizontal date
 * strip; picking a date scrolls the list to that day's first row. onCreate shows a progress dialog
 * and loads the table. If the table has rows, it draws them after a one-second delay; with no rows
 * it starts the download service instead. The service reports back through DownloadReceiver, whose
 * finish message reloads the table and calls populateView. populateView reuses the adapter,
 * scrolls to the selected date and dismisses the dialog. Pull-to-refresh starts the same service.
 */
package belvevex.clickcampussolution.com.bloomingdale.newUi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Homework;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.model.ModelHomework;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityHomework extends AppCompatActivity {

    private HorizontalCalendar horizontalCalendar;
    private RecyclerView mRecyclerView;
    private AdapterHomework mAdapterHomework;
    /**
     * Rows shown by the adapter. getHomeworkData replaces this list from the table, and
     * populateView hands the new list to the adapter.
     */
    private List<ModelHomework> mHomeworkData=new ArrayList<>();
    private TBL_Homework table;
    private AppSession mAppSession;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_new);
        mProgressDialog=new ProgressDialog(this);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.show();
        mRecyclerView=findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAppSession=new AppSession(this);
        table = new TBL_Homework(this);

        /** start 2 months before now */
        Calendar startDate = Calendar.getInstance();
        // The strip spans two months on either side of today, four months in all, and offers only
        // dates in that range.
        startDate.add(Calendar.MONTH, -2);

        /** end 2 months after now */
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 2);
        Calendar defaultSelectedDate = Calendar.getInstance();

        horizontalCalendar = new HorizontalCalendar.Builder(this, R.id.calendarVieww)
                .range(startDate, endDate)
                .datesNumberOnScreen(5)
                .configure()
                .textSize(12f, 12f, 12f)
                .formatTopText("MMM")
                .formatMiddleText("dd")
                .formatBottomText("EEE")
                .showTopText(true)
                .showBottomText(true)
                .textColor(Color.LTGRAY, Color.GRAY)
                .colorTextMiddle(Color.LTGRAY, Color.WHITE)
                .colorTextTop(Color.LTGRAY, Color.WHITE)
                .colorTextBottom(Color.LTGRAY, Color.WHITE)
                .end()
                .defaultSelectedDate(defaultSelectedDate)
                .build();

        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                // Formats the picked day like the row dates, e.g. 5 March 2024 becomes
                // "2024-03-05", so findDateAndScroll can compare the strings.
                String selectedValue= DateFormat.format("yyyy-MM-dd", date).toString();
                findDateAndScroll(selectedValue);

            }
        });
        findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(() -> {
            StartService();
            // The pull spinner is cleared at once; download progress is shown by the dialog that
            // StartService opens.
            pullToRefresh.setRefreshing(false);
        });
        getHomeworkData();
        // Cached rows are drawn after 1000 ms. With no cached rows a download is started, and
        // populateView runs when it finishes.
        if (mHomeworkData.size() > 0) {
            new Handler().postDelayed(()->{
                populateView();
            },1000);
        }else{
        StartService();
        }
    }

    private void getHomeworkData(){
        mHomeworkData = table.gethomework(mAppSession.getStu_class(),mAppSession.getStu_sec());
    }

    private void populateView(){
        // The adapter is built once and only refreshed after that, so repeated downloads keep the
        // same RecyclerView adapter.
        if(mAdapterHomework != null){
            mAdapterHomework.refreshData(mHomeworkData);
        }else {
            mAdapterHomework = new AdapterHomework(mHomeworkData);
            mRecyclerView.setAdapter(mAdapterHomework);
        }
        // Scrolls to the strip's selected date, which is today unless the user picked another, so
        // a redraw keeps the list in line with the strip.
        String dateSelected = DateFormat.format("yyyy-MM-dd",horizontalCalendar.getDateAt(horizontalCalendar.getSelectedDatePosition())).toString();
        findDateAndScroll(dateSelected);
        findViewById(R.id.calendarVieww).setVisibility(View.VISIBLE);
        mProgressDialog.dismiss();
    }

    private void findDateAndScroll(String givenDate){
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {
            // SNAP_TO_START brings the target row to the top of the list rather than just into
            // view.
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        for (int i=0; i< mHomeworkData.size(); i++){
            // The first row whose date matches wins and the loop stops. Rows with a null date are
            // skipped, and if none match the list does not move. For a date like "2024-03-05",
            // matches behaves as an exact string comparison.
            if (mHomeworkData.get(i).getDate() !=null && mHomeworkData.get(i).getDate().matches(givenDate) ) {
                smoothScroller.setTargetPosition(i);
                mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                break;
            }
        }
    }
    private void StartService(){
        // Without a connection only a message is shown, and no service starts.
        if (!NetworkConnection.isconnected(this)) {
            Utility.showDialog(this, "No Internet connection");
            return;
        }
        // If the download service is already running, nothing is started, so no new receiver is
        // attached for this request.
        if (!Utility.isServiceRunning(this, getPackageName() + ".Services.Service_Download")) {
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            Intent intent = new Intent(this, Service_Download.class);
            intent.putExtra("action", "homework");
            intent.putExtra("progress", true);
            intent.putExtra("mobile",mAppSession.getStu_mob());
            // The receiver is created on the calling main thread, so onReceiveResult runs there
            // and may touch views.
            DownloadReceiver receiver = new DownloadReceiver(new Handler());
            intent.putExtra("receiver", receiver);
            startService(intent);
        }
    }

    /**
     * ResultReceiver is Parcelable, which lets it travel inside the Intent; the lint check about a
     * missing CREATOR is silenced for this subclass.
     */
    @SuppressLint("ParcelCreator")
    private class DownloadReceiver extends ResultReceiver {

        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only UPDATE_PROGRESS with progress "finish" reloads the table and redraws. Other
            // results are ignored, and so are exceptions thrown while refreshing.
            if (resultCode == Service_Download.UPDATE_PROGRESS) {
                try {
                    String data = resultData.getString("progress");
                    if (data != null) {
                        if (data.equalsIgnoreCase("finish")) {
                            getHomeworkData();
                            populateView();

                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
