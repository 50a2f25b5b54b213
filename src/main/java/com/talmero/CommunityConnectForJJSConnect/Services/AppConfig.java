package com.talmero.CommunityConnectForJJSConnect.Services;

import android.content.Context;

public final class AppConfig
{
    public static String defaultName;
    public static String defaultValue;
    public static Context context;
    // The backend server's address: every backend URL is built from it (-Dbackend.url sets it)
    public static String serverUrl = System.getProperty("backend.url", "http://127.0.0.1:8080");

    /**
     * Each construction overwrites the static context shared by all instances.
     */
    public AppConfig(Context context){
        this.context = context;

    }
}
