package belvevex.clickcampussolution.com.bloomingdale.newUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityHomeworkTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** The list holds a header per day (today, yesterday, the day before) and that day's homework. */
    @Test
    public void datesScrollTheListAndTheDetailOpensItsAttachment() {
        Host host = new Host();
        Fixture.login(host);
        Screens.phoneWithViewer(host, "application/pdf");
        ActivityHomework screen = host.launch(ActivityHomework.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        host.advance(1000);
        host.waitFor("the homework list", () -> list.getAdapter() != null, 30000);
        List<String> rows = Screens.rows(list);
        assertEquals(rows.toString(), 7, rows.size());
        assertEquals("12:20 | Worksheet | Maths", rows.get(2));
        assertEquals("09:05 | Project work | Science", rows.get(4));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        RecyclerView strip = screen.findViewById(R.id.calendarVieww);
        List<String> cell = Arrays.asList(DateFormat.format("MMM", yesterday).toString(),
                DateFormat.format("dd", yesterday).toString(), DateFormat.format("EEE", yesterday).toString());
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (Host.texts(strip.getChildAt(i)).equals(cell)) {
                strip.getChildAt(i).performClick();
            }
        }
        host.advance(3000);
        assertEquals(3, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(new SimpleDateFormat("EEEE | dd MMMM yyyy").format(yesterday.getTime()), rows.get(3));

        Screens.row(list, 2).performClick();
        Activity detail = host.follow();
        assertTrue(detail instanceof ActivityHomeworkDetail);
        List<String> texts = Host.texts(detail);
        assertTrue(texts.toString(), texts.contains("Maths") && texts.contains("12:20")
                && texts.contains("Solve the attached worksheet in your notebook."));
        detail.findViewById(R.id.txtAttachment).performClick();
        Intent[] viewed = new Intent[1];
        host.waitFor("the worksheet opened", () -> (viewed[0] = Screens.viewed(host)) != null, 60000);
        assertEquals("application/pdf", viewed[0].getType());
        assertTrue(viewed[0].getData().toString().endsWith("HOM902.pdf"));
    }
}
