/*
 * Writes a version-1 database file by hand and opens it through DB_Helper, which must upgrade it
 * to version 2 and rebuild the voice-call table with its current columns. It then runs each table
 * class's drop statement and expects no table of the app to be left, which shows the drops cover
 * every table the helper creates.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DB_HelperTest {

    @Test
    public void anInstallOfTheFirstVersionIsRebuiltAndEachTableCanBeDropped() {
        Context context = RuntimeEnvironment.getApplication();
        // the first version's database, with a voice-call table of fewer columns
        SQLiteDatabase first = context.openOrCreateDatabase(DB_Helper.DBNAME, Context.MODE_PRIVATE, null);
        // This voice-call table has only two columns, so the later check for the "recieved" column
        // tells whether the upgrade rebuilt it.
        first.execSQL("create table tblvoicecall(id integer primary key, server_id text)");
        // With the stored version at 1, opening through DB_Helper makes SQLiteOpenHelper run its
        // upgrade path instead of its create path.
        first.setVersion(1);
        // The file is closed before DB_Helper opens the same database by name.
        first.close();

        SQLiteDatabase db = new DB_Helper(context).getWritableDatabase();
        assertEquals(2, db.getVersion());
        Cursor calls = db.rawQuery("select * from tblvoicecall", null);
        assertTrue(calls.getColumnIndex("recieved") >= 0); // dropped and made again with today's columns
        calls.close();

        // Some table classes are Kotlin classes, so their drop statements are reached through
        // Companion getters rather than static fields.
        String[] drops = {TBL_Attendnace.Companion.getDELETE_TBL_ATTENDANCE(), TBL_CalendarEvent.DELETE_TBL_CALENDER_EVENT,
                TBL_Classmates.DELETE_TBL_classmates, TBL_Error.DELETE_TBL_Error, TBL_Fees.Companion.getDELETE_TBL_Fee(),
                TBL_Gallery_category.DELETE_TBLGallery_category, TBL_Gallery_photos.DELETE_TBLGallery_photo,
                TBL_Homework.Companion.getDELETE_TBLhomework(), TBL_Leave.DELETE_TBL_Leave, TBL_Message.DELETE_TBL_Message,
                TBL_Myphotos.DELETE_TBLMy_photo, TBL_News.DELETE_NEWS, TBL_OtherDetail.DELETE_TBL_OTHER_DETAIL,
                TBL_Result.DELETE_TBL_Result, TBL_Sllyabus.DELETE_TBL_SLLYABUS, TBL_Student.DELETE_TBL_STUDENT,
                TBL_Teacher.DELETE_TBL_teacher, TBL_Timetable.DELETE_TIMETABLE, TBL_Voice_call.Companion.getDELETE_TBLvoicecall(),
                TBL_feedback.DELETE_TBL_feedback};
        for (String drop : drops) {
            db.execSQL(drop);
        }
        // android_metadata is made by Android itself and no drop covers it, so it is left out of
        // the count.
        Cursor left = db.rawQuery("select name from sqlite_master where type='table' and name!='android_metadata'", null);
        assertEquals(0, left.getCount());
        left.close();
        db.close();
    }
}
