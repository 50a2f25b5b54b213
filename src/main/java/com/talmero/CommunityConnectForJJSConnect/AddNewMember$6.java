/*
 * Cancel handler for an AddNewMember checklist dialog: it calls cancel only, so SelectionState
 * keeps whatever toggles the checklist already stored.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

final class AddNewMember$6 implements android.view.View.OnClickListener
{

    final AddNewMember activity;
    final Dialog dialog;

    AddNewMember$6(AddNewMember member, Dialog dialog)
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
