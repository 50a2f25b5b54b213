/*
 * Confirm handler for the education dialog. It turns SelectionState.educationList into an id
 * string, saves the list as JSON in SelectionState.education, shows the joined qualification names
 * and dismisses the dialog. An empty list blanks both.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.json.JSONArray;

final class Profile$11
  implements View.OnClickListener
{
  final Profile profile;
  final Dialog dialog;
  
  Profile$11(Profile profile, Dialog dialog)
  {
    this.profile = profile;
    this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
    String selection = String.valueOf(SelectionState.educationList);
    if ((selection.length() >= 0) && (!selection.contains("[]")))
    {
      // Example: a list holding "3" and "7" prints as "[3, 7]", and stripping the brackets leaves
      // "3, 7" for the lookup.
      String ids = selection.replaceAll("\\[", "").replaceAll("\\]", "");
      SelectionState.education = new JSONArray(SelectionState.educationList).toString();
      StringBuilder text = profile.educationDao.joinQualificationNames(ids);
      // Drops the last two characters of the joined names. The builder must hold at least two
      // characters, or setLength throws.
      text.setLength(text.length() - 2);
      profile.educationView.setText(text);
      dialog.dismiss();
      return;
    }
    SelectionState.education = "";
    profile.educationView.setText("");
    dialog.dismiss();
  }
}
