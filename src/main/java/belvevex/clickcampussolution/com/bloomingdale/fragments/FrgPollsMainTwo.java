/*
 * Shows the host ActivityPolls' answered polls as a vertical list, or a "No Previous Polls"
 * message when that list is empty. It uses the same layout and flow as FrgPollsMainOne.
 * onCreateView inflates, reads the host's list and then either fills the RecyclerView or hides it
 * behind the message.
 */
package belvevex.clickcampussolution.com.bloomingdale.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.UI.ActivityPolls;
import belvevex.clickcampussolution.com.bloomingdale.adapters.AdapterPollsMain;

public class FrgPollsMainTwo extends Fragment {

    private ActivityPolls mActivityPolls;
    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This is the same layout resource that FrgPollsMainOne uses, so both fragments depend on
        // the recyclerView and txtNoData ids in it.
        mView = inflater.inflate(R.layout.frg_polls_main_one, container, false);
        // Requires an ActivityPolls host, and the cast throws for any other activity. The answered
        // list is checked once, each time the view is created.
        mActivityPolls = (ActivityPolls) getActivity();

        if (mActivityPolls.mAnsweredPolls.size() > 0) {
            populateRecyclerView();
        } else {
            //noDataFound
            showNoDataText();
        }

        return mView;
    }

    private void populateRecyclerView() {
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivityPolls);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivityPolls, DividerItemDecoration.VERTICAL));
        // Passes RUN_MODE_FRG_TWO where FrgPollsMainOne passes RUN_MODE_FRG_ONE for the unanswered
        // list.
        AdapterPollsMain adapterPollsMain = new AdapterPollsMain(mActivityPolls.mAnsweredPolls, AdapterPollsMain.RUN_MODE_FRG_TWO);
        recyclerView.setAdapter(adapterPollsMain);

        mView.findViewById(R.id.txtNoData).setVisibility(View.GONE);
    }

    private void showNoDataText() {
        TextView txtNoData = mView.findViewById(R.id.txtNoData);
        // The text from the shared layout is replaced for this tab only. The unanswered-polls page
        // keeps the layout's default text.
        txtNoData.setText("No Previous Polls");
        txtNoData.setVisibility(View.VISIBLE);
        mView.findViewById(R.id.recyclerView).setVisibility(View.GONE);
    }
}
