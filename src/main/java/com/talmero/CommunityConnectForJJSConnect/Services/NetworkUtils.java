package com.talmero.CommunityConnectForJJSConnect.Services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks. None of them touches the network, so they are safe on the main thread.
 */
public final class NetworkUtils {

    // The last context a check was given, so the no-argument check can ask the same service.
    private static Context appContext;

    private static NetworkInfo activeNetwork(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** True when there is an active network, connected or still connecting. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /** True when the active network of the last checked context is connected. */
    public static boolean isInternetAvailable() {
        if (appContext == null)
            return false;
        NetworkInfo info = activeNetwork(appContext);
        return info != null && info.isConnected();
    }

    /** 1 on a mobile network, 2 on wifi (the dl_settings network_type values), 0 otherwise. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected())
            return 0;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            default:
                return 0;
        }
    }
}
