/*
 * Stores photo records for students in a local SQLite table and answers queries about them.
 * insertMy_photo takes a record from its caller, works out a local file path from the photo URL's
 * extension, and calls checkPhotos to choose between updating the row with that server_id and
 * inserting a new row flagged for notification. getnotification and updateseen work as a pair per
 * student: the first reports whether any notified, unseen row exists, and the second marks all
 * that student's rows seen and clears the flag. Each method catches its own failures, logs them,
 * records them through TBL_Error with its own error number, and returns the value it had reached
 * instead of throwing.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_My_photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the tblMy_photo table. Each method opens a database from mdb and closes it
 * before it returns. The db field holds the handle this instance opened most recently; each
 * instance has its own.
 */
public class TBL_Myphotos {
    /**
     * Prefix for log lines and for the messages recorded through TBL_Error.
     */
    private final static String TAG = "TBL_My_photos";
    public static final String TBLMy_photo = "tblMy_photo";
    /**
     * Static, so it is shared by all instances, and each constructor call replaces it with the
     * newest context.
     */
    private static Context context ;
    private DB_Helper mdb = null;
    private SQLiteDatabase db;
    /**
     * Static and overwritten by each catch block just before the error message is built, so the
     * recorded text names the method that failed.
     */
    private static String Error_no = "1" ;

    public TBL_Myphotos(Context _context){
        context = _context ;
        mdb = new DB_Helper(context);
    }

    /**
     * photo_id is the local id; photo_server_id holds the ID given to insertMy_photo and is the
     * key that checkPhotos and the update match on.
     */
    public final static String photo_id = "id";
    public final static String photo_server_id = "server_id";
    public final static String stu_id = "stu_id";
    public final static String photo_description = "description";
    public final static String photo_date = "date";
    public final static String photo_url = "photo_url";
    public final static String photo_seen = "seen";
    public final static String status = "photo_status";
    public final static String notification = "notification";
    public final static String local_path = "local_path";

    /**
     * seen and notification both start at 0 when not given; insertMy_photo sets notification to 1
     * explicitly on insert.
     */
    public static final String CREATE_TBLMy_photo = "create table if not exists " + TBLMy_photo + "("
            + photo_id + " integer unique ,"
            + photo_server_id + " text ,"
            + stu_id + " text ,"
            + photo_description + " text,"
            + photo_url + " text, "
            + photo_date + "  text, "
            + photo_seen + " integer Default("+0+") ,"
            + status + " text ,"
            + notification + " integer default(0),"
            + local_path + " text)";

    public static final String DELETE_TBLMy_photo = "Drop table if exists " + TBLMy_photo;

    /**
     * Returns true only when a new row is inserted; updating an existing row returns false even
     * when it succeeds.
     */
    public boolean insertMy_photo(String ID,String stuid,String description,String date,String photo, String status){
        boolean flag = false ;
        String path = "" ;
        try{
            // The extension is taken from the last dot, so ID "42" with photo "img/a.b.jpg" gives
            // "<photos dir>/42.jpg". An empty photo, or one with no dot, keeps path empty.
            if ( (!photo.equals("")) && (photo.contains(".")) )
                path = new Utility().CreateMyphotosDirectory(context) +"/"+ ID  + photo.substring(photo.lastIndexOf("."));
            // The path is stored only if that file already exists on disk; otherwise an empty
            // string is saved. An empty path also fails exists(), so it stays empty.
            File file = new File(path);
            if (!file.exists())
                path = "" ;

            // A matching server_id means update in place, so the same ID sent twice does not
            // produce two rows.
            if (checkPhotos(ID)) {
                db = mdb.getWritableDatabase();
                // seen and notification are left out of the update, so a re-sent photo keeps its
                // seen state and is not notified again.
                String query = "update " + TBLMy_photo + " set "
                        + stu_id + "=?,"
                        + photo_description + "=?,"
                        + photo_url + "=?,"
                        + photo_date + "=?,"
                        + TBL_Myphotos.status + "=?,"
                        + local_path +"=? "
                        + "where "+ photo_server_id +"=?;";

                db.execSQL(query, new Object[]{stuid, description, photo, date, status, path, ID});
            }
            else {
                db = mdb.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(photo_server_id, ID);
                values.put(stu_id, stuid);
                values.put(photo_description, description);
                values.put(photo_url, photo);
                values.put(photo_date, date);
                values.put(TBL_Myphotos.status, status);
                values.put(local_path, path);
                // Makes the new row count in getnotification until updateseen clears it.
                values.put(TBL_Myphotos.notification, "1");
                db.insert(TBLMy_photo, null, values);
                db.close();
                flag = true;
            }
        }catch (Exception ex) {
            db.close();
            Error_no = "1" ;
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : "+ "Error-point catch(" + Error_no + ") :  "+ "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
        }
        return flag ;
    }
    /**
     * Returns "1" if the student has at least one row with notification 1 and seen 0, and "0"
     * otherwise. It is a yes/no flag, not a count.
     */
    public String  getnotification(String stid) {
        String count = "0";
        try {
            db = mdb.getReadableDatabase();

            String query = "select * from " + TBLMy_photo + " where "
                    + stu_id + "=? "
                    + "and " + TBL_Myphotos.notification + "=1 and "+TBL_Myphotos.photo_seen+ "=0;";

            Log.d(TAG, query);

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(stid)});

            if (cursor.moveToFirst()) {
                count = "1" ;
            }
            db.close();
            return count;
        } catch (Exception ex) {
            db.close();
            Error_no = "2" ;
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : "+ "Error-point catch(" + Error_no + ") :  "+ "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
            return count;
        }finally {
            db.close();
        }
    }
    /**
     * Sets seen to 1 and notification to 0 on every row of the student, so getnotification returns
     * "0" for that student until a new photo is inserted.
     */
    public boolean updateseen(String stid){
        try {
            db = mdb.getWritableDatabase();
            String updateSqlQuery = "update " + TBLMy_photo + " set "
                    + TBL_Myphotos.photo_seen + "=1,"
                    + notification + "=0"
                    + " where " + stu_id + "=? ; " ;

            db.execSQL(updateSqlQuery, new Object[]{stid});
            db.close();
            return true ;
        } catch (Exception ex) {
            db.close();
            Error_no = "3" ;
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : "+ "Error-point catch(" + Error_no + ") :  "+ "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
        }
        return false ;
    }
    /**
     * Removes every row but keeps the table, unlike DELETE_TBLMy_photo.
     */
    public void DeleteMy_photo() {
        try {
            db = mdb.getWritableDatabase();
            String query = "delete from " + TBLMy_photo;

            db.execSQL(query);
            db.close();
        } catch (Exception ex) {
            db.close();
            Error_no = "4" ;
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : "+ "Error-point catch(" + Error_no + ") :  "+ "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
        }
    }
    /**
     * Returns only rows whose status is the text '1', in ascending local id order. The result is
     * null, not an empty list, when no row matches.
     */
    public List<beans_My_photo> getphotos() {
        List<beans_My_photo> photos = null;
        try {
            db = mdb.getReadableDatabase();

            String selectQuery = "select * from "+TBLMy_photo+"  where "+status+"='1' order by("+photo_id+") asc ;";

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                photos = new ArrayList<>();
                do {
                    // Arguments in order: id, server_id, description, date, url, status,
                    // local_path; stu_id and the seen and notification columns are not passed.
                    beans_My_photo photo = new beans_My_photo(cursor.getString(cursor.getColumnIndex(photo_id)),
                            cursor.getString(cursor.getColumnIndex(photo_server_id)),
                            cursor.getString(cursor.getColumnIndex(photo_description)),
                            cursor.getString(cursor.getColumnIndex(photo_date)),
                            cursor.getString(cursor.getColumnIndex(photo_url)),
                            cursor.getString(cursor.getColumnIndex(status)),
                            cursor.getString(cursor.getColumnIndex(local_path)));

                    photos.add(photo);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return photos;
        } catch (Exception ex) {
            db.close();
            Error_no = "5" ;
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : "+ "Error-point catch(" + Error_no + ") :  "+ "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
            return photos;
        }
    }
    /**
     * server_id is a text column, so max() is taken over it cast to a number: between "9" and "10"
     * it returns 10.
     * ifnull supplies '0' for an empty table. A non-numeric value makes parseInt throw, and the
     * method then returns 0.
     */
    public int getMaxPhotoID() {
        // Stays 0 when the query fails or the value cannot be parsed.
        int maxID = 0;
        try {
            db= mdb.getReadableDatabase();
            String selectQuery = "select ifnull(max(cast("+ photo_server_id +" as integer)),'0') from "+TBLMy_photo+";";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // The aggregate query yields exactly one row, so this loop runs once.
                    maxID = Integer.parseInt(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
            Error_no = "6" ;
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : "+ "Error-point catch(" + Error_no + ") :  "+ "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
        }
        return maxID;
    }
    /**
     * True when any row has this server_id. If the query fails it returns false, which leads
     * insertMy_photo to insert.
     */
    public boolean checkPhotos(String ID) {
        boolean isexist = false;

        try{
            db = mdb.getReadableDatabase();

            String query = "select * from " + TBLMy_photo + " where "
                    + photo_server_id + "=? ;";

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ID)});

            if (cursor.moveToFirst()) {
                isexist = true ;
            }
            db.close();
        }
        catch (Exception ex) {
            db.close();
            Error_no = "7" ;
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : "+ "Error-point catch(" + Error_no + ") :  "+ "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
        }
        return isexist;
    }
    /**
     * Returns true when the table holds at least one row, and false when it holds none or the
     * query fails.
     */
    public boolean checkPhotosisEmpty() {
        boolean isexist = false;

        try{
            db = mdb.getReadableDatabase();

            String query = "select * from " + TBLMy_photo + " ;";

            Cursor cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                isexist = true ;
            }
            db.close();
        }
        catch (Exception ex) {
            db.close();
            Error_no = "8" ;
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : "+ "Error-point catch(" + Error_no + ") :  "+ "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
        }
        return isexist;
    }
}
