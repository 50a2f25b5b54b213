/*
 * Cancel handler for an AddNewMember checklist dialog: it calls cancel and nothing else, so the
 * shared SelectionState lists keep their toggles.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

final class AddNewMember$9 implements android.view.View.OnClickListener
{

    final AddNewMember activity;
    final Dialog dialog;

    AddNewMember$9(AddNewMember member, Dialog dialog)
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
