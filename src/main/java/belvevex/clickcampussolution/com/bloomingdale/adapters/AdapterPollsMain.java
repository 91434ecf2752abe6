/*
 * Lists polls in one of two modes, fixed when the adapter is constructed. In RUN_MODE_FRG_ONE the
 * voted-answer labels are hidden, and a tap opens ActivityPollsAnswers for that poll as a request
 * for a result from ActivityPolls. In RUN_MODE_FRG_TWO each row also shows the answer the user
 * voted for, and a tap only checks whether the poll's result has been published. Any mode other
 * than FRG_ONE makes the labels visible, but only FRG_TWO fills them in or uses the publish check.
 */
package belvevex.clickcampussolution.com.bloomingdale.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.Models.ModelPollsMain;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.UI.ActivityPolls;
import belvevex.clickcampussolution.com.bloomingdale.UI.ActivityPollsAnswers;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterPollsMain extends RecyclerView.Adapter<AdapterPollsMain.MyViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list, which is kept by
     * reference.
     */
    private ArrayList<ModelPollsMain> mData = new ArrayList<>();
    /**
     * The mode stays the same for the adapter's whole life, and each holder reads it once when its
     * view is created.
     */
    private int mActiveRunMode;
    public static final int RUN_MODE_FRG_ONE = 1;
    public static final int RUN_MODE_FRG_TWO = 2;


    public AdapterPollsMain(ArrayList<ModelPollsMain> data, int runMode) {
        mData = data;
        mActiveRunMode = runMode;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_polls_items,
                parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtViewQuestion;
        private TextView txtLabelVotedFor;
        private TextView txtVotedFor;
        private ImageView questionImage;



        public MyViewHolder(View itemView) {
            super(itemView);
            txtViewQuestion = (TextView) itemView.findViewById(R.id.txtQuestion);
            txtLabelVotedFor = (TextView) itemView.findViewById(R.id.txtLabelVotedFor);
            txtVotedFor = (TextView) itemView.findViewById(R.id.txtVotedFor);
            questionImage = (ImageView) itemView.findViewById(R.id.imageQuestion);
            // Visibility is set once per view here because the mode never changes, so bindData
            // does not repeat it.
            if (mActiveRunMode == RUN_MODE_FRG_ONE) {
                txtLabelVotedFor.setVisibility(View.GONE);
                txtVotedFor.setVisibility(View.GONE);
            } else {
                txtLabelVotedFor.setVisibility(View.VISIBLE);
                txtVotedFor.setVisibility(View.VISIBLE);
            }
        }

        void bindData(final int position) {
            txtViewQuestion.setText(mData.get(position).getQuestion());


            // An empty question link hides the image, which also clears a picture left from a
            // recycled row.
            if (mData.get(position).getQuestionLink().isEmpty()){
                questionImage.setVisibility(View.GONE);
            }
            else {
                Picasso.with(itemView.getContext()).load(mData.get(position).getQuestionLink()).into(questionImage);
                questionImage.setVisibility(View.VISIBLE);
            }

            // Only FRG_TWO writes the voted answer. In the other modes the label text is never
            // set.
            if(mActiveRunMode== RUN_MODE_FRG_TWO) {
                txtVotedFor.setText(mData.get(position).getVotedAnswer());
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mActiveRunMode== RUN_MODE_FRG_TWO)
                    {
                        // matches("1") needs the whole string to be exactly "1". Any other value,
                        // such as "0", shows the toast, and a published poll's tap does nothing
                        // further.
                        if(!mData.get(position).getIsPublished().matches("1"))
                        {
                            Toast.makeText(view.getContext(),
                                    "Result for this poll has not been published yet",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Intent intent = new Intent(view.getContext(), ActivityPollsAnswers.class);
                        // The poll travels as a Serializable extra. The result comes back to
                        // ActivityPolls under request code 678, so the context has to be that
                        // activity.
                        intent.putExtra("data", mData.get(position));
                        ((ActivityPolls)view.getContext()).startActivityForResult(intent, 678);
                    }
                }
            });
        }
    }
}
