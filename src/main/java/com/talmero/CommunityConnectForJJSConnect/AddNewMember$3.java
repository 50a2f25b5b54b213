package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the work area dialog. It closes the dialog and leaves the selection, JSON and
 * field unchanged.
 */
final class AddNewMember$3 implements android.view.View.OnClickListener
{

    final AddNewMember this$0;
    final Dialog val$dialogWorkArea;

    AddNewMember$3(AddNewMember member, Dialog dialog)
    {
        this$0 = member;
        val$dialogWorkArea = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        val$dialogWorkArea.cancel();
    }
}
