// Stand-in for Firebase's FirebaseInstanceId, which cannot run here: the token is made on this
// device, once, and kept (in the app's preferences once a FirebaseInstanceIdService has been
// created), so getToken always returns the same string and never null.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private static SharedPreferences store;
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    static synchronized void keepIn(Context context) {
        store = context.getSharedPreferences("com.google.firebase.iid.stand-in", Context.MODE_PRIVATE);
    }

    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            if (token == null && store != null) {
                token = store.getString("token", null);
            }
            if (token == null) {
                token = "stand-in-" + UUID.randomUUID();
            }
            if (store != null && !token.equals(store.getString("token", null))) {
                store.edit().putString("token", token).commit();
            }
            return token;
        }
    }
}
