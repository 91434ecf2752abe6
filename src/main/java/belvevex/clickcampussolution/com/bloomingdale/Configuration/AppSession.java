/*
 * Keeps the logged-in student's profile, the login flag, the FCM id and the device id in one
 * private SharedPreferences file named by pref_session. The constructor must run before anything
 * else, because it fills the static pref and editor that every instance then shares. Later
 * constructor calls replace both for all instances. Create_session wipes the file and writes a
 * full session. update_session rewrites only the profile keys. Delete_session wipes everything
 * except the FCM and device ids. Getters read straight from pref, and any failure while writing a
 * session is logged and stored through TBL_Error with a timestamp from Utility.getdate.
 */
package belvevex.clickcampussolution.com.bloomingdale.Configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;

public class AppSession {
    /**
     * Static and null until the first constructor call, so every method needs an AppSession to
     * have been built first.
     */
    private static SharedPreferences pref;
    /**
     * One editor shared by all methods and instances. Values put on it stay pending until some
     * method calls commit, and the next commit carries any earlier uncommitted changes with it.
     */
    private static SharedPreferences.Editor editor;
    private static final String pref_session = "AppSession";
    /**
     * Stored key strings can differ from the constant names. For example, stu_img_path is saved
     * under "stu_img", so existing data is found by the string, not by the Java name.
     */
    private static final String islogin = "islogin";
    private static final String FCM_ID = "FCM_ID";
    private static final String Device_id = "deviceid";
    private static final String stu_id = "stu_id";
    private static final String stu_session = "stu_session";
    private static final String stu_name = "stu_name";
    private static final String stu_fat_name = "stu_fat_name";
    private static final String stu_mot_name = "stu_mot_name";
    private static final String stu_sex = "stu_sex";
    private static final String stu_mob = "stu_mob";
    private static final String stu_dob = "stu_dob";
    private static final String stu_class = "stu_class";
    private static final String stu_sec = "stu_sec";
    private static final String stu_adm_no = "stu_adm_no";
    private static final String stu_roll_no = "stu_roll_no";
    private static final String stu_pic_url = "stu_pic_url";
    private static final String stu_transport = "stu_transport";
    private static final String stu_fee_category = "stu_fee_category";
    private static final String stu_address = "stu_address";
    private static final String stu_img_path = "stu_img";
    private static final String stu_vehical1 = "stu_vehical1";
    private static final String stu_vehical2 = "stu_vehical2";
    /**
     * Static context used only to open TBL_Error when a write fails. It is assigned through
     * this.con but shared by every instance.
     */
    private static Context con;
    private static final String TAG = "AppSession";

    public AppSession(Context context) {
        this.con = context;
        // MODE_PRIVATE limits the file to this app. Calling getSharedPreferences again with the
        // same name gives back the same underlying preferences.
        pref = con.getSharedPreferences(pref_session, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Starts a brand-new session. clear drops every key, including any earlier FCM and device id,
     * and the 22 puts then store all arguments in a single commit. On commit the editor applies
     * clear before the puts, so the new values survive regardless of their order in this block.
     */
    public void Create_session(String stid, String stuSession, String stuName, String stuFname, String stuMname, String stuSex
            , String stuMob, String stuDob, String stuClass, String stuSection, String sadmNo, String sRollNo, String stuPicUrl,
                              String FcmId, String Transport, String FeeCategory, String StuAddress, boolean is_loged,
                               String imgpath, String deviceid, String vehical1, String vehical2) {
        try {
            editor.clear();
            editor.putString(stu_id, stid);
            editor.putString(stu_session, stuSession);
            editor.putString(stu_name, stuName);
            editor.putString(stu_fat_name, stuFname);
            editor.putString(stu_mot_name, stuMname);
            editor.putString(stu_sex, stuSex);
            editor.putString(stu_mob, stuMob);
            editor.putString(stu_dob, stuDob);
            editor.putString(stu_class, stuClass);
            editor.putString(stu_sec, stuSection);
            editor.putString(stu_adm_no, sadmNo);
            editor.putString(stu_roll_no, sRollNo);
            editor.putString(stu_pic_url, stuPicUrl);
            editor.putString(stu_transport, Transport);
            editor.putString(stu_fee_category, FeeCategory);
            editor.putString(stu_address, StuAddress);
            editor.putString(FCM_ID, FcmId);
            editor.putString(stu_img_path, imgpath);
            editor.putString(Device_id, deviceid);
            editor.putBoolean(islogin, is_loged);
            editor.putString(stu_vehical1, vehical1);
            editor.putString(stu_vehical2, vehical2);
            editor.commit();

        } catch (Exception e) {
            Log.d(TAG, "Line-75: Error-" + e.getMessage());
            TBL_Error tbl_error = new TBL_Error(con);
            tbl_error.insert_error(Utility.getdate(), "Line-75: Error-" + e.getMessage());
        }
    }

    /**
     * Rewrites the 18 profile keys in one commit. The stored mobile number, FCM id, device id and
     * login flag stay as they were.
     */
    public void update_session(String stid, String stuSession, String stuName, String stuFname, String stuMname, String stuSex, String stuMob, String stuDob, String stuClass, String stuSection,
                               String sadmNo, String sRollNo, String stuPicUrl, String Transport, String FeeCategory, String StuAddress,
                               String imgpath, String vehical1, String vehical2) {
        try {

            editor.remove(stu_id);
            editor.remove(stu_session);
            editor.remove(stu_name);
            editor.remove(stu_fat_name);
            editor.remove(stu_mot_name);
            editor.remove(stu_sex);
            editor.remove(stu_dob);
            editor.remove(stu_class);
            editor.remove(stu_sec);
            editor.remove(stu_adm_no);
            editor.remove(stu_roll_no);
            editor.remove(stu_pic_url);
            editor.remove(stu_transport);
            editor.remove(stu_fee_category);
            editor.remove(stu_address);
            editor.remove(stu_img_path);
            editor.remove(stu_vehical1);
            editor.remove(stu_vehical2);

            editor.putString(stu_id, stid);
            editor.putString(stu_session, stuSession);
            editor.putString(stu_name, stuName);
            editor.putString(stu_fat_name, stuFname);
            editor.putString(stu_mot_name, stuMname);
            editor.putString(stu_sex, stuSex);
            editor.putString(stu_dob, stuDob);
            editor.putString(stu_class, stuClass);
            editor.putString(stu_sec, stuSection);
            editor.putString(stu_adm_no, sadmNo);
            editor.putString(stu_roll_no, sRollNo);
            editor.putString(stu_pic_url, stuPicUrl);
            editor.putString(stu_transport, Transport);
            editor.putString(stu_fee_category, FeeCategory);
            editor.putString(stu_address, StuAddress);
            editor.putString(stu_img_path, imgpath);
            editor.putString(stu_vehical1, vehical1);
            editor.putString(stu_vehical2, vehical2);
            editor.commit();

        } catch (Exception e) {
            Log.d(TAG, "Line-122: Error-" + e.getMessage());
            TBL_Error tbl_error = new TBL_Error(con);
            tbl_error.insert_error(Utility.getdate(), "Line-122: Error-" + e.getMessage());

        }
    }

    /**
     * Logs the student out but keeps the push and device identity. Both ids are read before clear
     * and written back afterwards through their setters, which gives three separate commits. Since
     * the login key is gone, islogin() then returns false.
     */
    public void Delete_session() {
        String fcm = getFcmId();
        String did = getDevice_id();
        editor.clear();
        editor.commit();
        setFcmId(fcm);
        setDevice_id(did);


    }

    /**
     * Defaults to false when the key is absent, as on first launch or after Delete_session.
     */
    public boolean islogin() {
        return pref.getBoolean(islogin, false);
    }

    /**
     * Commits at once, which also stores any value staged earlier by the non-committing setters
     * below.
     */
    public void setLogin(boolean is_login) {
        editor.remove(islogin);
        editor.putBoolean(islogin, is_login);
        editor.commit();
    }

    public void setDevice_id(String device_id) {
        editor.remove(Device_id);
        editor.putString(Device_id, device_id);
        editor.commit();
    }

    public void setpath(String path) {
        editor.remove(stu_img_path);
        editor.putString(stu_img_path, path);
        editor.commit();
    }

    public String getpath() {
        return pref.getString(stu_img_path, "");
    }

    public void setFcmId(String fcm_id) {
        editor.remove(FCM_ID);
        editor.putString(FCM_ID, fcm_id);
        editor.commit();
    }

    /**
     * Each getter returns an empty string rather than null when the key is missing, so an empty
     * result can mean either unset or stored empty.
     */
    public String getStu_id() {
        return pref.getString(stu_id, "");
    }

    public String getDevice_id() {
        return pref.getString(Device_id, "");
    }

    public String getStu_session() {
        return pref.getString(stu_session, "");
    }

    public String getStu_name() {
        return pref.getString(stu_name, "");
    }

    public String getStu_fat_name() {
        return pref.getString(stu_fat_name, "");
    }

    public String getStu_mot_name() {
        return pref.getString(stu_mot_name, "");
    }

    public String getStu_sex() {
        return pref.getString(stu_sex, "");
    }

    public String getStu_mob() {
        return pref.getString(stu_mob, "");
    }

    public String getStu_dob() {
        return pref.getString(stu_dob, "");
    }

    public String getStu_class() {
        return pref.getString(stu_class, "");
    }

    public String getStu_sec() {
        return pref.getString(stu_sec, "");
    }

    public String getStu_vehical1() {
        return pref.getString(stu_vehical1, "");
    }

    public String getStu_vehical2() {
        return pref.getString(stu_vehical2, "");
    }

    public String getStu_adm_no() {
        return pref.getString(stu_adm_no, "");
    }

    public String getStu_roll_no() {
        return pref.getString(stu_roll_no, "");
    }

    public String getStu_pic_url() {
        return pref.getString(stu_pic_url, "");
    }

    public String getFcmId() {
        return pref.getString(FCM_ID, "");
    }

    public String getStu_transport() {
        return pref.getString(stu_transport, "");
    }

    public String getStu_fee_category() {
        return pref.getString(stu_fee_category, "");
    }

    public String getStu_address() {
        return pref.getString(stu_address, "");
    }

    /**
     * Unlike the setters that follow, this one commits immediately.
     */
    public void setStu_id(String stuID)
    {
        editor.remove(stu_id);
        editor.putString(stu_id, stuID);
        editor.commit();
    }

    /**
     * This setter and the ones below only stage the value on the shared editor. It becomes visible
     * to the getters, and reaches storage, only when a later call commits, such as setLogin,
     * setStu_id, setpath or a session method.
     */
    public void setStu_session(String stu_session1) {
        editor.putString(stu_session, stu_session1);
    }

    public void setStu_name(String stu_name1) {
        editor.putString(stu_name, stu_name1);

    }

    public void setStu_fat_name(String stu_fat_name1) {
        editor.putString(stu_fat_name, stu_fat_name1);

    }

    public void setStu_mot_name(String stu_mot_name1) {
        editor.putString(stu_mot_name, stu_mot_name1);

    }

    public void setStu_sex(String stu_sex1) {
        editor.putString(stu_sex, stu_sex1);

    }

    public void setStu_dob(String stu_dob1) {
        editor.putString(stu_dob, stu_dob1);


    }

    public void setStu_class(String stu_class1) {
        editor.putString(stu_class, stu_class1);

    }

    public void setStu_sec(String stu_sec1) {
        editor.putString(stu_sec, stu_sec1);

    }

    public void setStu_adm_no(String stu_adm_no1) {
        editor.putString(stu_adm_no, stu_adm_no1);


    }

    public void setStu_roll_no(String stu_roll_no1)
    {
        editor.putString(stu_roll_no, stu_roll_no1);


    }

    public void setStu_pic_url(String stu_pic_url1) {
        editor.putString(stu_pic_url, stu_pic_url1);


    }

    public void setStu_transport(String stu_transport1) {
        editor.putString(stu_transport, stu_transport1);

    }

    public void setStu_fee_category(String stu_fee_category1) {
        editor.putString(stu_fee_category, stu_fee_category1);


    }

    public void setStu_address(String stu_address1) {
        editor.putString(stu_address, stu_address1);
    }


}
