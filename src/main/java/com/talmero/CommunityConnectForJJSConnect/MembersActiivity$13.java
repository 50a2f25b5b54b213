/*
 * Confirms the occupation pick dialog. It turns the shared occupation selection into a JSON array
 * string, looks up the matching names through occupationDb and shows them in occupationText. An
 * empty selection clears both instead, and the dialog closes either way.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.json.JSONArray;

final class MembersActiivity$13 implements View.OnClickListener {
    final MembersActiivity activity;
    final Dialog dialog;

    MembersActiivity$13(MembersActiivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        String str = String.valueOf(SelectionState.occupationSelection);
        // The length test always passes, so the "[]" check alone picks the branch, and "[]" is the
        // text form of an empty collection.
        if (str.length() >= 0
                && str.contains("[]") == false) {
            // Stripping the brackets turns, for example, "[3, 7]" into "3, 7", the id list that
            // getOccupationNamesByIds receives.
            str = str.replaceAll("\\[", "");
            str = str.replaceAll("\\]", "");
            SelectionState.occupationJson = new JSONArray(SelectionState.occupationSelection).toString();
            String selectedItems = activity.occupationDb.getOccupationNamesByIds(str);


            activity.occupationText.setText(selectedItems);
            dialog.dismiss();

        } else {
            SelectionState.occupationJson = "";
            activity.occupationText.setText("");

            dialog.dismiss();
        }
    }

}
