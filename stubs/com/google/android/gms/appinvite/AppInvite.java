// Stand-in for Google Play services' AppInvite (app invites), which cannot run here. No invitation
// ever reaches this device, so getInvitation answers at once with an empty result.
package com.google.android.gms.appinvite;

import android.app.Activity;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;

public final class AppInvite {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("AppInvite.API");

    public static final AppInviteApi AppInviteApi = new AppInviteApi() {
        @Override
        public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity currentActivity, boolean launchDeepLink) {
            return new PendingResult<AppInviteInvitationResult>() {
                @Override
                public void setResultCallback(ResultCallback<? super AppInviteInvitationResult> callback) {
                    callback.onResult(new AppInviteInvitationResult() {
                    });
                }
            };
        }
    };

    private AppInvite() {
    }
}
