/*
 * Checks TBL_Myphotos. An empty table reports 0 as the highest id, and a repeated server id is not
 * stored again, so that insert returns false. The highest id follows numeric order, so 10 beats 9.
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
public class TBL_MyphotosTest {
    private static final String PIC = "http://school.example/files/myphotos/";

    @Test
    public void photosAreStoredOnceAndTheHighestIdFollowsTheNumbers() {
        TBL_Myphotos table = new TBL_Myphotos(RuntimeEnvironment.getApplication());
        // The empty case gives 0 rather than failing.
        assertEquals(0, table.getMaxPhotoID());
        assertTrue(table.insertMy_photo("9", "1001", "Sports day", "2025-04-01", PIC + "9.png", "1"));
        assertTrue(table.insertMy_photo("10", "1001", "Annual day", "2025-04-05", PIC + "10.png", "1"));
        // Same id 9 with new text: false, and the maximum stays 10.
        assertFalse(table.insertMy_photo("9", "1001", "Sports day, the relay", "2025-04-01", PIC + "9.png", "1"));
        assertEquals(10, table.getMaxPhotoID());
    }
}
