/*
 * Drives the dashboard's home tab under Robolectric after Fixture.login. The first test checks the
 * module grid, the headline text, the auto-turning slider and its video link, navigation from a
 * tile, the all-modules screen and the footer banner. The second leaves home before it loads and
 * checks that what arrives is stored on MyApp and reused on return without the lists growing. Both
 * tests get the grid from home, which waits for its first tile, and read labels through tileName,
 * which needs a laid-out holder at the position asked for.
 */
package belvevex.clickcampussolution.com.bloomingdale.dashboarddesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.MyApp;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.UI.Profile_activity;
import belvevex.clickcampussolution.com.bloomingdale.newUi.ActivityReference;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrgNewDashboardTest {

    @BeforeClass
    public static void server() {
        // Every test class here calls this in @BeforeClass, before any test builds its Host and
        // logs in.
        StandInServer.ensureStarted();
    }

    @Test
    public void homeShowsThePortalsModulesSliderHeadlinesAndBanner() {
        Host host = new Host();
        NewDashboardMain dash = Fixture.login(host);
        RecyclerView grid = home(host, dash);

        // the first seven of the portal's 22 modules, then "More"
        assertEquals(8, grid.getAdapter().getItemCount());
        // Tile 0 is the first module and tile 7 is the extra More tile, so the adapter's 8 items
        // are 7 modules plus one.
        assertEquals("Profile", tileName(grid, 0));
        assertEquals("More", tileName(grid, 7));
        TextView news = dash.findViewById(R.id.txtNews);
        // The headlines are joined with " | ", so seeing that separator means at least two have
        // arrived before the full text is compared.
        host.waitFor("the headlines", () -> news.getText().toString().contains(" | "), 60000);
        assertEquals("Admissions open for the next session | Annual day rehearsals begin next week"
                + " | Winter uniform compulsory from the first of November", news.getText().toString());
        // the header bound again, as when it scrolls back into view, shows each headline once
        RecyclerView home = dash.findViewById(R.id.recyclerView);
        // Rebinding position 0 runs the header's bind code again, and settle(3000) gives any work
        // it posts time to run. A repeated append would then show the headlines twice in the same
        // view.
        home.getAdapter().bindViewHolder(home.findViewHolderForAdapterPosition(0), 0);
        host.settle(3000);
        assertEquals("Admissions open for the next session | Annual day rehearsals begin next week"
                + " | Winter uniform compulsory from the first of November", news.getText().toString());

        // the slider turns every 4 s; its third slide is a video that opens its link
        ViewPager slider = dash.findViewById(R.id.autoScrollViewPager);
        assertEquals(3, slider.getAdapter().getCount());
        // The slider turns every 4 s, so 8000 ms moves it two steps, from item 0 to item 2, the
        // video slide.
        host.advance(8000);
        assertEquals(2, slider.getCurrentItem());
        // A ViewPager's children are not ordered by page position, so the loop clicks the child
        // whose video view is visible instead of taking child 2.
        for (int i = 0; i < slider.getChildCount(); i++) {
            if (slider.getChildAt(i).findViewById(R.id.videoPlayerView).getVisibility() == View.VISIBLE) {
                slider.getChildAt(i).performClick();
            }
        }
        // The click starts no app screen. The one intent recorded in otherIntents is an
        // ACTION_VIEW carrying the video's link.
        host.follow();
        assertEquals(1, host.otherIntents.size());
        assertEquals(Intent.ACTION_VIEW, host.otherIntents.get(0).getAction());
        assertEquals("https://www.youtube.com/watch?v=gRnWdY3kQ8s", host.otherIntents.get(0).getDataString());

        // a tile opens its screen
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(host.follow() instanceof Profile_activity);

        // More opens every module; the last one opens its screen too
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        Activity all = host.follow();
        assertTrue(all instanceof ActivityAllModules);
        RecyclerView allGrid = all.findViewById(R.id.subjectsRecyclerView);
        assertEquals(22, allGrid.getAdapter().getItemCount());
        // Position 21 is off screen at first, so the grid is scrolled and idled until RecyclerView
        // lays out a holder for it.
        allGrid.scrollToPosition(21);
        host.idle();
        assertEquals("Reference", tileName(allGrid, 21));
        allGrid.findViewHolderForAdapterPosition(21).itemView.performClick();
        assertTrue(host.follow() instanceof ActivityReference);

        // the banner below the tiles (Picasso hands its pictures over in 200 ms batches)
        ((RecyclerView) dash.findViewById(R.id.recyclerView)).scrollToPosition(2);
        host.idle();
        ImageView banner = dash.findViewById(R.id.imgFooter);
        host.waitFor("the banner", () -> {
            // Each poll moves the clock 250 ms, past one 200 ms batch, so a loaded picture reaches
            // the ImageView.
            host.advance(250);
            return banner.getDrawable() != null;
        }, 60000);
    }

    @Test
    public void homeLeftBeforeItLoadsKeepsWhatArrivesAndReusesItOnReturn() {
        Host host = new Host();
        NewDashboardMain dash = Fixture.login(host);
        MyApp app = (MyApp) dash.getApplication();
        AHBottomNavigation tabs = dash.findViewById(R.id.bottom_navigation);
        // Tab 1 leaves home while its data is still being fetched.
        tabs.setCurrentItem(1);
        // The data lands on MyApp even with home not shown: 22 modules, 3 slides and a non-empty
        // banner URL.
        host.waitFor("the modules and slides", () -> app.getModulesList().size() == 22
                && app.getSlidersList().size() == 3 && !app.getBannerUrl().isEmpty(), 60000);
        // Back on home, after settle(1000) the lists still hold 22 and 3 entries, so nothing was
        // added again, and the grid still has 7 modules plus More.
        tabs.setCurrentItem(0);
        RecyclerView grid = home(host, dash);
        host.settle(1000);
        assertEquals(22, app.getModulesList().size());
        assertEquals(3, app.getSlidersList().size());
        assertEquals(8, grid.getAdapter().getItemCount());
    }

    /** Waits until the home tab shows its module grid. */
    private static RecyclerView home(Host host, Activity dash) {
        // The one-element array lets the lambda store the grid it finds, since a lambda can only
        // capture effectively final locals.
        RecyclerView[] grid = new RecyclerView[1];
        // The view may exist before any tile is bound, so a holder for position 0 is also
        // required.
        host.waitFor("the module tiles", () -> (grid[0] = dash.findViewById(R.id.subjectsRecyclerView)) != null
                && grid[0].findViewHolderForAdapterPosition(0) != null, 60000);
        return grid[0];
    }

    private static String tileName(RecyclerView grid, int position) {
        RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(position);
        assertNotNull(tile);
        return ((TextView) tile.itemView.findViewById(R.id.txtModuleName)).getText().toString();
    }
}
