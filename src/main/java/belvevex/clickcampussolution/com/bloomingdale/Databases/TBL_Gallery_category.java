/*
 * Keeps a local SQLite copy of gallery categories keyed by a server id, plus flags the screens
 * read back. insertGallery_category first works out a local file path, then calls checkCategory,
 * which updates the row when that server id is already stored; only when it is not does a new row
 * get inserted. getCategory, getMaxCategoryID and getCategoryIDs read the table back, while
 * updateDownloaded and updateseen change flags after a download or a view. The db field is shared
 * between methods: checkCategory opens and closes it inside insertGallery_category, which then
 * reopens it for the insert.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_Gallery_category;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the gallery category table. Every method opens the instance's own database
 * handle and closes it before returning. On any exception a method logs through TBL_Error with
 * its own catch number and does not throw.
 */
public class TBL_Gallery_category {

    private static final String TAG = "TBLGallery_category";
    /**
     * Static, so every instance uses the context passed to the most recently constructed one; it
     * is used to create the gallery category folder and to write error rows.
     */
    private static Context context;
    /**
     * Reassigned by each method on entry and closed before that method returns, including inside
     * the nested checkCategory call.
     */
    private SQLiteDatabase db;
    private DB_Helper mdb = null;

    /**
     * The string values are the SQL table and column names. CREATE_TBLGallery_category uses "if
     * not exists", so changing a value here does not alter a table that already exists on a
     * device.
     */
    public static final String TBLGallery_category ="tblGallery_category";
    public static final String gall_catid ="id";
    public static final String gall_caturl ="url";
    public static final String gall_catdiscription ="discription";
    public static final String gall_catfilename ="filename";
    public static final String gall_catdate ="date";
    public static final String gall_seen ="seen";
    /**
     * Holds the text "true" or "false" from Boolean.toString rather than 0 or 1. getCategory turns
     * it back with Boolean.parseBoolean, which gives false for null or any other text.
     */
    public static final String is_downloaded ="downloaded";
    public static final String gall_catno_of_photos ="photos";
    /**
     * Stored as text and matched as a string in lookups and updates. getMaxCategoryID casts it to
     * integer so that it compares numerically.
     */
    public static final String gall_catserver_id ="server_id";
    public static final String gall_catevent ="event";
    public static final String gall_catlocalpath ="path";
    public static final String recieved ="recieved";
    public static final String notification ="notification";
    public static final String last_update_date ="last_update_date";
    /**
     * Set to 1 by insertGallery_category and to 0 by updateDownloaded. checkCategory sets it to 1
     * or 0 depending on the date comparison.
     */
    public static final String isavailable ="isavailable";


    /**
     * id is an integer primary key, so SQLite assigns it when insert leaves it out. server_id has
     * no unique constraint, so several rows may share one. seen, recieved, notification and
     * isavailable default to 0.
     */
    public static final String CREATE_TBLGallery_category =
            "create table if not exists " +
                    TBLGallery_category + "(" +
                    gall_catid + " integer primary key ," +
                    gall_catserver_id + " text ," +
                    gall_catdate + " text ," +
                    gall_catevent + " text," +
                    gall_catno_of_photos + " text, "+
                    gall_catdiscription + " text, " +
                    gall_catfilename + " text ," +
                    gall_caturl + " text , "+
                    is_downloaded + " text, " +
                    gall_seen + " integer Default(0),"+
                    gall_catlocalpath + " text,"+
                    recieved + " integer default(0),"+
                    notification + " integer default(0),"+
                    isavailable + " integer Default(0),"+
                    last_update_date + " text" + ")";

    public static final String DELETE_TBLGallery_category  =
            "Drop table if exists "+ TBLGallery_category;

    /**
     * Static and shared by all instances. Each catch block sets its own number just before
     * logging, so the value only identifies the catch that ran last.
     */
    private static String Error_no = "1";

    /**
     * Only builds the helper; no database is opened until a method is called.
     */
    public TBL_Gallery_category(Context context)
    {
        this.context = context;
        mdb = new DB_Helper(context);
    }

    /**
     * Returns true only when a new row was inserted. It returns false when the server id already
     * existed and checkCategory updated it, or when anything threw. The boolean downloaded is what
     * gets stored, as "true" or "false".
     */
    public boolean insertGallery_category(String gall_catserver_id,
                                          String gall_catevent, String gall_catdiscription,
                                          String gall_catfilename, String gall_catdate,
                                          String gall_catno_of_photos, String gall_caturl,
                                          String is_downloaded, boolean downloaded, String Last_update_date)
    {
        // localpath starts empty, so a url without a dot leaves no path to record.
        boolean temp=false; String localpath ="";
        try {
            // Example: url ".../events/b.jpg" with server id "12" gives <gallery category
            // folder>/12.jpg. The extension is everything from the url's last dot onward.
            if (!gall_caturl.equals("")){
                if (gall_caturl.contains(".")){
                    Utility utils = new Utility();
                    String BaseFolderPath =  utils.CreateGalleryCategoryDirectory(context);
                    String extension = gall_caturl.substring(gall_caturl.lastIndexOf("."));
                    localpath = BaseFolderPath+"/"+gall_catserver_id+extension;
                }
            }
            // The path is kept only when a file already exists there, so a row records a local
            // file only once it has been downloaded.
            File file = new File(localpath);
            if (!file.exists()){
                localpath ="";
            }

            // checkCategory returns true after updating an existing row with this server id. Only
            // a false result, meaning no row was found or the lookup threw, leads to the insert
            // below.
            if(!checkCategory(gall_catserver_id, gall_catevent, gall_catdiscription,
                    gall_catfilename, gall_catdate, gall_catno_of_photos,
                    gall_caturl, downloaded,Last_update_date,localpath))
            {
                // Reopened here because checkCategory closed the shared handle before returning.
                db = mdb.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(TBL_Gallery_category.gall_catserver_id, gall_catserver_id);
                cv.put(TBL_Gallery_category.gall_catdate, gall_catdate);
                cv.put(TBL_Gallery_category.gall_catevent, gall_catevent);
                cv.put(TBL_Gallery_category.gall_catno_of_photos, gall_catno_of_photos);
                cv.put(TBL_Gallery_category.gall_catdiscription, gall_catdiscription);
                cv.put(TBL_Gallery_category.gall_catfilename, gall_catfilename);
                cv.put(TBL_Gallery_category.gall_caturl, gall_caturl);
                cv.put(TBL_Gallery_category.is_downloaded, Boolean.toString(downloaded));
                cv.put(gall_catlocalpath, localpath);
                // New rows are flagged for notification and keep the seen default of 0. Each one
                // therefore adds 1 to getnotification until updateseen runs.
                cv.put(notification, "1");
                cv.put(isavailable, "1");
                cv.put(last_update_date, Last_update_date);
                db.insert(TBLGallery_category, null, cv);
                temp = true;
            }
            // Runs on both paths. When checkCategory handled the row, db still refers to the
            // handle that method has already closed.
            db.close();
        } catch (Exception e) {
            Error_no = "1";
            // Writes the page tag and catch number to the error table, then to the log. The method
            // then returns its default result instead of throwing.
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return temp;
    }

    /**
     * Removes every row but keeps the table and its schema.
     */
    public void DeleteGallery_category()
    {

        try {
            db = mdb.getWritableDatabase();
            db.execSQL("delete from "+TBLGallery_category);
            db.close();
        } catch (Exception e) {
            Error_no = "2";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }

    }

    /**
     * Counts rows that have notification 1 and are still unseen, returned as a string. Summing
     * over no matching rows yields NULL, so the result is "0" when nothing matches, as it is when
     * the query throws.
     */
    public String getnotification()
    {
        String count = "0";
        try {
            db=mdb.getReadableDatabase();
            String query="select sum("+notification+") from "+TBLGallery_category+
                    " where  "+notification+"=1 and "+gall_seen+"=0;";
            Log.d(TAG, query);
            Cursor cursor=db.rawQuery(query,null);
            if (cursor.moveToFirst() && cursor.getString(0) != null)
            {
                count=cursor.getString(0);
            }
            db.close();
        } catch (Exception e) {
            Error_no = "3";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return count;
    }

    /**
     * Marks every row as seen, with no filter, so getnotification returns "0" afterwards. Returns
     * true once the statement has run.
     */
    public boolean updateseen()
    {
        boolean temp = false;
        try {
            db = mdb.getWritableDatabase();

                String updatequery="update "+TBLGallery_category+" set "+gall_seen+"=1;";
                db.execSQL(updatequery);
                db.close();
            temp = true;
        } catch (Exception e) {
            Error_no = "4";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return temp;
    }

    /**
     * Sets the downloaded flag and local path on every row with this server id and resets
     * isavailable to 0. Returns true even when no row matched.
     */
    public boolean updateDownloaded(String gall_catserver_id,boolean downloaded,String localpath)
    {
        boolean temp = false;
        try {
            db = mdb.getWritableDatabase();

                String updatequery="update "+TBLGallery_category+" set "+is_downloaded+"=?," +
                        " "+gall_catlocalpath+"=?," +
                        isavailable + "=0 where "+TBL_Gallery_category.gall_catserver_id+"=? ; ";
                db.execSQL(updatequery, new Object[]{Boolean.toString(downloaded), localpath,
                        String.valueOf(gall_catserver_id)});
                db.close();
            temp = true;
        } catch (Exception e) {
            Error_no = "5";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return temp;
    }
    /**
     * Rows come back in descending id order. The result is null, not an empty list, when the table
     * has no rows or the query threw, so callers must check for null.
     */
    public List<beans_Gallery_category> getCategory()
    {
        List<beans_Gallery_category> templist = null;
        try {
            db = mdb.getReadableDatabase();

            String selectQuery="select * from "+TBLGallery_category+" order by "+gall_catid+" DESC ;";
            Cursor cursor=db.rawQuery(selectQuery,null);

            if (cursor.moveToFirst())
            {
                templist = new ArrayList<>();
                do {
                    templist.add(new beans_Gallery_category(
                            cursor.getString(cursor.getColumnIndex(gall_catid)),
                            cursor.getString(cursor.getColumnIndex(gall_catserver_id)),
                            cursor.getString(cursor.getColumnIndex(gall_catevent)),
                            cursor.getString(cursor.getColumnIndex(gall_catno_of_photos)),
                            cursor.getString(cursor.getColumnIndex(gall_catfilename)),
                            cursor.getString(cursor.getColumnIndex(gall_caturl)),
                            cursor.getString(cursor.getColumnIndex(gall_catdiscription)),
                            cursor.getString(cursor.getColumnIndex(gall_catdate)),
                            Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(is_downloaded))),
                            cursor.getString(cursor.getColumnIndex(gall_catlocalpath)),
                            cursor.getString(cursor.getColumnIndex(last_update_date)),
                            cursor.getString(cursor.getColumnIndex(isavailable))
                    ));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Error_no = "6";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return templist;
    }

    /**
     * Casting server_id to integer makes the comparison numeric: with stored ids "9" and "12" it
     * returns 12, where a text max would pick "9". An empty table yields '0' through ifnull, so
     * the result is 0, the same value returned on error.
     */
    public int getMaxCategoryID()
    {
        int maxID = 0;
        try {
            db = mdb.getReadableDatabase();
            String query="select ifnull(max(cast("+gall_catserver_id+" as integer)),'0') from "+TBLGallery_category+";";
            Cursor cursor=db.rawQuery(query,null);

            if (cursor.moveToFirst()) {
                do {
                    maxID = Integer.parseInt(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Error_no = "7";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return maxID;
    }

    /**
     * Returns the distinct server ids joined by commas, for example "3,7,12". It returns "0" when
     * the table is empty, through ifnull, or when the query throws.
     */
    public String getCategoryIDs()
    {
        String cataryids = "0";
        try {
            db = mdb.getReadableDatabase();
            String query="select  ifnull(group_concat(distinct("+gall_catserver_id+")),'0') " +
                    " from "+TBLGallery_category+";";
            Cursor cursor=db.rawQuery(query,null);

            if (cursor.moveToFirst()) {
                do {
                    cataryids = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Error_no = "8";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return cataryids;
    }

    // Updates the stored category; returns false when it is not stored yet (or the lookup failed).
    public boolean checkCategory(String gall_catserver_id, String gall_catevent,
                                 String gall_catdiscription, String gall_catfilename,
                                 String gall_catdate, String gall_catno_of_photos, String gall_caturl,
                                 boolean downloaded, String Last_update_date,String localpath)
    {
        boolean temp = false;
        try {
            db = mdb.getReadableDatabase();
            String selectQuery="select * from "+TBLGallery_category+" where "+TBL_Gallery_category.gall_catserver_id+"=? ;";
            Cursor cursor=db.rawQuery(selectQuery,new String[]{String.valueOf(gall_catserver_id)});

            // server_id is not unique, so the loop walks to the last matching row and keeps only
            // that row's last_update_date for the comparison below.
            if (cursor.moveToFirst()) {
                String nlast_updated;
                do {
                    nlast_updated=cursor.getString(cursor.getColumnIndex(last_update_date));
                } while (cursor.moveToNext());
                temp = true;
                // Overwrites every row with this server id using the new values. seen and
                // notification are left as they were, so an update does not raise a new
                // notification.
                String update = "update " + TBLGallery_category + " set " +
                        " " + TBL_Gallery_category.gall_catdate + "=?,"
                        + " " + TBL_Gallery_category.gall_catevent + "=?," +
                        " " + TBL_Gallery_category.gall_catno_of_photos + "=?," +
                        " " + TBL_Gallery_category.gall_catdiscription + "=?," +
                        " " + TBL_Gallery_category.gall_catfilename + "=?," +
                        " " + TBL_Gallery_category.gall_caturl + "=?," +
                        " " + is_downloaded + "=?, "+
                        gall_catlocalpath +"=? "+
                        ",last_update_date=?," +
                        " "+isavailable+"=?"+
                        "  where " + TBL_Gallery_category.gall_catserver_id + "=?;";
                db = mdb.getWritableDatabase();
                // isavailable becomes 1 only when the stored date is non-empty and
                // Utility.Check_dates(stored date, new date) returns true. A null or empty stored
                // date always gives 0.
                db.execSQL(update, new Object[]{gall_catdate, gall_catevent, gall_catno_of_photos,
                        gall_catdiscription, gall_catfilename, gall_caturl, Boolean.toString(downloaded),
                        localpath, Last_update_date,
                        (((nlast_updated!=null)&&(!nlast_updated.equals("")))&&
                        (Utility.Check_dates(nlast_updated,Last_update_date))) ? 1 : 0,
                        String.valueOf(gall_catserver_id)});
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Error_no = "9";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return temp;
    }
    /**
     * Returns true when the table has at least one row, and false when it is empty or the query
     * throws.
     */
    public boolean checkGallery_category()
    {
        boolean temp = false;
        try {

            db=mdb.getReadableDatabase();
            String query="select * from "+TBLGallery_category;
            Cursor cursor1=db.rawQuery(query,null);
            if (cursor1.moveToFirst())
            {
                temp = true;
                cursor1.close();
            }


            db.close();


        } catch (Exception e) {
            Error_no = "10";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return temp;
    }
}
