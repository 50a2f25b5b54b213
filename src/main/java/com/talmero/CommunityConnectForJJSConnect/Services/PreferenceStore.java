/*
 * Wraps the app's default SharedPreferences for string values: getPreference returns null for a
 * missing key, and putPreference saves with commit, which blocks until the value is written.
 */
package com.talmero.CommunityConnectForJJSConnect.Services;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceStore
{
    private SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getPreference(String key) {
        return preferences.getString(key, null);
    }

    public void putPreference(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
