/*
 * Confirm handler for the previous-work dialog. It stores SelectionState.prevWorkList as JSON in
 * SelectionState.prevWork and fills prevWorkAreaView from the same workAreaStore lookup the
 * work-area dialog uses. If nothing is selected it clears both.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.json.JSONArray;

final class Profile$8
  implements View.OnClickListener
{
  final Profile profile;
  final Dialog dialog;
  
  Profile$8(Profile profile, Dialog dialog)
  {
    this.profile = profile;
    this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
    String selection = SelectionState.prevWorkList.toString();
    if ((selection.length() >= 0) && (!selection.contains("[]")))
    {
      // A list holding "2" and "9" prints as "[2, 9]". Removing the brackets passes "2, 9" to
      // getWorkNamesByIds.
      String ids = selection.replaceAll("\\[", "").replaceAll("\\]", "");
      SelectionState.prevWork = new JSONArray(SelectionState.prevWorkList).toString();
      String text = profile.workAreaStore.getWorkNamesByIds(ids);
      profile.prevWorkAreaView.setText(text);
      dialog.dismiss();
      return;
    }
    SelectionState.prevWork = "";
    profile.prevWorkAreaView.setText("");
    dialog.dismiss();
  }
}
