/*
 * Keeps each class and section's timetable in SQLite as one row per day and period, and returns a
 * day's periods for display. insert_timetable adds rows without checking for existing ones, so the
 * same slot inserted twice is stored twice. The delete methods clear one class and section, or the
 * whole table. New rows carry notification 1 and seen 0: getnotification reports "1" while any
 * remain for a class and section, and updateseen clears them. Every failure is caught, written
 * through TBL_Error and logged, leaving the default return value.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_timetable;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps tbl_timetable. As in TBL_Teacher, context is static and shared by all instances, db is
 * each instance's own, and each method closes the database before it returns.
 */
public class TBL_Timetable {
    private DB_Helper mdb = null;
    private static final String TAG = "TBL_Timetable";
    /**
     * Shared by all instances. The value "5" is set in both Delete_timetable_Class_sec and
     * updateseen, so a stored "5" can come from either.
     */
    private static String Error_no = "1";
    private static Context context;
    private SQLiteDatabase db;
    public static final String TBL_TIMETABLE = "tbl_timetable";

    public static final String time_id = "id";
    public static final String time_class = "class";
    public static final String time_sec = "sec";
    public static final String time_day = "day";
    public static final String time_subject = "subject";
    public static final String time_teacher = "teacher";
    public static final String time_period = "period";
    public static final String recieved = "recieved";
    public static final String seen = "seen";
    public static final String notification = "notification";


    /**
     * id is a text column, not SQLite's rowid. There is no key, so duplicate slots can exist.
     */
    public static final String CREATE_TIMETABLE = "create table if not exists " + TBL_TIMETABLE + "(" + time_id + " text not null," +
            "" + time_class + " text not null," + time_sec + " text not null, " + time_day + " text, " + time_subject + " text," + time_teacher + " text," + time_period + " text," + recieved + " integer default(0)," + seen + " integer default(0)," + notification + " integer default(0))";
    public static final String DELETE_TIMETABLE = "Drop table if exists " + TBL_TIMETABLE;

    /**
     * Replaces the static context for every instance, including those created earlier.
     */
    public TBL_Timetable(Context context) {
        this.context = context;
        mdb = new DB_Helper(context);
    }

    //insert_timetable
    public boolean insert_timetable(String id, String clas, String sec, String day, String subject, String teacher, String period) {
        boolean returns = false;
        // Nothing to store for an empty period
        if(subject.equals("") && teacher.equals("")) {
            // Reports success without touching the database. These checks run outside the try: a
            // null subject, or an empty subject with a null teacher, throws to the caller.
            return true;
        }
        try {
            db = mdb.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(time_id, id);
            cv.put(time_class, clas);
            cv.put(time_sec, sec);
            cv.put(time_day, day);
            cv.put(time_subject, subject);
            cv.put(time_teacher, teacher);
            cv.put(time_period, period);
            // recieved and seen keep their default of 0, so the new row is picked up by
            // getnotification.
            cv.put(notification, "1");

            // The row id returned by insert is not checked, so true means only that no exception
            // was thrown.
            db.insert(TBL_TIMETABLE, null, cv);
            returns = true;
            db.close();
        } catch (Exception e) {
            db.close();
            Error_no = "1";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
        return returns;
    }


    //get timetable
    public List<beans_timetable> timetable(String classs, String sec, String day) {
        Cursor cursor;
        // Null, not an empty list, when the day has no rows or the query fails.
        List<beans_timetable> beansTimetable = null;
        try {
            db = mdb.getReadableDatabase();
            // Putting period first puts it at column index 0, which the loop reads by position.
            // Without an order by, rows come back in SQLite's scan order, not sorted by period.
            String query = "select " + time_period + ",* from " + TBL_TIMETABLE + " WHERE " + time_day + "=? and " + time_class + "=? and " + time_sec + "=? ";
            cursor = db.rawQuery(query, new String[]{String.valueOf(day), String.valueOf(classs), String.valueOf(sec)});
            if (cursor.moveToFirst()) {
                beansTimetable = new ArrayList<beans_timetable>();
                do {
                    // Each entry holds only the period, subject and teacher; the day, class and
                    // section are not copied.
                    beans_timetable bt = new beans_timetable(cursor.getString(0), cursor.getString(cursor.
                            getColumnIndex(time_subject)), cursor.getString(cursor.
                            getColumnIndex(time_teacher)));
                    beansTimetable.add(bt);

                } while (cursor.moveToNext());
            }


            cursor.close();
            db.close();
        } catch (Exception e) {
            db.close();
            Error_no = "2";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());

        }

        return beansTimetable;


    }

    //check timetable
    public boolean checkTimetable(String classs, String sec) {
        // True as soon as one row exists for the class and section.
        boolean returns = false;
        try {
            db = mdb.getReadableDatabase();

            String query = "select * from " + TBL_TIMETABLE + " where " + time_class + "=? and " + time_sec + "=?; ";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(classs), String.valueOf(sec)});
            if (cursor.moveToFirst()) {

                returns = true;
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            db.close();
            Error_no = "3";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());

        }
        return returns;

    }


    //Delete timetable
    public void Delete_timetable(String classs, String sec) {
        // Runs the same statement as Delete_timetable_Class_sec.
        try {
            db = mdb.getWritableDatabase();
            String query = "delete from " + TBL_TIMETABLE + " where " + time_class + "=? and " + time_sec + "=?;";

            db.execSQL(query, new Object[]{String.valueOf(classs), String.valueOf(sec)});
            db.close();
        } catch (Exception e) {
            db.close();
            Error_no = "4";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
    }

    //Delete All timetable
    public void Delete_timetable() {
        // This no-argument overload empties the whole table and keeps its schema.
        try {
            db = mdb.getWritableDatabase();
            String query = "delete from " + TBL_TIMETABLE;

            db.execSQL(query);
            db.close();
        } catch (Exception e) {
            db.close();
            Error_no = "5";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
    }

    //Delete timetable of a class and section
    public void Delete_timetable_Class_sec(String classs, String sec) {
        try {
            db = mdb.getWritableDatabase();
            String query = "delete from " + TBL_TIMETABLE+" where "+time_class+"=? and "+time_sec+"=?;";

            db.execSQL(query, new Object[]{String.valueOf(classs), String.valueOf(sec)});
            db.close();
        } catch (Exception e) {
            db.close();
            Error_no = "5";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
    }


    public boolean updateseen(String classs, String sec){
        boolean returns = false;

        try{
            // Every row of the class and section gets seen 1 and notification 0, which makes
            // getnotification return "0". The result is true even if no row matched.
            db = mdb.getWritableDatabase();
            String query = "update "+TBL_TIMETABLE+" set "+seen+"="+1+","+notification+"="+0+" " +
                    "where "+time_class+"=? and "+time_sec+"=? ; ";
            db.execSQL(query, new Object[]{String.valueOf(classs), String.valueOf(sec)});
            db.close();
            returns = true;
        }catch(Exception e){
            db.close();
            Error_no = "5";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return returns;

    }

    public String getnotification(String classs,String sec) {
        // Text "1" or "0", not a boolean; it stays "0" on error.
        String returns = "0";
        Cursor cursor = null;
        try {
            db = mdb.getReadableDatabase();
            // A row counts only while notification is 1 and seen is still 0.
            String query = "select * from " + TBL_TIMETABLE + " where " + time_class + "=? and  " + time_sec + "=? " +
                    "and " + notification + "=1 and " + seen + "=0;";
            Log.d(TAG,query);
            cursor = db.rawQuery(query, new String[]{String.valueOf(classs), String.valueOf(sec)});
            if(cursor.moveToFirst()){
                returns="1";
                cursor.close();
                returns="1";

            }


            db.close();
        } catch (Exception e) {
            db.close();
            Error_no = "6";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());

        }
        return returns;
    }
}
