/*
 * Gives the app access to member rows in the local SQLite database through two tables. The members
 * table named by tableName serves counts, inserts, deletes, and phone, firm and summary lookups,
 * while members_Details serves listing, searching and fetching members by customer, group and user
 * id. Every method runs raw SQL on the shared database field, which the constructor opens and
 * several methods refresh from FamilyDatabaseHelper before querying. Methods returning a Cursor
 * hand it over still open for the caller to close, while the Bundle and array methods copy each
 * row out and close the cursor themselves. Lists of user ids are expanded into ? placeholders by
 * placeholders and bound as arguments, while int ids such as custId and groupId are written into
 * the SQL text.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;

import java.util.ArrayList;

public final class MembersDao {
    /**
     * Kept so methods can fetch the helper again with FamilyDatabaseHelper.getInstance before
     * running a query.
     */
    public Context context;
    public FamilyDatabaseHelper databaseHelper;
    /**
     * Shared handle for every query. getMembersByUserIds, getMemberByUserId, both bundle builders,
     * getUserIdByMobile and deleteMembers never reassign it, so they rely on the one opened in the
     * constructor.
     */
    public SQLiteDatabase database;
    /**
     * Log tag for the SQL strings this class writes to the verbose log.
     */
    public static String tag = "Members";
    /**
     * Only the SQL built from tableName touches this table; the list, search, user-id and
     * first-name queries name members_Details literally instead.
     */
    public static String tableName = "members";
    /**
     * Column names of the members table; the Bundle methods also use these strings as Bundle keys,
     * so a caller reads a field back with the same constant.
     */
    public static String idColumn = "_id";
    public static String serverIdColumn = "server_id";
    public static String userIdColumn = "user_id";
    public static String mobNumColumn = "mob_num";
    public static String firstNameColumn = "first_name";
    public static String middleNameColumn = "middle_name";
    public static String lastNameColumn = "last_name";
    public static String genderColumn = "gender";
    public static String dobColumn = "dob";
    public static String bloodGroupColumn = "blood_group";
    public static String maritalStatusColumn = "marital_status";
    public static String anniversaryColumn = "anniversary";
    public static String educationColumn = "education";
    public static String occupationColumn = "occupation";
    public static String workColumn = "work";
    public static String prevWorkColumn = "prev_work";
    public static String currentAddressLine1Column = "current_address_line1";
    public static String currentAddressLine2Column = "current_address_line2";
    public static String currentAddressLine3Column = "current_address_line3";
    public static String currentCityColumn = "current_city";
    public static String currentPincodeColumn = "current_pincode";
    public static String currentStateColumn = "current_state";
    public static String currentCountryColumn = "current_country";
    public static String currentLandlineColumn = "current_landline_number";
    public static String firmNameColumn = "firm_name";
    public static String firmAddressLine1Column = "firm_address_line_1";
    public static String firmAddressLine2Column = "firm_address_line_2";
    public static String firmAddressLine3Column = "firm_address_line_3";
    public static String firmCityColumn = "firm_city";
    public static String firmPincodeColumn = "firm_pincode";
    public static String firmStateColumn = "firm_state";
    public static String firmCountryColumn = "firm_country";
    public static String firmLandlineColumn = "firm_landline_no";
    public static String designationColumn = "designation";
    public static String prevDesignationColumn = "prev_designation";
    public static String prevFirmNameColumn = "prev_firm_name";
    public static String hobbiesColumn = "hobbies";
    public static String gyatiColumn = "gyati";
    public static String localCommunityColumn = "local_community";
    public static String typeActivityFieldColumn = "type_activity_field";
    public static String emailIdColumn = "email_id";
    public static String statusColumn = "status";
    public static String regStatusColumn = "reg_status";

    /**
     * Opens the writable database at construction, so methods that use the database field without
     * refreshing it can run right away.
     */
    public MembersDao(Context context) {
        this.context = context;
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
    }

    /**
     * Counts every row of the members table, whatever its status, by selecting only _id and taking
     * the cursor's row count; an empty table gives 0.
     */
    public int getMemberCount() {
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
        String sql = "SELECT " + idColumn + " FROM " + tableName;
        Cursor cursor = this.database.rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    AppConfig appConfig;

    /**
     * Returns active (status 'A') members of group type 'F' for one customer, sorted by first,
     * middle and last name, plus a fullname column. The caller owns the returned cursor and must
     * close it.
     */
    public Cursor getMembersList(int custId) {
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
        // fullname is 'first middle last' joined with single spaces, and SQLite's || yields NULL
        // if any part is NULL. custId is an int, so only digits reach the SQL: custId 7 gives '...
        // cust_id = 7 AND group_type = 'F' ...'.
        String sql = "SELECT  _id, first_name " + " || ' '" + " || " + " middle_name " + " || ' '" +
                " || " + " last_name " + " AS fullname,   user_id, mob_num, first_name, middle_name, last_name, " +
                "gender, dob, blood_group, marital_status, anniversary, education, " +
                " occupation, work, firm_name, firm_address_line_1, firm_address_line_2, firm_address_line_3, firm_city, firm_pincode, " +
                " firm_state, firm_country, firm_landline_no, " +
                " designation, type_activity_field, email_id, " +
                " prev_firm_name, prev_work, prev_designation, " +
                " current_address_line1, current_address_line2, current_address_line3, current_city, " +
                " hobbies, gyati, local_community, " +
                " current_pincode, current_state, current_country, current_landline_number, " +
                " status, city, native_place, group_id, group_name" +
                " FROM members_Details WHERE status = 'A' AND cust_id = " + custId + " AND group_type = 'F' ORDER BY first_name, middle_name, last_name ASC";
        Log.v(tag, "showlist members SQL : " + sql);
        appConfig = new AppConfig(context);
        return this.database.rawQuery(sql, null);
    }

    /**
     * Returns active members_Details rows whose user_id is in userIds and that match both groupId
     * and custId, with every column plus fullname. The cursor stays open for the caller.
     */
    public Cursor getMembersByUserIds(int groupId, String[] userIds, int custId) {
        ArrayList getMembers = new ArrayList();

        String sql = " SELECT " +
                "*, " +
                " first_name " + " || ' '" + " || " + " middle_name " + " || ' '" +
                " || " + " last_name  AS fullname  " +
                "FROM  members_Details  WHERE   user_id IN(" + placeholders(userIds.length) + ") AND group_id = " + groupId + " and cust_id = " + custId + " AND status = 'A'";
        Log.v(tag, "ls_sql : " + sql);
        // userIds is the bind array for placeholders built from its own length, so the counts
        // always match: three ids give IN(?,?,?).
        return this.database.rawQuery(sql, userIds);
    }

    /**
     * Returns every members_Details row for the user, with no status, group or customer filter;
     * the caller closes the cursor.
     */
    public Cursor getMemberByUserId(String userId) {
        String sql = "Select * from members_Details WHERE  user_id = ?";
        return this.database.rawQuery(sql, new String[]{String.valueOf(userId)});
    }

    /**
     * Finds active type-'F' members of one customer whose first, middle or last name contains
     * searchText, with the same columns and order as getMembersList. The caller closes the
     * returned cursor.
     */
    public Cursor searchMembers(String searchText, int custId) {
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
        String sql = "SELECT " +
                " _id, " +
                "first_name " + " || ' '" + " || " + " middle_name " + " || ' '" +
                " || " + " last_name " +
                " AS fullname, " +
                "  user_id, mob_num, first_name, middle_name, last_name, " +
                "gender, dob, blood_group, marital_status, anniversary, education, " +
                " occupation, work, firm_name, firm_address_line_1, firm_address_line_2, firm_address_line_3, firm_city, firm_pincode, " +
                " firm_state, firm_country, firm_landline_no, " +
                "designation, type_activity_field, email_id, " +
                " prev_firm_name, prev_work, prev_designation, " +
                " current_address_line1, current_address_line2, current_address_line3, current_city, " +
                " hobbies, gyati, local_community, " +
                " current_pincode, current_state, current_country, current_landline_number, " +
                " status, city, native_place, group_id, group_name" +
                " FROM members_Details " +
                " WHERE  (first_name LIKE ?" + " OR middle_name LIKE ?" + " OR last_name LIKE ?)" + " AND cust_id = " + custId + " AND status = 'A' AND group_type = 'F' ORDER BY first_name, middle_name, last_name ASC";
        Log.v(tag, "Search SQL : " + sql);
        // the search text is bound as an argument so quotes in it cannot break the query
        String pattern = "%" + searchText + "%";
        // One pattern fills all three ? slots, so 'sha' becomes '%sha%' and matches 'Shah' or
        // 'Prakasha'. SQLite LIKE ignores ASCII case by default, and a % or _ typed by the user
        // acts as a wildcard.
        return this.database.rawQuery(sql, new String[]{pattern, pattern, pattern});
    }

    /**
     * Builds one Bundle per distinct active user_id in userIds from members_Details, with profile
     * fields, relation and a fullName key. The cursor is closed before returning, so callers get
     * plain data.
     */
    public ArrayList<Bundle> getMemberBundlesByUserIds(String[] userIds) {

        ArrayList members = new ArrayList();
        // GROUP BY user_id collapses a user's several members_Details rows into one. SQLite takes
        // the a.* values from one row of each group, so this query does not fix which row's
        // relation or other per-row values appear.
        String sql = "SELECT a.*, " + "a.first_name " + " || ' '" + " || " + " a.middle_name " + " || ' '" + " || " + " a.last_name as fullName " + "FROM  " + "members_Details a " + "WHERE  user_id IN(" + placeholders(userIds.length) + ") AND status = 'A' GROUP BY  user_id ";
        Log.v(tag, "group users :" + sql);
        Cursor cursor = this.database.rawQuery(sql, userIds);
        // Rows are read by position, and the test at the top closes the cursor and returns once i
        // reaches the row count. An empty result therefore returns an empty list without reading
        // anything.
        for (int i = 0; ; i++) {
            if (i >= cursor.getCount()) {
                cursor.close();
                return members;
            }
            cursor.moveToPosition(i);
            Bundle member = new Bundle();
            // Each named column must be in the result, since getColumnIndex returns -1 for a name
            // the query did not produce. Values are copied as strings, so a NULL column becomes a
            // null Bundle entry.
            member.putString(userIdColumn, cursor.getString(cursor.getColumnIndex(userIdColumn)));
            member.putString(mobNumColumn, cursor.getString(cursor.getColumnIndex(mobNumColumn)));
            member.putString(firstNameColumn, cursor.getString(cursor.getColumnIndex(firstNameColumn)));
            member.putString(middleNameColumn, cursor.getString(cursor.getColumnIndex(middleNameColumn)));
            member.putString(lastNameColumn, cursor.getString(cursor.getColumnIndex(lastNameColumn)));
            member.putString(genderColumn, cursor.getString(cursor.getColumnIndex(genderColumn)));
            member.putString(dobColumn, cursor.getString(cursor.getColumnIndex(dobColumn)));
            member.putString(emailIdColumn, cursor.getString(cursor.getColumnIndex(emailIdColumn)));
            member.putString(maritalStatusColumn, cursor.getString(cursor.getColumnIndex(maritalStatusColumn)));
            member.putString(bloodGroupColumn, cursor.getString(cursor.getColumnIndex(bloodGroupColumn)));
            // This class has no relation constant, so the column name and Bundle key come from
            // MembersDetailsColumns.
            member.putString(MembersDetailsColumns.relationColumn, cursor.getString(cursor.getColumnIndex(MembersDetailsColumns.relationColumn)));
            member.putString(anniversaryColumn, cursor.getString(cursor.getColumnIndex(anniversaryColumn)));
            member.putString(educationColumn, cursor.getString(cursor.getColumnIndex(educationColumn)));
            member.putString(occupationColumn, cursor.getString(cursor.getColumnIndex(occupationColumn)));
            member.putString(workColumn, cursor.getString(cursor.getColumnIndex(workColumn)));
            member.putString(firmNameColumn, cursor.getString(cursor.getColumnIndex(firmNameColumn)));
            member.putString(firmAddressLine1Column, cursor.getString(cursor.getColumnIndex(firmAddressLine1Column)));
            member.putString(firmAddressLine2Column, cursor.getString(cursor.getColumnIndex(firmAddressLine2Column)));
            member.putString(firmAddressLine3Column, cursor.getString(cursor.getColumnIndex(firmAddressLine3Column)));
            member.putString(firmCityColumn, cursor.getString(cursor.getColumnIndex(firmCityColumn)));
            member.putString(firmPincodeColumn, cursor.getString(cursor.getColumnIndex(firmPincodeColumn)));
            member.putString(firmStateColumn, cursor.getString(cursor.getColumnIndex(firmStateColumn)));
            member.putString(firmCountryColumn, cursor.getString(cursor.getColumnIndex(firmCountryColumn)));
            member.putString(firmLandlineColumn, cursor.getString(cursor.getColumnIndex(firmLandlineColumn)));
            member.putString(designationColumn, cursor.getString(cursor.getColumnIndex(designationColumn)));
            member.putString(typeActivityFieldColumn, cursor.getString(cursor.getColumnIndex(typeActivityFieldColumn)));
            member.putString(currentAddressLine1Column, cursor.getString(cursor.getColumnIndex(currentAddressLine1Column)));
            member.putString(currentAddressLine2Column, cursor.getString(cursor.getColumnIndex(currentAddressLine2Column)));
            member.putString(currentAddressLine3Column, cursor.getString(cursor.getColumnIndex(currentAddressLine3Column)));
            member.putString(currentCityColumn, cursor.getString(cursor.getColumnIndex(currentCityColumn)));
            member.putString(currentCountryColumn, cursor.getString(cursor.getColumnIndex(currentCountryColumn)));
            member.putString(currentPincodeColumn, cursor.getString(cursor.getColumnIndex(currentPincodeColumn)));
            member.putString(currentStateColumn, cursor.getString(cursor.getColumnIndex(currentStateColumn)));
            member.putString(currentLandlineColumn, cursor.getString(cursor.getColumnIndex(currentLandlineColumn)));
            member.putString(prevDesignationColumn, cursor.getString(cursor.getColumnIndex(prevDesignationColumn)));
            member.putString(prevFirmNameColumn, cursor.getString(cursor.getColumnIndex(prevFirmNameColumn)));
            member.putString(prevWorkColumn, cursor.getString(cursor.getColumnIndex(prevWorkColumn)));
            member.putString(hobbiesColumn, cursor.getString(cursor.getColumnIndex(hobbiesColumn)));
            member.putString(gyatiColumn, cursor.getString(cursor.getColumnIndex(gyatiColumn)));
            member.putString(localCommunityColumn, cursor.getString(cursor.getColumnIndex(localCommunityColumn)));
            // Read by the alias given in the query, so renaming that alias means changing this key
            // too.
            member.putString("fullName", cursor.getString(cursor.getColumnIndex("fullName")));
            members.add(member);
        }

    }

    /**
     * Like getMemberBundlesByUserIds, but limited to active rows in one groupId and without GROUP
     * BY, relation or fullName, so each matching row yields its own Bundle. The cursor is closed
     * before returning.
     */
    public ArrayList<Bundle> getMemberBundlesByGroup(String[] userIds, int groupId) {
        ArrayList members = new ArrayList();
        String sql = " SELECT " +
                "* " +
                " FROM  members_Details " +
                " WHERE   user_id IN(" + placeholders(userIds.length) + ") AND group_id = " + groupId + " AND status = 'A'";
        Log.v(tag, "ls_sql : " + sql);
        // groupId is written into the SQL as an int, while the user ids are bound to the
        // placeholders.
        Cursor cursor = this.database.rawQuery(sql, userIds);
        // Same exit-at-top loop: it closes the cursor and returns the list when j reaches the row
        // count.
        for (int j = 0; ; j++) {
            if (j >= cursor.getCount()) {
                cursor.close();
                return members;
            }
            cursor.moveToPosition(j);
            Bundle member = new Bundle();
            member.putString(userIdColumn, cursor.getString(cursor.getColumnIndex(userIdColumn)));
            member.putString(mobNumColumn, cursor.getString(cursor.getColumnIndex(mobNumColumn)));
            member.putString(firstNameColumn, cursor.getString(cursor.getColumnIndex(firstNameColumn)));
            member.putString(middleNameColumn, cursor.getString(cursor.getColumnIndex(middleNameColumn)));
            member.putString(lastNameColumn, cursor.getString(cursor.getColumnIndex(lastNameColumn)));
            member.putString(genderColumn, cursor.getString(cursor.getColumnIndex(genderColumn)));
            member.putString(dobColumn, cursor.getString(cursor.getColumnIndex(dobColumn)));
            member.putString(emailIdColumn, cursor.getString(cursor.getColumnIndex(emailIdColumn)));
            member.putString(maritalStatusColumn, cursor.getString(cursor.getColumnIndex(maritalStatusColumn)));
            member.putString(dobColumn, cursor.getString(cursor.getColumnIndex(dobColumn)));
            member.putString(bloodGroupColumn, cursor.getString(cursor.getColumnIndex(bloodGroupColumn)));
            member.putString(anniversaryColumn, cursor.getString(cursor.getColumnIndex(anniversaryColumn)));
            member.putString(educationColumn, cursor.getString(cursor.getColumnIndex(educationColumn)));
            member.putString(occupationColumn, cursor.getString(cursor.getColumnIndex(occupationColumn)));
            member.putString(workColumn, cursor.getString(cursor.getColumnIndex(workColumn)));
            member.putString(firmNameColumn, cursor.getString(cursor.getColumnIndex(firmNameColumn)));
            member.putString(firmAddressLine1Column, cursor.getString(cursor.getColumnIndex(firmAddressLine1Column)));
            member.putString(firmAddressLine2Column, cursor.getString(cursor.getColumnIndex(firmAddressLine2Column)));
            member.putString(firmAddressLine3Column, cursor.getString(cursor.getColumnIndex(firmAddressLine3Column)));
            member.putString(firmCityColumn, cursor.getString(cursor.getColumnIndex(firmCityColumn)));
            member.putString(firmPincodeColumn, cursor.getString(cursor.getColumnIndex(firmPincodeColumn)));
            member.putString(firmStateColumn, cursor.getString(cursor.getColumnIndex(firmStateColumn)));
            member.putString(firmCountryColumn, cursor.getString(cursor.getColumnIndex(firmCountryColumn)));
            member.putString(firmLandlineColumn, cursor.getString(cursor.getColumnIndex(firmLandlineColumn)));
            member.putString(designationColumn, cursor.getString(cursor.getColumnIndex(designationColumn)));
            member.putString(typeActivityFieldColumn, cursor.getString(cursor.getColumnIndex(typeActivityFieldColumn)));
            member.putString(currentAddressLine1Column, cursor.getString(cursor.getColumnIndex(currentAddressLine1Column)));
            member.putString(currentAddressLine2Column, cursor.getString(cursor.getColumnIndex(currentAddressLine2Column)));
            member.putString(currentAddressLine3Column, cursor.getString(cursor.getColumnIndex(currentAddressLine3Column)));
            member.putString(currentCityColumn, cursor.getString(cursor.getColumnIndex(currentCityColumn)));
            member.putString(currentCountryColumn, cursor.getString(cursor.getColumnIndex(currentCountryColumn)));
            member.putString(currentPincodeColumn, cursor.getString(cursor.getColumnIndex(currentPincodeColumn)));
            member.putString(currentStateColumn, cursor.getString(cursor.getColumnIndex(currentStateColumn)));
            member.putString(currentLandlineColumn, cursor.getString(cursor.getColumnIndex(currentLandlineColumn)));
            member.putString(prevDesignationColumn, cursor.getString(cursor.getColumnIndex(prevDesignationColumn)));
            member.putString(prevFirmNameColumn, cursor.getString(cursor.getColumnIndex(prevFirmNameColumn)));
            member.putString(prevWorkColumn, cursor.getString(cursor.getColumnIndex(prevWorkColumn)));
            member.putString(hobbiesColumn, cursor.getString(cursor.getColumnIndex(hobbiesColumn)));
            member.putString(gyatiColumn, cursor.getString(cursor.getColumnIndex(gyatiColumn)));
            member.putString(localCommunityColumn, cursor.getString(cursor.getColumnIndex(localCommunityColumn)));
            members.add(member);
        }
    }

    /**
     * Inserts each ContentValues into the members table with its own call and no transaction
     * around them. An empty array returns right after the database is refreshed.
     */
    public void insertMembers(ContentValues[] rows) {
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
        for (int i = 0; ; i++) {
            if (i >= rows.length) {
                return;
            }
            // insert reports a rejected row by returning -1 rather than throwing, so one bad row
            // does not stop the rest from being inserted.
            this.database.insert(tableName, null, rows[i]);
        }
    }

    /**
     * Looks up the user_id of an active members-table row with exactly this mobile number, or
     * returns null when none matches. If several rows match, the first one returned is used, and
     * no ORDER BY fixes which.
     */
    public String getUserIdByMobile(String mobileNumber) {
        String userId = null;
        String sql = "SELECT user_id FROM " + tableName + " WHERE " + mobNumColumn + " = ?" + " AND status = 'A'";
        Cursor cursor = this.database.rawQuery(sql, new String[]{String.valueOf(mobileNumber)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            userId = cursor.getString(cursor.getColumnIndex(userIdColumn));
        }
        cursor.close();
        return userId;
    }

    /**
     * Deletes every members-table row whose user_id is in userIds, whatever its status; this
     * method does not touch members_Details.
     */
    public void deleteMembers(String[] userIds) {
        String sql = "Delete FROM " + tableName + " WHERE " + userIdColumn + " IN(" + placeholders(userIds.length) + ")";
        // execSQL binds each id to one placeholder, so the ids are passed as arguments rather than
        // spliced into the SQL text.
        this.database.execSQL(sql, userIds);
        Log.v(tag, "delete members sql -" + sql);
    }

    /**
     * Builds a comma-separated list of count question marks for an IN clause: 3 gives '?,?,?', 1
     * gives '?', and 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // The comma goes before every mark but the first, so the list never ends with a comma.
            if (i > 0) {
                builder.append(",");
            }
            builder.append("?");
        }
        return builder.toString();
    }

    /**
     * Returns firm names of active members, sorted case-insensitively, with the first letter
     * upper-cased. There is no DISTINCT, so a firm shared by several members appears once per
     * member.
     */
    public String[] getFirmNames() {
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
        // firm_name != '' drops empty names, and since a comparison with NULL is not true, it
        // drops NULL names too. That leaves substring(0, 1) always a character to read.
        String sql = "SELECT" + " firm_name " + " FROM "
                + tableName + " WHERE " + statusColumn + " = 'A' and firm_name != ''" + " ORDER BY " + firmNameColumn + " COLLATE NOCASE ASC";
        Log.v(tag, "SQL : " + sql);
        Cursor cursor = this.database.rawQuery(sql, null);
        String[] firmNames = new String[cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String firmName = cursor.getString(cursor.getColumnIndex(firmNameColumn));
            // Only the first character changes: 'acme traders' becomes 'Acme traders'.
            firmNames[i] = (firmName.substring(0, 1).toUpperCase() + firmName.substring(1));
        }
        cursor.close();
        return firmNames;
    }

    /**
     * Returns the first name of every active type-'F' member of one customer from members_Details,
     * in case-insensitive order, with the first letter upper-cased. Duplicates stay, one entry per
     * row.
     */
    public String[] getFirstNames(int custId) {
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
        String sql = "SELECT" + " first_name " + " FROM "
                + "members_Details" + " WHERE " + statusColumn + " = 'A'" + " AND cust_id = " + custId + " AND group_type = 'F'" + "  ORDER BY " + firstNameColumn + " COLLATE NOCASE ASC";
        Log.v(tag, "SQL : " + sql);
        Cursor cursor = this.database.rawQuery(sql, null);
        String[] firstNames = new String[cursor.getCount()];

        for (int i = 0; i < cursor.getCount(); i++) {
            String capitalizedName = "";
            String firstName;
            cursor.moveToPosition(i);
            firstName = cursor.getString(cursor.getColumnIndex(firstNameColumn));
            // An empty first name stays an empty string because substring(0, 1) needs at least one
            // character. The entry is still written, so the array keeps one slot per row.
            if (!firstName.equals("")) {
                capitalizedName = firstName.substring(0, 1).toUpperCase() + firstName.substring(1);
            }
            firstNames[i] = capitalizedName;
        }
        cursor.close();
        return firstNames;
    }

    /**
     * Returns fullName, mob_num and user_id for each members-table row with this user_id,
     * regardless of status. It returns an empty list when nothing matches and closes the cursor
     * before returning.
     */
    public ArrayList<Bundle> getMemberSummary(String userId) {
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
        ArrayList members = new ArrayList();
        // fullName joins first, middle and last name with single spaces, so 'Ravi', 'K', 'Shah'
        // gives 'Ravi K Shah'; a NULL part makes the whole value NULL.
        String sql = "SELECT " + firstNameColumn + " || ' '" + " || " + middleNameColumn + " || ' '" + " || " + lastNameColumn + " as fullName, " + mobNumColumn + ", " + userIdColumn + " FROM " + tableName + " WHERE " + userIdColumn + " = ?";
        Cursor cursor = this.database.rawQuery(sql, new String[]{String.valueOf(userId)});
        // Here the exit sits in the else branch, but the effect matches the other loops: close and
        // return when i reaches the row count.
        for (int i = 0; ; i++) {
            if (i < cursor.getCount()) {
                cursor.moveToPosition(i);
                Bundle member = new Bundle();
                member.putString("fullName", cursor.getString(cursor.getColumnIndex("fullName")));
                member.putString(mobNumColumn, cursor.getString(cursor.getColumnIndex(mobNumColumn)));
                member.putString(userIdColumn, cursor.getString(cursor.getColumnIndex(userIdColumn)));
                members.add(member);
            } else {
                cursor.close();
                return members;
            }
        }
    }
}
