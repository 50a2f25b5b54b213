/*
 * Runs as a started service that tries to come back whenever it stops. onStartCommand returns
 * START_STICKY, so the system recreates it after killing it. onDestroy broadcasts the
 * "YouCanNeverKillMe" action, which RestartReceiver answers by starting the service again.
 * onTaskRemoved schedules a one-shot alarm that restarts it after the app's task is swiped away.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class StickyService extends Service {

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service runs only through startService.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("StickyService", "onDestroy : StickyService");
        // The broadcast is sent by action string alone, so it reaches only receivers registered
        // for that action.
        Intent restartService = new Intent("YouCanNeverKillMe");
        sendBroadcast(restartService);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("StickyService", "onStartCommand : StickyService");

        // START_STICKY asks the system to recreate the service after killing it for memory.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e("StickyService", "onTaskRemoved : StickyService");
        // The PendingIntent uses request code 1001. FLAG_ONE_SHOT lets it fire only once, and
        // FLAG_IMMUTABLE keeps its intent from being altered by whoever sends it.
        PendingIntent restartService = PendingIntent.getService(getApplicationContext(), 1001, new Intent(getApplicationContext(), StickyService.class), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // Schedule the service to be started again
        AlarmManager alarmService = (AlarmManager) getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME takes an absolute time since boot, so 1000 ms is already past on a
        // running device and the alarm fires as soon as possible. This alarm type does not wake a
        // sleeping device.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, 1000L, restartService);
    }

    // Declared in the manifest for "YouCanNeverKillMe": starts the service again.
    public static class RestartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starting the service by explicit class reaches StickyService without relying on an
            // action match.
            context.startService(new Intent(context, StickyService.class));
        }
    }


}
