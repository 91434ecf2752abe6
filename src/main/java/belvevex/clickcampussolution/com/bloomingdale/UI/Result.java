/*
 * Shows the student's exam results as one card per exam. Each card lists subjects with maximum and
 * obtained marks, plus a grand total and percentage. The getRecords task reads rows and exam names
 * from TBL_Result off the UI thread, marks them seen, then builds the cards. When nothing is
 * stored and the device is online, or when the add menu item is tapped, Start_myService launches
 * Service_Download. Its DownloadReceiver shows progress and reloads on "finish", and a 30-second
 * Runnable reloads anyway. Most state sits in static fields shared by the activity, the receiver
 * and the task.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Result;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.adapters.adapter_result;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_result;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import java.util.List;

public class Result extends AppCompatActivity implements init {

    private static AppSession session;
    private static Context context;
    private static ListView list;
    private Handler handler;
    private Runnable refreshTask;
    private static ProgressDialog mProgressDialog;
    private static ActionBar actionBar;
    private static TBL_Result table;
    public static GridView gridView;
    private static adapter_result adapter;
    /**
     * All result rows for the student, each tagged with its exam; showList matches them against
     * array_2.
     */
    private static List<bean_result> array;
    /**
     * One entry per exam; showList adds the cards in this list's order.
     */
    private static List<bean_result> array_2;
    /**
     * Catch number stored with each error: 1 for onPostExecute, 2 for showList, 3 for the
     * receiver.
     */
    private static String Error_no="1";
    private static final String TAG="Result";
    private static LinearLayout linearLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        table= new TBL_Result(context);
        session= new AppSession(context);

        setContentView(R.layout.activity_result);

        initializeUI();

        // A download on open happens only when checkResult is false and the device is online.
        // Otherwise the screen shows whatever the local table holds, which may be nothing.
        if(!table.checkResult(session.getStu_adm_no())){
            if(NetworkConnection.isconnected(context)){
                Start_myService();
            }
            else {
                getRecords asyncTask = new getRecords();
                asyncTask.execute();
            }
        }
        else{
            getRecords asyncTask = new getRecords();
            asyncTask.execute();
        }
    }

    @Override
    public void initializeUI() {

        // Created once and shared by Start_myService, the receiver and getRecords, which each show
        // or dismiss it.
        mProgressDialog= new ProgressDialog(context);
        linearLayout = (LinearLayout)findViewById(R.id.newListLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns Start_myService's result, so the item counts as handled only when a download
        // actually started.
        if(item.getItemId()==R.id.add){
            return Start_myService();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Starts a result download only when online and no Service_Download is running. In either
     * refusal case it shows a dialog and returns false without showing the progress dialog.
     */
    private boolean Start_myService(){

        if(!NetworkConnection.isconnected(context)){
            Utility.showDialog(context,"No Internet connection \nPlease connect to internet");
            return false;
        }
        else if (Utility.isServiceRunning(context,context.getPackageName()+".Services.Service_Download")){
            Utility.showDialog(context,"Background service is running, Please refresh after 60 seconds");
            return false;
        }
        else {
            mProgressDialog.setMessage("Initiliazing ......");
            mProgressDialog.setCancelable(false);
            // Not cancelable, so the user waits until the receiver sees "finish" or the 30-second
            // fallback dismisses it.
            mProgressDialog.show();

            Intent msgIntent = new Intent(context, Service_Download.class);
            msgIntent.putExtra("action", "result");
            msgIntent.putExtra("progress",true);
            msgIntent.putExtra("mobile",session.getStu_mob());
            // The Handler is created on the main thread, so onReceiveResult runs on the UI thread
            // and can update the dialog directly.
            msgIntent.putExtra("receiver",new DownloadReceiver(new Handler()));

            startService(msgIntent);

            handler= new Handler();
            // Fallback after 30000 ms: dismisses the dialog and loads whatever the table holds, so
            // the screen never waits on "finish" alone.
            refreshTask= new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();}
                    // Connectivity is checked again only to show a warning; the records load
                    // either way.
                    if(!NetworkConnection.isconnected(context)){
                        Utility.showDialog(context,"No Internet connection \nPlease connect to internet");}
                    getRecords asyncTask = new getRecords();
                    asyncTask.execute();
                }
            };
            handler.postDelayed(refreshTask,30000);
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The 30-second fallback must not run on a screen that is gone.
        if(handler!=null){
            handler.removeCallbacks(refreshTask);
        }
    }

    /**
     * Rebuilds the cards from scratch: clears linearLayout, then inflates one header1 card per
     * exam in array_2. Inside each card it adds a header2 row for every entry in array with the
     * same exam, summing maximum marks and marks as it goes. It runs on the UI thread from
     * onPostExecute.
     */
    private void showList(){

        try{
        if(linearLayout!=null){
            linearLayout.removeAllViews();}
        if(array_2!=null && array_2.size()>0){

            for(int i=0; i<array_2.size(); i++){

                View header1 = ((LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.header1, null,false);

                TextView tv_exam = (TextView) header1.findViewById(R.id.tv_exam);
                TextView tv1 = (TextView) header1.findViewById(R.id.tot_obtaine);
                TextView tv2 = (TextView) header1.findViewById(R.id.tot_mm);
                TextView tv3 = (TextView) header1.findViewById(R.id.gt);
                LinearLayout exam_list = (LinearLayout) header1.findViewById(R.id.exam_list);

                tv_exam.setText(array_2.get(i).getExam());
                double tot_mm=0;
                double tot_mark=0;
                if(array!=null && array.size()>0){
                    for(int j=0; j<array.size(); j++){

                        // A header2 view is inflated for every entry but added only when its exam
                        // matches, so an exam with no rows gets an empty card with zero totals.
                        View header2 = ((LayoutInflater) context.getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.header2, null,false);

                        TextView sub = (TextView) header2.findViewById(R.id.tv_1);
                        TextView mm = (TextView) header2.findViewById(R.id.tv_2);
                        TextView mark = (TextView) header2.findViewById(R.id.tv_3);

                        if(array.get(j).getExam().equals(array_2.get(i).getExam())){
                            sub.setText(array.get(j).getSubject());
                            mm.setText(array.get(j).getMm());
                            mark.setText(array.get(j).getMarks());

                            // Empty values add nothing. Non-numeric values such as "AB" add 0, and
                            // for marks the cell also turns red so it stands apart from real
                            // scores.
                            if(!array.get(j).getMm().equalsIgnoreCase("")){
                                if(isNumber(array.get(j).getMm())){
                                    tot_mm=tot_mm+ Double.parseDouble(array.get(j).getMm());
                                }
                                else {
                                    tot_mm=tot_mm+ Double.parseDouble("0");
                                }
                            }
                            if(!array.get(j).getMarks().equalsIgnoreCase("")){
                                if(isNumber(array.get(j).getMarks())){
                                    tot_mark=tot_mark+Double.parseDouble(array.get(j).getMarks());
                                }
                                else {
                                    tot_mark=tot_mark+Double.parseDouble("0");
                                    mark.setTextColor(getResources().getColor(R.color.red));
                                }
                            }
                            exam_list.addView(header2);
                        }
                    }
                }

                // Totals are doubles, so a sum of 172 is shown as 172.0.
                tv1.setText(""+tot_mark);
                tv2.setText(""+tot_mm);
                long per=0;
                // Rounds the double ratio: 172 of 200 gives 86, and 86.5 of 200 gives 43.25, shown
                // as 43. With both totals at 0 the ratio is NaN, and Math.round gives 0.
                per=Math.round((tot_mark*100)/tot_mm);
                tv3.setText("Grand Total ("+per+" %)");
                linearLayout.addView(header1);
            }
        }
        }catch(Exception e){
            Error_no="2";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- Result : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+ e.getMessage());}

    }

    /**
     * True when Double.parseDouble accepts the string, so decimals, signs, exponents, surrounding
     * whitespace, "NaN" and "Infinity" all count. A null argument throws NullPointerException
     * rather than returning false.
     */
    public static boolean isNumber(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // manu_feedback supplies the add item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.manu_feedback,menu);
        return true;
    }

    /**
     * ResultReceiver is Parcelable and this subclass declares no CREATOR; the annotation silences
     * lint's check for that.
     */
    @SuppressLint("ParcelCreator")
    private class DownloadReceiver extends ResultReceiver{
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only results carrying code UPDATE_PROGRESS are handled; any other code is ignored.
            if (resultCode == Service_Download.UPDATE_PROGRESS) {
                try{
                    // Each progress string becomes the dialog text. "finish", in any letter case,
                    // cancels the fallback, stops the service, reloads the records and dismisses
                    // the dialog.
                    String progress = resultData.getString("progress");
                    mProgressDialog.setMessage(progress);
                    if(progress!=null && progress.equalsIgnoreCase("finish")){
                        if(handler!=null){
                            // Removing the pending fallback stops a second reload 30 seconds
                            // later.
                            handler.removeCallbacks(refreshTask);
                        }
                    Intent i = new Intent(context,Service_Download.class);
                    stopService(i);
                    getRecords asyncTask = new getRecords();
                    asyncTask.execute();
                     mProgressDialog.dismiss();
                }}catch (Exception e){
                        Error_no="3";
                        new TBL_Error(context).insert_error(Utility.getdate(),"Page- Result : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
                        Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+ e.getMessage());}
            }
        }
    }

    /**
     * Takes no arguments. It loads both lists and marks results seen off the UI thread, then shows
     * them in onPostExecute.
     */
    private class getRecords extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {

            // Writes straight into the static fields; showList reads them only after onPostExecute
            // runs.
            array=table.getResult(session.getStu_adm_no());
            array_2=table.getExams(session.getStu_adm_no());
            table.updateseen(session.getStu_adm_no());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try{
                // Cards are rebuilt, and setNot_result("0") called, only when both lists have
                // entries; otherwise the existing views stay.
                if(array!=null && array.size()>0){
                    if(array_2!=null && array_2.size()>0){
                        check_notification check = new check_notification(context);
                        check.setNot_result("0");
                        showList();
                    }}
            }catch (Exception e){
                Error_no="1";
                new TBL_Error(context).insert_error(Utility.getdate(),"Page- Result : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
                Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+ e.getMessage());}
            finally {
                // Runs even if building the list threw, so the dialog never stays up after a load,
                // whichever path started it.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }
    }
}
