/*
 * Confirm handler for the work-area dialog. It stores SelectionState.workList as JSON in
 * SelectionState.work and shows the names workAreaStore returns for those values. An empty
 * selection blanks both, and the dialog is then dismissed.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.json.JSONArray;

final class Profile$4
  implements View.OnClickListener
{
  final Profile profile;
  final Dialog dialog;
  
  Profile$4(Profile profile, Dialog dialog)
  {
    this.profile = profile;
    this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
    String selection = SelectionState.workList.toString();
    if ((selection.length() >= 0) && (!selection.contains("[]")))
    {
      // For a list holding "1" and "4", toString gives "[1, 4]". Removing the brackets passes "1,
      // 4" to getWorkNamesByIds.
      String ids = selection.replaceAll("\\[", "").replaceAll("\\]", "");
      SelectionState.work = new JSONArray(SelectionState.workList).toString();
      String text = profile.workAreaStore.getWorkNamesByIds(ids);
      profile.workAreaView.setText(text);
      dialog.dismiss();
      return;
    }
    SelectionState.work = "";
    profile.workAreaView.setText("");
    dialog.dismiss();
  }
}
