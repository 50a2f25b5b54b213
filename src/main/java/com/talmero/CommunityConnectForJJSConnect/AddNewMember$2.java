package com.talmero.CommunityConnectForJJSConnect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.talmero.CommunityConnectForJJSConnect.common.MemberSelections;

/**
 * Click handler for the work area checklist. It edits the shared MemberSelections state, so
 * choices persist after the dialog closes.
 */
final class AddNewMember$2 implements android.widget.AdapterView.OnItemClickListener
{

    final AddNewMember this$0;

    AddNewMember$2(AddNewMember member)
    {
        this$0 = member;
    }

    // Toggles the tapped work area in the shared selection.
    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The row's checked state decides whether this tap adds or removes. The shared selection
        // therefore mirrors the visible checkmarks.
        CheckedTextView checkedtextview = (CheckedTextView)view.findViewById(R.id.lc_checkbox_item);
        // Entries are stored and removed by this name text, not by position.
        String s = (new StringBuilder()).append("").append(this$0.workAreaList.get(i).name).toString();
        if (checkedtextview.isChecked())
        {
            MemberSelections.workAreaSelection.remove(s);
            checkedtextview.setChecked(false);
            return;
        } else
        {
            MemberSelections.workAreaSelection.add(s);
            checkedtextview.setChecked(true);
            return;
        }
    }
}
