/*
 * Click listener for the occupation checklist. Each tap on a row toggles its check mark and adds
 * or removes that record's id, as text, in SelectionState.occupationList.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

final class Profile$12
  implements AdapterView.OnItemClickListener
{
  final Profile profile;
  
  Profile$12(Profile profile)
  {
    this.profile = profile;
  }
  
  public final void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
  {
    CheckedTextView checkedView = (CheckedTextView)view.findViewById(R.id.lc_checkbox_item);
    String value = "" + profile.occupationRecords.get(position).id;
    // The checkbox's current state picks add or remove, so the shared list mirrors the visible
    // checks only while nothing else edits either.
    if (checkedView.isChecked())
    {
      SelectionState.occupationList.remove(value);
      checkedView.setChecked(false);
      return;
    }
    SelectionState.occupationList.add(value);
    checkedView.setChecked(true);
  }
}
