/*
 * Runnable held by a LoadProfileTask that, when run, selects index 4, the fifth entry, of the
 * profile's marital status spinner.
 */
package com.talmero.CommunityConnectForJJSConnect;

final class Profile$LoadProfileTask$15
  implements Runnable
{
  final Profile.LoadProfileTask loadProfileTask;
  
  Profile$LoadProfileTask$15(Profile.LoadProfileTask loadProfileTask)
  {
    this.loadProfileTask = loadProfileTask;
  }
  
  public final void run()
  {
    loadProfileTask.profile.maritalStatusSpinner.setSelection(4);
  }
}
