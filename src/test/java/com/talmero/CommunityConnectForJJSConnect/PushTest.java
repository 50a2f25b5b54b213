package com.talmero.CommunityConnectForJJSConnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo;
import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.country.GcmUserDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Push messages as the host delivers them to MyFcmListenerService, on a device registered for community 4. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Each of these keys is first set to "" so the pushed member row carries every column;
     * server_id is set separately.
     */
    static final String[] MEMBER_FIELDS = {"user_id", "first_name", "middle_name", "last_name", "mob_num", "gender",
            "marital_status", "dob", "blood_group", "email_id", "anniversary", "education", "occupation", "work", "prev_work",
            "firm_name", "firm_address_line_1", "firm_address_line_2", "firm_address_line_3", "firm_city", "firm_pincode",
            "firm_state", "firm_country", "firm_landline_no", "designation", "type_activity_field", "status",
            "current_address_line1", "current_address_line2", "current_address_line3", "current_city", "current_pincode",
            "current_state", "current_country", "current_landline_number", "prev_designation", "prev_firm_name", "hobbies",
            "gyati", "local_community"};
    Context app;
    SQLiteDatabase db;
    /**
     * The last update id the app holds for community 4 after registering; updId + 1 is the next
     * update in sequence.
     */
    int updId;

    @Before
    public void setUp() {
        // This must come first, or the helper singleton would still hold the previous test's
        // application and database.
        TestSupport.freshDatabase();
        TestSupport.register("9800000001");
        // register returns once members exist, but tasks started by the download can still be
        // running.
        settle();
        app = RuntimeEnvironment.getApplication();
        db = FamilyDatabaseHelper.getInstance(app).getReadableDatabase();
        updId = new GcmUserDao(app).getUpdId("4");
    }

    @Test
    public void aMemberInsertAddsTheMemberAndADeleteMarksIt() throws Exception {
        JSONObject member = new JSONObject().put("server_id", 1050);
        for (String field : MEMBER_FIELDS) {
            member.put(field, "");
        }
        // Education is sent as "12,20" and, per the assertion below, is stored as the JSON array
        // text ["12","20"].
        member.put("user_id", "1050").put("first_name", "Priya").put("last_name", "Mehta").put("status", "A").put("education", "12,20");
        push(update(updId + 1, "User_Master").put("user_operation", "Insert").put("user_details", new JSONArray().put(member)));
        assertEquals("Priya|[\"12\",\"20\"]|A", row("SELECT first_name, education, status FROM members WHERE user_id = '1050'"));
        assertEquals("A", row("SELECT status FROM cust_users WHERE user_id = '1050' AND cust_id = 4"));
        // An in-sequence update advances the stored id from updId to updId + 1.
        assertEquals(updId + 1, new GcmUserDao(app).getUpdId("4"));

        push(update(updId + 2, "User_Master").put("user_operation", "Delete")
                .put("user_details", new JSONArray().put(new JSONObject().put("server_id", 1050).put("user_id", "1050"))));
        // A delete keeps the member row and only sets status "I", both here and in cust_users.
        assertEquals("I", row("SELECT status FROM members WHERE user_id = '1050'"));
        assertEquals("I", row("SELECT status FROM cust_users WHERE user_id = '1050' AND cust_id = 4"));
    }

    @Test
    public void aGroupUpdateReplacesTheFamilysMembersAndAddress() throws Exception {
        JSONObject group = new JSONObject().put("group_id", 101).put("group_name", "Mehta Parivar").put("group_type", "F")
                .put("status", "A").put("cust_id", "4");
        JSONArray users = new JSONArray();
        for (String[] u : new String[][] {{"1001", "Self"}, {"1003", "Son"}}) {
            users.put(new JSONObject().put("server_id", 1).put("group_id", 101).put("user_id", u[0]).put("mob_num", "")
                    .put("relation", u[1]).put("status", "A"));
        }
        JSONObject address = new JSONObject().put("group_id", 101).put("address1", "5 Canal Street").put("address2", "")
                .put("address3", "").put("city", "Pune").put("state", "Maharashtra").put("country", "India")
                .put("pincode", "411004").put("landline_no", "").put("native_place", "Nashik");
        push(update(updId + 1, "Group").put("update_grp_master", "true").put("group_operation", "Update").put("group_id", 101)
                .put("updated_Group_Details", new JSONArray().put(group)).put("updated_GroupUser_Details", users)
                .put("address", new JSONArray().put(address)));
        // The group row, its user links and its address are all replaced from the one push.
        assertEquals("Mehta Parivar", row("SELECT group_name FROM group_family WHERE group_id = 101"));
        // The push lists only users 1001 and 1003, so any other link of group 101, such as 1002,
        // must be gone.
        assertEquals(2, LaunchTest.count(db, "group_family_users WHERE group_id = 101"));
        assertEquals(0, LaunchTest.count(db, "group_family_users WHERE group_id = 101 AND user_id = '1002'"));
        assertEquals("5 Canal Street|411004", row("SELECT address1, pincode FROM address_master WHERE group_id = 101"));
    }

    @Test
    public void anOutOfSequenceUpdateResyncsThroughDailyVerification() throws Exception {
        // A gap while the backend is unreachable: that resync fails, and must not block the next one.
        AppConfig.serverUrl = "http://127.0.0.1:1";
        // This push skips ahead by three, so a resync is attempted while the URL points where
        // nothing answers; stored upd_id must stay at updId.
        push(update(updId + 3, "Group").put("update_grp_master", "false").put("group_id", ""));
        TestSupport.backend();
        // Someone in the family renames it twice on the server; only the second update's push arrives.
        rename("Mehta House");
        rename("Mehta Home");
        // The two renames logged updates updId + 1 and updId + 2 on the backend. This push with
        // updId + 2 leaves a gap that the daily verification fills, ending on the second name.
        push(update(updId + 2, "Group").put("update_grp_master", "false").put("group_id", ""));
        assertEquals("Mehta Home", row("SELECT group_name FROM group_family WHERE group_id = 101"));
        // The id ends at updId + 2, not updId + 3, so the failed resync of the earlier push
        // advanced nothing.
        assertEquals(updId + 2, new GcmUserDao(app).getUpdId("4"));
    }

    @Test
    public void aChatPushAddsTheMessageAndANotificationThatOpensTheChat() throws Exception {
        // Static flags can be left set by an earlier test in the same process, which would change
        // how the push is handled.
        ChatActivity.isVisible = false;
        OnLanding.messageHandled = false;
        JSONObject msg = new JSONObject().put("notificationOf", "Chat").put("message", "").put("reg_id_from", "cust4officeregid")
                .put("is_silent", false).put("msg_type", 2).put("headers", new JSONObject().put("header_message", "AGM on Sunday at 6"));
        push(msg);
        // The message text comes from headers.header_message, since "message" is empty; the row is
        // stored as incoming (msg_type 'I').
        assertEquals(1, LaunchTest.count(db, "chat_history WHERE msg_type = 'I' AND reg_id = 'cust4officeregid' AND message = 'AGM on Sunday at 6'"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's pending intent is unwrapped to the Intent it would start.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("cust4officeregid", open.getStringExtra("reg_id_to"));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ListView list = chat.findViewById(R.id.lv_displayChats);
        assertTrue(CommunityTest.position(list.getAdapter(), "AGM on Sunday at 6") >= 0);
        // Opening the chat from the notification removes it.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // While the chat is open and searched, a new message refreshes it with each message's own text.
        ((EditText) chat.findViewById(R.id.et_search)).setText("agm");
        // The message is copied through its text so the earlier msg object is not changed by the
        // new headers.
        push(new JSONObject(msg.toString()).put("headers", new JSONObject().put("header_message", "Hall booking is open")));
        // Two rows are expected even though "Hall booking is open" does not contain "agm".
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(CommunityTest.position(list.getAdapter(), "Hall booking is open") >= 0);
        // No notification appears while ChatActivity.isVisible is set by the open chat.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // With the chat closed, one from the office's desktop (no customer row), on the worker thread pushes arrive on.
        ChatActivity.isVisible = false;
        MyFcmListenerService service = (MyFcmListenerService) TestSupport.hostService("com.google.firebase.MESSAGING_EVENT");
        RemoteMessage desktop = message(new JSONObject(msg.toString()).put("reg_id_from", "desktopregid"));
        // The message is delivered off the main thread and joined, and the toast is then awaited
        // by running the main looper through waitFor.
        Thread worker = new Thread(() -> service.onMessageReceived(desktop));
        worker.start();
        worker.join();
        TestSupport.waitFor(() -> "From desktop\nMessage: AGM on Sunday at 6".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the app's background tasks (the registration's download and what follows it) are done. */
    static void settle() {
        // Robolectric does not run AsyncTask work inline here, so the test polls the real pool.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The check runs twice because a task that ends can queue another one when the main looper
        // is run inside waitFor.
        for (int i = 0; i < 2; i++) {
            TestSupport.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        }
    }

    static JSONObject update(int updId, String table) throws Exception {
        // This is the Update envelope for community 4 sent from the office's reg id; callers add
        // the table-specific fields.
        return new JSONObject().put("notificationOf", "Update").put("message", "").put("reg_id_from", "cust4officeregid")
                .put("is_silent", false).put("msg_type", 1).put("cust_id", 4).put("operation", "U").put("upd_id", updId)
                .put("upd_table", table);
    }

    /** Delivers the message as the host does: a service it creates, and the data of the push. */
    static void push(JSONObject msg) {
        ((MyFcmListenerService) TestSupport.hostService("com.google.firebase.MESSAGING_EVENT")).onMessageReceived(message(msg));
    }

    static RemoteMessage message(JSONObject msg) {
        // The push JSON travels as text under "msg", and the remaining keys are fixed values for
        // every push.
        Map<String, String> data = new HashMap<>();
        data.put("from", "1234567890");
        data.put("msg", msg.toString());
        data.put("msg_id", "501");
        data.put("server_msg_time", "2026-12-16 10:05:00");
        data.put("cust_id", "4");
        return new RemoteMessage(data);
    }

    String row(String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        // A missing row fails with the SQL as the message.
        assertTrue(sql, cursor.moveToFirst());
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            // Columns are joined with "|", for example "Priya|[\"12\",\"20\"]|A"; a NULL column
            // appears as "null".
            values.append(i > 0 ? "|" : "").append(cursor.getString(i));
        }
        cursor.close();
        return values.toString();
    }

    /** Renames family 101 on the backend as the family's own device does (call UFN). */
    void rename(String name) throws Exception {
        FormBody form = new FormBody.Builder().add("app_id", "80005").add("mob_num", "9800000001")
                .add("imei", DeviceInfo.getImei(app)).add("call_type", "UFN").add("serial_num", DeviceInfo.getSerialNumber())
                .add("cust_id", "1").add("GroupId", "101").add("GroupName", name).build();
        String reply = new OkHttpClient().newCall(new Request.Builder().url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                .post(form).build()).execute().body().string();
        // On failure the whole reply is shown as the assertion message.
        assertEquals(reply, 1, new JSONObject(reply).getInt("success"));
    }
}
