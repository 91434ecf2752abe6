/*
 * Keeps a local SQLite log of error messages from the app's table classes, which call insert_error
 * from their catch blocks with a date and a message naming the class and catch point. Rows are
 * inserted with empty device and mobile fields, and update_device later fills these in for every
 * row at once. getError collects rows whose serv_id is still '0', and Delete_error removes a row
 * by id. Each method opens its own DB_Helper connection and closes it.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_error;

import java.util.ArrayList;
import java.util.List;

public class TBL_Error {
    public static final String TBL_Error="tbl_error";
    public static final String err_id="id";
    public static final String err_device_id="stu_session";
    public static final String err_mobile="mob";
    public static final String err_date="date";
    public static final String err_message="error";
    public static final String server_id="serv_id";
    /**
     * id is an integer primary key, so SQLite assigns it when an insert leaves it out; serv_id
     * defaults to '0', the value getError selects on.
     */
    public static final String CREATE_TBL_Error="create table if not exists "+TBL_Error+"("+err_id+" integer not null primary key ,"+err_device_id+" text not null,"+err_mobile+" text not null,"+ err_date+" text not null,"+ err_message+" text,"+server_id+" text default('0'))";
    public static final String DELETE_TBL_Error="Drop table if exists "+TBL_Error;

    /**
     * Static, so each new TBL_Error replaces the context used by every instance.
     */
    private static Context context;
    private DB_Helper mdb  = null;
    private SQLiteDatabase db;
    private static final String TAG="TBL_Error";
    private static String Error_no="1";
    public TBL_Error(Context con)
    {
        context=con;
        mdb = new DB_Helper(context);
    }

    /**
     * Writes one error row whose empty device and mobile values satisfy their not-null
     * constraints; true means the insert call returned without throwing.
     */
    public boolean insert_error(String date, String error)
    {
        boolean result=false;
        try {
            db=mdb.getWritableDatabase();
            ContentValues cv=new ContentValues();
            cv.put(err_device_id,"");
            cv.put(err_mobile, "");
            cv.put(err_date, date);
            cv.put(err_message, error);
            db.insert(TBL_Error,null,cv);

            db.close();
            result=true;
        }
        catch (Exception e)
        {
            Error_no = "1";
            // the failure to store an error can only go to logcat: storing it would fail again
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            if (db != null) db.close();
        }
        return result;
    }

    /**
     * Deletes every stored error, whether or not it has a serv_id yet.
     */
    public void Delete_ALL()
    {
        try {
            db=mdb.getWritableDatabase();
            db.execSQL("delete from " + TBL_Error);
            db.close();
        }
        catch (Exception e)
        {
            Error_no = "2";
            // The failure is recorded in the same table that could not be cleared.
            insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
    }

    /**
     * Deletes the single row whose id matches.
     */
    public boolean Delete_error(String id, String server_id)
    {
        boolean result=false;
        try {
            db=mdb.getWritableDatabase();
            db.execSQL("Delete from "+TBL_Error+" where "+err_id+"=?;", new String[]{String.valueOf(id)});
            db.close();
        }
        catch (Exception e)
        {
            Error_no = "3";
            insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return result;
    }

    /**
     * Sets device and mobile on every row in the table, since the update has no where clause.
     */
    public boolean update_device( String dev,String mob)
    {
        boolean result=false;
        try {
            db=mdb.getWritableDatabase();
            db.execSQL("update "+TBL_Error+" set "+err_device_id+"=?, "+err_mobile+"=?;", new String[]{String.valueOf(dev), String.valueOf(mob)});
            db.close();
        }
        catch (Exception e)
        {
            Error_no = "4";
            insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return result;
    }

    /**
     * Returns rows whose serv_id is '0'. It returns null when there are none or the query fails.
     * Each row's numeric id is read back as a string.
     */
    public List<beans_error> getError(){
        List<beans_error> errors=null;
        try {
            db=mdb.getReadableDatabase();
            String query="select * from "+TBL_Error+" where "+server_id+"='0';";
            Cursor c=db.rawQuery(query,null);
            if(c.moveToFirst()){
                errors=new ArrayList<beans_error>();
                do {
                   errors.add(new beans_error(c.getString(c.getColumnIndex(err_id)),c.getString(c.getColumnIndex(err_device_id)),c.getString(c.getColumnIndex(err_mobile)),c.getString(c.getColumnIndex(err_date)),c.getString(c.getColumnIndex(err_message))));
                }while (c.moveToNext());
            }
            c.close();
            db.close();
        }
        catch (Exception e)
        {
            Error_no = "5";
            insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
    return errors;
    }
}
