/*
 * Confirms the previous work area pick dialog. It stores the selection as a JSON array string,
 * resolves the names through the same workAreaDb lookup that current work areas use, and shows
 * them in prevWorkAreaText. An empty selection clears both instead, and the dialog closes either
 * way.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.json.JSONArray;

final class MembersActiivity$6 implements View.OnClickListener {
    final MembersActiivity activity;
    final Dialog dialog;

    MembersActiivity$6(MembersActiivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        String str = SelectionState.prevWorkAreaSelection.toString();
        // Since length is never negative, the "[]" text of an empty collection is what selects the
        // clearing branch.
        if (str.length() >= 0
                && str.contains("[]") == false) {
            // For example, "[1, 4]" becomes "1, 4", the id list that getWorkNamesByIds receives.
            str = str.replaceAll("\\[", "");
            str = str.replaceAll("\\]", "");
            SelectionState.prevWorkAreaJson = new JSONArray(SelectionState.prevWorkAreaSelection).toString();
            String selectedItems = activity.workAreaDb.getWorkNamesByIds(str);


            activity.prevWorkAreaText.setText(selectedItems);
            dialog.dismiss();

        } else {
            SelectionState.prevWorkAreaJson = "";
            activity.prevWorkAreaText.setText("");

            dialog.dismiss();
        }
    }

}
