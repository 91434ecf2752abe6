package belvevex.clickcampussolution.com.bloomingdale.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.ZoomageView;

import com.squareup.picasso.Picasso;

/**
 * Shows one image in a ZoomageView, loaded from the "url" argument.
 */
public class FrgZoomImageView extends Fragment {
    private ZoomageView demoView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_zoom_image, container, false);

        demoView = v.findViewById(R.id.demoView);

        // Arguments must be set before display; without a bundle, getArguments() returns null and
        // this line throws. An empty URL (a news item without a picture) is skipped, because
        // Picasso rejects an empty path.
        if (!TextUtils.isEmpty(getArguments().getString("url")))
        Picasso.with(getActivity()).load(getArguments().getString("url")).into(demoView);

        return v;
    }
}
