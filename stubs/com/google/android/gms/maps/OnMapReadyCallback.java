// Stand-in for Google Play services' OnMapReadyCallback (maps), which cannot run here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
