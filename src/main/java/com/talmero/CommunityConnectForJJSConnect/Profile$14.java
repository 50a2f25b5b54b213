/*
 * Confirm handler for the occupation dialog. It saves SelectionState.occupationList as a JSON
 * string in SelectionState.occupation and shows the names for the chosen ids. When nothing is
 * chosen it blanks both; either way it dismisses the dialog.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.json.JSONArray;

final class Profile$14
  implements View.OnClickListener
{
  final Profile profile;
  final Dialog dialog;
  
  Profile$14(Profile profile, Dialog dialog)
  {
    this.profile = profile;
    this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
    String selection = String.valueOf(SelectionState.occupationList);
    Log.v("get ", "values1 " + selection);
    if ((selection.length() >= 0) && (!selection.contains("[]")))
    {
      // Stripping the brackets from the printed list gives the id string: "[2, 5]" becomes "2, 5"
      // and is passed to getOccupationNamesByIds.
      String ids = selection.replaceAll("\\[", "").replaceAll("\\]", "");
      SelectionState.occupation = new JSONArray(SelectionState.occupationList).toString();
      String text = profile.occupationDao.getOccupationNamesByIds(ids);
      profile.occupationView.setText(text);
      dialog.dismiss();
      return;
    }
    SelectionState.occupation = "";
    profile.occupationView.setText("");
    dialog.dismiss();
  }
}
