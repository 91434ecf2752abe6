/*
 * Stores a student's fee records in a local SQLite table and answers queries on them. Each public
 * method opens a handle from the DB_Helper built in init and runs one query or statement with
 * bound arguments. It then closes the handle and returns, and all but getDueFee log any exception
 * to TBL_Error and Logcat with a per-method error code. insert_Fee first calls check_not to delete
 * a row with the same student and fee code, and uses the result to flag only new rows with
 * notification 1; getnotification counts those unseen rows and updateseen clears them. The context
 * and the error code live in the companion, so all instances share them.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_fee

/**
 * Each call opens the instance's handle, uses it and closes it before returning, so one open
 * connection never spans two calls.
 */
class TBL_Fees(con:Context) {
    /**
     * Created once in init and never set back to null, which the !! on each use relies on.
     */
    private var mdb:DB_Helper?=null
    /**
     * Each instance's own, so a call on one instance (a service's) does not close the handle
     * another instance (a screen's) is using.
     */
    private var db: SQLiteDatabase? = null
    companion object {
        /**
         * Shared by all instances and overwritten by each constructor, so it holds the context of
         * the last instance built; every catch block and updateseen pass it on.
         */
        private lateinit var context: Context
        private var  TAG = "TBL_Fees"

        /**
         * Set to the calling method's number, 1 for insert_Fee up to 11 for the clear-all
         * Delete_Fee, just before logging, so the logged catch number tells which method failed;
         * being in the companion, it is one value for all instances.
         */
        private var Error_no = "1"
        val stu_id = "stu_id"
        val stu_session = "stu_session"
        val fee_code = "fee_code"
        val fee_month = "fee_month"
        val fee_date = "fee_date"
        val fee_amount = "fee_amount"
        val fee_type = "fee_type"
        val fee_mode = "fee_mode"
        val fee_cheque_no = "fee_cheque"
        val fee_bank = "fee_bank"
        val recieved = "recieved"
        val seen = "seen"
        val notification = "notification"

        val TBL_Fee="tbl_fee"
        /**
         * No column is a key, so the table itself allows duplicate rows; insert_Fee avoids them
         * per student and fee code by deleting first. fee_date has no declared type, and recieved,
         * seen and notification start at 0 when an insert leaves them out.
         */
        val CREATE_TBL_Fee="create table if not exists "+TBL_Fee+"("+stu_id+" text not null ,"+stu_session+" text not null,"+fee_code+" text not null,"+fee_month+" text not null,"+fee_date+","+fee_amount+" text,"+fee_type+" text, "+fee_mode+" text not null Default('cash'), "+fee_cheque_no+" text, "+fee_bank+"  text,"+recieved+" integer default(0),"+seen+" integer default(0),"+notification+" integer default(0))"
        val DELETE_TBL_Fee="Drop table if exists "+TBL_Fee
    }
    init {
        context=con
        mdb= DB_Helper(con)
    }
    /**
     * Returns true only when no row with this student and fee code existed. Example: the first
     * call for student S1 with code R7 finds nothing, stores notification 1 and returns true; a
     * second call deletes that row, stores the new one with notification 0 and returns false.
     */
    fun insert_Fee(id: String, session: String, rec: String, month: String, date: String, amount: String, ty: String, mode: String, cheque: String, bank: String): Boolean {
        var res=false
        try{

            // Must run before the writable handle is taken, because check_not closes the instance's
            // handle when it finishes. The match ignores session, so a row from another session
            // with the same code is replaced too.
            val found=check_not(id,session,rec)
            val cv=ContentValues()
            db=mdb!!.writableDatabase
            cv.put(stu_id,id)
            cv.put(stu_session,session)
            cv.put(fee_code,rec)
            cv.put(fee_month,month)
            cv.put(fee_date,date)
            cv.put(fee_amount,amount)
            cv.put(fee_type,ty)
            cv.put(fee_mode,mode)
            cv.put(fee_cheque_no,cheque)
            cv.put(fee_bank,bank)
            // Only brand-new records raise the notification flag; a replacing row gets 0, and its
            // seen goes back to the default 0 because seen is not put.
            if (!found)
            {
                cv.put(notification,"1")
                res=true
            }
            else
            {
                cv.put(notification,"0")
            }

            // The row id or -1 that insert returns is ignored, so res reflects only whether an
            // earlier row existed, not whether this insert worked.
            db!!.insert(TBL_Fee,null,cv)
            db!!.close()
        }
        catch (e:Exception)
        {
            Error_no = "1"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.message)
            db!!.close()
        }
        return res
    }
    // Removes an existing record with the same student and fee code; returns true if one was found.
    private fun check_not(id: String, session: String, rec: String): Boolean {
        var res=false
        try{
            db=mdb!!.readableDatabase
            val query="select * from "+TBL_Fee+" where  "+stu_id+"=?  and "+fee_code+"=?;"
            val c=db!!.rawQuery(query,arrayOf(id,rec))
            // Only the presence of a first row is checked; the delete then removes every matching
            // row, so two duplicates are both removed.
            if (c.moveToFirst()){
                val del="Delete from "+TBL_Fee+" where  "+stu_id+"=? and "+fee_code+"=?; "
                db=mdb!!.writableDatabase
                db!!.execSQL(del,arrayOf(id,rec))
                res=true
            }

            db!!.close()
        }
        catch (e:Exception)
        {
            Error_no = "2"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.message)
            db!!.close()
        }
        return  res
    }
    fun getnotification(id: String): String {
        var res="0"
        try{
            db=mdb!!.readableDatabase
            // Since only rows with notification=1 are summed, the sum equals the count of unseen
            // new records, e.g. three such rows give "3". With no matching rows SQL SUM yields
            // NULL rather than 0.
            val qu="select sum("+notification+") from "+TBL_Fee+" where "+stu_id+"=? and "+notification+"=1 and "+seen+"=0;"
            Log.d(TAG,qu)
            val c=db!!.rawQuery(qu,arrayOf(id))
            if(c.moveToFirst())
            {
                res=c.getString(0)
            }
            db!!.close()
        }
        catch (e:Exception)
        {
            Error_no = "3"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.message)
            db!!.close()
        }
        return res
    }
    fun updateseen(id: String): Boolean {
        var res=false
        try{
            db=mdb!!.writableDatabase
            // Marks every fee row of the student seen and clears their flags, so a following
            // getnotification finds no qualifying rows for this student.
            val qu="update "+TBL_Fee+" set "+seen+"=1,"+notification+"=0 where "+stu_id+"=? ; "
            db!!.execSQL(qu,arrayOf(id))
            // The shared fee-notification setting is reset to "0" only after the update ran; res
            // becomes true only if this call and the close also complete.
            check_notification(context).setNot_fee("0")
            db!!.close()
            res=true
        }
        catch (e:Exception)
        {
            Error_no = "4"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.message)
            db!!.close()
        }
        return res

    }
    /**
     * Returns null, not an empty list, when the student has no row of the given type. Rows come
     * back in ascending fee_date order, which for text values follows their written form.
     */
    fun getFee(id: String, type: String): List<beans_fee>? {
        var res:MutableList<beans_fee>?=null
        try {
            db = mdb!!.readableDatabase
            var getfee = "select * from " + TBL_Fee + " where " + stu_id + "=? and " + fee_type + "=? order by(" + fee_date + ") asc;"
            // For "due" the query adds an idd column and applies DISTINCT to the whole row, so
            // only fully identical rows merge into one; other types keep their duplicates.
            if(type=="due")
                getfee = "select distinct("+stu_id+") as idd,* from " + TBL_Fee + " where " + stu_id + "=? and " + fee_type + "=? order by(" + fee_date + ") asc ;"

            val c = db!!.rawQuery(getfee, arrayOf(id, type))
            if (c.moveToFirst()) {
                res = ArrayList()
                do {
                   // Columns are looked up by name, so the extra idd column of the "due" query
                   // does not shift the values passed to beans_fee.
                   val be=beans_fee(
                        c.getString(c.getColumnIndex(fee_code)),
                        c.getString(c.getColumnIndex(fee_month)),
                        c.getString(c.getColumnIndex(fee_date)),
                        c.getString(c.getColumnIndex(fee_amount)),
                        c.getString(c.getColumnIndex(stu_id)),
                        c.getString(c.getColumnIndex(stu_session)),
                        c.getString(c.getColumnIndex(fee_type)),
                       c.getString(c.getColumnIndex(fee_mode)),
                       c.getString(c.getColumnIndex(fee_cheque_no)),
                       c.getString(c.getColumnIndex(fee_bank)))
                    res.add(be)
                } while (c.moveToNext())
            }
            c.close()
            db!!.close()
        } catch (e: Exception) {
            Error_no = "5"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.message)
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.message)
            db!!.close()
        }
        return res

    }

    /**
     * Unlike the other methods it has no catch, so a database error propagates to the caller.
     * SQLite's SUM converts the text amounts, e.g. "500" and "250" give "750"; with no due rows
     * SUM is NULL and "0" is returned.
     */
    fun getDueFee(admNo: String) : String{
        var res = ""
        db = mdb!!.readableDatabase
        val qr = "SELECT SUM(fee_amount) FROM tbl_fee WHERE fee_type = 'due' and stu_id = ?"
        val cursor = db!!.rawQuery(qr,arrayOf(admNo))
        if (cursor.moveToFirst()){
            res = cursor.getString(0) ?: "0"
        }
        cursor.close()
        db!!.close()
        return res
    }

    /**
     * Returns null when no due row exists. Each bean carries only the given id, the month and the
     * amount; its other fields stay as the no-argument constructor sets them.
     */
    fun getFeeDue(id: String): List<beans_fee>? {
        var res:MutableList<beans_fee>?=null
        try {
            db = mdb!!.readableDatabase
            val getfee = "select * from " + TBL_Fee + " where " + stu_id + "=? and " + fee_type + "='due' ;"
            val c = db!!.rawQuery(getfee, arrayOf(id))
            if (c.moveToFirst()) {
                res = ArrayList()
                do {
                    val be=beans_fee()
                    be.setStu_id(id)
                    be.setFee_month(c.getString(c.getColumnIndex(fee_month)))
                    be.setFee_amount(c.getString(c.getColumnIndex(fee_amount)))
                    res.add(be)
                } while (c.moveToNext())
            }
            c.close()
            db!!.close()
        } catch (e: Exception) {
            Error_no = "6"
            TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.message)
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.message)
            db!!.close()
        }
        return res

    }
    /**
     * True when the student has any fee row, whatever its fee_type, since the query filters on
     * stu_id alone.
     */
    fun checkFee(_id: String, type1: String): Boolean {
        var res=false
        try{
            db=mdb!!.readableDatabase
            val query="select * from "+ TBL_Fee+" where "+stu_id+"=? ;"
            val c=db!!.rawQuery(query,arrayOf(_id))
            res=c.moveToFirst()
            db!!.close()
        }
       catch (e:Exception)
       {
           Error_no = "7"
           TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.message)
           Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.message)
           db!!.close()
       }
        return res
    }
    /**
     * Removes every fee row of the student, paid and due alike, so their unseen notification flags
     * go with them.
     */
    fun Delete_Fee(_id: String) {
        try{
            db=mdb!!.writableDatabase
            db!!.execSQL("delete from "+ TBL_Fee+" where "+stu_id+"=?;",arrayOf(_id))
            db!!.close()
        }
        catch (e:Exception)
        {
            Error_no = "8"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.message)
            db!!.close()
        }

    }

    /**
     * month must equal the stored fee_month text exactly; the student's rows for other months
     * stay.
     */
    fun Delete_Fee(_id: String,month:String) {
        try{
            db=mdb!!.writableDatabase
            db!!.execSQL("delete from "+ TBL_Fee+" where "+stu_id+"=? and "+fee_month+"=? ;",arrayOf(_id,month))
            db!!.close()
        }
        catch (e:Exception)
        {
            Error_no = "9"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.message)
            db!!.close()
        }

    }

    /**
     * Only rows whose fee_type is exactly 'due' go; other types of the same student remain and can
     * still be listed by getFee(id, type).
     */
    fun Delete_Due(_id: String) {
        try{
            db=mdb!!.writableDatabase
            db!!.execSQL("delete from "+ TBL_Fee+" where "+stu_id+"=? and "+fee_type+"='due' ;",arrayOf(_id))
            db!!.close()
        }
        catch (e:Exception)
        {
            Error_no = "10"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.message)
            db!!.close()
        }

    }

    /**
     * Empties the table but keeps its schema, unlike DELETE_TBL_Fee, which drops the table.
     */
    fun Delete_Fee() {
        try{
            db=mdb!!.writableDatabase
            db!!.execSQL("delete from "+ TBL_Fee+"")
            db!!.close()
        }
        catch (e:Exception)
        {
            Error_no = "11"
            TBL_Error(context).insert_error(Utility.getdate(),"Page- "+ TAG+" : Error-point catch("+Error_no+") :  Error_message- "+e.message)
            Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+e.message)
            db!!.close()
        }
    }
}
