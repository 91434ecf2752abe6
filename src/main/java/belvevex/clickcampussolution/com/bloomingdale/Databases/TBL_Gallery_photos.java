/*
 * Keeps a local SQLite copy of gallery photos keyed by a unique photo_id and grouped by cat_id.
 * insertGallery_photo builds a local file path and then calls checkPhotos, which updates the row
 * when that photo_id is already stored; a new row is inserted only otherwise. getphotos lists one
 * category's photos whose status is '1', getMaxPhotoID returns the highest stored photo_id, and
 * updatelocalpath and updateseen change flags afterwards. checkPhotos opens and closes the shared
 * db field inside insertGallery_photo, which then reopens it for the insert.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_gallery_photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the gallery photo table, using the same pattern: open the instance's own
 * database handle, close it before returning, and log any exception through TBL_Error with a catch
 * number. photo_id ties a row to a server photo, and cat_id groups photos for getphotos.
 */
public class TBL_Gallery_photos {

    private static final String TAG = "TBL_Gallery_photos";
    /**
     * Static, so every instance uses the context passed to the most recently constructed one, both
     * for the gallery folder and for error rows.
     */
    private static Context context;
    private SQLiteDatabase db;
    private DB_Helper mdb = null;

    public static final String TBLGallery_photo ="tblGallery_photo";
    /**
     * Text column; getphotos matches it as a string against the category id passed in.
     */
    public static final String gall_catid ="cat_id";
    public static final String gall_photo_id ="photo_id";
    public static final String gall_photoname ="photoname";
    public static final String gall_caption ="caption";
    public static final String gall_photo_url ="photo_url";
    public static final String gall_seen ="seen";
    /**
     * getphotos returns only rows whose status is the text '1'. Status is set at insert, and
     * checkPhotos does not change it.
     */
    public static final String status ="photo_status";
    public static final String local_path ="local_path";
    public static final String recieved ="recieved";
    public static final String last_update_date ="last_update_date";
    /**
     * Set to 1 on insert and reset to 0 by updatelocalpath. checkPhotos sets it to 1 or 0 from the
     * date comparison.
     */
    public static final String isavailable ="isavailable";


    public TBL_Gallery_photos(Context context)
    {
        this.context = context;
        mdb=new DB_Helper(context);
    }

    /**
     * photo_id is unique, so SQLite rejects a second row with the same id. insertGallery_photo
     * avoids that by letting checkPhotos update an existing row first. seen and isavailable
     * default to 0.
     */
    public static final String CREATE_TBLGallery_photo =

            "create table if not exists "+ TBLGallery_photo+
                    "("+
                    gall_photo_id + " integer unique ,"+
                    gall_catid+" text ,"+
                    gall_photoname+" text ,"+
                    gall_caption+" text,"+
                    gall_photo_url+" text, "+
                    gall_seen+" integer Default(0) ,"+
                    status+" text,"+
                    recieved + " integer default(0) ,"+
                    local_path + " text,"+
                    isavailable + " integer Default(0),"+
                    last_update_date + " text"+
                    ")";

    public static final String DELETE_TBLGallery_photo  =
            "Drop table if exists "+TBLGallery_photo;

    /**
     * Static and shared; each catch sets its own number just before logging.
     */
    private static String Error_no = "1";

    /**
     * Returns true only when a new row was inserted. It returns false when checkPhotos updated an
     * existing row, or when anything threw.
     */
    public boolean insertGallery_photo(String gall_photo_id,String gall_photoname,String
                                       gall_caption, String gall_catid, String
                                               gall_photo_url, String status,String Last_update_date)
    {
        boolean temp=false; String localpath = "";
        try {
            // Example: url ".../photos/b.png" with photo id "40" gives <gallery folder>/40.png,
            // using the text from the url's last dot as the extension.
            if (!gall_photo_url.equals("")){
                if (gall_photo_url.contains(".")){
                    Utility utils = new Utility();
                    String BaseFolderPath =  utils.CreateGalleryDirectory(context);
                    String extension = gall_photo_url.substring(gall_photo_url.lastIndexOf("."));
                    localpath = BaseFolderPath+"/"+gall_photo_id+extension;
                }
            }
            // The path is kept only when the file is already on disk; otherwise the row stores an
            // empty path.
            File file = new File(localpath);
            if (!file.exists()){
                localpath ="";
            }
            if(!checkPhotos(gall_photo_id, gall_photoname, gall_caption,
                    gall_catid, gall_photo_url, status,localpath,Last_update_date))
            {
                // Reopened because checkPhotos closed the shared handle before returning.
                db = mdb.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(TBL_Gallery_photos.gall_photo_id, gall_photo_id);
                cv.put(TBL_Gallery_photos.gall_photoname, gall_photoname);
                cv.put(TBL_Gallery_photos.gall_caption, gall_caption);
                cv.put(TBL_Gallery_photos.gall_catid, gall_catid);
                cv.put(TBL_Gallery_photos.gall_photo_url, gall_photo_url);
                cv.put(local_path, localpath);
                // New rows start available (1) and unseen (seen default 0).
                cv.put(isavailable, "1");
                cv.put(TBL_Gallery_photos.status, status);
                cv.put(last_update_date, Last_update_date);
                db.insert(TBLGallery_photo, null, cv);
                temp = true;
            }
            db.close();
        } catch (Exception e) {
            Error_no = "1";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return temp;
    }

    /**
     * Removes every photo row but keeps the table.
     */
    public void DeleteGallery_photo()
    {

        try {
            db = mdb.getWritableDatabase();
            db.execSQL("delete from "+TBLGallery_photo);
            db.close();
        } catch (Exception e) {
            Error_no = "2";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }

    }

    /**
     * Records where a photo was saved and resets isavailable to 0. Returns true even when no row
     * has this photo_id.
     */
    public boolean updatelocalpath(String gall_photo_id,String localpath)
    {
        boolean temp = false;
        try {
            db = mdb.getWritableDatabase();
            String updatequery="update "+TBLGallery_photo+" set " +
                    local_path+"=?,"+ isavailable + "=0 where "+TBL_Gallery_photos.gall_photo_id+"=? ; ";
            db.execSQL(updatequery, new Object[]{localpath, String.valueOf(gall_photo_id)});
            db.close();
            temp = true;
        } catch (Exception e) {
            Error_no = "3";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return temp;
    }

    /**
     * Marks every photo as seen, across all categories, and returns true once the statement has
     * run.
     */
    public boolean updateseen() {
        boolean temp = false;
        try {
            db = mdb.getWritableDatabase();

                String updatequery = "update " + TBLGallery_photo + " set " + gall_seen + "=1;";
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
     * Ordered by photo_id ascending. Returns null rather than an empty list when no row matches or
     * the query throws, so callers must check for null.
     */
    public List<beans_gallery_photo> getphotos(String categoryid) {
        List<beans_gallery_photo> templist = null;
        try {
            db = mdb.getReadableDatabase();
            String selectQuery = "select * from " + TBLGallery_photo + "  where " + gall_catid
                    + "=?"+ " and "+status+"='1'" +
                    " order by(" + gall_photo_id + ") asc ;";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(categoryid)});

            if (cursor.moveToFirst()) {
                templist = new ArrayList<>();
                do {
                    templist.add(new beans_gallery_photo
                            (
                                    cursor.getString(cursor.getColumnIndex(gall_photo_id)),
                                    cursor.getString(cursor.getColumnIndex(gall_photoname)),
                                    cursor.getString(cursor.getColumnIndex(gall_caption)),
                                    cursor.getString(cursor.getColumnIndex(gall_catid)),
                                    cursor.getString(cursor.getColumnIndex(gall_photo_url)),
                                    cursor.getString(cursor.getColumnIndex(status)),
                                    cursor.getString(cursor.getColumnIndex(local_path)),
                                    cursor.getString(cursor.getColumnIndex(last_update_date)),
                                    cursor.getString(cursor.getColumnIndex(isavailable))
                            ));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Error_no = "5";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return templist;
    }
    /**
     * photo_id is an integer column, so max compares numerically. ifnull turns an empty table into
     * '0', so the result is 0, the same value returned on error.
     */
    public int getMaxPhotoID()
    {
        int maxID = 0;
        try {
            db = mdb.getReadableDatabase();
            String query="select ifnull(max("+gall_photo_id+"),'0') from "+TBLGallery_photo+";";
            Cursor cursor=db.rawQuery(query,null);

            if (cursor.moveToFirst()) {
                do {
                    maxID = Integer.parseInt(cursor.getString(0));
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
        return maxID;
    }
    // Updates the stored photo; returns false when it is not stored yet (or the lookup failed).
    public boolean checkPhotos(String gall_photo_id, String gall_photoname, String gall_caption,
                               String gall_catid, String gall_photo_url, String status,
                               String localpath,String Last_update_date)
    {
        boolean temp=false;
        try {
            db=mdb.getReadableDatabase();
            String selectQuery="select * from "+ TBLGallery_photo+" where "+ TBL_Gallery_photos.gall_photo_id+"=? ;";
            Cursor cursor=db.rawQuery(selectQuery,new String[]{String.valueOf(gall_photo_id)});

            // photo_id is unique, so at most one row matches and the loop reads that row's
            // last_update_date.
            if(cursor.moveToFirst()){
                String nlast_updated;
                do {
                    nlast_updated = cursor.getString(cursor.getColumnIndex(last_update_date));
                } while (cursor.moveToNext());
                temp = true;
                // Overwrites the row with the new values, except status and seen, which keep their
                // stored values.
                String update = "update " + TBLGallery_photo + " set " +
                        " " + TBL_Gallery_photos.gall_catid + "=?," +
                        " " + TBL_Gallery_photos.gall_photoname + "=?," +
                        " " + TBL_Gallery_photos.gall_caption + "=?," +
                        " " + TBL_Gallery_photos.gall_photo_url + "=?," +
                        " " + local_path + "=?," +
                        " " + isavailable + "=?," +
                        " " + last_update_date + "=?" +
                        " where " + TBL_Gallery_photos.gall_photo_id + "=?;";
                db = mdb.getWritableDatabase();
                // isavailable becomes 1 only when the stored date is non-empty and
                // Utility.Check_dates(stored date, new date) returns true. Otherwise it becomes 0,
                // as it does for a row stored without a date.
                db.execSQL(update, new Object[]{gall_catid, gall_photoname, gall_caption,
                        gall_photo_url, localpath,
                        (((nlast_updated!=null)&&
                        (!nlast_updated.equals("")))&&
                        (Utility.Check_dates(nlast_updated,Last_update_date))) ? 1 : 0,
                        Last_update_date, String.valueOf(gall_photo_id)});
            }
            // Closes the handle on both the found and not-found paths, before insertGallery_photo
            // decides whether to insert.
            db.close();


        } catch (Exception e) {
            Error_no = "7";
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return temp;
    }

}
