/*
 * Runnable held by a LoadProfileTask that, when run, selects index 6, the seventh entry, of the
 * profile's blood group spinner.
 */
package com.talmero.CommunityConnectForJJSConnect;

final class Profile$LoadProfileTask$6
  implements Runnable
{
  final Profile.LoadProfileTask loadProfileTask;
  
  Profile$LoadProfileTask$6(Profile.LoadProfileTask loadProfileTask)
  {
    this.loadProfileTask = loadProfileTask;
  }
  
  public final void run()
  {
    loadProfileTask.profile.bloodGroupSpinner.setSelection(6);
  }
}
