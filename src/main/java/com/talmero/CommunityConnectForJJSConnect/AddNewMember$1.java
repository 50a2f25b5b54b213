package com.talmero.CommunityConnectForJJSConnect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

/**
 * Click handler for the previous work area checklist. It edits the shared SelectionState lists,
 * so the selection outlives the dialog.
 */
final class AddNewMember$1 implements android.widget.AdapterView.OnItemClickListener
{

    final AddNewMember activity;

    AddNewMember$1(AddNewMember member)
    {
        activity = member;
    }

    // Toggles the tapped previous work area in the shared selection.
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
    {
        // The row's current checked state decides whether this tap adds or removes. The selection
        // therefore always follows what the row shows.
        CheckedTextView checkedView = (CheckedTextView)view.findViewById(R.id.lc_checkbox_item);
        // Entries are stored and removed by this id, not by list position.
        String id = "" + activity.prevWorkAreaList.get(position).number;
        if (checkedView.isChecked())
        {
            SelectionState.selectedPrevWorkAreas.remove(id);
            checkedView.setChecked(false);
            return;
        } else
        {
            SelectionState.selectedPrevWorkAreas.add(id);
            checkedView.setChecked(true);
            return;
        }
    }
}
