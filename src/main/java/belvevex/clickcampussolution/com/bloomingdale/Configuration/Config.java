/*
 * Holds fixed endpoint script names, notification identifiers, an image file name and on-device
 * storage paths as static constants. The endpoint values are bare PHP script names, except
 * Base_User_Url, which is absolute; nothing here joins them to a host. The two path constants are
 * evaluated once, when the class is first initialized.
 */
package belvevex.clickcampussolution.com.bloomingdale.Configuration;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Config {
    private static final String TAG = Config.class.getSimpleName();

    public static final String URL_CHECK_VERSION = "version.php";
    public static final String URL_USER = "check_user.php";
    public static final String URL_ERROR = "error.php";
    public static final String URL_Verify = "verify_user.php";
    public static final String URL_OTHER_DETAIL = "getOtherDetail.php";
    public static final String URL_NEWS = "getNews.php";
    public static final String URL_TIMETBLE = "getTimetable.php";
    public static final String URL_FEE = "getfee.php";
    public static final String URL_UPDATE_USER = "UpdateUser.php";
    public static final String URL_Attendance = "getAttendance.php";
    public static final String URL_TEACHERS = "getTeachers.php";
    public static final String URL_CLASMATES = "getClassmates.php";
    public static final String URL_RESULT = "getResult.php";
    public static final String URL_Message = "getMessage.php";
    public static final String URL_event = "getCalendar_event.php";
    public static final String URL_My_PHOTO = "getMy_photo.php";
    public static final String URL_GALLERY_CATEGORY_ID = "getGallery_category.php";
    public static final String URL_GALLERY_CATEGORY_PHOTO = "getGallery_photo.php";
    public static final String URL_HOMEWORK = "getHomework.php";
    public static final String URL_Logout = "logout.php";
    public static final String URL_VOICECALL = "getVoice_call.php";
    public static final String URL_OTP = "checkOTP.php";
    public static final String Base_User_Url = "http://api.example/Requests/";
    public static final String URL_GETLEAVE = "getLeave.php";
    public static final String URL_FEEDBACK = "feedback.php";
    public static final String URL_GETFEEDBACK = "getFeedback.php";
    public static final String URL_Sllyabus = "getSllyabus.php";
    public static final String URL_LEAVE = "leave_request.php";
    public static final String URL_SCHOOL_INFO = "getSchool_info.php";

    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static final String REGISTRATION_COMPLETE = "registrationComplete";


    public static final String school_pic = "school.jpg";


    /**
     * Environment.getDataDirectory() is the device's data root, so the result points at an Images
     * folder under the package's private data directory; no folder is created here.
     */
    public static final String Directory_path = Environment.getDataDirectory() + "/data/belvevex.clickcampussolution.com.bloomingdale/Images";
    /**
     * Being static final, the timestamp is taken once at class initialization, and every read in
     * the same process returns the same name. The pattern gives 14 digits: two-digit day and
     * month, four-digit year, then 24-hour hour, minute and second, followed by .png, using the
     * default locale and time zone.
     */
    public static final String Path = Directory_path + "/" + new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date().getTime()) + ".png";

}
