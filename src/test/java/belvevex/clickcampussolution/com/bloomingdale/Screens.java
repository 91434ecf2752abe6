package belvevex.clickcampussolution.com.bloomingdale;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * What the module-screen tests read off a screen (the rows a list's adapter gives, the picture a
 * zoom screen shows, the viewer the app opened) and the device around it (a viewer app).
 */
public final class Screens {

    private Screens() {
    }

    /** The row's view as the list's adapter gives it. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The row's view as the recycler's adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The visible texts of each row, joined by " | ". */
    public static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(String.join(" | ", Host.texts(row(list, i))));
        }
        return rows;
    }

    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.add(String.join(" | ", Host.texts(row(list, i))));
        }
        return rows;
    }

    /**
     * Waits until the page a zoom screen (Zoom_activity, ActivityZoomImageView) shows has drawn its
     * picture, and returns the address that page was given. Picasso hands decoded pictures to the
     * main thread in batches 200 ms apart on the device clock, so the clock goes on meanwhile.
     */
    public static String zoomed(Host host, AppCompatActivity zoom) {
        Fragment[] shown = new Fragment[1];
        host.waitFor("the zoomed picture", () -> {
            host.advance(250);
            for (Fragment page : zoom.getSupportFragmentManager().getFragments()) {
                if (page.getUserVisibleHint() && page.getView() != null
                        && ((ImageView) page.getView().findViewById(R.id.demoView)).getDrawable() != null) {
                    shown[0] = page;
                    return true;
                }
            }
            return false;
        }, 60000);
        return shown[0].getArguments().getString("url");
    }

    /** Installs a viewer app for the MIME type, as on a phone with, e.g., a PDF reader. */
    public static void phoneWithViewer(Host host, String type) {
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalArgumentException(e);
        }
        shadowOf(host.app().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(host.app().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** The last ACTION_VIEW intent the app has asked Android for, or null. */
    public static Intent viewed(Host host) {
        host.follow();
        for (int i = host.otherIntents.size() - 1; i >= 0; i--) {
            if (Intent.ACTION_VIEW.equals(host.otherIntents.get(i).getAction())) {
                return host.otherIntents.get(i);
            }
        }
        return null;
    }
}
