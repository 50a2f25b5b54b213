/*
 * Runs when Firebase refreshes the instance ID token. It reads the new token, saves it under
 * "fcm_token" in private shared preferences named after this class, and sends it in a local
 * broadcast with action "registered.with.gcm" and extra "reg_id". Other app code can read the
 * stored token or register for that broadcast, which stays inside the app's process.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService{
    /**
     * Assigned at the start of onTokenRefresh with the application context; the local broadcast
     * manager is looked up through it.
     */
    Context context;
    /**
     * Reads the current instance ID token, stores it and broadcasts it.
     */
    @Override
    public final void onTokenRefresh() {
        // Get updated InstanceID token.
        context = getApplicationContext();
        Log.v("", "in FirebaseInstanceIdService ");
        // getToken can return null while a token is still being generated. That null would be
        // stored and broadcast as is.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyInstanceIDLS", "Refreshed token: " + refreshedToken);

        // Saving reg id to shared preferences
        String checktoken  = refreshedToken;
        String fcmToken = checktoken;
        Context ctx = this;
        SharedPreferences prefs = ctx.getSharedPreferences(
                MyInstanceIDListenerService.class.getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fcm_token", fcmToken);
        // commit writes synchronously, so the token is saved before the broadcast below goes out.
        editor.commit();
        try {   String id =refreshedToken;
           Intent registrationComplete = new Intent("registered.with.gcm");
            registrationComplete.putExtra("reg_id", id);
            LocalBroadcastManager.getInstance(context).sendBroadcast(registrationComplete);
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
