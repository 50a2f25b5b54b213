/*
 * Holds one chat row's display data, which the constructor copies from a Bundle into public
 * fields; the key names are the ones read below.
 */
package com.talmero.CommunityConnectForJJSConnect.model;

import android.os.Bundle;

public final class ChatMessage {
    /**
     * Holds the simple class name, "ChatMessage".
     */
    String tag = getClass().getSimpleName();
    public String incoming;
    public String outgoing;
    public boolean showDate;
    public String date;
    public boolean showUnread;
    public String unreadText;
    public String outgoingTime, incomingTime;
    public String filePath;
    public String fileType = "";
    public long localId = 0, serverMsgId = 0;
    public String serverMsgTime = "";
    public String orderStatus = "";

    public ChatMessage(Bundle data) {
        showDate = false;
        // Missing keys give 0 for getLong and null for getString, so the "" defaults above become
        // null when file_type, server_msg_time or order_status are absent.
        localId = data.getLong(com.talmero.CommunityConnectForJJSConnect.country.ChatHistoryDao.idColumn);
        date = data.getString("DATE");
        incoming = data.getString("incoming");
        outgoing = data.getString("outgoing");
        incomingTime = data.getString("incomingTime");
        outgoingTime = data.getString("outgoingTime");
        showDate = data.getBoolean("show_date");
        showUnread = data.getBoolean("show_unread");
        filePath = data.getString("file_path");
        fileType = data.getString("file_type");
        serverMsgId = data.getLong("server_msg_id");
        serverMsgTime = data.getString("server_msg_time");
        orderStatus = data.getString("order_status");
        // unreadText is read only when show_unread is set; otherwise it stays null.
        if (showUnread) {
            unreadText = data.getString("unread_txt");
        }
    }
}
