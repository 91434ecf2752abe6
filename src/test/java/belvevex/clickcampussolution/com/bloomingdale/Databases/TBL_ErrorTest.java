/*
 * Checks that TBL_Error keeps one error row and reads it back. The database file is then deleted
 * and replaced by a directory, so a new table cannot open it, and its insert must return false
 * instead of throwing.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TBL_ErrorTest {
    private static final String ERROR = "Page- Fee_activity : Error-point catch(1) :  Error_message- timeout";

    @Test
    public void anErrorIsKeptAndOneThatCannotBeKeptIsOnlyReported() {
        Context context = RuntimeEnvironment.getApplication();
        TBL_Error table = new TBL_Error(context);
        assertTrue(table.insert_error("2025-04-01 08:00:00", ERROR));
        assertEquals(1, table.getError().size());

        // the database can no longer be opened: a folder stands where its file was
        assertTrue(context.deleteDatabase(DB_Helper.DBNAME));
        assertTrue(context.getDatabasePath(DB_Helper.DBNAME).mkdir());
        // A new TBL_Error is built after the directory exists, so its open meets the directory;
        // false means the row was not stored and no exception left the call.
        assertFalse(new TBL_Error(context).insert_error("2025-04-01 08:00:01", ERROR));
    }
}
