package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.json.JSONArray;

/**
 * Confirm button of the education dialog.
 */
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
        String s = String.valueOf(SelectionState.selectedEducations);
        // An empty selection prints as "[]". In that case the stored JSON and the field are both
        // cleared.
        if (s.length() < 0 || s.contains("[]"))
        {
            SelectionState.educationIds = "";
            activity.educationText.setText("");
            dialog.dismiss();
            return;
        }
        // Strips the brackets from the printed list, so "[A, B]" becomes "A, B", which is the text
        // passed to the provider.
        String s1 = s.replaceAll("\\[", "").replaceAll("\\]", "");
        // The JSON comes from the collection itself, not the stripped text, e.g. ["A","B"].
        SelectionState.educationIds = (new JSONArray(SelectionState.selectedEducations)).toString();
        StringBuilder stringbuilder = activity.educationProvider.joinQualificationNames(s1);
        // Cuts the last two characters from the provider's text before it is shown.
        stringbuilder.setLength(-2 + stringbuilder.length());
        activity.educationText.setText(stringbuilder);
        dialog.dismiss();
    }
}
