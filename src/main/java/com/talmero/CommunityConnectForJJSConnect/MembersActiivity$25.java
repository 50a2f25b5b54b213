/*
 * Dismisses the dialog it holds when the bound view is clicked. Unlike cancel, dismiss does not
 * run the dialog's cancel listener.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

final class MembersActiivity$25 implements View.OnClickListener {
    final MembersActiivity activity;
    final Dialog dialog;


    MembersActiivity$25(MembersActiivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
