/*
 * Keeps the map screen in step with the camera. On each camera move, when a network is available,
 * it stores the new centre in latLng, shows its coordinates and reverse-geocodes it into the
 * activity's addresses, which returnSelectedAddress later reads.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.location.Geocoder;
import android.util.Log;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

final class CameraChangeListener implements GoogleMap.OnCameraChangeListener {
    final MapActivity mapActivity;
    final Geocoder geocoder;

    CameraChangeListener(MapActivity mapActivity, Geocoder geocoder) {
        this.mapActivity = mapActivity;
        this.geocoder = geocoder;
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        // When offline nothing is updated, so latLng and addresses keep their last values and only
        // a message shows.
        if (NetworkUtils.isNetworkAvailable(mapActivity.context)) {
            mapActivity.latLng = cameraPosition.target;
            Log.v("", "center camera supervisor location" + mapActivity.latLng);
            double new_latitude = mapActivity.latLng.latitude;
            double new_longitude = mapActivity.latLng.longitude;
            // Each coordinate goes on its own line; for example 12.5 and 77.25 show as
            // "Latitude:12.5, " followed by "Longitude:77.25".
            mapActivity.coordinatesTextView.setText("Latitude:" + new_latitude + ", \n" + "Longitude:" + new_longitude);

            try {
                // The previous list is cleared first, so a failed lookup leaves none. An empty
                // result throws at get(0) and leaves an empty list for returnSelectedAddress to
                // reject.
                mapActivity.addresses = null;
                mapActivity.addresses = geocoder.getFromLocation(new_latitude, new_longitude, 1);
                String address_1 = mapActivity.addresses.get(0).getAddressLine(0);
                String address_2 = mapActivity.addresses.get(0).getAddressLine(1);
                // The second line is appended only when the geocoder supplies one; "A" with no
                // second line shows alone.
                mapActivity.addressTextView.setText(address_2 == null ? address_1 : address_1 + "\n" + address_2);
            } catch (Exception e) {
                // On any exception the address text keeps its previous value.
                Toast.makeText(mapActivity, "Getting location !", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mapActivity, "Connection Error !", Toast.LENGTH_SHORT).show();
        }
    }
}
