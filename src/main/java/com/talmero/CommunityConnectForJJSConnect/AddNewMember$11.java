package com.talmero.CommunityConnectForJJSConnect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

/**
 * Click handler for the occupation checklist. It edits the shared SelectionState lists, so
 * choices survive closing the dialog.
 */
final class AddNewMember$11 implements android.widget.AdapterView.OnItemClickListener
{

    final AddNewMember activity;

    AddNewMember$11(AddNewMember member)
    {
        activity = member;
    }

    // Toggles the tapped occupation in the shared selection.
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
    {
        // The row's current checked state decides whether this tap adds or removes. The selection
        // therefore always matches what the row shows.
        CheckedTextView checkedView = (CheckedTextView)view.findViewById(R.id.lc_checkbox_item);
        // Entries are stored and removed by this id, not by list position.
        String id = "" + activity.occupationList.get(position).id;
        if (checkedView.isChecked())
        {
            SelectionState.selectedOccupations.remove(id);
            checkedView.setChecked(false);
            return;
        } else
        {
            SelectionState.selectedOccupations.add(id);
            checkedView.setChecked(true);
            return;
        }
    }
}
