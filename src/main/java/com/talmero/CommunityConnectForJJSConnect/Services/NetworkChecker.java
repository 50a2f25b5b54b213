/*
 * Wraps NetworkUtils.isNetworkAvailable for a context given once, so callers can check
 * connectivity without passing it again.
 */
package com.talmero.CommunityConnectForJJSConnect.Services;

import android.content.Context;

/**
 * Connectivity check bound to one context.
 */
public final class NetworkChecker {
    private final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
