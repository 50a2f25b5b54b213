// Stand-in for Google Play services' AppInviteInvitation (app invites), which cannot run here: the
// invitation becomes a plain ACTION_SEND text a person can share with any app.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {
    private AppInviteInvitation() {
    }

    /** The ids a share activity returned under the real extra name; none for a plain share. */
    public static String[] getInvitationIds(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK && result != null) {
            String[] ids = result.getStringArrayExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS");
            if (ids != null) {
                return ids;
            }
        }
        return new String[0];
    }

    public static final class IntentBuilder {
        private final CharSequence title;
        private CharSequence message;
        private Uri deepLink;
        private CharSequence callToActionText;

        public IntentBuilder(CharSequence title) {
            this.title = title;
        }

        public IntentBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence callToActionText) {
            this.callToActionText = callToActionText;
            return this;
        }

        /** Subject: the title. Text: the message, the call to action and the link, one a line. */
        public Intent build() {
            StringBuilder text = new StringBuilder();
            for (Object part : new Object[] {message, callToActionText, deepLink}) {
                if (part != null) {
                    text.append(text.length() > 0 ? "\n" : "").append(part);
                }
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title == null ? null : title.toString());
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            return intent;
        }
    }
}
