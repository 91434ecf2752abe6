/*
 * Shows one row per video playlist taken from a ModelVideoPlaylist payload. Each row has a
 * thumbnail, the name, the description, and a metadata line with the video count and a formatted
 * date. Tapping a row opens VideoGalleryPlayer with runMode 1 and the playlist's id, name and
 * video count as extras. The context must be an Activity, because onCreateViewHolder casts it to
 * one to inflate the row.
 */
package belvevex.clickcampussolution.com.bloomingdale.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Models.ModelVideoPlaylist;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.UI.VideoGalleryPlayer;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdapterVideoGalleryPlaylist extends RecyclerView.Adapter<AdapterVideoGalleryPlaylist.MyViewHolder> {

    private Context mContext;
    private ModelVideoPlaylist modelVideoPlaylist;


    public AdapterVideoGalleryPlaylist(Context mContext, ModelVideoPlaylist modelVideoPlaylist) {
        this.mContext = mContext;
        this.modelVideoPlaylist = modelVideoPlaylist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ((Activity) mContext).getLayoutInflater().
                inflate(R.layout.video_gallery_item, viewGroup, false);

        return new MyViewHolder(view);


    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Binding and getItemCount both read getPayload() directly, so rows follow that list's
        // order and size.
        myViewHolder.bindData(modelVideoPlaylist.getPayload().get(i));


    }

    @Override
    public int getItemCount() {
        return modelVideoPlaylist.getPayload().size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnailImage;
        private TextView txtTitle;
        private TextView txtDescription;
        private TextView txtMetadata;

        MyViewHolder(View itemView) {
            super(itemView);
            thumbnailImage = (ImageView)itemView.findViewById(R.id.imageViewThumbnail);
            txtTitle = (TextView)itemView.findViewById(R.id.textViewTitle);
            txtDescription = (TextView)itemView.findViewById(R.id.textView);
            txtDescription = (TextView)itemView.findViewById(R.id.textViewDescription);
            txtMetadata = (TextView)itemView.findViewById(R.id.textViewMetaData);
        }

        /**
         * Each bind writes every view, so nothing carries over from a recycled row except text
         * that fails to change.
         */
        void bindData(final ModelVideoPlaylist.ModelPlaylist modelPlaylist) {

            Picasso.with(mContext).
                    load(modelPlaylist.getPlaylistThumbnail()).
                    into(thumbnailImage);
            txtTitle.setText(modelPlaylist.getPlaylistName());
            txtDescription.setText(modelPlaylist.getPlaylistDescription());
            // New formatters are created on every bind. The display form is a two-digit day, a
            // two-digit month and a four-digit year, joined by dashes.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfFormat = new SimpleDateFormat("dd-MM-yyyy");
                // Starts empty, so on a ParseException the metadata line shows only the count, for
                // example "12 Videos | ". When parsing succeeds it reads "12 Videos | " followed
                // by the dd-MM-yyyy date.
                String strDate = "";
            try {
                Date dt = sdf.parse(modelPlaylist.getDateToDisplay());
                strDate = sdfFormat.format(dt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            txtMetadata.setText(modelPlaylist.getVideosCount()+" Videos | "+strDate);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extra keys are string literals, so they must match the keys
                    // VideoGalleryPlayer reads.
                    Intent intent = new Intent(mContext, VideoGalleryPlayer.class);
                    intent.putExtra("runMode", 1);
                    intent.putExtra("playlist_id", modelPlaylist.getId());
                    intent.putExtra("playlist_name", modelPlaylist.getPlaylistName());
                    intent.putExtra("no_of_videos", modelPlaylist.getVideosCount());
                    mContext.startActivity(intent);
                }
            });


        }
    }
}
