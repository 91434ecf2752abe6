/*
 * Exercises list adapters directly, with beans built by small factory helpers and no logged-in
 * screen. `ownRows` builds two adapters of one kind and checks that the first keeps its own single
 * row. `recycledPicture` binds row 0 online until its picture loads, then binds row 1 offline into
 * the same view and expects a different drawable. The poll test builds a `ModelPollsMain` from
 * JSON and checks which answer rows show an image.
 */
package belvevex.clickcampussolution.com.bloomingdale.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.Models.ModelPollsMain;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_homework;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_myclassmates;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_news;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_result;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_teacher;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_My_photo;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_fee;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_leave;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_other_detail;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

/**
 * What the screens' adapters show for rows no screen of the stand-in data reaches: a second
 * adapter made while the first is shown, a recycled row bound to another item, a poll with eight
 * answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * This URL serves as the teachers' photo and as the poll's seventh answer link.
     */
    private static final String PHOTO = "http://school.example/files/myphotos/1001_1.png";

    /**
     * An adapter made for another list (another screen, or the list rebuilt) leaves the rows of the
     * first one alone.
     */
    @Test
    public void eachAdapterKeepsItsOwnRows() {
        Context context = new Host().app();
        // Each constructor is passed as a `BiFunction`; adapters that take a third argument are
        // wrapped in lambdas that pass null.
        ownRows(context, other_detail_adapter::new, shop("1401", ""), shop("1402", ""));
        ownRows(context, (c, l) -> new adapter_my_photo(c, l, null), photo("801", ""), photo("802", ""));
        ownRows(context, (c, l) -> new adapter_myclassmates(c, l, null), classmate("2001", ""), classmate("2002", ""));
        ownRows(context, adapter_news::new, new bean_news("1", "1101", "Sports day", "", "2025-04-01", "Sports day", "", "", ""),
                new bean_news("2", "1102", "Holiday", "", "2025-04-02", "Holiday", "", "", ""));
        ownRows(context, adapter_result::new, new bean_result("Term 1", "Unit test", "18", "20", "English"),
                new bean_result("Term 1", "Unit test", "17", "20", "Maths"));
        ownRows(context, (c, l) -> new adapter_teachers(c, l, null), teacher("31"), teacher("32"));
        // The type "due" or "fee" selects the kind of fee row; all other fields are the same.
        ownRows(context, fee_adapter::new, fee("due"), fee("fee"));
        ownRows(context, leave_adapter::new, new beans_leave("1301", "1001", "2025-04-02", "2025-04-03", "2025-04-01", "Wedding", "Approved", "", "Mrs. Kavita Rao", "2025-04-01"),
                new beans_leave("1302", "1001", "2025-05-02", "2025-05-02", "2025-05-01", "Check-up", "Pending", "", "", ""));
        ownRows(context, adapter_homework::new, homework("901"), homework("902"));
    }

    /**
     * Offline, a recycled row whose item has no picture on the device shows the default picture,
     * not the one the row showed before; a recycled fee row of a paid fee shows its receipt, date
     * and mode though it was last a due's row.
     */
    @Test
    public void aRecycledRowShowsNothingOfItsLastItem() throws Exception {
        Host host = new Host();
        Context context = host.app();
        ListView parent = new ListView(context);
        File picture = new File(context.getCacheDir(), "picture.png");
        // An 8x8 PNG written to the cache gives the adapters a local file to show as an item's
        // picture.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String local = picture.getPath();
        // Only the first item has the local picture, so once row 1 reuses row 0's view it must not
        // keep that picture.
        recycledPicture(host, parent, new other_detail_adapter(context, Arrays.asList(shop("1401", local), shop("1402", ""))), R.id.img);
        recycledPicture(host, parent, new adapter_my_photo(context, Arrays.asList(photo("801", local), photo("802", "")), null), R.id.img_view);
        recycledPicture(host, parent, new adapter_myclassmates(context, Arrays.asList(classmate("2001", local), classmate("2002", "")), null), R.id.grid_image);

        fee_adapter fees = new fee_adapter(context, Arrays.asList(fee("due"), fee("fee")));
        // Row 0 is a due's row; rebinding it for the paid fee must give the same texts as a fresh
        // view of item 1.
        View row = fees.getView(0, null, parent);
        assertEquals(Host.texts(fees.getView(1, null, parent)), Host.texts(fees.getView(1, row, parent)));
    }

    /** The eighth answer of a poll shows its own picture, or none. */
    @Test
    public void theEighthAnswerShowsItsOwnPicture() {
        // The JSON has eight answers but only link7, so the seventh answer has a picture and the
        // eighth has none.
        ModelPollsMain poll = new Gson().fromJson("{\"id\":\"9\",\"question\":\"Trip?\",\"ans1\":\"A\",\"ans2\":\"B\",\"ans3\":\"C\","
                + "\"ans4\":\"D\",\"ans5\":\"E\",\"ans6\":\"F\",\"ans7\":\"G\",\"ans8\":\"H\",\"link7\":\"" + PHOTO + "\"}", ModelPollsMain.class);
        Context context = new Host().app();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new AdapterPollsAnswers(poll));
        // Positions are zero-based: 6 is the seventh answer and 7 is the eighth.
        assertEquals(View.VISIBLE, Screens.row(list, 6).findViewById(R.id.imageQuestion).getVisibility());
        assertEquals(View.GONE, Screens.row(list, 7).findViewById(R.id.imageQuestion).getVisibility());
    }

    /**
     * The second adapter gets two copies of another item. If adapters shared their row list, the
     * first would then count 2 or return the other item.
     */
    private static <T> void ownRows(Context context, BiFunction<Context, List<T>, BaseAdapter> make, T row, T other) {
        BaseAdapter first = make.apply(context, Collections.singletonList(row));
        make.apply(context, Arrays.asList(other, other));
        // The adapter's class name is the failure message, so a failure names the adapter.
        assertEquals(first.getClass().getSimpleName(), 1, first.getCount());
        assertSame(first.getClass().getSimpleName(), row, first.getItem(0));
    }

    /** Binds row 0 until its picture shows, then row 1 offline into the same view. */
    private static void recycledPicture(Host host, ListView parent, BaseAdapter adapter, int image) {
        ConnectivityManager network = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored at the end; the adapter calls before
        // the restore see the device as offline.
        NetworkInfo online = network.getActiveNetworkInfo();
        View row = adapter.getView(0, null, parent);
        ImageView picture = row.findViewById(image);
        Drawable placeholder = picture.getDrawable();
        // Polls every 250 ms of advanced clock, for up to 60 s, until the image no longer shows
        // the adapter's first drawable.
        host.waitFor("the first picture", () -> {
            host.advance(250);
            return picture.getDrawable() != placeholder;
        }, 60000);
        Drawable first = picture.getDrawable();
        // With no active network the device looks offline, so row 1 can't fetch a picture from
        // anywhere.
        shadowOf(network).setActiveNetworkInfo(null);
        // The adapter must reuse the recycled view it was given, not inflate a new one.
        assertSame(row, adapter.getView(1, row, parent));
        // Settling lets any pending image load finish before the drawable is compared.
        host.settle(500);
        assertNotSame(adapter.getClass().getSimpleName(), first, picture.getDrawable());
        shadowOf(network).setActiveNetworkInfo(online);
    }

    /**
     * The last argument is the local picture path; empty means none is on the device.
     */
    private static beans_other_detail shop(String id, String local) {
        return new beans_other_detail(id, "Smart Uniforms", "Uniform", "9839011111", "Indira Nagar", "http://uniforms.example/",
                "", "Grey trousers", "V", "A", local);
    }

    private static beans_My_photo photo(String id, String local) {
        // The id fills both of the first two fields.
        return new beans_My_photo(id, id, "Class picnic", "2025-04-01 13:05:11", "", "1", local);
    }

    private static bean_myclassmates classmate(String id, String local) {
        return new bean_myclassmates(id, "Riya Kapoor", "", "2015-02-17", local, "", "", "female");
    }

    private static bean_teacher teacher(String id) {
        return new bean_teacher(id, "Mrs. Kavita Rao", "9839000000", "V", "A", PHOTO, "1980-01-01", "", "", "");
    }

    private static beans_fee fee(String type) {
        return new beans_fee("R3001", "April+May+June", "2025-04-08", "7500", "1001", "2025-26", type, "cash", "", "");
    }

    /**
     * The id fills both of the first two fields; all other values are fixed.
     */
    private static bean_homework homework(String id) {
        return new bean_homework(id, id, "2025-04-01 08:35:12", "31", "Mrs. Kavita Rao", "Teacher", "text", "V", "A", "English",
                "Reading practice", "Read the chapter.", "", "", false);
    }
}
