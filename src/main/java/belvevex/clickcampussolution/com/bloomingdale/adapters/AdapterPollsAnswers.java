/*
 * Lists the answer options of one poll and lets the user mark one of them as chosen. The poll
 * model exposes up to eight answer texts and eight image links through numbered getters.
 * getAnswerText and getAnswerLink map a row index from 0 to 7 onto those getters, and
 * getAnswersCount sets how many rows there are. The choice is stored in mSelectedItem, which a row
 * tap sets before redrawing every row. After the redraw only the chosen row shows the favorite
 * marker, and getSelectedAnswer reads the choice back for the caller.
 */
package belvevex.clickcampussolution.com.bloomingdale.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Models.ModelPollsMain;
import belvevex.clickcampussolution.com.bloomingdale.R;

import com.squareup.picasso.Picasso;

public class AdapterPollsAnswers extends RecyclerView.Adapter<AdapterPollsAnswers.MyViewHolder> {

    private ModelPollsMain mData;
    /**
     * -1 means nothing has been chosen yet. Any other value is the zero-based index of the tapped
     * row.
     */
    private int mSelectedItem = -1;


    public AdapterPollsAnswers(ModelPollsMain data) {
        mData = data;
    }

    /**
     * Returns the answer text and its 1-based number. For example, tapping the third row gives
     * {getAns3(), "3"}. Before any tap it returns null.
     */
    public String[] getSelectedAnswer() {
        if (mSelectedItem != -1) {
            return new String[]{getAnswerText(mSelectedItem),
                    String.valueOf(mSelectedItem + 1)};
        }
        else
        {
            return null;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.polls_answer_item,
                parent, false);
        return new AdapterPollsAnswers.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return getAnswersCount();
    }

    /**
     * Counts the answer slots whose text is non-empty. Rows index the slots starting from the
     * first, so a count of 3 shows slots 1, 2 and 3.
     */
    private int getAnswersCount() {
        int count = 0;
        if (!mData.getAns1().isEmpty()) {
            ++count;
        }
        if (!mData.getAns2().isEmpty()) {
            ++count;
        }
        if (!mData.getAns3().isEmpty()) {
            ++count;
        }
        if (!mData.getAns4().isEmpty()) {
            ++count;
        }
        if (!mData.getAns5().isEmpty()) {
            ++count;
        }
        if (!mData.getAns6().isEmpty()) {
            ++count;
        }
        if (!mData.getAns7().isEmpty()) {
            ++count;
        }
        if (!mData.getAns8().isEmpty()) {
            ++count;
        }
        return count;
    }

    /**
     * Row index 0 maps to getAns1 and so on up to 7. Any other index gives an empty string.
     */
    private String getAnswerText(int position) {
        switch (position) {
            case 0:
                return mData.getAns1();
            case 1:
                return mData.getAns2();
            case 2:
                return mData.getAns3();
            case 3:
                return mData.getAns4();
            case 4:
                return mData.getAns5();
            case 5:
                return mData.getAns6();
            case 6:
                return mData.getAns7();
            case 7:
                return mData.getAns8();
            default:
                return "";
        }
    }

    /**
     * An empty link, which includes any index past 7, makes bindData hide the row's image.
     */
    private String getAnswerLink(int position) {
        switch (position) {
            case 0:
                return mData.getLink1();
            case 1:
                return mData.getLink2();
            case 2:
                return mData.getLink3();
            case 3:
                return mData.getLink4();
            case 4:
                return mData.getLink5();
            case 5:
                return mData.getLink6();
            case 6:
                return mData.getLink7();
            case 7:
                return mData.getLink8();
            default:
                return "";
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtViewQuestion;
        private RelativeLayout favoriteView;
        private ImageView questionImage;


        public MyViewHolder(View itemView) {
            super(itemView);
            txtViewQuestion = (TextView) itemView.findViewById(R.id.txtQuestion);
            questionImage = (ImageView)itemView.findViewById(R.id.imageQuestion);
            favoriteView = (RelativeLayout) itemView.findViewById(R.id.favView);
        }

        void bindData(final int position) {
            txtViewQuestion.setText(getAnswerText(position));
            // Every bind compares the row against mSelectedItem, so a recycled view drops a marker
            // left over from another row.
            if (position == mSelectedItem) {
                favoriteView.setVisibility(View.VISIBLE);
            } else {
                favoriteView.setVisibility(View.GONE);
            }
            // Setting the image to GONE here also hides a picture left from a recycled row.
            if (getAnswerLink(position).isEmpty()){
                questionImage.setVisibility(View.GONE);
            }
            else {
                Picasso.with(itemView.getContext()).load(getAnswerLink(position)).into(questionImage);
                questionImage.setVisibility(View.VISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // notifyDataSetChanged rebinds all rows, so the previously chosen row hides
                    // its marker and the new one shows it.
                    mSelectedItem = position;
                    notifyDataSetChanged();
                }
            });
        }
    }
}
