package com.talmero.CommunityConnectForJJSConnect.Services;

import android.content.Context;

public final class AppConfig
{
    public static String defaultName;
    public static String defaultValue;
    public static Context context;

    /**
     * Each construction overwrites the static context shared by all instances.
     */
    public AppConfig(Context context){
        this.context = context;

    }
}
