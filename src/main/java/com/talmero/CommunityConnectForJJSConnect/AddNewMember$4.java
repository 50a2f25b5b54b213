package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.json.JSONArray;

/**
 * Confirm button of the work area dialog.
 */
final class AddNewMember$4 implements android.view.View.OnClickListener
{

    final AddNewMember this$0;
    final Dialog val$dialogWorkArea;

    AddNewMember$4(AddNewMember member, Dialog dialog)
    {
        this$0 = member;
        val$dialogWorkArea = dialog;
    }

    // Stores the chosen work areas as JSON and shows them in the text field.
    @Override
    public final void onClick(View view)
    {
        String s = SelectionState.selectedWorkAreas.toString();
        // An empty selection prints as "[]". In that case the stored JSON and the field are both
        // cleared.
        if (s.length() < 0 || s.contains("[]"))
        {
            SelectionState.workAreaIds = "";
            this$0.workAreaText.setText("");
            val$dialogWorkArea.dismiss();
            return;
        }
        // Strips the brackets from the printed list, so "[A, B]" becomes "A, B".
        String s1 = s.replaceAll("\\[", "").replaceAll("\\]", "");
        // The JSON is built from the collection itself, e.g. ["A","B"].
        SelectionState.workAreaIds = (new JSONArray(SelectionState.selectedWorkAreas)).toString();
        String s3 = this$0.workAreaProvider.getWorkNamesByIds(s1);
        this$0.workAreaText.setText(s3);
        val$dialogWorkArea.dismiss();
    }
}
