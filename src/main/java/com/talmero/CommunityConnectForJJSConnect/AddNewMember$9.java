package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the education dialog. It closes the dialog and leaves the selection, JSON and
 * field unchanged.
 */
final class AddNewMember$9 implements android.view.View.OnClickListener
{

    final AddNewMember this$0;
    final Dialog val$dialogEducation;

    AddNewMember$9(AddNewMember member, Dialog dialog)
    {
        this$0 = member;
        val$dialogEducation = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        val$dialogEducation.cancel();
    }
}
