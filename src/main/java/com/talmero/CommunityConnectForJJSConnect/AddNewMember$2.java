package com.talmero.CommunityConnectForJJSConnect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

/**
 * Click handler for the work area checklist. It edits the shared SelectionState lists, so
 * choices persist after the dialog closes.
 */
final class AddNewMember$2 implements android.widget.AdapterView.OnItemClickListener
{

    final AddNewMember activity;

    AddNewMember$2(AddNewMember member)
    {
        activity = member;
    }

    // Toggles the tapped work area in the shared selection.
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
    {
        // The row's checked state decides whether this tap adds or removes. The shared selection
        // therefore mirrors the visible checkmarks.
        CheckedTextView checkedView = (CheckedTextView)view.findViewById(R.id.lc_checkbox_item);
        // Entries are stored and removed by this id, not by position.
        String id = "" + activity.workAreaList.get(position).priority;
        if (checkedView.isChecked())
        {
            SelectionState.selectedWorkAreas.remove(id);
            checkedView.setChecked(false);
            return;
        } else
        {
            SelectionState.selectedWorkAreas.add(id);
            checkedView.setChecked(true);
            return;
        }
    }
}
