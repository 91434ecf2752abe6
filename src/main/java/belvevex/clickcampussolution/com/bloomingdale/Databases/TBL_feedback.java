/*
 * Stores students' feedback messages in a local SQLite table, looked up by the server's message id
 * and by student id. Each method opens the database through the shared DB_Helper, runs one query
 * or statement, and closes it. On an exception, a method writes an entry through TBL_Error and to
 * the log, tagged with its own catch number held in the static Error_no. insert_Feedback first
 * calls check_not to drop any earlier row with the same server id, so a repeated insert replaces
 * the row instead of duplicating it. The received and seen flags are later set by server id, while
 * updateseen, getFeedback and checkFeedback work on all of a student's rows.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_feedback;

import java.util.ArrayList;
import java.util.List;

public class TBL_feedback {

    public static final String TBL_feedback = "tbl_feedback";
    public static final String fed_id = "id";
    public static final String stu_id = "stu_id";
    public static final String fed_server_id = "server_id";
    public static final String fed_reciever_type = "reciever";
    public static final String fed_date = "date";
    public static final String fed_title = "title";
    public static final String fed_message = "message";
    // flags telling whether a message has been sent, received and seen
    public static final String fed_flag_recieved = "recieved";
    public static final String fed_flag_seen = "seen";
    public static final String fed_flag_send = "send";
    private static String Error_no = "1";
    private static final String TAG = "TBL_Feesback";
    /**
     * Static, so every new TBL_feedback overwrites the context that all instances use for error
     * logging.
     */
    private static Context context = null;
    public static final String notification = "notification";
    private SQLiteDatabase db;
    private DB_Helper mdb = null;
    /**
     * fed_id is an integer primary key, so SQLite assigns it when an insert leaves it out. send
     * defaults to 1 and received, seen and notification to 0. All other columns are text.
     */
    public static final String CREATE_TBL_feedback = "create table if not exists " + TBL_feedback + "(" + fed_id + " integer primary key ," + stu_id + " text ," + fed_server_id + " text ," + fed_reciever_type + " text," + fed_date + " text," + fed_title + " text ," + fed_message + " text, "
            + fed_flag_send + " integer default(1)," + fed_flag_recieved + " integer default(0), " +
            fed_flag_seen + " integer default(0)," + notification + " integer default(0))";

    public static final String DELETE_TBL_feedback = "Drop table if exists " + TBL_feedback;

    /**
     * Each instance keeps its own DB_Helper, but the db handle field is reused by every method
     * call on that instance.
     */
    public TBL_feedback(Context context) {
        this.context = context;

        mdb = new DB_Helper(context);
    }

    /**
     * Returns true once the insert call has returned without an exception. Nothing inserts the
     * received, seen or notification columns, so a new row starts with their defaults of 0.
     */
    public boolean insert_Feedback(String fed_stu_id, String server_id, String recieve_type, String date, String title,
                                   String message, String flag_send) {
        boolean insert_Feedback = false;
        try {
            // This must run before the writable handle below is taken, because check_not stores
            // and closes its own handle in the same db field. Inserting server id "42" twice
            // leaves one row.
            insert_Feedback = check_not(server_id);

            db = mdb.getWritableDatabase();
            ContentValues data = new ContentValues();

            data.put(stu_id, fed_stu_id);
            data.put(fed_server_id, server_id);
            data.put(fed_reciever_type, recieve_type);
            data.put(fed_date, date);
            data.put(fed_title, title);
            data.put(fed_message, message);
            // The caller's flag_send string goes into the integer column and replaces its default
            // of 1.
            data.put(fed_flag_send, flag_send);

            db.insert(TBL_feedback, null, data);

            insert_Feedback = true;

            db.close();
        } catch (Exception e) {
            // Error_no is shared by every method, so it only shows which catch ran most recently.
            Error_no = "1";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + ("Error -" + e.getMessage()));
            db.close();
        }

        return insert_Feedback;
    }

    // Deletes any existing row with the given server id; returns true if one was found.
    private boolean check_not(String message_id) {
        boolean check_Feedback = false;
        try {
            db = mdb.getReadableDatabase();
            String query = "select * from " + TBL_feedback + " where  " + fed_server_id + "=?;";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(message_id)});
            // moveToFirst is true when at least one row matches. The delete then removes every row
            // with that server id, not just the first.
            if (cursor.moveToFirst()) {
                String d = "Delete from " + TBL_feedback + " where  " + fed_server_id + "=?; ";
                db = mdb.getWritableDatabase();
                db.execSQL(d, new Object[]{String.valueOf(message_id)});
                check_Feedback = true;
            }
            db.close();
        } catch (Exception e) {
            Error_no = "2";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + ("Error -" + e.getMessage()));
            db.close();
        }
        return check_Feedback;
    }

    public boolean updateseen(String fed_stu_id) {
        boolean update = false;
        try {
            db = mdb.getWritableDatabase();
            // Marks every row of this student as seen and clears their notification column. A
            // student with no rows leaves the table unchanged and still returns true.
            String update_value="update " + TBL_feedback + " set " + fed_flag_seen + "=1," + notification + "=0 where " + stu_id + "=?; ";
            db.execSQL(update_value, new Object[]{String.valueOf(fed_stu_id)});
            // This runs only after execSQL succeeds. If the update throws, the attendance setting
            // keeps its value and the method returns false.
            new check_notification(context).setNot_attendance("0");
            update = true;
            db.close();
        } catch (Exception e) {
            Error_no = "3";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + ("Error -" + e.getMessage()));
            db.close();
        }
        return update;
    }

    public boolean update_Feedback_recieved(String message_id) {
        boolean update = false;
        try {
            db = mdb.getWritableDatabase();

            // The quoted '1' is stored as the integer 1 because the column has integer affinity.
            // An id that matches no row still returns true.
            String u = "update " + TBL_feedback + " set " + fed_flag_recieved + "='1' where " + fed_server_id + "=?;";
            db.execSQL(u, new Object[]{String.valueOf(message_id)});

            update = true;
            db.close();
        } catch (Exception e) {
            Error_no = "4";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + ("Error -" + e.getMessage()));
            db.close();
        }
        return update;
    }

    public boolean update_Feedback_sees(String message_id) {
        boolean update = false;
        try {
            db = mdb.getWritableDatabase();

            // Unlike updateseen, this sets seen for one server id only and leaves the notification
            // column as it is.
            String u = "update " + TBL_feedback + " set " + fed_flag_seen + "='1' where " + fed_server_id + "=?;";
            db.execSQL(u, new Object[]{String.valueOf(message_id)});

            update = true;
            db.close();
        } catch (Exception e) {
            Error_no = "5";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + ("Error -" + e.getMessage()));
            db.close();
        }
        return update;
    }

    /**
     * Returns null, not an empty list, when the student has no rows or the query fails, so callers
     * must check for null. Integer flags are read with getString and come back as text such as
     * "1".
     */
    public List<beans_feedback> getFeedback(String stu_student_id) {
        List<beans_feedback> feedbackData = null;
        try {
            db = mdb.getReadableDatabase();

            String query = "select * from " + TBL_feedback + " where " + stu_id + "=? ;";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(stu_student_id)});

            if (cursor.moveToFirst()) {
                feedbackData = new ArrayList<>();
                do {
                    // The bean takes, in order: id, student id, server id, receiver, date, title,
                    // message, send, received and seen. The notification column is not passed.
                    feedbackData.add(new beans_feedback(
                            cursor.getString(cursor.getColumnIndex(fed_id)),
                            cursor.getString(cursor.getColumnIndex(stu_id)),
                            cursor.getString(cursor.getColumnIndex(fed_server_id)),
                            cursor.getString(cursor.getColumnIndex(fed_reciever_type)),
                            cursor.getString(cursor.getColumnIndex(fed_date)),
                            cursor.getString(cursor.getColumnIndex(fed_title)),
                            cursor.getString(cursor.getColumnIndex(fed_message)),
                            cursor.getString(cursor.getColumnIndex(fed_flag_send)),
                            cursor.getString(cursor.getColumnIndex(fed_flag_recieved)),
                            cursor.getString(cursor.getColumnIndex(fed_flag_seen))));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Error_no = "6";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + ("Error -" + e.getMessage()));
            db.close();
        }
        return feedbackData;
    }

    /**
     * Empties the whole table for every student, unlike the other methods, which filter by student
     * or server id.
     */
    public void Delete_Feedback() {
        try {
            db = mdb.getWritableDatabase();
            String q = "delete from " + TBL_feedback + "";
            db.execSQL(q);
            db.close();
        } catch (Exception e) {
            Error_no = "7";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + ("Error -" + e.getMessage()));
            db.close();
        }
    }

    /**
     * True when the student has at least one stored row. The rows themselves are not read.
     */
    public boolean checkFeedback(String stu_id1) {
        boolean check_Feedback = false;
        try {
            db = mdb.getReadableDatabase();
            String query1 = "select * from " + TBL_feedback + " where " + stu_id + "=?;";
            Cursor cursor = db.rawQuery(query1, new String[]{String.valueOf(stu_id1)});
            if (cursor.moveToFirst()) {
                check_Feedback = true;
            }
            db.close();
        } catch (Exception e) {
            Error_no = "8";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + ("Error -" + e.getMessage()));
            db.close();
        }
        return check_Feedback;
    }
}
