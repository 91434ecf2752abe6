/*
 * Drives TBL_Fees for one student through four fee and due rows, a re-sync of one receipt, a
 * second student with no dues, and a seen update. An insert returns true for a new receipt number
 * and false when the same receipt replaces the earlier row. The notification count, the due total
 * and the due list are each read back to show the replacement neither doubles the row nor counts
 * as new.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_fee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TBL_FeesTest {

    @Test
    public void aReceiptIsReplacedOnResyncAndDuesAddUp() {
        TBL_Fees table = new TBL_Fees(RuntimeEnvironment.getApplication());
        assertTrue(table.insert_Fee("1001", "2025-26", "R-11", "April+May", "2025-04-10", "3000", "fee", "cash", "", ""));
        assertTrue(table.insert_Fee("1001", "2025-26", "R-12", "April", "2025-04-10", "800", "trans_fee", "Online", "", ""));
        assertTrue(table.insert_Fee("1001", "2025-26", "D-1", "June", "2025-06-10", "1500", "due", "cash", "", ""));
        assertTrue(table.insert_Fee("1001", "2025-26", "D-2", "July", "2025-07-10", "1250", "due", "cash", "", ""));
        // All four new rows count as unseen, whatever their type, so the count is four and not
        // only the fee rows.
        assertEquals("4", table.getnotification("1001"));

        // the same receipt again: replaced, not doubled, and not new any more
        assertFalse(table.insert_Fee("1001", "2025-26", "R-11", "April+May", "2025-04-10", "3200", "fee", "cheque", "42", "SBI"));
        List<beans_fee> fees = table.getFee("1001", "fee");
        assertEquals(1, fees.size());
        assertEquals("3200", fees.get(0).getFee_amount());
        assertEquals("42", fees.get(0).getFee_cheque());
        // The replaced R-11 no longer counts as new, leaving 4 - 1 = 3.
        assertEquals("3", table.getnotification("1001"));
        assertEquals(2, table.getFee("1001", "due").size());
        // Parsed as a double because the total may come back with a decimal part; the two dues
        // give 1500 + 1250 = 2750.
        assertEquals(2750, Double.parseDouble(table.getDueFee("1001")), 0);
        assertEquals(2, table.getFeeDue("1001").size()); // each due once
        // a student who owes nothing
        assertTrue(table.insert_Fee("1002", "2025-26", "R-21", "April", "2025-04-10", "3000", "fee", "cash", "", ""));
        // With no due rows the total is the plain string "0", compared exactly.
        assertEquals("0", table.getDueFee("1002"));

        assertTrue(table.updateseen("1001"));
        assertEquals("0", table.getnotification("1001"));
    }
}
