/*
 * Stores the classmates of a class and section in a local SQLite table, with each method opening
 * its own DB_Helper connection and closing it before returning. insert_classmates first asks
 * checkStudents whether the stu_id already exists. If it does, checkStudents rewrites those rows;
 * if not, a new row is inserted. The notification and seen flags drive getnotification and
 * updateseen, while local_path and isavailable track a photo file on disk. Every catch block
 * records a numbered error through TBL_Error, logs it, and lets the method return its default
 * value.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_myclassmates;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TBL_Classmates {
    public static final String TBL_classmates = "classmates";
    public static final String stu_id = "stu_id";
    public static final String stu_class = "stu_class";
    public static final String stu_sec = "stu_sec";
    public static final String stu_name = "stu_name";
    public static final String stu_gender = "stu_gender";
    public static final String stu_img = "stu_img";
    public static final String flag = "flag";
    public static final String seen = "seen";
    public static final String recieved = "recieved";
    public static final String notification = "notification";
    public static final String local_path = "local_path";
    public static final String isavailable = "isavailable";
    public static final String stu_dob = "stu_dob";
    public static final String last_update_date = "last_update_date";
    /**
     * No key or unique constraint is declared, so stu_id can repeat; insert_classmates keeps one
     * entry per student only by calling checkStudents first. seen, recieved, notification and
     * isavailable are integer flags that start at 0 unless a value is given.
     */
    public static final String CREATE_TBL_classmates = "create table if not exists " + TBL_classmates + "(" + stu_id + " text not null ," + stu_class + " text not null," + stu_sec + " text not null," + stu_name + " text not null," + stu_gender + " text, " + stu_img + " text, " + stu_dob + " text, " + flag + " text," + seen + " integer default(0),"
            + recieved + " integer default(0)," + notification + " integer default(0),"
            + local_path + " text," + isavailable + " integer Default(0)," + last_update_date + " text)";

    public static final String DELETE_TBL_classmates = "Drop table if exists " + TBL_classmates;
    private static final String TAG = "TBL_CLassmates";
    /**
     * Shared by every instance; each catch block sets its own point number before logging, so this
     * holds only the last one used.
     */
    private static String Error_no = "1";
    private DB_Helper mdb = null;
    /**
     * The handle is each instance's own; context is static, so each constructor call replaces the
     * context they all use.
     */
    private SQLiteDatabase db;
    private static Context context;

    public TBL_Classmates(Context con) {
        context = con;
        mdb = new DB_Helper(con);
    }

    /**
     * Adds a classmate, or updates the existing rows with the same stu_id through checkStudents,
     * and returns true only when a new row was inserted. New rows start with notification=1 and
     * isavailable=1, while seen keeps its default 0, so getnotification reports them until
     * updateseen runs.
     */
    public boolean insert_classmates(String cls, String sec, String id, String name, String stuimg, String flg, String dob, String last_update_dt, String gender) {
        boolean succes = false;
        String path="";
        try {
            // Builds the expected photo file name from the id and the image's last extension: id
            // "42" with stuimg "photo.jpg" gives <classmates dir>/42.jpg. A stuimg without a dot
            // builds no path, and a null stuimg throws into the catch.
            if (!stuimg.equals("")) {
                if(stuimg.contains(".")) {
                    path = new Utility().CreateClassmatesDirectory(context) + "/" + id + stuimg.substring(stuimg.lastIndexOf("."));
                }
            }
            File obj = new File(path);
            // The path is kept only when that file is already on disk; otherwise an empty path is
            // stored.
            path=(obj.exists())?path:"";
            // Arguments go in by position: dob fills checkStudents' last_update_dt parameter and
            // last_update_dt fills its date parameter, which is how its update writes them to
            // stu_dob and last_update_date. gender is written only on insert.
            if (!checkStudents(cls,sec,id,name,stuimg,flg,dob,last_update_dt,path)) {
                db = mdb.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(stu_id, id);
                cv.put(stu_class, cls);
                cv.put(stu_sec, sec);
                cv.put(stu_name, name);
                cv.put(stu_img, stuimg);
                cv.put(stu_dob, dob);
                cv.put(stu_gender, gender);
                cv.put(flag, flg);
                cv.put(notification, "1");
                cv.put(local_path, path);
                cv.put(isavailable, "1");
                cv.put(last_update_date, last_update_dt);
                db.insert(TBL_classmates, null, cv);
                succes = true;
            }
            // When checkStudents found the student, db is the handle it opened and already closed.
            db.close();
        } catch (Exception e) {
            Error_no = "1";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            if (db != null) db.close();
        }
        return succes;
    }

    /**
     * Marks every classmate of the class and section as seen and clears their notification, so
     * getnotification then returns "0" for them, and passes "0" to check_notification's
     * setNot_attendance.
     */
    public boolean updateseen(String cls, String sec) {
        boolean res = false;
        try {
            db = mdb.getWritableDatabase();
            String query = "update " + TBL_classmates + " set " + seen + "=1," + notification + "=0 where " + stu_class + "=? and  " + stu_sec + "=? ";
            db.execSQL(query, new String[]{String.valueOf(cls), String.valueOf(sec)});
            new check_notification(context).setNot_attendance("0");
            db.close();
            res = true;
        } catch (Exception e) {
            Error_no = "2";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return res;
    }

    /**
     * Returns "1" if at least one row in the class and section has notification=1 and seen=0, else
     * "0"; on an error it stays "0". Only whether a first row exists is checked, no count is read.
     */
    public String getnotification(String cls, String sec) {
        String res = "0";
        try {
            db = mdb.getReadableDatabase();
            String query = "select * from " + TBL_classmates + " where " + stu_class + "=? and " + stu_sec + "=? and " + notification + "=1 and " + seen + "=0;";
            Log.d(TAG, query);
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(cls), String.valueOf(sec)});
            if (c.moveToFirst()) {
                res = "1";
            } else {
                res = "0";
            }
            db.close();
        } catch (Exception e) {
            Error_no = "3";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return res;
    }

    /**
     * Stores the photo path on every row with this stu_id and sets their isavailable to 0. Returns
     * true unless the update throws.
     */
    public boolean updatelocalpath(String stuid, String path) {
        boolean success = true;
        try {
            db = mdb.getWritableDatabase();
            String query = "update " + TBL_classmates + " set " + local_path + "=?,"+isavailable+"=0 where " + stu_id + "=? ; ";
            db.execSQL(query, new String[]{String.valueOf(path), String.valueOf(stuid)});
            db.close();
        } catch (Exception e) {
            success = false;
            Error_no = "4";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return success;
    }

    /**
     * Returns the classmates of std and sec, leaving out exlcl_stuid, ordered by stu_dob compared
     * as text, ascending. The list is null, not empty, when nothing matches or the query fails.
     * distinct applies to the whole selected row, so rows that share an id but differ elsewhere
     * all appear. isavailable is read back as a string.
     */
    public List<bean_myclassmates> getClassmates(String std, String sec, String exlcl_stuid) {
        List<bean_myclassmates> lst = null;
        try {
            db = mdb.getReadableDatabase();
            String query = "select distinct(" + stu_id + ")," + stu_name + "," + stu_img + "," + stu_dob + "," + local_path + "," + last_update_date + "," + isavailable + "," + stu_gender + "  from " + TBL_classmates + " where " + stu_class + "=? and " + stu_sec + "=? and " + stu_id + "!=? order by(" + stu_dob + ") asc ;";
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(std), String.valueOf(sec), String.valueOf(exlcl_stuid)});
            if (c.moveToFirst()) {
                lst = new ArrayList<bean_myclassmates>();
                do {
                    lst.add(new bean_myclassmates(c.getString(c.getColumnIndex(stu_id)), c.getString(c.getColumnIndex(stu_name)), c.getString(c.getColumnIndex(stu_img)), c.getString(c.getColumnIndex(stu_dob)), c.getString(c.getColumnIndex(local_path)), c.getString(c.getColumnIndex(last_update_date)), c.getString(c.getColumnIndex(isavailable)), c.getString(c.getColumnIndex(stu_gender))));
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Error_no = "5";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return lst;
    }

    /**
     * Removes every row for the given class and section.
     */
    public void Delete_Classmates(String std, String sec) {
        try {
            db = mdb.getWritableDatabase();
            db.execSQL("delete from " + TBL_classmates + " where " + stu_class + "=? and " + stu_sec + " =? ;", new String[]{String.valueOf(std), String.valueOf(sec)});
            db.close();
        } catch (Exception e) {
            Error_no = "6";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
    }

    /**
     * Empties the whole table, across all classes and sections.
     */
    public void Delete_Classmates() {
        try {
            db = mdb.getWritableDatabase();
            db.execSQL("delete from " + TBL_classmates);
            db.close();
        } catch (Exception e) {
            Error_no = "7";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
    }

    /**
     * True when at least one row exists for the class and section; false when none do or the query
     * fails.
     */
    public boolean checkClassmates(String std, String sec) {
        boolean chk = false;
        try {
            db = mdb.getReadableDatabase();
            String query = "select * from " + TBL_classmates + " where " + stu_class + "=? and " + stu_sec + "=? ;";
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(std), String.valueOf(sec)});
            if (c.moveToFirst()) {
                chk = true;
            } else {
                chk = false;
            }
            db.close();
        } catch (Exception e) {
            Error_no = "8";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return chk;
    }

    /**
     * Looks up all rows with this id. When any exist, it rewrites every one of them with the given
     * values and returns true. When none exist, it changes nothing and returns false. gender and
     * the notification flags keep their stored values.
     */
    public boolean checkStudents(String cls, String sec, String id, String name, String stuimg, String flg, String last_update_dt, String date, String path) {
      boolean success=false;
        try {
            db = mdb.getReadableDatabase();
            String query = "select * from " + TBL_classmates + " where " + stu_id + "=? ;";
            Cursor cq = db.rawQuery(query, new String[]{String.valueOf(id)});
            if (cq.moveToFirst()) {
                // only the date of the last matching row is compared
                String lt;
                do {
                   lt=cq.getString(cq.getColumnIndex(last_update_date));
                } while (cq.moveToNext());
                // the student exists, so a failing update still reports it as found
                success=true;
                int isavail=0;
                // isavail becomes 1 only when the stored date is non-null and not empty and
                // Utility.Check_dates accepts it. In every other case the row's isavailable is set
                // to 0.
                if(lt!=null&&(!lt.equals("")&&Utility.Check_dates(lt,date))){
                    isavail=1;
                }
                // The readable handle is closed before a writable one is opened for the update;
                // the cursor is closed only after the write.
                db.close();
                String query1 = "update " + TBL_classmates + " set " + stu_class + "=?, " + stu_sec + "=?,"
                        + stu_name + "=?," + stu_img + "=?," + flag + "=?," + stu_dob + "=?," + local_path + "=?,"+last_update_date+"=?,"+isavailable+"=? where " + stu_id + "=?;";
                db = mdb.getWritableDatabase();
                // Bound values follow the SET order, so last_update_dt goes to stu_dob and date
                // goes to last_update_date.
                db.execSQL(query1, new String[]{String.valueOf(cls), String.valueOf(sec), String.valueOf(name), String.valueOf(stuimg), String.valueOf(flg), String.valueOf(last_update_dt), String.valueOf(path), String.valueOf(date), String.valueOf(isavail), String.valueOf(id)});
            }
            cq.close();
            db.close();
        } catch (Exception e) {
            Error_no = "9";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
      return success;
    }
}
