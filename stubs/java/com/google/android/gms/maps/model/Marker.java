// Stand-in for Google Maps' Marker: the published map needs the Google Play services app, which can't
// run here; this one keeps a marker's position, title, snippet and decoded icon.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private final Bitmap icon;

    public Marker(LatLng position, String title, String snippet, Bitmap icon) {
        this.position = position;
        this.title = title;
        this.snippet = snippet;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** The decoded icon, or null for a marker without one. */
    public Bitmap getIcon() {
        return icon;
    }
}
