/*
 * Shows one job or forum post whose details come from static JobDetails fields, lists the replies
 * to it, and lets the user post a reply with an optional attachment. onCreate fills the header
 * views. When the device is online it runs FetchRepliesTask, which stores the server's JSON under
 * TAG; loadReplies then reads that stored JSON and shows only the replies for JobDetails.reqId, so
 * the offline path shows whatever was stored last. The attachment menu starts gallery, camera or
 * contact pickers, and onActivityResult turns each result into attachmentUri. Submitting runs
 * PostReplyTask, which posts the text, uploads any attachment against the returned
 * last_inserted_id, and restarts the activity so the list reloads. The comment, attachmentUri,
 * lastInsertedId, progressDialog and the submit button's enabled state are shared between the UI
 * thread, the tasks and the upload thread.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.BaseActivity;
import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.RegisterActivity;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;
import com.talmero.CommunityConnectForJJSConnect.util.DateFormatter;
import com.talmero.CommunityConnectForJJSConnect.widgets.BottomSheet.BottomSheet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerActivity extends BaseActivity {
    /**
     * Besides tagging log output, this is the key under which the reply JSON is stored by
     * FetchRepliesTask and read back by loadReplies.
     */
    static String TAG = "AnswerListDetail";
    EditText commentInput;
    Context context;
    ProgressDialog progressDialog;
    private Typeface typeface;
    private TextView jobDateView;
    private TextView jobTitleView;
    private TextView jobDescView;
    private RecyclerView replyRecyclerView;
    private ReplyAdapter replyAdapter;
    private ArrayList<JobReply> replies;
    private String requestId, replyRequestId;
    private TextView expDateView;
    private TextView addressView;
    private TextView messageView;
    /**
     * Set from the input by the submit click before PostReplyTask is created, because the task's
     * constructor reads it into the form body.
     */
    String comment;
    private ImageView pendingIcon;
    private ImageView attachmentImage;
    private ImageView replyAttachmentImage;
    ImageView submitImage;
    /**
     * Null means no reply attachment is chosen. It is set by onActivityResult and read by the
     * submit check and by the upload thread.
     */
    Uri attachmentUri = null;
    private String sourceScreen = "answerActivity";
    /**
     * Filled from the post response and sent as the upload's id, which links the uploaded file to
     * the new reply.
     */
    String lastInsertedId = "";

    /**
     * Asks the content resolver for the MediaStore DATA column and uses the URI's own path when
     * there is no cursor, no such column, or an empty or null value. The result is later passed to
     * new File(...) for upload.
     */
    private String getPathFromUri(Uri contentUri) {
        String fileName = "";
        Cursor cursor = AnswerActivity.this.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            fileName = contentUri.getPath();
        } else {
            try {
                // getColumnIndex returns -1 when the provider has no DATA column. In that case
                // fileName stays empty and the fallback below applies.
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (cursor.moveToFirst() && idx != -1) {
                    fileName = cursor.getString(idx);
                }
            } finally {
                // The cursor is closed in finally, so it is released even when reading the column
                // throws.
                cursor.close();
            }
            if (fileName == null || fileName.equals("")) {
                fileName = contentUri.getPath();
            }
        }
        return fileName;
    }

    /**
     * Called from the upload worker thread on IO or JSON failure, so the dialog, button and toast
     * are handled through runOnUiThread. Re-enabling the button lets the user try again after it
     * was disabled on submit.
     */
    private void showUploadError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                submitImage.setEnabled(true);
                Toast.makeText(context, "An error is occured", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copied from the static JobDetails.attachment when the instance is built. onCreate calls
     * equals on it, so it must be non-null by then.
     */
    String attachmentFileName = JobDetails.attachment;

    // Restarts the given activity without any transition animation.
    @SuppressLint("NewApi")
    public static final void restartActivity(Activity act) {
        // Reusing the current intent keeps its extras, so the restarted screen opens for the same
        // post. The transition is overridden after both finish and start, which suppresses both
        // the exit and the enter animation.
        Intent intent = act.getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        act.finish();
        act.overridePendingTransition(0, 0);
        act.startActivity(intent);
        act.overridePendingTransition(0, 0);
    }

    /**
     * Parses the stored JSON and appends a JobReply for each entry in application_reply whose
     * req_id matches JobDetails.reqId, then shows the list or a message. The list is not cleared
     * first, so each call adds to what is already there. A missing or malformed stored value ends
     * in the catch and leaves the views unchanged.
     */
    private void loadReplies() {
        String sharePreferenceReply = JobActivity.getStoredValue(context, TAG);//show prefrenece data
        Log.v(TAG, "sharePreferenceReply" + sharePreferenceReply);
        try {
            JSONObject sharePreferenceObjReply = new JSONObject(sharePreferenceReply);
            Log.v(TAG, "sharePreferenceObjReply" + sharePreferenceObjReply);
            if (sharePreferenceObjReply.has("application_reply")) {
                JSONArray reply_array = sharePreferenceObjReply.getJSONArray("application_reply");
                Log.v(TAG, "answerlog" + reply_array);
                for (int i = 0; i < reply_array.length(); i++) {
                    JobReply jobReply = new JobReply();
                    JSONObject reply = reply_array.getJSONObject(i);
                    Log.v(TAG, "answer_list" + reply);
                    // Assigned for every entry, including entries the filter below skips.
                    replyRequestId = reply.getString("req_id");
                    String memberId = reply.getString("user_id");
                    String userName = "";
                    ArrayList<Bundle> dbMembers;
                    dbMembers = new MembersDao(context).getMemberSummary(memberId);
                    // Looks up the poster's name in the local members table. The last bundle whose
                    // user_id matches wins, and if none matches the name stays empty.
                    for (Bundle bundle : dbMembers) {
                        userName = memberId.equals((String) bundle.get("user_id")) ? (String) bundle.get("fullName") : userName;
                    }
                    // Only replies for the post on screen are kept. For example, with reqId "12",
                    // entries with req_id "12" and "15" yield one item.
                    if (JobDetails.reqId.equals(replyRequestId)) {
                        jobReply.repId = reply.getString("rep_id");
                        jobReply.reqId = reply.getString("req_id");
                        jobReply.userId = reply.getString("user_id");
                        jobReply.name = userName;
                        jobReply.repType = reply.getString("rep_type");
                        jobReply.description = reply.getString("rep_desc");
                        jobReply.attachmentUrl = reply.getString("rep_attachment");
                        jobReply.dateTime = reply.getString("rep_timestamp");
                        jobReply.status = reply.getString("status");
                        jobReply.statusUpdateTimestamp = reply.getString("status_update_timestamp");
                        jobReply.updateTimestamp = reply.getString("update_timestamp");
                        replies.add(jobReply);
                    }
                }
                // An empty result shows "No Reply yet". A response without the application_reply
                // key shows "Nothing to Display" instead.
                if (replies.size() > 0) {
                    messageView.setVisibility(View.GONE);
                    replyRecyclerView.setVisibility(View.VISIBLE);
                    replyAdapter = new ReplyAdapter(replies, context, sourceScreen);
                    replyRecyclerView.setAdapter(replyAdapter);
                } else {
                    messageView.setText("No Reply yet");
                }
            } else {
                messageView.setText("Nothing to Display");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void openAttachment() {
        // The path is the external storage root joined directly to FileDownloader.getFileName,
        // with no separator added. The click handler and the download build the same expression,
        // so all three must stay in step.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentFileName));
        try {
            AttachmentUtils.openFile(context, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The request codes 3333 (gallery), 1111 (camera) and 12345 (contact) match those started
        // from the attachment menu. The icon tint shows whether an attachment is set: blue-grey
        // for a gallery pick, teal for a camera photo, gray for none.
        if (requestCode == 3333 && resultCode == RESULT_OK) {
            attachmentUri = data.getData();
            if (attachmentUri != null)
                replyAttachmentImage.setColorFilter(context.getResources().getColor(R.color.BlueGrey), PorterDuff.Mode.SRC_IN);
            else replyAttachmentImage.setColorFilter(context.getResources().getColor(R.color.Gray), PorterDuff.Mode.SRC_IN);

            Log.v(TAG, "IMAGPATHFROMURI" + data.getData());
        }
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            // A camera intent started without EXTRA_OUTPUT returns only a small bitmap in the
            // "data" extra. That bitmap is inserted into MediaStore so the upload has a content
            // URI to read from.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            Bitmap bitmap = photo;
            Context inContext = getApplicationContext();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), bitmap, "Title", null);
            // insertImage returns null when the insert fails. attachmentUri is then null and the
            // icon stays gray.
            Uri imgUri = path == null ? null : Uri.parse(path);
            Log.v(TAG, "IMAGPATHFROMURI" + imgUri + " " + (imgUri != null ? getPathFromUri(imgUri) : null));
            attachmentUri = imgUri;
            if (attachmentUri != null)
                replyAttachmentImage.setColorFilter(context.getResources().getColor(R.color.TealDark), PorterDuff.Mode.SRC_IN);
            else
                replyAttachmentImage.setColorFilter(context.getResources().getColor(R.color.Gray), PorterDuff.Mode.SRC_IN);

        }

        // For a picked contact that has a phone number, writes a vCard 3.0 file holding the name
        // and the first phone row's number, and uses that file as the attachment. Contacts without
        // a number set nothing.
        if (requestCode == 12345 && resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            Cursor c = managedQuery(contactData, null, null, null, null);
            if (c.moveToFirst()) {
                String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                if (hasPhone.equalsIgnoreCase("1")) {
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    phones.moveToFirst();
                    // "data1" is the number column of a CommonDataKinds.Phone row. Only the first
                    // row is read, so a contact with several numbers contributes one.
                    String cNumber = phones.getString(phones.getColumnIndex("data1"));
                    phones.close();
                    Toast.makeText(getApplicationContext(), cNumber, Toast.LENGTH_SHORT).show();
                    String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    try {
                        File dir = new File(Environment.getExternalStorageDirectory() + "/vcf_contacts");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The file name is the display name with every non-alphanumeric character
                        // removed, followed by the current time in milliseconds. For example,
                        // "Main Office" with a millisecond value of 123 becomes
                        // "MainOffice123.vcf".
                        File file = new File(dir, name.replaceAll("[^a-zA-Z0-9]", "") + Calendar
                                .getInstance().getTimeInMillis() + ".vcf");

                        FileWriter fw = new FileWriter(file);

                        fw.write("BEGIN:VCARD\r\n");
                        fw.write("VERSION:3.0\r\n");
                        fw.write("FN:" + name + "\r\n");
                        fw.write("TEL;TYPE=WORK,VOICE:" + cNumber + "\r\n");
                        fw.write("EMAIL;TYPE=PREF,INTERNET:" + "" + "\r\n");
                        fw.write("END:VCARD\r\n");

                        fw.close();

                        Toast.makeText(this, "Created!", Toast.LENGTH_SHORT).show();
                        if (file.exists()) {
                            attachmentUri = Uri.fromFile(file);
                            Log.v(TAG, "uri of newely created file" + attachmentUri);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * After the default back handling, opens the forum list explicitly and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        context.startActivity(new Intent(context, ForumActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into the drawer layout inherited from BaseActivity, at index 0.
        View contentView = inflater.inflate(R.layout.activity_answer, null, false);
        drawerLayout.addView(contentView, 0);
        // context has to be set before it is used below, for example by the font loading and the
        // color filters.
        context = this;
        setToolbarTitle("FORUM");
        toolbar.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.TealDark));
        setupToolbar();
        setHeaderColor(R.color.TealLight);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        jobDateView = (TextView) findViewById(R.id.job_date);
        jobTitleView = (TextView) findViewById(R.id.job_title);
        jobDescView = (TextView) findViewById(R.id.job_desc);
        addressView = (TextView) findViewById(R.id.address);
        commentInput = (EditText) findViewById(R.id.comment_answer);
        expDateView = (TextView) findViewById(R.id.exp_date);
        messageView = (TextView) findViewById(R.id.preTv);
        pendingIcon = (ImageView) findViewById(R.id.iv_pending);
        attachmentImage = (ImageView) findViewById(R.id.attachment);
        replyAttachmentImage = (ImageView) findViewById(R.id.reply_attachment);
        submitImage = (ImageView) findViewById(R.id.submit_answer);
        attachmentImage.setColorFilter(context.getResources().getColor(R.color.TealDark), PorterDuff.Mode.SRC_IN);
        // Hides the download icon when the post has no attachment file name.
        if (attachmentFileName.equals("")) {
            attachmentImage.setVisibility(View.GONE);
        }

        jobDateView.setTypeface(this.typeface);
        jobTitleView.setTypeface(this.typeface);
        jobDescView.setTypeface(this.typeface);
        addressView.setTypeface(this.typeface);
        expDateView.setTypeface(this.typeface);
        commentInput.setTypeface(this.typeface);

        if (!TextUtils.isEmpty(JobDetails.timestamp)) {
            // Only the part before the first space is shown. For example, a value "D T" displays
            // "D".
            final String dateTime[] = JobDetails.timestamp.split(" ");
            jobDateView.setText(dateTime[0]);
        }

        jobTitleView.setText(JobDetails.title);
        jobDescView.setText(JobDetails.description);
        requestId = JobDetails.reqId;
        addressView.setText(JobDetails.city + " " + JobDetails.state + " " + JobDetails.country);

        if (!TextUtils.isEmpty(JobDetails.expirationDate)) {
            expDateView.setText(DateFormatter.formatDate(JobDetails.expirationDate));
        }

        replyRecyclerView = (RecyclerView) findViewById(R.id.reply_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        replyRecyclerView.setLayoutManager(layoutManager);
        replyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list must exist before loadReplies runs, on either path below, because loadReplies
        // appends to it.
        replies = new ArrayList<>();
        // This one dialog is shared by the attachment download, the reply post and the file
        // upload.
        progressDialog = new ProgressDialog(context);
        // When online, the fetch refreshes the stored JSON and then loads from it. When offline,
        // the last stored JSON is loaded directly.
        if (NetworkUtils.isNetworkAvailable((this)) && NetworkUtils.isInternetAvailable()) {
            new FetchRepliesTask().execute();
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            loadReplies();
        }

        submitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment = commentInput.getText().toString().trim();
                // A reply needs text after trimming, an attachment, or both.
                if (comment.equals("") && attachmentUri == null) {
                    Toast.makeText(context, "comment or attachment required", Toast.LENGTH_SHORT).show();
                } else {
                    if (NetworkUtils.isNetworkAvailable((context)) && NetworkUtils.isInternetAvailable()) {
                        new PostReplyTask().execute();
                        // Disabled to block a double post. The PostReplyTask completion and error
                        // paths re-enable it. When there is no connection it is never disabled.
                        submitImage.setEnabled(false);
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        attachmentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentFileName));
                // An already downloaded file is opened straight away. Otherwise it is downloaded
                // on a worker thread, and the dialog is dismissed and the file opened from that
                // thread once download returns.
                if (file.exists()) {
                    Toast.makeText(getApplicationContext(), "File already exist under SD card", Toast.LENGTH_LONG).show();
                    openAttachment();
                } else {
                    progressDialog.setMessage("Downloading...");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    Thread imgThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileDownloader.download(attachmentFileName, new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentFileName)));
                            progressDialog.dismiss();
                            openAttachment();
                        }
                    });
                    imgThread.start();
                }
            }
        });
        // Gray is the "no reply attachment chosen" state. onActivityResult changes it.
        replyAttachmentImage.setColorFilter(context.getResources().getColor(R.color.Gray), PorterDuff.Mode.SRC_IN);
        replyAttachmentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheet.Builder builder = new BottomSheet.Builder(AnswerActivity.this);
                builder.title = "Select Attachment Type";
                builder.cancelable = true;
                BottomSheet.Builder builder1 = builder.menu(R.menu.attachment_menu);
                builder1.listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // Each menu item id starts its picker with the request code that
                        // onActivityResult checks.
                        switch (which) {
                            case R.id.gallery:
                                Intent gallaryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                gallaryIntent.setType("*/*");
                                startActivityForResult(gallaryIntent, 3333);
                                break;
                            case R.id.camera:
                                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(cameraIntent, 1111);
                                break;
                            case R.id.contact_no:
                                Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(i, 12345);
                                break;
                        }
                    }
                };
                builder1.show();
            }
        });
        Log.v(TAG, "url value" + JobDetails.attachment);
    }

    /**
     * Builds the fetch form (call type FRP, reply type R) in its constructor, posts it on a
     * background thread, and hands the response JSON string, or null, to onPostExecute.
     * onPostExecute calls loadReplies in both branches.
     */
    private final class FetchRepliesTask extends AsyncTask {
        RequestBody requestBody;
        JSONObject response;

        public FetchRepliesTask() {
            try {
                Log.v(TAG, "under getAnswer");
                requestBody = new FormBody.Builder()
                        .add("call_type", "FRP")
                        .add("app_id", "YOUR_APP_ID")
                        .add("rep_type", "R")
                        .build();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        private String executeRequest() {
            try {
                OkHttpClient client = new OkHttpClient();
                // The same endpoint serves both this fetch and the reply post; only the form
                // fields differ.
                Request request = new Request.Builder().url(AppConfig.serverUrl + "/adnote/cc_api_new.php").post(requestBody).build();
                Response res = client.newCall(request).execute();
                String result = res.body().string();
                Log.v(TAG, "data " + result);
                if (!TextUtils.isEmpty(result)) {
                    response = new JSONObject(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null when the request, reading the body or parsing failed, or when the body was
            // empty.
            return response != null ? response.toString() : null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return executeRequest();
        }

        @Override
        protected void onPostExecute(Object o) {
            String responseData = (String) o;
            if (responseData != null && !responseData.equals("")) {
                try {
                    JSONObject objReply = new JSONObject(responseData);
                    Log.v(TAG, "obj in postreply..." + objReply);
                    // The stored JSON is replaced only when the response has the reply array. An
                    // error response leaves the earlier stored data for loadReplies to show.
                    if (objReply.has("application_reply")) {
                        JobActivity.saveValue(context, "", TAG);
                        JobActivity.saveValue(context, objReply.toString(), TAG);
                    }
                    loadReplies();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                loadReplies();
            }
        }
    }

    /**
     * The field initializers run when the task is constructed on the UI thread. They read user_id
     * from the registration preferences and fall back to an empty string. The constructor captures
     * JobDetails.reqId and comment at that moment, and sends rep_attachment empty because any file
     * is uploaded separately afterwards.
     */
    final class PostReplyTask extends AsyncTask {

        final SharedPreferences prefs = context.getSharedPreferences(RegisterActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", "");
        JSONObject response;
        RequestBody requestBody;

        public PostReplyTask() {
            try {
                Log.v(TAG, "under getAnswer");
                requestBody = new FormBody.Builder()
                        .add("call_type", "IRP")
                        .add("app_id", "YOUR_APP_ID")
                        .add("rep_type", "R")
                        .add("req_id", JobDetails.reqId)
                        .add("user_id", userId)
                        .add("rep_desc", comment)
                        .add("rep_attachment", "")
                        .build();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Works like the fetch task's request: it returns the response JSON as a string, or null
         * on any failure or an empty body.
         */
        private String executeRequest() {
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(AppConfig.serverUrl + "/adnote/cc_api_new.php").post(requestBody).build();
                Response res = client.newCall(request).execute();
                String result = res.body().string();
                Log.v(TAG, "data " + result);
                if (!TextUtils.isEmpty(result)) {
                    response = new JSONObject(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response != null ? response.toString() : null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return executeRequest();
        }

        /**
         * Reads last_inserted_id from the post response. A null or empty response becomes new
         * JSONObject(""), which throws JSONException just as a missing key does, and that path
         * shows an error, closes the dialog, re-enables the button and returns.
         */
        @Override
        protected void onPostExecute(Object o) {
            String responseData = (String) o;
            JSONObject objAddRep = null;
            try {
                objAddRep = new JSONObject(responseData != null ? responseData : "");
                lastInsertedId = objAddRep.getString("last_inserted_id");
                Log.v(TAG, "lastInsertedIDAnswer" + lastInsertedId);
                // With an attachment and a non-empty id, the file is uploaded on a worker thread.
                // Otherwise the activity restarts at once to reload the list. In both cases the
                // success toast below is shown before any upload finishes.
                if (attachmentUri != null && !lastInsertedId.equals("")) {
                    // Upload the selected attachment for the newly inserted reply
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The upload sends a multipart form with the MIME type, the new
                            // reply's id, call type AREP, and the file under its last path
                            // segment. For example, ".../vcf_contacts/MainOffice123.vcf" is sent
                            // as "MainOffice123.vcf".
                            File sourceFile = new File(getPathFromUri(attachmentUri));
                            Log.v("pathoffile", "pathoffile" + sourceFile);
                            String extension = MimeTypeMap.getFileExtensionFromUrl(sourceFile.getPath());
                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            String type = AttachmentUtils.getMimeType(sourceFile.getPath());
                            final String fileName = sourceFile.getAbsolutePath();
                            OkHttpClient client = new OkHttpClient();
                            RequestBody file_body = RequestBody.create(MediaType.parse(type), sourceFile);
                            Log.v("file_body", "file_body" + file_body);
                            RequestBody request_body = new MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addFormDataPart("type", type)
                                    .addFormDataPart("id", lastInsertedId)
                                    .addFormDataPart("calltype", "AREP")
                                    .addFormDataPart("uploaded_file", fileName.substring(fileName.lastIndexOf("/")+1), file_body)
                                    .build();
                            Request request = new Request.Builder()
                                    .url(AppConfig.serverUrl + "/adnote/805/fbase/save_file.php")
                                    .post(request_body)
                                    .build();
                            try {
                                Response response = client.newCall(request).execute();
                                String result = response.body().string();
                                // The body is parsed as JSON before the HTTP status is checked. A
                                // non-JSON error page therefore ends in the JSONException handler,
                                // not in the status branch.
                                JSONObject objFile = new JSONObject(result);
                                String responseCode = objFile.getString("response_code");
                                final String responseMessage = objFile.getString("response_message");
                                // An HTTP failure shows a generic error. Response code "1"
                                // restarts the screen so the new reply appears, and "0" shows the
                                // server's message.
                                if (!response.isSuccessful()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, "An error is occured", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    progressDialog.dismiss();
                                } else if (responseCode.equals("1")) {
                                    progressDialog.dismiss();
                                    restartActivity(AnswerActivity.this);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AnswerActivity.this, "File uploaded sucessfully", Toast.LENGTH_SHORT).show();
                                            submitImage.setEnabled(true);
                                        }
                                    });
                                } else if (responseCode.equals("0")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AnswerActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    progressDialog.dismiss();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                showUploadError();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showUploadError();
                            }
                        }
                    });

                    thread.start();
                } else {
                    restartActivity(AnswerActivity.this);
                    submitImage.setEnabled(true);
                    progressDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                submitImage.setEnabled(true);
                Toast.makeText(context, "An error is occured", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.v(TAG, "postjobaddResponse" + objAddRep);
            Toast.makeText(context, "Reply Added successfully", Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPreExecute() {
            // Shows the shared dialog on the UI thread before the network call. It is dismissed by
            // onPostExecute or by the upload thread.
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
}
