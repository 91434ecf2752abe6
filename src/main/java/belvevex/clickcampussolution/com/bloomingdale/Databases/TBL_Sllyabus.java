/*
 * Stores file entries per student, each identified by a server id, with a server path, a local
 * path, a title and integer flags for downloaded, notification and seen state. insertSllyabus
 * first calls checkSllyabus_exists, which updates any row with the same server id in place, and
 * inserts a new row marked downloaded and notified only when no such row exists. update_downloaded
 * records a local path for a server id, and getnotification counts a student's notified rows that
 * have not been seen. updateseen clears those flags across the whole table and resets the matching
 * check_notification flag. Each method opens and closes its own database through DB_Helper, and
 * exceptions are logged, recorded through TBL_Error and turned into a default result.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_sllyabus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TBL_Sllyabus
{
    private static final String TAG = "TBL_Sllyabus";
    public static final String TBL_SLLYABUS="TBL_Sllyabus";
    public static final String SL_Stu_id="stu_id";
    public static final String SL_Title="title";
    public static final String SL_path="Server_path";
    public static final String SL_isDownloaded="downloaded";
    public static final String SL_Server_id="server_id";
    public static final String SL_local_path="local_path";
    public static final String notification="notidication";
    /**
     * getnotification writes "seen=0" as literal text rather than through this constant, so the
     * two must stay identical.
     */
    public static final String seen="seen";
    public static final String recieved="recieved";
    /**
     * There is no key or unique constraint on server_id; one row per server id is kept only
     * because insertSllyabus checks for an existing row before inserting.
     */
    public static final String CREATE_TBL_SLLYABUS="create table if not exists " +
            TBL_SLLYABUS +
            "(" +
            SL_Stu_id+" text" +
            ", "+
            SL_Server_id+"  text "+
            ","+
            SL_path+" text" +
            "," +
            SL_isDownloaded+" integer default(0)" +
            ","+
            SL_local_path+" text" +
            ","+
            SL_Title+" text" +
            ","+
            notification+"  integer default(0)"+
            ","+
            seen +"  integer default(0)" +
            "," +
            recieved +"  integer default(0)" +
            ")";
    public static final String DELETE_TBL_SLLYABUS="Drop table if exists " +
            TBL_SLLYABUS;
    /**
     * Static, so each new instance replaces the context shared by all instances, which TBL_Error
     * and check_notification receive.
     */
    private static Context context;
    private SQLiteDatabase db;
    private DB_Helper mdb = null;
    /**
     * Point numbers repeat in this class: update_downloaded and getnotification both use 3, and
     * checkSllyabus and checkSllyabus_exists both use 4, so the stored message alone does not
     * identify the method.
     */
    private static String Error_no="1";
    public TBL_Sllyabus(Context context)
    {
        this.context=context;
        mdb = new DB_Helper(context);

    }
    /**
     * Returns true whenever no exception occurs, whether the row was updated or inserted. Example:
     * if server id "12" is already stored, that row's title, student, server path and local path
     * are updated, nothing is inserted, and its downloaded and notification flags stay as they
     * were. A new server id "13" is inserted with downloaded 1 and notification 1. A null
     * localpath throws in the File constructor and yields false.
     */
    public boolean insertSllyabus(String stu_id,
                                  String server_id,
                                  String filePath,
                                  String localpath, String title)
    {
        boolean isDone=false;
        try {
            // A local path that points to no existing file is stored as empty, in both the update
            // and the insert branch.
            File imgFile = new File(localpath);
            if(!imgFile.exists())
            {
                localpath="";
            }
            // Holds whether an existing row was found and updated; it is set to true afterwards in
            // either case.
            isDone=checkSllyabus_exists(stu_id, server_id, filePath, localpath, title);

            if (!isDone)
            {
                db = mdb.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(TBL_Sllyabus.SL_Stu_id, stu_id);
                cv.put(TBL_Sllyabus.SL_Server_id, server_id);
                cv.put(TBL_Sllyabus.SL_path, filePath);
                cv.put(TBL_Sllyabus.SL_Title, title);
                cv.put(TBL_Sllyabus.SL_local_path, localpath);
                // downloaded is set to 1 even when the local path was cleared above.
                cv.put(TBL_Sllyabus.SL_isDownloaded, "1");
                cv.put(TBL_Sllyabus.notification, "1");
                db.insert(TBL_SLLYABUS, null, cv);
            }
            isDone=true;
            db.close();
        }
        catch (Exception e)
        {
            db.close();
            Error_no="1";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_Sllyabus : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return isDone;
    }
    /**
     * Deletes the rows of every student but keeps the table.
     */
    public void DeleteSllyabus()
    {
        try
        {
            db = mdb.getWritableDatabase();
            db.execSQL("delete from " + TBL_SLLYABUS + "");
            db.close();
        }
        catch (Exception e)
        {
            db.close();
            Error_no="2";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_Sllyabus : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
    }

    /**
     * Sets downloaded and the local path on every row with that server id; the column's integer
     * affinity stores the text '1' as the integer 1. Returns true whenever the statement runs,
     * even if no row matched.
     */
    public boolean update_downloaded(String server_id, String filPath)
    {
        boolean isDone=false;
        String qry="";
        try
        {
            db = mdb.getWritableDatabase();

            qry="update " +TBL_SLLYABUS+
                    " set "+TBL_Sllyabus.SL_isDownloaded+"='1',"+
                    " "+TBL_Sllyabus.SL_local_path+"=? where "+
                    TBL_Sllyabus.SL_Server_id+"=? ; ";
            db.execSQL(qry,new Object[]{String.valueOf(filPath),String.valueOf(server_id)});
            db.close();
            isDone=true;
        }
        catch (Exception e){
            db.close();
            Error_no="3";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_Sllyabus : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return isDone;
    }

    /**
     * Returns true when the student has at least one row.
     */
    public boolean checkSllyabus(String student_id)
    {
        boolean exists=false;
        String qry="";
        try
        {
            db = mdb.getReadableDatabase();
            qry="select * from "+TBL_SLLYABUS+" where "+SL_Stu_id+"=?;";
            Cursor cursor=db.rawQuery(qry,new String[]{String.valueOf(student_id)});
            if(cursor.moveToFirst())
            {
                exists=true;
                cursor.close();
            }
            db.close();
        }
        catch (Exception e)
        {
            db.close();
            Error_no="4";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_Sllyabus : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return exists;
    }

    /**
     * The update has no where clause, so every row of every student is marked seen with
     * notification 0, unlike TBL_Result.updateseen, which is limited to one student. The flag set
     * through setNot_Sllyabus is reset to "0" only after the update has run.
     */
    public boolean updateseen()
    {
        boolean isDone=false;
        String qry="";
        try
        {
            db = mdb.getWritableDatabase();
            qry="update " +TBL_SLLYABUS+
                    " set "+TBL_Sllyabus.seen+"=1,"+
                    TBL_Sllyabus.notification+"=0 ; "
                    ;
            db.execSQL(qry);
            db.close();
            new check_notification(context).setNot_Sllyabus("0");
            isDone=true;
        }
        catch (Exception e){
            db.close();
            Error_no="8";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_Sllyabus : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return isDone;
    }

    /**
     * Because only flagged rows are summed, the sum equals the count of unseen notified rows; for
     * example, three such rows give "3". SQL SUM over no rows is NULL, so this then returns the
     * initial "0".
     */
    public String getnotification(String stu_id)
    {
        String temp="0";
        String qry="";
        try
        {
            db = mdb.getReadableDatabase();
            qry="select sum("+TBL_Sllyabus.notification+") from " +TBL_SLLYABUS+"" +
                    " where "+TBL_Sllyabus.SL_Stu_id+"=? and "+TBL_Sllyabus.notification+"=1 and seen=0;";
            Log.d(TAG,qry);
            Cursor cursor=db.rawQuery(qry,new String[]{String.valueOf(stu_id)});
            if(cursor.moveToFirst() && cursor.getString(0) != null)
            {
                temp = cursor.getString(0);

            }
            db.close();
        }
        catch (Exception e){
            db.close();
            Error_no="3";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_Sllyabus : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return temp;
    }


    /**
     * Looks up rows by server id only; the other parameters serve only as new values. Every row
     * with that server id is overwritten with the given title, student, server path and local
     * path, and true is returned when any existed. Returns false when none existed or on failure.
     */
    public boolean checkSllyabus_exists(String stu_id, String server_id, String filePath, String localpath, String title)
    {
        boolean exists=false;
        String qry="";
        try
        {
            db = mdb.getReadableDatabase();
            qry="select * from "+ TBL_Sllyabus.TBL_SLLYABUS+" where "+TBL_Sllyabus.SL_Server_id+"=?;";
            Cursor cursor=db.rawQuery(qry,new String[]{String.valueOf(server_id)});
            if(cursor.moveToFirst())
            {
                // an existing row is refreshed in place instead of inserting a duplicate
                db.execSQL("update " + TBL_Sllyabus.TBL_SLLYABUS + " set " + TBL_Sllyabus.SL_Title + "=?, " +
                        TBL_Sllyabus.SL_Stu_id + "=?, " +
                        TBL_Sllyabus.SL_path + "=?," +
                        TBL_Sllyabus.SL_local_path + "=? " +
                        "where " + TBL_Sllyabus.SL_Server_id + "=?;",
                        new Object[]{String.valueOf(title), String.valueOf(stu_id), String.valueOf(filePath),
                                String.valueOf(localpath), String.valueOf(server_id)});
                exists = true;
                cursor.close();
            }
            db.close();
        }
        catch (Exception e){
            db.close();
            Error_no="4";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_Sllyabus : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return exists;
    }

    /**
     * Returns the student's rows ordered by server_id as a number. Returns null when there are none
     * or an error occurs.
     */
    public List<bean_sllyabus> getSllyabus(String student_id_)
    {
        List<bean_sllyabus> List_st=null;
        String qry="";
        try

        {
            db = mdb.getReadableDatabase();
            qry="select * from "+TBL_Sllyabus.TBL_SLLYABUS+ " where "+TBL_Sllyabus.SL_Stu_id+"=? order by(cast("+
                    TBL_Sllyabus.SL_Server_id+" as integer))  ;";
            Cursor cursor=db.rawQuery(qry,new String[]{String.valueOf(student_id_)});
            if(cursor.moveToFirst())
            {
                bean_sllyabus temp=null;
                List_st=new ArrayList<bean_sllyabus>();
                do {
                    // Arguments go in the order server path, title, local path, server id; columns
                    // are read by name, so only this order has to follow the bean's constructor.
                    temp=new bean_sllyabus(
                            cursor.getString(cursor.getColumnIndex(TBL_Sllyabus.SL_path)),
                            cursor.getString(cursor.getColumnIndex(TBL_Sllyabus.SL_Title)),
                            cursor.getString(cursor.getColumnIndex(TBL_Sllyabus.SL_local_path)),
                            cursor.getString(cursor.getColumnIndex(TBL_Sllyabus.SL_Server_id))
                    );

                    List_st.add(temp);
                    temp=null;
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        catch (Exception e){
            db.close();
            Error_no="5";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_Sllyabus : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return List_st;
    }

}
