/*
 * Reacts to a failed Google API client connection. It logs the ConnectionResult under the app name
 * as tag, then shows a snackbar through the activity.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

final class MembersActiivity$2 implements GoogleApiClient.OnConnectionFailedListener {
    final MembersActiivity activity;

    MembersActiivity$2(MembersActiivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        Log.d(activity.getString(R.string.app_name),
                "onConnectionFailed:" + result);
        activity.showSnackbar("Sorry, the connection has failed.");
    }
    }
