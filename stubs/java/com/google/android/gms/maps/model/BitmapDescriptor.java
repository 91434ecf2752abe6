// Stand-in for Google Maps' BitmapDescriptor: the published map needs the Google Play services app,
// which can't run here; this one names the drawable resource that GoogleMap.addMarker decodes.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
