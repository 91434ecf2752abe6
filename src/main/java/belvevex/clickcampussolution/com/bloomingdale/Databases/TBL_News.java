/*
 * Keeps news items in a local SQLite table. insertNews derives a local attachment path and then
 * hands all values to the eight-argument checkNews, which updates any row with the same server_id
 * and reports whether one existed. Only when no such row existed does insertNews insert a new row,
 * flagged for notification and marked available. getMaxNewsID gives the highest numeric server id,
 * getnotification counts unseen notified rows, and updateseen clears that state on every row.
 * Failures are caught, logged and recorded through TBL_Error with an error number, and each method
 * then returns its current value.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_news;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the tblnews table. The open-use-close pattern and the instance's own db handle
 * work the same way as in TBL_Myphotos.
 */
public class TBL_News {
    private final static String TAG = "TBL_News";
    public static final String TBL_NEWS = "tblnews";
    /**
     * Static and shared across instances; each constructor call replaces it.
     */
    private static Context context;
    private DB_Helper mdb = null;
    private SQLiteDatabase db;

    /**
     * Set by each catch block before the message is built. "5" is used by both checkNews() and
     * updateDownloaded, so that number alone does not tell those two apart.
     */
    private static String Error_no = "1";

    public TBL_News(Context _context) {
        this.context = _context;
        mdb = new DB_Helper(this.context);
    }

    /**
     * Only the last five column names are public; the rest are used only inside this class.
     */
    private final static String News_ID = "id";
    private final static String News_server_id = "server_id";
    private final static String News_date = "date";
    private final static String News_text = "text";
    private final static String News_title = "title";
    private final static String News_attachment = "attachment";
    private final static String News_end_date = "end_date";
    private final static String News_isdownloaded = "downloaded";
    private final static String News_local_path = "local_path";
    public static final String recieved = "recieved";
    /**
     * This string is the column name actually created and queried. Changing it would make the
     * queries name a column that existing tables do not have, because CREATE_NEWS only creates the
     * table if it is missing.
     */
    public static final String notification = "notidication";
    public static final String seen = "seen";
    public static final String isavailable = "isavailable";
    public static final String last_update_date = "last_update_date";


    /**
     * id is an integer primary key, so SQLite assigns it on insert, and getNews can order by it to
     * list the newest insertions first.
     */
    public static final String CREATE_NEWS = "create table if not exists " + TBL_NEWS + "("
            + News_ID + " integer primary key ,"
            + News_server_id + " text ,"
            + News_date + " text,"
            + News_title + " text ,"
            + News_text + " text,"
            + News_attachment + " text,"
            + News_end_date + " text ,"
            + News_isdownloaded + " integer default(0) , "
            + News_local_path + " text,"
            + recieved + " integer default(0),"
            + seen + " integer default(0),"
            + notification + " integer default(0),"
            + isavailable + " integer Default(0),"
            + last_update_date + " text)";

    public static final String DELETE_NEWS = "Drop table if exists " + TBL_NEWS;


    /**
     * Returns true only when a new row is inserted. An existing item is updated inside checkNews
     * and yields false.
     */
    public boolean insertNews(String server_id, String title, String Text, String attachment, String startdate, String enddate,String last_update_date) {
        boolean flag = false;
        String path = "";
        try {
            // Same path rule as for photos: server_id "7" with attachment "f.pdf" gives "<news
            // dir>/7.pdf". It is kept only if that file already exists.
            if ((!attachment.equals("")) && (attachment.contains(".")))
                path = new Utility().CreateNewsDirectory(context) + "/" + server_id + attachment.substring(attachment.lastIndexOf("."));
            File file = new File(path);
            if (!file.exists())
                path = "";

            // checkNews writes the update itself when the row exists, so path must be computed
            // before this call, because it is passed in as the new local path.
            if (!checkNews(server_id, title ,Text,attachment,startdate,enddate,last_update_date ,path)) {

                db = mdb.getWritableDatabase();
                ContentValues values = new ContentValues();

                values.put(News_server_id, server_id);
                values.put(News_date, startdate);
                values.put(News_text, Text);
                values.put(News_title, title);
                values.put(News_attachment, attachment);
                values.put(News_end_date, enddate);
                values.put(News_local_path, path);
                // Only new rows get notification and isavailable set to 1; updates through
                // checkNews leave notification as it is.
                values.put(notification, "1");
                values.put(isavailable, "1");
                values.put(TBL_News.last_update_date,last_update_date);

                db.insert(TBL_NEWS, null, values);
                flag=true ;
            }
            db.close();
        } catch (Exception ex) {
            db.close();
            Error_no = "1";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : " + "Error-point catch(" + Error_no + ") :  " + "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
        }
        return flag;
    }

    /**
     * Works like getMaxPhotoID. The text server_id is cast so that max is numeric, an empty table
     * gives 0, and a failure to parse leaves 0.
     */
    public int getMaxNewsID() {
        int maxID = 0;
        try {
            db = mdb.getReadableDatabase();
            String selectQuery = "select ifnull(max(cast(" + News_server_id + " as integer)),'0') from " + TBL_NEWS + ";";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    maxID = Integer.parseInt(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        } catch (Exception ex) {
            db.close();
            Error_no = "2";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : " + "Error-point catch(" + Error_no + ") :  " + "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
        }
        return maxID;
    }

    /**
     * Counts across all rows with no per-user filter, and returns the count as a string.
     */
    public String getnotification() {
        String count = "0";
        try {
            db = mdb.getReadableDatabase();

            // Since every counted row has notification 1, the sum equals the number of unseen
            // notified rows. When no row matches, sum() yields NULL, and count stays "0".
            String query = "select sum(" + notification + ") from " + TBL_NEWS + " where "
                    + notification + "=1 and " + seen + "=0;";

            Log.d(TAG, query);

            Cursor cursor = db.rawQuery(query, null);

            // Also guards against the NULL that sum() gives when no row matches, so the method
            // returns "0" rather than null.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                count = cursor.getString(0);
            }
            db.close();
            return count;
        } catch (Exception ex) {
            db.close();
            Error_no = "3";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : " + "Error-point catch(" + Error_no + ") :  " + "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
            return count;
        }
    }

    /**
     * Despite the name, this also writes. When a row with server_id exists, it overwrites that row
     * with the passed values and returns true. Otherwise it returns false and changes nothing.
     */
    public boolean checkNews(String server_id, String title ,String text,String attach,String date,String End_date, String Last,String local) {
        boolean isexist = false;
        int isavail = 0 ;
        String selectQuery = "";

        try {
            db = mdb.getReadableDatabase();
            selectQuery = "select * from " + TBL_NEWS + " where "
                    + News_server_id + "=? ;";

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(server_id)});

            // If several rows share this server_id, the loop leaves lastupdate holding the last
            // one's value.
            if (cursor.moveToFirst()) {
                String lastupdate = "";
                do{
                    lastupdate = cursor.getString(cursor.getColumnIndex(last_update_date));
                }while(cursor.moveToNext());
                // the record exists; failures from here on still report it as existing
                isexist = true;
                // Closes the read handle before the writable one below is assigned to the same
                // field.
                db.close();
                // A missing or empty stored date skips the check, so the update sets isavailable
                // to 0.
                if((lastupdate != null) && (!lastupdate.equals(""))) {
                    // isavail becomes 1 only when Utility.Check_dates returns true for the stored
                    // date and the incoming one, in that order.
                    if (Utility.Check_dates(lastupdate, Last))
                        isavail = 1;
                }


                // Overwrites every content column with the passed values and sets isavailable from
                // isavail, which is 0 unless the check above set it. seen and notification are not
                // touched.
                db = mdb.getWritableDatabase();
                String query = "update " + TBL_NEWS + " set "
                        + News_date + "=?,"
                        + News_title + "=?,"
                        + News_text + "=?,"
                        + News_attachment + "=?,"
                        + News_end_date + "=?,"
                        + News_local_path +"=?,"
                        + last_update_date +"=?,"
                        + isavailable +"=? "
                        + " where "+ News_server_id +"=?;";

                // The values follow the placeholder order: date, title, text, attachment, end
                // date, local path, last update, isavailable, then server_id for the where clause.
                db.execSQL(query, new Object[]{date, title, text, attach, End_date, local, Last, isavail, server_id});

            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
            Error_no = "9";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : " + "Error-point catch(" + Error_no + ") :  " + "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
        }
        return isexist;
    }

    /**
     * True when the table holds any row, and false when it is empty or the query fails.
     */
    public boolean checkNews() {
        boolean isexist = false;
        String selectQuery = "";

        try {
            db = mdb.getReadableDatabase();
            selectQuery = "select * from " + TBL_NEWS + ";";

            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                isexist = true;
            } else {
                isexist = false;
            }
            db.close();
        } catch (Exception ex) {
            db.close();
            Error_no = "5";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : " + "Error-point catch(" + Error_no + ") :  " + "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
        }
        return isexist;
    }

    /**
     * Returns every row, newest insertion first, with no filter on isavailable or end_date. The
     * result is null when the table is empty.
     */
    public List<bean_news> getNews() {
        List<bean_news> News = null;
        try {
            db = mdb.getReadableDatabase();

            String selectQuery = "select * from " + TBL_NEWS + " order by " + News_ID + " desc";

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                News = new ArrayList<>();
                do {
                    // Arguments in order: id, server_id, text, attachment, date, title,
                    // local_path, last_update_date, isavailable.
                    bean_news news1 = new bean_news(cursor.getString(cursor.getColumnIndex(News_ID)),
                            cursor.getString(cursor.getColumnIndex(News_server_id)),
                            cursor.getString(cursor.getColumnIndex(News_text)),
                            cursor.getString(cursor.getColumnIndex(News_attachment)),
                            cursor.getString(cursor.getColumnIndex(News_date)),
                            cursor.getString(cursor.getColumnIndex(News_title)),
                            cursor.getString(cursor.getColumnIndex(News_local_path)),
                            cursor.getString(cursor.getColumnIndex(last_update_date)),
                            cursor.getString(cursor.getColumnIndex(isavailable)));

                    News.add(news1);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
            Error_no = "6";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : " + "Error-point catch(" + Error_no + ") :  " + "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
        }
        return News;
    }

    /**
     * Records the downloaded file's path and sets isavailable back to 0, which undoes the 1 that
     * was set at insert or by checkNews. The downloaded column is not changed.
     */
    public boolean updateDownloaded(String server_id, String local) {
        try {
            db = mdb.getWritableDatabase();
            String updateSqlQuery = "update " + TBL_NEWS + " set  "
                    + News_local_path + "=?,"
                    + isavailable + "=0"
                    + " where " + News_server_id + "=? ; " ;
            db.execSQL(updateSqlQuery, new Object[]{local, server_id});
            db.close();
            return true;
        } catch (Exception ex) {
            db.close();
            Error_no = "5";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : " + "Error-point catch(" + Error_no + ") :  " + "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
            return false;
        }
    }

    /**
     * Empties the table but keeps its structure.
     */
    public void Delete_All() {
        try {
            db = mdb.getWritableDatabase();
            String selectQuery = "Delete from " + TBL_NEWS + ";";

            db.execSQL(selectQuery);
            db.close();
        } catch (Exception ex) {
            db.close();
            Error_no = "7";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : " + "Error-point catch(" + Error_no + ") :  " + "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
        }
    }

    /**
     * The update has no where clause, so every row is marked seen and loses its notification flag.
     * getnotification returns "0" until a new item is inserted.
     */
    public boolean updateseen() {
        try {
            db = mdb.getWritableDatabase();
            String updateSqlQuery = "update " + TBL_NEWS + " set "
                    + seen + "=1,"
                    + notification + "=0 ; " ;

            db.execSQL(updateSqlQuery);
            db.close();
            return true;
        } catch (Exception ex) {
            db.close();
            Error_no = "8";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : " + "Error-point catch(" + Error_no + ") :  " + "Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + "Error -" + ex.getMessage());
        }
        return false;
    }

}
