// Stand-in for Google Maps' CameraUpdateFactory: the published map needs the Google Play services app,
// which can't run here; this one makes the stand-in CameraUpdate.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Moves the camera's centre to the point and sets the zoom level. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
