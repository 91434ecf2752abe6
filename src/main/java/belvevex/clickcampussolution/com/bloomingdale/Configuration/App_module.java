/*
 * Persists the school's app settings, contact details and per-feature values in a private
 * SharedPreferences file named App_module, and reads them back. Create_session takes the first
 * object of two server JSON arrays, wipes the whole file and writes every value in one synchronous
 * commit. The set methods later overwrite single keys, and the getters read with an empty-string
 * or false default. pref, editor and context are static, so all instances share one editor and
 * each new instance rebinds them. Constructing an instance also rebinds check_notification's
 * shared state.
 */
package belvevex.clickcampussolution.com.bloomingdale.Configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;

public class App_module {

    /**
     * Shared by all instances and rebound by each constructor call; every getter reads through it.
     */
    private static SharedPreferences pref;

    /**
     * One Editor reused for every write; values put on it reach the file only at the next commit,
     * which each writing method issues after its own changes.
     */
    private static SharedPreferences.Editor editor;
    private static Context context;
    /**
     * Name of the preferences file that holds every key below, kept apart from the
     * App_notification file used by check_notification.
     */
    private static final String pref_module = "App_module";


    /**
     * SCHOOL_IMG1 to 5 hold image values from the server, while the SCHOOL_LOCAL_IMG keys hold
     * paths that only setLocal_image_path writes.
     */
    private static final String SCHOOL_IMG1 = "school_img1";
    private static final String SCHOOL_IMG2 = "school_img2";
    private static final String SCHOOL_IMG3 = "school_img3";
    private static final String SCHOOL_IMG4 = "school_img4";
    private static final String SCHOOL_IMG5 = "school_img5";
    private static final String SCHOOL_LOCAL_IMG1 = "school_local_img1";
    private static final String SCHOOL_LOCAL_IMG2 = "school_local_img2";
    private static final String SCHOOL_LOCAL_IMG3 = "school_local_img3";
    private static final String SCHOOL_LOCAL_IMG4 = "school_local_img4";
    private static final String SCHOOL_LOCAL_IMG5 = "school_local_img5";
    private static final String SCHOOL_WEBSITE = "school_website";
    private static final String SCHOOL_ADDRESS = "school_address";
    private static final String SCHOOL_CITY = "school_city";
    private static final String SCHOOL_STATE = "school_state";
    private static final String SCHOOL_CONTACT = "school_contact";
    private static final String SCHOOL_PIC = "school_pic";
    private static final String SCHOOL_EMAIL = "school_email";
    private static final String SCHOOL_ABOUT = "school_about";
    private static final String SCHOOL_SKYPE_LINK = "school_link";
    private static final String SCHOOL_WHATSAAP_NO = "school_whatsaap";
    private static final String SCHOOL_MAP = "school_map";
    private static final String SCHOOL_HINDI_MESSAGE = "school_hindi_message";
    private static final String SCHOOL_FB_LINK = "school_fb_link";
    private static final String SCHOOL_CODE = "school_code";
    private static final String SCHOOL_NAME = "school_name";
    private static final String SCHOOL_STUDYZONELINK = "school_studyzone_link";
    private static final String SCHOOL_LOGO = "school_logo";
    private static final String App_url = "url";
    private static final String SCHOOL_App_Update = "isupdate";
    private static final String App_CODE = "app_code";
    private static final String Device_id = "device";
    private static check_notification notification;

    /**
     * Per-feature values copied verbatim from the app-details object; the getters return them as
     * stored strings and leave their meaning to callers.
     */
    private static final String Module_profile = "m_profile";
    private static final String Module_fee = "m_fee";
    private static final String Module_timetable = "m_timetable";
    private static final String Module_attendance = "m_attendance";
    private static final String Module_event = "m_event";
    private static final String Module_myclassmates = "m_myclassmates";
    private static final String Module_myteacher = "m_myteacher";
    private static final String Module_message = "m_message";
    private static final String Module_myphotos = "m_myphotos";
    private static final String Module_gallery = "m_gallery";
    private static final String MODULE_VIDEO_GALLERY = "m_video_gallery";
    private static final String Module_homework = "m_homework";
    private static final String Module_voicecall = "m_voicecall";
    private static final String Module_leave = "m_leave";
    private static final String Module_facebook = "m_facebook";
    private static final String Module_www = "m_www";
    private static final String Module_feedback = "m_feedback";
    private static final String Module_study = "m_study";
    private static final String Module_result = "m_result";
    private static final String Module_school_info = "m_school_info";
    private static final String Module_assessment = "m_assessment";
    private static final String Module_sllyabus = "m_sllyabus";

    //vehical details
    private static final String veh_username = "veh_user";
    private static final String veh_password = "veh_pass";
    private static final String veh_url = "veh_url";
    private static final String Module_track = "m_track";

    /**
     * Coordinates are kept as the strings received, with no numeric parsing here.
     */
    private static final String school_long = "long";
    private static final String school_lat = "lat";

    private static final String TAG = App_module.class.getSimpleName();

    /**
     * Holds the server's app_update_date string and a flag supplied by the caller, both rewritten
     * on each Create_session.
     */
    private static final String school_last_update_date = "update_date";
    private static final String school_image_update = "image_update";

    /**
     * Opens the file in MODE_PRIVATE and stores pref, editor and context in the static fields,
     * replacing those of any earlier instance; it also builds a check_notification, which rebinds
     * that class's static fields the same way.
     */
    public App_module(Context c) {
        context = c;
        pref = context.getSharedPreferences(pref_module, Context.MODE_PRIVATE);
        editor = pref.edit();
        notification = new check_notification(context);
    }

    /**
     * Only index 0 of each array is read; an empty array, or an object missing any listed key,
     * makes getString throw JSONException before commit is reached. Values come from both arrays:
     * url, aap_code, school_study_zone and the module values from joappdetails, the rest from
     * joschooldetails.
     */
    public void Create_session(JSONArray joappdetails, JSONArray joschooldetails, String update_avilable, Boolean imageupdate) throws JSONException {

        // Queued on the editor together with the puts, so the clear and all new values land in the
        // single commit at the end; keys absent from this payload, notably the five local image
        // paths, read back as empty afterwards.
        editor.clear();
        // Read back only through getURL, which rebuilds the address from its scheme and host.
        editor.putString(App_url, joappdetails.getJSONObject(0).getString("url"));
        editor.putString(App_CODE, joappdetails.getJSONObject(0).getString("aap_code"));
        editor.putString(SCHOOL_CODE,joschooldetails.getJSONObject(0).getString("school_code"));
        editor.putString(SCHOOL_NAME,joschooldetails.getJSONObject(0).getString("school_name"));
        editor.putString(SCHOOL_LOGO,joschooldetails.getJSONObject(0).getString("logo"));
        editor.putString(SCHOOL_ADDRESS,joschooldetails.getJSONObject(0).getString("address"));
        editor.putString(SCHOOL_CITY,joschooldetails.getJSONObject(0).getString("city"));
        editor.putString(SCHOOL_STATE,joschooldetails.getJSONObject(0).getString("state"));
        editor.putString(SCHOOL_CONTACT,joschooldetails.getJSONObject(0).getString("contact_no"));
        editor.putString(SCHOOL_EMAIL,joschooldetails.getJSONObject(0).getString("email"));
        editor.putString(SCHOOL_SKYPE_LINK,joschooldetails.getJSONObject(0).getString("skype_link"));
        editor.putString(SCHOOL_WHATSAAP_NO,joschooldetails.getJSONObject(0).getString("whatsaap_no"));
        editor.putString(SCHOOL_MAP,joschooldetails.getJSONObject(0).getString("map"));
        editor.putString(SCHOOL_HINDI_MESSAGE,joschooldetails.getJSONObject(0).getString("hindi_message"));
        editor.putString(SCHOOL_ABOUT,joschooldetails.getJSONObject(0).getString("about_school"));
        // SCHOOL_PIC gets image1, the same value written to SCHOOL_IMG1 below.
        editor.putString(SCHOOL_PIC,joschooldetails.getJSONObject(0).getString("image1"));
        editor.putString(SCHOOL_FB_LINK,joschooldetails.getJSONObject(0).getString("facebook_link"));
        editor.putString(SCHOOL_WEBSITE,joschooldetails.getJSONObject(0).getString("weblink"));
        editor.putString(SCHOOL_STUDYZONELINK,joappdetails.getJSONObject(0).getString("school_study_zone"));
        // Stored as given; isUpdateAvailable later treats only the exact string "1" as true.
        editor.putString(SCHOOL_App_Update,update_avilable);
        editor.putString(Module_profile,joappdetails.getJSONObject(0).getString("profile"));
        editor.putString(Module_fee,joappdetails.getJSONObject(0).getString("fee"));
        editor.putString(Module_timetable,joappdetails.getJSONObject(0).getString("timetable"));
        editor.putString(Module_attendance,joappdetails.getJSONObject(0).getString("attendance"));
        editor.putString(Module_event,joappdetails.getJSONObject(0).getString("event"));
        editor.putString(Module_myclassmates,joappdetails.getJSONObject(0).getString("classmates"));
        editor.putString(Module_myteacher,joappdetails.getJSONObject(0).getString("staff"));
        editor.putString(Module_message,joappdetails.getJSONObject(0).getString("message"));
        editor.putString(Module_myphotos,joappdetails.getJSONObject(0).getString("photos"));
        editor.putString(Module_gallery,joappdetails.getJSONObject(0).getString("gallery"));
        editor.putString(MODULE_VIDEO_GALLERY,joappdetails.getJSONObject(0).getString("video_gallery"));
        editor.putString(Module_homework,joappdetails.getJSONObject(0).getString("homework"));
        editor.putString(Module_voicecall,joappdetails.getJSONObject(0).getString("voicecall"));
        editor.putString(Module_leave,joappdetails.getJSONObject(0).getString("leave"));
        editor.putString(Module_facebook,joappdetails.getJSONObject(0).getString("facebook_link"));
        editor.putString(Module_www,joappdetails.getJSONObject(0).getString("website"));
        editor.putString(Module_feedback,joappdetails.getJSONObject(0).getString("feedback"));
        editor.putString(SCHOOL_IMG1,joschooldetails.getJSONObject(0).getString("image1"));
        editor.putString(SCHOOL_IMG2,joschooldetails.getJSONObject(0).getString("image2"));
        editor.putString(SCHOOL_IMG3,joschooldetails.getJSONObject(0).getString("image3"));
        editor.putString(SCHOOL_IMG4,joschooldetails.getJSONObject(0).getString("image4"));
        editor.putString(SCHOOL_IMG5,joschooldetails.getJSONObject(0).getString("image5"));
        editor.putString(Module_result,joappdetails.getJSONObject(0).getString("exam"));
        editor.putString(Module_study,joappdetails.getJSONObject(0).getString("study_zone"));
        editor.putString(Module_school_info,joappdetails.getJSONObject(0).getString("school_info"));
        editor.putString(Module_sllyabus,joappdetails.getJSONObject(0).getString("sllyabus"));
        editor.putString(Module_assessment,joappdetails.getJSONObject(0).getString("assessment"));
        editor.putString(Module_track,joappdetails.getJSONObject(0).getString("track"));
        editor.putString(veh_username,joschooldetails.getJSONObject(0).getString("veh_user"));
        editor.putString(veh_password,joschooldetails.getJSONObject(0).getString("veh_pass"));
        editor.putString(veh_url,joschooldetails.getJSONObject(0).getString("veh_url"));

        //save long and latt.
        editor.putString(school_lat,joschooldetails.getJSONObject(0).getString("school_latitude"));
        editor.putString(school_long,joschooldetails.getJSONObject(0).getString("school_longitude"));



        //Saving Database updated time,
        editor.putString(school_last_update_date,joschooldetails.getJSONObject(0).getString("app_update_date"));

        editor.putBoolean(school_image_update,imageupdate);


        // commit writes synchronously on the calling thread, so every key above is in the file
        // once this call returns.
        editor.commit();


    }

    /**
     * Removes every key in App_module, including local image paths; afterwards all getters return
     * their defaults and getURL works from an empty string. The App_notification file is not
     * touched.
     */
    public void Delete_session() {
        editor.clear();
        editor.commit();
    }

    public String getURL() {
        Uri appUri = Uri.parse(pref.getString(App_url, ""));
        String Url =  appUri.getHost();
        String scheme = "https".equalsIgnoreCase(appUri.getScheme()) ? "https" : "http";
        return scheme + "://"+ Url + "/app/api_v2/Requests/";
    }

    public String getlast_update_date(){
        return pref.getString(school_last_update_date,"");
    }

    /**
     * Defaults to false when no session has been created.
     */
    public Boolean getIsimageUpdateAvailable(){
        return pref.getBoolean(school_image_update,false);
    }

    /**
     * This and the plain getters below return the stored string, or an empty string when the key
     * was never written or the session was deleted.
     */
    public String getschool_web_link(){
        return pref.getString(SCHOOL_WEBSITE,"");
    }

    public String getSchoolPic() {
        return pref.getString(SCHOOL_PIC,"");
    }

    public String getSchoolAbout() {
        return pref.getString(SCHOOL_ABOUT,"");
    }

    public String getschool_address(){
        return pref.getString(SCHOOL_ADDRESS,"");
    }

    public String getschool_city(){
        return pref.getString(SCHOOL_CITY,"");
    }

    public String getschool_state(){
        return pref.getString(SCHOOL_STATE,"");
    }

    public String getschool_contact(){
        return pref.getString(SCHOOL_CONTACT,"");
    }

    public String getschool_email(){
        return pref.getString(SCHOOL_EMAIL,"");
    }

    public String getschool_skype(){
        return pref.getString(SCHOOL_SKYPE_LINK,"");
    }

    public String getschool_whatsapp(){
        return pref.getString(SCHOOL_WHATSAAP_NO,"");
    }
    public String getschool_map(){
        return pref.getString(SCHOOL_MAP,"");
    }

    public String getschool_code(){
        return pref.getString(SCHOOL_CODE,"");
    }

    public String getApp_code(){
        return pref.getString(App_CODE,"");
    }

    public String getschool_name(){
        return pref.getString(SCHOOL_NAME,"");
    }

    public String getschool_logo(){
        return pref.getString(SCHOOL_LOGO,"");
    }

    public String getschool_fb_link(){
        return pref.getString(SCHOOL_FB_LINK,"");
    }

    /**
     * Replaces one key and commits immediately, leaving every other stored value intact, unlike
     * Create_session, which rewrites the whole file.
     */
    public void setUpdateAvailable(String update_avilable){
        editor.remove(SCHOOL_App_Update);
        editor.putString(SCHOOL_App_Update,update_avilable);
        editor.commit();
    }

    /**
     * The argument must not be null, because putBoolean takes a primitive and unboxing null throws
     * NullPointerException.
     */
    public void setImageUpdateAvailable(Boolean update_avilable){
        editor.remove(school_image_update);
        editor.putBoolean(school_image_update,update_avilable);
        editor.commit();
    }

    /**
     * Changes only the app code; url and module values stay as Create_session left them.
     */
    public void setAppcode(String code){
        editor.remove(App_CODE);
        editor.putString(App_CODE,code);
        editor.commit();
    }

    /**
     * Compares the stored text with equals: "1" gives true, while "true", "01", " 1" or an absent
     * key give false.
     */
    public boolean isUpdateAvailable(){
        return pref.getString(SCHOOL_App_Update,"").equals("1");
    }

    public String getschool_pic1(){
        return pref.getString(SCHOOL_IMG1,"");
    }

    public String getschool_pic2(){
        return pref.getString(SCHOOL_IMG2,"");
    }

    public String getschool_pic3(){
        return pref.getString(SCHOOL_IMG3,"");
    }

    public String getschool_pic4(){
        return pref.getString(SCHOOL_IMG4,"");
    }

    public String getschool_pic5(){
        return pref.getString(SCHOOL_IMG5,"");
    }

    /**
     * Module getters return the raw value from the last Create_session, or an empty string when
     * none has run.
     */
    public String getModule_profile() {
        return pref.getString(Module_profile,"");
    }

    public String getModule_fee() {
        return pref.getString(Module_fee,"");
    }

    public String getModule_timetable() {
        return pref.getString(Module_timetable,"");
    }

    public String getModule_attendance() {
        return pref.getString(Module_attendance,"");
    }

    public String getModule_event() {
        return pref.getString(Module_event,"");
    }

    public String getModule_myclassmates() {
        return pref.getString(Module_myclassmates,"");
    }

    public String getModule_myteacher() {
        return pref.getString(Module_myteacher,"");
    }

    public String getModule_message() {
        return pref.getString(Module_message,"");
    }

    public String getModule_myphotos() {
        return pref.getString(Module_myphotos,"");
    }

    public String getModule_gallery() {
        return pref.getString(Module_gallery,"");
    }

    public String getModuleVideoGallery() {
        return pref.getString(MODULE_VIDEO_GALLERY,"");
    }

    public String getModule_homework() {
        return pref.getString(Module_homework,"");
    }

    public String getModule_voicecall() {
        return pref.getString(Module_voicecall,"");
    }

    public String getModule_leave() {
        return pref.getString(Module_leave,"");
    }

    public String getModule_facebook() {
        return pref.getString(Module_facebook,"");
    }

    public String getModule_feedback() {
        return pref.getString(Module_feedback,"");
    }

    public String getModule_www() {
        return pref.getString(Module_www,"");
    }

    public String getResult() {
        return pref.getString(Module_result,"");
    }

    public String getStudyZone() {
        return pref.getString(Module_study,"");
    }

    /**
     * Unlike getStudyZone, which reads the study_zone module value, this returns school_study_zone
     * from the app details.
     */
    public String getStudyZone_link() {
        return pref.getString(SCHOOL_STUDYZONELINK,"");
    }

    public String getModule_school_info() {
        return pref.getString(Module_school_info,"");
    }

    public String getModule_sllyabus() {
        return pref.getString(Module_sllyabus,"");
    }

    public String getModule_assessment() {
        return pref.getString(Module_assessment,"");
    }

    /**
     * Local paths stay empty until setLocal_image_path fills that slot, and every Create_session
     * or Delete_session empties them again.
     */
    public String getschool_local_pic1(){
        return pref.getString(SCHOOL_LOCAL_IMG1,"");
    }

    public String getschool_local_pic2(){
        return pref.getString(SCHOOL_LOCAL_IMG2,"");
    }

    public String getschool_local_pic3(){
        return pref.getString(SCHOOL_LOCAL_IMG3,"");
    }

    public String getschool_local_pic4(){
        return pref.getString(SCHOOL_LOCAL_IMG4,"");
    }
    public String getschool_local_pic5(){
        return pref.getString(SCHOOL_LOCAL_IMG5,"");
    }
    /**
     * Chooses the slot by j: 1 to 4 map to their own keys, and every other value, such as 0, 5 or
     * -1, falls into the else branch and writes slot 5. Each branch commits on its own, so one
     * call changes exactly one key.
     */
    public void setLocal_image_path(int j , String path){
        if(j==1){
            editor.remove(SCHOOL_LOCAL_IMG1);
            editor.putString(SCHOOL_LOCAL_IMG1,path);
            editor.commit();
        }else if(j == 2){
            editor.remove(SCHOOL_LOCAL_IMG2);
            editor.putString(SCHOOL_LOCAL_IMG2,path);
            editor.commit();
        }else if (j == 3){
            editor.remove(SCHOOL_LOCAL_IMG3);
            editor.putString(SCHOOL_LOCAL_IMG3,path);
            editor.commit();
        }else if(j == 4){
            editor.remove(SCHOOL_LOCAL_IMG4);
            editor.putString(SCHOOL_LOCAL_IMG4,path);
            editor.commit();
        }else{
            editor.remove(SCHOOL_LOCAL_IMG5);
            editor.putString(SCHOOL_LOCAL_IMG5,path);
            editor.commit();
        }
    }

    //vehical user name and password and uri

    public String get_vehical_username(){
        // Vehicle username, password and url are copied from joschooldetails by Create_session and
        // returned as stored, empty when absent.
        return pref.getString(veh_username,"");
    }

    public String get_vehical_password(){
        return pref.getString(veh_password,"");
    }

    public String get_vehical_url(){
        return pref.getString(veh_url,"");
    }

    public String getModule_track() {
        return pref.getString(Module_track,"");
    }

    /**
     * Latitude and longitude come back as the server's strings, so callers must parse them; an
     * empty result means no session is stored.
     */
    public String getModule_latitude() {
        return pref.getString(school_lat,"");
    }

    public String getModule_longtitude() {
        return pref.getString(school_long,"");
    }
}
