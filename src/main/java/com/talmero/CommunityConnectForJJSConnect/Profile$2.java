/*
 * Click listener for the work-area checklist. Tapping a row toggles its check mark and adds or
 * removes the record's priority, as text, in SelectionState.workList.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

final class Profile$2
  implements AdapterView.OnItemClickListener
{
  final Profile profile;
  
  Profile$2(Profile profile)
  {
    this.profile = profile;
  }
  
  public final void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
  {
    CheckedTextView checkedView = (CheckedTextView)view.findViewById(R.id.lc_checkbox_item);
    // The stored value is the record's priority, not the row position, and the work-area confirm
    // handler looks names up by these values.
    String value = "" + profile.workAreaRecords.get(position).priority;
    if (checkedView.isChecked())
    {
      SelectionState.workList.remove(value);
      checkedView.setChecked(false);
      return;
    }
    SelectionState.workList.add(value);
    checkedView.setChecked(true);
  }
}
