/*
 * Stores exam results per student, one row per student, term, exam and subject, with marks kept as
 * text and integer flags for notification and seen state. insert_result first calls the
 * four-argument checkResult, which deletes any row with the same key, then inserts the new row,
 * and it sets the notification flag only when nothing was replaced. getnotification counts the
 * distinct exams still flagged and unseen for a student. updateseen clears those flags and resets
 * the result flag held by check_notification. Each method opens its own database through DB_Helper
 * and closes it, and exceptions are logged, recorded through TBL_Error and turned into a default
 * return value.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_result;

import java.util.ArrayList;
import java.util.List;

public class TBL_Result
{
    private static final String TAG = "TBL_Result";
    /**
     * Table name; every query below builds its SQL from this and the column constants that follow.
     */
    public static final String TBL_Result="Result";
    public static final String id_="id";
    public static final String stu_id_="stu_id";
    public static final String max_marks_="max_marks";
    public static final String obtained_marks_="marks_obt";
    public static final String term_="term";
    public static final String exam_="exam";
    public static final String subject_="subject";
    public static final String notification="notification";
    public static final String recieved_="recieved";
    public static final String seen_="seen";
    /**
     * The id and the marks are text columns, so getResult casts the id to order by it: "9" sorts
     * before "10". The seen, recieved and notification columns are integer flags that default to 0.
     */
    public static final String CREATE_TBL_Result="create table if not exists " +
            TBL_Result +
            "(" +
            id_+" text not null " +
            ","+
            stu_id_+" text not null"+
            ","+
            term_+" text " +
            ","+
            exam_+" text not null" +
            ","+
            subject_+" text" +
            ", "+
            obtained_marks_+" text" +
            ", "+
            max_marks_+" text" +
            "," +
            seen_+" integer default(0)" +
            "," +
            recieved_+" integer default(0)" +
            "," +
            notification+" integer default(0)"+
            ")";
    public static final String DELETE_TBL_Result="Drop table if exists " +
            TBL_Result;
    /**
     * Static, so each new instance replaces the context shared by all instances, which TBL_Error
     * and check_notification receive.
     */
    private static Context context;
    private SQLiteDatabase db;
    private DB_Helper mdb = null;
    /**
     * Static and shared by all instances; each catch block sets its own point number before
     * logging.
     */
    private static String Error_no="1";
    public TBL_Result(Context context)
    {
        this.context=context;
        mdb = new DB_Helper(context);
    }

    /**
     * Returns true when an earlier row with the same student, term, exam and subject was replaced,
     * and false for a new key or on failure. Example: the first call for student "s1", term "T1",
     * exam "E1", subject "Maths" finds nothing, stores notification 1 and returns false. A second
     * call with the same four values deletes that row, stores the new marks with notification 0
     * and returns true.
     */
    public boolean insert_result(String id, String stu_id, String term, String exam, String subject,
                                 String marks_obtain, String maxMarks)
    {
        boolean isReplaced=false;
        try
        {
            // check for already available, if true so delete previous value.
            isReplaced=checkResult(stu_id,term,exam,subject);
            // checkResult closes the instance's database, so it has to be reopened before the insert.
            db = mdb.getWritableDatabase();
            ContentValues cv=new ContentValues();
            cv.put(id_, id);
            cv.put(stu_id_, stu_id);
            cv.put(term_, term);
            cv.put(exam_, exam);
            cv.put(subject_, subject);
            cv.put(obtained_marks_, marks_obtain);
            cv.put(max_marks_, maxMarks);
            // A replaced row gets notification 0, and seen falls back to its default 0 because it
            // is not set, so getnotification does not count a resent result.
            if(!isReplaced)
            {
                cv.put(notification, "1");
            }
            else
            {
                cv.put(notification, "0");
                isReplaced=true;
            }
            // The delete in checkResult and this insert are separate statements with no
            // transaction around them.
            db.insert(TBL_Result,null,cv);
            db.close();
        }
        catch (Exception e)
        {
            db.close();
            Error_no="1";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_Result : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return isReplaced;
    }

    /**
     * Besides checking, this overload deletes every row that matches all four values and returns
     * true if any existed; the one-argument checkResult only checks. Code that only needs to test
     * for a row must use the other overload.
     */
    public boolean checkResult(String stuId,String term,String exam,String subject)
    {
        boolean found=false;
        String qry="";
        try
        {
            db = mdb.getReadableDatabase();
            qry="select * from "+TBL_Result+" where "+term_+"=? and "+exam_+"=? and "+
                    stu_id_+"=? and "+subject_+"=? ;";
            Cursor cursor=db.rawQuery(qry,new String[]{String.valueOf(term),String.valueOf(exam),
                    String.valueOf(stuId),String.valueOf(subject)});
            if(cursor.moveToFirst())
            {
                db = mdb.getWritableDatabase();

                // Uses the same four conditions as the select, so every row with this key is
                // removed, not just the first one found.
                qry="Delete from "+TBL_Result+" where "+term_+"=? and "+exam_+"=? and "+
                        stu_id_+"=? and "+subject_+"=?;";
                db.execSQL(qry,new Object[]{String.valueOf(term),String.valueOf(exam),String.valueOf(stuId),String.valueOf(subject)});
                found=true;
            }
            db.close();
        }
        catch (Exception e){
            db.close();
            Error_no="2";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_Result : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return found;
    }

    /**
     * Returns, as text, the number of distinct exams for which the student has at least one row
     * with notification 1 and seen 0. Example: unseen flagged rows for exam "Mid" in two subjects
     * and for exam "Final" in one subject give "2". COUNT always yields one row, so when nothing
     * matches the query itself returns "0".
     */
    public String getnotification(String student_id)
    {
        String temp="0";
        String qry="";
        try
        {
            db = mdb.getReadableDatabase();
            qry="select count(distinct("+exam_+")) from " +TBL_Result+"" +
                    " where "+stu_id_+"=? and  "+notification+"=1 and "+seen_+"=0;";
            // Logs only the SQL text; the student id is bound separately and does not appear.
            Log.d("TBL_Result",qry);
            Cursor cursor=db.rawQuery(qry,new String[]{String.valueOf(student_id)});
            if(cursor.moveToFirst()) {
                temp = cursor.getString(0);
                cursor.close();
            }
            db.close();
        }
        catch (Exception e)
        {
            db.close();
            Error_no="3";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_Result : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return temp;
    }

    /**
     * Returns all of the student's results ordered by the id as a number. Returns null when there
     * are none or an error occurs.
     */
    public List<bean_result> getResult(String stu_id)
    {
        List<bean_result> resultList=null;
        String qry="";
        try
        {
            db = mdb.getReadableDatabase();
            qry="select * from "+ TBL_Result+
                    " where "+stu_id_+"=? order by cast("+
                    id_+" as integer) asc ;";
            Cursor cursor=db.rawQuery(qry,new String[]{String.valueOf(stu_id)});
            if(cursor.moveToFirst()) {
                bean_result temp=null;
                resultList = new ArrayList<bean_result>();
                do {
                    // The constructor order here is term, exam, obtained marks, max marks,
                    // subject; getExams passes the exam in the same second position.
                    temp =
                    new bean_result(cursor.getString(cursor.getColumnIndex(term_)),
                            cursor.getString(cursor.getColumnIndex(exam_)),
                            cursor.getString(cursor.getColumnIndex(obtained_marks_)),
                            cursor.getString(cursor.getColumnIndex(max_marks_)),
                            cursor.getString(cursor.getColumnIndex(subject_))
                            );
                    resultList.add(temp);
                    temp = null;
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        catch (Exception e){
            db.close();
            Error_no="4";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_Result : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return resultList;
    }

    /**
     * Returns one bean per distinct exam name for the student, sorted as text, so "Exam10" comes
     * before "Exam2". Each bean carries only the exam, and its other four fields are empty
     * strings. Returns null when the student has no rows or on failure.
     */
    public List<bean_result> getExams(String stu_id)
    {
        List<bean_result> resultList=null;
        String qry="";
        try
        {
            db = mdb.getReadableDatabase();
            qry="select distinct("+exam_+") from "+ TBL_Result+
                    " where "+stu_id_+"=? order by("+exam_+") asc ;";
            Cursor cursor=db.rawQuery(qry,new String[]{String.valueOf(stu_id)});
            if(cursor.moveToFirst()) {
                bean_result temp=null;
                resultList = new ArrayList<bean_result>();
                do
                {
                    temp=new bean_result("",
                           cursor.getString(cursor.getColumnIndex(exam_)),"","","");
                    resultList.add(temp);
                    temp=null;
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        catch (Exception e){
            db.close();
            Error_no="5";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_Result : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return resultList;
    }

    /**
     * Deletes the results of every student while keeping the table.
     */
    public void DeleteResult()
    {
        try
        {
            db = mdb.getWritableDatabase();
            db.execSQL("delete from " + TBL_Result + "");
            db.close();
        }
        catch (Exception e)
        {
            db.close();
            Error_no="6";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_Result : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
    }

    /**
     * Only reports whether the student has any stored result; unlike the four-argument overload,
     * it deletes nothing.
     */
    public boolean checkResult(String stuId)
    {
        boolean found=false;
        String qry="";
        try
        {
            db = mdb.getReadableDatabase();
            qry="select * from "+TBL_Result+" where "+stu_id_+"=? ;";
            Cursor cursor=db.rawQuery(qry,new String[]{String.valueOf(stuId)});
            if(cursor.moveToFirst())
            {
                found=true;
            }
            db.close();
        }
        catch (Exception e){
            db.close();
            Error_no="7";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_Result : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return found;
    }

    /**
     * Marks every row of the student as seen with notification 0, so getnotification then returns
     * "0" for that student. The check_notification result flag is reset only after the update has
     * run and the database is closed. If the update throws, the flag keeps its value and false is
     * returned.
     */
    public boolean updateseen(String student_id)
    {
        boolean isDone=false;
        String qry="";
        try
        {
            db = mdb.getWritableDatabase();

            qry="update " +TBL_Result+" set "+seen_+"=1,"+notification+"=0"+
                       " where "+stu_id_+"=?;";
            db.execSQL(qry,new Object[]{String.valueOf(student_id)});
            db.close();
            new check_notification(context).setNot_result("0");
            isDone=true;
        }
        catch (Exception e){
            db.close();
            Error_no="8";
            TBL_Error tbl_error=new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- TBL_Result : Error-point catch("+Error_no+") :  Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -"+e.getMessage());
        }
        return isDone;
    }

}
