/*
 * Shows the photo thumbnails of one gallery category and opens a full-screen zoom view when one is
 * tapped. The constructor copies every photo path into allImages once, in list order, so a row's
 * index is also its index in that list. On a tap, ActivityZoomImageView receives the whole path
 * list plus the tapped position, so it can start at that photo. Changes made to the backing list
 * after construction do not reach allImages.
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

import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.UI.ActivityZoomImageView;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_gallery_photo;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.btn_click_homework;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterGalleryPhoto extends RecyclerView.Adapter<AdapterGalleryPhoto.MyViewHolder> {

    private Context context;
    private List<beans_gallery_photo> array;

    /**
     * Holds the paths in the same order as array; it is filled only in the constructor.
     */
    private ArrayList<String> allImages = new ArrayList<>();

    public AdapterGalleryPhoto(Context context, List<beans_gallery_photo> array, btn_click_homework btn_click_homework) {
        this.context = context;
        this.array = array;

        // An empty photo list gives an empty allImages and zero rows.
        for (beans_gallery_photo photo:this.array){
            allImages.add(photo.getPath());
        }


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_gallery_photo, viewGroup, false);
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

        void bindData(final int position) {


            ImageView img_view = itemView.findViewById(R.id.img_view);


            // The bg drawable covers both the loading state and a failed load.
            Picasso.with(context).load(array.get(position).getPath()).placeholder(R.drawable.bg)
                    .error(R.drawable.bg).into(img_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityZoomImageView.class);
                    // The ArrayList<String> goes in as a Serializable extra, and "position" gives
                    // the index in it of the photo to show first.
                    intent.putExtra("data",allImages);
                       intent.putExtra("position",position);
                    context.startActivity(intent);
                }
            });


        }
    }
}
