package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Info window of the vehicle map: the marker's title in bold over its snippet, whose lines
 * (location, speed) are all shown, inside the map's default window frame.
 */
public class CustomMapPopUpWindow implements GoogleMap.InfoWindowAdapter {
    private Context mContext;

    public CustomMapPopUpWindow(Context context) {
        this.mContext = context;
    }

    /**
     * Null keeps the default frame; the contents come from getInfoContents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(mContext);
        title.setTextColor(Color.BLACK);
        title.setTypeface(null, Typeface.BOLD);
        title.setText(marker.getTitle());

        // No line limit, so a snippet with "\n" shows every line.
        TextView snippet = new TextView(mContext);
        snippet.setTextColor(Color.GRAY);
        snippet.setText(marker.getSnippet());

        layout.addView(title);
        layout.addView(snippet);
        return layout;
    }
}
