/*
 * Bulk-inserts rows into cust_users, the table the group queries join on user_id to limit members
 * to one customer; the writable database is fetched from the stored context when insertAll runs.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;

public final class CustomerUserDao {

    public Context context;
    public FamilyDatabaseHelper helper;
    public SQLiteDatabase database;

    public static String logTag = "GCMUsers";
    public static String tableName = "cust_users";
    public static String idColumn = "_id";
    public static String custIdColumn = "cust_id";
    public static String userIdColumn = "user_id";
    public static String statusColumn = "status";


    public CustomerUserDao(Context context) {

        this.context = context;

    }


    public void insertAll(ContentValues[] mUsers) {

        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        // Each row is inserted on its own, so a row the insert rejects is skipped while the rest
        // are still stored.
        for (int i = 0; i < mUsers.length; i++) {
            database.insert(tableName, null, mUsers[i]);
        }

    }

}
