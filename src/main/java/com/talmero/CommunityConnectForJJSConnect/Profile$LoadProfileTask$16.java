/*
 * Runnable held by a LoadProfileTask that, when run, resets the profile's marital status spinner
 * to index 0, its first entry.
 */
package com.talmero.CommunityConnectForJJSConnect;

final class Profile$LoadProfileTask$16
  implements Runnable
{
  final Profile.LoadProfileTask loadProfileTask;
  
  Profile$LoadProfileTask$16(Profile.LoadProfileTask loadProfileTask)
  {
    this.loadProfileTask = loadProfileTask;
  }
  
  public final void run()
  {
    loadProfileTask.profile.maritalStatusSpinner.setSelection(0);
  }
}
