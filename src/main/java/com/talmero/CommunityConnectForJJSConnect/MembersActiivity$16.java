/*
 * Confirms the work area pick dialog. It turns the shared work area selection into a JSON array
 * string, resolves the names through workAreaDb and shows them in workAreaText. An empty selection
 * clears both instead, and the dialog closes either way.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.json.JSONArray;

final class MembersActiivity$16 implements View.OnClickListener {
    final MembersActiivity activity;
    final Dialog dialog;

    MembersActiivity$16(MembersActiivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        String str = SelectionState.workAreaSelection.toString();
        // The length test always holds, so only the "[]" text of an empty collection sends control
        // to the clearing branch.
        if (str.length() >= 0
                && str.contains("[]") == false) {
            // For example, "[2, 5]" becomes "2, 5", the id list that getWorkNamesByIds receives.
            str = str.replaceAll("\\[", "");
            str = str.replaceAll("\\]", "");
            SelectionState.workAreaJson = new JSONArray(SelectionState.workAreaSelection).toString();
            String selectedItems = activity.workAreaDb.getWorkNamesByIds(str);


            activity.workAreaText.setText(selectedItems);
            dialog.dismiss();

        } else {
            SelectionState.workAreaJson = "";
            activity.workAreaText.setText("");

            dialog.dismiss();
        }
    }

}
