package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_leave;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite access to leave rows keyed by student id. Each method opens the database, closes it
 * before returning and, on any exception, logs to TBL_Error and returns its default value.
 */
public class TBL_Leave {



	private static final String TAG = "TBL_Leave";

	private static Context context;
	private DB_Helper mdb = null;
	private SQLiteDatabase db;

	//table name
	public static final String TBL_leave = "tbl_leave";

    //Leave FIELDs
	public static final String leave_id = "id";
	public static final String stu_id = "stu_id";
	public static final String stu_session = "stu_session";
    public static final String leave_server_id = "server_id";
	public static final String leave_date_from = "date1";
	public static final String leave_date_to = "date2";
	public static final String leave_apply_date = "date_apply";
	public static final String leave_reason = "reason";
	public static final String leave_status = "status";

	public static final String recieved = "recieved";
	public static final String seen = "seen";
	public static final String notification = "notification";

	

	
	

	
	
	/**
	 * The 'Pending' default only applies when status is left out. insert_Leave always supplies
	 * status, so a null status is stored as NULL.
	 */
	public static final String CREATE_TBL_Leave = "create table if not exists " + TBL_leave + "(" +
			leave_id + " integer primary key " + "," +
			stu_session + " text " + "," +
			stu_id + " text " + "," +
            leave_server_id + " text " + "," +
			leave_date_from + " text" + "," +
			leave_date_to + " text" + "," +
			leave_apply_date + " text " + "," +
			leave_reason + " text" + ", " +
			leave_status + " text default('Pending')" + "," +
			recieved + " integer default(0)" + "," +
			seen + " integer default(0)"+ "," +
			notification + " integer default(0)" + ", " +
			"attachment text, " + "approved_by text, " + "approved_date text)";

	public static final String DELETE_TBL_Leave = "Drop table if exists " + TBL_leave;

	/**
	 * Static and shared by all instances. Each catch sets its own code (1 to 6) just before
	 * logging, so the TBL_Error entry names the method that failed.
	 */
	private static String Error_no = "1";


	public TBL_Leave(Context con) {
		context = con;
		mdb = new DB_Helper(con);

	}



    /**
     * Inserts one leave row without checking for an existing one with the same server id, so a
     * repeated sync adds duplicates.
     */
    public boolean insert_Leave(String stuid, String serverid, String session, String date1, String date2, String date_apply, String reason, String attachment, String status, String approvedBy, String approvedDate) {

		boolean status_1 = false;
		try {


			db = mdb.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(stu_id, stuid);
			values.put(stu_session, session);
            values.put(leave_server_id, serverid);
			values.put(leave_date_from, date1);
			values.put(leave_date_to, date2);
			values.put(leave_apply_date, date_apply);
			values.put(leave_reason, reason);
			// A new row always starts flagged for notification, so getnotification reports it
			// until updateseen sets this back to 0.
			values.put(notification, "1");
			values.put("attachment", attachment);
			values.put(leave_status, status);
			values.put("approved_by", approvedBy);
			values.put("approved_date", approvedDate);

			db.insert(TBL_leave, null, values);
			// True means the insert call returned without throwing. Any exception leaves it false.
			status_1 = true;


			db.close();



		} catch (Exception e) {
			db.close();
			Error_no = "1";
			new TBL_Error(context).insert_error(Utility.getdate(), "Page- TBL_Leave : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
			Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
		}
		return status_1;

	}


	/**
	 * Returns null, not an empty list, when the student has no rows or the query fails, so callers
	 * must check for null.
	 */
	public List<beans_leave> getleave(String stud_id_1) {
		List<beans_leave> mlist = null;
		String query;
		try {

			db = mdb.getReadableDatabase();

			query = "select * from " + TBL_leave + " where " + stu_id + "=" + "?" + " ;";

			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(stud_id_1)});
			if (cursor.moveToFirst()) {
				mlist = new ArrayList<>();
				do {


					mlist.add(new beans_leave(cursor.getString(cursor
									.getColumnIndex(leave_id)),
							cursor.getString(cursor.getColumnIndex(stu_id)),
							cursor.getString(cursor.getColumnIndex(leave_date_from)),
							cursor.getString(cursor.getColumnIndex(leave_date_to)),
							cursor.getString(cursor.getColumnIndex(leave_apply_date)),
							cursor.getString(cursor.getColumnIndex(leave_reason)),
							cursor.getString(cursor.getColumnIndex(leave_status)),
							cursor.getString(cursor.getColumnIndex("attachment")),
							cursor.getString(cursor.getColumnIndex("approved_by")),
							cursor.getString(cursor.getColumnIndex("approved_date"))

							));




				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			db.close();
			Error_no = "2";
			new TBL_Error(context).insert_error(Utility.getdate(), "Page- TBL_Leave : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
			Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
		}
		return mlist;
	}


	/**
	 * Removes the leave rows of every student. The table itself stays.
	 */
	public void Delete_Leave() {
		try {
			db = mdb.getWritableDatabase();
			db.execSQL("delete from " + TBL_leave);

			db.close();
		} catch (Exception e) {
			db.close();
			Error_no = "3";
			new TBL_Error(context).insert_error(Utility.getdate(), "Page- TBL_Leave : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
			Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
		}
	}


	/**
	 * True when at least one leave row exists for the student. False both when there is none and
	 * on error.
	 */
	public boolean checkLeave(String std_id_1) {
		boolean st = false;
		try {
			db = mdb.getReadableDatabase();
			String query = "select * from " + TBL_leave + " where " + stu_id + "=" + "?;";
			Cursor c = db.rawQuery(query, new String[]{String.valueOf(std_id_1)});

			st = c.moveToFirst();
			db.close();
		} catch (Exception e) {
			db.close();
			Error_no = "4";
			new TBL_Error(context).insert_error(Utility.getdate(), "Page- TBL_Leave : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
			Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
		}
		return st;
	}

    /**
     * Returns the flag "1" if any of the student's rows is notified and unseen, otherwise "0".
     * This is not a count, unlike TBL_Message.getnotification.
     */
    public String getnotification(String stud_id_1)
    {
        String flag="0";
        try
        {
            db = mdb.getReadableDatabase();
            String query="select * from "+TBL_leave +" where "+stu_id+ "="+"?"+" and "+notification+"="+"1"+" and "+seen
                    +"="+"0"+ ";";
			Log.d(TAG,query);
            Cursor c=db.rawQuery(query, new String[]{String.valueOf(stud_id_1)});
            if (c.moveToFirst())
            {
                flag="1";
                c.close();
                flag="1";
            }
            db.close();
        }
        catch (Exception e)
        {
            db.close();
			Error_no = "5";
			new TBL_Error(context).insert_error(Utility.getdate(), "Page- TBL_Leave : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
			Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
        return flag;

    }


    /**
     * Marks every leave row of the student as seen and clears its notification, then resets the
     * attendance flag to "0". Returns true even when no row matched.
     */
    public boolean updateseen(String stud_id) {
        try
        {
            db = mdb.getWritableDatabase();
            String query = "update "+TBL_leave + " set "+ seen + "=" + "1" + "," + notification + "=" + "0" + "  where "+stu_id+"="+"?"+" ; ";
           db.execSQL(query, new Object[]{String.valueOf(stud_id)});
			new check_notification(context).setNot_attendance("0");
            db.close();
            return true;

        }
        catch (Exception e)
        {
            db.close();
			Error_no = "6";
			new TBL_Error(context).insert_error(Utility.getdate(), "Page- TBL_Leave : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
			Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            return false;
        }
    }


}
