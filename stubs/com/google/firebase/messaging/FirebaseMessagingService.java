// Stand-in for Firebase's FirebaseMessagingService, which cannot run here: a plain Service. A push
// reaches the app as on a phone: the service's onMessageReceived with a RemoteMessage built from
// the data map. The app also creates it unattached with new, which a plain Service allows.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
