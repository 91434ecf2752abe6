/*
 * Shows a list of messages, each row giving the sender, the date, a preview line and the sender's
 * picture, and opens the full message when a row is tapped. Text messages have student
 * placeholders filled in from AppSession, other kinds show a labelled icon, and unread messages
 * are bold. The adapter reads straight from the list it is given, so that list must be non-null,
 * and the caller owns its contents.
 */
package belvevex.clickcampussolution.com.bloomingdale.dashboarddesign;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_message;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterFrgMessages extends RecyclerView.Adapter<AdapterFrgMessages.MyViewHolder> {
    private List<beans_message> mData = new ArrayList<>();

    public AdapterFrgMessages(List<beans_message> data) {
        // The passed list replaces the empty default and is kept as the same object, not copied.
        mData = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_msg_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        myViewHolder.bindData(i);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtViewSender;
        private TextView txtDate;
        private TextView txtMessage;
        private ImageView senderImage;
        private AppSession session;

        /**
         * Views and the session are looked up once per holder and reused across binds.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            txtViewSender = itemView.findViewById(R.id.txtSenderName);
            txtMessage = itemView.findViewById(R.id.txtLabelMsg);
            txtDate = itemView.findViewById(R.id.txtDate);
            senderImage = itemView.findViewById(R.id.imgSender);
            session = new AppSession(itemView.getContext());
        }

        void bindData(final int position) {
            txtViewSender.setText(mData.get(position).getMess_sender());
            txtDate.setText(mData.get(position).getMess_date());

            // The message type picks the preview, and a type matching none of the four cases
            // leaves the preview text and icon from the holder's previous bind.
            switch (mData.get(position).getMess_type()) {
                case "text":
                    // Each placeholder becomes the session value with a leading space, so
                    // "Hello[class]" with class "5" reads "Hello 5".
                    txtMessage.setText(mData.get(position).getMess_mess()
                            .replace("[fat_name]", " " + session.getStu_fat_name())
                            .replace("[stu_name]", " " + session.getStu_name())
                            .replace("[class]", " " + session.getStu_class())
                            .replace("[sec]", " " + session.getStu_sec()));
                    // Clearing the drawables removes an icon left over from a recycled image,
                    // video or PDF row.
                    txtMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                case "image":
                    txtMessage.setText("Image");
                    txtMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_photo, 0, 0, 0);
                    // A 10-pixel gap separates the icon from its label.
                    txtMessage.setCompoundDrawablePadding(10);
                    break;
                case "video":
                    txtMessage.setText("Video");
                    txtMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_video, 0, 0, 0);
                    txtMessage.setCompoundDrawablePadding(10);
                    break;
                case "pdf":
                    txtMessage.setText("PDF");
                    txtMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pdf, 0, 0, 0);
                    txtMessage.setCompoundDrawablePadding(10);
                    break;
            }

            // Both branches set the typeface, so a recycled row never keeps the previous row's
            // weight; only an isSeen of "0" counts as unread.
            if (mData.get(position).getIsSeen().equals("0")) {
                txtMessage.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                txtMessage.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }

            // With no sender picture a recycled holder's earlier load is cancelled and the
            // default image shown.
            if (!mData.get(position).getMess_sender_pic().isEmpty()) {
                Picasso.with(itemView.getContext()).load(mData.get(position).getMess_sender_pic())
                        .placeholder(R.drawable.profile).error(R.drawable.profile).into(senderImage);
            } else {
                Picasso.with(itemView.getContext()).cancelRequest(senderImage);
                senderImage.setImageResource(R.drawable.profile);
            }

            // The click listener is replaced on every bind and captures this bind's position,
            // sending that message to ActivityMessagesWhole as the "data" extra.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), ActivityMessagesWhole.class);
                    intent.putExtra("data", mData.get(position));
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
