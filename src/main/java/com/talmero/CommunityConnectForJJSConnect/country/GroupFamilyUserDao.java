/*
 * Keeps group_family_users, the membership rows linking a group_id to a user_id, mobile number and
 * relation. Members are inserted singly or in bulk and deleted per group. Lookups give the user
 * ids of a group, limited to one customer through cust_users, or the group ids of a user. The
 * constructor opens the shared helper's writable database, which deleteByGroupId and both lookups
 * use; the inserts, deleteByGroupIds and countAll fetch it again first.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;

public final class GroupFamilyUserDao {

    public Context context;
    FamilyDatabaseHelper helper;
    public SQLiteDatabase database;

    public static String tableName = "group_family_users";
    private static String logTag = "Group_Families_Users";
    public static String idColumn = "_id";
    public static String groupIdColumn = "group_id";
    public static String userIdColumn = "user_id";
    public static String mobNumColumn = "mob_num";
    public static String relationColumn = "relation";
    public static String serverIdColumn = "server_id";
    public static String statusColumn = "status";


    public GroupFamilyUserDao(Context context) {

        this.context = context;

        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

    }


    public void deleteByGroupId(int groupIds) {
        // The int id is written into the SQL text; every member row of that group is removed.
        String sql = "DELETE FROM " + tableName + " WHERE group_id = " + groupIds;
        database.execSQL(sql);
    }



    public void insertMember(ContentValues values) {
        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        database.insert(tableName, null, values);
    }


    public void insertMembers(ContentValues[] values) {
        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        for (int i = 0; i < values.length; i++) {
            database.insert(tableName, null, values[i]);
        }
    }


    public void deleteByGroupIds(String[] groupIds)
    {
        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        StringBuilder cids = new StringBuilder();
        // l is the last index, which gets no comma, so three ids give "?,?,?", and execSQL binds
        // them in order.
        int l = groupIds.length - 1;

        // one bound placeholder per group id
        for (int i = 0; i < groupIds.length; i++) {

            if (i == l)
                cids.append("?");
            else
                cids.append("?" + ",");
        }

        String delete = "Delete from " + tableName + " where " + groupIdColumn + " IN(" + cids + ")";

        database.execSQL(delete, groupIds);
    }


    public String[] getUserIdsForGroup(int groupId, int custId) {

        // Only members whose user_id has a cust_users row for custId are returned; e.g. group 10
        // with custId 2 yields the members of group 10 registered under customer 2, once per
        // matching cust_users row.
        String sql = "SELECT a._id, a.user_id FROM " + GroupFamilyUserDao.tableName + " a, " +
                CustomerUserDao.tableName + " b " +
                "WHERE  b." + CustomerUserDao.custIdColumn + " = " + custId +
                " and a." + GroupFamilyUserDao.groupIdColumn + " = " + groupId +
                " and a." + GroupFamilyUserDao.userIdColumn + " = b." + CustomerUserDao.userIdColumn;

        Log.v("group_family_users", " getUserIds sql : " + sql);

        Cursor cursor = database.rawQuery(sql, null);
        Log.v("group_family_users", " getUserIds sql : " + cursor.getCount());

        // The array is sized to the row count and filled in cursor order; no match gives a
        // zero-length array.
        String[] userIds = new String[cursor.getCount()];

        if (cursor != null && cursor.getCount() > 0) {

            int i = 0;

            cursor.moveToFirst();

            // The do-while reads the first row before advancing; the count check above ensures one
            // exists.
            do {
                userIds[i] = cursor.getString(cursor.getColumnIndex(GroupFamilyUserDao.userIdColumn));
                i = i + 1;
            } while (cursor.moveToNext());

        }

        cursor.close();
        return userIds;
    }


    // Get the groups a user belongs to
    public int[] getGroupIdsForUser(String userId) {

        String sql = "SELECT " + GroupFamilyUserDao.idColumn + ", " +
                GroupFamilyUserDao.groupIdColumn +
                " FROM " + GroupFamilyUserDao.tableName +
                " WHERE " + GroupFamilyUserDao.userIdColumn + " = ?";

        // There is one entry per membership row, so a user in three groups gives three ids, and a
        // repeated row repeats its id.
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userId)});

        int[] groupIds = new int[cursor.getCount()];

        if (cursor != null && cursor.getCount() > 0) {

            int i = 0;

            cursor.moveToFirst();

            do {
                groupIds[i] = cursor.getInt(cursor.getColumnIndex(GroupFamilyUserDao.groupIdColumn));
                i = i + 1;
            } while (cursor.moveToNext());

        }

        cursor.close();
        return groupIds;
    }



    public int countAll() {

        Cursor cursor;
        int count = 0;

        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        String sql = "SELECT " + GroupFamilyUserDao.idColumn + " FROM " + GroupFamilyUserDao.tableName;
        cursor = database.rawQuery(sql, null);
        // The count is the number of _id rows fetched; an empty table gives 0.
        count = cursor.getCount();
        cursor.close();

        return count;

    }


}
