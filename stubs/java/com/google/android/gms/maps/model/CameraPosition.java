// Stand-in for Google Maps' CameraPosition: the published map needs the Google Play services app, which
// can't run here; this one tells where the stand-in GoogleMap's camera is.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    /** The point at the centre, null before the camera is first moved. */
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
