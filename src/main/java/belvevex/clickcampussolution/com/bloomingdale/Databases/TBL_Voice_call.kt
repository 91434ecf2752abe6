/*
 * Stores voice call records in one SQLite table through DB_Helper: each method opens a readable or
 * writable database, runs one query or statement and closes it again, so no connection is held
 * between calls. insertvoicecall asks checkMessage whether the server id is already stored, then
 * updates or inserts; it fills the local path only when the file already exists, and
 * updateDownloaded records the path after a download. Reads build beans_voicecall objects by
 * looking up cursor columns by name. A failure is caught, written to TBL_Error with a numbered
 * error point and logged (markReceived only returns false), and the method returns its default
 * value. The context used for error rows and notification settings lives in the companion object,
 * so all instances share it and the most recent constructor call sets it.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_voicecall

import java.io.File

/**
 * Wraps the tblvoicecall table. Each method opens a database from DB_Helper, stores it in the
 * instance's db, and closes it in both the success and catch paths.
 */
class TBL_Voice_call(con: Context) {
    /**
     * Created once in init and reused; each method asks it for a fresh database handle rather than
     * keeping one open.
     */
    private var mdb: DB_Helper? = null
    /**
     * Each instance's own. Each method reassigns it before use, and the catch blocks close
     * whichever database it holds.
     */
    private var db: SQLiteDatabase? = null

    init {
        // This writes the companion's shared lateinit field, so the context of the last instance
        // built is the one every instance uses for TBL_Error and check_notification.
        context = con
        mdb = DB_Helper(con)
    }

    /**
     * Returns the highest server id as a number, or 0 when the table is empty or the query fails.
     */
    fun getMaxMessageID(): Int {
        var maxId = 0
        try {
            db = mdb!!.readableDatabase

            // server_id is stored as text, so the cast is what makes the maximum numeric: as text
            // "9" sorts above "10", but as integers max gives 10. ifnull turns the NULL that max
            // returns on an empty table into '0'.
            val query = ("select " + "ifnull(max(cast(" + mess_server_id + " as integer)),'0')"
                    + " from " + TBLvoicecall + ";")

            val cursor = db!!.rawQuery(query, null)

            if (cursor.moveToFirst())
                do {

                    // The aggregate query yields exactly one row, so this loop body runs once and
                    // parseInt always sees a digit string.
                    maxId = Integer.parseInt(cursor.getString(0))

                } while (cursor.moveToNext())
            cursor.close()
            db!!.close()
        } catch (e: Exception) {
            db!!.close()
            Error_no = "5"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.message)
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.message)

        }

        return maxId
    }

    // insert a new voice call, or update date, time and title of an existing one

    fun insertvoicecall(server_id: String, title: String, file_name: String,
                        date: String, time: String, url: String, local_path: String, downloaded: Boolean, senderImage: String): Boolean {

        // The result is true only when a new row is inserted; taking the update path leaves it
        // false even when the update succeeds.
        var inserted = false
        var file_path = ""

        try {
            // The stored file name joins the server id with the URL's last extension, e.g.
            // server_id "42" and url ".../clip.mp3" give "<voice call dir>/42.mp3".
            if (url != "" && url.contains(".")) {
                val dir = Utility().CreateVoicecallDirectory(context)
                val extn = url.substring(url.lastIndexOf("."))
                file_path = "$dir/$server_id$extn"
            }
            // A path is kept only if that file is already on disk; otherwise the row stores an
            // empty path until updateDownloaded supplies one.
            if (!File(file_path).exists())
                file_path = ""

            // checkMessage opens and closes its own database before this method opens the writable
            // one. The update changes only title, date and time, leaving url, path, downloaded
            // flag and notification as they were.
            if (checkMessage(server_id)) {
                db = mdb!!.writableDatabase

                db!!.execSQL("update " + TBLvoicecall + " set "
                        + mess_title + "=?,"
                        + mess_date + "=?,"
                        + mess_time + "=?"
                        + " where " + mess_server_id + "=?;",
                        arrayOf<Any>(title, date, time, server_id))
            } else {
                db = mdb!!.writableDatabase
                val values = ContentValues()

                values.put(mess_server_id, server_id)
                values.put(mess_date, date)
                values.put(mess_time, time)
                values.put(mess_url, url)
                values.put(mess_localpath, file_path)
                // Booleans are stored as the text "true" or "false" and read back with
                // parseBoolean in the getters.
                values.put(is_downloaded, downloaded.toString())
                values.put(mess_title, title)
                values.put(mess_filename, file_name)
                // The senderImage argument goes into the notification column, which
                // getnotification counts where it equals 1 and updateseen resets to 0.
                values.put(notification, senderImage)

                db!!.insert(TBLvoicecall, null, values)
                inserted = true
            }
            db!!.close()
        } catch (e: Exception) {
            db!!.close()
            Error_no = "1"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.message)
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.message)

        }

        return inserted

    }

    /*
     * delete all voice call records
     */

    fun Deletevoicecall() {

        try {
            // Removes every row but keeps the table, unlike DELETE_TBLvoicecall, which drops it.
            db = mdb!!.writableDatabase
            db!!.execSQL("delete from "
                    + TBLvoicecall)
            db!!.close()
        } catch (e: Exception) {
            db!!.close()
            Error_no = "2"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.message)
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.message)

        }

    }


    /*
     * update Downloaded Messages
     */

    fun updateDownloaded(id: String, downloaded: Boolean,
                         path: String): Boolean {
        try {
            // Rows are matched by server_id, not by the local id. execSQL reports no row count, so
            // true comes back even when no row matched.
            db = mdb!!.writableDatabase

            val update = ("update " + TBLvoicecall + " set "
                    + is_downloaded + "=?, "
                    + mess_localpath + "=?"
                    + " where " + mess_server_id + "=? ; ")

            db!!.execSQL(update, arrayOf<Any>(downloaded.toString(), path, id))
            db!!.close()
            return true

        } catch (e: Exception) {
            db!!.close()
            Error_no = "3"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.message)
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.message)

            return false
        }

    }

    /**
     * Returns null, not an empty list, when the table has no rows or the query fails, so callers
     * must check for null.
     */
    fun getvoice_calls(): List<beans_voicecall>? {

        var M_list: MutableList<beans_voicecall>? = null

        try {
            db = mdb!!.readableDatabase
            // date is a text column, so the order follows the string order of the stored date
            // format.
            val query = ("select * from " + TBLvoicecall + " order by("
                    + mess_date + ") asc ;")

            val cursor = db!!.rawQuery(query, null)

            if (cursor.moveToFirst()) {
                M_list = ArrayList()

                do {
                    // The nine-argument constructor is used here, so the received and notification
                    // columns are not read for this list.
                    val beans_voicecall = beans_voicecall(cursor.getString(cursor.getColumnIndex(mess_id)),
                            cursor.getString(cursor.getColumnIndex(mess_server_id)),
                            cursor.getString(cursor.getColumnIndex(mess_title)),
                            cursor.getString(cursor.getColumnIndex(mess_filename)),
                            cursor.getString(cursor.getColumnIndex(mess_date)),
                            cursor.getString(cursor.getColumnIndex(mess_time)),
                            cursor.getString(cursor.getColumnIndex(mess_url)),
                            java.lang.Boolean.parseBoolean(cursor.getString(cursor
                                    .getColumnIndex(is_downloaded))),
                            cursor.getString(cursor
                                    .getColumnIndex(mess_localpath)))

                    M_list.add(beans_voicecall)

                } while (cursor.moveToNext())
            }

            cursor.close()
            db!!.close()
        } catch (e: Exception) {
            db!!.close()
            Error_no = "4"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.message)
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.message)
        }

        return M_list
    }

    /**
     * Returns only the first row whose received flag is 0; the query has no ORDER BY, so which
     * pending call comes back is not fixed. It returns null when none is pending or on error.
     */
    fun getCallsNotReceivedYet(): beans_voicecall? {
        try {

            db = mdb!!.readableDatabase

            val query = ("select * from " + TBLvoicecall + " WHERE " + recieved + " = 0;")

            val cursor = db!!.rawQuery(query, null)

            if (cursor.moveToFirst()) {

                // received is stored as an integer, so its text is "0" here and parseBoolean gives
                // false.
                val call = beans_voicecall(cursor.getString(cursor.getColumnIndex(mess_id)),
                        cursor.getString(cursor.getColumnIndex(mess_server_id)),
                        cursor.getString(cursor.getColumnIndex(mess_title)),
                        cursor.getString(cursor.getColumnIndex(mess_filename)),
                        cursor.getString(cursor.getColumnIndex(mess_date)),
                        cursor.getString(cursor.getColumnIndex(mess_time)),
                        cursor.getString(cursor.getColumnIndex(mess_url)),
                        java.lang.Boolean.parseBoolean(cursor.getString(cursor
                                .getColumnIndex(is_downloaded))),
                        cursor.getString(cursor
                                .getColumnIndex(mess_localpath)),
                        java.lang.Boolean.parseBoolean(cursor.getString(cursor
                                .getColumnIndex(recieved))),
                        cursor.getString(cursor
                                .getColumnIndex(notification)))
                return call

            }

            cursor.close()
            db!!.close()
        } catch (e: Exception) {
            db!!.close()
            Error_no = "4"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.message)
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.message)

        }

        return null
    }

    /**
     * Looks the call up by the local primary key id, the same key markReceived uses, not by
     * server_id.
     */
    fun getVoiceCall(callId: String): beans_voicecall? {

        try {
            db = mdb!!.readableDatabase
            val query = ("select * from " + TBLvoicecall + " WHERE id = ?"
                    + ";")

            val cursor = db!!.rawQuery(query, arrayOf(callId))

            if (cursor.moveToFirst()) {

                // Here received is read with getInt(...) == 1, so a stored 1 gives true;
                // getCallsNotReceivedYet reads the same column through parseBoolean of its text.
                val call = beans_voicecall(cursor.getString(cursor.getColumnIndex(mess_id)),
                        cursor.getString(cursor.getColumnIndex(mess_server_id)),
                        cursor.getString(cursor.getColumnIndex(mess_title)),
                        cursor.getString(cursor.getColumnIndex(mess_filename)),
                        cursor.getString(cursor.getColumnIndex(mess_date)),
                        cursor.getString(cursor.getColumnIndex(mess_time)),
                        cursor.getString(cursor.getColumnIndex(mess_url)),
                        java.lang.Boolean.parseBoolean(cursor.getString(cursor
                                .getColumnIndex(is_downloaded))),
                        cursor.getString(cursor
                                .getColumnIndex(mess_localpath)),
                        cursor.getInt(cursor
                                .getColumnIndex(recieved)) == 1,
                        cursor.getString(cursor
                                .getColumnIndex(notification)))
                return call

            }

            cursor.close()
            db!!.close()
        } catch (e: Exception) {
            db!!.close()
            Error_no = "4"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.message)
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.message)

        }

        return null
    }

    /**
     * True when any row has this server_id. A query failure also gives false, which sends
     * insertvoicecall down its insert path.
     */
    fun checkMessage(server_id: String): Boolean {

        var exists = false
        try {
            db = mdb!!.readableDatabase
            val select = ("select * from " + TBLvoicecall + " where "
                    + mess_server_id + "=? ;")

            val cursor = db!!.rawQuery(select, arrayOf(server_id))
            if (cursor.moveToFirst())
                exists = true
            db!!.close()

        } catch (e: Exception) {
            db!!.close()
            Error_no = "6"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.message)
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.message)
        }

        return exists
    }

    /*
     * Check whether any voice call is stored
     */
    fun checkVoiceMessage(): Boolean {

        // false covers both an empty table and a query that threw.
        var exists = false
        try {
            db = mdb!!.readableDatabase
            val select = "select * from " + TBLvoicecall + " ;"

            val cursor = db!!.rawQuery(select, null)

            if (cursor.moveToFirst())
                exists = true

            db!!.close()
        } catch (e: Exception) {
            db!!.close()
            Error_no = "7"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.message)
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.message)

        }

        return exists
    }

    /*
     * update Seen
     */
    fun updateseen(): Boolean {
        // The statement has no WHERE, so every row gets notification 0 and seen 1 in a single
        // pass.
        var updated: Boolean
        try {

            db = mdb!!.writableDatabase

            val update = ("update " + TBLvoicecall + " set "
                    + notification + "=0 ," + seen + "=1 ; ")
            db!!.execSQL(update)
            // reset the stored notification flag
            check_notification(context).setNot_voicecall("0")

            db!!.close()

            updated = true

        } catch (e: Exception) {
            db!!.close()
            Error_no = "8"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.message)
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.message)

            updated = false
        }

        return updated

    }

    /**
     * Sets received to 1 for the row with this local id. Its catch only returns false; it writes
     * no TBL_Error row and no log line.
     */
    fun markReceived(callId: String): Boolean {

        var updated: Boolean
        try {

            db = mdb!!.writableDatabase
            val update = ("update " + TBLvoicecall + " set "
                    + recieved + "=1 WHERE " + mess_id + " = ?")
            db!!.execSQL(update, arrayOf<Any>(callId))
            db!!.close()

            updated = true

        } catch (e: Exception) {

            updated = false
        }

        return updated

    }

    /**
     * Returns the number of rows with notification 1 and seen 0, as a string. Summing a column
     * fixed at 1 counts the rows, so three unseen flagged calls give "3". count stays "0" if the
     * query fails.
     */
    fun getnotification(): String {

        var count = "0"
        try {

            db = mdb!!.readableDatabase


            val select = ("select sum(" + notification
                    + ") from " + TBLvoicecall + " where " + notification
                    + "=1 and " + seen + "=0;")

            // Writes the full query to the debug log before running it.
            Log.d(TAG, select)

            val cursor = db!!.rawQuery(select, null)

            if (cursor.moveToFirst()) {

                count = cursor.getString(0)
            }
            cursor.close()
            db!!.close()
        } catch (e: Exception) {
            db!!.close()
            Error_no = "9"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.message)
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.message)

        }

        return count
    }

    companion object {
        /**
         * Held in the companion, so it is shared by every instance and must be set by a
         * constructor before any error path or updateseen runs.
         */
        private lateinit var context: Context

        private val TAG = "TBLvoicecall"

        /**
         * Shared by all methods; each catch sets its own code before logging (1 insert, 2 delete,
         * 3 download update, 4 the three call readers, 5 max id, 6 to 9 the rest).
         */
        private var Error_no = "1"

        // column and table names
        val mess_id = "id"
        val mess_server_id = "server_id"
        val mess_date = "date"
        val mess_time = "time"
        val mess_title = "title"
        /*
     * file name .extn
     */
        val mess_filename = "filename"
        /*
     * server URL
     */
        val mess_url = "url"
        /*
     * Local Path
     */
        val mess_localpath = "path"
        /*
     * Recieved
     */
        val recieved = "recieved"

        /*
     * is downloaded
     */
        val is_downloaded = "downloaded"
        /*
     * Seen by user
     */
        val seen = "seen"

        /*
     * Notification
     */
        val notification = "notification"

        /**
         * The table name that every query and statement in the class builds on.
         */
        val TBLvoicecall = "tblvoicecall"

        /**
         * id is an integer primary key, so SQLite assigns it on insert. received, seen and
         * notification are integers defaulting to 0, while downloaded is text. server_id has no
         * unique constraint, so only the checkMessage test in insertvoicecall keeps it unique.
         */
        val CREATE_TBLvoicecall = ("create table if not exists " + TBLvoicecall
                + "(" + mess_id + " integer primary key ," + mess_server_id
                + " text ," + mess_date + " text ," + mess_time + " text,"
                + mess_title + " text," + mess_filename + " text ," + mess_url
                + " text , " + is_downloaded + " text," + mess_localpath + " text,"
                + recieved + " integer default(0)," + seen + " integer default(0),"
                + notification + " integer default(0))")

        /**
         * Drops the table together with its schema, so the create statement must run again before
         * the table can be used.
         */
        val DELETE_TBLvoicecall = "Drop table if exists $TBLvoicecall"
    }


}
