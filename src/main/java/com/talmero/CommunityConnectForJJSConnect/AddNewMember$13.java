package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.json.JSONArray;

/**
 * Confirm button of the occupation dialog.
 */
final class AddNewMember$13 implements android.view.View.OnClickListener
{

    final AddNewMember this$0;
    final Dialog val$dialogOccupation;

    AddNewMember$13(AddNewMember member, Dialog dialog)
    {
        this$0 = member;
        val$dialogOccupation = dialog;
    }

    // Stores the chosen occupations as JSON and shows them in the text field.
    @Override
    public final void onClick(View view)
    {
        String s = String.valueOf(SelectionState.selectedOccupations);
        // An empty selection prints as "[]". In that case the stored JSON and the field are both
        // cleared.
        if (s.length() < 0 || s.contains("[]"))
        {
            SelectionState.occupationIds = "";
            this$0.occupationText.setText("");
            val$dialogOccupation.dismiss();
            return;
        }
        // Strips the brackets from the printed list, e.g. "[A, B]" becomes "A, B".
        String s1 = s.replaceAll("\\[", "").replaceAll("\\]", "");
        // The JSON is built from the collection, not the stripped text, e.g. ["A","B"].
        SelectionState.occupationIds = (new JSONArray(SelectionState.selectedOccupations)).toString();
        // The provider's text is shown as is, with no trailing characters cut.
        String s3 = this$0.occupationProvider.getOccupationNamesByIds(s1);
        this$0.occupationText.setText(s3);
        val$dialogOccupation.dismiss();
    }
}
