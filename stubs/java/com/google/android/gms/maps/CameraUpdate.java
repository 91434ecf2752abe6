// Stand-in for Google Maps' CameraUpdate: the published map needs the Google Play services app, which
// can't run here; this one holds the target and zoom a camera move sets.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
