/*
 * Shared static slots for one dialog and its title view, null until assigned.
 */
package com.talmero.CommunityConnectForJJSConnect.Services;

import android.app.Dialog;

public final class DialogHolder {
    public static Dialog dialog = null;
    public static TalmeroTextView titleView = null;
}
