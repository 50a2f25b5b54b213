/*
 * Reads and writes address_master rows, each tied to a group through group_id. The constructor
 * fetches the shared FamilyDatabaseHelper and opens its writable database into the public database
 * field. The inserts, the queries and deleteByGroupId reuse that field, while deleteByGroupIds
 * fetches it again before deleting. queryByGroupId hands its open cursor to the caller, while
 * getNativePlace reads one value and closes its own cursor.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;

public final class AddressDao {

    Context context;
    FamilyDatabaseHelper helper;
    public SQLiteDatabase database;

    public static String logTag = "Address";
    public static String tableName = "address_master";
    public static String idColumn = "_id";
    public static String groupIdColumn = "group_id";
    public static String address1Column = "address1";
    public static String address2Column = "address2";
    public static String address3Column = "address3";
    public static String pincodeColumn = "pincode";
    public static String cityColumn = "city";
    public static String stateColumn = "state";
    public static String countryColumn = "country";
    public static String nativePlaceColumn = "native_place";
    public static String landlineNoColumn = "landline_no";


    public AddressDao(Context context) {
        this.context = context;

        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();
    }

    public void insertAddress(ContentValues values) {
        database.insert(tableName, null, values);
    }

    public void insertAddresses(ContentValues[] values) {
        // Each row is a separate insert with no enclosing transaction, so rows inserted before a
        // failing one stay stored.
        for (int i = 0; i < values.length; i++) {
            database.insert(tableName, null, values[i]);

        }
    }

    public void deleteByGroupId(int groupIds) {
        String sql = "DELETE FROM " + tableName + " WHERE " + groupIdColumn + " = " + groupIds;
        database.execSQL(sql);
    }


    // Address lines, "city - pincode", state, country, native place and landline of a group
    public Cursor queryByGroupId(int groupId) {

        // SQLite's || joins city and pincode into one city_pin column, e.g. "Pune" and "411001"
        // give "Pune - 411001"; if either is NULL, the whole city_pin is NULL.
        String sql = "SELECT " + AddressDao.idColumn + ", " +
                AddressDao.address1Column + ", " +
                AddressDao.address2Column + ", " +
                AddressDao.address3Column + ", " +
                AddressDao.cityColumn + " || ' - ' || " + AddressDao.pincodeColumn +" AS city_pin, " +
                AddressDao.stateColumn + ", " +
                AddressDao.countryColumn + "," +
                AddressDao.nativePlaceColumn + "," +
                AddressDao.landlineNoColumn +
                " FROM " + AddressDao.tableName +
                " WHERE " + AddressDao.groupIdColumn + " = " + groupId;

        Cursor cursor;
        // The cursor stays open and positioned before the first row; the caller must close it.
        cursor = database.rawQuery(sql, null);

        return cursor;
    }


    // Native place of a group, or null if it has no address
    public String getNativePlace(int groupId) {

        String nativePlace = null;

        String sql = "SELECT " + AddressDao.idColumn + ", " +
                AddressDao.nativePlaceColumn +
                " FROM " + AddressDao.tableName +
                " WHERE " + AddressDao.groupIdColumn + " = " + groupId;

        Cursor cursor;
        cursor = database.rawQuery(sql, null);

        if (cursor != null && cursor.getCount() > 0) {

            // If the group has several address rows, only the first row's native place is
            // returned.
            cursor.moveToFirst();

            nativePlace = cursor.getString(cursor.getColumnIndex(AddressDao.nativePlaceColumn));

        }

        if (cursor != null)
            cursor.close();

        return nativePlace;
    }



    public void deleteByGroupIds(String[] groupIds)
    {
        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        StringBuilder cids = new StringBuilder();
        // l is the last index, the one position that gets no trailing comma; for ids {"4", "9",
        // "12"} the loop yields "?,?,?".
        int l = groupIds.length - 1;

        // one bound placeholder per group id
        for (int i = 0; i < groupIds.length; i++) {

            if (i == l)
                cids.append("?");
            else
                cids.append("?" + ",");
        }

        String delete = "Delete from " + tableName + " where " + groupIdColumn + " IN(" + cids + ")";

        // execSQL binds the groupIds strings to the placeholders in array order, so the ids never
        // enter the SQL text itself.
        database.execSQL(delete, groupIds);
        Log.v(logTag, "data deleted address where groupids : " + delete);
    }
}
