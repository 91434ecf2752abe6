/*
 * Lists the videos of a playlist inside VideoGalleryPlayer. Rows are numbered from 1, and each
 * shows the video's name, its duration and a thumbnail fetched by video id. A tap passes the
 * zero-based row position back to the hosting VideoGalleryPlayer through playlistItemClicked. The
 * adapter must therefore be built with that activity as its context, since both the Activity cast
 * used for inflation and the cast in the click handler rely on it.
 */
package belvevex.clickcampussolution.com.bloomingdale.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Models.ModelVideoGalleryVideos;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.UI.VideoGalleryPlayer;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterVideoPlayerPlaylist extends RecyclerView.Adapter<AdapterVideoPlayerPlaylist.MyViewHolder> {

    private Context mContext;
    /**
     * The list is kept by reference and gives both the row count and each row's data.
     */
    private List<ModelVideoGalleryVideos.Payload> mPayload;


    public AdapterVideoPlayerPlaylist(Context mContext, List<ModelVideoGalleryVideos.Payload> mPayload) {
        this.mContext = mContext;
        this.mPayload = mPayload;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ((Activity) mContext).getLayoutInflater().
                inflate(R.layout.video_player_playlist_item, viewGroup, false);

        return new MyViewHolder(view);


    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        myViewHolder.bindData(mPayload.get(i), i);


    }

    @Override
    public int getItemCount() {
        return mPayload.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtSerielNumber;
        private TextView txtViewVideoName;
        private ImageView imgVideoThumbnail;
        private TextView textViewDuration;

        MyViewHolder(View itemView) {
            super(itemView);
            txtSerielNumber = (TextView) itemView.findViewById(R.id.serialNumberText);
            txtViewVideoName = (TextView) itemView.findViewById(R.id.textViewVideoName);
            imgVideoThumbnail = (ImageView) itemView.findViewById(R.id.videoThumbnail);
            textViewDuration = (TextView) itemView.findViewById(R.id.textViewDuration);
        }

        void bindData(final ModelVideoGalleryVideos.Payload payload, final int position) {

            // Serial numbers are 1-based, so position 0 shows "1".
            txtSerielNumber.setText(String.valueOf(position+1));
            txtViewVideoName.setText(payload.getName());
            textViewDuration.setText(payload.getVideoDuration());
            // The thumbnail address is built by putting getVideoLinkOrId() into a fixed image-host
            // path, so that value is used as a single path segment.
            Picasso.with(mContext).load("https://i1.ytimg.com/vi/" + payload.getVideoLinkOrId() + "/1.jpg").into(imgVideoThumbnail);

            // The position is captured at bind time and passed to the player unchanged and
            // zero-based.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((VideoGalleryPlayer)mContext).playlistItemClicked(position);
                }
            });
        }
    }
}
