/*
 * Manages gcm_users rows, which hold a customer id with a display name, mobile, reg_id and an
 * upd_id value. Lookups by cust_id or reg_id return open cursors the caller must close.
 * getCustIds, getUpdId and existsCustId read their results and close their own cursors. Every
 * method except existsCustId fetches the shared FamilyDatabaseHelper and its writable database
 * again on each call; existsCustId opens them only while the database field is still null.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;

public final class GcmUserDao extends Application {


    public Context context;
    public FamilyDatabaseHelper helper;
    public SQLiteDatabase database;

    public static String logTag = "GCMUsers";
    public static String tableName = "gcm_users";
    public static String idColumn = "_id";
    public static String displayNameColumn = "display_name";
    public static String custIdColumn = "cust_id";
    public static String mobileColumn = "mobile";
    public static String odIdColumn = "od_id";
    public static String expDateColumn = "exp_date";
    public static String regIdColumn = "reg_id";
    public static String statusColumn = "status";
    public static String updIdColumn = "upd_id";


    public GcmUserDao(Context context) {
        this.context = context;
    }


    public Cursor queryByCustId(int custId) {

        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        String sql = " SELECT * FROM " + tableName + " WHERE " + custIdColumn + " = " + custId;

        return database.rawQuery(sql, null);
    }


    public Cursor queryByUserId(String regId) {

        Cursor cursor;
        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        String sql = "SELECT * FROM " + tableName + " WHERE " + regIdColumn + " = ?";
        // String.valueOf turns a null regId into the text "null", so the query then matches no
        // NULL reg_id.
        cursor = database.rawQuery(sql, new String[]{String.valueOf(regId)});

        return cursor;

    }


    public void insertGcmUser(ContentValues values) {
        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        database.insert(tableName, null, values);

        Log.v(logTag, "gcm user inserted");
    }




    public void updateGcmUser(ContentValues values, String whereClause){

        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        // whereClause is used with no bound arguments, so it must carry its values literally, e.g.
        // "cust_id = 7"; a null clause updates every row.
        database.update(tableName, values, whereClause, null);

        Log.v(logTag, "gcm user updated");
    }




    public void insertGcmUsers(ContentValues values[]){
        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        // Each row is a separate insert, so a rejected row does not stop the ones after it.
        for (int i = 0; i < values.length; i++) {
            database.insert(tableName, null, values[i]);
        }
    }


    public int[] getCustIds() {

        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        int[] custIDs;
        // Rows whose cust_id is 3 are left out; a cust_id stored on several rows appears once per
        // row.
        String sql = " SELECT " + custIdColumn + " FROM " + tableName + " WHERE " + custIdColumn + " != 3";
        Cursor cursor = database.rawQuery(sql, null);
        custIDs = new int[cursor.getCount()];

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            custIDs[i] = cursor.getInt(cursor.getColumnIndex(custIdColumn));

            Log.v(logTag, "custIDs[i] : "+custIDs[i]);
        }
        cursor.close();

        return custIDs;
    }


    public int getUpdId(String custId) {
        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        int updId = 0;
        String sql = " SELECT " + updIdColumn + " FROM " + tableName + "  WHERE  " + custIdColumn + " = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(custId)});

        // Every row overwrites updId, so with several rows the last in cursor order wins; no row
        // leaves 0.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            updId = cursor.getInt(cursor.getColumnIndex(updIdColumn));

            Log.v(logTag, "updId : " + updId);
        }
        cursor.close();

        return updId;
    }


    public boolean existsCustId(int custId) {

        Cursor cursor;
        boolean exists = false;

        // The database is opened lazily here, unlike the other methods, which always fetch it
        // again.
        if (database == null) {
            helper = FamilyDatabaseHelper.getInstance(context);
            database = helper.getWritableDatabase();
        }

        String sql = "SELECT " + custIdColumn + " FROM " + tableName + " WHERE " + custIdColumn + " = " + custId;
        cursor = database.rawQuery(sql, null);

        // One or more rows with this cust_id is enough.
        if (cursor.getCount() > 0) exists = true;
        cursor.close();

        return exists;
    }
}
