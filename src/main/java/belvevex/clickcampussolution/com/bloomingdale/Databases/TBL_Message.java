package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite access to messages. A row is identified by server id plus student id. Failures are logged
 * to TBL_Error, and each method then returns its default.
 */
public class TBL_Message {



	private static final String TAG = "TBL_Message";

	private static Context context;
	private DB_Helper mdb = null;
	private SQLiteDatabase db;
	/**
	 * Static, so every new instance replaces the one seen by all others.
	 */
	public static check_notification not;


	//table name
	public static final String TBL_Message = "tbl_message";

	//Message FIELDs
	public static final String mess_id = "id";
	public static final String mess_stu_id = "stu_id";
	public static final String mess_server_id = "server_id";
	public static final String mess_date = "date";
	public static final String mess_sender = "sender";
	public static final String mess_message = "message";
	public static final String mess_type = "type";
	public static final String mess_send_by = "send_by";
	public static final String mess_url = "url";
	public static final String mess_attachment = "attachment";
	public static final String mess_isdownloaded = "isdownloaded";
	public static final String mess_local_path = "local_path";

	public static final String sender_pic = "sender_pic";
	public static final String mess_sender_id = "sender_id";
	public static final String mess_seen = "seen";

	public static final String recieved = "recieved";
	public static final String notification = "notification";



	public static final String CREATE_TBL_Message = "create table if not exists " + TBL_Message + "(" +
			mess_id + " integer primary key " + "," +
			mess_stu_id + " text " + "," +
            mess_server_id + " text " + "," +
			mess_date + " text " + "," +
			mess_sender + " text" + "," +
			mess_sender_id + " text " + "," +
			mess_message + " text" + "," +
			mess_attachment + " text" + "," +
			mess_type + " text " + "," +

			mess_send_by + " text, " +
			mess_url + " text" + "," +
			mess_isdownloaded + " text" + "," +
			mess_local_path + " text" + "," +

			mess_seen + " integer default(0)" + "," +
			recieved + " integer default(0)" + "," +
			notification + " integer default(0)" + ","+
			sender_pic + " text)";


	public static final String DELETE_TBL_Message = "Drop table if exists " + TBL_Message;

	private static String Error_no = "1";


	public TBL_Message(Context con) {
		context = con;
		mdb = new DB_Helper(con);
		not = new check_notification(con);

	}


	/**
	 * Upsert: an existing row with this server id and student is updated, otherwise a new row is
	 * inserted with notification = 1. Returns true only for an insert, so an update returns false.
	 */
	public boolean insert_Message(String stuid, String serv_id, String date, String sender, String message, String type, String send_by, String url, String spic, String sender_id) {
		boolean status = false;
		String query;

		String lpath = "";

		try {

			// A null url throws here, which lands in the catch and returns false. The extension
			// comes from the last dot: server id "42" with url "x/file.pdf" gives "<message
			// dir>/42.pdf".
			if(!url.equals("") && url.contains(".")) {
				lpath = new Utility().CreateMessageDirectory(context) + "/" + serv_id + url.substring(url.lastIndexOf("."));
			}

			// The path is kept only if the file is already on disk. Otherwise an empty path is
			// stored, and updateDownloaded fills it in after a download.
			File f=new File(lpath);
			if(!f.exists()) lpath="";

			db = mdb.getReadableDatabase();
			query = "select * from " + TBL_Message + " where " + mess_server_id + "=" + "?" + " and " + mess_stu_id + "=" + "?" + " ;";
			Log.d("query", query);
			Cursor cs = db.rawQuery(query, new String[]{String.valueOf(serv_id), String.valueOf(stuid)});

			if (cs.moveToFirst())
			{
				// Date, sender and notification are left untouched, so re-syncing an existing
				// message does not flag it as new again.
				query = "update " + TBL_Message + " set " + mess_message + "=" + "?" + "," + mess_type + "=" + "?" + "," + mess_send_by + "=" + "?" + "," + mess_url + "=" + "?"
						+"," + sender_pic + "=" + "?"+","+mess_local_path+"="+"?"+","+mess_sender_id+"="+"?"+ " where " + mess_server_id + "=" + "?" + ";";
				db = mdb.getWritableDatabase();
				db.execSQL(query, new Object[]{String.valueOf(message), String.valueOf(type), String.valueOf(send_by), String.valueOf(url),
						String.valueOf(spic), lpath, String.valueOf(sender_id), String.valueOf(serv_id)});
			}
			else
			{

				db = mdb.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(mess_stu_id, stuid);
				values.put(mess_server_id, serv_id);
				values.put(mess_date, date);
				values.put(mess_sender, sender);

				values.put(mess_message, message);
				values.put(mess_type, type);
				values.put(mess_send_by, send_by);
				values.put(mess_url, url);

				values.put(sender_pic, spic);
				values.put(mess_sender_id, sender_id);
				values.put(mess_local_path, lpath);

				values.put(notification, "1");

				db.insert(TBL_Message, null, values);
				status = true;


			}

			Log.d("query", query);

			db.close();
		} catch (Exception e) {
			db.close();
			Error_no = "1";
			new TBL_Error(context).insert_error(Utility.getdate(), "Page- TBL_Message : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
			Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
		}
		return status;
	}


	/**
	 * Deletes only this student's messages.
	 */
	public void Delete_Message(String stud_id) {
		try {
			db = mdb.getWritableDatabase();
			db.execSQL("delete from " + TBL_Message + " where " + mess_stu_id + "=" + "?" + ";", new Object[]{String.valueOf(stud_id)});

			db.close();
		} catch (Exception e) {
			db.close();
			Error_no = "2";
			new TBL_Error(context).insert_error(Utility.getdate(), "Page- TBL_Message : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
			Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
		}
	}

	/**
	 * Deletes the messages of every student. The table itself stays.
	 */
	public void Delete_Message() {
		try {
			db = mdb.getWritableDatabase();
			db.execSQL("delete from " + TBL_Message);

			db.close();
		} catch (Exception e) {
			db.close();
			Error_no = "3";
			new TBL_Error(context).insert_error(Utility.getdate(), "Page- TBL_Message : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
			Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
		}
	}


	/**
	 * The downloaded flag is stored as the text "true" or "false". getmessages reads it with
	 * Boolean.parseBoolean, so NULL or any other text reads as false.
	 */
	public boolean updateDownloaded(String s_id, boolean downloaded,String lpath) {
		try {
			db = mdb.getWritableDatabase();
			String query = "update " + TBL_Message + " set " + mess_isdownloaded + "=" + "?" +","+ mess_local_path + "=" + "?" + " where " + mess_server_id + "=" + "?" + " ; ";
			db.execSQL(query, new Object[]{Boolean.toString(downloaded), String.valueOf(lpath), String.valueOf(s_id)});
			db.close();
			return true;

		} catch (Exception e) {
			db.close();
			Error_no = "4";
			new TBL_Error(context).insert_error(Utility.getdate(), "Page- TBL_Message : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
			Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
			return false;
		}
	}

	/**
	 * Matches on server id only. Clearing notification removes the row from the getnotification
	 * total.
	 */
	public boolean updateseen(String s_id) {
		try {
			db = mdb.getWritableDatabase();
			String query = "update " + TBL_Message + " set " + mess_seen + "=" + "1" + "," + notification + "=" + "0" + " where " + mess_server_id + "=" + "?" + " ; ";
			db.execSQL(query, new Object[]{String.valueOf(s_id)});
			db.close();
			return true;

		} catch (Exception e) {
			db.close();
			Error_no = "5";
			new TBL_Error(context).insert_error(Utility.getdate(), "Page- TBL_Message : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
			Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
			return false;
		}
	}


	/**
	 * Only rows with notification = 1 are summed, so the sum equals the number of unseen notified
	 * messages. For example, three such rows return "3"; no match returns "0".
	 */
	public String getnotification(String stud_id_1) {
		String count = "0";
		try {
			db = mdb.getReadableDatabase();
			String query = "select sum(" + notification + ") from " + TBL_Message + " where " + mess_stu_id + "=" + "?" + " and " + notification + "=" + "1" + " and " + mess_seen
					+ "=" + "0" + ";";
			Log.d(TAG, query);
			Cursor c = db.rawQuery(query, new String[]{String.valueOf(stud_id_1)});

			// sum() yields NULL when no row matches
			if (c.moveToFirst() && c.getString(0) != null) {
				count = c.getString(0);

			}

			db.close();
		} catch (Exception e) {
			db.close();
			Error_no = "6";
			new TBL_Error(context).insert_error(Utility.getdate(), "Page- TBL_Message : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
			Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
		}
		return count;

	}

	public String str = "";




	/**
	 * Returns null, not an empty list, when the student has no messages or the query fails.
	 */
	public List<beans_message> getmessages(String StuId,int page_no ){
		List<beans_message> mlist=null;
		String query;
		try{

			db=mdb.getReadableDatabase();

			query="select * from "+TBL_Message+ " where "+mess_stu_id+"="+"? order by(cast("+mess_server_id+" as integer)) desc";

			Cursor cs=db.rawQuery(query,new String[]{String.valueOf(StuId)});

			if(cs.moveToFirst())
			{
				mlist=new ArrayList<beans_message>();
				do
				{

					mlist.add(new beans_message(cs.getString(cs.getColumnIndex(mess_id)),
							cs.getString(cs.getColumnIndex(mess_server_id)),
							cs.getString(cs.getColumnIndex(mess_sender)),
							cs.getString(cs.getColumnIndex(mess_date)),
							cs.getString(cs.getColumnIndex(mess_type)),
							cs.getString(cs.getColumnIndex(mess_send_by)),
							cs.getString(cs.getColumnIndex(mess_url)),
							cs.getString(cs.getColumnIndex(mess_message)),

							Boolean.parseBoolean(cs.getString(cs.getColumnIndex(mess_isdownloaded))),
							cs.getString(cs.getColumnIndex(mess_local_path)),

							cs.getString(cs.getColumnIndex(sender_pic)),
							cs.getString(cs.getColumnIndex(mess_sender_id)),
							cs.getString(cs.getColumnIndex(mess_seen))
							));
				}while(cs.moveToNext());
			}
			cs.close();
			db.close();
		}catch(Exception e)
		{
			db.close();
			Error_no = "7";
			new TBL_Error(context).insert_error(Utility.getdate(), "Page- TBL_Message : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
			Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
		}
		return mlist;
	}


	public int getMaxMessageID(String stuid)
	{
		int maxid=0;
		String query;

		try
		{

			db=mdb.getReadableDatabase();

			// ifnull turns the NULL max of a student with no messages into '0', so the parse below
			// yields 0. A non-numeric value throws and leaves 0.
			query="select ifnull(max(cast("+mess_server_id+" as integer)),'0') from "+TBL_Message+ " where "+mess_stu_id+"="+"? ;";

			Cursor c=db.rawQuery(query,new String[]{String.valueOf(stuid)});

			// An aggregate query returns exactly one row, so this loop runs once.
			if(c.moveToFirst())
			{
				maxid=0;
				do
				{
					maxid= Integer.parseInt(c.getString(0));
				}while(c.moveToNext());
			}
			c.close();
			db.close();
		}catch (Exception e)
		{
			db.close();
			Error_no = "8";
			new TBL_Error(context).insert_error(Utility.getdate(), "Page- TBL_Message : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
			Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
		}
		return  maxid;
	}


	/**
	 * True when the student has at least one message. False when there is none and on error.
	 */
	public boolean checkMessage(String std_id_1) {
		boolean st = false;
		try {
			db = mdb.getReadableDatabase();
			String query = "select * from " + TBL_Message + " where " + mess_stu_id + "=" + "?;";
			Cursor c = db.rawQuery(query, new String[]{String.valueOf(std_id_1)});

			st = c.moveToFirst();
			db.close();
		} catch (Exception e) {
			db.close();
			Error_no = "9";
			new TBL_Error(context).insert_error(Utility.getdate(), "Page- TBL_Message : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
			Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
		}
		return st;
	}


}
