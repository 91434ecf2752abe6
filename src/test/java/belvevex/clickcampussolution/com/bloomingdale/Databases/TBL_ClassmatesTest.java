package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TBL_ClassmatesTest {
    private static final String PIC = "http://school.example/files/students/1004.png";

    @Test
    public void aClassmateIsStoredOnceAndFlaggedWhenThePictureIsReplaced() {
        TBL_Classmates table = new TBL_Classmates(RuntimeEnvironment.getApplication());
        // the first call, before any table was opened, with no picture named: nothing stored, no crash
        assertFalse(table.insert_classmates("V", "A", "1004", "Riya Sen", null, "1", "2015-06-01", "2025-04-01 08:00:00", "Female"));

        assertTrue(table.insert_classmates("V", "A", "1004", "Riya Sen", PIC, "1", "2015-06-01", "2025-04-01 08:00:00", "Female"));
        assertTrue(table.updatelocalpath("1004", "/classmates/1004.png"));
        assertEquals("0", table.getClassmates("V", "A", "1001").get(0).getT_isupdate_available());

        // the school replaces the picture: a re-sync with a newer date flags it to be fetched again
        assertFalse(table.insert_classmates("V", "A", "1004", "Riya Sen", PIC, "1", "2015-06-01", "2025-05-01 08:00:00", "Female"));
        assertEquals(1, table.getClassmates("V", "A", "1001").size());
        assertEquals("1", table.getClassmates("V", "A", "1001").get(0).getT_isupdate_available());
    }
}
