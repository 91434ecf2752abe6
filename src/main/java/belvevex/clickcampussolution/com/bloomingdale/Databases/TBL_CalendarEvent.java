/*
 * Stores school calendar events in one SQLite table through DB_Helper and reads them back as
 * bean_event objects. Each method opens its own connection, runs raw SQL with bound arguments, and
 * closes the connection before returning. Inserts first go through check_not, which rewrites any
 * row already on the same day, month and year, so a date normally keeps a single row. Reads group
 * events by month and year, either around today's day of month or ahead of today for reminders.
 * Every catch block writes a numbered error point to TBL_Error and the log, and the method returns
 * its fallback value instead of throwing.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no event data itself: state is limited to the helper, the current connection and the
 * shared static fields, so several instances can work on the same table.
 */
public class TBL_CalendarEvent {
    public static final String TBL_CALENDER_EVENT = "tbl_event";

    public static final String KEY_id="id";
    public static final String KEY_event ="event";
    public static final String KEY_desc="desc";
    public static final String KEY_days="days";
    public static final String KEY_months="month";
    public static final String KEY_years="year";
    public static final String recieved="recieved";
    public static final String seen="seen";
    public static final String not_days="not_day";
    public static final String dates="dates";
    public static final String no_of_time="no_of_times";
    public static final String no_time="time";
    public static final String stop="stop";
    public static final String count="count";

    /**
     * id is plain text with no key or unique constraint, so the schema allows duplicate ids. The
     * defaults are recieved 0, seen 0, not_day 1, no_of_times 1, time '9', stop 0 and count 1.
     * These apply only when insert_Events is given nulls, because it always puts every column.
     */
    public static final String CREATE_TBL_CALENDER_EVENT = "create table if not exists " + TBL_CALENDER_EVENT+
                                                    "("
                                                     + KEY_id +" text  ,"
                                                    + KEY_event +" text, "
                                                    + KEY_desc +" text,"
                                                    + KEY_days +" text ,"
                                                    + KEY_months + " text ,"
                                                    + KEY_years +" text,"
                                                    + recieved +" integer default(0),"
                                                    + seen +" integer default(0),"
                                                    + not_days+" integer default(1), "
                                                    + no_of_time + " integer default(1) , "
                                                    + no_time + " text default('9'),"
                                                    + stop+ " integer default(0),"
                                                    + count+" integer default(1),"
                                                    +dates+" text"
                                                    +");";

    /**
     * Removes the whole table, including its schema, unlike Delete_Events, which empties the rows
     * and keeps the table.
     */
    public static final String DELETE_TBL_CALENDER_EVENT = "Drop table if exists " + TBL_CALENDER_EVENT;

    private static final String TAG = "TBL_CalendarEvent";

    /**
     * Static, so every instance shares one context; db is each instance's own. Each method reopens
     * db at its start and closes it before returning.
     */
    private static Context context;
    private SQLiteDatabase db;
    /**
     * Static and shared by all instances. Each catch block overwrites it just before logging, so
     * it only identifies which error point produced the current message.
     */
    private static String Error_no = "1";


    /**
     * Supplies the connections. Each method replaces db with a new handle from this helper rather
     * than reusing an earlier one.
     */
    private DB_Helper mdb = null;
    public TBL_CalendarEvent(Context ctx) {
        this.context = ctx;
        mdb = new DB_Helper(this. context);
        not=new check_notification(context);
    }
    /**
     * Public and static, so constructing another TBL_CalendarEvent replaces the instance that
     * every other holder sees.
     */
    public static check_notification not;

    /**
     * Returns true only when a new row was inserted. It returns false when check_not overwrote an
     * existing same-date row instead, or when an exception occurred. All values arrive as strings,
     * and SQLite's column affinity turns numeric text into integers for the integer columns.
     */
    public boolean insert_Events(String id,String event,String desc,String days ,String month ,String year,String recieved,String nodays,
                                 String notimes,String times,String stop,String count,String dates)
    {
        try {
            // check_not opens and closes its own connection, so it must finish before db is
            // reopened below for the insert.
            if(check_not(id,event,desc,days ,month, year)) {
                return false;
            }
            else {
                db = mdb.getWritableDatabase();
                ContentValues values = new ContentValues();

                values.put(KEY_id,id);
                values.put(KEY_event,event);
                values.put(KEY_desc,desc);
                values.put(KEY_days,days);
                values.put(KEY_months,month);
                values.put(KEY_years,year);
                values.put(TBL_CalendarEvent.recieved,recieved);
                values.put(not_days,nodays);
                values.put(no_of_time,notimes);
                values.put(no_time,times);
                values.put(TBL_CalendarEvent.stop,stop);
                values.put(TBL_CalendarEvent.count,count);
                // Builds the sortable dates column. A one-digit day gets a leading zero, so day
                // "7" ends in "-07" and day "17" ends in "-17". The month part comes from
                // Utility.date_set, and schedule_event compares and orders rows by this text.
                if(days.length()==1)
                    values.put(TBL_CalendarEvent.dates,year+"-"+Utility.date_set(month)+"-0"+days);
                else
                values.put(TBL_CalendarEvent.dates,year+"-"+Utility.date_set(month)+"-"+days);
                // The insert result is not checked, so a failed insert still returns true.
                db.insert(TBL_CALENDER_EVENT, null, values);
                db.close();
                return true;
            }
        }catch (Exception e)
        {
            // Error point 1 covers both the insert and any exception raised from building the
            // values.
            Error_no = "1";
            TBL_Error obj_err=new TBL_Error(context);
            obj_err.insert_error(Utility.getdate(),"Page- TBL_CalendarEvent : Error-point catch("+Error_no+") : " +
                    " Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
            db.close();
            return false;
        }
    }

    // Overwrites an existing event on the same date; returns true when one was found.
    private boolean check_not(String id,String event,String desc,String days ,String month ,String year) {
        boolean found = false;
        try {
            db = mdb.getWritableDatabase();
            // The pattern wants a full month name, matched in the device's default locale. If
            // days, month or year do not parse, ParseException jumps to the catch. The method then
            // returns false and insert_Events goes on to insert a new row.
            SimpleDateFormat format = new SimpleDateFormat("dd-MMMM-yyyy HH:mm:ss");
            Date currenTime = new Date();
            // Uses 23:59:59 so that an event dated today still counts as not past until the end of
            // the day.
            String datess = days.trim() + "-" + month.trim() + "-" + year.trim() + " " + "23:59:59";
            Date d = format.parse(datess);
            long time = d.getTime();
            if (time >= currenTime.getTime())
            {
                db = mdb.getReadableDatabase();
                String Query = "select * from " + TBL_CALENDER_EVENT+" where "+KEY_id+"=? and "+KEY_event+"=? and "+KEY_desc+"=? and "+KEY_days+"=? and  "+KEY_months+"=? and "+KEY_years+"=?;";
                Cursor cursor=db.rawQuery(Query,new String[]{String.valueOf(id),String.valueOf(event),String.valueOf(desc),days,month,year});
                cursor.moveToFirst();
                cursor.close();
            }
            // This lookup runs whether or not the date is in the past, so past-dated events are
            // also overwritten. Matching uses day, month and year text exactly, so "7" and "07"
            // count as different days.
            String selectQuery = "select * from " + TBL_CALENDER_EVENT + " " + " where " + KEY_days + "=? " + "and " + KEY_months + "=? and " + KEY_years + "=?;";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{days, month, year});
            // Only the first match decides that a row exists, but the update below changes every
            // row with that day, month and year.
            if (cursor.moveToFirst()) {

                // Replaces id, event and description on the matching rows. Day, month and year are
                // set back to the same values. The reminder columns (count, stop, not_day, time,
                // dates) keep their old values.
                String query2 = "update " + TBL_CALENDER_EVENT + " " +
                        "set " + KEY_id + "=? , " + KEY_event + "=? , " + KEY_desc + "=? , " +
                        " " + KEY_days + "=? " +", "+ KEY_months + "=? , " + KEY_years + "=? " +
                        "  where " + KEY_days + "=? " + "and " + KEY_months + "=? and " + KEY_years + "=?;";
                db.execSQL(query2, new Object[]{String.valueOf(id), String.valueOf(event), String.valueOf(desc), days, month, year, days, month, year});
                cursor.close();
                found = true;
            }

            // Reached only when no exception occurred. If the update path ran, found is already
            // true and insert_Events will skip its insert.
            db.close();

        } catch (Exception e) {
            Error_no = "2";
            TBL_Error obj_err = new TBL_Error(context);
            obj_err.insert_error(Utility.getdate(), "Page- TBL_CalendarEvent : Error-point catch(" + Error_no + ") : " +
                    " Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            db.close();
        }
        return found;
    }


    /**
     * Returns null when no row is read, or when an exception occurs before any list is built. Each
     * row becomes a bean carrying only its day, event and description.
     */
    public List<bean_event> getSchedule()
    {
        List<bean_event> beanCalEvent = null;
        try {
            db=mdb.getReadableDatabase();
            String query="";
            Cursor cursor =db.rawQuery(query,null);
            if(cursor.moveToFirst())
            {
                beanCalEvent = new ArrayList<bean_event>();
                do {
                    bean_event beaneve = new bean_event();
                    beaneve.setDay(cursor.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_days)));
                    beaneve.setEvent(cursor.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_event)));
                    beaneve.setDesc(cursor.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_desc)));
                    beanCalEvent.add(beaneve);
                } while(cursor.moveToNext());
            }
            cursor.close();
            String query2="";
            Cursor cursor1=db.rawQuery(query2,null);
            if (cursor1.moveToFirst())
            {
                // A new list is created here, so rows from this second query replace whatever the
                // first query built instead of being added to it.
                beanCalEvent=new ArrayList<>();
                do{
                    bean_event beaneve=new bean_event();
                    beaneve.setDay(cursor1.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_days)));
                    beaneve.setEvent(cursor1.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_event)));
                    beaneve.setDesc(cursor1.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_desc)));
                    beanCalEvent.add(beaneve);
                }while (cursor1.moveToNext());
            }
            cursor1.close();
            db.close();
            return beanCalEvent;
        }catch (Exception e)
        {
            Error_no = "3";
            TBL_Error obj_err=new TBL_Error(context);
            obj_err.insert_error(Utility.getdate(),"Page- TBL_CalendarEvent : Error-point catch("+Error_no+") : " +
                    " Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
            db.close();
            return beanCalEvent;
        }
    }

    /**
     * Returns a map from day string to a bean holding the event and description for the given
     * month and year. It returns null when there are no rows, or when an exception occurs before
     * the map is created.
     */
    public HashMap<String,Object> getEvents_days(String month,String year)
    {
        HashMap<String,Object> MapDays=null;
        try {
            db=mdb.getReadableDatabase();
            String query="select * from "+TBL_CALENDER_EVENT+" where  "+KEY_months+"=? and "+KEY_years+"=? ;";
            Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(month),String.valueOf(year)});
            if (cursor.moveToFirst())
            {
                MapDays=new HashMap<>();
                do{
                    bean_event beanc=new bean_event();
                          beanc.setEvent(cursor.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_event)));
                    String desc=cursor.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_desc));
                           beanc.setDesc(desc);
                    String day=cursor.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_days));

                    // Keys are day strings, so when two rows share a day, the row read later
                    // replaces the earlier one in the map.
                    MapDays.put(day,beanc);
                }while (cursor.moveToNext());

            }
            cursor.close();
            db.close();
            return MapDays;
        }catch (Exception e)
        {
            Error_no = "4";
            TBL_Error obj_err=new TBL_Error(context);
            obj_err.insert_error(Utility.getdate(),"Page- TBL_CalendarEvent : Error-point catch("+Error_no+") : " +
                    " Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
            db.close();
            return MapDays;
        }

    }

    /**
     * Marks every event in the given month and year as seen, then passes "0" to
     * check_notification.setNot_attendance. It returns true once both calls complete and false on
     * any exception.
     */
    public boolean updateseen(String month,String year)
    {
        try{
            db=mdb.getWritableDatabase();
            String query="update "+TBL_CALENDER_EVENT+" set "+seen+"=1 "+
                    "where "+KEY_months+"=? and "+KEY_years+"=? ; ";
            db.execSQL(query,new Object[]{String.valueOf(month),String.valueOf(year)});
            // Runs only after the update statement succeeded. If execSQL throws, this notification
            // call is skipped.
            check_notification n=new check_notification(context);
            n.setNot_attendance("0");
            db.close();
            return true;
        }catch (Exception e)
        {
            Error_no = "5";
            TBL_Error obj_err=new TBL_Error(context);
            obj_err.insert_error(Utility.getdate(),"Page- TBL_CalendarEvent : Error-point catch("+Error_no+") : " +
                    " Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
            db.close();
            return false;
        }
    }
    /**
     * Returns an empty list, never null, when nothing matches. Upcoming days are placed first and
     * past days after them.
     */
    public List<bean_event> getEvents(String month,String year,String date)
    {
        List<bean_event> list= new ArrayList<>();
        try {
            db=mdb.getReadableDatabase();
            // The CAST gives the left side integer affinity, so SQLite turns the text day of month
            // from strftime into a number before comparing. With today's day "07", a stored day
            // "12" passes here and a stored day "3" does not. Because 'now' is UTC, today's day
            // can differ from the device's local day near midnight.
            String query="SELECT distinct(days),* FROM "+TBL_CALENDER_EVENT+" "+" where cast("+KEY_days+" as int)"+" >= (strftime('%d', 'now')) and "+
                    "   "+KEY_months+"=? and "+KEY_years+"=? order by(cast(days as int));";
            Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(month),String.valueOf(year)});

            if (cursor.moveToFirst())
            {
                do{
                    bean_event beanc=new bean_event();
                    beanc.setDay(cursor.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_days)));
                    beanc.setEvent(cursor.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_event)));
                    beanc.setDesc(cursor.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_desc)));
                       list.add(beanc);
                }while (cursor.moveToNext());
            }
            cursor.close();
            // Collects the days before today's day of month in descending order. For example, with
            // today as the 10th, stored days 2, 8 and 5 are appended as 8, 5, 2 after the upcoming
            // ones.
            String query3="SELECT distinct(days),* FROM "+TBL_CALENDER_EVENT+" "+" where cast("+KEY_days+" as int)"+" < (strftime('%d', 'now')) and "+
                    "   "+KEY_months+"=? and "+KEY_years+"=? order by(cast(days as int)) desc;";
            Cursor cursor1=db.rawQuery(query3,new String[]{String.valueOf(month),String.valueOf(year)});

            if (cursor1.moveToFirst())
            {
                do{
                    bean_event beanc=new bean_event();

                    beanc.setDay(cursor1.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_days)));
                    beanc.setEvent(cursor1.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_event)));
                    beanc.setDesc(cursor1.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_desc)));
                    list.add(beanc);
                }while (cursor1.moveToNext());
            }
            cursor1.close();
            db.close();
            return list;
        }catch (Exception e)
        {
            Error_no = "6";
            TBL_Error obj_err=new TBL_Error(context);
            obj_err.insert_error(Utility.getdate(),"Page- TBL_CalendarEvent : Error-point catch("+Error_no+") : " +
                    " Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
            db.close();
            return list;        }
    }

    /**
     * Same two queries and ordering as the three-argument version, but it returns null instead of
     * an empty list when neither query finds a row.
     */
    public List<bean_event> getEvents(String month, String year) {
        // Stays null until a query returns a row, so callers must handle a null result.
        List<bean_event> list=null;
        try {
            db=mdb.getReadableDatabase();
            String query="SELECT distinct(days),* FROM "+TBL_CALENDER_EVENT+" "+" where cast("+KEY_days+" as int)"+" >= (strftime('%d', 'now')) and "+
                    "   "+KEY_months+"=? and "+KEY_years+"=? order by(cast(days as int));";
            Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(month),String.valueOf(year)});
            if (cursor.moveToFirst())
            {
                list=new ArrayList<>();
                do{
                    bean_event beanc=new bean_event();
                    beanc.setDay(cursor.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_days)));
                    beanc.setEvent(cursor.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_event)));
                    beanc.setDesc(cursor.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_desc)));
                    list.add(beanc);
                }while (cursor.moveToNext());
            }
            cursor.close();
            String query3="SELECT distinct(days),* FROM "+TBL_CALENDER_EVENT+" "+" where cast("+KEY_days+" as int)"+" < (strftime('%d', 'now')) and "+
                    "   "+KEY_months+"=? and "+KEY_years+"=? order by(cast(days as int)) desc;";
            Cursor cursor1=db.rawQuery(query3,new String[]{String.valueOf(month),String.valueOf(year)});

            if (cursor1.moveToFirst())
            {
                // Needed because the first query may have left list null when no day was at or
                // after today.
                if (list == null)
                    list=new ArrayList<>();
                do{
                    bean_event beanc=new bean_event();

                    beanc.setDay(cursor1.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_days)));
                    beanc.setEvent(cursor1.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_event)));
                    beanc.setDesc(cursor1.getString(cursor.getColumnIndex(TBL_CalendarEvent.KEY_desc)));
                    list.add(beanc);
                }while (cursor1.moveToNext());
            }
            cursor1.close();
            db.close();

            return list;
        }catch (Exception e)
        {
            Error_no = "6";
            TBL_Error obj_err=new TBL_Error(context);
            obj_err.insert_error(Utility.getdate(),"Page- TBL_CalendarEvent : Error-point catch("+Error_no+") : " +
                    " Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
            db.close();
            return list;        }
    }

    /**
     * Returns true as soon as any event exists for the year. It returns false when none exists,
     * and also when an exception occurs.
     */
    public boolean checkEvents(String year)
    {
        try {
                db=mdb.getReadableDatabase();
                String query="select * from "+TBL_CALENDER_EVENT+" where "+KEY_years+"=?;";
                Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(year)});
               // Only the existence of a first row matters. The row's columns are never read.
               if(cursor.moveToFirst())
               {
                   db.close();
                   return true;
               }

                db.close();

            return  false;
        }catch (Exception e)
        {
            Error_no = "7";
            TBL_Error obj_err=new TBL_Error(context);
            obj_err.insert_error(Utility.getdate(),"Page- TBL_CalendarEvent : Error-point catch("+Error_no+") : " +
                    " Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
            db.close();
        }
        return false;
    }

    /**
     * Returns the pending reminders in either of the two months, with dates ascending, or null
     * when none match or an exception occurs first. Each bean also gets the day on which its
     * notification is due.
     */
    public List<bean_event> schedule_event(String month1,String month2,String year)
    {
        List<bean_event> list=null;
        try{
            db=mdb.getReadableDatabase();
            // A row is selected only while count is above zero, stop is still 0, and its date is
            // today or later in UTC. If datetime cannot parse the dates text it yields NULL, the
            // comparison fails, and the row is left out.
            String query="select * from "+TBL_CALENDER_EVENT+" where "+KEY_months+" in (?,?) " +
                    "and cast("+TBL_CalendarEvent.count+" as int)>0 and cast("+stop+" as int)=0 and "+"" +
                    "strftime('%Y-%m-%d',datetime("+dates+")) "+" >=strftime('%Y-%m-%d','now') order by("+dates+");";
            // Two placeholders take the two months. The year argument is not bound, so the same
            // months from any stored year can match.
            Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(month1),String.valueOf(month2)});
            if (cursor.moveToFirst())
            {
                list=new ArrayList<>();
                do{
                    bean_event beanc=new bean_event();
                    beanc.setIdd(cursor.getString(cursor.getColumnIndex(KEY_id)));
                    beanc.setDay(cursor.getString(cursor.getColumnIndex(KEY_days)));
                    beanc.setEvent(cursor.getString(cursor.getColumnIndex(KEY_event)));
                    beanc.setDesc(cursor.getString(cursor.getColumnIndex(KEY_desc)));
                    beanc.setNo_days(cursor.getString(cursor.getColumnIndex(not_days)));
                    beanc.setCount(cursor.getString(cursor.getColumnIndex(count)));
                    beanc.setStop(cursor.getString(cursor.getColumnIndex(stop)));
                    beanc.setDates(cursor.getString(cursor.getColumnIndex(dates)));
                    beanc.setMonths(cursor.getString(cursor.getColumnIndex(KEY_months)));
                    beanc.setYear(cursor.getString(cursor.getColumnIndex(KEY_years)));
                    beanc.setTimes(cursor.getString(cursor.getColumnIndex(no_time)));
                    // Notification day = event date minus its "not_day" offset
                    String notifyQuery="select date("+dates+",?) as notify from "+
                            " "+TBL_CALENDER_EVENT+" where "+dates+"=? ;";
                    // The not_day value becomes a negative SQLite date modifier. With not_day 2
                    // the modifier is "-2 day", so an event on the 10th gives a notify day of the
                    // 8th, and SQLite rolls back into the previous month when needed. Every row
                    // sharing the same dates value gives the same result, so the loop just keeps
                    // the last one.
                    Cursor cursor2=db.rawQuery(notifyQuery,new String[]{"-"+cursor.getString(cursor.getColumnIndex(not_days))+" day",
                            String.valueOf(cursor.getString(cursor.getColumnIndex(dates)))});
                    if(cursor2.moveToFirst())
                    {
                        do{
                            beanc.setNotify_day(cursor2.getString(0));
                        }while (cursor2.moveToNext());
                    }else
                    beanc.setNotify_day(cursor.getString(cursor.getColumnIndex(dates)));
                    cursor2.close();
                    list.add(beanc);
                }while (cursor.moveToNext());

            }
            cursor.close();
            db.close();
            return list;
        }catch (Exception e)
        {
            Error_no = "8";
            TBL_Error obj_err=new TBL_Error(context);
            obj_err.insert_error(Utility.getdate(),"Page- TBL_CalendarEvent : Error-point catch("+Error_no+") : " +
                    " Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
            db.close();
        }
        return list;
    }

    /**
     * Deletes every row but keeps the table. Failures are only logged.
     */
    public void Delete_Events()
    {
        try{
            db=mdb.getWritableDatabase();
            String query="delete from "+TBL_CALENDER_EVENT+";";
            db.execSQL(query);
            db.close();
        }catch (Exception e)
        {
            Error_no="9";
            TBL_Error obj_err=new TBL_Error(context);
            obj_err.insert_error(Utility.getdate(),"Page- TBL_CalendarEvent : Error-point catch("+Error_no+") : " +
                    " Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
            db.close();
        }
    }
    /**
     * Decrements the remaining reminder count for every row with this id. Once count reaches 0,
     * schedule_event no longer returns the row. No lower bound is applied, so repeated calls keep
     * going below zero.
     */
    public void Update_count(String id)
    {
        try{
            db=mdb.getWritableDatabase();
            // The cast makes the arithmetic work on the text or integer stored in count. A count
            // of "3" becomes 2.
            String query="update "+TBL_CALENDER_EVENT+" set "+count+" = cast("+count+" as int )-1 "+" where "+KEY_id+"=? ;";
            db.execSQL(query,new Object[]{String.valueOf(id)});
            db.close();
        }catch (Exception e)
        {
            Error_no="10";
            TBL_Error obj_err=new TBL_Error(context);
            obj_err.insert_error(Utility.getdate(),"Page- TBL_CalendarEvent : Error-point catch("+Error_no+") : " +
                    " Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
            db.close();
        }
    }
    /**
     * Sets stop to 1 for every row with this id, which removes those rows from schedule_event no
     * matter how much count remains.
     */
    public void Update_stop(String id)
    {
        try{
            db=mdb.getWritableDatabase();
            String query="update "+TBL_CALENDER_EVENT+" set "+stop+" = 1 "+" where "+KEY_id+"=?;";
            db.execSQL(query,new Object[]{String.valueOf(id)});
            db.close();
        }catch (Exception e)
        {
            Error_no="11";
            TBL_Error obj_err=new TBL_Error(context);
            obj_err.insert_error(Utility.getdate(),"Page- TBL_CalendarEvent : Error-point catch("+Error_no+") : " +
                    " Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
            db.close();
        }
    }
}
