/*
 * Finishes a device registration that was put off until the network returns, then switches itself
 * off. The pending state is a boolean kept under IsReceiverRegistered_OnUpgrade in the shared
 * preferences named after RegisterActivity. Only when that flag is true and NetworkUtils reports a
 * network does it gather device identifiers, start RegisterActivity's RegisterDeviceTask, disable
 * this receiver component and clear the flag.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;

public class ConnectivityChange_Receiver extends BroadcastReceiver {

    static String logTag = "ConnectivityChange_Receiver";
    boolean isReceiverRegistered = false;
    RegisterActivity registerActivity;

    @Override
    public void onReceive(Context context, Intent intent) {
        // RegisterDeviceTask is an inner class, so it needs an enclosing RegisterActivity
        // instance; a new one is built on every broadcast.
        registerActivity = new RegisterActivity();
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {

            SharedPreferences sharedPref = context.getSharedPreferences(
                    RegisterActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            isReceiverRegistered = sharedPref.getBoolean("IsReceiverRegistered_OnUpgrade", false);
            // Once the network is back after an upgrade, register the device and disable this receiver
            if (isReceiverRegistered && NetworkUtils.isNetworkAvailable(context)) {

                String email = "",tag = "" , appVer="";
                String deviceId = DeviceInfo.getImei(context);
                // Below Gingerbread the email stays empty whatever the IMEI holds; from
                // Gingerbread on, the hardware serial number goes in the email slot.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ){
                    if (deviceId != null && deviceId.length() > 0) {
                        email = "";
                    }
                } else {
                    email = DeviceInfo.getSerialNumber();
                }

                tag = DeviceInfo.getVersionName(context);
                appVer = DeviceInfo.getVersionCode(context);

                // The arguments go in the order deviceId, email, appVer, tag, where tag carries
                // the version name and appVer the version code.
                registerActivity.new RegisterDeviceTask(deviceId, email, appVer,tag).execute();

                ComponentName receiver = new ComponentName(context, ConnectivityChange_Receiver.class);
                PackageManager pm = context.getPackageManager();

                // A disabled component gets no more connectivity broadcasts until something
                // enables it again; DONT_KILL_APP keeps the running process alive.
                pm.setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);

                isReceiverRegistered = false;
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("IsReceiverRegistered_OnUpgrade", isReceiverRegistered);
                // commit writes synchronously, so the cleared flag is stored before onReceive
                // returns.
                editor.commit();
            }
        }
    }

}
