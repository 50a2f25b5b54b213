/*
 * Counts unread messages and saves message rows in the chat_history table. Both methods first
 * fetch the shared FamilyDatabaseHelper from the stored context and open its writable database
 * into the public fields, so an instance needs only a Context. saveChat chooses between update and
 * insert based on the _id in the given values.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;

public final class ChatHistoryDao extends Application {

    private static String logTag = "ChatHistory";
    public static String tableName = "chat_history";
    public static String idColumn = "_id";
    public static String regIdColumn = "reg_id";
    public static String msgTypeColumn = "msg_type";
    public static String messageColumn = "message";
    public static String fileLocationColumn = "file_location";
    public static String isReadColumn = "is_read";
    public static String dateColumn = "date";
    public static String timeColumn = "time";
    public static String deliveredColumn = "delivered";

    public Context context;
    public FamilyDatabaseHelper helper;
    public SQLiteDatabase database;


    public ChatHistoryDao(Context context) {
        this.context = context;
    }


    public int getUnreadCount(String regId) {


        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        // A message counts as unread only while is_read IS NULL; any stored value, even 0, marks
        // it read.
        String unreadCountQuery = "SELECT COUNT(1) unread_count FROM " + tableName +
                " WHERE " + isReadColumn + " IS NULL AND " + regIdColumn + " = ?";

        Cursor cur = database.rawQuery(unreadCountQuery, new String[]{String.valueOf(regId)});
        // COUNT always yields exactly one row, so moveToFirst succeeds and a sender with no unread
        // messages gives 0.
        cur.moveToFirst();
        int unreadCount = cur.getInt(0);
        cur.close();

        return  unreadCount;
    }




    // Updates the row when a positive _id is given, otherwise inserts a new one
    public long saveChat(ContentValues values) {

        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();
        long rowId;

        if (values.containsKey(ChatHistoryDao.idColumn)) {

            rowId = values.getAsLong(ChatHistoryDao.idColumn);

            // An _id of 0 or less goes to insert, which returns the new row id or -1 on failure.
            if (rowId > 0) {
                String whereClause = ChatHistoryDao.idColumn + " = '" + rowId + "'";
                // The update path returns the given _id, not the number of rows changed, even when
                // no row matches it.
                database.update(ChatHistoryDao.tableName, values, whereClause, null);
            } else {
                rowId = database.insert(ChatHistoryDao.tableName, null, values);
            }
        } else {
            rowId = database.insert(ChatHistoryDao.tableName, null, values);
        }

        return rowId;
    }

}
