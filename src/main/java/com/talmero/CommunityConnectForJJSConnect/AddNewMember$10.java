/*
 * Confirm handler for the education checklist dialog: it turns the shared
 * SelectionState.selectedEducations list into a JSON id string and a joined list of names for the
 * activity's educationText, then closes the dialog on every path.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.json.JSONArray;

final class AddNewMember$10 implements android.view.View.OnClickListener
{

    final AddNewMember activity;
    final Dialog dialog;

    AddNewMember$10(AddNewMember member, Dialog dialog)
    {
        activity = member;
        this.dialog = dialog;
    }

    // Stores the chosen education entries as JSON and shows them in the text field.
    @Override
    public final void onClick(View view)
    {
        String selection = String.valueOf(SelectionState.selectedEducations);
        // An empty list prints as "[]", so this branch clears the stored ids and the text field.
        if (selection.length() < 0 || selection.contains("[]"))
        {
            SelectionState.educationIds = "";
            activity.educationText.setText("");
            dialog.dismiss();
            return;
        }
        // For ids "3" and "7" the list prints "[3, 7]", leaving "3, 7" for the name lookup, while
        // the JSON form stored below is ["3","7"].
        String ids = selection.replaceAll("\\[", "").replaceAll("\\]", "");
        SelectionState.educationIds = (new JSONArray(SelectionState.selectedEducations)).toString();
        StringBuilder text = activity.educationProvider.joinQualificationNames(ids);
        // Drops the builder's last two characters before the names are displayed.
        text.setLength(-2 + text.length());
        activity.educationText.setText(text);
        dialog.dismiss();
    }
}
