/*
 * Acts as a launch gate: a stored flag and a fixed cutoff date decide whether to forward to
 * MainActivity or to ExpiredUserActivity. Once MainActivity has been started, any message payload
 * in the launching intent's extras is handed to the FCM listener's payload handler and then
 * rebroadcast. The "Expired" flag in this activity's private preferences makes expiry sticky, so
 * once it is set the date check is skipped. The static messageHandled flag is shared by all
 * instances, so a relaunch in the same process does not handle the extras again.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.talmero.CommunityConnectForJJSConnect.Services.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class OnLanding extends Activity
{
    Context context;
    boolean expired;
    SharedPreferences prefs;
    PreferenceStore helper;
    /**
     * Static, so it keeps its value across instances until the process ends; it is set just before
     * a non-null "msg" is parsed.
     */
    public static boolean messageHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.on_landing);

        context = this;

        helper = new PreferenceStore(this);
        prefs = getSharedPreferences(OnLanding.class.getSimpleName(), MODE_PRIVATE);
        // Defaults to false, so a first launch always goes through the date check.
        expired = prefs.getBoolean("Expired", false);
        if (!expired)
        {
            // Today's date is formatted and then parsed with the same pattern, which drops the
            // time of day so that only calendar days are compared.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            String todayDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
            Date expiryDate = null;
            Date date = null;
            try
            {
                expiryDate = formatter.parse("30/09/2023");
                date = formatter.parse(todayDate);
            }
            catch (Exception ignored)
            { }

            // On the cutoff day itself both values are midnight of the same day, so after() is
            // false and the user still gets in.
            if (!date.after(expiryDate))
            {
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            }
            else
            {
                // Remember the expiry so later launches skip the date check
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("Expired", true);
                editor.commit();
                Intent intent = new Intent(context, ExpiredUserActivity.class);
                startActivity(intent);
                finish();
                // Returning here keeps the message-handling block below from running for an
                // expired user.
                return;
            }

        }
        else
        {
            Intent intent = new Intent(context, ExpiredUserActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // Only reached after MainActivity was started; finish() does not stop the rest of onCreate
        // from running.
        if (!messageHandled)
        {
            final Context context = this.context;
            Intent intent = new Intent("YouCanNeverKillMe");
            sendBroadcast(intent);
            String msg = "";
            JSONObject jo_message = new JSONObject();
            if (getIntent().getExtras() != null)
            {
                Bundle extras = getIntent().getExtras();
                msg = extras.getString("msg");
                // String.valueOf turns a missing key into the text "null" rather than a null
                // reference.
                String msgId = String.valueOf(extras.get("msg_id"));
                String serverMsgTime = String.valueOf(extras.get("server_msg_time"));

                try
                {
                    // Extras without "msg" leave messageHandled false, so a later launch can still
                    // handle a message.
                    if (msg != null)
                    {
                        messageHandled = true;
                        // A JSONException from invalid JSON or a missing "reg_id_from" is caught
                        // below, but messageHandled is already true by then.
                        jo_message = new JSONObject(msg);
                        String regIdFrom = jo_message.getString("reg_id_from");
                        new MyFcmListenerService().handleMessagePayload(jo_message, regIdFrom, context, msgId, serverMsgTime, "");
                        Log.v( "", "jo_message FCM message : " + jo_message);
                        BroadcastHelper.broadcastMessage(context, msg);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
