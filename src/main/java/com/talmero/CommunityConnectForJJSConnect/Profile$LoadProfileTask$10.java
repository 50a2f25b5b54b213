/*
 * Runnable tied to a LoadProfileTask that sets the owning profile's gender spinner to index 2, its
 * third entry.
 */
package com.talmero.CommunityConnectForJJSConnect;

final class Profile$LoadProfileTask$10
  implements Runnable
{
  final Profile.LoadProfileTask loadProfileTask;
  
  Profile$LoadProfileTask$10(Profile.LoadProfileTask loadProfileTask)
  {
    this.loadProfileTask = loadProfileTask;
  }
  
  public final void run()
  {
    loadProfileTask.profile.genderSpinner.setSelection(2);
  }
}
