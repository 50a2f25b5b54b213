// Stand-in for Google Play services' AppInviteInvitationResult (app invites), which cannot run here.
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Result;

public interface AppInviteInvitationResult extends Result {
}
