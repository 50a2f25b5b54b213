/*
 * Runnable held by a LoadProfileTask that, when run, sets the owning profile's gender spinner to
 * index 1, its second entry.
 */
package com.talmero.CommunityConnectForJJSConnect;

final class Profile$LoadProfileTask$1
  implements Runnable
{
  final Profile.LoadProfileTask loadProfileTask;
  
  Profile$LoadProfileTask$1(Profile.LoadProfileTask loadProfileTask)
  {
    this.loadProfileTask = loadProfileTask;
  }
  
  public final void run()
  {
    loadProfileTask.profile.genderSpinner.setSelection(1);
  }
}
