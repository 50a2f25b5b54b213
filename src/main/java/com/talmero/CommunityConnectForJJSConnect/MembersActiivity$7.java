/*
 * Handles a tap on a row of the education pick list. The checkbox state decides whether the row's
 * level, as text, is removed from or added to the shared education selection, and the checkbox is
 * then flipped to match.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

final class MembersActiivity$7 implements AdapterView.OnItemClickListener {
    final MembersActiivity activity;

    MembersActiivity$7(MembersActiivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position,
                                  long id) {
        final CheckedTextView checkbox = (CheckedTextView) v
                .findViewById(R.id.lc_checkbox_item);
        String item = "";

        // The level value, not an id, is the stored key. Position indexes educationItems, so that
        // list must follow the adapter's row order.
        item += activity.educationItems.get(position).level;
        // Only the checkbox state picks add or remove, so the selection matches the visible checks
        // only while nothing else edits either one.
        if (checkbox.isChecked()) {
            SelectionState.educationSelection.remove(item);
            checkbox.setChecked(false);

        } else {
            SelectionState.educationSelection.add(item);

            checkbox.setChecked(true);
        }
    }

}
