/*
 * Shows one card per gallery category in a RecyclerView. Each card shows the category's event
 * name, its date reformatted for display, and a cover image loaded by Picasso. Tapping a card
 * opens GalleryPhotos with the category's server id as the "cat_id" extra. The adapter keeps a
 * reference to the caller's list rather than a copy, so after changing that list the caller must
 * notify the adapter.
 */
package belvevex.clickcampussolution.com.bloomingdale.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.UI.GalleryPhotos;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_Gallery_category;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterGallery extends RecyclerView.Adapter<AdapterGallery.MyViewHolder> {

    private Context context;
    private List<beans_Gallery_category> array;
    /**
     * Every row shares both formatters. sdf reads the stored timestamp, and sdfFormat renders it
     * as the full month name followed by the day without a leading zero, in the default locale.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdfFormat = new SimpleDateFormat("MMMM d");;

    public AdapterGallery(Context context, List<beans_Gallery_category> array) {
        this.context = context;
        this.array = array;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_gallery, viewGroup, false);
        return new MyViewHolder(view);


    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        myViewHolder.bindData(i);


    }

    @Override
    public int getItemCount() {
        return array.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The views are looked up again on every bind instead of being cached in the holder.
         */
        void bindData(final int position) {


            ImageView img_view = itemView.findViewById(R.id.img_view);
            TextView event = itemView.findViewById(R.id.event);
            TextView date = itemView.findViewById(R.id.date);

            event.setText(array.get(position).getEvent());
            try {
                // If the stored date does not match the yyyy-MM-dd HH:mm:ss pattern, the
                // ParseException is caught and its trace printed, and the date view keeps whatever
                // text it already had.
                Date dt = sdf.parse(array.get(position).getDate());
                date.setText(sdfFormat.format(dt));

            } catch (ParseException e) {
                e.printStackTrace();
            }


            // The bg drawable appears while the image loads and stays if the load fails.
            Picasso.with(context).load(array.get(position).getUrl()).placeholder(R.drawable.bg)
                    .error(R.drawable.bg).into(img_view);
            // The listener captures the position at bind time, so the id sent is the one for the
            // row as it was when bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GalleryPhotos.class);
                    intent.putExtra("cat_id", array.get(position).getServer_id());
                    context.startActivity(intent);

                }
            });


        }
    }
}
