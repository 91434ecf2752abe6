// Stand-in for Google Maps' OnMapReadyCallback: the published map needs the Google Play services app,
// which can't run here; SupportMapFragment.getMapAsync calls this with the stand-in GoogleMap.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
