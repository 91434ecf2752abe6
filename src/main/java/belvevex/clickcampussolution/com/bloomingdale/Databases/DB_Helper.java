/*
 * Defines the app's local SQLite database file and its schema through Android's SQLiteOpenHelper,
 * which calls onCreate the first time the file is opened and onUpgrade when the stored schema
 * version is below VERSION. onCreate builds every table, mostly from inline SQL and partly from
 * statements held in companion objects of table classes. onUpgrade clears the old tables when the
 * stored version is 1, then always reruns onCreate, so table creation lives in one place for both
 * fresh installs and upgrades.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Creating an instance does not open the file; the create or upgrade callbacks run on the first
 * getReadableDatabase or getWritableDatabase call, inside the helper's own transaction.
 */
public class DB_Helper extends SQLiteOpenHelper {

    private static Context context;
    /**
     * Passed to the superclass as the schema version; raising it makes existing installs go
     * through onUpgrade with their stored number as oldVersion.
     */
    private static final int VERSION = 2;
    private static final int VER_LAUNCH = 1;
    private final static int VER_CURRENT = 2;

    public final static String DBPATH = "data/data/" + "belvevex.clickcampussolution.com.bloomingdale.databases"
            + "/" + "click_ecare.db";

    /**
     * Bare file name, so SQLiteOpenHelper places it in the app's default database directory.
     */
    public final static String DBNAME = "click_ecare.db";

    public DB_Helper(Context context) {
        super(context, DBNAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each statement uses "if not exists", so onCreate can be called again from onUpgrade
        // without failing on tables that are already there. The seen, notification and isavailable
        // flags default to 0 unless an insert sets them.
        db.execSQL("create table if not exists tbl_student(stu_id text not null,stu_session text not null,stu_name text not null,stu_fat_name text not null,stu_mot_name,stu_sex text,stu_mob text,stu_dob text," +
                "stu_class text not null,stu_sec text not null,stu_adm_no text,stu_roll_no text,stu_pic_url text, stu_transport text,stu_fee_category text,stu_address text,stu_gcm text," +
                "notification integer default(0),seen integer default(0),local_path text,stu_vehical1 text, stu_vehical2 text,isavailable integer Default(0),last_update_date text)");
        db.execSQL("create table if not exists tbl_timetable(id text not null,class text not null,sec text not null, day text, subject text,teacher text,period text,recieved integer default(0),seen integer default(0),notification integer default(0))");
        // These tables take their SQL from companion-object strings, so their columns are defined
        // in those classes rather than here.
        db.execSQL(TBL_Attendnace.Companion.getCREATE_TBL_ATTENDANCE());
        db.execSQL(TBL_Fees.Companion.getCREATE_TBL_Fee());
        db.execSQL("create table if not exists classmates(stu_id text not null ,stu_class text not null,stu_sec text not null,stu_name text not null,stu_gender text, stu_img text, stu_dob text," +
                " flag text,seen integer default(0),recieved integer default(0),notification integer default(0),local_path text,isavailable integer Default(0),last_update_date text)");
        // An integer primary key aliases the rowid, so an insert that leaves id out gets the next
        // number, and send starts at 1 while the other flags start at 0.
        db.execSQL("create table if not exists tbl_feedback(id integer primary key ,stu_id text ,server_id text ,reciever text,date text,title text ,message text, send integer default(1),recieved integer default(0), seen integer default(0),notification integer default(0))");
        // New leave rows get status 'Pending' unless the insert gives one.
        db.execSQL("create table if not exists tbl_leave(id integer primary key ,stu_session text ,stu_id text ,server_id text ,date1 text,date2 text,date_apply text ,reason text, status text default('Pending'),recieved integer default(0),seen integer default(0),notification integer default(0), attachment text, approved_by text, approved_date text)");
        // Columns left out of an insert take these defaults: not_day, no_of_times and count are 1,
        // stop is 0, time is the text '9'.
        db.execSQL("create table if not exists tbl_event(id text  ,event text, desc text,days text ,month text ,year text,recieved integer default(0),seen integer default(0),not_day " +
                "integer default(1), no_of_times integer default(1) , time text default('9'),stop integer default(0),count integer default(1),dates text);");
        db.execSQL("create table if not exists tbl_message(id integer primary key ,stu_id text ,server_id text ,date text ,sender text,sender_id text ,message text,attachment text,type" +
                " text ,send_by text, url text,isdownloaded text,local_path text,seen integer default(0),recieved integer default(0),notification integer default(0),sender_pic text)");
        // serv_id starts as the text '0' when the insert does not supply it.
        db.execSQL("create table if not exists tbl_error(id integer not null primary key ,stu_session text not null,mob text not null,date text not null,error text,serv_id text default('0'))");
        db.execSQL("create table if not exists teacher(t_id text not null ,t_class text,t_sec text ,t_name text not null,t_img text, t_phone text, t_dept text, t_type text,stu_id text,flag text default('0'), recieved integer default(0),seen integer default(0),t_dob text,notification integer default(0),t_local_path text,isavailable integer Default(0),last_update_date text)");
        db.execSQL(TBL_Voice_call.Companion.getCREATE_TBLvoicecall());
        db.execSQL(TBL_Homework.Companion.getCREATE_TBLhomework());
        db.execSQL("create table if not exists tblGallery_category(id integer primary key ,server_id text ,date text ,event text,photos text, discription text, filename text ,url text , downloaded text, seen integer Default(0),path text,recieved integer default(0),notification integer default(0),isavailable integer Default(0),last_update_date text)");
        // photo_id is unique, so a plain insert that repeats an existing id fails with a
        // constraint error instead of adding a second row.
        db.execSQL("create table if not exists tblGallery_photo(photo_id integer unique ,cat_id text ,photoname text ,caption text,photo_url text, seen integer Default(0) ," +
                "photo_status text,recieved integer default(0) ,local_path text,isavailable integer Default(0),last_update_date text)");
        db.execSQL("create table if not exists tblMy_photo(id integer unique ,server_id text ,stu_id text ,description text,photo_url text, date  text," +
                " seen integer Default(0) ,photo_status text ,notification integer default(0),local_path text)");
        db.execSQL("create table if not exists Result(id text not null ,stu_id text not null,term text ,exam text not null,subject text, marks_obt text, max_marks text,seen integer default(0),recieved integer default(0),notification integer default(0))");
        // id defaults to 0 and has no key or unique rule, so several rows may share the same id.
        db.execSQL("create table if not exists tbl_otherDetail (id integer not null Default(0),type text,name text,address text,mobile text,website text,image text,uniform text,classs text,section text,path text);");
        db.execSQL("create table if not exists tblnews(id integer primary key ,server_id text ,date text,title text ,text text,attachment text,end_date text ,downloaded integer default(0) , local_path text,recieved integer default(0),seen integer default(0),notidication integer default(0),isavailable integer Default(0),last_update_date text)");
        db.execSQL("create table if not exists TBL_Sllyabus(stu_id text, server_id  text ,Server_path text,downloaded integer default(0),local_path text,title text,notidication  integer default(0),seen  integer default(0),recieved  integer default(0))");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only installs that stored version 1 reach the drops; for example, oldVersion 1 and
        // newVersion 2 removes the tables and their rows, and onCreate then rebuilds them empty.
        // When oldVersion is 2 or more, nothing is dropped, and onCreate only adds missing tables
        // while existing ones keep their old columns.
        if (oldVersion < 2) {
            db.execSQL("drop table if exists tbl_student");
            db.execSQL("drop table if exists tbl_timetable");
            db.execSQL(TBL_Attendnace.Companion.getDELETE_TBL_ATTENDANCE());
            db.execSQL(TBL_Fees.Companion.getDELETE_TBL_Fee());
            db.execSQL("drop table if exists classmates");
            db.execSQL("drop table if exists tbl_feedback");
            db.execSQL("drop table if exists tbl_leave");
            db.execSQL("drop table if exists tbl_event");
            db.execSQL("drop table if exists tbl_message");
            db.execSQL("drop table if exists tbl_error");
            db.execSQL("drop table if exists teacher");
            db.execSQL(TBL_Voice_call.Companion.getDELETE_TBLvoicecall());
            db.execSQL(TBL_Homework.Companion.getDELETE_TBLhomework());
            db.execSQL("drop table if exists tblGallery_category");
            db.execSQL("drop table if exists tblGallery_photo");
            db.execSQL("drop table if exists tblMy_photo");
            db.execSQL("drop table if exists Result");
            db.execSQL("drop table if exists tbl_otherDetail");
            db.execSQL("drop table if exists tblnews");
            db.execSQL("drop table if exists TBL_Sllyabus");

        }
        // Runs on every upgrade path, after the drops when they happen, so the schema is recreated
        // whichever branch was taken.
        onCreate(db);
    }


    public String decrypt_str() throws NoSuchAlgorithmException {
        MessageDigest.getInstance("MD5");
        return null;
    }
}
