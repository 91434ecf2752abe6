/*
 * Shows homework as one flat list in which entries of type 0 act as date headers and all others as
 * homework cards. Headers turn their date string into a weekday and a long-form date. Cards show a
 * time cut from the homework date, plus the title and subject, on a color chosen by list position.
 * Tapping a card opens ActivityHomeworkDetail with that color and the entry.
 */
package belvevex.clickcampussolution.com.bloomingdale.newUi;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.model.ModelHomework;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AdapterHomework extends RecyclerView.Adapter<AdapterHomework.MyViewHolder> {


    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Ten color resources indexed by position % 10, with headers counted in the position: position
     * 13 uses index 3, md_deep_purple_800.
     */
    int[] colors = new int[]{R.color.md_yellow_800,R.color.md_blue_800,R.color.md_deep_orange_800,R.color.md_deep_purple_800,
            R.color.md_yellow_800,R.color.md_blue_800,R.color.md_deep_orange_800,R.color.md_deep_purple_800,R.color.md_yellow_800,
            R.color.md_blue_800};
    private List<ModelHomework> mHomeworkData = new ArrayList<>();
    private Calendar mCalendar;
    /**
     * Built without a Locale, so month names follow the device's default locale; "dd MMMM yyyy"
     * gives a two-digit day, the full month name and the year.
     */
    private SimpleDateFormat simpleDateFormat;


    AdapterHomework(List<ModelHomework> homeworkData) {
        mCalendar = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
        // Keeps the caller's list itself rather than a copy.
        this.mHomeworkData = homeworkData;
    }

    public void refreshData(List<ModelHomework> homeworkData){
        // notifyDataSetChanged rebinds every visible row, since no finer-grained change is
        // reported.
        this.mHomeworkData = homeworkData;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_HEADER){
            View header = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homework_lsit_header,viewGroup,false);
            return new MyViewHolder(header);
        }
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homework_list_item,viewGroup,false);
        return new MyViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        myViewHolder.bindData(i);
    }

    @Override
    public int getItemCount() {
        return mHomeworkData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 0 is a header; every other type value renders as an item.
        if (mHomeworkData.get(position).getType() == VIEW_TYPE_HEADER){
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        void bindData(final int i){
            // Only the item layout has cardView, so a null here marks a header holder.
            final CardView cardView = itemView.findViewById(R.id.cardView);
            final int colorIndex = i%10;

            if (cardView != null) {
                cardView.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), colors[colorIndex]));
                final TextView txtTime = itemView.findViewById(R.id.txtTime);
                final TextView txtTitle = itemView.findViewById(R.id.txtTitle);
                final TextView txtSubject = itemView.findViewById(R.id.txtSubject);

                // Takes characters 11 to 15 of the date; for a value shaped "yyyy-MM-dd HH:mm:ss"
                // that is "HH:mm". Shorter strings make substring throw.
                txtTime.setText(mHomeworkData.get(i).getHomework().getDate().substring(11, 16));
                txtTitle.setText(mHomeworkData.get(i).getHomework().getTitle());
                txtSubject.setText(mHomeworkData.get(i).getHomework().getSubject());

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent detailIntent = new Intent(view.getContext(), ActivityHomeworkDetail.class);
                        // The extra carries the color resource id, not a resolved color value.
                        detailIntent.putExtra("color", colors[colorIndex]);
                        detailIntent.putExtra("data", mHomeworkData.get(i));
                        view.getContext().startActivity(detailIntent);
                    }
                });
            }else{
                TextView txtDayName = itemView.findViewById(R.id.txtDayName);
                TextView txtDate = itemView.findViewById(R.id.txtDate);
                // Year, month and day come from a dash-separated date; Calendar months start at 0,
                // so the month is reduced by one before set.
                String[] parts = mHomeworkData.get(i).getDate().split("-");
                // The one calendar is reused and overwritten by each header bind.
                mCalendar.set(Integer.parseInt(parts[0]),Integer.parseInt(parts[1])-1,Integer.parseInt(parts[2]));
                txtDayName.setText(mCalendar.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.LONG, Locale.getDefault()));
                txtDate.setText(simpleDateFormat.format(mCalendar.getTime()));
            }
        }
    }
}
