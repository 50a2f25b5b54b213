/*
 * Confirm handler for the occupation dialog: SelectionState.selectedOccupations becomes a JSON id
 * string in SelectionState.occupationIds, and occupationProvider turns the same ids into names for
 * occupationText. The dialog is dismissed on every path.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.json.JSONArray;

final class AddNewMember$13 implements android.view.View.OnClickListener
{

    final AddNewMember activity;
    final Dialog dialog;

    AddNewMember$13(AddNewMember member, Dialog dialog)
    {
        activity = member;
        this.dialog = dialog;
    }

    // Stores the chosen occupations as JSON and shows them in the text field.
    @Override
    public final void onClick(View view)
    {
        String selection = String.valueOf(SelectionState.selectedOccupations);
        // An empty list prints as "[]" and takes this branch, which clears both the ids and the
        // text.
        if (selection.length() < 0 || selection.contains("[]"))
        {
            SelectionState.occupationIds = "";
            activity.occupationText.setText("");
            dialog.dismiss();
            return;
        }
        // A list holding "4" and "9" prints "[4, 9]", so the lookup gets "4, 9" and occupationIds
        // becomes ["4","9"].
        String ids = selection.replaceAll("\\[", "").replaceAll("\\]", "");
        SelectionState.occupationIds = (new JSONArray(SelectionState.selectedOccupations)).toString();
        String text = activity.occupationProvider.getOccupationNamesByIds(ids);
        activity.occupationText.setText(text);
        dialog.dismiss();
    }
}
