/*
 * Runnable held by a LoadProfileTask that, when run, selects index 2, the third entry, of the
 * profile's marital status spinner.
 */
package com.talmero.CommunityConnectForJJSConnect;

final class Profile$LoadProfileTask$13
  implements Runnable
{
  final Profile.LoadProfileTask loadProfileTask;
  
  Profile$LoadProfileTask$13(Profile.LoadProfileTask loadProfileTask)
  {
    this.loadProfileTask = loadProfileTask;
  }
  
  public final void run()
  {
    loadProfileTask.profile.maritalStatusSpinner.setSelection(2);
  }
}
