/*
 * Handles a tap on a row of the previous work area pick list. The checkbox state decides whether
 * the row's number, as text, is removed from or added to the shared previous work area selection,
 * and the checkbox is then flipped to match.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

final class MembersActiivity$4 implements AdapterView.OnItemClickListener {
    final MembersActiivity activity;

    MembersActiivity$4(MembersActiivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position,
                                  long id) {
        final CheckedTextView checkbox = (CheckedTextView) v
                .findViewById(R.id.lc_checkbox_item);
        String item = "";

        // The row's number field is the stored key. Position indexes prevWorkAreaItems, so that
        // list must follow the adapter's row order.
        item += activity.prevWorkAreaItems.get(position).number;
        // The checkbox, not the selection, chooses add or remove; the two stay in step only while
        // nothing else changes either one.
        if (checkbox.isChecked()) {
            SelectionState.prevWorkAreaSelection.remove(item);
            checkbox.setChecked(false);

        } else {
            SelectionState.prevWorkAreaSelection.add(item);

            checkbox.setChecked(true);
        }
    }

}
