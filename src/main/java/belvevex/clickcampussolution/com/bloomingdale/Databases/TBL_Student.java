/*
 * Keeps a local SQLite table of student records through DB_Helper: it can upsert a student, read
 * every row, delete every row, and update the notification flags and the stored photo path.
 * insert_student first works out the photo's local file path, then calls check_not, which updates
 * the row if the id already exists; a new row is inserted only when it does not. The notification
 * and seen columns work as a pair: inserts and updates set notification 1 and seen 0, updateseen
 * flips them, and getnotification reports whether the pair is still unseen. Each method opens a
 * handle into the shared db field and closes it before returning, and failures are written to
 * TBL_Error and Logcat instead of being thrown.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_students;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TBL_Student {
	// database table name--------(tbl_student)
	public static final String TBL_STUDENT = "tbl_student";

	public static final String stu_id = "stu_id";
	public static final String stu_session = "stu_session";
	public static final String stu_name = "stu_name";
	public static final String stu_fat_name = "stu_fat_name";
	public static final String stu_mot_name = "stu_mot_name";
	public static final String stu_sex = "stu_sex";
	public static final String stu_mob = "stu_mob";
	public static final String stu_dob = "stu_dob";
	public static final String stu_class = "stu_class";
	public static final String stu_sec = "stu_sec";
	public static final String stu_adm_no = "stu_adm_no";
	public static final String stu_roll_no = "stu_roll_no";
	public static final String stu_pic_url = "stu_pic_url";
	public static final String stu_transport = "stu_transport";
	public static final String stu_fee_category = "stu_fee_category";
	public static final String stu_address = "stu_address";
	public static final String stu_Gcm = "stu_gcm";

	public static final String notification = "notification";
	public static final String seen = "seen";

	//local path
	public static final String local_path="local_path";

	public static final String stu_vehical1 = "stu_vehical1";
	public static final String stu_vehical2 = "stu_vehical2";

	public static final String isavailable = "isavailable";
	public static final String last_update_date = "last_update_date";
	private DB_Helper mdb = null;
	/**
	 * stu_id has no unique or primary key constraint, so one row per id depends on inserts going
	 * through check_not; notification, seen and isavailable are integers that default to 0.
	 */
	public static final String CREATE_TBL_STUDENT = "create table if not exists "
			+ TBL_STUDENT
			+ "("
			+ stu_id
			+ " text not null,"
			+ stu_session
			+ " text not null,"
			+ stu_name + " text not null," + stu_fat_name + " text not null,"
			+ stu_mot_name + "," + stu_sex + " text," + stu_mob + " text,"
			+ stu_dob + " text," + stu_class + " text not null," + stu_sec
			+ " text not null," + stu_adm_no + " text," + stu_roll_no
			+ " text," + stu_pic_url + " text, " + stu_transport + " text,"
			+ stu_fee_category + " text," + stu_address + " text,"
			+ stu_Gcm + " text,"
			+ notification + " integer default(0),"
			+ seen + " integer default(0),"
			+ local_path + " text,"
			+ stu_vehical1 + " text, " + stu_vehical2 + " text,"
			+ isavailable + " integer Default(0)," + last_update_date + " text)";
	/**
	 * Drops the whole table, unlike Delete_User_ALL, which empties the table and keeps the schema.
	 */
	public static final String DELETE_TBL_STUDENT = "Drop table if exists "
			+ TBL_STUDENT;
	// Declaration section
	private SQLiteDatabase db;
	/**
	 * context is static and shared by every instance; each constructor replaces it. db is each
	 * instance's own, and each method reassigns it and closes it before returning.
	 */
	private static Context context;
	private static final String TAG = "TBL_Student";
	/**
	 * Static code naming which catch block ran; each handler sets it just before putting it into
	 * the TBL_Error message and the log line.
	 */
	private static String Error_no = "1";

	@SuppressWarnings("static-access")
	public TBL_Student(Context con) {
		// Assigning through this still writes the static field, so the newest instance's context
		// is the one every instance's error handling uses.
		this.context = con;
		mdb = new DB_Helper(con);
	}
	/**
	 * Upserts one student and returns true only when a new row was inserted; false means an
	 * existing row with stu_Id was updated or an exception was caught and logged.
	 */
	@SuppressWarnings({ "unused" })
	public boolean insert_student(String stu_Id, String stu_Session,
			String stu_Name, String stu_FatName, String stu_MotName,
			String stu_Sex, String stu_Mob, String stu_Dob, String stu_Class,
			String stu_Sec, String stu_AdmNo, String stu_RollNo,
			String stu_PicUrl, String stu_Transport, String stu__FeeCat,
			String stu_Address,String stu_vehical1,String stu_vehical2,String last_update_date) {
		boolean inserted = false;
		try {

			// The local photo name is the id plus the picture URL's extension: id S12 with a url
			// ending pic.jpg gives /S12.jpg, which is appended to the classmates directory that
			// Utility creates.
			String filename="/"+stu_Id ; String filepath="";
			if(!stu_PicUrl.equals(""))
			{
				if(stu_PicUrl.contains(".")){
					filename += stu_PicUrl.substring(stu_PicUrl.lastIndexOf("."));
					filepath = new Utility().CreateClassmatesDirectory(context)+ filename;
				}
			}
			// A path is stored only when the file is already on disk; an empty URL, a URL with no
			// dot or a missing file all leave filepath empty, because new File("") never exists.
			if(!new File(filepath).exists())filepath="";
			// insert only when no row with this id exists yet (an existing row is updated instead)
			if (check_not(stu_Id, stu_Session, stu_Name, stu_FatName,
					stu_MotName, stu_Sex, stu_Mob, stu_Dob, stu_Class, stu_Sec,
					stu_AdmNo, stu_RollNo, stu_PicUrl, stu_Transport, stu__FeeCat,
					stu_Address,stu_vehical1,stu_vehical2,last_update_date,filepath) == false) {

				db = mdb.getWritableDatabase();

				ContentValues initialValues = new ContentValues();
				initialValues.put(stu_id, stu_Id);
				initialValues.put(stu_session, stu_Session);
				initialValues.put(stu_name, stu_Name);
				initialValues.put(stu_fat_name, stu_FatName);
				initialValues.put(stu_mot_name, stu_MotName);
				initialValues.put(stu_sex, stu_Sex);
				initialValues.put(stu_mob, stu_Mob);
				initialValues.put(stu_dob, stu_Dob);
				initialValues.put(stu_class, stu_Class);
				initialValues.put(stu_sec, stu_Sec);
				initialValues.put(stu_adm_no, stu_AdmNo);
				initialValues.put(stu_roll_no, stu_RollNo);
				initialValues.put(stu_pic_url, stu_PicUrl);
				initialValues.put(stu_transport, stu_Transport);
				initialValues.put(stu_fee_category, stu__FeeCat);
				initialValues.put(stu_address, stu_Address);
				initialValues.put(local_path, filepath);
				// New rows start as an unseen notification and as available, so getnotification
				// returns 1 for them until updateseen runs.
				initialValues.put(notification, "1");
				initialValues.put(seen, "0");
				initialValues.put(isavailable, "1");
				initialValues.put(TBL_Student.stu_vehical1, stu_vehical1);
				initialValues.put(TBL_Student.stu_vehical2, stu_vehical2);
				initialValues.put(TBL_Student.last_update_date, last_update_date);

				db.insert(TBL_STUDENT, null, initialValues);
				inserted = true;
			}
			// Closes whatever handle db now refers to: the writable one opened above after an
			// insert, or the one check_not last used.
			db.close();

		} catch (Exception e) {
			db.close();
			Error_no = "1";
			TBL_Error error=new TBL_Error(context);
			error.insert_error(
					Utility.getdate(),
					"Page- TBL_Student : Error-point catch("+ Error_no + ") :  Error_message- "
							+ e.getMessage());
			Log.e(TAG,
					"Error no - catch("+ Error_no + ") : Error -"
							+ e.getMessage());
		}
		return inserted;
	}

	/**
	 * Reads every row into bean_students objects; it returns null rather than an empty list when
	 * the table is empty or the read fails, so callers must check for null.
	 */
	public List<bean_students> getStudents(){
		List<bean_students> ret=null;
		try{
			db = mdb.getReadableDatabase();
			String query="select * from " + TBL_STUDENT ;
			Cursor c = db.rawQuery(query, null);
			if (c.moveToFirst()) {
				ret=new ArrayList<>();
				do {
					// Here stu_pic_url comes after stu_address, not in its table position, to
					// match the bean_students constructor; every column, isavailable included, is
					// read as a string.
					bean_students stu= new bean_students(
							c.getString(c.getColumnIndex(stu_id)),
							c.getString(c.getColumnIndex(stu_session)),
							c.getString(c.getColumnIndex(stu_name)),
							c.getString(c.getColumnIndex(stu_fat_name)),
							c.getString(c.getColumnIndex(stu_mot_name)),
							c.getString(c.getColumnIndex(stu_sex)),
							c.getString(c.getColumnIndex(stu_mob)),
							c.getString(c.getColumnIndex(stu_dob)),
							c.getString(c.getColumnIndex(stu_class)),
							c.getString(c.getColumnIndex(stu_sec)),
							c.getString(c.getColumnIndex(stu_adm_no)),
							c.getString(c.getColumnIndex(stu_roll_no)),
							c.getString(c.getColumnIndex(stu_transport)),
							c.getString(c.getColumnIndex(stu_fee_category)),
							c.getString(c.getColumnIndex(stu_address)),
							c.getString(c.getColumnIndex(stu_pic_url)),
							c.getString(c.getColumnIndex(local_path)),
							c.getString(c.getColumnIndex(stu_vehical1)),
							c.getString(c.getColumnIndex(stu_vehical2)),
							c.getString(c.getColumnIndex(last_update_date)),
							c.getString(c.getColumnIndex(isavailable))
					);
					ret.add(stu);
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		} catch (Exception e) {
			db.close();
			Error_no = "2";
			TBL_Error error=new TBL_Error(context);
			error.insert_error(
					Utility.getdate(),
					"Page- TBL_Student : Error-point catch("+ Error_no + ") :  Error_message- "
							+ e.getMessage());
			Log.e(TAG,
					"Error no - catch("+ Error_no + ") : Error -"
							+ e.getMessage());
		}
		return ret;
	}

	/**
	 * Removes every student row in one statement; a failure is recorded as catch 3 and is not
	 * thrown.
	 */
	public void Delete_User_ALL(){
		try{
			db = mdb.getWritableDatabase();
			db.execSQL("delete from " + TBL_STUDENT);
			db.close();
		}catch(Exception e){
			db.close();
			Error_no = "3";
			TBL_Error error=new TBL_Error(context);
			error.insert_error(
					Utility.getdate(),
					"Page- TBL_Student : Error-point catch("+ Error_no + ") :  Error_message- "
							+ e.getMessage());
			Log.e(TAG,
					"Error no - catch("+ Error_no + ") : Error -"
							+ e.getMessage());
		}
	}


	// Returns true when a row with this id exists (and updates it with the given values), false otherwise.
	private boolean check_not(String stu_Id, String stu_Session,
			String stu_Name, String stu_FatName, String stu_MotName,
			String stu_Sex, String stu_Mob, String stu_Dob, String stu_Class,
			String stu_Sec, String stu_AdmNo, String stu_RollNo,
			String stu_PicUrl, String stu_Transport, String stu__FeeCat,
			String stu_Address,String stu_vehical1,String stu_vehical2,String updatedate,String local_path) {
		boolean found = false;
		try {
			db = mdb.getReadableDatabase();
			String query = "select * from " + TBL_STUDENT + " where "
					+ stu_id + "=?;";
			Cursor c = db.rawQuery(query, new String[]{String.valueOf(stu_Id)});
			if (c.moveToFirst()) {
				// Walks to the last row with this id and keeps that row's last_update_date; the
				// update runs once, when moveToNext finds no further row.
				while (true) {
					String last_updated_date=c.getString(c.getColumnIndex(last_update_date));
					if (!c.moveToNext()) {
						found = true;
						// The read handle is closed and a writable one is opened for the update;
						// that writable handle then stays in db for the closing call below.
						db.close();
						// Overwrites every column except stu_id with the incoming values and
						// raises the unseen notification again. isavailable is written as a
						// literal 1 only when the stored last_update_date is non-empty and
						// Utility.Check_dates(stored, incoming) returns true; otherwise it is 0,
						// so a row with no stored date always ends up 0.
						String query0 = "update " + TBL_STUDENT
								+ " set " + notification+"=1, " + seen+"=0, "
								+ stu_session + "=? , "
								+ stu_name + "=? , "
								+ stu_fat_name + "=? , "
								+ stu_mot_name + "=? , "
								+ stu_sex + "=? , " + stu_mob
								+ "=? , " + stu_dob + "=? , "
								+ stu_class + "=? , " + stu_sec + "=? , "
								+ stu_adm_no + "=? , " + stu_roll_no + "=? , "
								+ stu_pic_url + "=? , " + stu_transport + "=? , "
								+ stu_fee_category + "=? , " + stu_address + "=?,"
								+ TBL_Student.local_path + "=?,"
								+ TBL_Student.stu_vehical1 + "=?," + TBL_Student.stu_vehical2 + "=?,"
								+ last_update_date + "=?,"
								+ isavailable + "='" + (last_updated_date != null && !last_updated_date.equals("")
										&& Utility.Check_dates(last_updated_date,updatedate) ? 1 : 0) + "' "
								+ " where " + stu_id + "=?";

						db = mdb.getWritableDatabase();
						// Binds 20 values in the order of the 20 placeholders, with stu_Id last
						// for the where clause; String.valueOf turns a null argument into the text
						// null, not SQL NULL.
						db.execSQL(query0, new Object[]{
								String.valueOf(stu_Session), String.valueOf(stu_Name),
								String.valueOf(stu_FatName), String.valueOf(stu_MotName),
								String.valueOf(stu_Sex), String.valueOf(stu_Mob),
								String.valueOf(stu_Dob), String.valueOf(stu_Class),
								String.valueOf(stu_Sec), String.valueOf(stu_AdmNo),
								String.valueOf(stu_RollNo), String.valueOf(stu_PicUrl),
								String.valueOf(stu_Transport), String.valueOf(stu__FeeCat),
								String.valueOf(stu_Address), String.valueOf(local_path),
								String.valueOf(stu_vehical1), String.valueOf(stu_vehical2),
								String.valueOf(updatedate), String.valueOf(stu_Id)});
						break;
					}
				}
			}
			c.close();
			db.close();
		} catch (Exception e) {
			db.close();
			Error_no = "4";
			TBL_Error error=new TBL_Error(context);
			error.insert_error(
					Utility.getdate(),
					"Page- TBL_Student : Error-point catch("+ Error_no + ") :  Error_message- "
							+ e.getMessage());
			Log.e(TAG,
					"Error no - catch("+ Error_no + ") : Error -"
							+ e.getMessage());
		}
		// Stays false when no row matches or an exception is caught, and in either case
		// insert_student goes on to insert.
		return found;
	}

	/**
	 * Marks the student's notification as seen by setting seen 1 and notification 0, so
	 * getnotification then returns 0; it also sets check_notification's attendance flag to 0 and
	 * returns true only if both steps finish.
	 */
	public boolean updateseen(String stu_id) {
		boolean toRet = false;
		try {
			db = mdb.getWritableDatabase();
			String query = "update " + TBL_STUDENT + " set " + seen
					+ "=1," + notification + "=0 where " + TBL_Student.stu_id + "=?; ";
			db.execSQL(query, new Object[]{String.valueOf(stu_id)});
			check_notification notification = new check_notification(context);
			notification.setNot_attendance("0");
			db.close();
			toRet = true;
		} catch (Exception e) {
			db.close();
			Error_no = "5";
			TBL_Error error=new TBL_Error(context);
			error.insert_error(
					Utility.getdate(),
					"Page- TBL_Student : Error-point catch("+ Error_no + ") :  Error_message- "
							+ e.getMessage());
			Log.e(TAG,
					"Error no - catch("+ Error_no + ") : Error -"
							+ e.getMessage());
		}
		return toRet;
	}


	/**
	 * Returns "1" when this id has a row with notification 1 and seen 0, which holds after an
	 * insert or update and before updateseen; it returns "0" otherwise, including on error.
	 */
	public String getnotification(String stu_id) {
		String output="0";
		try {
			db = mdb.getReadableDatabase();
			String query = "select * from " + TBL_STUDENT + " where "
					+ TBL_Student.stu_id + "=? and  "
					+ TBL_Student.notification+"=1 and "
					+seen+"=0;";
			Log.d(TAG,query);
			Cursor c = db.rawQuery(query, new String[]{String.valueOf(stu_id)});
			if (c.moveToFirst()) {
				output="1";
				c.close();
				output="1";
			}
			db.close();
		} catch (Exception e) {
			db.close();
			Error_no = "5";
			TBL_Error error=new TBL_Error(context);
			error.insert_error(
					Utility.getdate(),
					"Page- TBL_Student : Error-point catch("+ Error_no + ") :  Error_message- "
							+ e.getMessage());
			Log.e(TAG,
					"Error no - catch("+ Error_no + ") : Error -"
							+ e.getMessage());
		}
		return output;
	}

	/**
	 * Stores the photo's local path for the id and clears isavailable to 0; true means only that
	 * the statement ran without throwing, even if no row matched.
	 */
	public boolean updatelocalpath(String stu_id,String localpath) {
		boolean output=false;
		try {
			db = mdb.getWritableDatabase();
			String query = "update "+TBL_Student.TBL_STUDENT +" set "
							+local_path+"=?,"
							+isavailable+"=0 where "
							+ TBL_Student.stu_id+ "=? ; ";
			db.execSQL(query, new Object[]{String.valueOf(localpath), String.valueOf(stu_id)});
			db.close();
			output=true;
		} catch (Exception e) {
			db.close();
			Error_no = "6";
			TBL_Error error=new TBL_Error(context);
			error.insert_error(
					Utility.getdate(),
					"Page- TBL_Student : Error-point catch("+ Error_no + ") :  Error_message- "
							+ e.getMessage());
			Log.e(TAG,
					"Error no - catch("+ Error_no + ") : Error -"
							+ e.getMessage());
		}
		return output;
	}

}
