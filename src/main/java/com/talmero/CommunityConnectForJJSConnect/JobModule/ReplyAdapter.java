/*
 * Binds a list of JobReply records into RecyclerView rows in one of three modes given to the
 * constructor: "replyStatus", "answerActivity" or "jobApplication". Each mode shows a different
 * set of views and wires different click handlers. Attachments are mapped to a file under the
 * external storage root through FileDownloader.getFileName. A file that is already there is opened
 * through openDownloadedFile; otherwise it is downloaded on a new thread first. Status changes and
 * withdrawals go through StatusUpdateTask, which posts a URS request and then an FRP request; a
 * non-empty FRP reply starts AnswerFetchTask, which stores the data and refreshes the hosting
 * JobApplicationActivity. Click handlers and tasks pass values through shared adapter fields
 * (attachmentUrl, repId, selectedStatus, progressDialog), so each handler must set them before
 * starting a task or opening a file.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.talmero.CommunityConnectForJJSConnect.MemberDetails;
import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.RegisterActivity;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.country.AddressDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;
import com.talmero.CommunityConnectForJJSConnect.util.DateFormatter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Extends the raw RecyclerView.Adapter type, so onCreateViewHolder and onBindViewHolder work with
 * the base ViewHolder class. Binding casts each holder back to ReplyViewHolder.
 */
public final class ReplyAdapter extends RecyclerView.Adapter {
    /**
     * The constructor keeps the caller's list object itself. setItems later swaps in its own copy,
     * after which changes the caller makes to its list no longer reach the adapter.
     */
    private List<JobReply> items;
    /**
     * Each adapter's own mode: it decides how rows bind, which request StatusUpdateTask builds
     * and which toast it shows.
     */
    String mode = "";
    /**
     * Must be assigned before a StatusUpdateTask is constructed, because that constructor reads it
     * into the URS form body. The delete dialog and the status dialog each set it from the row
     * that was tapped.
     */
    public String repId;
    private boolean enabled = true;
    /**
     * Holds two kinds of value. In replyStatus binding it receives a display word such as
     * "Pending". In the jobApplication status dialog it receives a code such as "S", which
     * StatusUpdateTask sends. All rows share it, so it always reflects the last row bound or the
     * last dialog choice.
     */
    String selectedStatus = "";
    /**
     * Each attachment click handler writes this just before calling openDownloadedFile or starting
     * a download thread. openDownloadedFile builds its path from this field, not from a parameter.
     */
    String attachmentUrl = "";
    /**
     * Bound to the looper of the thread that constructs the adapter. Download threads post through
     * it to change row views and start activities from that thread.
     */
    private final Handler handler = new Handler();
    public static String TAG = "ReplyAdapter";
    /**
     * Opened under RegisterActivity's simple class name in private mode. onBindViewHolder reads
     * "user_id" from it to tell the current user's replies from everyone else's.
     */
    final SharedPreferences prefs;
    Context context;
    private ReplyAdapter self;
    /**
     * Set to the row index when a status label is tapped in jobApplication mode. The name is
     * qualified with ReplyAdapter.this there because the bind parameter has the same name.
     */
    int position;
    /**
     * Shared by every row and every dialog. Each new ReplyViewHolder reloads it from assets and
     * assigns it here, so dialogs use whichever instance was loaded last.
     */
    Typeface typeface;
    /**
     * Holds the status dialog most recently opened from a jobApplication row. Its Cancel and OK
     * handlers dismiss it through this field.
     */
    Dialog statusDialog;
    /**
     * Replaced with a new ProgressDialog on every onBindViewHolder call. Downloads,
     * StatusUpdateTask.onPreExecute and onPostExecute all show or dismiss whichever instance the
     * most recent bind created.
     */
    ProgressDialog progressDialog;

    /**
     * The mode string must match one of the three literals compared in onBindViewHolder exactly;
     * any other value binds no text or listeners at all. The context is used for preferences,
     * dialogs, toasts, resources and starting activities. AnswerFetchTask also casts it to
     * JobApplicationActivity.
     */
    public ReplyAdapter(ArrayList<JobReply> items, Context context, String mode) {
        this.items = items;
        this.context = context;
        this.mode = mode;
        self = this;
        prefs = this.context.getSharedPreferences(
                RegisterActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Looks up every view of a reply_list_row once per inflated row. Binding then reaches the
     * views through these fields instead of searching the tree again.
     */
    public final class ReplyViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView name;
        TextView description;
        ImageView attachmentView;
        LinearLayout replyLayout;
        LinearLayout replyChildLayout;
        TextView statusText;
        ImageView deleteView;
        LinearLayout attachmentLayout;
        LinearLayout fileLayout;
        ImageView attachmentIcon;
        TextView attachmentName;
        ImageView attachmentImage;
        VideoView attachmentVideo;
        SeekBar seekBar;
        Spinner statusSpinner;
        LinearLayout approvalLayout;
        ImageView pendingIcon;
        TextView statusLabel;

        ReplyViewHolder(View v) {

            super(v);
            // Loads the font from the assets folder each time a holder is created and stores it in
            // the adapter-wide field, not in the holder.
            typeface = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/Dosis-Medium.ttf");

            name = (TextView) v.findViewById(R.id.name);
            dateText = (TextView) v.findViewById(R.id.date_tv);
            description = (TextView) v.findViewById(R.id.description);
            statusText = (TextView) v.findViewById(R.id.status);
            attachmentView = (ImageView) v.findViewById(R.id.attachment);
            deleteView = (ImageView) v.findViewById(R.id.delete);
            statusSpinner = (Spinner) v.findViewById(R.id.status_spinner);
            replyLayout = (LinearLayout) v.findViewById(R.id.layout_reply);
            replyChildLayout = (LinearLayout) v.findViewById(R.id.layout_reply_child);
            attachmentLayout = (LinearLayout) v.findViewById(R.id.ll_attachment);
            fileLayout = (LinearLayout) v.findViewById(R.id.ll_file);
            attachmentIcon = (ImageView) v.findViewById(R.id.attachment_icon);
            attachmentName = (TextView) v.findViewById(R.id.attachment_name);
            attachmentImage = (ImageView) v.findViewById(R.id.attachment_image);
            attachmentVideo = (VideoView) v.findViewById(R.id.attachment_video);
            seekBar = (SeekBar) v.findViewById(R.id.seekBar);
            // Looks up R.id.approvalstatus in the row as a LinearLayout. The status dialog later
            // looks up the same id name as a TextView inside its own layout.
            approvalLayout = (LinearLayout) v.findViewById(R.id.approvalstatus);
            pendingIcon = (ImageView) v.findViewById(R.id.iv_pending);
            // Looks up the same id as statusText (R.id.status), so statusLabel and statusText
            // refer to one view. Text or visibility set through either one affects both.
            statusLabel = (TextView) v.findViewById(R.id.status);
            // Only these four text views get the custom font. Attachment names and status words
            // keep the layout's font.
            name.setTypeface(typeface);
            dateText.setTypeface(typeface);
            description.setTypeface(typeface);
            statusText.setTypeface(typeface);
        }
    }

    //clearing all data and refills the adapter set from a provide new List instance
    public final void setItems(final List<JobReply> items) {
        // Builds a fresh ArrayList and copies the given items into it. Later changes to the
        // caller's list do not show until the next setItems call. Passing null throws from addAll
        // before the old list is touched.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // This cast holds because onCreateViewHolder in this adapter only ever returns
        // ReplyViewHolder instances.
        final ReplyViewHolder v = (ReplyViewHolder) holder;
        // Defaults to "" when no user id is stored. In that case only a reply whose userId is
        // also "" is drawn as the current user's own.
        final String user_id = prefs.getString("user_id", "");
        Log.v(TAG, "user_id_underReplyAdapter" + user_id);
        // A new progress dialog is made on every bind and stored in the shared field. A download
        // started from any row therefore shows the dialog created by the latest bind.
        progressDialog = new ProgressDialog(context);
        final JobReply reply = items.get(position);
        // dateTime is split on single spaces. For a value "D T", index0 becomes "D" and index1
        // becomes "T". A value with no space leaves datetime with one element, and reading
        // datetime[1] then throws ArrayIndexOutOfBoundsException.
        String date = reply.dateTime;
        String datetime[] = date.split(" ");
        final String index0 = datetime[0];
        final String index1 = datetime[1];
        // Stays null unless the reply has no parent. It is read only by the replyStatus branch
        // when it sets the date text.
        String timeStamp = null;

        String parentId = reply.parentRepId;
        // Top-level replies (parentRepId null or empty) get the date part as timeStamp and a
        // visible date. This branch never hides the date view for other replies.
        if (parentId == null || parentId.equals("")) {
            timeStamp = date.split(" ")[0];
            v.dateText.setVisibility(View.VISIBLE);
        }
        // replyStatus mode shows the status word, the status icon and the delete button. It hides
        // the spinner and the approval layout.
        if (mode.equals("replyStatus")) {
            v.statusText.setVisibility(View.VISIBLE);
            v.deleteView.setVisibility(View.VISIBLE);
            v.pendingIcon.setVisibility(View.VISIBLE);
            v.statusSpinner.setVisibility(View.GONE);
            v.approvalLayout.setVisibility(View.GONE);
            v.name.setText(reply.name);
            v.description.setText(reply.description);
            // These three values are overwritten further down by title, jobDescription and the
            // timeStamp date.
            v.dateText.setText(DateFormatter.formatDate(index0));
            final String status = reply.status;
            // Maps the four status codes to a label and an icon. Any other code leaves the label
            // and icon as the layout or an earlier bind set them. A null status throws
            // NullPointerException on equals.
            if (status.equals("P")){
                v.statusLabel.setText("Pending");
                v.pendingIcon.setImageResource(R.drawable.pending);
            }else if (status.equals("R")){
                v.statusLabel.setText("Rejected");
                v.pendingIcon.setImageResource(R.drawable.reject);
            }else if (status.equals("S")){
                v.statusLabel.setText("Selected");
                v.pendingIcon.setImageResource(R.drawable.select);
            }else if (status.equals("SL")){
                v.statusLabel.setText("Shortlisted");
                v.pendingIcon.setImageResource(R.drawable.shortlist);
            }
            // An empty URL hides the attachment icon. A null URL throws here because equals is
            // called on it.
            if (reply.attachmentUrl.equals("")) {
                v.attachmentView.setVisibility(View.GONE);
            } else {
                v.attachmentView.setVisibility(View.VISIBLE);
                // Both branches show the type icon from AttachmentUtils.getFileIconRes tinted
                // BlueGrey with SRC_IN. On Lollipop and later the two-argument getDrawable also
                // passes the context theme; that overload does not exist on older releases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    v.attachmentView.setImageDrawable(context.getResources().getDrawable(
                            AttachmentUtils.getFileIconRes(reply.attachmentUrl), context.getTheme()));
                    v.attachmentView.setColorFilter(context.getResources()
                            .getColor(R.color.BlueGrey), PorterDuff.Mode.SRC_IN);
                } else {
                    v.attachmentView.setImageDrawable(context.getResources()
                            .getDrawable(AttachmentUtils.getFileIconRes(reply.attachmentUrl)));
                    v.attachmentView.setColorFilter(context.getResources()
                            .getColor(R.color.BlueGrey), PorterDuff.Mode.SRC_IN);
                }
            }

            // Replaces the name and description set above with the job's title and description, so
            // replyStatus rows show job data rather than reply data.
            v.name.setText(reply.title);
            v.description.setText(reply.jobDescription);
            v.dateText.setText(DateFormatter.formatDate(timeStamp));
            // Writes the display word into the shared selectedStatus field. A code outside the
            // four cases leaves the word from whichever row set it last. A null status makes the
            // switch throw NullPointerException.
            switch (reply.status) {
                case "P":
                    selectedStatus = "Pending";
                    break;
                case "S":
                    selectedStatus = "Selected";
                    break;
                case "R":
                    selectedStatus = "Rejected";
                    break;
                case "SL":
                    selectedStatus = "Shortlisted";
                    break;
            }

            // statusText and statusLabel are one view, so this writes the word a second time. For
            // an unmatched code it writes the word left behind by an earlier row.
            v.statusText.setText(selectedStatus);
            // The delete button asks for confirmation and then withdraws the application. In this
            // mode StatusUpdateTask sends the fixed status "I" instead of selectedStatus.
            v.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reuses the exit_dialog layout for the confirmation. Touching outside the
                    // dialog does not close it, so only the decline or accept button ends it.
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(R.layout.exit_dialog);
                    TextView textDialog = (TextView) dialog.findViewById(R.id.textDialog);
                    textDialog.setTypeface(typeface);
                    TextView textDialog2 = (TextView) dialog.findViewById(R.id.textDialog_2);
                    textDialog2.setTypeface(typeface);
                    Button declineButton = (Button) dialog.findViewById(R.id.declineButton);
                    declineButton.setTypeface(typeface);
                    declineButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }

                    });

                    Button accept = (Button) dialog.findViewById(R.id.acceptButton);
                    accept.setTypeface(typeface);
                    accept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Both checks must pass: NetworkUtils reports a network connection and
                            // reachable internet. If either fails, only a toast is shown and
                            // nothing is sent.
                            if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {

                                // Assigned before the task is constructed, because the
                                // StatusUpdateTask constructor reads repId into the URS form body
                                // right away.
                                repId = reply.repId;
                                new StatusUpdateTask().execute();
                            } else {
                                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }

                            // The dialog closes whether the request was started or the
                            // no-connection toast was shown.
                            dialog.dismiss();

                        }

                    });
                    dialog.show();
                }
            });

            // Opens this row's attachment, downloading it first when no local copy exists under
            // the external storage root.
            v.attachmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        // Stored in the shared field because openDownloadedFile takes no argument
                        // and builds the path from this field.
                        attachmentUrl = reply.attachmentUrl;
                    if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {

                        // The external storage root path and FileDownloader.getFileName's result
                        // are joined with no separator added, so the name is appended to the root
                        // path as returned. The same expression is rebuilt wherever a file is
                        // checked, downloaded or opened, and every copy has to produce the same
                        // path.
                        File file = new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentUrl));
                        // getMimeType is called here only for logging; its result does not affect
                        // which branch runs.
                        Log.v(TAG, "mimetrype" + getMimeType(file.getPath()));
                        Log.v(TAG, "FileName" + FileDownloader.getFileName(attachmentUrl));

                        // If a file already exists at that path, it is opened straight away and no
                        // network request is made.
                        if (file.exists()) {
                            Toast.makeText(context, "File already exist under SD card opening...", Toast.LENGTH_LONG).show();
                            openDownloadedFile();
                        } else {
                            // The dialog cannot be cancelled by back press or outside touch. It
                            // stays until the download thread dismisses it.
                            progressDialog.setMessage("Downloading...");
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            // FileDownloader.download runs on a separate thread. After it returns,
                            // openDownloadedFile reads attachmentUrl as it stands at that moment
                            // to build the path to open.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileDownloader.download(attachmentUrl, new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentUrl)));
                                    progressDialog.dismiss();
                                    openDownloadedFile();
                                }
                            }).start();

                        }

                    }else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // answerActivity mode draws replies as chat bubbles. The current user's replies sit on one
        // side with the outgoing bubble; other users' replies sit on the other side with the
        // incoming bubble.
        if (mode.equals("answerActivity")) {
            final String memberId = reply.userId;
            // Status and delete views from other modes are hidden, because a recycled row may
            // still have them visible.
            v.attachmentView.setVisibility(View.GONE);
            v.statusLabel.setVisibility(View.GONE);
            v.pendingIcon.setVisibility(View.GONE);
            v.deleteView.setVisibility(View.GONE);
            // The casts require the row's parent layouts to give MarginLayoutParams. setMargins
            // changes these objects, and they are set back onto the views below.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.replyLayout
                    .getLayoutParams();
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) v.replyChildLayout
                    .getLayoutParams();
            // A match means the reply is the current user's own. The outer layout then gets
            // margins of 100 px left, 0 top, 0 right and 20 px bottom, which pushes the bubble
            // toward the right edge. Other replies get 0 left and 100 px right, so they lean left.
            if (user_id.equals(memberId)) {
                layoutParams.setMargins(100, 0, 0, 20);
                layoutParams2.setMargins(10, 10, 55, 10);
                v.replyLayout.setLayoutParams(layoutParams);
                v.replyChildLayout.setLayoutParams(layoutParams2);

                // setBackground exists only from API 16. Older releases use setBackgroundDrawable,
                // and the two checks together cover every API level exactly once.
                if (android.os.Build.VERSION.SDK_INT < 16) {
                    v.replyLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chat_bubble_out));
                }

                if (Build.VERSION.SDK_INT >= 16) {
                    v.replyLayout.setBackground(context.getResources().getDrawable(R.drawable.chat_bubble_out));
                }
            } else {
                layoutParams.setMargins(0, 0, 100, 20);
                layoutParams2.setMargins(55, 10, 20, 10);
                v.replyLayout.setLayoutParams(layoutParams);
                v.replyChildLayout.setLayoutParams(layoutParams2);

                if (android.os.Build.VERSION.SDK_INT < 16) {
                    v.replyLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chat_bubble_in));
                }

                if (Build.VERSION.SDK_INT >= 16) {
                    v.replyLayout.setBackground(context.getResources().getDrawable(R.drawable.chat_bubble_in));
                }
            }

            // Sizes are in sp so they follow the user's font scale. The name is shown smaller and
            // in grey, under the message text.
            v.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            v.description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            v.name.setTextColor(Color.parseColor("#787f7f"));
            v.name.setText(reply.name);
            // Shows the formatted date followed by three spaces and the raw time part. For "D T"
            // the text is formatDate("D") + "   T".
            v.dateText.setText(DateFormatter.formatDate(index0) + "   " + index1);
            v.description.setText(reply.description);
            final String attachmentS3Path = reply.attachmentUrl;
            // Keeps everything after the last '/'. For "a/b/c.pdf" that is "c.pdf". A path without
            // any slash gives lastIndexOf -1, so the substring starts at 0 and the whole path is
            // kept.
            String fileName = attachmentS3Path.substring(attachmentS3Path.lastIndexOf('/') + 1,attachmentS3Path.length());
            Log.v(TAG, "attachmentUrl" + attachmentS3Path);
            // All four attachment views are hidden first so a recycled row never keeps the
            // previous reply's attachment. The branches below then show only what this reply
            // needs.
            v.attachmentImage.setVisibility(View.GONE);
            v.attachmentVideo.setVisibility(View.GONE);
            v.attachmentLayout.setVisibility(View.GONE);
            v.fileLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(attachmentS3Path)) {
                v.attachmentLayout.setVisibility(View.VISIBLE);
                String fileType = "";
                if (!TextUtils.isEmpty(attachmentS3Path)) {
                    // Maps the MIME type from AttachmentUtils.getMimeType to one of four groups
                    // ("image", "audio", "video", "doc") and picks an icon for it. Any type not
                    // listed falls to the default: "doc" with the blank icon.
                    switch (AttachmentUtils.getMimeType(attachmentS3Path)) {
                        case "image/jpeg":
                            fileType = "image";
                            // AppState.fileIconRes is a static field shared across the app. The
                            // video, doc and image branches below read it right after this switch,
                            // so it must be set in the same bind before they use it.
                            AppState.fileIconRes = R.drawable.jpg;
                            break;

                        case "image/gif":
                            fileType = "image";
                            AppState.fileIconRes = R.drawable.gif;
                            break;

                        case "image/png":
                            fileType = "image";
                            AppState.fileIconRes = R.drawable.png;
                            break;
                        case "image/x-ms-bmp":
                            fileType = "image";
                            AppState.fileIconRes = R.drawable.jpg;
                            break;

                        case "image/vnd.wap.wbmp":
                            fileType = "image";
                            AppState.fileIconRes = R.drawable.jpg;
                            break;

                        case "image/webp":
                            fileType = "image";
                            AppState.fileIconRes = R.drawable.jpg;
                            break;
                        case "audio/x-mpegurl":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.mp3;
                            break;
                        case "application/x-mpegurl":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.mp3;
                            break;
                        case "audio/x-scpls":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.mp3;
                            break;
                        case "application/vnd.ms-wpl":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.mp3;
                            break;
                        case "application/vnd.apple.mpegurl":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.mp3;
                            break;
                        case "audio/mpegurl":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.mp3;
                            break;
                        case "audio/midi":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.mp3;
                            break;

                        case "audio/sp-midi":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.mp3;
                            break;
                        case "audio/imelody":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.mp3;
                            break;
                        case "audio/ogg":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.mp3;
                            break;
                        case "audio/x-wav":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.wav;
                            break;
                        case "application/ogg":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.mp3;
                            break;
                        case "audio/aac":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.mp3;
                            break;
                        case "audio/aac-adts":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.mp3;
                            break;
                        case "audio/x-matroska":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.mp3;
                            break;
                        case "audio/x-ms-wma":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.mp3;
                            break;
                        case "audio/flac":
                            fileType = "audio";
                            AppState.fileIconRes = R.drawable.mp3;
                            break;
                        case "video/mpeg":
                            fileType = "video";
                            AppState.fileIconRes = R.drawable.avi;
                            break;
                        case "video/mp4":
                            fileType = "video";
                            AppState.fileIconRes = R.drawable.mp4;
                            break;
                        case "video/3gpp":
                            fileType = "video";
                            AppState.fileIconRes = R.drawable.mp4;
                            break;
                        case "video/3gpp2":
                            fileType = "video";
                            AppState.fileIconRes = R.drawable.mp4;
                            break;
                        case "video/x-matroska":
                            fileType = "video";
                            AppState.fileIconRes = R.drawable.mp4;
                            break;
                        case "video/webm":
                            fileType = "video";
                            AppState.fileIconRes = R.drawable.flv;
                            break;
                        case "video/mp2ts":
                            fileType = "video";
                            AppState.fileIconRes = R.drawable.flv;
                            break;
                        case "video/avi":
                            fileType = "video";
                            AppState.fileIconRes = R.drawable.avi;
                            break;
                        case "video/x-ms-wmv":
                            fileType = "video";
                            AppState.fileIconRes = R.drawable.flv;
                            break;
                        case "video/x-ms-asf":
                            fileType = "video";
                            AppState.fileIconRes = R.drawable.flv;
                            break;
                        case "video/mp2p":
                            fileType = "video";
                            AppState.fileIconRes = R.drawable.flv;
                            break;
                        case "text/plain":
                            fileType = "doc";
                            AppState.fileIconRes = R.drawable.txt;
                            break;
                        case "application/pdf":
                            fileType = "doc";
                            AppState.fileIconRes = R.drawable.pdf;
                            break;
                        case "application/msword":
                            fileType = "doc";
                            AppState.fileIconRes = R.drawable.doc;
                            break;
                        case "application/vnd.ms-excel":
                            fileType = "doc";
                            AppState.fileIconRes = R.drawable.xls;
                            break;
                        case "application/mspowerpoint":
                            fileType = "doc";
                            AppState.fileIconRes = R.drawable.ppt;
                            break;
                        case "application/zip":
                            fileType = "doc";
                            AppState.fileIconRes = R.drawable.zip;
                            break;
                        case "application/x-7z-compressed":
                            fileType = "doc";
                            AppState.fileIconRes = R.drawable.rar;
                            break;
                        // Unknown types, including any archive types not listed above, are treated
                        // as documents and shown with the blank icon.
                        default:
                            fileType = "doc";
                            AppState.fileIconRes = R.drawable._blank;
                    }
                }

                Log.v(TAG, "Type" + fileType);
                // Each group fills the file row with a name and icon and sets a click action. An
                // image that is already on disk is drawn inline instead.
                switch (fileType) {
                    // Audio always shows the mp3 icon regardless of the fileIconRes picked above,
                    // and it hides the seek bar.
                    case "audio":
                        v.fileLayout.setVisibility(View.VISIBLE);
                        v.attachmentName.setText(fileName);
                        v.attachmentName.setVisibility(View.VISIBLE);
                        v.seekBar.setVisibility(View.GONE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            v.attachmentIcon.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.mp3));
                        } else {
                            v.attachmentIcon.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.mp3));
                        }
                        // The file object is made at bind time, but file.exists() is checked only
                        // when the row is clicked. A download finished in the meantime is
                        // therefore picked up.
                        final File file = new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentS3Path));
                        Log.v(TAG, "mimetrype" + getMimeType(file.getPath()));
                        Log.v(TAG, "FileName" + FileDownloader.getFileName(attachmentS3Path));
                        v.fileLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (file.exists()) {
                                    Uri targetUri = Uri.fromFile(file);
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setPackage("com.google.android.music");
                                    intent.setDataAndType(targetUri, "audio/*");
                                    context.startActivity(intent);

                                } else {
                                    // Without a connection this branch does nothing visible; no
                                    // toast is shown here, unlike the other attachment handlers.
                                    if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {
                                        progressDialog.setMessage("Downloading...");
                                        progressDialog.setCancelable(false);
                                        progressDialog.setCanceledOnTouchOutside(false);
                                        progressDialog.show();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                FileDownloader.download(attachmentS3Path, new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentS3Path)));
                                                progressDialog.dismiss();
                                                // startActivity is posted through the adapter's
                                                // handler so it runs on that handler's thread, not
                                                // on the download thread. The path is rebuilt from
                                                // attachmentS3Path inside the runnable.
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Uri targetUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentS3Path)));
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setPackage("com.google.android.music");
                                                        intent.setDataAndType(targetUri, "audio/*");
                                                        context.startActivity(intent);
                                                    }
                                                });
                                            }
                                        }).start();

                                    }
                                }
                            }
                        });
                        break;

                    // Video shows the file name and the icon picked in the MIME switch. A click
                    // opens the local copy or downloads it first, through the shared attachmentUrl
                    // field.
                    case "video":
                        v.fileLayout.setVisibility(View.VISIBLE);
                        v.attachmentName.setText(attachmentS3Path.substring(attachmentS3Path.lastIndexOf('/') + 1,
                                attachmentS3Path.length()));
                        v.attachmentIcon.setImageDrawable(context.getResources()
                                .getDrawable(AppState.fileIconRes));
                        v.fileLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Copied into the shared field before any check, because
                                // openDownloadedFile reads only that field.
                                attachmentUrl = attachmentS3Path;

                                if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {

                                    File file = new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentUrl));
                                    Log.v(TAG, "mimetrype" + getMimeType(file.getPath()));
                                    Log.v(TAG, "FileName" + FileDownloader.getFileName(attachmentUrl));
                                    if (file.exists()) {
                                        Toast.makeText(context, "File already exist under SD card opening...", Toast.LENGTH_LONG).show();
                                        openDownloadedFile();
                                    } else {
                                        progressDialog.setMessage("Downloading...");
                                        progressDialog.setCancelable(false);
                                        progressDialog.setCanceledOnTouchOutside(false);
                                        progressDialog.show();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                FileDownloader.download(attachmentUrl, new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentUrl)));
                                                progressDialog.dismiss();
                                                openDownloadedFile();
                                            }
                                        }).start();
                                    }

                                }else {
                                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;

                    // Documents follow the same open-or-download flow as video and use the icon
                    // chosen in the MIME switch.
                    case "doc":
                        v.fileLayout.setVisibility(View.VISIBLE);
                        v.attachmentName.setText(attachmentS3Path.substring(attachmentS3Path.lastIndexOf('/') + 1,
                                attachmentS3Path.length()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            v.attachmentIcon.setImageDrawable(context.getResources()
                                    .getDrawable(AppState.fileIconRes));
                        } else {
                            v.attachmentIcon.setImageDrawable(context.getResources()
                                    .getDrawable(AppState.fileIconRes));
                        }
                        v.fileLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                attachmentUrl = attachmentS3Path;

                                if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {

                                    File file = new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentUrl));
                                    Log.v(TAG, "mimetrype" + getMimeType(file.getPath()));
                                    Log.v(TAG, "FileName" + FileDownloader.getFileName(attachmentUrl));
                                    if (file.exists()) {
                                        Toast.makeText(context, "File already exist under SD card opening...", Toast.LENGTH_LONG).show();
                                        openDownloadedFile();
                                    } else {
                                        progressDialog.setMessage("Downloading...");
                                        progressDialog.setCancelable(false);
                                        progressDialog.setCanceledOnTouchOutside(false);
                                        progressDialog.show();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                FileDownloader.download(attachmentUrl, new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentUrl)));
                                                progressDialog.dismiss();
                                                openDownloadedFile();
                                            }
                                        }).start();
                                    }

                                }else {
                                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;
                    // Images that already exist on disk are decoded and shown inline, and the file
                    // row is hidden. Otherwise the file row with the icon is shown, and a click
                    // downloads the image and then draws it inline.
                    case "image":
                        v.fileLayout.setVisibility(View.VISIBLE);
                        v.attachmentName.setText(fileName);
                        final File file1 = new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentS3Path));
                        Log.v(TAG, "mimetrype" + getMimeType(file1.getPath()));
                        Log.v(TAG, "FileName" + FileDownloader.getFileName(attachmentS3Path));
                        if (file1.exists()) {
                            v.fileLayout.setVisibility(View.GONE);
                            v.attachmentImage.setVisibility(View.VISIBLE);
                            // BitmapFactory.decodeFile returns null for a file it cannot decode,
                            // and setImageBitmap(null) then leaves the image view empty.
                            Bitmap bt = BitmapFactory.decodeFile(file1.getAbsolutePath());
                            v.attachmentImage.setImageBitmap(bt);
                            v.attachmentLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentS3Path)));
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setDataAndType(imageUri, "image/*");
                                    context.startActivity(intent);
                                }
                            });
                        } else {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                v.attachmentIcon.setImageDrawable(context.getResources()
                                        .getDrawable(AppState.fileIconRes));
                            } else {
                                v.attachmentIcon.setImageDrawable(context.getResources()
                                        .getDrawable(AppState.fileIconRes));
                            }
                            // The click parameter is named view here, so v inside the posted
                            // runnable still means the row's holder. In the other listeners the
                            // parameter v hides the holder.
                            v.fileLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {
                                        progressDialog.setMessage("Downloading...");
                                        progressDialog.setCancelable(false);
                                        progressDialog.setCanceledOnTouchOutside(false);
                                        progressDialog.show();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                FileDownloader.download(attachmentS3Path, new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentS3Path)));
                                                progressDialog.dismiss();
                                                // View changes must happen on the handler's thread.
                                                // The runnable hides the file row and decodes the
                                                // freshly downloaded file into the inline image
                                                // view.
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        v.fileLayout.setVisibility(View.GONE);
                                                        v.attachmentImage.setVisibility(View.VISIBLE);
                                                        File file = new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentS3Path));
                                                        Uri targetUri = Uri.fromFile(file);
                                                        Bitmap bt = BitmapFactory.decodeFile(file.getAbsolutePath());
                                                        v.attachmentImage.setImageBitmap(bt);
                                                    }
                                                });
                                            }
                                        }).start();
                                    }
                                }
                            });
                        }
                        break;
                }
            }
            // Same open-or-download flow as the replyStatus attachment icon. In this mode the icon
            // was hidden earlier in the bind.
            v.attachmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                   // The URL is logged here so the tapped row's path shows in the log before any
                   // file check.
                   attachmentUrl = reply.attachmentUrl;
                    Log.v(TAG, "urlofclickeditem " + attachmentUrl);
                    if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {

                        File file = new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentUrl));
                        Log.v(TAG, "mimetrype" + getMimeType(file.getPath()));
                        Log.v(TAG, "FileName" + FileDownloader.getFileName(attachmentUrl));
                        if (file.exists()) {
                            Toast.makeText(context, "File already exist under SD card opening...", Toast.LENGTH_LONG).show();
                            openDownloadedFile();
                        } else {
                            progressDialog.setMessage("Downloading...");
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileDownloader.download(attachmentUrl, new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentUrl)));
                                    progressDialog.dismiss();
                                    openDownloadedFile();
                                }
                            }).start();

                        }

                    }else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Tapping the author's name looks that user up in the local member tables and opens
            // their details screen.
            v.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openMemberDetails(context, reply.userId);
                }
            });
        }
        // jobApplication mode lists applications with their status. It hides the spinner and the
        // delete button, and tapping the status label lets the viewer change the status.
        if (mode.equals("jobApplication")) {
            v.statusSpinner.setVisibility(View.GONE);
            v.deleteView.setVisibility(View.GONE);
            v.name.setText(reply.name);
            v.description.setText(reply.description);
            v.dateText.setText(DateFormatter.formatDate(index0));
            // These are captured as finals for the status dialog's listeners. The local repId
            // hides the field of the same name, which is why the dialog assigns
            // ReplyAdapter.this.repId explicitly.
            final String status = reply.status;
            final String name = reply.name;
            final String description = reply.description;
            final String repId = reply.repId;
            // Same code-to-label and icon mapping as in replyStatus. Codes outside the four leave
            // the label and icon untouched.
            if (status.equals("P")){
                v.statusLabel.setText("Pending");
                v.pendingIcon.setImageResource(R.drawable.pending);
            }else if (status.equals("R")){
                v.statusLabel.setText("Rejected");
                v.pendingIcon.setImageResource(R.drawable.reject);
            }else if (status.equals("S")){
                v.statusLabel.setText("Selected");
                v.pendingIcon.setImageResource(R.drawable.select);
            }else if (status.equals("SL")){
                v.statusLabel.setText("Shortlisted");
                v.pendingIcon.setImageResource(R.drawable.shortlist);
            }
            Log.v(TAG, "statusff" + status);
            // Same icon logic as replyStatus: an empty URL hides the icon, and any other URL shows
            // the type icon tinted BlueGrey. A null URL throws on equals.
            if (reply.attachmentUrl.equals("")) {
                v.attachmentView.setVisibility(View.GONE);
            } else {
                v.attachmentView.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    v.attachmentView.setImageDrawable(context.getResources()
                            .getDrawable(AttachmentUtils.getFileIconRes(reply.attachmentUrl), context.getTheme()));
                    v.attachmentView.setColorFilter(context.getResources()
                            .getColor(R.color.BlueGrey), PorterDuff.Mode.SRC_IN);

                } else {
                    v.attachmentView.setImageDrawable(context.getResources()
                            .getDrawable(AttachmentUtils.getFileIconRes(reply.attachmentUrl)));
                    v.attachmentView.setColorFilter(context.getResources()
                            .getColor(R.color.BlueGrey), PorterDuff.Mode.SRC_IN);

                }
            }
            v.attachmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    attachmentUrl = reply.attachmentUrl;
                    if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {

                        File file = new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentUrl));
                        Log.v(TAG, "mimetrype" + getMimeType(file.getPath()));
                        Log.v(TAG, "FileName" + FileDownloader.getFileName(attachmentUrl));

                        if (file.exists()) {
                            Toast.makeText(context, "File already exist under SD card opening...", Toast.LENGTH_LONG).show();
                            openDownloadedFile();
                        } else {
                            progressDialog.setMessage("Downloading...");
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileDownloader.download(attachmentUrl, new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentUrl)));
                                    progressDialog.dismiss();
                                    openDownloadedFile();
                                }
                            }).start();

                        }

                    }else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Opens the applicant's member details from the local database, keyed by the reply's
            // userId.
            v.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMemberDetails(context, reply.userId);

                }
            });


            // Opens a dialog for picking a new status. OK sends the choice only if it differs from
            // the row's current code.
            v.statusLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped row's index in the adapter field; the qualifier is needed
                    // because the bind parameter has the same name.
                    ReplyAdapter.this.position = position;
                    statusDialog = new Dialog(context, R.style.talmeroDialogStyle);
                    statusDialog.setContentView(R.layout.selection_status);
                    // The animation style is set through the window attributes after the content
                    // is set and before show.
                    statusDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    statusDialog.setCanceledOnTouchOutside(false);
                    statusDialog.show();
                    RadioGroup selectionGroup = (RadioGroup) statusDialog.findViewById(R.id.selectioncriteria);
                    RadioButton pending = (RadioButton) statusDialog.findViewById(R.id.pending);
                    RadioButton select = (RadioButton) statusDialog.findViewById(R.id.select);
                    RadioButton reject = (RadioButton) statusDialog.findViewById(R.id.reject);
                    RadioButton shortlist = (RadioButton) statusDialog.findViewById(R.id.shortlist);
                    TextView statusName = (TextView) statusDialog.findViewById(R.id.status_name);
                    TextView statusDesc = (TextView) statusDialog.findViewById(R.id.status_desc);
                    TextView approvalstatus=(TextView) statusDialog.findViewById(R.id.approvalstatus);
                    Button dialogCancel = (Button) statusDialog.findViewById(R.id.dialog_cancel);
                    Button dialogOk = (Button) statusDialog.findViewById(R.id.dialog_ok);
                    statusName.setTypeface(typeface);
                    pending.setTypeface(typeface);
                    reject.setTypeface(typeface);
                    select.setTypeface(typeface);
                    shortlist.setTypeface(typeface);
                    approvalstatus.setTypeface(typeface);
                    statusDesc.setTypeface(typeface);
                    statusName.setText(name);
                    statusDesc.setText(description);
                    // Seeds the shared field with the row's current code. Pressing OK without
                    // changing the choice then compares equal and reports "Status not changed".
                    selectedStatus = status;
                    ReplyAdapter.this.repId = repId;
                    // The matching radio button is checked before the change listener is attached
                    // at the next step. Pre-selecting therefore does not fire the listener or
                    // touch selectedStatus again.
                    switch (status) {
                        case "P":
                            pending.setChecked(true);
                            break;
                        case "S":
                            select.setChecked(true);
                            break;
                        case "R":
                            reject.setChecked(true);
                            break;
                        case "SL":
                            shortlist.setChecked(true);
                            break;
                    }
                    Log.v(TAG, "statusffPosition " + status);
                    selectionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                            radioButton.getId();
                            Log.v(TAG, "YouSelected" + radioButton.getText());
                            // Maps the button's visible text back to a status code. This works
                            // only while the layout's button labels read exactly "Select",
                            // "Reject", "Pending" and "Shortlist". Any other text falls to the
                            // default, "P".
                            switch ((String) radioButton.getText()) {
                                case "Select":
                                    selectedStatus = "S";
                                    break;
                                case "Reject":
                                    selectedStatus = "R";
                                    break;
                                case "Pending":
                                    selectedStatus = "P";
                                    break;
                                case "Shortlist":
                                    selectedStatus = "SL";
                                    break;
                                default:
                                    selectedStatus = "P";
                                    break;
                            }
                        }
                    });


                    dialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statusDialog.dismiss();

                        }
                    });

                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both sides are codes here. For example, a row with "P" where the
                            // user picks Shortlist gives "SL", which differs, so the update is
                            // sent.
                            if (selectedStatus.equals(status)) {

                                Toast.makeText(context, "Status not changed", Toast.LENGTH_SHORT).show();
                            } else {
                                if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {
                                    // The task's constructor reads ReplyAdapter.this.repId and
                                    // selectedStatus, both set earlier in this dialog, and builds
                                    // the URS body from them.
                                    new StatusUpdateTask().execute();
                                } else {
                                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // The dialog closes whether the status was unchanged, sent, or blocked
                            // for lack of a connection.
                            statusDialog.dismiss();

                        }
                    });


                }
            });


        }

    }

    /**
     * The row is inflated with its parent's layout params but without attaching it (false),
     * because RecyclerView adds the view itself.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reply_list_row, parent, false);
        return new ReplyViewHolder(v);
    }


    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Reads a member row from the local database by user id, then fills in the family address,
     * native place and family name from the group tables. It passes everything to MemberDetails as
     * intent extras. If no member row is found, nothing is started.
     */
    public static void openMemberDetails(Context context, String id) {

        // These address extras default to "" and stay that way when the member has no positive
        // group id or the group has no address row.
        String addressLine1 = "", addressLine2 = "", addressLine3 = "",
                City_Pin = "", State = "", Country = "", Landline_No = "";

        AddressDao addressDao = new AddressDao(context);
        GroupFamilyUserDao groupFamilyUserDao = new GroupFamilyUserDao(context);
        GroupFamilyDao groupFamilyDao = new GroupFamilyDao(context);

        Cursor cursor = new MembersDao(context).getMemberByUserId(id);
        // Only the first matching member row is read. A null cursor or an empty result skips
        // straight to the close at the end.
        if (cursor != null && cursor.moveToFirst()) {
            String user_id = cursor.getString(cursor.getColumnIndex(MembersDao.userIdColumn));
            String first_name = cursor.getString(cursor.getColumnIndex(MembersDao.firstNameColumn));
            String middle_name = cursor.getString(cursor.getColumnIndex(MembersDao.middleNameColumn));
            String last_name = cursor.getString(cursor.getColumnIndex(MembersDao.lastNameColumn));
            String mob_num = cursor.getString(cursor.getColumnIndex(MembersDao.mobNumColumn));
            String email = cursor.getString(cursor.getColumnIndex(MembersDao.emailIdColumn));
            String gender = cursor.getString(cursor.getColumnIndex(MembersDao.genderColumn));
            String marital_status = cursor.getString(cursor.getColumnIndex(MembersDao.maritalStatusColumn));
            String blood_group = cursor.getString(cursor.getColumnIndex(MembersDao.bloodGroupColumn));
            String dob = cursor.getString(cursor.getColumnIndex(MembersDao.dobColumn));
            String anniversary = cursor.getString(cursor.getColumnIndex(MembersDao.anniversaryColumn));
            String education = cursor.getString(cursor.getColumnIndex(MembersDao.educationColumn));
            String occupation = cursor.getString(cursor.getColumnIndex(MembersDao.occupationColumn));
            String work = cursor.getString(cursor.getColumnIndex(MembersDao.workColumn));
            String firmName = cursor.getString(cursor.getColumnIndex(MembersDao.firmNameColumn));
            String firmAddressLine1 = cursor.getString(cursor.getColumnIndex(MembersDao.firmAddressLine1Column));
            String firmAddressLine2 = cursor.getString(cursor.getColumnIndex(MembersDao.firmAddressLine2Column));
            String firmAddressLine3 = cursor.getString(cursor.getColumnIndex(MembersDao.firmAddressLine3Column));
            String firmCity = cursor.getString(cursor.getColumnIndex(MembersDao.firmCityColumn));
            String firmPincode = cursor.getString(cursor.getColumnIndex(MembersDao.firmPincodeColumn));
            String firmState = cursor.getString(cursor.getColumnIndex(MembersDao.firmStateColumn));
            String firmCountry = cursor.getString(cursor.getColumnIndex(MembersDao.firmCountryColumn));
            String firmLandline = cursor.getString(cursor.getColumnIndex(MembersDao.firmLandlineColumn));
            String designationColumn = cursor.getString(cursor.getColumnIndex(MembersDao.designationColumn));
            String activityField = cursor.getString(cursor.getColumnIndex(MembersDao.typeActivityFieldColumn));
            String currentAddressLine1 = cursor.getString(cursor.getColumnIndex(MembersDao.currentAddressLine1Column));
            String currentAddressLine2 = cursor.getString(cursor.getColumnIndex(MembersDao.currentAddressLine2Column));
            String currentAddressLine3 = cursor.getString(cursor.getColumnIndex(MembersDao.currentAddressLine3Column));
            String currentCity = cursor.getString(cursor.getColumnIndex(MembersDao.currentCityColumn));
            String currentPincode = cursor.getString(cursor.getColumnIndex(MembersDao.currentPincodeColumn));
            String currentState = cursor.getString(cursor.getColumnIndex(MembersDao.currentStateColumn));
            String currentCountry = cursor.getString(cursor.getColumnIndex(MembersDao.currentCountryColumn));
            String prevFirmName = cursor.getString(cursor.getColumnIndex(MembersDao.prevFirmNameColumn));
            String prevWork = cursor.getString(cursor.getColumnIndex(MembersDao.prevWorkColumn));
            String prevDesignation = cursor.getString(cursor.getColumnIndex(MembersDao.prevDesignationColumn));
            String hobbies = cursor.getString(cursor.getColumnIndex(MembersDao.hobbiesColumn));
            String localCommunity = cursor.getString(cursor.getColumnIndex(MembersDao.localCommunityColumn));
            String current_landLine = cursor.getString(cursor.getColumnIndex(MembersDao.currentLandlineColumn));
            String gyati = cursor.getString(cursor.getColumnIndex(MembersDao.gyatiColumn));

            Cursor addcursor;
            String nativePlace = null;
            int groupId;

            // The group id is read from the member row using the column name constant of
            // GroupFamilyDao.
            groupId = cursor.getInt(cursor.getColumnIndex(GroupFamilyDao.groupIdColumn));
            // Only a positive group id triggers the address and native-place lookups. For 0 or
            // less, nativePlace stays null and the address extras stay "".
            if (groupId > 0) {
                addcursor = addressDao.queryByGroupId(groupId);
                if (addcursor != null && addcursor.getCount() > 0) {
                    // Only the first address row is used. The cursor is closed in the next block
                    // whether or not it had rows.
                    addcursor.moveToFirst();
                    addressLine1 = addcursor.getString(addcursor.getColumnIndex(AddressDao.address1Column));
                    addressLine2 = addcursor.getString(addcursor.getColumnIndex(AddressDao.address2Column));
                    addressLine3 = addcursor.getString(addcursor.getColumnIndex(AddressDao.address3Column));
                    // This column is looked up by the literal name "city_pin" rather than through
                    // an AddressDao constant.
                    City_Pin = addcursor.getString(addcursor.getColumnIndex("city_pin"));
                    State = addcursor.getString(addcursor.getColumnIndex(AddressDao.stateColumn));
                    Country = addcursor.getString(addcursor.getColumnIndex(AddressDao.countryColumn));
                    Landline_No = addcursor.getString(addcursor.getColumnIndex(AddressDao.landlineNoColumn));
                }
                if (addcursor != null) {
                    addcursor.close();
                }
                nativePlace = addressDao.getNativePlace(groupId);
            }

            String familyname = "";
            int familyid=0;
            // Finds every group the user belongs to, but only the first family returned by
            // queryFamiliesByIds supplies FamilyId and FamilyName. With no groups these stay 0 and
            // "".
            int[] groupIds = groupFamilyUserDao.getGroupIdsForUser(user_id);
            if (groupIds.length > 0) {
                Cursor groupcursor = groupFamilyDao.queryFamiliesByIds(groupIds);
                if (groupcursor != null && groupcursor.getCount() > 0) {
                    groupcursor.moveToFirst();
                    familyid= groupcursor.getInt(groupcursor.getColumnIndex(GroupFamilyDao.groupIdColumn));
                    familyname = groupcursor.getString(groupcursor.getColumnIndex(GroupFamilyDao.groupNameColumn));
                }
                if (groupcursor != null) {
                    groupcursor.close();
                }
            }
            // Joins the three name parts with single spaces. For parts "A", "", "C" the result is
            // "A  C", with two spaces. A null part is written as the text "null".
            String memberName = first_name + " " + middle_name + " " + last_name;
            // Trims each part and joins with underscores; the next lines replace any remaining
            // inner spaces with underscores too. For example "A B", "", "C" gives "A B__C", which
            // becomes "A_B__C". A null part throws NullPointerException on trim.
            String concatinatedMemberName =first_name.trim()+"_"+middle_name.trim()+"_"+last_name.trim();
            String concatinatedName = "" + concatinatedMemberName;
            concatinatedName = concatinatedName.replaceAll(" ","_");
            // Every value read above is passed as a string or int extra. The mobile number goes
            // out twice, under "MobNum" and under "MobileNum".
            Intent i = new Intent(context, MemberDetails.class);
            i.putExtra("UserId", user_id);
            i.putExtra("FirstName", first_name);
            i.putExtra("MiddleName", middle_name);
            i.putExtra("LastName", last_name);
            i.putExtra("MobNum", mob_num);
            i.putExtra("MemberName", "" + memberName);
            i.putExtra("concatinatedMemberName", concatinatedName);
            i.putExtra("AddressLine1", addressLine1);
            i.putExtra("AddressLine2", addressLine2);
            i.putExtra("AddressLine3", addressLine3);
            i.putExtra("City_Pin", City_Pin);
            i.putExtra("State", State);
            i.putExtra("Country", Country);
            i.putExtra("Landline_No", Landline_No);
            i.putExtra("NativePlace", nativePlace);
            i.putExtra("EmailId", email);
            i.putExtra("Gender", gender);
            i.putExtra("MaritalStatus", marital_status);
            i.putExtra("BloodGroup", blood_group);
            i.putExtra("DoB", dob);
            i.putExtra("MobileNum", mob_num);
            i.putExtra("FamilyId", familyid);
            i.putExtra("FamilyName", familyname);
            i.putExtra("Anniversary", anniversary);
            i.putExtra("Education", education);
            i.putExtra("Occupation", occupation);
            i.putExtra("FirmName", firmName);
            i.putExtra("FirmAddressLine1", firmAddressLine1);
            i.putExtra("FirmAddressLine2", firmAddressLine2);
            i.putExtra("FirmAddressLine3", firmAddressLine3);
            i.putExtra("Firm_City", firmCity);
            i.putExtra("Firm_Pincode", firmPincode);
            i.putExtra("Firm_State", firmState);
            i.putExtra("Firm_Country", firmCountry);
            i.putExtra("Firm_Landline_No", firmLandline);
            i.putExtra("Designation", designationColumn);
            i.putExtra("Activity_Field", activityField);
            i.putExtra("current_add_line1", currentAddressLine1);
            i.putExtra("current_add_line2", currentAddressLine2);
            i.putExtra("current_add_line3", currentAddressLine3);
            i.putExtra("current_city", currentCity);
            i.putExtra("current_state", currentState);
            i.putExtra("current_pincode", currentPincode);
            i.putExtra("current_country", currentCountry);
            i.putExtra("current_landline", current_landLine);
            i.putExtra("hobbies", hobbies);
            i.putExtra("prev_work", prevWork);
            i.putExtra("work", work);
            i.putExtra("prev_designation", prevDesignation);
            i.putExtra("prev_firm_name", prevFirmName);
            i.putExtra("local_community", localCommunity);
            i.putExtra("gyati", gyati);
            // Starts the details screen with no transition animation. setFlags replaces any flags
            // already on the intent.
            i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(i);
        }
        // The member cursor is closed whether or not a row was found. A null cursor is skipped.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Takes the extension from the URL with MimeTypeMap and looks up its MIME type. For
     * "/x/report.pdf" the extension is "pdf" and the result is "application/pdf". The result is
     * null when there is no extension or the type is not known. In this adapter it only feeds log
     * lines.
     */
    static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type;
    }

    /**
     * Rebuilds the same root-plus-name path the download used, from the attachmentUrl field, and
     * hands it to AttachmentUtils.openFile. An IOException from opening is printed and the user
     * sees nothing.
     */
    protected final void openDownloadedFile() {
        File downloadFile = new File(Environment.getExternalStorageDirectory().getPath() + FileDownloader.getFileName(attachmentUrl));

        try {
            AttachmentUtils.openFile(context, downloadFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a status change (URS), then requests the application list (FRP), and reports the
     * outcome with a toast. The request bodies are built in the constructor from the adapter's
     * mode, repId and selectedStatus at that moment, so those fields must be set before new
     * StatusUpdateTask().
     */
    final class StatusUpdateTask extends AsyncTask {

        RequestBody statusBody;
        JSONObject statusResponse;
        RequestBody answerBody;
        JSONObject answerResponse;
        String label = "";
        /**
         * Becomes true only when the URS reply is JSON with "success" equal to 1. An empty body,
         * invalid JSON, a missing key or a network error leaves it false.
         */
        boolean statusUpdated = false;

        public StatusUpdateTask() {
            try {
                // Withdrawing from replyStatus mode sends the fixed status "I". onPostExecute
                // reports success in this mode as a withdrawal.
                if (mode.equals("replyStatus"))
                {


                    statusBody = new FormBody.Builder()
                            .add("app_id", "YOUR_APP_ID")
                            .add("call_type", "URS")
                            .add("rep_id", repId)
                            .add("status", "I")
                            .build();
                }
                else
                {


                    // In every other mode the status code chosen in the dialog is sent, for
                    // example "SL" for Shortlist.
                    statusBody = new FormBody.Builder()
                            .add("app_id", "YOUR_APP_ID")
                            .add("call_type", "URS")
                            .add("rep_id", repId)
                            .add("status", selectedStatus)
                            .build();
                }
                // Both paths build the FRP request, which is sent in postStatusUpdate after the
                // status change.
                Log.v(TAG, "under getAnswer");

                // The FRP body carries rep_type "A" and no row-specific value. AnswerFetchTask
                // builds an identical body.
                answerBody = new FormBody.Builder()
                        .add("call_type", "FRP")
                        .add("app_id", "YOUR_APP_ID")
                        .add("rep_type", "A")
                        .build();

                Log.v(TAG, "list_params_status" + statusBody);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Shows the adapter's current progress dialog on the UI thread before the network work
         * begins; onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return postStatusUpdate();
        }

        @Override
        protected void onPostExecute(Object s) {
            // postStatusUpdate returns "" rather than null, so equals can be called on the result
            // directly.
            String response = (String) s;

            // Only a non-empty FRP reply that parses to a JSON object with at least one key starts
            // AnswerFetchTask. That task posts FRP a second time and uses its own reply to refresh
            // the screen.
            if (!response.equals("")) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.length() > 0) {
                        Log.v(TAG, "obj in postreplyadapter..." + obj);
                        new AnswerFetchTask().execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The toast depends only on the URS result, not on FRP. A failed status change still
            // shows "Status update failed" even if the FRP call succeeded.
            if (!statusUpdated) {
                Toast.makeText(context, "Status update failed", Toast.LENGTH_LONG).show();
            } else if (mode.equals("replyStatus")) {
                Toast.makeText(context, "Job withdraw successful", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "Job status updated successfully", Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();
        }

        /**
         * Makes two blocking POSTs to the same endpoint, one after the other. Each has its own try
         * block, so the FRP request is still sent when the URS request throws.
         */
        private String postStatusUpdate() {
            try {
                // Every request in this adapter goes to AppConfig.serverUrl followed by
                // "/service/api.php". The form field call_type tells them apart.
                Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/service/api.php")
                        .post(statusBody)
                        .build();

                // A new OkHttpClient is created for this call. execute() blocks, which
                // doInBackground allows.
                Response response = new OkHttpClient().newCall(request).execute();
                // body().string() reads the whole reply into memory and closes the body.
                String data = response.body().string();
                Log.v(TAG, "data " + data);
                if (!TextUtils.isEmpty(data)) {
                    statusResponse = new JSONObject(data);
                    // getInt fails if "success" is missing or not numeric; the exception is caught
                    // below and statusUpdated stays false. For {"success":1} it becomes true, and
                    // for {"success":0} it stays false.
                    statusUpdated = statusResponse.getInt("success") == 1;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Request request2 = new Request.Builder()
                        .url(AppConfig.serverUrl + "/service/api.php")
                        .post(answerBody)
                        .build();

                Response response = new OkHttpClient().newCall(request2).execute();
                String data = response.body().string();
                Log.v(TAG, "data " + data);
                if (!TextUtils.isEmpty(data)) {
                    // answerResponse stays null for an empty body. Invalid JSON throws into the
                    // catch, which also leaves it null.
                    answerResponse = new JSONObject(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty string when the FRP call failed
            return answerResponse != null ? answerResponse.toString() : "";
        }

    }

    /**
     * Fetches the application list again with an FRP request. If the reply holds
     * "application_reply", it saves the JSON through JobActivity.saveValue and makes the hosting
     * JobApplicationActivity reload and redraw its list.
     */
    private final class AnswerFetchTask extends AsyncTask {

        RequestBody requestBody;

        public AnswerFetchTask() {
            try {
                Log.v(TAG, "under getAnswer");
                // Same body as StatusUpdateTask's answerBody. If building fails, requestBody stays
                // null and fetchResponse's request then fails inside its try block.
                requestBody = new FormBody.Builder()
                        .add("call_type", "FRP")
                        .add("app_id", "YOUR_APP_ID")
                        .add("rep_type", "A")
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            return fetchResponse();
        }

        @Override
        protected void onPostExecute(Object o) {
            String data = (String) o;
            Log.v(TAG, "underPostExecute" + data);
            // fetchResponse returns null on any failure or empty body, so both null and "" are
            // skipped and nothing is refreshed.
            if (data != null && !data.equals("")) {
                try {
                    Log.v(TAG, "underPostExecuteTry" + data);
                    JSONObject json = new JSONObject(data);
                    // Only a reply containing "application_reply" is acted on. Any other JSON is
                    // logged by nothing further and ignored.
                    if (json.has("application_reply")) {
                        Log.v(TAG, "postreplyApplicationAdapter..." + json);
                        // Calls saveValue twice under the JobRequestStatusFragment.TAG key: first
                        // with "", then with the full JSON text.
                        JobActivity.saveValue(context, "", JobRequestStatusFragment.TAG);
                        JobActivity.saveValue(context, json.toString(), JobRequestStatusFragment.TAG);
                        // In replyStatus mode JobActivity is also started with "active" set to
                        // "JobStatus". This happens before the cast below.
                        if (mode.equals("replyStatus")) {
                            Intent intent = new Intent(context, JobActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.putExtra("active", "JobStatus");
                            context.startActivity(intent);
                        }
                        // Casts the adapter's context to JobApplicationActivity to reload and show
                        // the list. With any other host the ClassCastException is caught by the
                        // catch below, so the refresh is skipped, after any JobActivity start
                        // above has already gone out.
                        ArrayList<JobReply> appList = ((JobApplicationActivity) context).loadApplications();
                        ((JobApplicationActivity) context).showApplications(appList);
                        // Also notifies the static applicationAdapter held by
                        // JobApplicationActivity so its rows redraw.
                        JobApplicationActivity.applicationAdapter.notifyDataSetChanged();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Makes one blocking POST. It returns the reply re-serialized by JSONObject.toString, or
         * null when the body is empty, not valid JSON, or the call throws.
         */
        private String fetchResponse() {
            JSONObject response = null;
            String data = "";
            try {
                Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/service/api.php")
                        .post(requestBody)
                        .build();

                Response response2 = new OkHttpClient().newCall(request).execute();
                data = response2.body().string();
                Log.v(TAG, "data " + data);
                if (!TextUtils.isEmpty(data)) {
                    response = new JSONObject(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response != null ? response.toString() : null;
        }
    }
}
