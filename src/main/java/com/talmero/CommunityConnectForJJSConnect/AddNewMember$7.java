/*
 * Confirm handler for the previous work area dialog: it saves SelectionState.selectedPrevWorkAreas
 * as JSON in prevWorkAreaIds and resolves names through workAreaProvider.getWorkNamesByIds, the
 * lookup the current work area confirm handler also uses.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.json.JSONArray;

final class AddNewMember$7 implements android.view.View.OnClickListener
{

    final AddNewMember activity;
    final Dialog dialog;

    AddNewMember$7(AddNewMember member, Dialog dialog)
    {
        activity = member;
        this.dialog = dialog;
    }

    // Stores the chosen previous work areas as JSON and shows them in the text field.
    @Override
    public final void onClick(View view)
    {
        String selection = SelectionState.selectedPrevWorkAreas.toString();
        // An empty list prints as "[]", so the ids and prevWorkAreaText are both cleared.
        if (selection.length() < 0 || selection.contains("[]"))
        {
            SelectionState.prevWorkAreaIds = "";
            activity.prevWorkAreaText.setText("");
            dialog.dismiss();
            return;
        }
        // A list holding "1" and "6" prints "[1, 6]", giving "1, 6" for the name lookup and
        // ["1","6"] as the stored JSON.
        String ids = selection.replaceAll("\\[", "").replaceAll("\\]", "");
        SelectionState.prevWorkAreaIds = (new JSONArray(SelectionState.selectedPrevWorkAreas)).toString();
        String text = activity.workAreaProvider.getWorkNamesByIds(ids);
        activity.prevWorkAreaText.setText(text);
        dialog.dismiss();
    }
}
