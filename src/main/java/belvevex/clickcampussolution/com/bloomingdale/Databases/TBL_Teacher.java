/*
 * Stores the teachers of each class and section in a local SQLite table and reads them back.
 * insert_teacher works out a local image path, then calls checkteacherExists. That method updates
 * any rows with the same id, class and section and reports true, so a new row is inserted only
 * when none matched. New rows carry notification 1 and seen 0: getnotification reports "1" while
 * such a row remains for a class and section, and updateseen clears it. Every failure is caught,
 * written through TBL_Error and logged, so callers only ever see the default return value.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_teacher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the "teacher" table, and every method closes the database before it returns. context is
 * static, so all instances share it, and the context given to the most recent constructor is used
 * for file paths and error logging. db is each instance's own, so a service closing its handle
 * does not close the one a screen is reading on another thread.
 */
public class TBL_Teacher {
    /**
     * Helper created anew by each constructor; every method takes its readable or writable handle
     * from it.
     */
    private DB_Helper mdb = null;
    private static final String TAG = "TBL_teacher";
    /**
     * Static, so it is shared by all instances; each catch block sets its own number just before
     * building the message that is stored and logged.
     */
    private static String Error_no = "1";
    private static Context context;
    /**
     * Reassigned by each method, so the catch blocks close whichever handle the method last
     * opened.
     */
    private SQLiteDatabase db;
    /**
     * Table and column names are public so other code can build queries against this table.
     */
    public static final String TBL_teacher = "teacher";
    public static final String t_id = "t_id";
    public static final String t_class = "t_class";
    public static final String t_sec = "t_sec";
    public static final String t_name = "t_name";
    public static final String t_img= "t_img";
    public static final String t_phone = "t_phone";
    public static final String t_dept = "t_dept";
    public static final String t_type = "t_type";
    public static final String stu_id = "stu_id";
    public static final String flag = "flag";
    public static final String recieved = "recieved";
    public static final String seen = "seen";
    public static final String t_dob = "t_dob";
    public static final String notification = "notification";
    public static final String t_local_path = "t_local_path";
    public static final String isavailable = "isavailable";
    public static final String last_update_date = "last_update_date";

    /**
     * Only t_id and t_name are not null, and there is no key or unique constraint, so duplicate
     * rows are kept out only by the checkteacherExists call in insert_teacher. isavailable
     * defaults to 0, but insert_teacher always writes 1.
     */
    public static final String CREATE_TBL_teacher = "create table if not exists "+TBL_teacher+"("+t_id+" text not null ,"+t_class+" text,"
            +t_sec+" text ,"+t_name+" text not null,"+t_img+" text, "+t_phone+" text, "+t_dept+" text, "
            +t_type+" text,"+stu_id+" text,"+flag+" text default('0'), "
            +recieved+" integer default(0),"
            +seen+" integer default(0),"+t_dob+" text,"+notification+" integer default(0),"
            +t_local_path+" text,"
            +isavailable+" integer Default(0),"+last_update_date+" text)";
    public static final String DELETE_TBL_teacher = "Drop table if exists "+TBL_teacher;

    /**
     * Assigning the static field here replaces the context used by every existing instance.
     */
    public TBL_Teacher(Context context) {
        this.context = context;
        mdb=new DB_Helper(context);
    }

    //Insert teacher
    public boolean insert_teacher(String classs, String sec, String tid, String tname, String timg, String tdept, String tphn, String ttype,
                                  String flags,String studid,String dob,String updatedate){

        // Stays empty when there is no image name, or when the computed file is not on disk.
        String localPath="";
        boolean returns=false;

        try{
            // The dot check keeps lastIndexOf from returning -1, which would make substring throw.
            // Example: tid "T7" and timg "img/abc.jpg" give directory + "/T7.jpg". A null timg
            // throws here, and the catch returns false.
            if(timg.equals("")==false && timg.contains(".")==true ) {
                Utility utility = new Utility();
                localPath = utility.CreateTeacherDirectory(context) + "/" + tid + timg.substring(timg.lastIndexOf("."));
            }

            // new File("").exists() is false, so an empty path stays empty; a path is stored only
            // when that file was already written.
            if(new File(localPath).exists()==false){
                localPath="";
            }

            // A true result means the existing rows were already updated, so nothing is inserted
            // and returns stays false. insert_teacher therefore returns true only when a new row
            // was added.
            if ((checkteacherExists( classs,  sec, tid,tname,timg,tdept, tphn, ttype,flags,studid,dob,updatedate,localPath))==false) {
                db = mdb.getWritableDatabase();
                ContentValues cv = new ContentValues();

                cv.put(t_id, tid);
                cv.put(t_class, classs);
                cv.put(t_sec, sec);
                cv.put(t_name, tname);
                cv.put(t_img, timg);
                cv.put(t_phone, tphn);
                cv.put(t_dept, tdept);
                cv.put(t_type, ttype);
                cv.put(stu_id, studid);
                cv.put(t_dob, dob);
                cv.put(flag, flags);
                // seen is left at its default of 0, so together with notification 1 the new row
                // makes getnotification report "1" for its class and section.
                cv.put(isavailable, "1");
                cv.put(t_local_path, localPath);
                cv.put(notification, "1");
                cv.put(last_update_date, updatedate);

                db.insert(TBL_teacher, null, cv);
                returns = true;

            }
            db.close();
        }catch (Exception e){
            if (db != null) db.close();
            Error_no = "1";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.getMessage());

        }

        return returns;

    }

    //get teacher
    public List<bean_teacher> getteacher(String classs, String sec){
        // Stays null, not an empty list, when no teacher matches or the query fails, so callers
        // must check for null.
        List<bean_teacher> beanteachers = null;
        try{
            db = mdb.getReadableDatabase();
            // In SQLite, distinct(t_id) applies DISTINCT to the whole selected row, so the same
            // teacher appears once for each different combination of these columns. Rows are
            // sorted by name in ascending order.
            String query = "select distinct("+t_id+"),"+t_name+","+t_img+","+t_phone+","+t_class+","+t_sec+","+t_dob+","+t_local_path+","+last_update_date+","+isavailable+" " +
                    "from "+TBL_teacher+" where "+t_class+"=? and "+t_sec+"=? order by("+t_name+") asc ;";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(classs), String.valueOf(sec)});
            if (cursor.moveToFirst()) {
                beanteachers=new ArrayList<bean_teacher>();
                do {
                    // Values are read by column name, so the order of the select list does not
                    // matter. The constructor order is id, name, phone, class, sec, img, dob,
                    // local path, update date, isavailable. isavailable is read as the text "0" or
                    // "1".
                    bean_teacher bt=new bean_teacher(cursor.getString(cursor.
                            getColumnIndex(t_id)), cursor.getString(cursor.
                            getColumnIndex(t_name)), cursor.getString(cursor.
                            getColumnIndex(t_phone)),cursor.getString(cursor.
                            getColumnIndex(t_class)), cursor.getString(cursor.
                            getColumnIndex(t_sec)),cursor.getString(cursor.
                            getColumnIndex(t_img)),cursor.getString(cursor.
                            getColumnIndex(t_dob)),cursor.getString(cursor.
                            getColumnIndex(t_local_path)),cursor.getString(cursor.
                            getColumnIndex(last_update_date)),cursor.getString(cursor.
                            getColumnIndex(isavailable)));
                    beanteachers.add(bt);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            db.close();
            Error_no = "2";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.getMessage());

        }

        return beanteachers;

    }

    //Delete Teacher
    public void Delete_teacher(String classs, String sec,String tid){
        // Removes that teacher only from the given class and section; their rows for other classes
        // remain.
        try{
            db=mdb.getWritableDatabase();
            String query = "delete from "+TBL_teacher+" where "+t_class+"=? and "+t_sec+"=? and "+t_id+"=? ;";
            db.execSQL(query, new Object[]{String.valueOf(classs), String.valueOf(sec), String.valueOf(tid)});
            db.close();
        }catch (Exception e){
            db.close();
            Error_no = "3";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
    }

    public void Delete_Allteacher(){
        // Empties the table but keeps its schema.
        try{
            db=mdb.getWritableDatabase();
            String query = "delete from "+TBL_teacher;
            db.execSQL(query);
            db.close();
        }catch (Exception e){
            db.close();
            Error_no = "4";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
    }

    //Check teacher
    public boolean checkteacher(String classs, String sec){
        // True once at least one row exists for the class and section; only the first row is
        // looked at.
        boolean returns=false;
        try{
            db = mdb.getReadableDatabase();

            String query = "select * from "+TBL_teacher+" where "+t_class+"=? and "+t_sec+"=?;";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(classs), String.valueOf(sec)});
            if (cursor.moveToFirst()) {
                returns=true;
                cursor.close();
            }
            db.close();
        }catch (Exception e){
            db.close();
            Error_no = "5";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.getMessage());

        }
        return returns;

    }

    public boolean updateseen(String classs, String sec){
        boolean returns = false;

        try{
            db = mdb.getWritableDatabase();
            // Marks every row of the class and section as seen and clears notification, so
            // getnotification returns "0" until a new row is inserted. The result is true even
            // when no row matched, because execSQL reports no count.
            String query = "update "+TBL_teacher+" set "+seen+"="+1+","+notification+"="+0+" " +
                    "where "+t_class+"=? and "+t_sec+"=? ; ";
            db.execSQL(query, new Object[]{String.valueOf(classs), String.valueOf(sec)});
            db.close();
            returns = true;
        }catch(Exception e){
            db.close();
            Error_no = "6";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return returns;

    }
    public boolean updatelocalpath(String tid, String lpath){
        boolean returns = false;

        try{
            db = mdb.getWritableDatabase();
            // Matches on t_id alone, so it changes every class and section row of that teacher,
            // and it also sets isavailable back to 0.
            String query = "update "+TBL_teacher+" set "+t_local_path+"=?,"+isavailable+"=0 where "+t_id+"=? ; ";
            db.execSQL(query, new Object[]{String.valueOf(lpath), String.valueOf(tid)});
            db.close();
            returns = true;
        }catch(Exception e){
            db.close();
            Error_no = "7";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return returns;

    }
    public String getnotification(String classs,String sec) {
        // The result is the text "1" or "0", not a boolean; it is also "0" when the query fails.
        String returns = "0";
        Cursor cursor = null;
        try {
            db = mdb.getReadableDatabase();
            // A row counts only while notification is 1 and seen is still 0; updateseen sets both
            // back.
            String query = "select * from " + TBL_teacher + " where " + t_class + "=? and  " + t_sec + "=? " +
                    " and " + notification + "=1 and " + seen + "=0;";
            Log.d(TAG,query);
            cursor = db.rawQuery(query, new String[]{String.valueOf(classs), String.valueOf(sec)});
            if (cursor.moveToFirst()) {
                returns = "1";
                cursor.close();
                returns = "1";

            }
            db.close();
        } catch (Exception e) {
            db.close();
            Error_no = "8";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());

        }
        return returns;
    }

    // Returns true when the teacher already exists; the last matching row's data is then updated in place
    public boolean checkteacherExists(String classs, String sec, String tid, String tname, String timg, String tdept, String tphn, String ttype, String flags,String studid,String dob,String updatedate,String localPath){
        // Each pass reads the row's last_update_date and then advances. When there is no next row,
        // date holds the last row's value. Example: with three matches, the dates of rows 1, 2 and
        // 3 are read in turn, and row 3's date is kept. The single update below is then run.
        boolean returns=false;
        try{
            db = mdb.getReadableDatabase();

            String query = "select * from "+TBL_teacher+" where "+t_id+"=? and "+t_class+"=? and  "+t_sec+"=? ;";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(tid), String.valueOf(classs), String.valueOf(sec)});
            if (cursor.moveToFirst()) {
                do{
                    String date= cursor.getString(cursor.getColumnIndex(last_update_date));
                    if(!cursor.moveToNext()) {
                        returns = true;
                        db.close();

                        // A null or empty stored date gives 0 without calling Check_dates;
                        // otherwise Check_dates on the stored and incoming dates decides between 1
                        // and 0.
                        String available = String.valueOf(date != null && !date.equals("") && Utility.Check_dates(date, updatedate) ? 1 : 0);

                        // The update matches on t_id, class and section, so the teacher's rows in
                        // other classes or sections keep their own values.
                        String query1="update "+TBL_teacher+" set "+t_class+"=?"
                                +", "+t_sec+"=?"
                                +", "+t_name+"=?"
                                +","+t_img+"=?"
                                +","+t_dept+"=?"
                                +","+t_phone+"=?"
                                +","+t_type+"=?"
                                +","+flag+"=?"
                                +","+t_dob+"=?"
                                +","+stu_id+"=?"
                                +","+t_local_path+"=?"
                                +","+last_update_date+"=?"
                                +","+isavailable+"=?"
                                +" where "+t_id+"=? and "+t_class+"=? and "+t_sec+"=?  ";
                        // The readable handle was closed just above, so a writable one is opened
                        // for the update.
                        db = mdb.getWritableDatabase();
                        // There are sixteen placeholders: the thirteen set values first, then id,
                        // class and section for the where clause. Class and section are set to the
                        // values they are matched on, so those two do not change. String.valueOf
                        // on a null argument stores the text "null".
                        db.execSQL(query1, new Object[]{String.valueOf(classs), String.valueOf(sec), String.valueOf(tname),
                                String.valueOf(timg), String.valueOf(tdept), String.valueOf(tphn), String.valueOf(ttype),
                                String.valueOf(flags), String.valueOf(dob), String.valueOf(studid), String.valueOf(localPath),
                                String.valueOf(updatedate), available, String.valueOf(tid), String.valueOf(classs), String.valueOf(sec)});
                        // Leaves the otherwise endless loop once the update has run.
                        break;
                    }
                }while (true);
            }else{
                // No row has this id, class and section, so insert_teacher goes on to insert one.
                returns=false;
            }


            cursor.close();

            db.close();
        }catch (Exception e){
            db.close();
            Error_no = "9";
            TBL_Error db_error = new TBL_Error(context);
            db_error.insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.getMessage());

        }
        return returns;

    }
}
