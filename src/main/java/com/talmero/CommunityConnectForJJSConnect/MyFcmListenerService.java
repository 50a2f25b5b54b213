/*
 * Receives Firebase data messages and turns them into local database changes, notifications and
 * broadcasts. onMessageReceived parses the JSON text in the "msg" field. Job and Question notices
 * only raise a notification; every other message goes to handleMessagePayload, which either
 * maintains customer records and their ordered update ids or stores an incoming chat line and
 * alerts the user. An update whose id follows the stored one is written at once by
 * applyUpdatePayload, while a gap makes syncPendingUpdates post every known id so
 * fetchDailyVerification can replay the server's answer. The static isFetching flag, the
 * pendingUpdIds list and the UPD_ID preference coordinate that resync.
 */
package com.talmero.CommunityConnectForJJSConnect;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.JobModule.ForumActivity;
import com.talmero.CommunityConnectForJJSConnect.JobModule.JobActivity;
import com.talmero.CommunityConnectForJJSConnect.country.AddressDao;
import com.talmero.CommunityConnectForJJSConnect.country.ChatHistoryDao;
import com.talmero.CommunityConnectForJJSConnect.country.CustomerUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.GcmUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;
import com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore;
import com.talmero.CommunityConnectForJJSConnect.Services.AttachmentLoader;
import com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo;
import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.model.ProfileData;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method shown is reached from onMessageReceived, on the thread that delivers the message,
 * so the blocking request in fetchDailyVerification and all the database writes hold that thread
 * until they finish; only UpdateFetchTask moves its request to an AsyncTask worker.
 */
public class MyFcmListenerService extends FirebaseMessagingService {
    
    /**
     * Registration id of the sender of the latest message that is neither a Job nor a Question
     * notice. It is set before handleMessagePayload runs, and the notification code looks the
     * sender up by this static value rather than by its regId parameter.
     */
    static String senderRegId;
    
    int retryCount = 0;
    
    /**
     * Application context captured again on each received message and passed down as the Context
     * for database, preference and notification work.
     */
    Context appContext;
    /**
     * Parsed JSON reply of the most recent UpdateFetchTask request; it keeps the previous reply
     * when a body is empty or a request fails.
     */
    JSONObject response;
    /**
     * Preferences file named after MainActivity's simple class name, reassigned in
     * fetchDailyVerification to read the UPD_ID value.
     */
    SharedPreferences prefs;
    
    boolean hasRetried = false;
    
    /**
     * Device serial captured just before each UpdateFetchTask is started.
     */
    String serialNum;
    /**
     * Form body of the most recent UpdateFetchTask request, written from the task's background
     * thread.
     */
    RequestBody requestBody;
    /**
     * Row id returned by ChatHistoryDao.saveChat for the chat line stored most recently.
     */
    long lastInsertedId;
    /**
     * Update ids that arrived while a resync was already running. fetchDailyVerification compares
     * only its last element with UPD_ID to decide whether to resync again, and a new empty list
     * replaces it at the start of every "U" message.
     */
    public ArrayList<Integer> pendingUpdIds;
    /**
     * Replaced by a new GcmUserDao on every saveUpdateAndFetch call.
     */
    GcmUserDao dbHelper;
    
    
    /**
     * Records update_id as the latest applied update for cust_id, both in the GcmUser table and in
     * the UPD_ID preference, then asks the server for later updates when a network is up. cust_id
     * must be a decimal integer string, or parseInt throws NumberFormatException to the caller.
     * Example: called with 42 and "7", it updates the row whose cust id is 7, or inserts one,
     * writes UPD_ID = 42 and starts an UpdateFetchTask with max_updId 42.
     */
    private void saveUpdateAndFetch(int update_id, String cust_id, Context context) {
        
        dbHelper = new GcmUserDao(context);
        
        int int_cust_id = Integer.parseInt(cust_id);
        
        // Only the cust id and upd id columns are filled, so an update leaves the row's other
        // columns unchanged and an insert creates a row with just these two set.
        ContentValues gcmContentValues = new ContentValues();
        gcmContentValues.clear();
        gcmContentValues.put(GcmUserDao.custIdColumn, int_cust_id);
        gcmContentValues.put(GcmUserDao.updIdColumn, update_id);
        
        String whereClause;
        
        // existsCustId chooses between update and insert, keeping one row per customer. The where
        // clause embeds the number directly, which works because the text was already parsed as an
        // int above.
        if(dbHelper.existsCustId(int_cust_id)) {
            whereClause = GcmUserDao.custIdColumn
                    +" = "+int_cust_id;
            dbHelper.updateGcmUser(gcmContentValues, whereClause);
            
        } else {
            dbHelper.insertGcmUser(gcmContentValues);
            
        }
        // Latest applied update id, read back after a resync
        context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE).edit().putInt("UPD_ID", update_id).commit();
        
        // The check uses only the active network, and isConnectedOrConnecting also counts a
        // network that is still connecting as available.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        final boolean networkconnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        
        if (networkconnected) {
            serialNum = DeviceInfo.getSerialNumber();
            
            // The fetch runs on an AsyncTask thread, so this method returns before the request
            // ends; the reply later lands in the service's response field.
            new UpdateFetchTask(update_id, cust_id).execute();
            
        }
    }
    
    /**
     * Posts a customer's latest applied update id to cc_api_new.php with call type "UU" and stores
     * the parsed reply in the enclosing service's response field. Each task keeps its own id and
     * customer, but all tasks write the service's shared requestBody and response fields.
     */
    public final class UpdateFetchTask extends AsyncTask {
        
        /**
         * The update id just saved, sent to the server as max_updId.
         */
        int maxUpdId = 0;
        String custId;
        
        UpdateFetchTask(int maxUpdId, String custId) {
            this.maxUpdId = maxUpdId;
            this.custId = custId;
        }
        
        @Override
        protected final void onPreExecute() {
        }
        
        /**
         * Runs on the AsyncTask worker thread. requestUpdates returns null on every path, so the
         * task's result is always null and callers learn of the reply only through the response
         * field.
         */
        @Override
        protected final Object doInBackground(Object[] argo) {
            return requestUpdates();
        }
        
        /**
         * Builds the form, makes a blocking OkHttp call and parses the body into a JSONObject. Any
         * failure, from a network error to malformed JSON, is printed by the inner catch and
         * swallowed, so the task ends normally either way.
         */
        private String requestUpdates() {
            
            OkHttpClient httpclient;
            
            try {
                
                // The serial is read again here rather than taken from serialNum. The five fields
                // go out form-encoded; for example custId "7" and maxUpdId 42 become cust_id=7 and
                // max_updId=42.
                requestBody = new FormBody.Builder()
                        .add("app_id","YOUR_APP_ID")
                        .add("call_type","UU")
                        .add("cust_id",custId)
                        .add("serial_num",DeviceInfo.getSerialNumber())
                        .add("max_updId",String.valueOf(maxUpdId))
                        .build();
                try{
                    
                    // A new OkHttpClient is built for each request, so no connection pool is
                    // shared between calls.
                    httpclient = new OkHttpClient();
                    String url = AppConfig.serverUrl + "/adnote/cc_api_new.php";
                    Request request = new Request.Builder()
                            .url(url)
                            .post(requestBody)
                            .build();
                    
                    Response response1 = httpclient.newCall(request).execute();
                    // string() reads the whole reply into memory and closes the body.
                    String data = response1.body().string();
                    Log.v("MyFcmListenerService", "data " + data);
                    
                    // An empty body leaves response holding the previous reply instead of clearing
                    // it.
                    if(!TextUtils.isEmpty(data)) {
                        response = new JSONObject(data);
                    }
                    
                    
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    
    /**
     * Raises a notification whose tap opens classz; on API 21 and later a single action button
     * labelled dwnld_msg opens the same activity. Any exception while building or posting is
     * printed and dropped, so the caller continues.
     */
    private static void showNotification(Context context, String notificationMess, Class classz, String dwnld_msg) {
        try{
            String appName = context.getString(R.string.app_name);
            
            // The intent carries no extras, so the target activity opens without any message data.
            Intent intent = new Intent(context,classz);
            // Request code 0 means the PendingIntent for the same target class is reused across
            // calls; targetSdk 31+ needs the mutability flag.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            
            // Below API 21 the plain Notification constructor is used and posted with id 0, the
            // same id the chat notifications in handleMessagePayload use, so on those versions one
            // replaces the other.
            if (Build.VERSION.SDK_INT < 21) {
                
                long when = System.currentTimeMillis();
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = new Notification(R.drawable.jjs, notificationMess,when);
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.flags |= Notification.FLAG_NO_CLEAR; // Do not clear the notification
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                mNotificationManager.notify(0, notification);
            }
            else {
                // On API 21 and later the builder adds the app name as title, the header colour,
                // and a big-text style so long messages can be read in full when expanded.
                Notification.Builder mBuilder = new Notification.Builder(context);
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.jjs))
                        .setSmallIcon(R.drawable.jjs)
                        .setColor(context.getResources().getColor(R.color.header_color))
                        .setContentTitle(appName)
                        .setContentText(notificationMess)
                        .setAutoCancel(true)
                        .setStyle(new Notification.BigTextStyle().bigText(notificationMess))
                        .setDefaults(Notification.DEFAULT_SOUND| Notification.DEFAULT_VIBRATE)
                        .setOngoing(true);

                mBuilder.setContentIntent(pendingIntent);
                mBuilder.addAction(0, dwnld_msg, pendingIntent);
                NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Posted with id 11, apart from the chat notifications' id 0, so a new Job or
                // Question notice replaces only the previous Job or Question notice.
                mNotifyMgr.notify(11, mBuilder.build());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends customer ids and their last update ids to daily_verification.php in one blocking
     * request, then replays each returned update through applyUpdatePayload and records it with
     * saveUpdateAndFetch, in the order the server lists them. If the last pending id is still
     * ahead of UPD_ID afterwards it calls syncPendingUpdates again, so resyncs can chain. Whatever
     * happens, it ends by clearing isFetching.
     */
    private void fetchDailyVerification(String updIds, String cust_ids, Context context) {
        OkHttpClient httpclient;
        JSONObject json = null;
        
        try {
            
            // Both fields are the Arrays.toString text built by syncPendingUpdates. Example:
            // customers 7 and 9 with last ids 42 and 10 send cust_id "[7, 9]" and upd_id "[42,
            // 10]".
            RequestBody requestBody = new FormBody.Builder()
                    .add("app_id","YOUR_APP_ID")
                    .add("cust_id",cust_ids)
                    .add("upd_id",updIds)
                    .build();
            try {
                
                httpclient = new OkHttpClient();
                String dailyVer_url = AppConfig.serverUrl + "/adnote/805/fbase/daily_verification.php";
                
                Request request = new Request.Builder()
                        .url(dailyVer_url)
                        .post(requestBody)
                        .build();
                
                // A network or parse error leaves json null, and the check below then does nothing
                // except let the flag be cleared.
                Response response1 = httpclient.newCall(request).execute();
                String data = response1.body().string();
                Log.v("MyFcmListenerService", "data "+data);
                
                if(!TextUtils.isEmpty(data)) {
                    json = new JSONObject(data);
                }
                
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Both success and conn_success must equal 1; any other reply skips the replay
            // entirely.
            if(json != null && json.has("success") && json.getInt("success") == 1) {
                
                
                if(json.has("conn_success") && json.getInt("conn_success") == 1) {
                    
                    JSONArray ja_daily_verification_details = json.getJSONArray("daily_verification_details");
                    
                    if(ja_daily_verification_details != null) {
                        
                        // Each element must carry upd_table and cust_id for the apply step, plus
                        // cust_upd_id; getInt and getString throw when a key is absent, which
                        // stops the loop at the outer catch.
                        for(int i=0;i < ja_daily_verification_details.length();i++) {
                            
                            JSONObject jo_message = ja_daily_verification_details.getJSONObject(i);
                            
                            applyUpdatePayload(jo_message, context);
                            
                            int maxUpdId = jo_message.getInt("cust_upd_id");
                            String cust_id = jo_message.getString("cust_id");
                            // saveUpdateAndFetch writes UPD_ID each time and, when online, starts
                            // one UpdateFetchTask per element, so a reply of five updates queues
                            // five server requests.
                            saveUpdateAndFetch(maxUpdId, cust_id, context);
                            
                        }
                        
                        // Cleared here before a second round, and again below whatever the reply.
                        isFetching = false;
                        
                        // UPD_ID is read after the loop, so it holds the cust_upd_id of the last
                        // replayed element, or its earlier value when the array was empty.
                        prefs = context.getSharedPreferences(MainActivity.class.getSimpleName(), MODE_PRIVATE);
                        //Getting latest updId in KV
                        int updIdInKV = prefs.getInt("UPD_ID", 0);
                        
                        if(pendingUpdIds != null) {
                            
                            int lastIndexVal = 0;
                            
                            if(pendingUpdIds.size() > 0) {
                                
                                int lastPosition = (pendingUpdIds.size() - 1);
                                lastIndexVal = pendingUpdIds.get(lastPosition);
                            }
                            
                            // Example: the replay ends at 45 while pendingUpdIds ends with 47, so
                            // 45 < 47 starts another resync. An empty list leaves lastIndexVal at
                            // 0, and no resync follows.
                            if(updIdInKV < lastIndexVal) { //syncing remaining pending updIds
                                // The nested call runs on this same thread and returns here before
                                // the flag is cleared again below.
                                syncPendingUpdates(context);
                            }
                        }
                        
                    }
                }
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed or refused resync must not block the next gap's resync
        isFetching = false;
        
    }
    
    /**
     * This flag is shared by every instance of the service. It is set in handleMessagePayload and
     * cleared when the verification request ends.
     */
    private static boolean isFetching = false;
    
    /**
     * Writes one server update payload into local tables, chosen by upd_table: "User_Master"
     * changes member and customer-user rows, "Group" changes group, group-user and address rows,
     * and any other value writes nothing. It is reached both for a push whose id is next in
     * sequence and for each update replayed by fetchDailyVerification. A missing key throws
     * JSONException, printed by the final catch; writes made before that point stay, since no
     * transaction wraps them.
     */
    private static void applyUpdatePayload(JSONObject joUpdatePayload, Context context) {
        
        // The DAOs are created on every call. Most writes below first set the DAO's helper and
        // database fields from FamilyDatabaseHelper.getInstance before using them.
        MembersDao MembersDB = new MembersDao(context);
        GroupFamilyUserDao GroupUserDB = new GroupFamilyUserDao(context);
        GroupFamilyDao GroupDB = new GroupFamilyDao(context);
        AddressDao AddressDB = new AddressDao(context);
        CustomerUserDao CustomerUserDB =new CustomerUserDao(context);
        
        
        // One ContentValues is reused across every loop; values.clear() at the top of each
        // iteration keeps the previous row's columns out of the next write.
        ContentValues values = new ContentValues();
        
        try {
            
            String updTable = joUpdatePayload.getString("upd_table");
            int cust_id = joUpdatePayload.getInt("cust_id");
            
            // The comparison is case-sensitive, so a table name in other case matches neither
            // branch and nothing is written.
            if(updTable.equals("User_Master")) {
                
                String operation = joUpdatePayload.getString("user_operation");
                JSONArray ja_user_details = joUpdatePayload.getJSONArray("user_details");
                Log.v("MyFcmListenerService", "ja_user_details : " + ja_user_details.toString());
                
                // Insert and Update share the field parsing and both upsert the customer-user
                // link; only the final member write differs between them.
                if(operation.equals("Insert") || operation.equals("Update")) {
                    
                    for(int j=0;j < ja_user_details.length();j++) {
                        
                        // getString throws JSONException when a key is absent, so every field read
                        // below is required in each user_details element. A JSON null comes back
                        // as the text "null", not as Java null, and is stored that way.
                        JSONObject jo_user_details = ja_user_details.getJSONObject(j);
                        values.clear();
                        ContentValues customerUserValues = new ContentValues();
                        customerUserValues.clear();
                        
                        // server_id must be readable as an int; it is the only member column
                        // stored as a number.
                        int server_id = jo_user_details.getInt("server_id");
                        String user_id = jo_user_details.getString("user_id");
                        if (user_id == null || user_id.equals("")) {
                            user_id = "";
                        }
                        
                        String first_name = jo_user_details.getString("first_name");
                        
                        if (first_name == null || first_name.equals("")) {
                            first_name = "";
                        }
                        
                        String middle_name = jo_user_details.getString("middle_name");
                        
                        if (middle_name == null || middle_name.equals("")) {
                            middle_name = "";
                        }
                        
                        String last_name = jo_user_details.getString("last_name");
                        
                        if (last_name == null || last_name.equals("")) {
                            last_name = "";
                        }
                        
                        String mob_num = jo_user_details.getString("mob_num");
                        
                        if (mob_num == null || mob_num.equals("")) {
                            mob_num = "";
                        }
                        
                        String gender = jo_user_details.getString("gender");
                        
                        if (gender == null || gender.equals("")) {
                            gender = "";
                        }
                        
                        String marital_status = jo_user_details.getString("marital_status");
                        
                        if (marital_status == null || marital_status.equals("")) {
                            marital_status = "";
                        }
                        
                        String dob = jo_user_details.getString("dob");
                        
                        if (dob == null || dob.equals("")) {
                            dob = "";
                        }
                        
                        String blood_group = jo_user_details.getString("blood_group");
                        
                        if (blood_group == null || blood_group.equals("")) {
                            blood_group = "";
                        }
                        
                        String email_id = jo_user_details.getString("email_id");
                        
                        if (email_id == null || email_id.equals("")) {
                            email_id = "";
                        }
                        
                        String anniversary = jo_user_details.getString("anniversary");
                        
                        if (anniversary == null || anniversary.equals("")) {
                            anniversary = "";
                        }
                        
                        // ProfileData's static education, occupation, work and prevWork fields are
                        // overwritten for each user and then copied into values, so after the loop
                        // they hold the last user's data for any other code that reads them.
                        ProfileData.education = Profile.wrapInJsonArray(jo_user_details.getString("education"));
                        
                        if(ProfileData.education == null || ProfileData.education.equals("") || ProfileData.education.length() < 0){
                            ProfileData.education = "";
                        }
                        ProfileData.occupation = Profile.wrapInJsonArray(jo_user_details.getString("occupation"));
                        
                        if(ProfileData.occupation == null || ProfileData.occupation.equals("")){
                            ProfileData.occupation = "";
                        }
                        
                        ProfileData.work = Profile.wrapInJsonArray(jo_user_details.getString("work"));
                        
                        if(ProfileData.work == null || ProfileData.work.equals("")){
                            ProfileData.work = "";
                        }
                        
                        ProfileData.prevWork = Profile.wrapInJsonArray(jo_user_details.getString("prev_work"));

                        if(ProfileData.prevWork == null || ProfileData.prevWork.equals("")){
                            ProfileData.prevWork = "";
                        }
                        
                        String firm_name = jo_user_details.getString("firm_name");
                        
                        if (firm_name == null || firm_name.equals("")) {
                            firm_name = "";
                        }
                        
                        String firm_address_line_1 = jo_user_details.getString("firm_address_line_1");
                        
                        if (firm_address_line_1 == null || firm_address_line_1.equals("")) {
                            firm_address_line_1 = "";
                        }
                        
                        String firm_address_line_2 = jo_user_details.getString("firm_address_line_2");
                        
                        if (firm_address_line_2 == null || firm_address_line_2.equals("")) {
                            firm_address_line_2 = "";
                        }
                        
                        String firm_address_line_3 = jo_user_details.getString("firm_address_line_3");
                        
                        if (firm_address_line_3 == null || firm_address_line_3.equals("")) {
                            firm_address_line_3 = "";
                        }
                        
                        String firm_city = jo_user_details.getString("firm_city");
                        
                        if (firm_city == null || firm_city.equals("")) {
                            firm_city = "";
                        }
                        
                        String firm_pincode = jo_user_details.getString("firm_pincode");
                        
                        if (firm_pincode == null || firm_pincode.equals("")) {
                            firm_pincode = "";
                        }
                        
                        String firm_state = jo_user_details.getString("firm_state");
                        
                        if (firm_state == null || firm_state.equals("")) {
                            firm_state = "";
                        }
                        
                        String firm_country = jo_user_details.getString("firm_country");
                        
                        if (firm_country == null || firm_country.equals("")) {
                            firm_country = "";
                        }
                        
                        String firm_landline_no = jo_user_details.getString("firm_landline_no");
                        
                        if (firm_landline_no == null || firm_landline_no.equals("")) {
                            firm_landline_no = "";
                        }
                        
                        String designation = jo_user_details.getString("designation");
                        
                        if (designation == null || designation.equals("")) {
                            designation = "";
                        }
                        
                        String type_activity_field = jo_user_details.getString("type_activity_field");
                        
                        if (type_activity_field == null || type_activity_field.equals("")) {
                            type_activity_field = "";
                        }
                        
                        String status = jo_user_details.getString("status");
                        
                        if (status == null || status.equals("")) {
                            status = "";
                        }
                        
                        String current_address_line1 = jo_user_details.getString("current_address_line1");
                        
                        if (current_address_line1 == null || current_address_line1.equals("")) {
                            current_address_line1 = "";
                        }
                        
                        String current_address_line2 = jo_user_details.getString("current_address_line2");
                        
                        if (current_address_line2 == null || current_address_line2.equals("")) {
                            current_address_line2 = "";
                        }
                        
                        String current_address_line3 = jo_user_details.getString("current_address_line3");
                        
                        if (current_address_line3 == null || current_address_line3.equals("")) {
                            current_address_line3 = "";
                        }
                        
                        String current_city = jo_user_details.getString("current_city");
                        
                        if (current_city == null || current_city.equals("")) {
                            current_city = "";
                        }
                        
                        String current_pincode = jo_user_details.getString("current_pincode");
                        
                        if (current_pincode == null || current_pincode.equals("")) {
                            current_pincode = "";
                        }
                        
                        String current_state = jo_user_details.getString("current_state");
                        
                        if (current_state == null || current_state.equals("")) {
                            current_state = "";
                        }
                        
                        String current_country = jo_user_details.getString("current_country");
                        
                        if (current_country == null || current_country.equals("")) {
                            current_country = "";
                        }
                        
                        String current_landline_number = jo_user_details.getString("current_landline_number");
                        
                        if (current_landline_number == null || current_landline_number.equals("")) {
                            current_landline_number = "";
                        }
                        
                        String prev_designation = jo_user_details.getString("prev_designation");
                        
                        if (prev_designation == null || prev_designation.equals("")) {
                            prev_designation = "";
                        }
                        
                        String prev_firm_name = jo_user_details.getString("prev_firm_name");
                        
                        if (prev_firm_name == null || prev_firm_name.equals("")) {
                            prev_firm_name = "";
                        }
                        
                        String hobbies = jo_user_details.getString("hobbies");
                        
                        if (hobbies == null || hobbies.equals("")) {
                            hobbies = "";
                        }
                        
                        String gyati = jo_user_details.getString("gyati");
                        
                        if (gyati == null || gyati.equals("")) {
                            gyati = "";
                        }
                        
                        String local_community = jo_user_details.getString("local_community");
                        
                        if (local_community == null || local_community.equals("")) {
                            local_community = "";
                        }
                        
                        // Each parsed field goes to its MembersDao column; server_id is stored as
                        // an integer and every other field as text, with empty strings kept empty.
                        values.put(MembersDao.serverIdColumn, server_id);
                        values.put(MembersDao.userIdColumn, user_id);
                        values.put(MembersDao.mobNumColumn, mob_num);
                        values.put(MembersDao.firstNameColumn, first_name);
                        values.put(MembersDao.middleNameColumn, middle_name);
                        values.put(MembersDao.lastNameColumn, last_name);
                        values.put(MembersDao.genderColumn, gender);
                        values.put(MembersDao.maritalStatusColumn, marital_status);
                        values.put(MembersDao.dobColumn, dob);
                        values.put(MembersDao.bloodGroupColumn, blood_group);
                        values.put(MembersDao.emailIdColumn, email_id);
                        values.put(MembersDao.statusColumn, status);
                        values.put(MembersDao.anniversaryColumn, anniversary);
                        values.put(MembersDao.educationColumn, ProfileData.education);
                        values.put(MembersDao.occupationColumn, ProfileData.occupation);
                        values.put(MembersDao.firmNameColumn, firm_name);
                        values.put(MembersDao.firmAddressLine1Column, firm_address_line_1);
                        values.put(MembersDao.firmAddressLine2Column, firm_address_line_2);
                        values.put(MembersDao.firmAddressLine3Column, firm_address_line_3);
                        values.put(MembersDao.firmCityColumn,firm_city);
                        values.put(MembersDao.firmPincodeColumn, firm_pincode);
                        values.put(MembersDao.firmStateColumn, firm_state);
                        values.put(MembersDao.firmCountryColumn, firm_country);
                        values.put(MembersDao.firmLandlineColumn, firm_landline_no);
                        values.put(MembersDao.designationColumn, designation);
                        values.put(MembersDao.typeActivityFieldColumn, type_activity_field);
                        values.put(MembersDao.currentAddressLine1Column, current_address_line1);
                        values.put(MembersDao.currentAddressLine2Column, current_address_line2);
                        values.put(MembersDao.currentAddressLine3Column, current_address_line3);
                        values.put(MembersDao.currentCityColumn, current_city);
                        values.put(MembersDao.currentPincodeColumn, current_pincode);
                        values.put(MembersDao.currentStateColumn, current_state);
                        values.put(MembersDao.currentCountryColumn, current_country);
                        values.put(MembersDao.currentLandlineColumn, current_landline_number);
                        values.put(MembersDao.workColumn, ProfileData.work);
                        values.put(MembersDao.prevWorkColumn, ProfileData.prevWork);
                        values.put(MembersDao.prevDesignationColumn, prev_designation);
                        values.put(MembersDao.prevFirmNameColumn, prev_firm_name);
                        values.put(MembersDao.hobbiesColumn, hobbies);
                        values.put(MembersDao.localCommunityColumn, local_community);
                        values.put(MembersDao.gyatiColumn, gyati);
                        
                        // The link is always written with status "A", so an Insert or Update here
                        // also re-activates a link that an earlier Delete set to "I".
                        customerUserValues.put(CustomerUserDao.custIdColumn, cust_id);
                        customerUserValues.put(CustomerUserDao.userIdColumn, user_id);
                        customerUserValues.put(CustomerUserDao.statusColumn, "A");
                        
                        CustomerUserDB.helper = FamilyDatabaseHelper.getInstance(CustomerUserDB.context);
                        CustomerUserDB.database = CustomerUserDB.helper.getWritableDatabase();
                        
                        // user_id is bound as a parameter while cust_id is embedded as a quoted
                        // literal; cust_id was read with getInt, so the literal holds only digits.
                        // Example: user "u1" and customer 7 match rows where the user id is 'u1'
                        // and the cust id is '7'.
                        String checkUserForCust = " Select * from "
                                + CustomerUserDao.tableName
                                + " where "
                                + CustomerUserDao.userIdColumn + " = ? AND "
                                + CustomerUserDao.custIdColumn + " = '" +cust_id+"'";
                        
                        Cursor userForCust = CustomerUserDB.database.rawQuery(checkUserForCust, new String[]{user_id});
                        
                        boolean userForCustStatus = false;
                        // Any matching row counts; if the pair occurs more than once, the update
                        // below changes all such rows.
                        if(userForCust.getCount() > 0){
                            userForCustStatus = true;
                        }
                        userForCust.close();
                        
                        Log.v(CustomerUserDao.logTag, "user exists for cust id -  : "+cust_id+" is " + userForCustStatus);
                        
                        if(userForCustStatus){
                            CustomerUserDB.helper = FamilyDatabaseHelper.getInstance(CustomerUserDB.context);
                            CustomerUserDB.database = CustomerUserDB.helper.getWritableDatabase();
                            
                            String updateCustomerFamilyWhereClause = CustomerUserDao.userIdColumn + " = ?"
                                    + " AND " + CustomerUserDao.custIdColumn + " = " + cust_id;
                            CustomerUserDB.database.update(CustomerUserDao.tableName, customerUserValues, updateCustomerFamilyWhereClause, new String[]{user_id});
                            Log.v(CustomerUserDao.logTag, "data updated in CustUsers where user_id : " + user_id + "cust id :" + cust_id);
                        } else{
                            CustomerUserDB.helper = FamilyDatabaseHelper.getInstance(CustomerUserDB.context);
                            CustomerUserDB.database = CustomerUserDB.helper.getWritableDatabase();
                            CustomerUserDB.database.insert(CustomerUserDao.tableName, null, customerUserValues);
                            Log.v(CustomerUserDao.logTag, "data insert in cust users");
                        }
                        
                        // Insert adds a member row without checking for an existing row with the
                        // same user_id, while Update changes every member row with that user_id,
                        // whichever customer it belongs to.
                        if (operation.equals("Insert")) {
                            MembersDB.databaseHelper = FamilyDatabaseHelper.getInstance(MembersDB.context);
                            MembersDB.database = MembersDB.databaseHelper.getWritableDatabase();
                            MembersDB.database.insert(MembersDao.tableName, null, values);
                            Log.v(MembersDao.tag,"data insert in member");

                            
                        } else if (operation.equals("Update")) {
                            
                            MembersDB.databaseHelper = FamilyDatabaseHelper.getInstance(MembersDB.context);
                            MembersDB.database = MembersDB.databaseHelper.getWritableDatabase();
                            
                            String updateMemberFamilyWhereClause = MembersDao.userIdColumn + " = ?";
                            
                            MembersDB.database.update(MembersDao.tableName, values, updateMemberFamilyWhereClause, new String[]{user_id});
                            Log.v(MembersDao.tag,"data updated in member where id : " + user_id);
                            
                        }
                    }
                    
                } else if (operation.equals("Delete")) {
                    // server_id is read for each entry but only user_id and cust_id steer the
                    // writes. The member row change applies to the user_id across all customers,
                    // while the customer-user link change is narrowed to this customer.
                    for(int k=0; k<ja_user_details.length(); k++) {
                        
                        JSONObject jo_user_details = ja_user_details.getJSONObject(k);
                        
                        int server_id = jo_user_details.getInt("server_id");
                        
                        String user_id = jo_user_details.getString("user_id");
                        if (user_id == null || user_id.equals("")) {
                            user_id = "";
                        }
                        
                        MembersDB.databaseHelper = FamilyDatabaseHelper.getInstance(MembersDB.context);
                        MembersDB.database = MembersDB.databaseHelper.getWritableDatabase();
                        
                        // Members are marked inactive rather than removed
                        String deleteUserFamilyQuery = " UPDATE "
                                + MembersDao.tableName
                                + " SET "
                                + MembersDao.statusColumn + " = 'I' WHERE "
                                + MembersDao.userIdColumn + " = ?";
                        
                        MembersDB.database.execSQL(deleteUserFamilyQuery, new Object[]{user_id});
                        Log.v(MembersDao.tag,"data deleted in member where id : " + user_id);
                        
                        CustomerUserDB.helper = FamilyDatabaseHelper.getInstance(CustomerUserDB.context);
                        CustomerUserDB.database = CustomerUserDB.helper.getWritableDatabase();
                        
                        String deleteCustUserFamilyQuery = " UPDATE "
                                + CustomerUserDao.tableName
                                + " SET "
                                + CustomerUserDao.statusColumn + " = 'I' WHERE "
                                + CustomerUserDao.userIdColumn + " = ? AND "
                                + CustomerUserDao.custIdColumn + " = " + "'" + cust_id + "'";
                        
                        CustomerUserDB.database.execSQL(deleteCustUserFamilyQuery, new Object[]{user_id});
                        
                        Log.v(CustomerUserDao.logTag,"data deleted in member where id : " + user_id);
                    }
                }
                
            } else if( updTable.equals("Group")) {
                
                // updated_Group_Details, group_operation and update_grp_master are read before any
                // branch, so all three are required in every Group payload. update_grp_master is
                // compared as the text "true"; a JSON boolean true also matches, because getString
                // renders it as "true".
                JSONArray ja_group_details = joUpdatePayload.getJSONArray("updated_Group_Details");
                
                String operation = joUpdatePayload.getString("group_operation");
                String update_grp_master = joUpdatePayload.getString("update_grp_master");
                
                if(update_grp_master.equals("true")) {
                    
                    if (operation.equals("Insert") || operation.equals("Update")) {
                        
                        // Each group row carries its own cust_id, stored as text and separate from
                        // the payload's top-level cust_id.
                        for(int j=0;j < ja_group_details.length();j++) {
                            
                            JSONObject jo_group_details = ja_group_details.getJSONObject(j);
                            values.clear();
                            
                            int group_id = jo_group_details.getInt("group_id");
                            String group_name = jo_group_details.getString("group_name");
                            
                            if (group_name ==null ||group_name.equals("")) {
                                group_name ="";
                            }
                            
                            String group_type = jo_group_details.getString("group_type");
                            
                            if (group_type ==null ||group_type.equals("")) {
                                group_type ="";
                            }
                            
                            String status = jo_group_details.getString("status");
                            if (status == null || status.equals("")) {
                                status = "";
                            }
                            
                            String cust_id1 = jo_group_details.getString("cust_id");
                            if (cust_id1 == null || cust_id1.equals("")) {
                                cust_id1 = "";
                            }
                            
                            values.put(GroupFamilyDao.groupIdColumn, group_id);
                            values.put(GroupFamilyDao.groupNameColumn, group_name);
                            values.put(GroupFamilyDao.groupTypeColumn, group_type);
                            values.put(GroupFamilyDao.statusColumn, status);
                            values.put(GroupFamilyDao.custIdColumn, cust_id1);
                            
                            if (operation.equals("Insert")) {
                                
                                GroupDB.helper = FamilyDatabaseHelper.getInstance(GroupDB.context);
                                GroupDB.database = GroupDB.helper.getWritableDatabase();
                                GroupDB.database.insert(GroupFamilyDao.tableName, null, values);
                                Log.v(GroupFamilyDao.logTag, "groups inserted ");
                                
                            } else if (operation.equals("Update")) {
                                
                                GroupDB.helper = FamilyDatabaseHelper.getInstance(GroupDB.context);
                                GroupDB.database = GroupDB.helper.getWritableDatabase();
                                
                                // The update matches by group_id only; a group_id absent from the
                                // local table changes nothing, and no insert follows.
                                String updateGroupFamilyWhereClause = GroupFamilyDao.groupIdColumn + " = '"+ group_id + "'";
                                GroupDB.database.update(GroupFamilyDao.tableName, values, updateGroupFamilyWhereClause, null);
                                
                            }
                            
                            
                        }
                        
                        // The group named by the payload's top-level group_id has its member list
                        // replaced: all its group-user rows are deleted, then each listed entry is
                        // inserted with the group_id it carries. Example: group 12 listing three
                        // users ends with exactly those three rows.
                        JSONArray ja_group_user_details = joUpdatePayload.getJSONArray("updated_GroupUser_Details");
                        int group_user_id = joUpdatePayload.getInt("group_id");
                        GroupUserDB.deleteByGroupId(group_user_id);
                        
                        for (int i = 0; i < ja_group_user_details.length(); i++) {
                            
                            JSONObject jsonObjectUser3 = ja_group_user_details.getJSONObject(i);
                            values.clear();
                            
                            int server_id1 = jsonObjectUser3.getInt("server_id");
                            int group_id1 = jsonObjectUser3.getInt("group_id");
                            String user_id1 = jsonObjectUser3.getString("user_id");
                            if (user_id1 == null || user_id1.equals("")) {
                                user_id1 = "";
                            }
                            String mob_num1 = jsonObjectUser3.getString("mob_num");
                            if (mob_num1 == null || mob_num1.equals("")) {
                                mob_num1 = "";
                            }
                            
                            String relation1 = jsonObjectUser3.getString("relation");
                            if (relation1 == null || relation1.equals("")) {
                                relation1 = "";
                            }
                            
                            String user_status = jsonObjectUser3.getString("status");
                            if (user_status == null || user_status.equals("")) {
                                user_status = "";
                            }
                            
                            values.put(GroupFamilyUserDao.serverIdColumn, server_id1);
                            values.put(GroupFamilyUserDao.groupIdColumn, group_id1);
                            values.put(GroupFamilyUserDao.userIdColumn, user_id1);
                            values.put(GroupFamilyUserDao.mobNumColumn, mob_num1);
                            values.put(GroupFamilyUserDao.relationColumn, relation1);
                            values.put(GroupFamilyUserDao.statusColumn, user_status);
                            
                            GroupUserDB.insertMember(values);
                            GroupUserDB.countAll();
                            
                            
                        }
                        
                        
                        // In this branch addresses are not deleted first: Insert adds a row per
                        // entry, and Update rewrites every address row of the entry's group_id.
                        JSONArray ja_address = joUpdatePayload.getJSONArray("address");
                        int address_id = joUpdatePayload.getInt("group_id");
                        
                        
                        for (int i = 0; i < ja_address.length(); i++) {
                            
                            JSONObject jsonObjectAddress = ja_address.getJSONObject(i);
                            values.clear();
                            
                            int group_id2 = jsonObjectAddress.getInt("group_id");
                            String address1 = jsonObjectAddress.getString("address1");
                            if (address1 == null || address1.equals("")) {
                                address1 = "";
                            }
                            String address2 = jsonObjectAddress.getString("address2");
                            if (address2 == null || address2.equals("")) {
                                address2 = "";
                            }
                            String address3 = jsonObjectAddress.getString("address3");
                            if (address3 == null || address3.equals("")) {
                                address3 = "";
                            }
                            String city = jsonObjectAddress.getString("city");
                            if (city == null || city.equals("")) {
                                city = "";
                            }
                            String state = jsonObjectAddress.getString("state");
                            if (state == null || state.equals("")) {
                                state = "";
                            }
                            String country = jsonObjectAddress.getString("country");
                            if (country == null || country.equals("")) {
                                country = "";
                            }
                            String pincode = jsonObjectAddress.getString("pincode");
                            if (pincode == null || pincode.equals("")) {
                                pincode = "";
                            }
                            String landline_no = jsonObjectAddress.getString("landline_no");
                            if (landline_no == null || landline_no.equals("")) {
                                landline_no = "";
                            }
                            String native_place = jsonObjectAddress.getString("native_place");
                            if (native_place == null || native_place.equals("")) {
                                native_place = "";
                            }
                            values.put(AddressDao.groupIdColumn, group_id2);
                            values.put(AddressDao.address1Column, address1);
                            values.put(AddressDao.address2Column, address2);
                            values.put(AddressDao.address3Column, address3);
                            values.put(AddressDao.pincodeColumn, pincode);
                            values.put(AddressDao.cityColumn, city);
                            values.put(AddressDao.stateColumn, state);
                            values.put(AddressDao.countryColumn, country);
                            values.put(AddressDao.nativePlaceColumn, native_place);
                            values.put(AddressDao.landlineNoColumn, landline_no);
                            
                            
                            if (operation.equals("Insert")) {
                                
                                AddressDB.insertAddress(values);
                                
                            } else if (operation.equals("Update")) {
                                
                                // group_id2 is an int, so concatenating it into the where clause
                                // yields digits only.
                                String update_address = AddressDao.groupIdColumn + "=" + group_id2;
                                
                                AddressDB.database.update(AddressDao.tableName, values, update_address, null);
                                
                                Log.v(AddressDao.logTag, "update_address sql query");
                                
                            }
                            
                            GroupUserDB.countAll();
                            
                            
                        }
                        
                    } else if(operation.equals("Delete")) {
                        
                        // Group Delete removes the group's user rows, the group row and its
                        // addresses outright, unlike the user Delete, which only marks rows
                        // inactive.
                        int del_grp_id = joUpdatePayload.getInt("group_id");
                        GroupUserDB.deleteByGroupId(del_grp_id);
                        
                        
                        
                        String updateGroupFamilyQuery = "DELETE FROM " + GroupFamilyDao.tableName +
                                " WHERE group_id = " + del_grp_id;
                        GroupDB.database.execSQL(updateGroupFamilyQuery);
                        
                        AddressDB.deleteByGroupId(del_grp_id);
                        
                    }
                    
                } else {
                    
                    // When update_grp_master is not "true" the group row itself is left alone and
                    // only its members and addresses are rebuilt. An empty group_id skips
                    // everything; a non-numeric one makes getInt throw below, ending at the final
                    // catch.
                    String del_grp_id = joUpdatePayload.getString("group_id");
                    
                    if(!del_grp_id.equals("")) {
                        
                        final JSONArray ja_group_user_details = joUpdatePayload.getJSONArray("updated_GroupUser_Details");
                        final int group_user_id = joUpdatePayload.getInt("group_id");
                        
                        Log.v("MyFcmListenerService", "updated group_id 333: " + group_user_id);
                        
                        // Same delete-then-insert replacement of the member list as in the master
                        // branch.
                        GroupUserDB.deleteByGroupId(group_user_id);
                        
                        for (int i = 0; i < ja_group_user_details.length(); i++) {
                            
                            JSONObject jsonObjectUser3 = ja_group_user_details.getJSONObject(i);
                            values.clear();
                            int server_id1 = jsonObjectUser3.getInt("server_id");
                            int group_id1 = jsonObjectUser3.getInt("group_id");
                            
                            String user_id1 = jsonObjectUser3.getString("user_id");
                            if (user_id1 == null || user_id1.equals("")) {
                                user_id1 = "";
                            }
                            String mob_num1 = jsonObjectUser3.getString("mob_num");
                            if (mob_num1 == null || mob_num1.equals("")) {
                                mob_num1 = "";
                            }
                            String relation1 = jsonObjectUser3.getString("relation");
                            if (relation1 == null || relation1.equals("")) {
                                relation1 = "";
                            }
                            
                            String user_status = jsonObjectUser3.getString("status");
                            if (user_status == null || user_status.equals("")) {
                                user_status = "";
                            }
                            
                            values.put(GroupFamilyUserDao.serverIdColumn, server_id1);
                            values.put(GroupFamilyUserDao.groupIdColumn, group_id1);
                            values.put(GroupFamilyUserDao.userIdColumn, user_id1);
                            values.put(GroupFamilyUserDao.mobNumColumn, mob_num1);
                            values.put(GroupFamilyUserDao.relationColumn, relation1);
                            values.put(GroupFamilyUserDao.statusColumn, user_status);
                            
                            GroupUserDB.insertMember(values);
                            GroupUserDB.countAll();
                            
                        }
                        
                        final JSONArray ja_address = joUpdatePayload.getJSONArray("address");
                        
                        int address_id = joUpdatePayload.getInt("group_id");
                        //updating address
                        AddressDB.deleteByGroupId(address_id);
                        // Unlike the master branch, the group's addresses were deleted just above,
                        // so the listed addresses fully replace the old ones.
                        for (int i = 0; i < ja_address.length(); i++) {
                            
                            JSONObject jsonObjectAddress = ja_address.getJSONObject(i);
                            values.clear();
                            
                            final int group_id2 = jsonObjectAddress.getInt("group_id");
                            
                            String address1 = jsonObjectAddress.getString("address1");
                            if (address1 == null || address1.equals("")) {
                                address1 = "";
                            }
                            String address2 = jsonObjectAddress.getString("address2");
                            if (address2 == null || address2.equals("")) {
                                address2 = "";
                            }
                            String address3 = jsonObjectAddress.getString("address3");
                            if (address3 == null || address3.equals("")) {
                                address3 = "";
                            }
                            String city = jsonObjectAddress.getString("city");
                            if (city == null || city.equals("")) {
                                city = "";
                            }
                            String state = jsonObjectAddress.getString("state");
                            if (state == null || state.equals("")) {
                                state = "";
                            }
                            String country = jsonObjectAddress.getString("country");
                            if (country == null || country.equals("")) {
                                country = "";
                            }
                            String pincode = jsonObjectAddress.getString("pincode");
                            if (pincode == null || pincode.equals("")) {
                                pincode = "";
                            }
                            String landline_no = jsonObjectAddress.getString("landline_no");
                            if (landline_no == null || landline_no.equals("")) {
                                landline_no = "";
                            }
                            String native_place = jsonObjectAddress.getString("native_place");
                            if (native_place == null || native_place.equals("")) {
                                native_place = "";
                            }
                            
                            values.put(AddressDao.groupIdColumn, group_id2);
                            values.put(AddressDao.address1Column, address1);
                            values.put(AddressDao.address2Column, address2);
                            values.put(AddressDao.address3Column, address3);
                            values.put(AddressDao.pincodeColumn, pincode);
                            values.put(AddressDao.cityColumn, city);
                            values.put(AddressDao.stateColumn, state);
                            values.put(AddressDao.countryColumn, country);
                            values.put(AddressDao.nativePlaceColumn, native_place);
                            values.put(AddressDao.landlineNoColumn, landline_no);
                            
                            AddressDB.insertAddress(values);
                            
                        }
                        
                    }
                    
                }
                
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Gathers the stored customer ids and the last update id of each GcmUser row whose cust id is
     * not 3, formats both as Arrays.toString text and hands them to fetchDailyVerification.
     * Example: customer ids {7, 9} and update ids {42, 10} become "[7, 9]" and "[42, 10]". It runs
     * on the caller's thread and returns only after the resync, and any resync chained from it,
     * finishes.
     */
    public final void syncPendingUpdates(Context context) {
        GcmUserDao dbHelper;
        dbHelper = new GcmUserDao(context);
        
        int[] custIDs = dbHelper.getCustIds();
        
        String custIdsString = Arrays.toString(custIDs);
        
        dbHelper.helper = FamilyDatabaseHelper.getInstance(dbHelper.context);
        dbHelper.database = dbHelper.helper.getWritableDatabase();
        
        // Rows whose cust id equals 3 contribute no value to the update-id list.
        String selectQuery = " SELECT " + GcmUserDao.updIdColumn
                + " FROM "+GcmUserDao.tableName
                + " WHERE "+GcmUserDao.custIdColumn+" != 3";
    
         Cursor customerCursor = dbHelper.database.rawQuery(selectQuery, null);
    
         // The array is sized from the row count and filled by position from 0 to count minus 1;
         // an empty table sends "[]".
         int updIDs[] = new int[customerCursor.getCount()];
    
         for(int i=0; i<customerCursor.getCount(); i++) {
             customerCursor.moveToPosition(i);
             updIDs[i] = customerCursor.getInt(customerCursor.getColumnIndex(GcmUserDao.updIdColumn));
             Log.v(GcmUserDao.logTag, "updIDs[i] : "+updIDs[i]);
         }
         customerCursor.close();
    
         String upd_ids = Arrays.toString(updIDs);
         // With no stored customers the cust_id field is sent as "[]".
         fetchDailyVerification(upd_ids, custIdsString, context);
          }
         
    /**
     * Entry point for each data message. The "msg" field must hold a JSON object with
     * notificationOf and message keys; a parse failure or missing key ends handling at the catch
     * below with only a stack trace. Example: notificationOf "Job" posts a notification that opens
     * JobActivity and stops there, while any other value goes on to the customer and chat
     * handling.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        
        Log.i("MyFcmListenerService", "onMessageReceived FCM");
        
        try {
            
            appContext = getApplicationContext();

            JSONObject data = new JSONObject();
            String fromId = remoteMessage.getFrom();

            Map jsonobj = remoteMessage.getData();

            Log.v("MyFcmListenerService", "message in fcm : "+ "from = "+fromId+" data : "+jsonobj.toString());
            
            String msg = "";
            // String.valueOf turns a missing "msg" into the text "null", which new JSONObject
            // rejects, so such a message is dropped at the catch.
            msg = String.valueOf(jsonobj.get("msg"));
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(msg);

            String notification_of = jsonObject.getString("notificationOf");
            String message_body = jsonObject.getString("message");
            String serverMsgId = "";
            // msg_id and server_msg_time come from the data map, not from msg; when absent they
            // arrive as the text "null" and are stored that way with the chat line.
            serverMsgId = String.valueOf(jsonobj.get("msg_id"));
            String serverMsgTime = "";
            serverMsgTime = String.valueOf(jsonobj.get("server_msg_time"));

            // order_status is always passed on as an empty string.
            String order_status = "";
            
            // The outer test and the switch check the same two values; both notices use the fixed
            // action label "show".
            if(notification_of.equals("Job") || notification_of.equals("Question")) {
                
                switch (notification_of) {
                    case "Job":
                        showNotification(appContext, message_body, JobActivity.class, "show");
                        break;

                    case "Question":
                        showNotification(appContext, message_body, ForumActivity.class, "show");
                    break;
                }
                
            } else {
                
                String cust_id = "";

                // cust_id in the data map is optional. When present and non-empty it must be a
                // decimal integer, because parseInt throws on other text and ends handling before
                // handleMessagePayload; the parsed value goes into the application's count field.
                if(jsonobj.get("cust_id") != null){
                    cust_id = String.valueOf(jsonobj.get("cust_id"));
                    
                    if(!cust_id.equals("")) {
                         int intcustId = Integer.parseInt(cust_id);
                         MyApplication application = (MyApplication) getApplication();
                         application.count = intcustId;
                    }
                }
                
                if (msg != null) {
                    
                    // msg is parsed a second time. reg_id_from is required and is stored in the
                    // static senderRegId before the payload is handled, which the notification
                    // lookup later depends on.
                    JSONObject jo_message = new JSONObject(msg);
                    senderRegId = jo_message.getString("reg_id_from");
                    handleMessagePayload(jo_message, senderRegId, appContext, serverMsgId, serverMsgTime, order_status);
                    
                }
                // The broadcast carries the raw msg text and is sent only if handleMessagePayload
                // returned without throwing.
                BroadcastHelper.broadcastMessage(appContext, msg.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    /**
     * Routes a parsed payload by msg_type. Type 1 maintains GcmUser customer rows: "I" upserts
     * customers, "U" applies or resyncs ordered updates, and any other operation marks the
     * customer inactive. Any other type is stored as an incoming chat line and, for a registered
     * user, either refreshes open screens or raises a chat notification. is_silent and msg_type
     * are read first, so both are required even for type 1.
     */
    public final void handleMessagePayload(JSONObject jo_message,String regId, Context context, String serverMsgId, String serverMsgTime, String order_status) throws JSONException {
        
        boolean is_silent = jo_message.getBoolean("is_silent");
        
        Log.v("MyFcmListenerService", "jo_message : " + jo_message.toString());
        
        ArrayList<String> chatExtraInfo = new ArrayList<String>();
        
        String UI_message = "";
        String file_location = "";
        
        // msg_type must be readable as an int, or JSONException reaches onMessageReceived's catch.
        int messageType = jo_message.getInt("msg_type");
        
        Log.v("MyFcmListenerService", "li_messageType : " + messageType);
        
        if(messageType == 1){
            
            String operation = "";
            
            // cust_id is read for every type-1 message before the operation is checked, so a
            // payload without it fails here whatever its operation.
            int cust_id_msg = jo_message.getInt("cust_id");
            
            operation = jo_message.getString("operation");
            
            GcmUserDao gcmUserDao = new GcmUserDao(context);
            
            // The operation letters are compared case-sensitively.
            if(operation.equals("I")) {
                
                JSONArray jo_app_cust_details = jo_message.getJSONArray("app_cust_details");
                
                // toContentValues yields one ContentValues per customer. Each must hold cust_id:
                // unboxing a missing Integer throws NullPointerException, which is not a
                // JSONException and so propagates to onMessageReceived's catch.
                ContentValues[] gcmContentValues = RegisterActivity.toContentValues(jo_app_cust_details);
                
                String whereClause;
                
                for(int i=0; i<gcmContentValues.length; i++){
                    
                    int cust_id = gcmContentValues[i].getAsInteger("cust_id");
                    
                    if(gcmUserDao.existsCustId(cust_id)){
                        // Keyed by cust id as in saveUpdateAndFetch, so repeated "I" messages for
                        // one customer update its row rather than duplicate it.
                        whereClause = GcmUserDao.custIdColumn +" = "+ cust_id;
                        gcmUserDao.updateGcmUser(gcmContentValues[i], whereClause);
                        
                    } else {
                        gcmUserDao.insertGcmUser(gcmContentValues[i]);
                    }
                }
            } else if(operation.equals("U")) {
                
                GcmUserDao userDao = new GcmUserDao(context);
                
                String cust_id = "";
                
                // The list is rebuilt before any of the checks below, on every "U" message.
                pendingUpdIds = new ArrayList<>();
                
                try{
                    // cust_id and upd_id are read inside a try whose catch is empty, so a missing
                    // key ends this branch without any log.
                    cust_id = jo_message.getString("cust_id");
                    // getUpdId gives the last applied id for this customer, and the comparison
                    // below picks the path. Example with stored 41: upd_id 42 is applied and
                    // saved; 45 starts a resync, or is added to pendingUpdIds if one is already
                    // running; 41 or lower is ignored as already applied.
                    int last_update_id = userDao.getUpdId(cust_id);

                    int upd_id = jo_message.getInt("upd_id");
                    
                    if(upd_id > last_update_id) {
                        
                        if(upd_id > last_update_id) {
                            
                            // Apply directly only when it is the next update in sequence
                            if(upd_id == (last_update_id + 1)) {
                                
                                // The id is recorded only after applyUpdatePayload returns, so
                                // UPD_ID and the GcmUser row move on after the tables were
                                // written.
                                applyUpdatePayload(jo_message, context);
                                saveUpdateAndFetch(upd_id, cust_id, context);
                                
                            } else {
                                
                                // The flag is set before the resync and cleared inside
                                // fetchDailyVerification on every path, so a gap seen while a
                                // resync is running only records its id.
                                if(!isFetching) {
                                    isFetching = true;
                                    syncPendingUpdates(context);
                                    
                                } else {
                                    //adding updids to arraylist
                                    pendingUpdIds.add(upd_id);
                                }
                            }
                        }
                    }
                    
                }catch (JSONException e){}
            } else {
                
                // The DAO's database field is opened only if still null, then the customer's row
                // is marked 'I', with cust_id_msg embedded as an integer.
                if(gcmUserDao.database == null){
                    
                    gcmUserDao.helper = FamilyDatabaseHelper.getInstance(gcmUserDao.context);
                    gcmUserDao.database = gcmUserDao.helper.getWritableDatabase();
                }
                
                String updateAppCUstDetailQuery = "UPDATE "
                        + GcmUserDao.tableName
                        + " SET "
                        + GcmUserDao.statusColumn + " = 'I' WHERE "
                        + GcmUserDao.custIdColumn + " = " + cust_id_msg;
                
                gcmUserDao.database.execSQL(updateAppCUstDetailQuery);
            }

        } else {
            
            // Chat payloads need headers.header_message, which becomes the displayed text unless
            // the message is silent.
            JSONObject jo_headers = jo_message.getJSONObject("headers");
            String headerMessage = jo_headers.getString("header_message");
            UI_message = headerMessage;
            
            
            // For silent messages the AttachmentLoader supplies both the text and the first source
            // URL, stored as file_location. sourceUrls must have at least one element; otherwise
            // the ArrayIndexOutOfBoundsException reaches onMessageReceived's catch before anything
            // is saved.
            if (is_silent) {
                
                AttachmentLoader al = new AttachmentLoader(context, jo_message);
                
                // An exception is printed, and processing continues with whatever the loader
                // holds.
                try {
                    
                    al.getExistingFiles();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                file_location = al.sourceUrls[0];
                UI_message = al.headerMessage;
            }

            String date = "";

            Date today = new Date();

            // The date is two-digit day, two-digit month and four-digit year, taken from the
            // device clock in its default time zone at receipt.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            date = df.format(today);
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            String min= String.valueOf(minute);
            String todayDate= String.valueOf(c.get(Calendar.DATE));
            // Minutes 0 to 9 gain a leading zero, while hours are never padded. Example: 9 hours
            // and 5 minutes gives "9:05", and 14 hours 30 minutes gives "14:30".
            if(minute >= 00 && minute <= 9){
                min ="0"+minute;
            }

            ContentValues chatExtraValues = new ContentValues();

            // Every stored row gets message type "I". regId identifies the sender, the date and
            // time are the device's receive time, and the server's own id and time are kept beside
            // them.
            chatExtraValues.put(ChatHistoryDao.msgTypeColumn, "I");
            chatExtraValues.put(ChatHistoryDao.regIdColumn, regId);
            chatExtraValues.put(ChatHistoryDao.messageColumn, UI_message);
            chatExtraValues.put(ChatHistoryDao.fileLocationColumn, file_location);
            chatExtraValues.put(ChatHistoryDao.dateColumn, date);
            chatExtraValues.put(ChatHistoryDao.timeColumn, hour+":"+min);
            chatExtraValues.put("server_msg_id", serverMsgId);
            chatExtraValues.put("server_msg_time", serverMsgTime);
            chatExtraValues.put("order_status", order_status);

            ChatHistoryDao chatHistoryDao = new ChatHistoryDao(context);
            // The chat line is saved before any registration or screen check, so it is stored even
            // when no notification follows.
            lastInsertedId = chatHistoryDao.saveChat(chatExtraValues);

            //showing notification
            PersonalDetailsStore detailsStore = new PersonalDetailsStore(context);


            // A null status counts as "N", so nothing below runs until the status is recorded as
            // "Y".
            String isRegistered = detailsStore.getRegisteredStatus();

            if(isRegistered == null){
                isRegistered = "N";
            }

            if(isRegistered.equals("Y")) {

                // DisplayUsers.isResumed and ChatActivity.isVisible are static flags set by those
                // screens; only the broadcasts depend on them, and nothing here waits for a reply.
                if(DisplayUsers.isResumed) {
                    context.sendBroadcast(new Intent("please.refresh.users.list"));
                }

                // While the chat screen is visible no notification is posted; the screen gets a
                // refresh broadcast instead.
                if(ChatActivity.isVisible) {

                    Intent broadCastIntent = new Intent("com.talmero.refresh_list");
                    context.sendBroadcast(broadCastIntent);

                } else {

                    // messageHandled acts as a one-shot skip: when true it is reset and this
                    // message raises no notification, so the next message will raise one.
                    if(OnLanding.messageHandled) {

                        OnLanding.messageHandled = false;

                    } else {

                        ChatHistoryDao chatHistoryDaoNew = new ChatHistoryDao(context);
                        // Example: with 3 unread lines from this sender the text reads "3 New
                        // Messages"; with 1 unread line it is the message itself.
                        int unread_count = chatHistoryDaoNew.getUnreadCount(regId);
                        String notify_message;

                        if (unread_count > 1) {

                            notify_message = unread_count + " New Messages";

                        } else {

                            notify_message = UI_message;
                        }
                        long when = System.currentTimeMillis();
                        Intent notificationIntent;
                        PendingIntent contentIntent;
                        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        String appName = context.getString(R.string.app_name);

                        GcmUserDao GcmUserDB = new GcmUserDao(context);
                        PersonalDetailsStore psDB = new PersonalDetailsStore(context);

                        // The sender is looked up by the static senderRegId, set in
                        // onMessageReceived for this same message. When no GcmUser row matches, a
                        // toast is shown instead of a notification.
                        Cursor customerCursor = GcmUserDB.queryByUserId(MyFcmListenerService.senderRegId);

                        boolean ifExists = customerCursor.moveToFirst();

                        if (ifExists && customerCursor.getCount() > 0) {

                            // custRegId is this device's own registration id, passed as the
                            // sending side of the chat screen, while regIdTo is the sender's
                            // stored id.
                            String custRegId = psDB.getRegId();

                            String mobile = customerCursor.getString(customerCursor.getColumnIndex(GcmUserDao.mobileColumn));
                            String display_name = customerCursor.getString(customerCursor.getColumnIndex(GcmUserDao.displayNameColumn));

                            String regIdTo = customerCursor.getString(customerCursor.getColumnIndex(GcmUserDao.regIdColumn));

                            // CLEAR_TOP with SINGLE_TOP brings an existing ChatActivity forward,
                            // closing activities above it and handing it the new intent, instead
                            // of stacking another copy.
                            notificationIntent = new Intent(this, ChatActivity.class);

                            notificationIntent.putExtra(GcmUserDao.mobileColumn, mobile);
                            notificationIntent.putExtra(GcmUserDao.displayNameColumn, display_name);
                            notificationIntent.putExtra(ChatActivity.FIELD_REG_ID_FROM, custRegId);
                            notificationIntent.putExtra(ChatActivity.FIELD_REG_ID_TO, regIdTo);
                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // FLAG_UPDATE_CURRENT puts this sender's extras into the reused
                            // PendingIntent; targetSdk 31+ needs the mutability flag.
                            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            // Both branches post with id 0, so each new chat notification replaces
                            // the previous one, whoever sent it.
                            if (Build.VERSION.SDK_INT < 21) {

                                Notification notification = new Notification(R.drawable.jjs, notify_message,when);
                                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                notification.defaults |= Notification.DEFAULT_SOUND;
                                notification.defaults |= Notification.DEFAULT_VIBRATE;
                                mNotificationManager.notify(0, notification);
                            }
                            else {

                                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),R.drawable.jjs);
                                // The vibration pattern waits one second and then vibrates for one
                                // second; sound is the system's default notification tone.
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                                mBuilder.setSmallIcon(R.drawable.jjs)
                                        .setLargeIcon(largeIcon)
                                        .setContentTitle(appName)
                                        .setContentText(notify_message)
                                        .setColor(context.getResources().getColor(R.color.header_color))
                                        .setContentIntent(contentIntent)
                                        .setWhen(when)
                                        .setVibrate(new long[]{1000, 1000})
                                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                                mNotificationManager.notify(0, mBuilder.build());
                            }

                        } else {
                            // Pushes arrive on a worker thread, so the toast is shown on the main one.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // notify_message is captured by the Runnable, which requires
                                    // it to be effectively final; it is assigned exactly once in
                                    // the branches above.
                                    Toast.makeText(context, "From desktop" + "\n" + "Message: " + notify_message, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        // The cursor is closed on both paths, after the notification is posted or
                        // the toast is queued.
                        customerCursor.close();
                    }
                }
            }
        }
    }
}
