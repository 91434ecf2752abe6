/*
 * Downloads the school app's images from URLs stored in local database tables into a separate
 * directory per kind of image on the device, then records each saved file's path in the matching
 * table or in the module settings. The intent's "action" extra picks which kinds run:
 * onHandleIntent resolves the directories and settings objects, and download() then calls one
 * download_ method per kind. Each download_ method reads its rows and skips URLs that are empty,
 * "0" or have no dot. For the rest it builds a path from an id or slot number plus the URL's
 * extension and passes the URL and path to Server_process, which streams the response body to
 * disk. Failures are caught per item and per kind, tagged with a number in the shared Error_no
 * field and written to the error table and the log, so one failure does not stop the rest. The
 * static isRunning flag is set when handling starts and cleared when it ends.
 */
package belvevex.clickcampussolution.com.bloomingdale.Services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Classmates;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Gallery_category;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Gallery_photos;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_News;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_OtherDetail;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Student;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Teacher;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_myclassmates;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_news;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_students;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_teacher;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_Gallery_category;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_gallery_photo;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_other_detail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * As an IntentService it runs onHandleIntent on one worker thread and handles queued intents one
 * at a time in arrival order, so the download passes never overlap within an instance and all
 * network calls stay off the main thread.
 */
public class Service_download_images extends IntentService {

    private static final String TAG = "Service_download_images";
    /**
     * Static and assigned in the constructor, so it refers to the most recently created service
     * instance; every table helper and network check in this class is built from it.
     */
    private static  Context context;
    public static final int UPDATE_PROGRESS = 8344;
    /**
     * Public so other code can read whether a batch is in progress; onHandleIntent sets it at the
     * start and clears it at the end, and several download methods also clear it on their
     * early-exit paths.
     */
    public static boolean isRunning=false;
    private static AppSession session ;
    /**
     * Rebuilt from context on every intent; it supplies the module flags that each pass checks
     * against "1" before doing any work, and it holds the slider image URLs, update flag and local
     * paths.
     */
    private  static App_module module;
    /**
     * Tag for the last catch point reached; each catch writes its own number here before logging,
     * so the stored message says which block failed. Being static, it keeps its last value across
     * intents.
     */
    private static String Error_no = "0";
    /**
     * The "action" extra of the intent being handled; download() switches on it.
     */
    private  static String action ="";
    /**
     * Directory paths filled in by onHandleIntent from the Utility directory calls; the download
     * methods join them with "/" and a file name, so they are empty strings until an intent has
     * been handled.
     */
    public String path_gallery_category ="";
    public String path_gallery ="";
    public String path_slider ="";
    public String path_classmates ="";
    public String path_teacher ="";
    public String path_Other ="";
    public String path_Slider = "";
    public String path_news = "";
    private boolean progress_show = false;


    /**
     * IntentService needs a name for its worker thread; the constructor also publishes this
     * instance as the static context.
     */
    public Service_download_images() {
        super("Service_download_images");
        context= this;

    }

    @Override
    protected void onHandleIntent(Intent intent){
        isRunning = true;
        // A missing extra leaves action null; switching on a null String throws
        // NullPointerException, which the catch below records as point 1, so nothing is
        // downloaded.
        action = intent.getStringExtra("action");
        module = new App_module(context);
        session = new AppSession(context);
        // Every target directory is resolved before any download, because the path builders below
        // only append a file name to these strings.
        path_classmates = new Utility().CreateClassmatesDirectory(this);
        path_teacher = new Utility().CreateTeacherDirectory(this);
        path_gallery = new Utility().CreateGalleryDirectory(this);
        path_gallery_category = new Utility().CreateGalleryCategoryDirectory(this);
        path_slider = new Utility().CreateSliderDirectory(this);
        path_Other = new Utility().CreateOtherDirectory(this);
        path_news = new Utility().CreateNewsDirectory(this);
        // download and the per-kind methods catch most of their own exceptions; this catch takes
        // whatever escapes them, such as the null action case, and logs it as point 1.
        try {
            download();
        } catch (Exception e) {
            Error_no = "1";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
        // Reached on both the normal and the failing path, since the catch above does not rethrow.
        isRunning = false;
    }

 //  download images methods




    private void download() throws ConnectTimeoutException, UnknownHostException, MalformedURLException, JSONException {
        // With no connection the whole intent does nothing and nothing is logged.
        if (!NetworkConnection.isconnected(context))
            return;
        // An action with no matching case falls through the switch and downloads nothing. Each
        // case ends with System.gc, which only asks the runtime to collect.
        switch (action){
            case "ALL":
                download_Slider();
                download_Student_pic();
                download_Classmates();
                download_teacher();
                download_Gallery();
                download_GalleryCategory();
                download_Other_photo();
                download_news_photo();
                System.gc();
                break;
            case "classmates":
                download_Classmates();
                System.gc();
                break;
            case "Student_and_school":
                download_Slider();
                download_Student_pic();
                System.gc();
                break;
            case "teachers":
                download_teacher();
                System.gc();
                break;
            // Categories run before photos in this case; the two passes read the same category
            // list but write to separate directories and tables.
            case "gallery" :
                download_GalleryCategory();
                download_Gallery();
                System.gc();
                break;
            case "gallery_category":
                download_GalleryCategory();
                System.gc();
                break;
            case "student_pic":
                download_Student_pic();
                System.gc();
                break;
            case "other_pic":
                download_Other_photo();
                System.gc();
                break;
            case "news" :
                download_news_photo();
                System.gc();
                break;

        }
    }


    /**
     * Downloads teacher photos. For each locally stored student it loads the teachers of that
     * student's class and section and fetches each photo whose row is flagged "1". The photo is
     * saved as the teacher id plus the URL's extension, and the path is written back through
     * updatelocalpath.
     */
    private void download_teacher(){
        try {

            // stopSelf does not end this method; execution continues to the module check below,
            // and the later network checks decide whether anything is fetched.
            if (!NetworkConnection.isconnected(context))
            {
                isRunning = false;
                stopSelf();
            }

            // The whole pass is skipped unless the teacher module flag equals "1".
            if(module.getModule_myteacher().equals("1")) {
                // A null or empty student list means nothing is downloaded for this kind.
                List<bean_students> students_list = new TBL_Student(context).getStudents();

                if (students_list != null && students_list.size() > 0) {

                    for (int i = 0; i < students_list.size(); i++) {
                        // A fresh table helper is made per student and reused for that student's
                        // path updates.
                        TBL_Teacher tbl_teacher = new TBL_Teacher(context);
                        List<bean_teacher> teacher_list = tbl_teacher.getteacher(students_list.get(i).getStu_class(), students_list.get(i).getStu_sec());
                        if (teacher_list != null && teacher_list.size() > 0) {

                            // Being offline at this point ends the whole method, not just this
                            // student's loop.
                            if (!NetworkConnection.isconnected(context))
                                return;

                            for (int j = 0; j < teacher_list.size(); j++)
                            {
                                // Only URLs that are non-null, not empty, not "0" and contain a
                                // dot get through; the dot test also guarantees that lastIndexOf
                                // below finds a position, since substring(-1) would throw.
                                if (teacher_list.get(j).getT_pic() != null &&
                                        !teacher_list.get(j).getT_pic().equals("") &&
                                        !teacher_list.get(j).getT_pic().equals("0") && teacher_list.get(j).getT_pic().contains(".")) {
                                    // Rows not flagged "1" are left alone and keep their existing
                                    // local file.
                                    if (teacher_list.get(j).getT_isupdate_available().equals("1")) {

                                        // break leaves only this student's teacher loop; the outer
                                        // loop then moves to the next student, whose list-level
                                        // check returns from the method.
                                        if (!NetworkConnection.isconnected(context))
                                            break;
                                        try {

                                            // Example: teacher id 12 with a URL ending in
                                            // photo.jpg gives path_teacher + "/12.jpg", so a new
                                            // photo for the same teacher replaces the old file
                                            // instead of adding one. There is no delete here
                                            // because Server_process removes an existing file at
                                            // the path before writing.
                                            String path = path_teacher + "/" + teacher_list.get(j).getT_id() + teacher_list.get(j).getT_pic().substring(
                                                    teacher_list.get(j).getT_pic().lastIndexOf("."));

                                            boolean downanswer = Server_process(teacher_list.get(j).getT_pic(), path);
                                            // The table and the in-memory bean are updated only on
                                            // a true result, so a failed download does not touch
                                            // the stored row.
                                            if (downanswer) {
                                                tbl_teacher.updatelocalpath(teacher_list.get(j).getT_id(), path);
                                                teacher_list.get(j).setLocal_path(path);
                                            }
                                        } catch (Exception e) {
                                            // A failure for one teacher is logged as point 2, and
                                            // the loop moves on to the next teacher.
                                            Error_no = "2";
                                            new TBL_Error(context).insert_error(Utility.getdate(),
                                                    "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                                            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
                                        }

                                    }

                                }

                            }
                        }
                    }


                }
            }
        }
        catch (Exception e){
            // Anything thrown outside the per-photo try, for example by the table reads or a null
            // update flag, ends the teacher pass and is logged as point 3.
            Error_no = "3";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }


    /**
     * Downloads classmate photos the same way as the teacher pass. For each local student it loads
     * the classmates for that student's class, section and id, fetches each one flagged "1", saves
     * it as the classmate id plus extension in the classmates directory and records the path with
     * updatelocalpath.
     */
    private void download_Classmates(){
        try {

            if (!NetworkConnection.isconnected(context))
            {
                isRunning = false;
                stopSelf();
            }

            if(module.getModule_myclassmates().equals("1")) {
                List<bean_students> students_list = new TBL_Student(context).getStudents();

                if (students_list != null && students_list.size() > 0) {

                    for (int i = 0; i < students_list.size(); i++) {
                        TBL_Classmates tbl_classmates = new TBL_Classmates(context);
                        // A classmate can appear in more than one student's list; each appearance
                        // is handled separately and follows the update flag the table returns at
                        // that moment.
                        List<bean_myclassmates> classmates_beans = tbl_classmates.getClassmates(students_list.get(i).getStu_class(), students_list.get(i).getStu_sec(), students_list.get(i).getStu_id());
                        if (classmates_beans != null && classmates_beans.size() > 0) {

                            // Offline here returns from the method; the per-photo check below only
                            // breaks out to the next student.
                            if (!NetworkConnection.isconnected(context))
                                return;

                            for (int j = 0; j < classmates_beans.size(); j++)
                            {
                                // Same URL filter as the teacher pass, for the same reason: a dot
                                // must exist for the extension substring.
                                if (classmates_beans.get(j).getSt_pic() != null &&
                                        !classmates_beans.get(j).getSt_pic().equals("") &&
                                        !classmates_beans.get(j).getSt_pic().equals("0") && classmates_beans.get(j).getSt_pic().contains(".")) {
                                    if (classmates_beans.get(j).getT_isupdate_available().equals("1")) {

                                        if (!NetworkConnection.isconnected(context))
                                            break;
                                        try {

                                            String path = path_classmates + "/" + classmates_beans.get(j).getSt_id() + classmates_beans.get(j).getSt_pic().substring(
                                                    classmates_beans.get(j).getSt_pic().lastIndexOf("."));
                                            // The existing file is deleted up front and the result
                                            // is only logged; Server_process deletes again before
                                            // writing, so a false result here does not stop the
                                            // download.
                                            File yourFile = new File(path);
                                            if (yourFile.exists()) {
                                                boolean deleted = yourFile.delete();
                                                Log.d("file deleted ", Boolean.toString(deleted));
                                            }
                                            boolean downanswer = Server_process(classmates_beans.get(j).getSt_pic(), path);
                                            if (downanswer) {
                                                tbl_classmates.updatelocalpath(classmates_beans.get(j).getSt_id(), path);
                                                classmates_beans.get(j).setSt_local_pic(path);
                                            }
                                        } catch (Exception e) {
                                            // Logged as point 4; the next classmate is still
                                            // tried.
                                            Error_no = "4";
                                            new TBL_Error(context).insert_error(Utility.getdate(),
                                                    "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                                            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
                                        }

                                    }

                                }

                            }
                        }
                    }


                }
            }
        }
        catch (Exception e){
            // Failures outside the per-photo try end the classmate pass as point 5.
            Error_no = "5";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
    }

    /**
     * Fetches FILE_URL with HttpURLConnection and writes the response body to path, returning true
     * only after the whole body has been copied. A non-200 response returns false without touching
     * the file. An exception inside the transfer is logged as point 7 together with the URL and
     * yields false, and the outer try catches anything thrown from the finally block, as point 8.
     * Callers use only the boolean to decide whether to record the local path.
     */
    private boolean Server_process(String FILE_URL, String path) {

        try {
            int count;
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {

                // A malformed URL throws here and lands in the point 7 catch.
                URL url = new URL(FILE_URL);

                connection = (HttpURLConnection)url.openConnection();
                connection.connect();

                // Any status other than 200 counts as failure; the finally block still runs and
                // disconnects.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.d(TAG, TAG+" Message -Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage());


                    return false;
                }


                // getContentLength returns -1 when the server sends no length, which turns off the
                // percentage logging below.
                int fileLength = connection.getContentLength();
                input = connection.getInputStream();

                // A failed delete is logged as point 6 and does not stop the write;
                // FileOutputStream below creates or truncates the file in either case.
                try {
                    File yourFile = new File(path);
                    if(yourFile.exists()) {
                        yourFile.delete();
                    }
                } catch (Exception e) {
                    Error_no = "6";
                    new TBL_Error(context).insert_error(Utility.getdate(),
                            "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- " + e.getMessage() + " URL- "+FILE_URL);
                    Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
                }

                // If the directory is missing or cannot be written, this throws and the method
                // returns false through the point 7 catch.
                output = new FileOutputStream(path);

                // Copies in 4096-byte chunks; read returns how many bytes it actually filled,
                // which may be fewer than the buffer, so only that many are written.
                byte data[] = new byte[4096];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    // total is a long, so total * 100 stays in range. Example: a fileLength of
                    // 10000 and a total of 4096 log 40 percent, because 409600 / 10000 truncates
                    // 40.96 to 40.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        Log.d(TAG, "Message - Downloading " +(int)(total * 100 / fileLength) + " %");


                    output.write(data, 0, count);
                }
               // The return value is fixed here, but the finally block still runs and closes both
               // streams before the caller sees true.
               return true;
            } catch (Exception e) {
                Error_no = "7";
                new TBL_Error(context).insert_error(Utility.getdate(),
                        "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- " + e.getMessage() + " URL- "+FILE_URL);
                Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
                return false;
            } finally {
                // Output is closed before input, and an IOException from either close is ignored,
                // so it cannot change the value already chosen.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                // disconnect sits outside the IOException guard; if it threw, that exception would
                // replace the pending return and the outer catch would log point 8 and return
                // false.
                if (connection != null)
                    connection.disconnect();
            }
        } catch (Exception e) {
            // failures while cleaning up or while logging a download error
            Error_no = "8";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- " + e.getMessage() + " URL- "+FILE_URL);
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
            return false;
        }

    }


    /**
     * Downloads gallery photos. For every stored category it loads that category's photos by
     * server id and fetches each one flagged "1", saving it as the photo id plus extension in the
     * gallery directory and recording the path with updatelocalpath.
     */
    private void download_Gallery(){
        try {

            if (!NetworkConnection.isconnected(context))
            {
                isRunning = false;
                stopSelf();
            }

            // Runs only when the gallery module flag equals "1"; the category pass, the student
            // picture pass and the slider pass check the same flag.
            if(module.getModule_gallery().equals("1")) {
                List<beans_Gallery_category> beansGallery_category =
                        new TBL_Gallery_category(context).getCategory();

                if (beansGallery_category != null && beansGallery_category.size() > 0) {

                    for (int i = 0; i < beansGallery_category.size(); i++) {

                        TBL_Gallery_photos tbl_gallery_photos = new TBL_Gallery_photos(context);
                        // Photos are looked up by the category's server id, so categories missing
                        // from the local table never have their photos fetched.
                        List<beans_gallery_photo> photos = tbl_gallery_photos.getphotos(beansGallery_category.get(i).getServer_id());
                        if (photos != null && photos.size() > 0) {

                            // Offline at the category level returns from the method; the per-photo
                            // check below only breaks out to the next category.
                            if (!NetworkConnection.isconnected(context))
                                return;

                            for (int j = 0; j < photos.size(); j++)
                            {
                                if (photos.get(j).getPath() != null && !photos.get(j).getPath().equals("") && !photos.get(j).getPath().equals("0") && photos.get(j).getPath().contains(".")) {
                                    if (photos.get(j).getT_isupdate_available().equals("1")) {

                                        if (!NetworkConnection.isconnected(context))
                                            break;

                                        try {
                                            // Example: photo id 31 with a URL ending in trip.jpeg
                                            // gives path_gallery + "/31.jpeg".
                                            String path = path_gallery + "/" + photos.get(j).getId()
                                                    + photos.get(j).getPath().substring(photos.get(j).getPath().lastIndexOf("."));
                                            File yourFile = new File(path);
                                            if(yourFile.exists()) {
                                                boolean deleted = yourFile.delete();
                                                Log.d("file deleted ", Boolean.toString(deleted));
                                            }
                                            boolean downanswer = Server_process(photos.get(j).getPath(), path);
                                            if (downanswer) {
                                                tbl_gallery_photos.updatelocalpath(photos.get(j).getId(), path);
                                                photos.get(j).setLocal_path(path);
                                            }

                                        } catch (Exception e) {
                                            // Logged as point 9 for this photo; the remaining
                                            // photos and categories are still processed.
                                            Error_no = "9";
                                            new TBL_Error(context).insert_error(Utility.getdate(),
                                                    "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- " + e.getMessage());
                                            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
                                        }

                                    }
                                }

                            }
                        }
                    }


                }
            }
        }
        catch (Exception e){
            // Failures outside the per-photo try end the gallery pass as point 10.
            Error_no = "10";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
        }
    }

    /**
     * Downloads each gallery category's cover image when the category is flagged "1". It saves the
     * image as the category's server id plus extension in the gallery category directory and marks
     * the category downloaded, with its path, through updateDownloaded.
     */
    private void download_GalleryCategory(){

        try {
            if (!NetworkConnection.isconnected(context))
            {
                isRunning = false;
                stopSelf();
            }

            if(module.getModule_gallery().equals("1"))
            {
                TBL_Gallery_category gallery_category = new TBL_Gallery_category(context);
                List<beans_Gallery_category> beansGallery_category =
                        gallery_category.getCategory();

                if (beansGallery_category != null && beansGallery_category.size() > 0)
                {
                    for (int i = 0; i < beansGallery_category.size(); i++)
                    {

                            if (beansGallery_category.get(i).getUrl() != null &&
                                    !beansGallery_category.get(i).getUrl().equals("") &&
                                    !beansGallery_category.get(i).getUrl().equals("0") && beansGallery_category.get(i).getUrl().contains(".")) {
                                if (beansGallery_category.get(i).getT_isupdate_available().equals("1")) {

                                    // Here being offline returns from the whole method, since
                                    // there is no inner loop to leave.
                                    if (!NetworkConnection.isconnected(context))
                                        return;
                                    try {
                                        // Example: server id 7 with a URL ending in cover.png
                                        // gives path_gallery_category + "/7.png".
                                        String path = path_gallery_category + "/" + beansGallery_category.get(i).getServer_id()
                                                + beansGallery_category.get(i).getUrl().substring(beansGallery_category.get(i).getUrl().lastIndexOf("."));
                                        File yourFile = new File(path);
                                        if (yourFile.exists()) {
                                            boolean deleted = yourFile.delete();
                                            Log.d("file deleted ", Boolean.toString(deleted));
                                        }
                                        boolean downanswer = Server_process(beansGallery_category.get(i).getUrl(), path);
                                        if (downanswer) {
                                            // Called only on success, so a failed category keeps
                                            // its previous downloaded state and is tried again on
                                            // a later run if its update flag still reads "1".
                                            gallery_category.updateDownloaded(beansGallery_category.get(i).getServer_id(), true, path);
                                            beansGallery_category.get(i).setLocalpath(path);
                                        }

                                    } catch (Exception e) {
                                        // Logged as point 11; the next category is still tried,
                                        // while failures outside this try are logged as point 12.
                                        Error_no = "11";
                                        new TBL_Error(context).insert_error(Utility.getdate(),
                                                "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                                        Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                                    }

                                }

                        }
                    }
                }
            }
        }
        catch (Exception e){
            Error_no = "12";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
        }
    }

    /**
     * Downloads each locally stored student's own picture when it is flagged "1" and records the
     * path with updatelocalpath on the student table.
     */
    private void download_Student_pic(){

        try {
            if (!NetworkConnection.isconnected(context))
            {
                isRunning = false;
                stopSelf();
            }

            // This pass is gated by the gallery module flag.
            if(module.getModule_gallery().equals("1"))
            {
                TBL_Student student_table = new TBL_Student(context);
                List<bean_students> students_arr =
                        student_table.getStudents();

                if (students_arr != null && students_arr.size() > 0)
                {
                    for (int i = 0; i <students_arr.size(); i++)
                    {

                        if (students_arr.get(i).getPic_url() != null &&
                                !students_arr.get(i).getPic_url().equals("") &&
                                !students_arr.get(i).getPic_url().equals("0") && students_arr.get(i).getPic_url().contains(".")) {
                            // Offline here returns at once, skipping all remaining students.
                            if (students_arr.get(i).getT_isupdate_available().equals("1")) {

                                if (!NetworkConnection.isconnected(context))
                                    return;
                                try {

                                    // Saved in the classmates directory and keyed by student id,
                                    // so a student's picture and a classmate row with the same id
                                    // value and extension map to the same file name.
                                    String path = path_classmates + "/" + students_arr.get(i).getStu_id()
                                            + students_arr.get(i).getPic_url().substring(students_arr.get(i).getPic_url().lastIndexOf("."));
                                    File yourFile = new File(path);
                                    if (yourFile.exists()) {
                                        boolean deleted = yourFile.delete();
                                        Log.d("file deleted ", Boolean.toString(deleted));
                                    }
                                    boolean downanswer = Server_process(students_arr.get(i).getPic_url(), path);
                                    if (downanswer) {
                                        student_table.updatelocalpath(students_arr.get(i).getStu_id(), path);
                                        students_arr.get(i).setLocal_path(path);
                                    }

                                } catch (Exception e) {
                                    // Logged as point 13 per student; failures outside the
                                    // per-student try end the pass as point 14.
                                    Error_no = "13";
                                    new TBL_Error(context).insert_error(Utility.getdate(),
                                            "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                                }

                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){
            Error_no = "14";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
        }
    }

    /**
     * Downloads the five school pictures held in the module settings, but only while the module
     * reports that an image update is available.
     */
    private void download_Slider(){


        try {

            // As in the other passes, stopSelf does not end this method.
            if (!NetworkConnection.isconnected(context)) {
                isRunning = false;
                stopSelf();
            }

            // With no update pending, the pass returns at once without downloading anything.
            if (!module.getIsimageUpdateAvailable())
            {
                isRunning = false;
                return;
            }

            if (module.getModule_gallery().equals("1"))
            {
                // Slot order matters: the list index plus one is the slot number used for both the
                // file name and setLocal_image_path.
                List<String> imgs_arr = new ArrayList<>();
                imgs_arr.add(module.getschool_pic1());
                imgs_arr.add(module.getschool_pic2());
                imgs_arr.add(module.getschool_pic3());
                imgs_arr.add(module.getschool_pic4());
                imgs_arr.add(module.getschool_pic5());

                if (imgs_arr.size() > 0)
                {
                    for (int i = 0; i < imgs_arr.size(); i++)
                    {

                        // Empty, "0" or dotless slots are skipped but still count toward the slot
                        // numbering, so later slots keep their numbers.
                        if (imgs_arr.get(i) != null && !imgs_arr.get(i).equals("") && !imgs_arr.get(i).equals("0") && imgs_arr.get(i).contains(".")) {
                            if (module.getIsimageUpdateAvailable()) {

                                // Offline here returns before the flag below is cleared, so the
                                // pending update is tried again on a later run.
                                if (!NetworkConnection.isconnected(context))
                                    return;
                                try {
                                    // Example: the third picture, with a URL ending in gate.png,
                                    // has i = 2, is saved as path_slider + "/3.png" and is stored
                                    // as slot 3.
                                    String path = path_slider + "/" + (i+1)
                                            + imgs_arr.get(i).substring(imgs_arr.get(i).lastIndexOf("."));
                                    File yourFile = new File(path);
                                    if (yourFile.exists()) {
                                        boolean deleted = yourFile.delete();
                                        Log.d("file deleted ", Boolean.toString(deleted));
                                    }
                                    boolean downanswer = Server_process(imgs_arr.get(i), path);
                                    if (downanswer) {
                                        // A slot that fails keeps the local path the module held
                                        // before; the flag below is cleared whether or not every
                                        // slot succeeded.
                                        module.setLocal_image_path((i+1), path);
                                    }

                                } catch (Exception e) {
                                    Error_no = "15";
                                    new TBL_Error(context).insert_error(Utility.getdate(),
                                            "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                                }

                            }
                        }

                    }
                    // Cleared once every slot has had its turn, so the check above lets all five through.
                    module.setImageUpdateAvailable(false);
                }
            }





        }
        catch (Exception e){
            // Failures outside the per-slot try, including reading the flags, end the pass as
            // point 16; those inside are logged as point 15.
            Error_no = "16";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
        }
    }


    /**
     * Downloads the other-detail images for each local student's class and section, saving each as
     * the row id plus extension in the Other directory and recording it with updateDownloaded.
     */
    private void download_Other_photo(){
        try {

            if (!NetworkConnection.isconnected(context))
            {
                isRunning = false;
                stopSelf();
            }

            // Gated by the classmates module flag.
            if(module.getModule_myclassmates().equals("1")) {
                List<bean_students> students_list = new TBL_Student(context).getStudents();

                if (students_list != null && students_list.size() > 0) {

                    for (int i = 0; i < students_list.size(); i++) {
                        TBL_OtherDetail tbl_otherDetail = new TBL_OtherDetail(context);
                        // Rows are fetched per class and section, so two students in the same
                        // class and section load the same rows, and each pass over them downloads
                        // again.
                        List<beans_other_detail> other_detail = tbl_otherDetail.getOtherDetail(students_list.get(i).getStu_class(), students_list.get(i).getStu_sec());
                        if (other_detail != null && other_detail.size() > 0) {

                            if (!NetworkConnection.isconnected(context))
                                return;

                            for (int j = 0; j < other_detail.size(); j++)
                            {
                                // There is no update flag check in this pass, so every valid image
                                // is fetched again on each run that gets this far.
                                if (other_detail.get(j).getImage() != null &&
                                        !other_detail.get(j).getImage().equals("") &&
                                        !other_detail.get(j).getImage().equals("0") && other_detail.get(j).getImage().contains(".")) {

                                        // break leaves this list only; the next student's
                                        // list-level check then returns from the method.
                                        if (!NetworkConnection.isconnected(context))
                                            break;
                                        try {

                                            String path = path_Other + "/" + other_detail.get(j).getId() + other_detail.get(j).getImage().substring(
                                                    other_detail.get(j).getImage().lastIndexOf("."));
                                            File yourFile = new File(path);
                                            if (yourFile.exists()) {
                                                boolean deleted = yourFile.delete();
                                                Log.d("file deleted ", Boolean.toString(deleted));
                                            }
                                            boolean downanswer = Server_process(other_detail.get(j).getImage(), path);
                                            if (downanswer) {
                                                tbl_otherDetail.updateDownloaded(other_detail.get(j).getId(), path);
                                                other_detail.get(j).setLocal_path(path);
                                            }
                                        } catch (Exception e) {
                                            // Logged as point 17 for this image; failures outside
                                            // the per-image try end the pass as point 18.
                                            Error_no = "17";
                                            new TBL_Error(context).insert_error(Utility.getdate(),
                                                    "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                                            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                                        }




                                }

                            }
                        }
                    }


                }
            }
        }
        catch (Exception e){
            Error_no = "18";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
        }
    }

    /**
     * Downloads news images flagged "1" into the news directory, keyed by server id, and records
     * them with updateDownloaded; the news list is read once and is not split by student.
     */
    private void download_news_photo(){
        try {

            if (!NetworkConnection.isconnected(context))
            {
                isRunning = false;
                stopSelf();
            }

            // Gated by the assessment module flag.
            if(module.getModule_assessment().equals("1")) {

                TBL_News tbl_news = new TBL_News(context);
                List<bean_news> news = tbl_news.getNews();

                if (news != null && news.size() > 0) {

                    // Checked once before the loop; inside the loop an offline result breaks out,
                    // which here also ends the method because there is no outer loop.
                    if (!NetworkConnection.isconnected(context))
                        return;

                    for (int j = 0; j < news.size(); j++)
                    {
                        if (news.get(j).getPath() != null &&
                                !news.get(j).getPath().equals("") &&
                                !news.get(j).getPath().equals("0") && news.get(j).getPath().contains(".")) {
                            if (news.get(j).getT_isupdate_available().equals("1")) {

                                if (!NetworkConnection.isconnected(context))
                                    break;
                                try {

                                    // Example: server id 5 with a URL ending in notice.jpg gives
                                    // path_news + "/5.jpg".
                                    String path = path_news + "/" + news.get(j).getServer_id() + news.get(j).getPath().substring(news.get(j).getPath().lastIndexOf("."));
                                    File yourFile = new File(path);
                                    if (yourFile.exists()) {
                                        boolean deleted = yourFile.delete();
                                        Log.d("file deleted ", Boolean.toString(deleted));
                                    }
                                    boolean downanswer = Server_process(news.get(j).getPath(), path);
                                    if (downanswer) {
                                        // Both the table row and the in-memory bean are updated
                                        // only after a complete download.
                                        tbl_news.updateDownloaded(news.get(j).getServer_id(), path);
                                        news.get(j).setLocal_path(path);
                                    }
                                } catch (Exception e) {
                                    Error_no = "17";
                                    new TBL_Error(context).insert_error(Utility.getdate(),
                                            "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                                }




                            }

                        }

                    }
                }
            }
        }
        catch (Exception e){
            Error_no = "18";
            new TBL_Error(context).insert_error(Utility.getdate(),
                    "Page- " + TAG + " : Error-point catch("+Error_no+") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
        }
    }

}
