/*
 * Receives an app invite invitation result on behalf of the activity. Its empty onResult means
 * delivery changes no state and starts nothing.
 */
package com.talmero.CommunityConnectForJJSConnect;

final class MembersActiivity$3 implements com.google.android.gms.common.api.ResultCallback<com.google.android.gms.appinvite.AppInviteInvitationResult> {
    final MembersActiivity activity;

    // The result is ignored.
    @Override
    public final void onResult(com.google.android.gms.appinvite.AppInviteInvitationResult result) {
    }

    MembersActiivity$3(MembersActiivity activity) {
        this.activity = activity;
    }
}
