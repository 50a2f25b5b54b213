/*
 * Handles taps on the location-services bottom sheet. The tapped index is matched against the
 * sheet's menu item ids to either open the system location settings for a result or close the
 * sheet.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsDialogListener implements android.content.DialogInterface.OnClickListener {
    final MapActivity activity;

    LocationSettingsDialogListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case R.id.go_to_settings:
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 1 tags the settings screen's return to MapActivity.
                activity.startActivityForResult(intent, 1);
                break;
            case R.id.cancel:
                dialogInterface.dismiss();
                break;
        }
    }
}
