// Stand-in for Google Maps' SupportMapFragment: the published one needs the Google Play services app and
// is an AndroidX fragment; this one is a support-library fragment holding a GoogleMap that draws nothing.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Hands the fragment's map to the callback on the main thread, once the fragment is attached. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }
                if (map == null) {
                    map = new GoogleMap(getContext().getResources());
                }
                callback.onMapReady(map);
            }
        });
    }
}
