package com.talmero.CommunityConnectForJJSConnect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.talmero.CommunityConnectForJJSConnect.common.MemberSelections;

/**
 * Click handler for the previous work area checklist. It edits the shared MemberSelections state,
 * so the selection outlives the dialog.
 */
final class AddNewMember$1 implements android.widget.AdapterView.OnItemClickListener
{

    final AddNewMember this$0;

    AddNewMember$1(AddNewMember member)
    {
        this$0 = member;
    }

    // Toggles the tapped previous work area in the shared selection.
    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The row's current checked state decides whether this tap adds or removes. The selection
        // therefore always follows what the row shows.
        CheckedTextView checkedtextview = (CheckedTextView)view.findViewById(R.id.lc_checkbox_item);
        // Entries are stored and removed by this name text, not by list position.
        String s = (new StringBuilder()).append("").append(this$0.prevWorkAreaList.get(i).name).toString();
        if (checkedtextview.isChecked())
        {
            MemberSelections.prevWorkAreaSelection.remove(s);
            checkedtextview.setChecked(false);
            return;
        } else
        {
            MemberSelections.prevWorkAreaSelection.add(s);
            checkedtextview.setChecked(true);
            return;
        }
    }
}
