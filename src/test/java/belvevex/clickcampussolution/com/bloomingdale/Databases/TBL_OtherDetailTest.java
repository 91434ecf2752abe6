/*
 * Checks TBL_OtherDetail for one class and section. An insert with a null picture URL returns
 * false without throwing. A full insert then returns true and is the only row getOtherDetail
 * returns.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TBL_OtherDetailTest {

    @Test
    public void aDetailIsStoredForItsClassAndOneWithNoPictureNamedIsNoCrash() {
        TBL_OtherDetail table = new TBL_OtherDetail(RuntimeEnvironment.getApplication());
        // the first call, before any table was opened, with no picture named: nothing stored, no crash
        assertFalse(table.insertOther_Detail("1", "Book shop", "Gupta Books", "Hazratganj", "9123456780", "", null, "", "V", "A"));

        assertTrue(table.insertOther_Detail("2", "Uniform shop", "Sharma Tailors", "Aminabad", "9123456781", "",
                "http://school.example/files/other/2.png", "Grey trousers", "V", "A"));
        // A single row shows that the call with a null picture stored nothing.
        assertEquals(1, table.getOtherDetail("V", "A").size());
        assertEquals("Sharma Tailors", table.getOtherDetail("V", "A").get(0).getShop_name());
    }
}
