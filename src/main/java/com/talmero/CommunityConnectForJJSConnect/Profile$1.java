/*
 * Click listener for the previous-work-area checklist. Tapping a row flips its check mark and adds
 * or removes that record's number, as text, in the shared SelectionState.prevWorkList.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

final class Profile$1
  implements AdapterView.OnItemClickListener
{
  final Profile profile;
  
  Profile$1(Profile profile)
  {
    this.profile = profile;
  }
  
  public final void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
  {
    // The row's current check state decides whether to add or remove. List and checkbox stay in
    // step only while every change goes through here.
    CheckedTextView checkedView = (CheckedTextView)view.findViewById(R.id.lc_checkbox_item);
    String value = "" + profile.prevWorkAreaRecords.get(position).number;
    if (checkedView.isChecked())
    {
      SelectionState.prevWorkList.remove(value);
      checkedView.setChecked(false);
      return;
    }
    SelectionState.prevWorkList.add(value);
    checkedView.setChecked(true);
  }
}
