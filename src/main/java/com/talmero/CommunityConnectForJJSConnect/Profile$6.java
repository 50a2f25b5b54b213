/*
 * Uploads a chosen image for the profile. It resolves the Uri to a file path with
 * Profile.getFilePathFromUri, wraps the file in a multipart form with its MIME type, posts it with
 * OkHttp and reports the result with toasts posted to the UI thread.
 */
package com.talmero.CommunityConnectForJJSConnect;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.JobModule.AnswerActivity;
import com.talmero.CommunityConnectForJJSConnect.JobModule.AttachmentUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class Profile$6
  implements Runnable
{
  final Profile profile;
  final Uri selectedFileURI;
  
  Profile$6(Profile profile, Uri selectedFileURI)
  {
    this.profile = profile;
    this.selectedFileURI = selectedFileURI;
  }
  
  public final void run()
  {
    Log.v("pathofprofile", "pathoselectedFileURI" + selectedFileURI);
    File file = new File(Profile.getFilePathFromUri(profile, selectedFileURI));
    Log.v("pathofprofile", "pathofprofile" + file);
    String mimeType = AttachmentUtils.getMimeType(file.getPath());
    OkHttpClient client = new OkHttpClient();
    RequestBody fileBody = RequestBody.create(MediaType.parse(mimeType), file);
    String fileName;
    // the image is named after the user id, or the mobile number when there is no id
    if ((profile.userId != null) && (!profile.userId.equals(""))) {
      fileName = profile.userId + ".jpg";
    } else {
      fileName = profile.mobileNumber + ".jpg";
    }
    Log.v("file_bodyName", "file_name" + fileName);
    // The form has two parts: the MIME type as the "type" field, and the file under
    // "uploaded_profile". The file is named with a .jpg suffix whatever its real type.
    MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("type", mimeType).addFormDataPart("uploaded_profile", fileName, fileBody).build();
    Request request = new Request.Builder().url(AppConfig.serverUrl + "/adnote/805/uploads/upload_image.php").post(requestBody).build();
    try
    {
      // execute() blocks until the server answers, so this must run off the main thread. That is
      // why each toast is posted back through runOnUiThread.
      Response response = client.newCall(request).execute();
      boolean successful = response.isSuccessful();
      // The response is closed before branching because only its success flag is used. Any status
      // outside 200–299 takes the error path.
      response.close();
      if (!successful) {
        profile.runOnUiThread(new Runnable()
        {
          public void run()
          {
            Toast.makeText(profile.context, "An error is occured", Toast.LENGTH_SHORT).show();
          }
        });
        return;
      }
      // On success the profile is handed to AnswerActivity.restartActivity before the success
      // toast is queued.
      AnswerActivity.restartActivity(profile);
      profile.runOnUiThread(new Runnable()
      {
        public void run()
        {
          Toast.makeText(profile, "Profile uploaded sucessfully", Toast.LENGTH_SHORT).show();
        }
      });
    }
    catch (IOException e)
    {
      // I/O failures during the call show the same error toast as a failed status.
      e.printStackTrace();
      profile.runOnUiThread(new Runnable()
      {
        public void run()
        {
          Toast.makeText(profile.context, "An error is occured", Toast.LENGTH_SHORT).show();
        }
      });
    }
  }
}
