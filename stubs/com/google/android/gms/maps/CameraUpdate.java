// Stand-in for Google Play services' CameraUpdate (maps), which cannot run here: a move to a new
// target and/or a change of zoom, applied by the GoogleMap stand-in.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoomBy;

    CameraUpdate(LatLng target, float zoomBy) {
        this.target = target;
        this.zoomBy = zoomBy;
    }

    CameraPosition applyTo(CameraPosition from) {
        float zoom = Math.min(21.0f, Math.max(2.0f, from.zoom + zoomBy));
        return new CameraPosition(target != null ? target : from.target, zoom, from.tilt, from.bearing);
    }
}
