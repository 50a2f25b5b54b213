/*
 * Confirms the education pick dialog. It stores the education selection as a JSON array string,
 * joins the matching qualification names through educationDb and shows them in educationText. An
 * empty selection clears both instead, and the dialog closes either way.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.json.JSONArray;

final class MembersActiivity$9 implements View.OnClickListener {
    final MembersActiivity activity;
    final Dialog dialog;

    MembersActiivity$9(MembersActiivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        String str = String.valueOf(SelectionState.educationSelection);
        // The length test always passes, so the "[]" text of an empty collection alone leads to
        // the clearing branch.
        if (str.length() >= 0
                && str.contains("[]") == false) {
            // For example, "[2, 3]" becomes "2, 3", the level list that joinQualificationNames
            // receives.
            str = str.replaceAll("\\[", "");
            str = str.replaceAll("\\]", "");
            SelectionState.educationJson = new JSONArray(SelectionState.educationSelection).toString();
            StringBuilder selectedItems = activity.educationDb.joinQualificationNames(str);
            // Drops the last two characters of the joined names. If the builder holds fewer than
            // two, setLength gets a negative length and throws, so a non-empty selection must
            // yield at least two characters.
            selectedItems.setLength(selectedItems.length() - 2);


            activity.educationText.setText(selectedItems);
            dialog.dismiss();

        } else {
            SelectionState.educationJson = "";
            activity.educationText.setText("");

            dialog.dismiss();
        }
    }

}
