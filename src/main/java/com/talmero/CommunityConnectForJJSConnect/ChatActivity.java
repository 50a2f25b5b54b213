/*
 * Runs the chat screen for one contact: it loads that contact's rows from the local chat table
 * into a list, sends typed messages to a server over HTTP, filters the list by search text, opens
 * or downloads attachments, and posts rate and quantity orders for a double-tapped message.
 * onCreate reads the contact's reg ids from the launching intent and then calls refreshList, which
 * rebuilds allMessages and visibleMessages and attaches the adapter. Sending saves the row locally
 * first, and SendMessageTask then posts it from the background. A double tap is sent as a
 * broadcast to clickReceiver, which opens the order dialog and starts TransactionTask. Many fields
 * are shared scratch values that refreshList, the receivers and the tasks overwrite in turn.
 */
package com.talmero.CommunityConnectForJJSConnect;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.AlertDialogHelper;
import com.talmero.CommunityConnectForJJSConnect.Services.AttachmentLoader;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroListTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroListView;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo;
import com.talmero.CommunityConnectForJJSConnect.Services.DialogHolder;
import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.Services.KeyboardUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkChecker;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.ReservedHolder;
import com.talmero.CommunityConnectForJJSConnect.Services.ShareDialogFragment;
import com.talmero.CommunityConnectForJJSConnect.adapter.ChatAdapter;
import com.talmero.CommunityConnectForJJSConnect.country.ChatHistoryDao;
import com.talmero.CommunityConnectForJJSConnect.country.GcmUserDao;
import com.talmero.CommunityConnectForJJSConnect.model.ChatMessage;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own TextWatcher for the search box, its own click listener for the send
 * button and for the cb_rate and cb_share ids, and its own long-click and double-click listener
 * for the chat list.
 */
public class ChatActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        TalmeroListView.OnItemDoubleClickListener, ShareDialogFragment.ShareDialogListener {

    Context context;
    public static String TAG = ChatActivity.class.getSimpleName();
    TalmeroListView chatListView;
    String[] columnNames = {"incoming", "incomingTime", "outgoing", "outgoingTime"};
    int[] viewIds = {R.id.tv_incomingMsg, R.id.tv_icTime, R.id.tv_outgoingMsg, R.id.tv_outTime};

    /**
     * localMsgId, serverMsgId and the text and time fields below are rewritten for each row in the
     * refreshList loop and again on each clickReceiver call, so they only hold the last values
     * written. Code that must keep a value copies it first into a final local or a task field.
     */
    long localMsgId = 0;
    long serverMsgId = 0;
    String incomingText = null;
    String incomingTime = null;
    String outgoingText = null;
    String outgoingTime = null;
    String serverDate = null;
    /**
     * refreshList resets this to "" before its loop, so the first row always differs from it and
     * shows a date header.
     */
    String previousDate = "";
    String filePath = "";
    GcmUserDao contactDb;
    ChatHistoryDao chatDb;

    int pendingCount = 0;
    int retryCount = 0;
    int syncedCount = 0;
    int failedCount = 0;
    int skippedCount = 0;
    int totalCount = 0;
    // For GCM
    ImageView sendButtonView;
    /**
     * The send button is enabled only while this box holds at least one character; the watcher
     * that onCreate attaches takes care of that.
     */
    EditText messageEdit;
    String regIdFrom;
    String regIdTo;
    String contactName;
    String contactNumber;
    /**
     * Static flag: onResume sets it true, and onPause and onStop set it false. It is never read
     * inside this class.
     */
    public static boolean isVisible = false;
    /**
     * The same keys name the HTTP form fields. FIELD_REG_ID_TO and FIELD_REG_ID_FROM are also the
     * intent extras that onCreate reads for the two reg ids.
     */
    public static String PARAM_MESSAGE = "message";
    public static String PARAM_SUCCESS = "success";
    public static String FIELD_REG_ID_FROM = "reg_id_from";
    public static String FIELD_REG_ID_TO = "reg_id_to";
    public static String FIELD_MSG_ID = "msg_id";
    public static String FIELD_DELIVERED = "delivered";
    /**
     * sendMessage writes this from the id that saveChat returns. SendMessageTask.onPreExecute
     * copies it on the UI thread, so a later send cannot change the id a running task uses.
     */
    long pendingMessageId; // id of outgoing message waiting to be sent
    // URL that posts the message
    public String SEND_MESSAGE_URL = AppConfig.serverUrl + "/gcm/send_message.php";
    // URL that receives the delivered status of the message
    public String MESSAGE_HISTORY_URL = AppConfig.serverUrl + "/gcm/message_history.php";
    /**
     * SendMessageTask.doInBackground sets this from the stored delivered flag just before
     * sendTransaction reads it for the "delivered" form field.
     */
    String deliveryStatus;
    /**
     * Registered in onResume and unregistered in onStop. While registered, each
     * "com.talmero.refresh_list" broadcast reloads the whole list.
     */
    RefreshReceiver refreshReceiver = new RefreshReceiver();

    // Message loading and selection
    ArrayList<ChatMessage> visibleMessages; // Keeps track of all messages
    // matching filter
    ArrayList<ChatMessage> allMessages; // Keeps track of all messages
    /**
     * refreshList matches these against file paths with a case-sensitive contains test, so ".JPG"
     * does not count as an image.
     */
    ArrayList<String> imageExtensions; // List of image extensions
    /**
     * refreshList adds the same ChatMessage objects to both allMessages and visibleMessages, and
     * onTextChanged refills visibleMessages from allMessages, so every visible entry is also an
     * element of allMessages. The adapter keeps the visibleMessages list itself, which is why the
     * filter clears and refills that list in place and then calls notifyDataSetChanged.
     */
    ChatAdapter messageAdapter; // creates views from data in visibleMessages.

    /**
     * Set by refreshList to one less than the id of the first unread message. When nothing is
     * unread it is one less than the highest id in the table. Rows with a larger id come after the
     * unread marker.
     */
    int scrollPosition;
    /**
     * Read before refreshList marks the rows as read. If it were read afterwards it would always
     * be zero and no unread header would appear.
     */
    int unreadCount; // stores number of unseen messages

    // Filter
    EditText searchEdit;
    /**
     * onTextChanged refreshes this from searchEdit on each change.
     */
    String searchQuery; // gets filter input from edittext

    Cursor messageCursor;
    // Checks for internet connectivity
    NetworkChecker networkChecker;
    DateUtils dateUtils;
    TalmeroListTextView noMsgsView;
    TalmeroListTextView menuMsgView;
    AlertDialogHelper alertHelper = new AlertDialogHelper();
    public static boolean pendingSync = false;
    Cursor contactCursor;
    SharedPreferences prefs;
    /**
     * Read from preferences in onCreate. A true value stops the rating dialog from ever opening on
     * the tenth launch.
     */
    Boolean rated;
    /**
     * Created only when the launch count reaches 10 and the app is not rated. The cb_rate and
     * cb_share branches of onClick dismiss it.
     */
    ShareDialogFragment rateDialog;
    ShowList showList;
    // Transaction Details
    EditText rateEdit;
    EditText qtyEdit;
    Button cancelButton;
    Button dialogSendButton;
    TalmeroListTextView dialogMessageView;
    TextView dialogTimeView;
    /**
     * The send button of the order dialog resets rate and quantity to 0 before parsing, so a blank
     * or non-numeric entry is posted as 0.
     */
    double rate = 0;
    double quantity = 0;
    /**
     * refreshList turns a null status into "I", and a successful TransactionTask sets "S".
     * clickReceiver opens the order dialog only for rows whose status is neither of these.
     */
    String orderStatus = "";
    /**
     * refreshList sets "I" when the file path contains an image extension, "O" for any other file
     * and "OM" when there is no file.
     */
    String fileType = "";

    String serverMsgTime = "";
    /**
     * refreshList uses this as the flag for an image-extension match on the file path, not for
     * message direction.
     */
    boolean isIncoming = false;
    /**
     * onCreate loads this from preferences, adds 1 and saves it again on each creation.
     */
    int launchCount = 0; // launches since the rating prompt was last shown

    /**
     * Blocking network call, so it must run off the UI thread; TransactionTask.doInBackground
     * calls it. It looks up the contact by regIdTo to get the customer id, which stays 0 when no
     * row matches. It then posts the device ids, rate, quantity and the message's server id as
     * product_id. It returns the parsed JSON body, or null when the body is empty or any exception
     * occurs.
     */
    public final JSONObject postTransaction(long orderServerMsgId, double orderRate, double orderQuantity) {
        String imei = DeviceInfo.getImei(context);
        String serialNumber = DeviceInfo.getSerialNumber();
        JSONObject jsonObject = null;
        int custId = 0;
        contactCursor = contactDb.queryByUserId(regIdTo);
        if (contactCursor.moveToFirst()) {
            custId = contactCursor.getInt(contactCursor.getColumnIndex(GcmUserDao.custIdColumn));
            contactCursor.getInt(contactCursor.getColumnIndex(GcmUserDao.odIdColumn));
        }
        contactCursor.close();
        FormBody body = new FormBody.Builder()
                .add("app_id", "YOUR_APP_ID")
                .add("cust_id", String.valueOf(custId))
                .add("imei", imei)
                .add("serial_num", serialNumber)
                .add("rate", String.valueOf(orderRate))
                .add("quantity", String.valueOf(orderQuantity))
                .add("product_id", String.valueOf(orderServerMsgId))
                .build();
        new ReservedHolder();
        String url = AppConfig.serverUrl + "/adnote/805/fbase/insert_txn_details.php";
        try {

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            // execute() blocks until the server answers or the call fails. A failure throws and is
            // caught below, so the method returns null.
            Response response = client.newCall(request).execute();
            String result = response.body().string();
            // An empty body leaves jsonObject null, and onPostExecute treats null as a failed
            // order.
            if (!TextUtils.isEmpty(result)) {
                jsonObject = new JSONObject(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Posts one order from the double-tap dialog and, on success, marks that message's status "S"
     * both in the database and in memory. It keeps its own copies of the ids, rate and quantity,
     * so changes to the activity's shared fields while it runs do not affect it.
     */
    public final class TransactionTask extends AsyncTask<String, Void, String> {
        JSONObject object;
        long orderServerMsgId = 0;
        double orderRate= 0;
        double orderQuantity= 0;
        int position = 0;
        /**
         * This shadows the activity's localMsgId, so refreshList or clickReceiver can overwrite
         * the outer field without changing the row this task updates.
         */
        long localMsgId = 0;

        /**
         * position is the index in visibleMessages at the time of the double tap, and
         * onPostExecute writes to that index.
         */
        TransactionTask(long serverMsgId, double rate, double qty, long localId, int position) {
            this.orderServerMsgId= serverMsgId;
            this.orderRate= rate;
            this.orderQuantity= qty;
            this.position=position;
            this.localMsgId=localId;
        }

        /**
         * Runs on the UI thread before the request. It puts a non-cancelable progress dialog with
         * its text hidden into the static DialogHolder.dialog, and onPostExecute dismisses it
         * through the same static field.
         */
        @Override
        protected void onPreExecute() {
            // Shows a round progress dialog without the loading text
            DialogHolder.dialog = new Dialog(context, R.style.talmeroDialogStyle);
            DialogHolder.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DialogHolder.dialog.setContentView(R.layout.progressbar_round);
            DialogHolder.titleView = (TalmeroTextView) DialogHolder.dialog.findViewById(R.id.loading);
            DialogHolder.titleView.setVisibility(View.GONE);
            DialogHolder.dialog.setCancelable(false);
            DialogHolder.dialog.setCanceledOnTouchOutside(false);
            DialogHolder.dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The result goes into the task field instead of the return value, and onPostExecute
            // reads that field.
            object=postTransaction(orderServerMsgId,orderRate,orderQuantity);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * The dialog is dismissed first, so it closes whether the order succeeds or fails.
         */
        @Override
        protected void onPostExecute(String r) {
            DialogHolder.dialog.dismiss();
            // A missing "success" key defaults to 1 and counts as success. For example, a body of
            // {} passes this check, {"success":0} shows the toast, and a null object from a failed
            // request also shows the toast.
            if (object == null || object.optInt(PARAM_SUCCESS, 1) != 1) {
                Toast.makeText(context, "Order not sent. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            orderStatus = "S";
            // Passes the local row id together with the new order_status to saveChat.
            ContentValues txnDetails = new ContentValues();
            txnDetails.put(ChatHistoryDao.idColumn, localMsgId);
            txnDetails.put("order_status", orderStatus);
            chatDb.saveChat(txnDetails);
            // The index is the one captured at the double tap, so it assumes the visible list has
            // not been refiltered since then.
            visibleMessages.get(position).orderStatus = orderStatus;
            // Because both lists share the ChatMessage objects, the first match here is normally
            // the object already changed above. The loop stops at that first match.
            for (int i = 0; i < allMessages.size(); i++) {
                if (localMsgId == allMessages.get(i).localId) {
                    allMessages.get(i).orderStatus = orderStatus;
                    break;
                }
            }
        }
    }

    // Handles clicks on list items sent as "list.image.was.clicked" broadcasts
    public BroadcastReceiver clickReceiver = new BroadcastReceiver() {
        // Handles "list.image.was.clicked" broadcasts. If the "double clicked" key is present, it
        // opens the rate and quantity dialog. Otherwise it opens the local file named by
        // file_location with a viewer, or downloads it when the path is not under external
        // storage.
        @Override
        public final void onReceive(Context context2, Intent intent) {
            final int clickedPosition;
            String fileLocation;
            Dialog dialog;
            Bundle receivedBundle = intent.getExtras();

            if (receivedBundle != null) {
                // Bundle.getInt returns 0 when the key is missing, which would select the first
                // visible row.
                clickedPosition = receivedBundle.getInt("clicked_position");
                fileLocation = receivedBundle.getString("file_location");
                if (receivedBundle.containsKey("double clicked")) {
                    // Messages whose status is "I" or "S" get no dialog; every other status, such
                    // as one still waiting for an order, opens it.
                    if (!visibleMessages.get(clickedPosition).orderStatus.equals("I") && !visibleMessages.get(clickedPosition).orderStatus.equals("S")) {
                        localMsgId = visibleMessages.get(clickedPosition).localId;
                        serverMsgId = visibleMessages.get(clickedPosition).serverMsgId;
                        serverMsgTime = visibleMessages.get(clickedPosition).serverMsgTime;
                        incomingText = visibleMessages.get(clickedPosition).incoming;
                        incomingTime = visibleMessages.get(clickedPosition).incomingTime;
                        orderStatus = visibleMessages.get(clickedPosition).orderStatus;
                        // These final copies are what the send listener captures. Later writes to
                        // serverMsgId and localMsgId, for example by a refreshList run while the
                        // dialog is open, therefore cannot redirect the order.
                        final long orderServerMsgId = serverMsgId;
                        final long orderLocalMsgId = localMsgId;
                        dialog = new Dialog(context, R.style.talmeroDialogStyle);
                        dialog.setContentView(R.layout.rate_qty_dialog);
                        dialogMessageView = (TalmeroListTextView) dialog.findViewById(R.id.tv_message);
                        dialogTimeView = (TextView) dialog.findViewById(R.id.tv_messageTime);
                        cancelButton = (Button) dialog.findViewById(R.id.cb_cancel);
                        dialogSendButton = (Button) dialog.findViewById(R.id.cb_send);
                        rateEdit = (EditText) dialog.findViewById(R.id.et_rate);
                        qtyEdit = (EditText) dialog.findViewById(R.id.et_qty);
                        dialogMessageView.setText(incomingText);
                        dialogTimeView.setText(incomingTime);
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                Toast.makeText(context, "data cancel", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });

                        dialogSendButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // Each tap starts from 0. A parse that fails on "", or on text
                                // such as "abc", leaves the value at 0, while "12.5" gives 12.5.
                                rate= 0;
                                quantity=0;
                                try {

                                    rate = Double.parseDouble(rateEdit.getText().toString().trim());
                                } catch (Exception e) {
                                }
                                try {
                                    quantity = Double.parseDouble(qtyEdit.getText().toString().trim());
                                } catch (Exception e) {
                                }
                                // The order is sent only when a network is available. The dialog
                                // is dismissed on both paths, so a refused order is not kept in
                                // it.
                                if (NetworkUtils.isNetworkAvailable(context)) {
                                    TransactionTask task = new TransactionTask(orderServerMsgId, rate, quantity, orderLocalMsgId,clickedPosition);
                                    task.execute();
                                } else {
                                    Toast.makeText(ChatActivity.this,"Order Cancelled.Please connect to working Internet connection!",Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // Resets the shared id before the file branch. On the download path it is then
                    // set to the clicked row's id.
                    localMsgId = 0;
                    if (!fileLocation.equals("")) {
                        // A path that contains the external storage directory string counts as a
                        // file already on the device; any other path is treated as a remote
                        // location to download.
                        Boolean is_sdcard_file = fileLocation.contains(Environment.getExternalStorageDirectory().toString());
                        if (is_sdcard_file) {
                            Toast.makeText(context, "Opening file" , Toast.LENGTH_SHORT).show();
                            // Takes the text after the last dot as the extension; for example
                            // "/sdcard/a/photo.jpg" gives "jpg", which MimeTypeMap maps to
                            // "image/jpeg". A path without a dot gives lastIndexOf -1, so the
                            // whole path is used and the MIME lookup usually returns null.
                            String ls_sdcardExtension = fileLocation.substring(fileLocation.lastIndexOf(".") + 1, fileLocation.length());
                            String ls_sdcardMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ls_sdcardExtension);
                            try {
                                Intent openFileIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fileLocation));
                                // setDataAndType replaces the Uri set in the constructor with a
                                // file Uri and the looked-up MIME type.
                                openFileIntent.setDataAndType(Uri.fromFile(new File(fileLocation)), ls_sdcardMime);
                                startActivity(openFileIntent);
                            } catch (android.content.ActivityNotFoundException anfe) {
                                anfe.printStackTrace();
                            }
                        } else {
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                Toast.makeText(context, "Downloading file", Toast.LENGTH_SHORT).show();
                                localMsgId = visibleMessages.get(clickedPosition).localId;
                                new AttachmentLoader(context);
                                String fileName = AttachmentLoader.getFileName(fileLocation);
                                FileDownloadTask fileTask = new FileDownloadTask();
                                // All four values travel as strings. FileDownloadTask parses
                                // position and id back in this same order: position, local id,
                                // file name, location.
                                fileTask.execute(String.valueOf(clickedPosition), String.valueOf(localMsgId),
                                        fileName, fileLocation);
                            } else {
                                Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        }
    };

    // Downloads an attachment and stores its local path
    public final class FileDownloadTask extends AsyncTask<String, Void, String> {
        /**
         * FileDownloadTask downloads one attachment in the background, writes the saved path to
         * the row's file location column, and then updates the visible row and redraws the list.
         * It expects params in the order position, local id, file name, source location.
         */
        AttachmentLoader loader;
        int position = -1;
        long msgId;
        String filePath = "";

        @Override
        protected final String doInBackground(String... params) {
            loader = new AttachmentLoader(context);
            position = Integer.parseInt(params[0]);
            // The id is parsed with Integer.parseInt and widened to long.
            msgId = Integer.parseInt(params[1]);
            String fileName = params[2];
            String sdcardPath = params[3];
            // A null result means nothing is written to the database and onPostExecute changes
            // nothing.
            filePath = AttachmentLoader.downloadFile(fileName, sdcardPath);
            if (filePath != null) {
                // Opens a writable database through the shared helper when the DAO does not hold
                // one yet.
                if (chatDb.database == null) {
                    chatDb.helper = FamilyDatabaseHelper.getInstance(chatDb.context);
                    chatDb.database = chatDb.helper.getWritableDatabase();
                }
                // The new path is bound as a parameter, while the numeric id is concatenated into
                // the statement.
                String updatePathSql = "UPDATE " + ChatHistoryDao.tableName + " SET "
                        + ChatHistoryDao.fileLocationColumn + " = ? WHERE "
                        + ChatHistoryDao.idColumn + " = " + msgId;
                chatDb.database.execSQL(updatePathSql, new Object[]{filePath});
            }
            return null;
        }

        @Override
        protected final void onPostExecute(String stStatusCode) {
            super.onPostExecute(stStatusCode);
            // Only a non-empty path updates the row. A null path, which means the download failed,
            // or "" leaves the list as it is.
            if (filePath != null && filePath.length() > 0) {
                if (position != -1) {
                    // Sets the path on the visible entry at the clicked index. Because the objects
                    // are shared, the matching entry in allMessages sees it as well.
                    visibleMessages.get(position).filePath = filePath;
                }
                chatListView.invalidateViews();
            }
            // Reset so that a repeated onPostExecute on this instance cannot write to a stale
            // index.
            position = -1;
        }
    }

    // this task is in charge of posting the message to the server, which will
    // take care of
    // pushing it to the other device
    final class SendMessageTask extends AsyncTask<String, Void, String> {

        /**
         * SendMessageTask posts the outgoing message, marks its row delivered on success, reads
         * the stored flag back and then posts that flag to the history endpoint. serverMessage
         * keeps the server's "message" text, but nothing reads it after the task.
         */
        String serverMessage;
        String messageText;
        long msgId;

        @Override
        protected String doInBackground(String... params) {
            JSONObject object = postMessage();
            if (object != null) {
                try {
                    // getInt throws JSONException when "success" is missing. The catch below then
                    // skips both the delivered update and serverMessage.
                    int success = object.getInt(PARAM_SUCCESS);
                    // if message has been sent, change the delivered flag in
                    // database for that message
                    if (success == 1) {
                        // A fresh DAO with its own writable database handle, because this runs on
                        // a background thread.
                        ChatHistoryDao deliveredDao = new ChatHistoryDao(context);
                        deliveredDao.helper = FamilyDatabaseHelper.getInstance(deliveredDao.context);
                        deliveredDao.database = deliveredDao.helper.getWritableDatabase();
                        String updateDeliveredSql = "UPDATE " + ChatHistoryDao.tableName + " SET "
                                + ChatHistoryDao.deliveredColumn + " = 'Y'  WHERE "
                                + ChatHistoryDao.regIdColumn + " = ? AND "
                                + ChatHistoryDao.idColumn + " = " + msgId;
                        // Only the row with both this contact's reg id and the pending id is set
                        // to 'Y'.
                        deliveredDao.database.execSQL(updateDeliveredSql, new Object[]{String.valueOf(regIdTo)});
                    }
                    serverMessage = object.getString(PARAM_MESSAGE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reads back the delivered flag of the message, "N" when not set
            ChatHistoryDao statusDao = new ChatHistoryDao(context);
            String msgIdText = "" + msgId;
            statusDao.helper = FamilyDatabaseHelper.getInstance(statusDao.context);
            statusDao.database = statusDao.helper.getWritableDatabase();
            String status = "N";
            String statusQuery = "SELECT * FROM " + ChatHistoryDao.tableName + " WHERE "
                    + ChatHistoryDao.regIdColumn + " = ? AND "
                    + ChatHistoryDao.idColumn + " = " + msgIdText;
            Cursor statusCursor = statusDao.database.rawQuery(statusQuery, new String[]{String.valueOf(regIdTo)});
            if (statusCursor.moveToFirst()) {
                status = statusCursor.getString(statusCursor.getColumnIndex(ChatHistoryDao.deliveredColumn));
                if (status == null) {
                    status = "N";
                }
            }
            statusCursor.close();
            deliveryStatus = status;
            // The history post always follows, whatever the first post returned. Its "success"
            // value is only read to check that it parses.
            object = sendTransaction();
            if (object != null) {
                try {
                    object.getInt(PARAM_SUCCESS);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs synchronously inside execute() on the UI thread, so it reads the
            // typed text before sendMessage clears the box. Swapping those two steps in
            // sendMessage would send an empty message.
            messageText = messageEdit.getText().toString();
            msgId = pendingMessageId;
        }

        /**
         * Same form as postMessage plus the delivered flag, sent to MESSAGE_HISTORY_URL. Returns
         * the parsed body, or null on an empty body or any exception.
         */
        private JSONObject sendTransaction() {
            JSONObject jsonobj = null;
            // Post data
            FormBody formBody = new FormBody.Builder()
                    .add(PARAM_MESSAGE, messageText + "reg_id_from" + regIdFrom)
                    .add(FIELD_REG_ID_TO, regIdTo)
                    .add(FIELD_REG_ID_FROM, regIdFrom)
                    .add(FIELD_MSG_ID, "" + msgId)
                    .add(FIELD_DELIVERED, deliveryStatus)
                    .build();
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(MESSAGE_HISTORY_URL)
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                String result = response.body().string();

                if (!TextUtils.isEmpty(result)) {
                    jsonobj = new JSONObject(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonobj;
        }

        /**
         * Posts the message, recipient, sender and local id to SEND_MESSAGE_URL with a blocking
         * call on the task thread. It returns the parsed body, or null on an empty body or any
         * exception.
         */
        private JSONObject postMessage() {
            JSONObject jsonobj = null;
            // Post data
            FormBody formBody = new FormBody.Builder()
                    .add(PARAM_MESSAGE, messageText + "reg_id_from" + regIdFrom)
                    .add(FIELD_REG_ID_TO, regIdTo)
                    .add(FIELD_REG_ID_FROM, regIdFrom)
                    .add(FIELD_MSG_ID, "" + msgId)
                    .build();
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(SEND_MESSAGE_URL)
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                String result = response.body().string();

                if (!TextUtils.isEmpty(result)) {
                    jsonobj = new JSONObject(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonobj;
        }
    }

    /**
     * Reloads the whole list on each broadcast it receives. Because it is registered in onResume
     * and unregistered in onStop, broadcasts are handled only in that window.
     */
    final class RefreshReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            refreshList();
        }
    }

    // Saves the typed message as outgoing and sends it
    public final void sendMessage() {
        // Stores the typed text as an outgoing ("O") row already marked read, so it never counts
        // as unread. It then starts SendMessageTask, clears the box and disables the send button.
        // pendingMessageId must be set before execute(), because the task copies it in
        // onPreExecute.
        String message = messageEdit.getText().toString(); // Gets contents of
        // EditText
        String ls_msgDate;
        String ls_msgTime;
        Calendar lCalendar;
        int li_hour;
        int li_min;
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("dd/MM/yyyy");
        ls_msgDate = sdf.format(new Date());
        lCalendar = Calendar.getInstance();
        li_hour = lCalendar.get(Calendar.HOUR_OF_DAY);
        li_min = lCalendar.get(Calendar.MINUTE);
        String ls_minutes = String.valueOf(lCalendar.get(Calendar.MINUTE));
        // Only minutes are zero-padded, so 9:05 becomes "9:05" and 14:30 stays "14:30". The hour
        // is never padded.
        if (li_min >= 0 && li_min <= 9) {
            ls_minutes = "0" + li_min;
        }
        ls_msgTime = li_hour + ":" + ls_minutes;
        ContentValues saveMsg = new ContentValues();
        saveMsg.put(ChatHistoryDao.msgTypeColumn, "O");
        saveMsg.put(ChatHistoryDao.regIdColumn, regIdTo);
        saveMsg.put(ChatHistoryDao.messageColumn, message);
        saveMsg.put(ChatHistoryDao.dateColumn, ls_msgDate);
        saveMsg.put(ChatHistoryDao.timeColumn, ls_msgTime);
        saveMsg.put(ChatHistoryDao.isReadColumn, "Y");
        // The returned row id becomes the msg_id that the server requests and the delivered update
        // use.
        pendingMessageId = new ChatHistoryDao(context).saveChat(saveMsg);
        SendMessageTask sendTask = new SendMessageTask();
        sendTask.execute(); // Execute the task that sends message
        // Clearing the text fires the watcher from onCreate, which also disables the button. The
        // explicit call below has the same effect.
        messageEdit.setText("");
        sendButtonView.setEnabled(false);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                InputMethodManager.SHOW_IMPLICIT, 0);
    }

    // Search
    @Override
    public void afterTextChanged(Editable s) {
    }

    // Marks the messages as read and reloads them into the list
    public final void refreshList() {
        // Rebuilds the list from the database. It first finds the first unread id and counts the
        // unread rows, then marks them read, and finally reads every row for regIdTo into new
        // ChatMessage objects. It then attaches a new adapter, switches the empty-state views and
        // scrolls to the unread header or to the last row. The count has to be taken before the
        // update.
        int firstMsgId;
        String unreadMsgsWord;
        NotificationManager notifyManager;
        ChatMessage singleChat;

        Log.v("", "in refreshList : ls_regIdTo " + regIdTo);
        // First unread message ID, or the last message ID when none is unread
        chatDb.helper = FamilyDatabaseHelper.getInstance(chatDb.context);
        chatDb.database = chatDb.helper.getWritableDatabase();
        // The first branch gives the lowest unread id for this contact, with NULL when there is
        // none. The second gives the highest id in the whole table. The code reads the first row,
        // and a NULL minimum reads as 0.
        String firstUnreadQuery = "SELECT 'M' cursor_count, MIN(_id) FROM chat_history WHERE is_read IS NULL AND "
                + ChatHistoryDao.regIdColumn + " = ? UNION  SELECT 'X', MAX(_id) FROM chat_history";
        Cursor firstUnreadCursor = chatDb.database.rawQuery(firstUnreadQuery, new String[]{String.valueOf(regIdTo)});
        firstUnreadCursor.moveToFirst();
        firstMsgId = firstUnreadCursor.getInt(1);
        // With no unread rows the minimum reads as 0, so the maximum id is used. For example,
        // unread ids 41 and 42 give 41 and therefore scrollPosition 40. No unread rows and a
        // maximum of 57 give scrollPosition 56.
        if (firstMsgId == 0) {
            firstUnreadCursor.moveToNext();
            firstMsgId = firstUnreadCursor.getInt(1);
        }
        firstUnreadCursor.close();
        scrollPosition = firstMsgId;
        scrollPosition--;

        // Getting total Unread messages
        unreadCount = chatDb.getUnreadCount(regIdTo);
        notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app is showing, not only the ones for this contact.
        notifyManager.cancelAll();

        // Marks the messages as read
        chatDb.helper = FamilyDatabaseHelper.getInstance(chatDb.context);
        chatDb.database = chatDb.helper.getWritableDatabase();
        // Marks both empty-string and NULL flags as read. The first-unread query above only looks
        // for NULL, so an empty flag is not counted there.
        String markReadSql = "UPDATE " + ChatHistoryDao.tableName + " SET "
                + ChatHistoryDao.isReadColumn + " = 'Y'  WHERE ("
                + ChatHistoryDao.isReadColumn + " = '' OR "
                + ChatHistoryDao.isReadColumn + " IS NULL) AND "
                + ChatHistoryDao.regIdColumn + " = ?";
        chatDb.database.execSQL(markReadSql, new Object[]{String.valueOf(regIdTo)});

        // Gets list of messages
        chatDb.helper = FamilyDatabaseHelper.getInstance(chatDb.context);
        chatDb.database = chatDb.helper.getWritableDatabase();
        // server_date becomes dd/MM/yyyy, built from characters 9-10, 6-7 and 1-4 of
        // server_msg_time, or the local date when there is no server time. incoming and outgoing
        // put '*NO_MSG' on the side that does not apply. Rows sort by that date rearranged to
        // yyyy/MM/dd, then by incomingTime.
        String chatsQuery = " SELECT  substr(date,0,11) DATE,_id,product_id,order_status,reg_id,server_msg_id,message,time, "
                + ChatHistoryDao.fileLocationColumn
                + ",  CASE WHEN server_msg_time ISNULL THEN   date  ELSE  substr(server_msg_time ,9,2)||'/'||substr(server_msg_time ,6,2)||'/'||substr(server_msg_time ,0,5)  END  as server_date,  server_msg_time, case when msg_type = 'I' THEN  message ELSE '*NO_MSG' END incoming , CASE WHEN server_msg_time ISNULL THEN  time  ELSE  case when msg_type = 'I'  THEN  substr(server_msg_time,12,5) ELSE '' END  END AS   incomingTime,  case when msg_type = 'O' THEN  message ELSE '*NO_MSG' END outgoing , case when msg_type = 'O' THEN  time ELSE '' END outgoingTime  FROM chat_history  WHERE "
                + ChatHistoryDao.regIdColumn
                + " = ? ORDER BY (substr(server_date,7,4))||'/'||substr(server_date,4,2)||'/'||substr(server_date,1,2) ,incomingtime";
        messageCursor = chatDb.database.rawQuery(chatsQuery, new String[]{String.valueOf(regIdTo)});
        chatDb.helper = FamilyDatabaseHelper.getInstance(chatDb.context);
        chatDb.database = chatDb.helper.getWritableDatabase();
        String datesQuery = "\tSELECT substr(date,0,11) as DATE,server_msg_id ,server_msg_time\tFROM "
                + ChatHistoryDao.tableName + " \tWHERE "
                + ChatHistoryDao.regIdColumn + " = ?;";
        chatDb.database.rawQuery(datesQuery, new String[]{String.valueOf(regIdTo)}).close();

        // An empty result is already after last, so the loop is skipped and the lists stay empty.
        messageCursor.moveToFirst();
        // Sets bundle values into class ListViewData and than into ArrayList
        Bundle messageBundle = new Bundle();
        visibleMessages = new ArrayList<ChatMessage>();
        allMessages = new ArrayList<ChatMessage>();
        boolean showUnreadHeader = false;
        int unreadIndex = -1;
        previousDate = "";
        while (!messageCursor.isAfterLast()) {
            serverMsgId = 0;
            serverMsgTime = "";
            localMsgId = messageCursor.getLong(messageCursor.getColumnIndex(ChatHistoryDao.idColumn));
            serverDate = messageCursor.getString(messageCursor.getColumnIndex("server_date"));
            // A date header is shown only when this row's date differs from the row before it.
            boolean showDate = !previousDate.equals(serverDate);
            incomingText = messageCursor.getString(messageCursor.getColumnIndex("incoming"));
            outgoingText = messageCursor.getString(messageCursor.getColumnIndex("outgoing"));
            incomingTime = messageCursor.getString(messageCursor.getColumnIndex("incomingTime"));
            outgoingTime = messageCursor.getString(messageCursor.getColumnIndex("outgoingTime"));
            filePath = messageCursor.getString(messageCursor.getColumnIndex(ChatHistoryDao.fileLocationColumn));
            serverMsgId = messageCursor.getLong(messageCursor.getColumnIndex("server_msg_id"));
            serverMsgTime = messageCursor.getString(messageCursor.getColumnIndex("server_msg_time"));
            orderStatus = messageCursor.getString(messageCursor.getColumnIndex("order_status"));
            Log.v(TAG, "order status : " + orderStatus);

            if (orderStatus == null)
                orderStatus = "I";
            if (filePath == null) {
                filePath = "";
            }
            previousDate = serverDate;
            fileType = "";
            isIncoming = false;
            // A path containing any listed extension anywhere counts as an image. For example
            // "x.png.txt" gives "I", "a.JPG" gives "O" and an empty path gives "OM".
            if (!filePath.equals("")) {
                // Files with an image extension get type "I"
                for (int i = 0; i < imageExtensions.size(); i++) {
                    String curImageExt = imageExtensions.get(i);
                    if (filePath.contains(curImageExt)) {
                        isIncoming = true;
                        break;
                    }
                }
                if (isIncoming) {
                    fileType = "I";
                } else {
                    fileType = "O";
                }
            } else {
                fileType = "OM";
            }

            messageBundle.putLong(ChatHistoryDao.idColumn, localMsgId);
            messageBundle.putString("DATE", serverDate);
            messageBundle.putString("incoming", incomingText);
            messageBundle.putString("outgoing", outgoingText);
            messageBundle.putString("incomingTime", incomingTime);
            messageBundle.putString("outgoingTime", outgoingTime);
            messageBundle.putBoolean("show_date", showDate);
            messageBundle.putString("file_path", filePath);
            messageBundle.putString("file_type", fileType);
            messageBundle.putLong("server_msg_id", serverMsgId);
            messageBundle.putString("server_msg_time", serverMsgTime);
            messageBundle.putString("order_status", orderStatus);

            // The header goes on the first row whose id is past scrollPosition, only once per load
            // and only when there are unread rows. A count of 3 gives "3 Unread Messages", while a
            // count of 1 gives "1 Unread Message".
            if (localMsgId > scrollPosition && !showUnreadHeader && unreadCount > 0) {
                unreadMsgsWord = unreadCount + " Unread Message";
                if (unreadCount > 1) {
                    unreadMsgsWord = unreadMsgsWord + "s";
                }
                // Records the header row's index in the list, which the scroll at the end uses.
                unreadIndex = visibleMessages.size();
                messageBundle.putBoolean("show_unread", true);
                messageBundle.putString("unread_txt", unreadMsgsWord);
                showUnreadHeader = true;
            } else {
                messageBundle.putBoolean("show_unread", false);
            }
            singleChat = new ChatMessage(messageBundle);
            visibleMessages.add(singleChat);
            allMessages.add(singleChat);
            messageCursor.moveToNext();
        }
        messageCursor.close();

        // The adapter gets the visibleMessages list itself, which the search filter later refills
        // in place.
        messageAdapter = new ChatAdapter(this, visibleMessages, scrollPosition, null);
        chatListView.setAdapter(messageAdapter);
        if (messageAdapter.getCount() == 0) {
            noMsgsView.setVisibility(View.VISIBLE);
            menuMsgView.setVisibility(View.VISIBLE);
        } else {
            noMsgsView.setVisibility(View.GONE);
            menuMsgView.setVisibility(View.GONE);
        }
        // Scrolls to the unread header, or else to the last row; an empty list gives -1. post()
        // defers the call until the list has handled its new adapter.
        final int selectIndex = unreadIndex >= 0 ? unreadIndex : visibleMessages.size() - 1;
        chatListView.post(new Runnable() {
            @Override
            public void run() {
                chatListView.setSelection(selectIndex);
            }
        });
    }

    // Search
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // Closes the menu when it is showing, otherwise finishes without animation
    @Override
    public void onBackPressed() {
        // When the menu is open, back closes it; otherwise the activity finishes with no exit
        // animation.
        if (!drawerLayout.isMenuOpen()) {
            finish();
            overridePendingTransition(0, 0);
        } else
            drawerLayout.closeMenu();
    }

    /**
     * For the send button it checks connectivity, then saves and starts sending the message.
     * refreshList runs right away, so the new row shows before the server answers. cb_rate saves
     * "rated" only when a network is available and opens the store page in either case. cb_share
     * starts an invite flow.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_send:
                networkChecker = new NetworkChecker(getApplicationContext());
                if (!networkChecker.isConnected()) {
                    alertHelper.showAlert(this, "Internet Connection Error",
                            "Please connect to working Internet connection", false);
                    return;
                }
                sendMessage();
                refreshList();
                break;
            case R.id.cb_rate:
                rateDialog.dismiss();
                String url = "https://play.google.com/store/apps/details?id=YOUR_PACKAGE_NAME";
                if (NetworkUtils.isNetworkAvailable(context)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("rated", true);
                    editor.commit();
                }
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                break;
            case R.id.cb_share:
                rateDialog.dismiss();
                // SettingActivity.inviteFriends' invite, started by this attached activity
                startActivityForResult(new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title)).setMessage("Community Connect - An amazing app to connect with our Community community!").setDeepLink(Uri.parse("https://play.google.com/store/apps/details?id=com.talmero.CommunityConnectForTMMConnect&hl=en")).setCallToActionText(getString(R.string.invitation_cta)).build(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * Setup order matters: the layout goes into drawerLayout before any findViewById, and chatDb,
     * regIdTo, imageExtensions and chatListView are all set before refreshList reads them. The
     * click receiver is registered here and removed in onDestroy.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.chat_activity, null, false);
        drawerLayout.addView(contentView, 0);
        setHeaderColor(R.color.header_color_dark);
        setupToolbar();
        setupMenu();
        setToolbarTitle("MESSAGES");

        toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.cGreen)));
        setupFooter();

        context = this;

        contactDb = new GcmUserDao(context);
        ((MyApplication) getApplication()).debugEnabled = false;
        ((MyApplication) getApplication()).trackingEnabled = false;
        ((MyApplication) getApplication()).dryRunEnabled = true;
        ((MyApplication) getApplication()).analyticsEnabled = false;
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(this);
        // The same action string that onItemDoubleClick broadcasts, so double taps reach
        // clickReceiver through this registration.
        IntentFilter intentFilter = new IntentFilter("list.image.was.clicked");
        registerAppReceiver(clickReceiver, intentFilter);
        imageExtensions = new ArrayList<String>();
        imageExtensions.add(".png");
        imageExtensions.add(".jpg");
        imageExtensions.add(".jpeg");

        chatDb = new ChatHistoryDao(context);
        contactName = getIntent().getStringExtra(GcmUserDao.displayNameColumn);
        contactNumber = getIntent().getStringExtra(GcmUserDao.mobileColumn);
        regIdTo = getIntent().getStringExtra(FIELD_REG_ID_TO);
        regIdFrom = getIntent().getStringExtra(FIELD_REG_ID_FROM);
        Log.v(TAG, "ls_regIdTo :" + regIdTo);
        Log.v(TAG, "ls_regIdFrom :" + regIdFrom);
        sendButtonView = (ImageView) findViewById(R.id.btn_send);
        sendButtonView.setOnClickListener(this);
        dateUtils = new DateUtils();
        messageEdit = (EditText) findViewById(R.id.et_message);
        noMsgsView = (TalmeroListTextView) findViewById(R.id.tv_noMsgsText);
        menuMsgView = (TalmeroListTextView) findViewById(R.id.tv_menuMsg);

        DisplayMetrics metrics = new DisplayMetrics();
        ChatActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int i = metrics.densityDpi;
        // Counts launches. The rating dialog shows only when the stored count reaches exactly 10
        // and the app is not rated, and the count is then reset to 0. For example, a stored 9
        // becomes 10, the dialog shows and 0 is saved. Once rated, the count just keeps rising.
        prefs = context.getSharedPreferences(ChatActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        rated = prefs.getBoolean("rated", false);
        launchCount = prefs.getInt("count", 0);
        launchCount++;
        editor.putInt("count", launchCount);
        editor.commit();
        if (launchCount == 10 && !rated) {
            rateDialog = new ShareDialogFragment(context);
            rateDialog.show(getFragmentManager(), TAG);
            editor.putInt("count", 0);
            editor.commit();
        }
        // Enable send button based on keyboard
        sendButtonView.setEnabled(false);
        // The button is enabled exactly when the box holds text, and it is checked again on every
        // edit.
        messageEdit.addTextChangedListener(new TextWatcher() {
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                sendButtonView.setEnabled(messageEdit.getText().toString().length() > 0);
            }

            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public final void afterTextChanged(Editable editable) {
            }
        });

        messageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // The keyboard's send action does the same check, save and reload as the send
                // button. It returns false on every path, so the editor's default action handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    networkChecker = new NetworkChecker(getApplicationContext());
                    if (!networkChecker.isConnected()) {
                        alertHelper.showAlert(ChatActivity.this, "Internet Connection Error",
                                "Please connect to working Internet connection", false);
                        return false;
                    }
                    sendMessage();
                    refreshList();
                }
                return false;
            }
        });

        // Binding chat screen
        chatListView = (TalmeroListView) findViewById(R.id.lv_displayChats);
        chatListView.setOnItemLongClickListener(this);
        chatListView.setOnItemDoubleClickListener(this);
        // The first load happens here, after every field that refreshList reads has been set.
        refreshList();
        KeyboardUtils.showSoftInput(this);
        showList = new ShowList();
        showList.trackScreen("ChatActivity");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, v.getId(), 0, "Copy");
        TextView selectedText = (TextView) v;
        if (selectedText != null) {
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            myClipboard.setText(selectedText.getText());
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration of clickReceiver in onCreate.
        unregisterReceiver(clickReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // NOTE : No listviews click have been defined here
    }

    // A double tap on a message asks clickReceiver for the order dialog
    @Override
    public void onItemDoubleClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends no file_location, so clickReceiver takes the double-click branch. The position
        // indexes visibleMessages as it is currently filtered.
        Intent intent = new Intent("list.image.was.clicked");
        intent.putExtra("clicked_position", position);
        intent.putExtra("double clicked", true);
        sendBroadcast(intent);
    }

    /**
     * Tries the incoming text first and falls back to the outgoing text when the incoming one is
     * missing or hidden. The context menu opens directly only when that text is a child of the
     * pressed view; if the pressed view is the text itself, the method returns false.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
        // view is the row, or its message text (a registered text's own long press comes here
        // too); the message is the visible incoming or outgoing text
        TextView selectedText = (TextView) view.findViewById(R.id.tv_incomingMsg);
        if (selectedText == null || selectedText.getVisibility() != View.VISIBLE) {
            selectedText = (TextView) view.findViewById(R.id.tv_outgoingMsg);
        }
        if (selectedText != null) {
            registerForContextMenu(selectedText);
            if (selectedText != view) {
                return selectedText.showContextMenu();
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        isVisible = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        IntentFilter registerFilter = new IntentFilter("com.talmero.refresh_list");
        registerAppReceiver(refreshReceiver, registerFilter);
    }

    // Registers a receiver that only takes broadcasts from this app where the platform allows it
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from the
        // receiver. Older versions use the plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * An unregister without a matching registration throws IllegalArgumentException, which is
     * swallowed here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
        try {
            unregisterReceiver(refreshReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }
    }

    // Filter
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Rebuilds visibleMessages in place from allMessages, keeping entries whose incoming text
        // contains the trimmed, lowercased query in any case. An empty query keeps every row.
        // Outgoing rows carry '*NO_MSG' as their incoming text, so they stay only for queries
        // contained in "*no_msg". The length test uses the untrimmed query.
        int queryLength;

        queryLength = 0;
        visibleMessages.clear();
        searchQuery = searchEdit.getText().toString();
        queryLength = searchQuery.length();

        for (int i = 0; i < allMessages.size(); i++) {
            String incomingString = allMessages.get(i).incoming.toString();
            String queryString = (searchQuery.toLowerCase()).trim();
            if (queryLength <= (incomingString.length())) {
                if ((incomingString.toLowerCase()).contains(queryString)) {
                    visibleMessages.add(allMessages.get(i));
                }
            }
        }
        // The adapter holds this same list, so a change notification is enough to redraw it.
        messageAdapter.notifyDataSetChanged();
    }
}
