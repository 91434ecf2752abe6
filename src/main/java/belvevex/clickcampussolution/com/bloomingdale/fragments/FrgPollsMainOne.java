/*
 * Shows the host polls screen's unanswered polls as a vertical list with dividers, or a no-data
 * message when that list is empty. onCreateView inflates the layout and reads the list straight
 * from the ActivityPolls host. It then calls one of two private methods, which decide whether the
 * list or the message is visible.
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

import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.UI.ActivityPolls;
import belvevex.clickcampussolution.com.bloomingdale.adapters.AdapterPollsMain;

public class FrgPollsMainOne extends Fragment {

    private ActivityPolls mActivityPolls;
    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_polls_main_one, container, false);
        // The cast requires an ActivityPolls host, and any other activity throws
        // ClassCastException here. The choice between list and message is made once, each time the
        // view is created.
        mActivityPolls = (ActivityPolls) getActivity();

        if (mActivityPolls.mUnAnsweredPolls.size() > 0) {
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
        // The mode is RUN_MODE_FRG_ONE here and RUN_MODE_FRG_TWO in FrgPollsMainTwo, which passes
        // the answered list.
        AdapterPollsMain adapterPollsMain = new AdapterPollsMain(mActivityPolls.mUnAnsweredPolls, AdapterPollsMain.RUN_MODE_FRG_ONE);
        recyclerView.setAdapter(adapterPollsMain);

        // The message is hidden here in code, so the result does not depend on the visibility that
        // txtNoData has in the layout.
        mView.findViewById(R.id.txtNoData).setVisibility(View.GONE);
    }

    private void showNoDataText() {
        mView.findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
        // The message keeps the text from the layout, while FrgPollsMainTwo replaces that text
        // with its own.
        mView.findViewById(R.id.recyclerView).setVisibility(View.GONE);
    }
}
