/*
 * Runnable tied to a LoadProfileTask that returns the owning profile's gender spinner to index 0,
 * its first entry.
 */
package com.talmero.CommunityConnectForJJSConnect;

final class Profile$LoadProfileTask$11
  implements Runnable
{
  final Profile.LoadProfileTask loadProfileTask;
  
  Profile$LoadProfileTask$11(Profile.LoadProfileTask loadProfileTask)
  {
    this.loadProfileTask = loadProfileTask;
  }
  
  public final void run()
  {
    loadProfileTask.profile.genderSpinner.setSelection(0);
  }
}
