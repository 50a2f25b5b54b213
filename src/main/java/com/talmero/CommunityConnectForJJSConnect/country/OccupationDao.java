/*
 * Reads the occupation_master table to turn occupation ids into display names.
 * getOccupationNamesByIds joins the names for a comma-separated id list into one string,
 * getOccupationNames lists every name, and getOccupationItems builds ContactRecord id and name
 * pairs. The first uses the writable database opened in the constructor, while the other two ask
 * the helper for a readable one on each call.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.model.ContactRecord;

import java.util.ArrayList;

public final class OccupationDao {
    Context context;
    public FamilyDatabaseHelper databaseHelper;
    public SQLiteDatabase database;
    private static String tag = "Occupation";
    public static String tableName = "occupation_master";
    public static String idColumn = "_id";
    public static String nameColumn = "occupation_name";
    public static String statusColumn = "status";

    public OccupationDao(Context context) {
        this.context = context;
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
    }

    /**
     * Names come back in query order, not the order of the ids, and when no id matches the result
     * is an empty string.
     */
    public String getOccupationNamesByIds(String occupationIds) {
        StringBuilder names = new StringBuilder();
        Log.v(tag, "inside database list1 " + occupationIds);
        // occupationIds goes into the IN clause as raw SQL text, so it must already be a
        // comma-separated list of ids such as '2,5'.
        String sql = " SELECT " + nameColumn + " as list" + " FROM " + tableName + " WHERE " + idColumn + " IN(" + occupationIds + ")";
        Log.v(tag, "inside database query " + sql);
        Cursor cursor = this.database.rawQuery(sql, null);
        Log.v(tag, "inside database getCount" + cursor.getCount());
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String name = cursor.getString(cursor.getColumnIndex("list"));
            // Every name but the last gets ', ' after it: rows 'Doctor' and 'Teacher' give
            // 'Doctor, Teacher', and one row gives just 'Doctor'.
            if (i == 0) {
                if (i == (cursor.getCount() - 1)) {
                    names.append(name);
                } else
                    names.append(name + ", ");
            } else if (i == (cursor.getCount() - 1))
                names.append(name);
            else {
                names.append(name + ", ");
            }
        }
        cursor.close();
        // trim strips only leading and trailing whitespace; the ', ' separators inside stay.
        String occupationNames = names.toString().trim();
        Log.v(tag, "inside database" + occupationNames);
        return occupationNames;
    }

    /**
     * Lists occupation_name for every row in table order, with no status filter. moveToNext starts
     * before the first row, so an empty table returns an empty list, and the cursor is closed
     * before returning.
     */
    public ArrayList<String> getOccupationNames() {
        SQLiteDatabase readableDatabase = this.databaseHelper.getReadableDatabase();
        ArrayList<String> occupationNames = new ArrayList();
        String sql = "SELECT *  FROM " + tableName;
        Cursor cursor = readableDatabase.rawQuery(sql, null);
        while (true) {
            if ((cursor == null) || (!cursor.moveToNext())) {
                if (cursor != null)
                    cursor.close();
                Log.v(getClass().getSimpleName(), " occupation list is......" + occupationNames);
                return occupationNames;
            }
            occupationNames.add(cursor.getString(cursor.getColumnIndex(nameColumn)));
        }
    }

    /**
     * Reads columns by position, 0 as id and 1 as name, so SELECT * works only while the table's
     * first two columns are _id and occupation_name. moveToFirst is false on an empty table, which
     * returns an empty list.
     */
    public ArrayList<ContactRecord> getOccupationItems() {
        SQLiteDatabase readableDatabase = this.databaseHelper.getReadableDatabase();
        ArrayList occupations = new ArrayList();
        String sql = "SELECT *  FROM " + tableName;
        Cursor cursor = readableDatabase.rawQuery(sql, null);
        ContactRecord occupation;

        if (cursor.moveToFirst()) {
            do {
                occupation = new ContactRecord();
                occupation.id = cursor.getInt(0);
                occupation.name = cursor.getString(1);
                occupations.add(occupation);
            } while (cursor.moveToNext());
        }
        cursor.close();

        Log.v(getClass().getSimpleName(), " Occupation list is......" + occupations);
        return occupations;
    }
}
