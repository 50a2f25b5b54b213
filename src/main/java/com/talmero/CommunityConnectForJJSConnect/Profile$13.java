/*
 * Button handler that cancels its dialog and nothing else. The profile reference it holds is never
 * read.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

final class Profile$13
  implements View.OnClickListener
{
  final Profile profile;
  final Dialog dialog;
  
  Profile$13(Profile profile, Dialog dialog)
  {
    this.profile = profile;
    this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
    dialog.cancel();
  }
}
