/*
 * Pick-button handler that MapActivity's onResume installs. It returns the selected address only
 * when latitude and longitude are both nonzero, and otherwise asks the user to add a location.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.view.View;
import android.widget.Toast;

final class ConfirmLocationClickListener implements View.OnClickListener {
    final MapActivity mapActivity;

    ConfirmLocationClickListener(MapActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    @Override
    public final void onClick(View view) {
        if (mapActivity.latitude != 0.0 && mapActivity.longitude != 0.0) {
            mapActivity.returnSelectedAddress();
        } else {
            Toast.makeText(mapActivity, "please add location !", Toast.LENGTH_SHORT).show();
        }
    }
}
