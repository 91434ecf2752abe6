/*
 * Keeps a local SQLite table of detail records, each filed under a class and section value, with
 * contact fields, an image reference and a local file path. Each public method opens a database
 * through the DB_Helper created in the constructor, runs one statement and closes the database
 * before returning. insertOther_Detail derives a local path for the image from the id and the
 * image's extension, and keeps that path only if the file already exists. updateDownloaded can
 * later overwrite the path for a given id, and the reads filter by class and section. An exception
 * is logged, written through TBL_Error with that method's error point, and turned into the
 * method's default return value.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_other_detail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TBL_OtherDetail
{
    /**
     * Tag passed to Log.e in each catch block.
     */
    private static final String TAG = "TBL_OtherDetail";
    public static final String TBL_OTHER_DETAIL="tbl_otherDetail";
    public static final String KEY_ID="id";
    public static final String KEY_TYPE="type";
    public static final String KEY_NAME="name";
    public static final String KEY_ADDRESS="address";
    public static final String KEY_MOBILE="mobile";
    public static final String KEY_WEBSITE="website";
    public static final String KEY_IMAGE="image";
    public static final String KEY_UNIFORM="uniform";
    /**
     * The create statement and every query name columns only through these constants. An existing
     * table keeps its old columns, because "create table if not exists" leaves a table that is
     * already there unchanged.
     */
    public static final String KEY_CLASS="classs";
    public static final String KEY_SECTION="section";
    public static final String KEY_local_path="path";
    /**
     * The id column has integer affinity, so numeric id strings passed to insertOther_Detail are
     * stored as numbers and sort numerically in getOtherDetail. There is no key or unique
     * constraint, so inserting the same id twice gives two rows.
     */
    public static final String CREATE_TBL_OTHER_DETAIL="create table if not exists " +
            TBL_OTHER_DETAIL +
            " " +
            "(" +
            KEY_ID+" integer not null Default(0)" +
            "," +
            KEY_TYPE+" text" +
            "," +
            KEY_NAME+" text" +
            "," +
            KEY_ADDRESS+" text" +
            "," +
            KEY_MOBILE+" text" +
            "," +
            KEY_WEBSITE+" text" +
            "," +
            KEY_IMAGE+" text" +
            "," +
            KEY_UNIFORM+" text" +
            "," +
            KEY_CLASS+" text" +
            "," +
            KEY_SECTION+" text" +
            "," +
            KEY_local_path+" text" +
            ");";
    public static final String DELETE_TBL_OTHER_DETAIL="Drop table if exists " +
            TBL_OTHER_DETAIL;
    /**
     * Static, so each new instance replaces the context that all instances hand to TBL_Error and
     * Utility.
     */
    private static Context context;
    /**
     * Reassigned by each method to the database it has just opened.
     */
    private SQLiteDatabase db;
    private DB_Helper mdb = null;
    /**
     * Static and shared by all instances; each catch block sets it to its own point number before
     * building the log and error-table messages.
     */
    private static String Error_no="1";
    public TBL_OtherDetail(Context context)
    {
        this.context=context;
        mdb = new DB_Helper(context);
    }

    /**
     * Returns true once the insert call has run without throwing. SQLiteDatabase.insert reports
     * its own failures by returning -1 rather than throwing, and that value is not read here, so
     * true does not prove a row was added. A null image throws on the first check and ends in the
     * catch block with false.
     */
    public boolean insertOther_Detail(String id,
                                      String type,
                                      String name,
                                      String address,
                                      String mobile,
                                      String website,
                                      String image,
                                      String uniform,
                                      String mclass, String section)
    {
        boolean isDone=false;
        try
        {

            // Example: id "7" and image "files/logo.png" take the extension ".png" from the last
            // dot, giving folder + "/7.png". An image with no dot, or an empty one, leaves the
            // path empty.
            String path="";
            if(!image.equals(""))
            {
                if(image.contains("."))
                {
                    String folderPath = new Utility().CreateOtherDirectory(context);
                    String extension=image.substring(image.lastIndexOf("."));
                    path=folderPath+"/"+id+extension;
                }
            }
            // The computed path is kept only if a file is already there; new File("") does not
            // exist, so an empty path also stays empty.
            File imgFile = new  File(path);
            if(!imgFile.exists())
            {
                path="";
            }

            db = mdb.getWritableDatabase();
            ContentValues cv=new ContentValues();
            cv.put(TBL_OtherDetail.KEY_ID, id);
            cv.put(TBL_OtherDetail.KEY_TYPE, type);
            cv.put(TBL_OtherDetail.KEY_NAME, name);
            cv.put(TBL_OtherDetail.KEY_ADDRESS, address);
            cv.put(TBL_OtherDetail.KEY_MOBILE, mobile);
            cv.put(TBL_OtherDetail.KEY_WEBSITE, website);
            // The image column keeps the value exactly as passed, while the path column gets the
            // checked local path.
            cv.put(TBL_OtherDetail.KEY_IMAGE, image);
            cv.put(TBL_OtherDetail.KEY_UNIFORM, uniform);
            cv.put(TBL_OtherDetail.KEY_CLASS, mclass);
            cv.put(TBL_OtherDetail.KEY_SECTION, section);
            cv.put(TBL_OtherDetail.KEY_local_path, path);
            db.insert(TBL_OTHER_DETAIL,null,cv);
            isDone=true;
            db.close();
        }
        catch (Exception e)
        {
            // Closes whatever database this instance last opened, if there is one.
            if (db != null) db.close();
            Error_no="1";
            TBL_Error tbl_error=new TBL_Error(context);
            // Records the failure with the current date and error point 1, so the stored message
            // shows which method failed.
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_OtherDetail : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return isDone;
    }

    /**
     * Returns true when at least one row has the given class and section. String.valueOf turns a
     * null argument into the text "null", which is then matched literally rather than as SQL NULL.
     */
    public boolean checkData(String clas, String section)
    {
        boolean isAvail=false;
        String qry="";
        try

        {
            db = mdb.getReadableDatabase();
            qry="select * from "+TBL_OTHER_DETAIL+" where "+TBL_OtherDetail.KEY_CLASS+"=? and "+
                    KEY_SECTION+"=? ;";
            Cursor cursor=db.rawQuery(qry,new String[]{String.valueOf(clas),String.valueOf(section)});
            if(cursor.moveToFirst())
            {
                isAvail=true;
            }
            db.close();
        }
        catch (Exception e){
            db.close();
            Error_no="2";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_OtherDetail : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return isAvail;
    }

    /**
     * Returns the rows for one class and section in ascending id order. The result is null, not an
     * empty list, when nothing matches or the query fails, so callers must check for null.
     */
    public List<beans_other_detail> getOtherDetail(String class_short, String section_short)
    {
        List<beans_other_detail> OTHER_DETAIL_LIST=null;
        String qry="";
        try
        {
            db = mdb.getReadableDatabase();
            qry="select * from "+ TBL_OtherDetail.TBL_OTHER_DETAIL+
                    " where "+TBL_OtherDetail.KEY_CLASS+"=? and "+
                    TBL_OtherDetail.KEY_SECTION+"=? order by("+
                    TBL_OtherDetail.KEY_ID+") asc ;";
            Cursor cursor=db.rawQuery(qry,new String[]{String.valueOf(class_short),String.valueOf(section_short)});
            if(cursor.moveToFirst()) {
                beans_other_detail temp;
                OTHER_DETAIL_LIST = new ArrayList<beans_other_detail>();
                do {
                    // Arguments go in the order id, name, type, mobile, address, website, image,
                    // uniform, class, section, path, which differs from the table's column order.
                    // Columns are looked up by name, so their order in the table does not matter,
                    // but this argument order must follow the bean's constructor.
                    temp = new beans_other_detail(
                            cursor.getString(cursor.getColumnIndex(TBL_OtherDetail.KEY_ID)),
                            cursor.getString(cursor.getColumnIndex(TBL_OtherDetail.KEY_NAME)),
                            cursor.getString(cursor.getColumnIndex(TBL_OtherDetail.KEY_TYPE)),
                            cursor.getString(cursor.getColumnIndex(TBL_OtherDetail.KEY_MOBILE)),
                            cursor.getString(cursor.getColumnIndex(TBL_OtherDetail.KEY_ADDRESS)),
                            cursor.getString(cursor.getColumnIndex(TBL_OtherDetail.KEY_WEBSITE)),
                            cursor.getString(cursor.getColumnIndex(TBL_OtherDetail.KEY_IMAGE)),
                            cursor.getString(cursor.getColumnIndex(TBL_OtherDetail.KEY_UNIFORM)),
                            cursor.getString(cursor.getColumnIndex(TBL_OtherDetail.KEY_CLASS)),
                            cursor.getString(cursor.getColumnIndex(TBL_OtherDetail.KEY_SECTION)),
                            cursor.getString(cursor.getColumnIndex(TBL_OtherDetail.KEY_local_path))
                    );
                    OTHER_DETAIL_LIST.add(temp);
                    temp = null;
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        catch (Exception e){
            db.close();
            Error_no="3";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_OtherDetail : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return OTHER_DETAIL_LIST;
    }

    /**
     * Removes every row but keeps the table, unlike DELETE_TBL_OTHER_DETAIL, which drops it.
     */
    public void DeleteALL()
    {
        try
        {
            db = mdb.getWritableDatabase();
            db.execSQL("delete from " + TBL_OtherDetail.TBL_OTHER_DETAIL + ";");
            db.close();
        }
        catch (Exception e)
        {
            db.close();
            Error_no="4";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_OtherDetail : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
    }

    /**
     * Sets the path column of every row whose id matches. Returns true whenever the statement runs
     * without throwing, including when no row matched.
     */
    public boolean updateDownloaded(String other_id, String filpath)
    {
        boolean isSuccess=false;
        String qry="";
        try
        {
            db = mdb.getWritableDatabase();
            qry="update " +TBL_OtherDetail.TBL_OTHER_DETAIL+
                    " set" +
                    "  "+TBL_OtherDetail.KEY_local_path+"=? where "+
                    TBL_OtherDetail.KEY_ID+"=? ; ";

            db.execSQL(qry,new Object[]{String.valueOf(filpath),String.valueOf(other_id)});
            db.close();
            isSuccess=true;
        }
        catch (Exception e){
            db.close();
            Error_no="5";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_OtherDetail : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return isSuccess;
    }
}
