package com.talmero.CommunityConnectForJJSConnect;

import android.content.Context;
import android.content.Intent;

public final class BroadcastHelper
{
    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void broadcastMessage(Context context, String message)
    {
        // Receivers must register for this exact action string and read the text under the
        // "message" extra key.
        Intent intent = new Intent("com.talmero.CommunityConnect.DISPLAY_MESSAGE");
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }

}
