/*
 * Confirm handler for the work area dialog: SelectionState.selectedWorkAreas is saved as a JSON id
 * string and shown in workAreaText as names looked up by workAreaProvider, and the dialog closes
 * on each path.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.json.JSONArray;

final class AddNewMember$4 implements android.view.View.OnClickListener
{

    final AddNewMember activity;
    final Dialog dialog;

    AddNewMember$4(AddNewMember member, Dialog dialog)
    {
        activity = member;
        this.dialog = dialog;
    }

    // Stores the chosen work areas as JSON and shows them in the text field.
    @Override
    public final void onClick(View view)
    {
        String selection = SelectionState.selectedWorkAreas.toString();
        // An empty list prints as "[]", which clears workAreaIds and the text field.
        if (selection.length() < 0 || selection.contains("[]"))
        {
            SelectionState.workAreaIds = "";
            activity.workAreaText.setText("");
            dialog.dismiss();
            return;
        }
        // For a list of "2" and "5", toString gives "[2, 5]" and stripping the brackets leaves "2,
        // 5" for getWorkNamesByIds.
        String ids = selection.replaceAll("\\[", "").replaceAll("\\]", "");
        SelectionState.workAreaIds = (new JSONArray(SelectionState.selectedWorkAreas)).toString();
        String text = activity.workAreaProvider.getWorkNamesByIds(ids);
        activity.workAreaText.setText(text);
        dialog.dismiss();
    }
}
