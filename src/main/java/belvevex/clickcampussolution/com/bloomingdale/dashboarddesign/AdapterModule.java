/*
 * Turns a list of module name strings into tappable tiles: getItemCount and bindData both consult
 * hasMoreTile, which is true only in dashboard mode with more than seven names, so the count caps
 * at eight and the last slot becomes the "More" tile. Each bound tile shows the name, its first
 * letter on a coloured square, and a click listener that either forwards the whole list to
 * ActivityAllModules or looks the name up in screenOf and starts that screen. The list is held by
 * reference and read on every bind.
 */
package belvevex.clickcampussolution.com.bloomingdale.dashboarddesign;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.UI.ActivityGallery;
import belvevex.clickcampussolution.com.bloomingdale.UI.ActivityPolls;
import belvevex.clickcampussolution.com.bloomingdale.UI.Attendance_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Calendar_event;
import belvevex.clickcampussolution.com.bloomingdale.UI.Classmates_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Fee_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Feedback_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Leave_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Message_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Myphotos_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.News_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Profile_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Result;
import belvevex.clickcampussolution.com.bloomingdale.UI.School_info;
import belvevex.clickcampussolution.com.bloomingdale.UI.Sllyabus;
import belvevex.clickcampussolution.com.bloomingdale.UI.Teacher_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Timetable_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Track_vehical;
import belvevex.clickcampussolution.com.bloomingdale.UI.VideoGallery;
import belvevex.clickcampussolution.com.bloomingdale.UI.VoiceCall_activity;
import belvevex.clickcampussolution.com.bloomingdale.newUi.ActivityHomework;
import belvevex.clickcampussolution.com.bloomingdale.newUi.ActivityReference;

import java.util.ArrayList;

/**
 * The module tiles, named as the module server sends them. In mode 0 (MODE_DASHBOARD, the home tab) it
 * shows the first seven and, when there are more, an eighth tile "More" that opens
 * ActivityAllModules with the whole list; in mode 1 (ActivityAllModules) it shows them all. A
 * tap opens the module's screen.
 */
public class AdapterModule extends RecyclerView.Adapter<AdapterModule.MyViewHolder> {

    /**
     * Any mode value other than 0 behaves as the full list, since only this value enables the cap.
     */
    static final int MODE_DASHBOARD = 0;
    /**
     * Example: with ten names on the dashboard, positions 0 to 6 show names 0 to 6, position 7 is
     * "More", and names 7 to 9 appear only on the next screen.
     */
    private static final int DASHBOARD_TILES = 7;
    private static final String MORE = "More";

    // one tile colour per module, by its place in the list
    private static final int[] colors = new int[]{R.color.md_blue_800, R.color.md_deep_orange_800,
            R.color.md_deep_purple_800, R.color.md_yellow_800, R.color.colorPrimary, R.color.colorAccent};

    private Context mContext;
    private int mMode;
    private ArrayList<String> mModules;

    public AdapterModule(Context context, int mode, ArrayList<String> moduleNames) {
        mContext = context;
        mMode = mode;
        // A null list becomes empty, giving zero tiles; otherwise the caller's list is kept, not
        // copied, so later changes to it show on later binds.
        mModules = moduleNames == null ? new ArrayList<String>() : moduleNames;
    }

    private boolean hasMoreTile() {
        return mMode == MODE_DASHBOARD && mModules.size() > DASHBOARD_TILES;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed so
        // the item's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // With exactly seven names there is no More tile and the count is seven.
        return hasMoreTile() ? DASHBOARD_TILES + 1 : mModules.size();
    }

    /**
     * The screen of a module name, or null for a name this app has no screen for.
     */
    private static Class<?> screenOf(String name) {
        // Matching is exact and case-sensitive, so "profile" or "Profile " falls to default and
        // the tap shows the unavailable toast.
        switch (name) {
            case "Profile":
                return Profile_activity.class;
            case "Timetable":
                return Timetable_activity.class;
            case "Attendance":
                return Attendance_activity.class;
            case "Calendar":
                return Calendar_event.class;
            case "Classmates":
                return Classmates_activity.class;
            case "Teachers":
                return Teacher_activity.class;
            case "Fees":
                return Fee_activity.class;
            case "Messages":
                return Message_activity.class;
            case "Homework":
                return ActivityHomework.class;
            case "Syllabus":
                return Sllyabus.class;
            case "Results":
                return Result.class;
            case "Gallery":
                return ActivityGallery.class;
            case "My Photos":
                return Myphotos_activity.class;
            case "Videos":
                return VideoGallery.class;
            case "News":
                return News_activity.class;
            case "Voice Calls":
                return VoiceCall_activity.class;
            case "Leave":
                return Leave_activity.class;
            case "Feedback":
                return Feedback_activity.class;
            case "Polls":
                return ActivityPolls.class;
            case "Track Vehicle":
                return Track_vehical.class;
            case "School Info":
                return School_info.class;
            case "Reference":
                return ActivityReference.class;
            default:
                return null;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtModuleIcon;
        private TextView txtModuleName;

        MyViewHolder(View itemView) {
            super(itemView);
            txtModuleIcon = itemView.findViewById(R.id.txtModuleIcon);
            txtModuleName = itemView.findViewById(R.id.txtModuleName);
        }

        void bindData(final int position) {
            // Index 7 is the last position when the count is eight, so only the final slot can be
            // the More tile.
            final boolean more = hasMoreTile() && position == DASHBOARD_TILES;
            final String name = more ? MORE : mModules.get(position);

            txtModuleName.setText(name);
            // Names must be non-null, since isEmpty is called on each; an empty name gets a blank
            // icon because substring(0, 1) would throw on it.
            txtModuleIcon.setText(more ? "+" : name.isEmpty() ? "" : name.substring(0, 1).toUpperCase());
            // Colours repeat every six positions: position 6 gets md_blue_800 again, like position
            // 0, and in full mode position 7 gets md_deep_orange_800.
            txtModuleIcon.setBackground(new ColorDrawable(ContextCompat.getColor(mContext,
                    more ? R.color.text_gray : colors[position % colors.length])));

            // Set on every bind because recycled holders keep old listeners; the final more and
            // name captured here are those of this bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (more) {
                        Intent intent = new Intent(mContext, ActivityAllModules.class);
                        // The whole list goes, not only the names past the seventh, as a
                        // Serializable extra under the key "data".
                        intent.putExtra("data", mModules);
                        mContext.startActivity(intent);
                        // Returning here matters: "More" is not in screenOf, so falling through
                        // would also show "More Module Unavailable".
                        return;
                    }
                    Class<?> screen = screenOf(name);
                    if (screen == null) {
                        Toast.makeText(mContext, name + " Module Unavailable", Toast.LENGTH_SHORT).show();
                    } else {
                        // No new-task flag is added, so the context passed to the adapter should
                        // be an Activity.
                        mContext.startActivity(new Intent(mContext, screen));
                    }
                }
            });
        }
    }
}
