/*
 * Provides the app's shared helpers for date strings, logout cleanup, device identity, permission
 * and running-service checks, calendar-event alarms, and cache folders under
 * getExternalCacheDir()/Click. The date helpers exchange yyyy-MM-dd HH:mm:ss or yyyy-MM-dd
 * strings, so getdate output can go straight into Check_dates. Alarm scheduling takes two steps:
 * the public scheduleTask picks today's event from TBL_CalendarEvent and hands it to the private
 * overload. Both overloads share the static alarmManager, pendingIntent and alarmIntent fields, so
 * the public one must run first. The folder methods are instance methods but write the static File
 * fields, which createDir and checkDir reassign on every call.
 */
package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Attendnace;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_CalendarEvent;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Classmates;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Fees;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Gallery_category;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Gallery_photos;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Homework;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Leave;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Message;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Myphotos;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_News;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_OtherDetail;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Result;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Sllyabus;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Student;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Teacher;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Timetable;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Voice_call;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_feedback;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_event;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Utility {
    /**
     * Alarm state shared by both scheduleTask overloads; the public overload assigns all three
     * before the private one cancels and replaces the pending alarm.
     */
    static AlarmManager alarmManager;
    static PendingIntent pendingIntent;
    private static final String TAG = "Utility";
    static Intent alarmIntent;
    private static String Error_no = "1";
    /**
     * Static handles to the Click cache subfolders; they hold paths only after createDir or
     * checkDir has run on some instance, and DeleteDir leaves them pointing at removed folders.
     */
    public static File f_classmates;
    public static File f_teachers;
    public static File f_sllaybus;
    public static File f_gallery;
    public static File f_homework;
    public static File f_message;
    public static File f_voicecall;
    public static File f_other;
    public static File f_myphotos;
    public static File f_slider;
    public static File f_news;
    public static File f_gallery_category;


    /**
     * Shows an information dialog whose only way out is the Ok button, because
     * setCancelable(false) stops back presses and outside touches from closing it.
     */
    public static void showDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Information");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    // Check the date then update

    public static boolean Check_dates(String d1, String d2)
            throws ParseException {

        // Returns true only when d1 is strictly earlier than d2; equal or later stamps give false.
        // Both strings must match yyyy-MM-dd HH:mm:ss, and since parsing happens before the try
        // block, a malformed or null value throws out of the method instead of being logged. Two
        // stamps on the same day where d2 is one second later give true; swapping them gives
        // false.
        boolean check_update = false;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date1 = sdf.parse(d1);
        Date date2 = sdf.parse(d2);

        try {
            if (date1.before(date2)) {
                check_update = true;
                System.out.print("update available");
            } else if (date1.equals(date2)) {
                check_update = false;
                System.out.print("update not available");
            } else {
                check_update = false;
                System.out.print("update not available");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return check_update;
    }

    // Converts yyyy-MM-dd to dd-MMM-yyyy

    public static String parseDate(String inputDate) throws ParseException {
        // An input with month 03 and day 05 comes out as 05-Mar followed by the four-digit year,
        // with the month abbreviation taken from the default locale. Surrounding whitespace is
        // trimmed first. Any failure, a null input included, is caught and gives an empty string,
        // so the declared ParseException never reaches the caller. The parser is lenient by
        // default, so month 13 rolls into January of the next year instead of failing.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date date = null;
        String str = null;

        try {
            // parse reads only as much of the string as the pattern needs, so a date followed by a
            // time still converts and the time is ignored.
            date = inputFormat.parse(inputDate.trim());
            long output = date.getTime();
            // format is handed epoch milliseconds; DateFormat.format(Object) accepts a Number and
            // treats it as a millisecond instant.
            str = outputFormat.format(output);

            System.out.println(outputFormat.format(output));

        } catch (Exception e) {
            System.out.println(e);
            str = "";

        }

        return str;

    }

    // Returns the time part of a date time string

    public static String parseTime(String inputTime) throws ParseException {

        // Returns everything from index 11 onward, which for a yyyy-MM-dd HH:mm:ss value is the
        // HH:mm:ss part, because the date and its separating space fill indexes 0 to 10. A null or
        // a string shorter than 11 characters makes substring throw, which is caught and gives an
        // empty string; exactly 11 characters also gives an empty string. No format check is made,
        // so any text past index 10 comes back unchanged.
        String str = null;

        try {

            str = inputTime.substring(11, inputTime.length());

        } catch (Exception e) {
            System.out.println(e);
            str = "";

        }

        return str;

    }

    /**
     * Same conversion as parseDate but with a two-digit year: month 03 and day 05 become 05-Mar-
     * followed by the last two digits of the year. Trailing text after the date is ignored, and
     * any failure, null included, returns an empty string.
     */
    public static String parse_date2(String inputDate) throws ParseException {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yy");
        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(inputDate.trim());
            long output = date.getTime();
            str = outputFormat.format(output);

            System.out.println(outputFormat.format(output));

        } catch (Exception e) {
            System.out.println(e);
            str = "";

        }

        return str;

    }

    /**
     * Reads day-first input (dd-MM-yyyy) instead of the year-first form the other converters
     * expect; day 05 and month 03 followed by a year become 05-Mar and the same four-digit year.
     * Failures return an empty string.
     */
    public static String parseDateforMonth(String inputDate) throws ParseException {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(inputDate.trim());
            long output = date.getTime();
            str = outputFormat.format(output);

            System.out.println(outputFormat.format(output));

        } catch (Exception e) {
            System.out.println(e);
            str = "";

        }

        return str;

    }

// Method to logout from the app

    public static void Logout(Context context) {
        // Clears local data in a fixed order: the delete method of each TBL_ helper first, then a
        // garbage-collection hint, then the AppSession and App_module sessions, and last the
        // notification store once more. Each helper is built fresh from the passed Context, so any
        // screen holding a Context can call this. Cached files under Click are not touched here;
        // DeleteDir handles those separately.
        new TBL_Attendnace(context).Delete_AllAttendance();
        new TBL_CalendarEvent(context).Delete_Events();
        new TBL_Classmates(context).Delete_Classmates();
        new TBL_Error(context).Delete_ALL();
        new TBL_feedback(context).Delete_Feedback();
        new TBL_Fees(context).Delete_Fee();
        new TBL_Gallery_category(context).DeleteGallery_category();
        new TBL_Gallery_photos(context).DeleteGallery_photo();
        new TBL_Homework(context).Delete_All_homework();
        new TBL_Leave(context).Delete_Leave();
        new TBL_Message(context).Delete_Message();
        new TBL_Myphotos(context).DeleteMy_photo();
        new TBL_News(context).Delete_All();
        new TBL_OtherDetail(context).DeleteALL();
        new TBL_Result(context).DeleteResult();
        new TBL_Sllyabus(context).DeleteSllyabus();
        new TBL_Student(context).Delete_User_ALL();
        new TBL_Teacher(context).Delete_Allteacher();
        new TBL_Timetable(context).Delete_timetable();
        new TBL_Voice_call(context).Deletevoicecall();
        new check_notification(context).Delete_notification();
        // System.gc only requests a collection; nothing after it depends on one having happened.
        System.gc();
        new AppSession(context).Delete_session();
        new App_module(context).Delete_session();
        new check_notification(context).Delete_notification();
    }


    // get server date format

    public static String getdate() {
        // Formats the current moment in the device's default time zone as yyyy-MM-dd HH:mm:ss, the
        // same pattern Check_dates parses, so the result can be compared with a stored stamp
        // directly.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date().getTime());
        return currentDateandTime;
    }

    /**
     * Date-only counterpart of getdate; its yyyy-MM-dd output is the form parseDate and
     * parse_date2 accept.
     */
    public static String getdatenotime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateandTime = sdf.format(new Date().getTime());
        return currentDateandTime;
    }


    // get the device ID, falling back to the Android ID

    public static String getDeviceID(Context context) {
        // Prefers the telephony device ID and falls back to Settings.Secure.ANDROID_ID when that
        // is null or empty. TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission and
        // throws SecurityException without it, so check with CheckPermission first; the fallback
        // covers only a missing value, not a refused permission.
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String androidId;
        String deviceId = tm.getDeviceId();
        if (deviceId == null || TextUtils.isEmpty(deviceId)) {

            androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            deviceId = androidId;
        }
        return deviceId;
    }

    /**
     * Returns true only for PERMISSION_GRANTED, so a denied permission and a permission name the
     * system does not grant both give false.
     */
    public static boolean CheckPermission(Context context, String Permission) {
        return (ContextCompat.checkSelfPermission(context,
                Permission) == PackageManager.PERMISSION_GRANTED);
    }


    // Schedules an alarm for the first calendar event whose notify day is today

    public static void scheduleTask(Context context) throws ParseException {

        // Looks up events for the current and the next month of the current year, takes the first
        // whose notify day is today, and sets an alarm about ten seconds from now carrying that
        // event. Any alarm set earlier is cancelled before the lookup, so with no events, or none
        // due today, the method ends with no alarm pending. A notify day that cannot be parsed
        // throws ParseException out of here.
        alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarmIntent = new Intent(context, TimeReciever.class);
        // Request code 0 with FLAG_UPDATE_CURRENT matches the PendingIntent the private overload
        // builds for the same receiver, so the cancel below removes an alarm that overload set
        // earlier.
        pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmIntent.setData((Uri.parse(String.valueOf(System
                .currentTimeMillis()))));

        alarmManager.cancel(pendingIntent);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        final Calendar c = Calendar.getInstance();

        TBL_CalendarEvent _calendarEvent = new TBL_CalendarEvent(context);

        // Calendar.MONTH is zero-based, so +1 gives this month's number and +2 the next; in
        // December the second value is 13, which date_set_name turns into an empty string while
        // the year passed stays the current one.
        String month1 = date_set_name(((c.get(Calendar.MONTH)) + 1));
        String month2 = date_set_name(((c.get(Calendar.MONTH)) + 2));

        // schedule_event receives month names rather than numbers, plus the year as a decimal
        // string.
        List<bean_event> currentEvent = _calendarEvent.schedule_event(month1, month2, Integer.toString(c.get(Calendar.YEAR)));

        if (currentEvent == null || currentEvent.size() == 0) {
            alarmManager.cancel(pendingIntent);
        } else {

            Calendar calendar = Calendar.getInstance();
            // Stops at the first event whose notify day matches today; later matches in the list
            // are ignored.
            for (int i = 0; i < currentEvent.size(); i++) {

                // Today is recomputed on every pass, and the notify day is parsed and reformatted
                // through the same yyyy-MM-dd pattern, so a notify day carrying a trailing time
                // still compares by date alone.
                String currentDate = sdf.format(new Date().getTime());
                String notifyDate = sdf.format(sdf.parse(currentEvent.get(i).getNotify_day()));

                if (notifyDate.equals(currentDate)) {


                    // Passes the current moment with 10 added to the seconds; at 55 seconds this
                    // gives 65, which the lenient Calendar.set in the private overload rolls over
                    // into the next minute. The month is sent 1-based and converted back there.
                    scheduleTask(context, calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), (calendar.get(Calendar.HOUR_OF_DAY)), (calendar.get(Calendar.MINUTE)), (calendar.get(Calendar.SECOND) + 10),
                            currentEvent.get(i).getIdd(), currentEvent.get(i).getEvent(), currentEvent.get(i).getDesc());
                    // The event's count is updated only after its alarm has been set, and only for
                    // this one event, before the loop is left.
                    _calendarEvent.Update_count(currentEvent.get(i).getIdd());
                    break;

                }


            }
        }

    }


    /**
     * Replaces any pending alarm with one for the given moment that broadcasts to TimeReciever
     * with id, event and desc as extras. month is 1-based and turned back into Calendar's
     * zero-based month. Because the request code is always 0 and FLAG_UPDATE_CURRENT is used, the
     * new extras overwrite those on the existing PendingIntent, so at most one such alarm is
     * pending at a time. Toast.makeText needs a thread with a Looper, so call this from the main
     * thread.
     */
    private static void scheduleTask(Context context, int year, int month,
                                     int dayofmonth, int hour, int min, int seconds, String id, String event, String desc) {
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);

        }
        alarmIntent = new Intent(context, TimeReciever.class);
        alarmIntent.putExtra("id", id);
        alarmIntent.putExtra("event", event);
        alarmIntent.putExtra("desc", desc);
        pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmIntent.setData((Uri.parse(String.valueOf(System
                .currentTimeMillis()))));


        Calendar calendar = Calendar.getInstance();

        // Calendar.set leaves the current milliseconds in place, so the trigger can land up to a
        // second after the given seconds.
        calendar.set(year, month - 1, dayofmonth, hour, min, seconds);
        // RTC_WAKEUP means the trigger time is wall-clock time and the alarm wakes the device if
        // it is asleep.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), 0, pendingIntent);

        Log.d("Alarm", "Alarms set for " + calendar.getTime());

        Toast.makeText(context, "Task Set", Toast.LENGTH_SHORT).show();

    }

    /**
     * Maps a 1-based month number to its English name, for example 3 to March; 0, 13 or any other
     * value outside 1 to 12 returns an empty string.
     */
    public static String date_set_name(int val) {

        if (val == 1) {
            return "January";
        } else if (val == 2) {
            return "February";


        } else if (val == 3) {
            return "March";


        } else if (val == 4) {
            return "April";


        } else if (val == 5) {
            return "May";


        } else if (val == 6) {
            return "June";


        } else if (val == 7) {
            return "July";


        } else if (val == 8) {
            return "August";


        } else if (val == 9) {
            return "September";


        } else if (val == 10) {
            return "October";


        } else if (val == 11) {
            return "November";


        } else if (val == 12) {
            return "December";

        }

        return "";

    }


    /**
     * Inverse of date_set_name: a full month name in any letter case becomes a two-digit string,
     * for example march gives 03. Unknown names, abbreviations such as Mar included, return an
     * empty string, and a null name throws NullPointerException.
     */
    public static String date_set(String name) {

        if (name.equalsIgnoreCase("January")) {
            return "01";
        } else if (name.equalsIgnoreCase("February")) {
            return "02";


        } else if (name.equalsIgnoreCase("March")) {
            return "03";


        } else if (name.equalsIgnoreCase("April")) {
            return "04";


        } else if (name.equalsIgnoreCase("May")) {
            return "05";


        } else if (name.equalsIgnoreCase("June")) {
            return "06";


        } else if (name.equalsIgnoreCase("July")) {
            return "07";


        } else if (name.equalsIgnoreCase("August")) {
            return "08";


        } else if (name.equalsIgnoreCase("September")) {
            return "09";


        } else if (name.equalsIgnoreCase("October")) {
            return "10";


        } else if (name.equalsIgnoreCase("November")) {
            return "11";


        } else if (name.equalsIgnoreCase("December")) {
            return "12";

        }

        return "";

    }

    /**
     * Compares serviceName with the fully qualified class name of each running service, ignoring
     * case, and returns on the first match. Pass the class name including its package, as
     * getName() on the service class gives; a simple class name never matches. From Android 8.0
     * getRunningServices reports only the calling app's own services.
     */
    public static boolean isServiceRunning(Context context,String serviceName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            String runningServiceName = runningServiceInfo.service.getClassName();
            Log.d("Running services -",runningServiceName);
            if (serviceName.equalsIgnoreCase(runningServiceName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds the Click subfolder paths under the app's external cache directory, stores them in
     * the static File fields and creates any that are missing. mkdirs also creates the Click
     * parent, so it needs no separate step. Folders that already exist are left untouched, so
     * calling this again changes nothing for them. mkdirs results are not checked; a failed
     * creation shows up only later through checkDir or exists().
     */
    public void createDir(Context context) {

        if ((Environment.getExternalStorageState()) == Environment.MEDIA_MOUNTED
                && (Environment.getExternalStorageState()) != Environment.MEDIA_MOUNTED_READ_ONLY) {
            f_classmates = new File(context.getExternalCacheDir()
                    + "/Click/classmates");
            f_teachers = new File(context.getExternalCacheDir() + "/Click/teacher");
            f_sllaybus = new File(context.getExternalCacheDir() + "/Click/syllabus");
            f_gallery = new File(context.getExternalCacheDir()
                    + "/Click/gallery");
            f_gallery_category = new File(context.getExternalCacheDir()
                    + "/Click/gallery_category");
            f_homework = new File(context.getExternalCacheDir() + "/Click/homework");
            f_message = new File(context.getExternalCacheDir() + "/Click/message");
            f_voicecall = new File(context.getExternalCacheDir() + "/Click/voicecall");
            f_other = new File(context.getExternalCacheDir() + "/Click/other");
            f_myphotos = new File(context.getExternalCacheDir() + "/Click/myPhotos");
            f_slider = new File(context.getExternalCacheDir() + "/Click/slider");
            f_news = new File(context.getExternalCacheDir() + "/Click/news");

            if (!f_classmates.exists()) {
                f_classmates.mkdirs();
            }

            if (!f_teachers.exists()) {
                f_teachers.mkdirs();
            }

            if (!f_sllaybus.exists()) {
                f_sllaybus.mkdirs();
            }

            if (!f_gallery.exists()) {
                f_gallery.mkdirs();
            }

            if (!f_homework.exists()) {
                f_homework.mkdirs();
            }

            if (!f_message.exists()) {
                f_message.mkdirs();
            }

            if (!f_voicecall.exists()) {
                f_voicecall.mkdirs();
            }

            if (!f_other.exists()) {
                f_other.mkdirs();
            }

            if (!f_myphotos.exists()) {
                f_myphotos.mkdirs();
            }

            if (!f_slider.exists()) {
                f_slider.mkdirs();
            }

            if (!f_news.exists()) {
                f_news.mkdirs();
            }

        } else {

            f_classmates = new File(context.getExternalCacheDir()
                    + "/Click/classmates");
            f_teachers = new File(context.getExternalCacheDir() + "/Click/teacher");
            f_sllaybus = new File(context.getExternalCacheDir() + "/Click/syllabus");
            f_gallery = new File(context.getExternalCacheDir()
                    + "/Click/gallery");
            f_gallery_category = new File(context.getExternalCacheDir()
                    + "/Click/gallery_category");
            f_homework = new File(context.getExternalCacheDir() + "/Click/homework");
            f_message = new File(context.getExternalCacheDir() + "/Click/message");
            f_voicecall = new File(context.getExternalCacheDir() + "/Click/voicecall");
            f_other = new File(context.getExternalCacheDir() + "/Click/other");
            f_myphotos = new File(context.getExternalCacheDir() + "/Click/myPhotos");
            f_slider = new File(context.getExternalCacheDir() + "/Click/slider");
            f_news = new File(context.getExternalCacheDir() + "/Click/news");

            if (!f_classmates.exists()) {
                f_classmates.mkdirs();
            }

            if (!f_teachers.exists()) {
                f_teachers.mkdirs();
            }

            if (!f_sllaybus.exists()) {
                f_sllaybus.mkdirs();
            }

            if (!f_gallery.exists()) {
                f_gallery.mkdirs();
            }

            if (!f_gallery_category.exists()) {
                f_gallery_category.mkdirs();
            }
            if (!f_homework.exists()) {
                f_homework.mkdirs();
            }

            if (!f_message.exists()) {
                f_message.mkdirs();
            }

            if (!f_voicecall.exists()) {
                f_voicecall.mkdirs();
            }

            if (!f_other.exists()) {
                f_other.mkdirs();
            }

            if (!f_myphotos.exists()) {
                f_myphotos.mkdirs();
            }

            if (!f_slider.exists()) {
                f_slider.mkdirs();
            }

            if (!f_news.exists()) {
                f_news.mkdirs();
            }
        }

    }

    /**
     * Empties and removes each Click subfolder, then Click itself. The order matters: File.delete
     * fails on a non-empty directory, so Click can go only once its twelve subfolders are gone,
     * and any other entry left inside Click keeps it in place. The Click_Teacher/leave folder made
     * by CreateLeaveDirectory lies outside Click and is not removed here.
     */
    public void DeleteDir(Context context) {
        if ((Environment.getExternalStorageState()) == Environment.MEDIA_MOUNTED
                && (Environment.getExternalStorageState()) != Environment.MEDIA_MOUNTED_READ_ONLY) {
            File f1 = new File(context.getExternalCacheDir()
                    + "/Click/classmates");
            File f2 = new File(context.getExternalCacheDir() + "/Click/teacher");
            File f3 = new File(context.getExternalCacheDir() + "/Click/syllabus");
            File f4 = new File(context.getExternalCacheDir() + "/Click/gallery");
            File f5 = new File(context.getExternalCacheDir() + "/Click/gallery_category");
            File f6 = new File(context.getExternalCacheDir() + "/Click/homework");
            File f7 = new File(context.getExternalCacheDir() + "/Click/message");
            File f8 = new File(context.getExternalCacheDir() + "/Click/voicecall");
            File f9 = new File(context.getExternalCacheDir() + "/Click/other");
            File f10 = new File(context.getExternalCacheDir() + "/Click/myPhotos");
            File f11 = new File(context.getExternalCacheDir() + "/Click/slider");
            File f12 = new File(context.getExternalCacheDir() + "/Click/news");
            File f13 = new File(context.getExternalCacheDir() + "/Click");
            DeleteAllFiles(f1);
            DeleteAllFiles(f2);
            DeleteAllFiles(f3);
            DeleteAllFiles(f4);
            DeleteAllFiles(f5);
            DeleteAllFiles(f6);
            DeleteAllFiles(f7);
            DeleteAllFiles(f8);
            DeleteAllFiles(f9);
            DeleteAllFiles(f10);
            DeleteAllFiles(f11);
            DeleteAllFiles(f12);
            // Runs last so that the subfolders it contains have already been deleted.
            DeleteAllFiles(f13);

        } else {
            File f1 = new File(context.getExternalCacheDir()
                    + "/Click/classmates");
            File f2 = new File(context.getExternalCacheDir() + "/Click/teacher");
            File f3 = new File(context.getExternalCacheDir() + "/Click/syllabus");
            File f4 = new File(context.getExternalCacheDir() + "/Click/gallery");
            File f5 = new File(context.getExternalCacheDir()
                    + "/Click/gallery_category");
            File f6 = new File(context.getExternalCacheDir() + "/Click/homework");
            File f7 = new File(context.getExternalCacheDir() + "/Click/message");
            File f8 = new File(context.getExternalCacheDir() + "/Click/voicecall");
            File f9 = new File(context.getExternalCacheDir() + "/Click/other");
            File f10 = new File(context.getExternalCacheDir() + "/Click/myPhotos");
            File f11 = new File(context.getExternalCacheDir() + "/Click/slider");
            File f12 = new File(context.getExternalCacheDir() + "/Click/news");
            File f13 = new File(context.getExternalCacheDir() + "/Click");

            DeleteAllFiles(f1);
            DeleteAllFiles(f2);
            DeleteAllFiles(f3);
            DeleteAllFiles(f4);
            DeleteAllFiles(f5);
            DeleteAllFiles(f6);
            DeleteAllFiles(f7);
            DeleteAllFiles(f8);
            DeleteAllFiles(f9);
            DeleteAllFiles(f10);
            DeleteAllFiles(f11);
            DeleteAllFiles(f12);
            DeleteAllFiles(f13);
        }

    }

    /**
     * Deletes the direct entries of a directory and then the directory itself, one level deep
     * only: an entry that is a non-empty folder fails to delete, and that in turn keeps the
     * parent. A missing path or a plain file is ignored. Each outcome is only logged, nothing is
     * returned or thrown, so callers cannot tell whether removal worked.
     */
    public void DeleteAllFiles(File directory) {

        if (directory.exists()) {
            if (directory.isDirectory()) {
                String[] children = directory.list();
                for (String child : children) {
                    boolean res = new File(directory.getPath() + "/" + child)
                            .delete();
                    if (res) {
                        Log.d("File deleted - ", directory.getPath() + "/" + child);
                    } else {
                        Log.d("File not deleted - ", directory.getPath() + "/" + child);
                    }
                }

                // Succeeds only if every child above was removed.
                boolean res1 = directory.delete();
                if (res1) {
                    Log.d("Directory deleted- ", directory.getPath());
                } else {
                    Log.d("Directory not deleted- ", directory.getPath());
                }
            }
        }

    }

    /**
     * Returns true only when every subfolder tested in the chosen branch exists; it creates
     * nothing, so a false result calls for createDir. As a side effect it reassigns the static
     * File fields, so afterwards they hold the current cache paths even when the folders are
     * missing.
     */
    public boolean checkDir(Context context) {
        boolean value = true;
        if ((Environment.getExternalStorageState()) == Environment.MEDIA_MOUNTED
                && (Environment.getExternalStorageState()) != Environment.MEDIA_MOUNTED_READ_ONLY) {
            f_classmates = new File(context.getExternalCacheDir()
                    + "/Click/classmates");
            f_teachers = new File(context.getExternalCacheDir() + "/Click/teacher");
            f_sllaybus = new File(context.getExternalCacheDir() + "/Click/syllabus");
            f_gallery = new File(context.getExternalCacheDir()
                    + "/Click/gallery");
            f_gallery_category = new File(context.getExternalCacheDir()
                    + "/Click/gallery_category");
            f_homework = new File(context.getExternalCacheDir() + "/Click/homework");
            f_message = new File(context.getExternalCacheDir() + "/Click/message");
            f_voicecall = new File(context.getExternalCacheDir() + "/Click/voicecall");
            f_other = new File(context.getExternalCacheDir() + "/Click/other");
            f_myphotos = new File(context.getExternalCacheDir() + "/Click/myPhotos");
            f_slider = new File(context.getExternalCacheDir() + "/Click/slider");
            f_news = new File(context.getExternalCacheDir() + "/Click/news");

            // All or nothing: a single missing folder makes the result false.
            if (f_classmates.exists() && f_teachers.exists() && f_sllaybus.exists() && f_gallery.exists() && f_homework.exists() && f_message.exists() && f_voicecall.exists() && f_other.exists() && f_myphotos.exists() && f_slider.exists() && f_news.exists()) {
                value = true;
            } else {
                value = false;
            }

        } else {

            f_classmates = new File(context.getExternalCacheDir()
                    + "/Click/classmates");
            f_teachers = new File(context.getExternalCacheDir() + "/Click/teacher");
            f_sllaybus = new File(context.getExternalCacheDir() + "/Click/syllabus");
            f_gallery = new File(context.getExternalCacheDir()
                    + "/Click/gallery");

            f_gallery_category = new File(context.getExternalCacheDir()
                    + "/Click/gallery_category");

            f_homework = new File(context.getExternalCacheDir() + "/Click/homework");
            f_message = new File(context.getExternalCacheDir() + "/Click/message");
            f_voicecall = new File(context.getExternalCacheDir() + "/Click/voicecall");
            f_other = new File(context.getExternalCacheDir() + "/Click/other");
            f_myphotos = new File(context.getExternalCacheDir() + "/Click/myPhotos");
            f_slider = new File(context.getExternalCacheDir() + "/Click/slider");
            f_news = new File(context.getExternalCacheDir() + "/Click/news");

            if (f_classmates.exists() && f_teachers.exists() && f_sllaybus.exists() && f_gallery.exists() && f_gallery_category.exists() && f_homework.exists() && f_message.exists() && f_voicecall.exists() && f_other.exists() && f_myphotos.exists() && f_slider.exists() && f_news.exists()) {
                value = true;
            } else {
                value = false;
            }
        }
        return value;
    }


    // methods to create the cache directories

    public String CreateVoicecallDirectory(Context context) {

        // Creates Click/voicecall under the external cache directory if it is missing and returns
        // its path string. The path is returned whether or not mkdirs succeeded, so code writing
        // into it must still handle a missing folder. The static f_voicecall field is not updated
        // here.
        String path = "";

        if ((Environment.getExternalStorageState()) == Environment.MEDIA_MOUNTED
                && (Environment.getExternalStorageState()) != Environment.MEDIA_MOUNTED_READ_ONLY) {
            path = context.getExternalCacheDir() + "/Click/voicecall";
            File f1 = new File(path);
            if (!f1.exists()) {
                f1.mkdirs();
            }

        } else {

            path = context.getExternalCacheDir() + "/Click/voicecall";
            File f1 = new File(path);

            if (!f1.exists()) {
                f1.mkdirs();
            }
        }

        return path;

    }

    /**
     * Same steps as CreateVoicecallDirectory for Click/homework; DeleteDir removes this folder,
     * and the path comes back even if creation failed.
     */
    public String CreateHomeworkDirectory(Context context) {

        String path = "";

        if ((Environment.getExternalStorageState()) == Environment.MEDIA_MOUNTED
                && (Environment.getExternalStorageState()) != Environment.MEDIA_MOUNTED_READ_ONLY) {
            path = context.getExternalCacheDir() + "/Click/homework";
            File f1 = new File(path);
            if (!f1.exists()) {
                f1.mkdirs();
            }

        } else {

            path = context.getExternalCacheDir() + "/Click/homework";
            File f1 = new File(path);

            if (!f1.exists()) {
                f1.mkdirs();
            }
        }

        return path;

    }

    /**
     * Unlike the other Create methods, this one works under Click_Teacher rather than Click, and
     * only when storage is mounted and writable. Otherwise it creates nothing and returns an empty
     * string, so callers must test for that before building file paths from the result. DeleteDir
     * does not remove this folder.
     */
    public String CreateLeaveDirectory(Context context) {

        String path = "";

        if ((Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) && (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY))) {
            path = context.getExternalCacheDir() + "/Click_Teacher/leave";
            File f1 = new File(path);
            if (!f1.exists()) {
                f1.mkdirs();
            }

        }

        return path;

    }

    /**
     * Creates Click/syllabus if missing and returns its path; the matching static field is
     * f_sllaybus, which this method does not set.
     */
    public String CreateSyllabusDirectory(Context context) {

        String path = "";

        if ((Environment.getExternalStorageState()) == Environment.MEDIA_MOUNTED
                && (Environment.getExternalStorageState()) != Environment.MEDIA_MOUNTED_READ_ONLY) {
            path = context.getExternalCacheDir() + "/Click/syllabus";
            File f1 = new File(path);
            if (!f1.exists()) {
                f1.mkdirs();
            }

        } else {

            path = context.getExternalCacheDir() + "/Click/syllabus";
            File f1 = new File(path);

            if (!f1.exists()) {
                f1.mkdirs();
            }
        }

        return path;

    }

    /**
     * Creates Click/message if missing and returns its path; DeleteDir clears its files as part of
     * logging out the cache.
     */
    public String CreateMessageDirectory(Context context) {

        String path = "";

        if ((Environment.getExternalStorageState()) == Environment.MEDIA_MOUNTED
                && (Environment.getExternalStorageState()) != Environment.MEDIA_MOUNTED_READ_ONLY) {
            path = context.getExternalCacheDir() + "/Click/message";
            File f1 = new File(path);
            if (!f1.exists()) {
                f1.mkdirs();
            }

        } else {

            path = context.getExternalCacheDir() + "/Click/message";
            File f1 = new File(path);

            if (!f1.exists()) {
                f1.mkdirs();
            }
        }

        return path;

    }

    /**
     * Creates Click/gallery if missing and returns its path; gallery_category below is a separate
     * sibling folder, not a child of this one.
     */
    public String CreateGalleryDirectory(Context context) {

        String path = "";

        if ((Environment.getExternalStorageState()) == Environment.MEDIA_MOUNTED
                && (Environment.getExternalStorageState()) != Environment.MEDIA_MOUNTED_READ_ONLY) {
            path = context.getExternalCacheDir() + "/Click/gallery";
            File f1 = new File(path);
            if (!f1.exists()) {
                f1.mkdirs();
            }

        } else {

            path = context.getExternalCacheDir() + "/Click/gallery";
            File f1 = new File(path);

            if (!f1.exists()) {
                f1.mkdirs();
            }
        }

        return path;

    }

    /**
     * Creates Click/gallery_category if missing and returns its path; it sits beside gallery under
     * Click and is deleted by DeleteDir as its own folder.
     */
    public String CreateGalleryCategoryDirectory(Context context) {

        String path = "";

        if ((Environment.getExternalStorageState()) == Environment.MEDIA_MOUNTED
                && (Environment.getExternalStorageState()) != Environment.MEDIA_MOUNTED_READ_ONLY) {
            path = context.getExternalCacheDir() + "/Click/gallery_category";
            File f1 = new File(path);
            if (!f1.exists()) {
                f1.mkdirs();
            }

        } else {

            path = context.getExternalCacheDir() + "/Click/gallery_category";
            File f1 = new File(path);

            if (!f1.exists()) {
                f1.mkdirs();
            }
        }

        return path;

    }

    /**
     * Creates Click/other if missing and returns its path, whether or not creation succeeded.
     */
    public String CreateOtherDirectory(Context context) {

        String path = "";

        if ((Environment.getExternalStorageState()) == Environment.MEDIA_MOUNTED
                && (Environment.getExternalStorageState()) != Environment.MEDIA_MOUNTED_READ_ONLY) {
            path = context.getExternalCacheDir() + "/Click/other";
            File f1 = new File(path);
            if (!f1.exists()) {
                f1.mkdirs();
            }

        } else {

            path = context.getExternalCacheDir() + "/Click/other";
            File f1 = new File(path);

            if (!f1.exists()) {
                f1.mkdirs();
            }
        }

        return path;

    }

    /**
     * Creates Click/teacher if missing and returns its path; the matching static field is
     * f_teachers, which this method leaves unchanged.
     */
    public String CreateTeacherDirectory(Context context) {

        String path = "";

        if ((Environment.getExternalStorageState()) == Environment.MEDIA_MOUNTED
                && (Environment.getExternalStorageState()) != Environment.MEDIA_MOUNTED_READ_ONLY) {
            path = context.getExternalCacheDir() + "/Click/teacher";
            File f1 = new File(path);
            if (!f1.exists()) {
                f1.mkdirs();
            }

        } else {

            path = context.getExternalCacheDir() + "/Click/teacher";
            File f1 = new File(path);

            if (!f1.exists()) {
                f1.mkdirs();
            }
        }

        return path;

    }

    /**
     * Creates Click/myPhotos if missing and returns its path. The folder name has a capital P, and
     * on case-sensitive storage myphotos would be a different folder, so use the returned path
     * instead of retyping it.
     */
    public String CreateMyphotosDirectory(Context context) {
        String path = "";

        if ((Environment.getExternalStorageState()) == Environment.MEDIA_MOUNTED
                && (Environment.getExternalStorageState()) != Environment.MEDIA_MOUNTED_READ_ONLY) {
            path = context.getExternalCacheDir() + "/Click/myPhotos";
            File f1 = new File(path);
            if (!f1.exists()) {
                f1.mkdirs();
            }

        } else {

            path = context.getExternalCacheDir() + "/Click/myPhotos";
            File f1 = new File(path);

            if (!f1.exists()) {
                f1.mkdirs();
            }
        }

        return path;

    }

    /**
     * Creates Click/classmates if missing and returns its path; DeleteDir removes only its direct
     * files, so nested folders placed here would keep it from being deleted.
     */
    public String CreateClassmatesDirectory(Context context) {
        String path = "";

        if ((Environment.getExternalStorageState()) == Environment.MEDIA_MOUNTED
                && (Environment.getExternalStorageState()) != Environment.MEDIA_MOUNTED_READ_ONLY) {
            path = context.getExternalCacheDir() + "/Click/classmates";
            File f1 = new File(path);
            if (!f1.exists()) {
                f1.mkdirs();
            }

        } else {

            path = context.getExternalCacheDir() + "/Click/classmates";
            File f1 = new File(path);

            if (!f1.exists()) {
                f1.mkdirs();
            }
        }

        return path;

    }

    /**
     * Creates Click/slider if missing and returns its path; checkDir counts this folder, so a
     * missing slider folder makes checkDir return false.
     */
    public String CreateSliderDirectory(Context context) {
        String path = "";

        if ((Environment.getExternalStorageState()) == Environment.MEDIA_MOUNTED
                && (Environment.getExternalStorageState()) != Environment.MEDIA_MOUNTED_READ_ONLY) {
            path = context.getExternalCacheDir() + "/Click/slider";
            File f1 = new File(path);
            if (!f1.exists()) {
                f1.mkdirs();
            }

        } else {

            path = context.getExternalCacheDir() + "/Click/slider";
            File f1 = new File(path);

            if (!f1.exists()) {
                f1.mkdirs();
            }
        }

        return path;

    }

    /**
     * Creates Click/news if missing and returns its path; like the other Create methods, mkdirs
     * also makes Click when it does not yet exist.
     */
    public String CreateNewsDirectory(Context context) {

        String path = "";

        if ((Environment.getExternalStorageState()) == Environment.MEDIA_MOUNTED
                && (Environment.getExternalStorageState()) != Environment.MEDIA_MOUNTED_READ_ONLY) {
            path = context.getExternalCacheDir() + "/Click/news";
            File f1 = new File(path);
            if (!f1.exists()) {
                f1.mkdirs();
            }

        } else {

            path = context.getExternalCacheDir() + "/Click/news";
            File f1 = new File(path);

            if (!f1.exists()) {
                f1.mkdirs();
            }
        }

        return path;

    }


}
