/*
 * Cancel handler for an AddNewMember checklist dialog: it only calls cancel, leaving
 * SelectionState unchanged, so toggles already made stay stored.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

final class AddNewMember$12 implements android.view.View.OnClickListener
{

    final AddNewMember activity;
    final Dialog dialog;

    AddNewMember$12(AddNewMember member, Dialog dialog)
    {
        activity = member;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.cancel();
    }
}
