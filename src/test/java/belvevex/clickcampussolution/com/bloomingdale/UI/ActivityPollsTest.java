/*
 * Follows one poll from the new-polls tab through ActivityPollsAnswers and back. It checks that
 * the poll leaves the screen's unanswered list and shows among the answered ones with the option
 * voted for. list() finds a tab's RecyclerView through the fragment manager and yields null until
 * that list has an adapter, which is what the waits poll for.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.Models.ModelPollsMain;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.fragments.FrgPollsMainOne;
import belvevex.clickcampussolution.com.bloomingdale.fragments.FrgPollsMainTwo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityPollsTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void anAnsweredPollMovesToThePreviousPolls() {
        Host host = new Host();
        Fixture.login(host);
        ActivityPolls polls = host.launch(ActivityPolls.class, null);
        host.waitFor("the new polls", () -> list(polls, 0) != null, 30000);
        List<String> asked = Screens.rows(list(polls, 0));
        // The rows on screen must match the activity's unanswered list one for one; on failure the
        // message shows the rows.
        assertEquals(asked.toString(), polls.mUnAnsweredPolls.size(), asked.size());
        assertTrue(asked.size() > 0);
        // Kept so the later wait can tell that exactly one poll moved over.
        int answeredBefore = polls.mAnsweredPolls.size();
        ModelPollsMain poll = polls.mUnAnsweredPolls.get(0);
        assertEquals(poll.getQuestion(), asked.get(0));

        Screens.row(list(polls, 0), 0).performClick();
        Activity answers = host.follow();
        assertTrue(answers instanceof ActivityPollsAnswers);
        RecyclerView options = answers.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList(poll.getAns1(), poll.getAns2(), poll.getAns3()), Screens.rows(options).subList(0, 3));
        // Submitting with nothing chosen only shows a toast; the answers screen stays open.
        answers.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select an option.", ShadowToast.getTextOfLatestToast());
        // Row 1 is the second option, so the vote goes to getAns2, which the last assertion looks
        // for.
        Screens.row(options, 1).performClick();
        answers.findViewById(R.id.btnSubmit).performClick();
        host.waitFor("the vote", answers::isFinishing, 30000);
        assertEquals("Submitted Successfully", ShadowToast.getTextOfLatestToast());

        // Under Robolectric the finished screen's result is not delivered by itself; this hands
        // the answers screen's result code back to the polls screen, which then reloads its lists.
        shadowOf(polls).receiveResult(answers.getIntent(), shadowOf(answers).getResultCode(), null);
        host.waitFor("the polls again", () -> polls.mAnsweredPolls.size() == answeredBefore + 1 && list(polls, 1) != null, 30000);
        assertEquals(asked.size() - 1, polls.mUnAnsweredPolls.size());
        List<String> answered = Screens.rows(list(polls, 1));
        assertTrue(answered.toString(), answered.contains(poll.getQuestion() + " | Voted for : | " + poll.getAns2()));
    }

    /** The list on the tab (0 new polls, 1 previous polls), once its page is made. */
    private static RecyclerView list(ActivityPolls polls, int tab) {
        for (Fragment page : polls.getSupportFragmentManager().getFragments()) {
            // Only fragments whose view exists count, so a page not yet made is skipped; tab 0
            // means FrgPollsMainOne, and any other value means FrgPollsMainTwo.
            if (page.getView() != null && (tab == 0 ? page instanceof FrgPollsMainOne : page instanceof FrgPollsMainTwo)) {
                RecyclerView list = page.getView().findViewById(R.id.recyclerView);
                return list.getAdapter() == null ? null : list;
            }
        }
        return null;
    }
}
