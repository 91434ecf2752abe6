package belvevex.clickcampussolution.com.bloomingdale.Databases

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_homework
import belvevex.clickcampussolution.com.bloomingdale.model.ModelHomework

import java.io.File
import java.util.ArrayList

/**
 * Wraps the homework table. db is each instance's own. The companion holds context, so each new
 * instance replaces the context used by the error logging in all instances.
 */
class TBL_Homework(con: Context){
    private var mdb: DB_Helper? = null
    private var db: SQLiteDatabase? = null
    init {
        context=con
        mdb= DB_Helper(con)
    }
    companion object {
        private var context: Context? = null
        private var TAG="TBL_Homework"
        /**
         * Each catch sets its own number before logging, so an entry in TBL_Error shows which
         * method failed.
         */
        private var Error_no="1"

        /**
         * This column is declared "integer primary key" and inserts never set it, so SQLite
         * assigns it as the rowid.
         */
        val home_id="id"
        val home_server_id="server_id"
        val home_date="dates"
        val home_sender_id="sender_id"
        val home_sender_name="sender_name"
        val home_authority="authority"
        val home_content_type="type"
        val home_class="class"
        val home_section="sec"
        val home_subject="subject"
        val home_title="title"
        val home_content="content"
        val home_url="url"
        val home_localpath="path"
        val home_seen="seen"
        val home_isdownloaded="isdownloaded"
        val recieved="recieved"
        val notification="notification"
        val TBLHomework="tblhomework"

        /**
         * seen, recieved and notification default to 0 and are filled in later by updates.
         * isdownloaded has no default and stays NULL until updateDownloaded sets it.
         */
        val CREATE_TBLhomework="create table if not exists "+ TBLHomework +"("+ home_id +" integer primary key ,"+ home_server_id +" text,"+ home_date +" text ," +
                ""+ home_sender_id +" text ,"+ home_sender_name +" text,"+ home_authority +" text,"+ home_content_type +" text" +
                " ,"+ home_class +" text , "+ home_section +" text," + home_subject+" text," +
                "" + home_title+" text, "+ home_content+" text, "+ home_url+" text," +
                home_localpath+" text, "+ home_seen+" integer Default(0), "+ home_isdownloaded+" text," + recieved+" integer default(0)," + notification+" integer default(0))"
        val DELETE_TBLhomework="Drop table if exists "+TBLHomework
    }
    fun inserthomework(server_id: String, dates: String, sender_id: String, sender_name: String,
                       authority: String, type: String, cls: String, sec: String,
                       subject: String, title: String, content: String, urls: String): Boolean {
        var flag: Boolean = false
        try {
            var localpath = ""
            // A URL with no dot gets no local path at all.
            if ((urls != "") and urls.contains(".")) {
                // The local file name is the server id plus the URL's extension. For example,
                // server_id "42" with a URL ending "/sheet.pdf" gives "<homework dir>/42.pdf".
                localpath = Utility().CreateHomeworkDirectory(context) + "/" + server_id + urls.substring(urls.lastIndexOf("."))
            }

            // keep the local path only when the file is already on the device
            if(!File(localpath).exists())
                localpath = ""

            // checkHomework_exists reassigns and closes the instance's db field, so the writable
            // handle must be fetched after this check and not before it.
            if (checkHomework_exists(server_id)) {
                db = mdb!!.writableDatabase
                val update_query: String = "update " + TBLHomework + " set " + home_date + "=?," +
                        "" + home_sender_id + "=?, " +
                        "" + home_sender_name + "=? , " +
                        "" + home_authority + "=?,"+
                        "" + home_content_type + "=? , " +
                        "" + home_class + "=? , " +
                        "" + home_section + "=? , " +
                        "" + home_subject + "=? , " +
                        "" + home_title + "=? , " +
                        "" + home_content + "=? , " +
                        "" + home_url + "=?,"+home_localpath+"=?" +
                        "  where " + home_server_id + "=?  ;"
                db!!.execSQL(update_query, arrayOf<Any>(dates, sender_id, sender_name, authority, type, cls, sec,
                        subject, title, content, urls, localpath, server_id))
                // The result means "a new row was inserted". Updating an existing server_id
                // returns false even on success.
                flag = false
            } else {
                db = mdb!!.writableDatabase
                val contentValues: ContentValues = ContentValues()
                contentValues.put(home_server_id, server_id)
                contentValues.put(home_date, dates)
                contentValues.put(home_sender_id, sender_id)
                contentValues.put(home_sender_name, sender_name)
                contentValues.put(home_authority, authority)
                contentValues.put(home_content_type, type)
                contentValues.put(home_class, cls)
                contentValues.put(home_section, sec)
                contentValues.put(home_subject, subject)
                contentValues.put(home_title, title)
                contentValues.put(home_content, content)
                contentValues.put(home_url, urls)
                contentValues.put(home_localpath, localpath)
                // Only a fresh insert raises the notification flag. The update branch leaves seen
                // and notification as they were.
                contentValues.put(notification,"1")
                db!!.insert(TBLHomework, null, contentValues)
                flag = true
            }
            db!!.close()
        } catch (e: Exception) {
            db!!.close()
            Error_no="1"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG +" : Error-point catch("+ Error_no +") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+ Error_no +") : Error -"+e.message)
        }
        return flag
    }

    fun updateseen(classs: String, sec: String): Boolean {
        try {
            db = mdb!!.writableDatabase
            // Marks every row of the class and section as seen and clears its notification flag.
            // Both changes take those rows out of the count in getnotification.
            val update_query: String = "update " + TBLHomework + " set "+home_seen+"=1,"+notification+"=0 where " + home_class + "=? and " + home_section + "=? ; "
            db!!.execSQL(update_query, arrayOf<Any>(classs, sec))
            db!!.close()
            return true
        } catch (e: Exception) {
            db!!.close()
            Error_no="2"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG +" : Error-point catch("+ Error_no +") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+ Error_no +") : Error -"+e.message)
        }
        return false
    }

    fun getnotification(classs: String, sec: String):String{
        var notificationcnt="0"
        try{
            db = mdb!!.readableDatabase
            // Only rows with notification=1 are summed, so the sum equals the number of unseen,
            // notified rows.
            var selectquary:String="select sum("+notification+") from "+ TBLHomework +" where "+home_class+"=? and "+home_section+"=? and "+notification+"=1 and "+home_seen+"=0;"
            Log.d(TAG,selectquary)
            var cursor: Cursor = db!!.rawQuery(selectquary, arrayOf(classs, sec))
            if(cursor.moveToFirst())
            {
                notificationcnt=cursor.getString(0)
            }
            db!!.close()
        }
        catch (e:Exception){
            db!!.close()
            Error_no="3"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG +" : Error-point catch("+ Error_no +") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+ Error_no +") : Error -"+e.message)
        }
        return notificationcnt
    }

    /**
     * Removes every homework row for one class and section, whatever its seen or download state.
     */
    fun Deletehomework(cls: String, sec: String) {
        try {
            db = mdb!!.writableDatabase
            val delete_query: String = "delete from " + TBLHomework + " where " + home_class + "=? and " + home_section + "=?;"
            db!!.execSQL(delete_query, arrayOf<Any>(cls, sec))
            db!!.close()
        } catch (e: Exception) {
            db!!.close()
            Error_no="4"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG +" : Error-point catch("+ Error_no +") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+ Error_no +") : Error -"+e.message)
        }
    }

    fun Delete_All_homework(){
        try {
            db = mdb!!.writableDatabase
            val delete_query: String = "delete from " + TBLHomework
            db!!.execSQL(delete_query)
            db!!.close()
        } catch (e: Exception) {
            db!!.close()
            Error_no="5"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG +" : Error-point catch("+ Error_no +") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+ Error_no +") : Error -"+e.message)
        }
    }

    fun updateDownloaded(server_id: String, downloaded: Boolean,path:String): Boolean{
        try{
            db= mdb!!.writableDatabase
            val update_query: String ="update "+TBLHomework+" set "+ home_isdownloaded +"=?, "+home_localpath+"=? where "+ home_server_id +"=? ; "
            db!!.execSQL(update_query, arrayOf<Any>(downloaded.toString(), path, server_id))
            db!!.close()
            return true
        }catch(e:Exception){
            db!!.close()
            Error_no="6"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG +" : Error-point catch("+ Error_no +") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+ Error_no +") : Error -"+e.message)
        }
        return false
    }

    fun gethomework(cls: String,sec: String): MutableList<ModelHomework>{
        var modeldata=ArrayList<ModelHomework>()
        var cursor: Cursor
        db = mdb!!.readableDatabase
        // The first query lists the distinct date prefixes of this class and section, newest
        // first. substr(dates, 0, 11) in SQLite yields the first 10 characters, because
        // position 0 sits before the first character. The inner query then takes this class and
        // section's rows for that prefix and orders them by the text from character 12 on.
        cursor = db!!.rawQuery("SELECT distinct (substr(dates, 0, 11)) from $TBLHomework where class =? and sec = ? order by 1 desc", arrayOf(cls, sec))

        if(cursor.moveToFirst())
        {
            do {
                var date=cursor.getString(0)
                // Each date becomes a header entry with type 0 and no bean. The rows that follow
                // it are added with type 1.
                modeldata.add(ModelHomework(null,0,date))
                var select_quary: String = "select * from tblhomework where" +
                        " class =? and sec = ? and substr(dates, 0, 11) = ? order by" +
                        " substr(dates, 12, 19);"
                var subcursor: Cursor = db!!.rawQuery(select_quary, arrayOf(cls, sec, date))
                if(subcursor.moveToFirst()){
                    do{
                        var data:bean_homework=bean_homework(subcursor.getString(subcursor.getColumnIndex(home_id)),
                                subcursor.getString(subcursor.getColumnIndex(home_server_id)),
                                subcursor.getString(subcursor.getColumnIndex(home_date)),
                                subcursor.getString(subcursor.getColumnIndex(home_sender_id)),
                                subcursor.getString(subcursor.getColumnIndex(home_sender_name)),
                                subcursor.getString(subcursor.getColumnIndex(home_authority)),
                                subcursor.getString(subcursor.getColumnIndex(home_content_type)),
                                subcursor.getString(subcursor.getColumnIndex(home_class)),
                                subcursor.getString(subcursor.getColumnIndex(home_section)),
                                subcursor.getString(subcursor.getColumnIndex(home_subject)),
                                subcursor.getString(subcursor.getColumnIndex(home_title)),
                                subcursor.getString(subcursor.getColumnIndex(home_content)),
                                subcursor.getString(subcursor.getColumnIndex(home_url)),
                                subcursor.getString(subcursor.getColumnIndex(home_localpath)),
                                subcursor.getString(subcursor.getColumnIndex(home_isdownloaded))?.toBoolean()?:false)
                        modeldata.add(ModelHomework(data,1,null))
                    }while (subcursor.moveToNext())
                }
                subcursor.close()
            }while (cursor.moveToNext())
        }
        cursor.close()
        return modeldata
    }

    fun getMaxHomeworkID(cls: String,sec: String):Int{
        var maxid:Int=0
        try{
            db = mdb!!.readableDatabase
            // ifnull turns the NULL max over zero matching rows into '0', so the method then
            // returns 0.
            var select_quary:String="select ifnull(max(cast("+home_server_id+" as integer)),'0') from "+ TBLHomework +" where "+home_class+"=? and "+home_section+"=? ;"
            var subcursor: Cursor = db!!.rawQuery(select_quary, arrayOf(cls, sec))
            if(subcursor.moveToFirst()){
                do{
                    // A server_id that is not numeric makes toInt throw. The catch below then logs
                    // it, and the method returns the last value set.
                    maxid= subcursor.getString(0).toInt()
                }while (subcursor.moveToNext())
            }
            subcursor.close()
            db!!.close()
        }
        catch (e:Exception){
            db!!.close()
            Error_no="8"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG +" : Error-point catch("+ Error_no +") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+ Error_no +") : Error -"+e.message)
        }
        return maxid
    }

    /**
     * A match on server_id alone decides between the update and insert branches of inserthomework,
     * whatever the class or section.
     */
    fun checkHomework_exists(server_id: String):Boolean{
        try{
            db = mdb!!.readableDatabase
            var tag: Boolean = false
            val select_quary: String = "select * from "+TBLHomework+" where "+home_server_id+"=? ;"
            var cursor: Cursor = db!!.rawQuery(select_quary, arrayOf(server_id))
            if(cursor.moveToFirst())
            {
                tag=true
                cursor.close()
            }
            db!!.close()
            return tag
        }
        catch (e:Exception){
            db!!.close()
            Error_no="9"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG +" : Error-point catch("+ Error_no +") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+ Error_no +") : Error -"+e.message)
        }
        return false
    }

    /**
     * True when the class and section have at least one stored row. Failures also return false, so
     * they cannot be told apart from an empty result.
     */
    fun checkhomework(cls: String,sec: String):Boolean{
        try{
            db = mdb!!.readableDatabase
            var tag: Boolean = false
            val select_quary: String = "select * from "+TBLHomework+" where "+home_class+"=? and "+home_section+"=? ;"
            var cursor: Cursor = db!!.rawQuery(select_quary, arrayOf(cls, sec))
            if(cursor.moveToFirst())
            {
                tag=true
                cursor.close()
            }
            db!!.close()
            return tag
        }
        catch (e:Exception){
            db!!.close()
            Error_no="10"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG +" : Error-point catch("+ Error_no +") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+ Error_no +") : Error -"+e.message)
        }
        return false
    }
}
