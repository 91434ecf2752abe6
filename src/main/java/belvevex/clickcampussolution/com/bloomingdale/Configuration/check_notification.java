/*
 * Stores per-feature notification values as strings in a private SharedPreferences file named
 * App_notification, separate from the App_module file. Create_notifications wipes the file and
 * writes a batch in one commit, each setNot method replaces a single key and commits, the getters
 * read with an empty-string default, and Delete_notification empties the file. pref, editor and
 * context are static and rebound by every constructor call, including the one App_module's
 * constructor makes, so all instances read and write through the same editor.
 */
package belvevex.clickcampussolution.com.bloomingdale.Configuration;

import android.content.Context;
import android.content.SharedPreferences;

public class check_notification {

    private static SharedPreferences pref;

    /**
     * Shared editor; each write method commits its own changes rather than relying on a later
     * caller.
     */
    private static SharedPreferences.Editor editor;
    private static Context context;
    private static final String pref_notification = "App_notification";

    /**
     * Key names only; the stored values are whatever strings callers pass, and nothing here
     * interprets them.
     */
    private static final String Not_attendance = "attendance";
    private static final String Not_fee = "fee";
    private static final String Not_timetable = "timetable";
    private static final String Not_message = "message";
    private static final String Not_voicecall = "voicecall";
    private static final String Not_photos = "photos";
    private static final String Not_gallery = "gallery";
    private static final String Not_homework = "homework";
    private static final String Not_leave = "leave";
    private static final String Not_facebook = "facebook";
    private static final String Not_www = "www";
    private static final String Not_classmates = "classmates";
    private static final String Not_result = "result";
    private static final String Not_news = "news";
    private static final String Not_teachers = "myteachers";
    private static final String Not_sllyabus = "sllabus";


    public check_notification(Context c) {
        context = c;
        pref = context.getSharedPreferences(pref_notification, Context.MODE_PRIVATE);
        editor = pref.edit();

    }

    /**
     * Clears the file first, then stores eleven of the eighteen arguments: result, sllabus,
     * timetable, attendance, fee, message, voicecall, photos, gallery1, homework and news.
     * facebook, classmates, teachers, www, leave, gallery and feedback are accepted but not
     * written, and the gallery key receives gallery1 rather than gallery. Because of the clear,
     * any value set earlier through a setter is replaced in the same commit.
     */
    public void Create_notifications(String facebook , String classmates , String attendance , String timetable ,  String teachers ,
                                     String fee , String www , String leave , String message , String gallery , String feedback ,
                                     String voicecall , String photos , String gallery1 , String homework , String news , String result , String sllabus){
        editor.clear();

        editor.putString(Not_result,result);
        editor.putString(Not_sllyabus,sllabus);
        editor.putString(Not_timetable,timetable);
        editor.putString(Not_attendance,attendance);
        editor.putString(Not_fee,fee);
        editor.putString(Not_message,message);
        editor.putString(Not_voicecall,voicecall);
        editor.putString(Not_photos,photos);
        editor.putString(Not_gallery,gallery1);
        editor.putString(Not_homework,homework);
        editor.putString(Not_news,news);
        editor.commit();
    }


    /**
     * Each setter removes and re-puts one key and commits at once, so the other notification
     * values keep their current contents.
     */
    public void setNot_attendance(String att){
        editor.remove(Not_attendance);
        editor.putString(Not_attendance,att);
        editor.commit();
    }

    public void setNot_result(String att){
        editor.remove(Not_result);
        editor.putString(Not_result,att);
        editor.commit();
    }

    public void setNot_Sllyabus(String att){
        editor.remove(Not_sllyabus);
        editor.putString(Not_sllyabus,att);
        editor.commit();
    }

    public void setNot_fee(String att){
        editor.remove(Not_fee);
        editor.putString(Not_fee,att);
        editor.commit();
    }

    public void setNot_message(String att){
        editor.remove(Not_message);
        editor.putString(Not_message,att);
        editor.commit();
    }


    public void setNot_news(String att){
        editor.remove(Not_news);
        editor.putString(Not_news,att);
        editor.commit();
    }
    public void setNot_voicecall(String att){
        editor.remove(Not_voicecall);
        editor.putString(Not_voicecall,att);
        editor.commit();
    }

    public void setNot_photos(String att){
        editor.remove(Not_photos);
        editor.putString(Not_photos,att);
        editor.commit();
    }

    public void setNot_gallery(String att){
        editor.remove(Not_gallery);
        editor.putString(Not_gallery,att);
        editor.commit();
    }


    public void setNot_homework(String att){
        editor.remove(Not_homework);
        editor.putString(Not_homework,att);
        editor.commit();
    }


    /**
     * Getters return an empty string when the key was never written or after Delete_notification.
     */
    public String getNot_attendance() {
        return pref.getString(Not_attendance,"");
    }

    public String getNot_fee(){
        return pref.getString(Not_fee,"");
    }
    public String getNot_message(){
        return pref.getString(Not_message,"");
    }

    public String getNot_voicecall(){
        return pref.getString(Not_voicecall,"");
    }
    public String getNot_photos(){
        return pref.getString(Not_photos,"");
    }
    public String getNot_gallery(){
        return pref.getString(Not_gallery,"");
    }
    public String getNot_homework(){
        return pref.getString(Not_homework,"");
    }


    public String getNot_news() {
        return pref.getString(Not_news,"");
    }

    public String getNot_result() {
        return pref.getString(Not_result,"");
    }

    public String getNot_sllyabus() {
        return pref.getString(Not_sllyabus,"");
    }

    /**
     * Empties only the App_notification file; App_module's keys stay until Delete_session.
     */
    public void Delete_notification() {
        editor.clear();
        editor.commit();
    }
}
