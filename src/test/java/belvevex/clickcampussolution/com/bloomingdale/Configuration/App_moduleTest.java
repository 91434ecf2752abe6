/*
 * Tests how App_module stores two server replies, the portal's module flags and the school's info,
 * through Create_session, and reads them back through a fresh instance. The store helper builds
 * replies in which every value equals its own key, so a getter that reads the wrong field returns
 * a visibly wrong name. The second test checks how getURL rebuilds the API address from the stored
 * url.
 */
package belvevex.clickcampussolution.com.bloomingdale.Configuration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class App_moduleTest {
    /** The module flags of the portal's reply (check_school_student.php). */
    private static final String[] FLAGS = {"profile", "fee", "timetable", "attendance", "event", "classmates", "staff",
            "message", "photos", "gallery", "video_gallery", "homework", "voicecall", "leave", "facebook_link", "website",
            "feedback", "exam", "study_zone", "school_info", "sllyabus", "assessment", "track"};
    /** The keys of the school's reply (getSchool_info.php). */
    private static final String[] SCHOOL = {"school_code", "school_name", "logo", "address", "city", "state",
            "contact_no", "email", "skype_link", "whatsaap_no", "map", "hindi_message", "about_school", "image1", "image2",
            "image3", "image4", "image5", "facebook_link", "weblink", "veh_user", "veh_pass", "veh_url",
            "school_latitude", "school_longitude", "app_update_date"};

    /** Stores a reply in which every value is its own key, with the given API url. */
    private static App_module store(String url, String update, boolean images) throws JSONException {
        // The url, app code and study-zone link are set apart from the flags, because the test
        // reads each of them through its own getter.
        JSONObject portal = new JSONObject().put("url", url).put("aap_code", "122").put("school_study_zone", "zone");
        for (String flag : FLAGS) {
            portal.put(flag, flag);
        }
        JSONObject school = new JSONObject();
        for (String key : SCHOOL) {
            school.put(key, key);
        }
        // Create_session takes each reply as a one-element JSON array, plus the update flag as a
        // string and the image-update flag as a boolean; a fresh instance is returned so the reads
        // come from storage.
        new App_module(RuntimeEnvironment.getApplication())
                .Create_session(new JSONArray().put(portal), new JSONArray().put(school), update, images);
        return new App_module(RuntimeEnvironment.getApplication());
    }

    @Test
    public void createSessionKeepsEveryModuleFlagOfTheReply() throws JSONException {
        // A local image path is stored first so the final assertion can show that Create_session
        // clears what was there before.
        new App_module(RuntimeEnvironment.getApplication()).setLocal_image_path(1, "/old/slide1.png");
        App_module module = store("http://school.example/app/api_v2/Requests/", "1", true);
        // Getter names differ from the flag keys ("exam" is read by getResult, "staff" by
        // getModule_myteacher), and the arrays are compared by position, so this order must follow
        // FLAGS.
        String[] flags = {module.getModule_profile(), module.getModule_fee(), module.getModule_timetable(),
                module.getModule_attendance(), module.getModule_event(), module.getModule_myclassmates(),
                module.getModule_myteacher(), module.getModule_message(), module.getModule_myphotos(),
                module.getModule_gallery(), module.getModuleVideoGallery(), module.getModule_homework(),
                module.getModule_voicecall(), module.getModule_leave(), module.getModule_facebook(),
                module.getModule_www(), module.getModule_feedback(), module.getResult(), module.getStudyZone(),
                module.getModule_school_info(), module.getModule_sllyabus(), module.getModule_assessment(),
                module.getModule_track()};
        assertArrayEquals(FLAGS, flags);
        assertEquals("122", module.getApp_code());
        assertEquals("zone", module.getStudyZone_link());
        assertEquals("school_name", module.getschool_name());
        assertEquals("weblink", module.getschool_web_link());
        assertEquals("image1", module.getSchoolPic());
        assertEquals("image5", module.getschool_pic5());
        assertEquals("veh_url", module.get_vehical_url());
        assertEquals("school_latitude", module.getModule_latitude());
        assertEquals("school_longitude", module.getModule_longtitude());
        assertEquals("app_update_date", module.getlast_update_date());
        // store was given "1" and true, so both the app-update flag and the image-update flag come
        // back true.
        assertTrue(module.isUpdateAvailable());
        assertTrue(module.getIsimageUpdateAvailable());
        // a new reply replaces all that was stored before
        assertEquals("", module.getschool_local_pic1());
    }

    @Test
    public void urlKeepsTheSchemeAndHostAndUsesTheApiPath() throws JSONException {
        assertEquals("http://school.example/app/api_v2/Requests/",
                store("http://school.example/app/api_v2/Requests/", "0", false).getURL());
        assertEquals("https://school.example/app/api_v2/Requests/",
                store("https://school.example:8443/old/v1/index.php?x=1", "0", false).getURL());
        assertEquals("https://other.example/app/api_v2/Requests/", store("HTTPS://other.example/", "0", false).getURL());
    }
}
