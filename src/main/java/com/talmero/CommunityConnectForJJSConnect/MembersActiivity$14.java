/*
 * Handles a tap on a row of the work area pick list. The checkbox state decides whether the row's
 * priority value, as text, is removed from or added to the shared work area selection, and the
 * checkbox is then flipped to match.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

final class MembersActiivity$14 implements AdapterView.OnItemClickListener {
    final MembersActiivity activity;

    MembersActiivity$14(MembersActiivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position,
                                  long id) {
        final CheckedTextView checkbox = (CheckedTextView) v
                .findViewById(R.id.lc_checkbox_item);
        String item = "";

        // The row's priority value, not an id, is what the selection stores. Position indexes
        // workAreaItems, so that list must follow the adapter's row order.
        item += activity.workAreaItems.get(position).priority;
        // Only the checkbox state picks add or remove, so the selection mirrors the visible checks
        // only while nothing else edits either one.
        if (checkbox.isChecked()) {
            SelectionState.workAreaSelection.remove(item);
            checkbox.setChecked(false);

        } else {
            SelectionState.workAreaSelection.add(item);

            checkbox.setChecked(true);
        }
    }

}
