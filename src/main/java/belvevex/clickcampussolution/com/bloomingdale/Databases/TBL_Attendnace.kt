/*
 * Stores each student's daily attendance in a local SQLite table and answers queries about it.
 * Each method opens its own handle from the helper made in the constructor, does one job and
 * closes the handle, so the methods can be called in any order on one instance.
 * insert_blank_attendance seeds one empty-status row per calendar day, update_attendance adds a
 * marked row, and the get and check methods read rows back by srno, date, month and year. The
 * notification and seen columns feed an unread count, which updateseen clears. Each method catches
 * exceptions, records them through TBL_Error under its own error number, logs them and returns its
 * default value.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Building an instance also replaces the companion's shared context, which is the one used for
 * error logging and notification flags.
 */
class TBL_Attendnace(con: Context) {

    /**
     * Opens the database; it is set once in init and never replaced.
     */
    private var mdb: DB_Helper? = null
    // Each instance's own handle, reopened and then closed by each method.
    private var db: SQLiteDatabase? = null

    init {
        context = con
        mdb = DB_Helper(con)
    }

    /**
     * Holds the last SQL text built, reused for logging.
     */
    var str: String = ""
    /**
     * Scratch values rewritten while building each row's date; they keep whatever the last call
     * left.
     */
    internal var month : String = ""
    internal var day : String = ""
    internal var day_name : String = ""
    internal var sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Indexed by a 0-based month number, matching Calendar's month constants, so month_name[1] is
     * February.
     */
    internal val month_name = arrayOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")
    /**
     * Three runs of the month numbers 0-11; insert_blank_attendance reads only the first 24, so
     * index 13 gives 1, which is February of the second year.
     */
    internal val months = intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11)

    /**
     * Seeds one row with an empty status for every day of last year and of the current year, for
     * one srno and session.
     */
    fun insert_blank_attendance(srno: String, session: String): Boolean {
        var result = false
        try {
            var month_No = 0
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            // Starts at last year and is raised once, at i == 12, so indexes 0-11 cover last year
            // and 12-23 cover the current year.
            var year_count = year - 1
            val count = 24
            var i = 0
            var data = ContentValues()
            while (i < count) {
                var k = 1
                if (i == 12) {
                    year_count += 1
                    month_No = 0
                }
                if (month_No == 24) {
                    break
                }
                month_No++
                val date = GregorianCalendar(year_count, months[i], k)
                // Opened once per month and closed after that month's rows, so a failure partway
                // through leaves the months already done in the table.
                db = mdb!!.writableDatabase
                var j = 1
                // Days in that month, so February yields 28 or 29 rows depending on the year.
                val p = date.getActualMaximum(Calendar.DAY_OF_MONTH)
                while (j <= p) {
                    day = j.toString()
                    // Zero-pads to two digits: months[i] = 1 gives "02" and j = 5 gives "05", so
                    // in year Y that row stores date "Y-02-05" with month "February".
                    if (months[i] + 1 <= 9) {
                        month = "0" + (months[i] + 1).toString()
                    } else {
                        month = (months[i] + 1).toString()
                    }
                    if (j < 10) {
                        day = "0" + j.toString()
                    }
                    // One ContentValues object is reused for every row and cleared first.
                    data.clear()
                    data.put(TBL_Attendnace.KEY_srno, srno)
                    data.put(TBL_Attendnace.KEY_month, month_name[months[i]])
                    data.put(TBL_Attendnace.KEY_year, year_count)
                    data.put(TBL_Attendnace.KEY_date, year_count.toString() + "-" + month + "-" + day)
                    // An empty status marks a day not yet recorded; seen and notification take
                    // their column defaults of 0.
                    data.put(TBL_Attendnace.KEY_status, "")
                    data.put(TBL_Attendnace.KEY_session, session)

                    // Inserting Row
                    db!!.insert(TBL_Attendnace.TBL_ATTENDANCE, null, data)
                    j += 1
                }
                db!!.close()
                i += 1
            }

        }catch (e:Exception){

            Error_no = "4"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- "+ e.message)
            Log.e(TAG, "Error no - catch("+ Error_no+") : Error -" + e.message)
            db!!.close()

        }
        return result;
    }

    /**
     * Adds a marked row unless one already matches. Returns true only when a row was inserted.
     */
    fun update_attendance(srno: String, date: String, status: String, session: String): Boolean {
        var inserted = false
        try{
            db = mdb!!.writableDatabase
            str = "select * from " + TBL_ATTENDANCE + " where  " + KEY_date + "=? and " + KEY_srno + "=? and "+ KEY_session + "=? and "+
                    KEY_status + "=?;"
            Log.d("query", str)
            // A row counts as existing only if all four values match, so the same date with a
            // different status is inserted as a new row.
            val cursor = db!!.rawQuery(str, arrayOf(date, srno, session, status))
            if (cursor.moveToFirst()){
                inserted = false
            }else{
                // Expects yyyy-MM-dd: "Y-03-07" stores month "03" and year "Y". A date without two
                // dashes makes data[1] throw, and the catch returns false.
                val data= date.split("-")
                str = "INSERT INTO tbl_attendance (srno, month, year, date, status, session) VALUES " +
                        "(?, ?, ?, ?, ?, ?)"
                // id is left out, so SQLite assigns it as the integer primary key.
                db!!.execSQL(str, arrayOf<Any>(srno, data[1], data[0], date, status, session))
                inserted=true
                cursor.close()
                Log.d("query", str)
            }
            db!!.close()
        }catch (e:Exception){
            Error_no = "1"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- "+ e.message)
            Log.e(TAG, "Error no - catch("+ Error_no+") : Error -" + e.message)
            db!!.close()

        }

        return inserted
    }

    /**
     * Returns a map from two-digit day of month to status for one srno, month and year.
     */
    fun getAttendanceData(id: String, month: Int, year: String): MutableMap<String, String> {
        var data= mutableMapOf<String,String>()
       try {
           db = mdb!!.readableDatabase
           var month_str = month.toString()
           // Pads the month to two digits, the form update_attendance stores, so 3 becomes "03".
           if (month<10){
               month_str = "0$month"
           }

           // strftime('%d', date) gives the day part when date is in yyyy-MM-dd form, and NULL
           // otherwise.
           str = "select strftime('%d',"+ KEY_date +")," + KEY_status + "  from " + TBL_ATTENDANCE + " where " + KEY_srno + "=? and " + KEY_month+ "=? and "+
                    KEY_year+"=? order by("+KEY_date+") ;"

           val cursor = db!!.rawQuery(str, arrayOf(id, month_str, year))
           if (cursor.moveToFirst()) {
               do {
                  // Keys are days, so if several rows share a day, the one read last replaces the
                  // earlier ones.
                  data.put(cursor.getString(0),cursor.getString(1))
               } while (cursor.moveToNext())
           }
           cursor.close()
           db!!.close()
       }catch (e:Exception){
           Error_no = "5"
           TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- "+ e.message)
           Log.e(TAG, "Error no - catch("+ Error_no+") : Error -" + e.message)
           db!!.close()

       }
        return data
    }

    /**
     * True if srno has any row with status P, A, L or H; seeded rows with an empty status don't
     * count.
     */
    fun checkAttendance(_id: String): Boolean {
        var found: Boolean = false
        try {
            db = mdb!!.readableDatabase
            str = "select * from " + TBL_ATTENDANCE + " where " + KEY_srno + "=? and ("+ KEY_status + "='P' or "+ KEY_status +
                    "='A' or "+ KEY_status+"='L' or "+KEY_status +
                    "='H') ;"
            Log.d("query", str)
            val cursor = db!!.rawQuery(str, arrayOf(_id))
            if (cursor.moveToFirst()) {
                found = true
            } else {
                found = false
            }
            db!!.close()
        }catch (e:Exception){
            Error_no = "6"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- "+ e.message)
            Log.e(TAG, "Error no - catch("+ Error_no+") : Error -" + e.message)
            db!!.close()
        }
        return  found
    }

    /**
     * True once the row for that date has a non-empty status. Seeded rows hold "" and are skipped,
     * and a NULL status also fails the != test.
     */
    fun checktodaysAttendance(date: String, srno: String): Boolean {
        var found: Boolean = false
        try {
            db = mdb!!.readableDatabase
            str = "select * from " + TBL_ATTENDANCE + " where " + KEY_date + "=? and  " + KEY_srno + "=? and " + KEY_status + " !='' ;"
            Log.d("query", str)
            Log.d(TAG, str)
            val cursor = db!!.rawQuery(str, arrayOf(date, srno))
            if (cursor.moveToFirst()) {
                found = true
            } else {
                found = false
            }
            db!!.close()
        }catch (e:Exception){
            Error_no = "7"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- "+ e.message)
            Log.e(TAG, "Error no - catch("+ Error_no+") : Error -" + e.message)
            db!!.close()
        }
        return  found
    }

    /**
     * Sums notification over unseen rows that have a real status other than S or H, and returns
     * the sum as text. count stays "0" if the query throws before it is set.
     */
    fun getnotification(srno: String): String {
        var count="0"
        try{
            db = mdb!!.readableDatabase
            str = "select sum(" + notification + ") from " + TBL_ATTENDANCE + " where   " + KEY_srno + "=?" +
                    " and "+ KEY_status+" !='' and "+ KEY_status+" !='S' and "+ KEY_status+" !='H' and " + notification + ">0" +
                    " and " + KEY_seen + "=0;"
            Log.d(TAG, str)
            val cursor = db!!.rawQuery(str, arrayOf(srno))
            // An aggregate query always returns one row, so moveToFirst succeeds even when no rows
            // match.
            if (cursor.moveToFirst()) {
                count = cursor.getString(0)
            }
            db!!.close()
        } catch (e: Exception) {
            Error_no = "2"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- "+ e.message)
            Log.e(TAG, "Error no - catch("+ Error_no+") : Error -" + e.message)
            db!!.close()
        }
        return count
    }

    /**
     * Marks every row of the user as seen and zeroes its notification values, which brings
     * getnotification's sum for that srno to 0. It then resets the stored attendance flag.
     */
    fun updateseen(user_id: String): Boolean {
        var updated = false
        try {
            db = mdb!!.writableDatabase
            str = "update " + TBL_ATTENDANCE + " set " + KEY_seen + "=1," + notification + "=0 where " + KEY_srno + "=? ; "
            Log.d("query", str)
            db!!.execSQL(str, arrayOf<Any>(user_id))
            updated = true
            db!!.close()
            // Reached only after the update ran, so a failed update leaves the flag unchanged.
            val checkNotification = check_notification(context)
            checkNotification.setNot_attendance("0");
        } catch (e:Exception){
            Error_no = "3"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- "+ e.message)
            Log.e(TAG, "Error no - catch("+ Error_no+") : Error -" + e.message)
            db!!.close()
            updated = false
        }

        return updated
    }

    /**
     * Removes every row for sr_no, both seeded and marked.
     */
    fun Delete_Attendance(sr_no: String) {
        try {
            db = mdb!!.writableDatabase
            db!!.execSQL("delete from " + TBL_ATTENDANCE + " where " + KEY_srno + "=? ;", arrayOf<Any>(sr_no))
            Log.d("query", str)
            db!!.close()
        }catch (e:Exception){
            Error_no = "8"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- "+ e.message)
            Log.e(TAG, "Error no - catch("+ Error_no+") : Error -" + e.message)
            db!!.close()
        }
    }

    /**
     * Empties the table but keeps its schema, unlike DELETE_TBL_ATTENDANCE.
     */
    fun Delete_AllAttendance() {
        try {
            db = mdb!!.writableDatabase
            db!!.execSQL("delete from " + TBL_ATTENDANCE)
            Log.d("query", str)
            db!!.close()
        }catch (e:Exception){
            Error_no = "9"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- "+ e.message)
            Log.e(TAG, "Error no - catch("+ Error_no+") : Error -" + e.message)
            db!!.close()
        }
    }

    companion object {

        /**
         * Shared by all instances. Each constructor call replaces the context.
         */
        private var context: Context? = null

        /**
         * Appears both in log lines and in the page text written to TBL_Error.
         */
        private var TAG = "TBL_Attendnace"

        /**
         * Shared across instances. Each catch sets it just before logging, so the recorded number
         * identifies the method: 1 update, 2 notification sum, 3 seen, 4 seeding, 5 monthly read,
         * 6 to 9 checks and deletes.
         */
        private var Error_no = "1"

        val TBL_ATTENDANCE = "tbl_attendance"

        val KEY_id = "id"
        val KEY_srno = "srno"
        val KEY_month = "month"
        val KEY_year = "year"
        val KEY_date = "date"
        val KEY_status = "status"
        val KEY_session = "session"
        val KEY_seen = "seen"
        val recieved = "recieved"
        val notification = "notification"

        /**
         * id is an integer primary key, so rows inserted without it get one assigned; seen,
         * recieved and notification default to 0.
         */
        val CREATE_TBL_ATTENDANCE = "create table if not exists " + TBL_ATTENDANCE + "(" + KEY_id + " integer primary key ," + KEY_srno + " text ," + KEY_month + " text ," + KEY_year + " text,  " +
                "" + KEY_date + " text ," + KEY_status + " text ," + KEY_session + " text," + KEY_seen + " interger Default(0)," + recieved + " integer default(0),"+notification+" integer default(0));"

        /**
         * Drops the whole table, schema included.
         */
        val DELETE_TBL_ATTENDANCE = "Drop table if exists " + TBL_ATTENDANCE

    }

}
