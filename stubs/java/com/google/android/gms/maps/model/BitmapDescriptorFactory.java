// Stand-in for Google Maps' BitmapDescriptorFactory: the published map needs the Google Play services
// app, which can't run here; this one makes the stand-in BitmapDescriptor.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** A marker icon from a drawable resource, decoded when the marker is added to a map. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
