/*
 * Reads and fills the group_family table of clubs and families. Rows are selected by group_type
 * and, for most reads, by status 'A', sorted by ascending group_name. Some queries join
 * address_master, group_family_users and cust_users to attach a city and native place or to
 * require members, and collapse rows with GROUP BY group_name. Results come back as open cursors
 * the caller must close, as Bundles keyed by column names, or as capitalized name arrays. The
 * constructor opens the shared helper's writable database; several methods fetch it again before
 * use.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;

import java.util.ArrayList;

public final class GroupFamilyDao {

    public static String logTag = "GroupsANDFamilies";
    public static String tableName = "group_family";
    public static String idColumn = "_id";
    public static String groupIdColumn = "group_id";
    public static String groupNameColumn = "group_name";
    public static String groupTypeColumn = "group_type";
    public static String statusColumn = "status";
    public static String serverGroupIdColumn = "server_group_id";
    public static String custIdColumn = "cust_id";

    public Context context;
    public FamilyDatabaseHelper helper;
    public SQLiteDatabase database;

    public GroupFamilyDao(Context context) {
        this.context = context;

        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

    }

    // Get Clubs and Families
    public Cursor queryByType(String type) {

        Cursor cursor;
        new ArrayList<>();

        // Only active rows ('A') of the given type are returned, sorted by name; the caller must
        // close the returned cursor.
        String sql = " SELECT * FROM " + tableName +
                " WHERE " + groupTypeColumn + " = ? " +
                "AND status = 'A' " +
                "ORDER BY group_name ASC";

        cursor = database.rawQuery(sql, new String[]{String.valueOf(type)});

        return cursor;

    }


    public Cursor queryGroupsByType(String type, int custId) {
        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        // All four tables are inner-joined, so a group is listed only if it has an address row and
        // at least one member whose user_id is in cust_users; groups missing either are left out.
        String sql = "SELECT  a." + GroupFamilyDao.idColumn + ", a." + GroupFamilyDao.groupIdColumn + ", a." + GroupFamilyDao.groupNameColumn + ", b." + AddressDao.cityColumn + ", b." + AddressDao.nativePlaceColumn +
                "  FROM " + GroupFamilyDao.tableName + " a, " +
                AddressDao.tableName + " b , " +
                GroupFamilyUserDao.tableName + " c, " +
                CustomerUserDao.tableName + " d " +
                "WHERE a." + GroupFamilyDao.groupTypeColumn + " = ?  " +
                "AND a." + GroupFamilyDao.custIdColumn + " = " + custId + " " +
                "AND a." + GroupFamilyDao.groupIdColumn + " = b." + AddressDao.groupIdColumn + " " +
                "AND a." + GroupFamilyDao.groupIdColumn + " = c." + GroupFamilyUserDao.groupIdColumn + " " +
                "AND c." + GroupFamilyUserDao.userIdColumn + " = d." + CustomerUserDao.userIdColumn + " " +
                "AND a.status = 'A'  " +
                "GROUP BY a." + GroupFamilyDao.groupNameColumn + " " +
                "ORDER BY group_name ASC";


        Log.v(logTag, "showlist family sql : " + sql);

        Cursor cursor;

        // GROUP BY group_name merges groups that share a name into one row, and SQLite takes _id,
        // group_id, city and native_place from one of the merged rows without specifying which.
        cursor = database.rawQuery(sql, new String[]{String.valueOf(type)});

        return cursor;

    }


    public Cursor searchByName(String type, String query, int custId) {
        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        String sql = "SELECT  a." + GroupFamilyDao.idColumn + ", a." + GroupFamilyDao.groupIdColumn + ", a." + GroupFamilyDao.groupNameColumn + ", b." + AddressDao.cityColumn + ", b." + AddressDao.nativePlaceColumn + "  FROM " + GroupFamilyDao.tableName + " a, " +
                AddressDao.tableName + " b  " +
                "WHERE " + GroupFamilyDao.groupTypeColumn + " = ?  " +
                "AND a." + GroupFamilyDao.groupIdColumn + " = b." + AddressDao.groupIdColumn + " " +
                " AND (a." + GroupFamilyDao.groupNameColumn + " LIKE ?) AND a." + GroupFamilyDao.custIdColumn + " = " + custId + "  " +
                "AND a.status = 'A'  " +
                "GROUP BY a." + GroupFamilyDao.groupNameColumn + " " +
                "ORDER BY group_name ASC";

        // The search text is wrapped in %, so "ram" matches any name containing it, e.g. "Ramesh",
        // and SQLite's LIKE ignores ASCII case; no member join is made here, so a group needs only
        // an address row.
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(type), "%" + query + "%"});

        return cursor;
    }


    public Cursor queryFamiliesByIds(int[] ids) {

        StringBuilder cids = new StringBuilder();
        // l is the last index, which gets no trailing comma: {4, 9, 12} yields "4,9,12" inside IN(
        // ).
        int l = ids.length - 1;

        for (int i = 0; i < ids.length; i++) {

            if (i == l) {
                cids.append(ids[i]);
            } else {
                cids.append(ids[i] + ",");
            }
        }

        String family_sql = "SELECT " + GroupFamilyDao.idColumn + ", " +
                GroupFamilyDao.groupIdColumn + ", " +  GroupFamilyDao.groupNameColumn + " " +
                "FROM " + GroupFamilyDao.tableName + " where " +
                GroupFamilyDao.groupIdColumn + " IN( " + cids + ") AND " +
                GroupFamilyDao.groupTypeColumn + " = 'F'";

        Cursor cursor_family;

        // Only rows of type 'F' are matched, with no status filter; the caller must close the
        // cursor.
        cursor_family = database.rawQuery(family_sql, null);

        Log.v(logTag, "getFamily sql : " + family_sql);

        return cursor_family;
    }

    public void insertAll(ContentValues[] values) {
        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        // Rows are inserted one at a time, so a rejected row does not stop the rest.
        for (int i = 0; i < values.length; i++) {
            database.insert(tableName, null, values[i]);
        }

    }

    public ArrayList<Bundle> queryBundlesByType(String type) {

        ArrayList<Bundle> bundleList = new ArrayList<>();

        String sql = " SELECT * FROM " + tableName +
                " WHERE " + groupTypeColumn + " = ? " +
                "AND status = 'A' " +
                "ORDER BY group_name ASC";

        // Uses the database opened by the constructor; each Bundle carries only the group_id,
        // keyed by groupIdColumn.
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(type)});

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);

            Bundle bundle = new Bundle();

            bundle.putInt(groupIdColumn, cursor.getInt(cursor.getColumnIndex(groupIdColumn)));

            bundleList.add(bundle);

        }

        cursor.close();

        return bundleList;
    }


    public String[] getCapitalizedNames(String type, int custId) {
        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        // Same join and name grouping as searchByName without the name filter, so the array has
        // one entry per distinct active group name that has an address.
        String sql = "SELECT  a." + GroupFamilyDao.idColumn + ", a." + GroupFamilyDao.groupIdColumn + ", a." + GroupFamilyDao.groupNameColumn + ", b." + AddressDao.cityColumn + ", b." + AddressDao.nativePlaceColumn + "  FROM " + GroupFamilyDao.tableName + " a, " +
                AddressDao.tableName + " b  " +
                "WHERE " + GroupFamilyDao.groupTypeColumn + " = ?  " +
                "AND a." + GroupFamilyDao.groupIdColumn + " = b." + AddressDao.groupIdColumn + " AND a."
                + GroupFamilyDao.custIdColumn + " = " + custId + " " +
                "AND status = 'A'  " +
                "GROUP BY a." + GroupFamilyDao.groupNameColumn + " " +
                "ORDER BY group_name ASC";

        Log.v(logTag, "SQL : " + sql);

        String[] capitalNames;
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(type)});
        capitalNames = new String[cursor.getCount()];

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String group_name =  cursor.getString(cursor.getColumnIndex(GroupFamilyDao.groupNameColumn));

            // Uppercases only the first character, e.g. "sharma family" becomes "Sharma family";
            // an empty name makes substring(0, 1) throw StringIndexOutOfBoundsException.
            capitalNames[i] = group_name.substring(0, 1).toUpperCase() + group_name.substring(1);
        }

        cursor.close();

        return capitalNames;
    }


    // Groups (type 'G') that contain the given mobile number
    public ArrayList<Bundle>  queryGroupBundlesByMobile(String mobNum) {
        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

        ArrayList<Bundle> bundleList = new ArrayList<>();

        // Picks groups of type 'G' that have a member row for this mobile number, with no status
        // filter; each group appears once even with several matching members.
        String sql = "SELECT  _id, group_id,  group_name, group_type FROM " + GroupFamilyDao.tableName  +
                " WHERE group_id IN( SELECT group_id FROM " + GroupFamilyUserDao.tableName +
                " WHERE mob_num = ?) AND group_type = 'G'";

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(mobNum)});

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);

            Bundle bundle = new Bundle();

            // Bundle keys are the column-name constants, so readers look values up with
            // groupIdColumn, groupNameColumn and groupTypeColumn.
            bundle.putInt(groupIdColumn, cursor.getInt(cursor.getColumnIndex(groupIdColumn)));
            bundle.putString(groupNameColumn, cursor.getString(cursor.getColumnIndex(groupNameColumn)));
            bundle.putString(groupTypeColumn, cursor.getString(cursor.getColumnIndex(groupTypeColumn)));

            bundleList.add(bundle);

        }

        cursor.close();

        return bundleList;
    }


}
