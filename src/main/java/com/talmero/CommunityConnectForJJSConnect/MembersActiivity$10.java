/*
 * Handles a tap on a row of the occupation pick list. The row's checkbox state decides whether the
 * tapped item's id, as text, is removed from or added to the shared occupation selection, and the
 * checkbox is then flipped to match.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

final class MembersActiivity$10 implements AdapterView.OnItemClickListener {
    final MembersActiivity activity;

    MembersActiivity$10(MembersActiivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position,
                                  long id) {
        final CheckedTextView checkbox = (CheckedTextView) v
                .findViewById(R.id.lc_checkbox_item);
        String item = "";

        // The id is appended to an empty string so the selection stores text. Position indexes
        // occupationItems, so that list must follow the adapter's row order.
        item += activity.occupationItems.get(position).id;
        // The checkbox, not the selection, decides whether to add or remove, so the two stay in
        // step only while nothing else changes either one.
        if (checkbox.isChecked()) {
            SelectionState.occupationSelection.remove(item);
            checkbox.setChecked(false);

        } else {
            SelectionState.occupationSelection.add(item);

            checkbox.setChecked(true);
        }
    }
}
