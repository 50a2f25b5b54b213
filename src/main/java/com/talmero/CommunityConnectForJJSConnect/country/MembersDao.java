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
    public Context context;
    public FamilyDatabaseHelper databaseHelper;
    public SQLiteDatabase database;
    public static String tag = "Members";
    public static String tableName = "members";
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

    public MembersDao(Context paramContext) {
        this.context = paramContext;
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
    }

    public int getMemberCount() {
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
        String str = "SELECT " + idColumn + " FROM " + tableName;
        Cursor localCursor = this.database.rawQuery(str, null);
        int i = localCursor.getCount();
        localCursor.close();
        return i;
    }

    AppConfig listHelper;

    public Cursor getMembersList(int custId) {
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
        String str1 = "SELECT  _id, first_name " + " || ' '" + " || " + " middle_name " + " || ' '" +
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
        Log.v(tag, "showlist members SQL : " + str1);
        listHelper = new AppConfig(context);
        return this.database.rawQuery(str1, null);
    }

    public Cursor getMembersByUserIds(int paramInt, String[] paramArrayOfString, int custId) {
        ArrayList getMembers = new ArrayList();

        String str = " SELECT " +
                "*, " +
                " first_name " + " || ' '" + " || " + " middle_name " + " || ' '" +
                " || " + " last_name  AS fullname  " +
                "FROM  members_Details  WHERE   user_id IN(" + placeholders(paramArrayOfString.length) + ") AND group_id = " + paramInt + " and cust_id = " + custId + " AND status = 'A'";
        if (true) {
            Log.v(tag, "ls_sql : " + str);
        }
        return this.database.rawQuery(str, paramArrayOfString);
    }

    public Cursor getMemberByUserId(String paramString) {
        String str = "Select * from members_Details WHERE  user_id = ?";
        return this.database.rawQuery(str, new String[]{String.valueOf(paramString)});
    }

    public Cursor searchMembers(String paramString, int custId) {
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
        String str = "SELECT " +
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
        Log.v(tag, "Search SQL : " + str);
        // the search text is bound as an argument so quotes in it cannot break the query
        String pattern = "%" + paramString + "%";
        return this.database.rawQuery(str, new String[]{pattern, pattern, pattern});
    }

    public ArrayList<Bundle> getMemberBundlesByUserIds(String[] paramArrayOfString) {

        ArrayList localArrayList = new ArrayList();
        String str = "SELECT a.*, " + "a.first_name " + " || ' '" + " || " + " a.middle_name " + " || ' '" + " || " + " a.last_name as fullName " + "FROM  " + "members_Details a " + "WHERE  user_id IN(" + placeholders(paramArrayOfString.length) + ") AND status = 'A' GROUP BY  user_id ";
        Log.v(tag, "group users :" + str);
        Cursor localCursor = this.database.rawQuery(str, paramArrayOfString);
        for (int i = 0; ; i++) {
            if (i >= localCursor.getCount()) {
                localCursor.close();
                return localArrayList;
            }
            localCursor.moveToPosition(i);
            Bundle localBundle = new Bundle();
            localBundle.putString(userIdColumn, localCursor.getString(localCursor.getColumnIndex(userIdColumn)));
            localBundle.putString(mobNumColumn, localCursor.getString(localCursor.getColumnIndex(mobNumColumn)));
            localBundle.putString(firstNameColumn, localCursor.getString(localCursor.getColumnIndex(firstNameColumn)));
            localBundle.putString(middleNameColumn, localCursor.getString(localCursor.getColumnIndex(middleNameColumn)));
            localBundle.putString(lastNameColumn, localCursor.getString(localCursor.getColumnIndex(lastNameColumn)));
            localBundle.putString(genderColumn, localCursor.getString(localCursor.getColumnIndex(genderColumn)));
            localBundle.putString(dobColumn, localCursor.getString(localCursor.getColumnIndex(dobColumn)));
            localBundle.putString(emailIdColumn, localCursor.getString(localCursor.getColumnIndex(emailIdColumn)));
            localBundle.putString(maritalStatusColumn, localCursor.getString(localCursor.getColumnIndex(maritalStatusColumn)));
            localBundle.putString(bloodGroupColumn, localCursor.getString(localCursor.getColumnIndex(bloodGroupColumn)));
            localBundle.putString(MembersDetailsColumns.relationColumn, localCursor.getString(localCursor.getColumnIndex(MembersDetailsColumns.relationColumn)));
            localBundle.putString(anniversaryColumn, localCursor.getString(localCursor.getColumnIndex(anniversaryColumn)));
            localBundle.putString(educationColumn, localCursor.getString(localCursor.getColumnIndex(educationColumn)));
            localBundle.putString(occupationColumn, localCursor.getString(localCursor.getColumnIndex(occupationColumn)));
            localBundle.putString(workColumn, localCursor.getString(localCursor.getColumnIndex(workColumn)));
            localBundle.putString(firmNameColumn, localCursor.getString(localCursor.getColumnIndex(firmNameColumn)));
            localBundle.putString(firmAddressLine1Column, localCursor.getString(localCursor.getColumnIndex(firmAddressLine1Column)));
            localBundle.putString(firmAddressLine2Column, localCursor.getString(localCursor.getColumnIndex(firmAddressLine2Column)));
            localBundle.putString(firmAddressLine3Column, localCursor.getString(localCursor.getColumnIndex(firmAddressLine3Column)));
            localBundle.putString(firmCityColumn, localCursor.getString(localCursor.getColumnIndex(firmCityColumn)));
            localBundle.putString(firmPincodeColumn, localCursor.getString(localCursor.getColumnIndex(firmPincodeColumn)));
            localBundle.putString(firmStateColumn, localCursor.getString(localCursor.getColumnIndex(firmStateColumn)));
            localBundle.putString(firmCountryColumn, localCursor.getString(localCursor.getColumnIndex(firmCountryColumn)));
            localBundle.putString(firmLandlineColumn, localCursor.getString(localCursor.getColumnIndex(firmLandlineColumn)));
            localBundle.putString(designationColumn, localCursor.getString(localCursor.getColumnIndex(designationColumn)));
            localBundle.putString(typeActivityFieldColumn, localCursor.getString(localCursor.getColumnIndex(typeActivityFieldColumn)));
            localBundle.putString(currentAddressLine1Column, localCursor.getString(localCursor.getColumnIndex(currentAddressLine1Column)));
            localBundle.putString(currentAddressLine2Column, localCursor.getString(localCursor.getColumnIndex(currentAddressLine2Column)));
            localBundle.putString(currentAddressLine3Column, localCursor.getString(localCursor.getColumnIndex(currentAddressLine3Column)));
            localBundle.putString(currentCityColumn, localCursor.getString(localCursor.getColumnIndex(currentCityColumn)));
            localBundle.putString(currentCountryColumn, localCursor.getString(localCursor.getColumnIndex(currentCountryColumn)));
            localBundle.putString(currentPincodeColumn, localCursor.getString(localCursor.getColumnIndex(currentPincodeColumn)));
            localBundle.putString(currentStateColumn, localCursor.getString(localCursor.getColumnIndex(currentStateColumn)));
            localBundle.putString(currentLandlineColumn, localCursor.getString(localCursor.getColumnIndex(currentLandlineColumn)));
            localBundle.putString(prevDesignationColumn, localCursor.getString(localCursor.getColumnIndex(prevDesignationColumn)));
            localBundle.putString(prevFirmNameColumn, localCursor.getString(localCursor.getColumnIndex(prevFirmNameColumn)));
            localBundle.putString(prevWorkColumn, localCursor.getString(localCursor.getColumnIndex(prevWorkColumn)));
            localBundle.putString(hobbiesColumn, localCursor.getString(localCursor.getColumnIndex(hobbiesColumn)));
            localBundle.putString(gyatiColumn, localCursor.getString(localCursor.getColumnIndex(gyatiColumn)));
            localBundle.putString(localCommunityColumn, localCursor.getString(localCursor.getColumnIndex(localCommunityColumn)));
            localBundle.putString("fullName", localCursor.getString(localCursor.getColumnIndex("fullName")));
            localArrayList.add(localBundle);
        }

    }

    public ArrayList<Bundle> getMemberBundlesByGroup(String[] paramArrayOfString, int paramInt) {
        ArrayList localArrayList = new ArrayList();
        String str = " SELECT " +
                "* " +
                " FROM  members_Details " +
                " WHERE   user_id IN(" + placeholders(paramArrayOfString.length) + ") AND group_id = " + paramInt + " AND status = 'A'";
        if (true)
            Log.v(tag, "ls_sql : " + str);
        Cursor localCursor = this.database.rawQuery(str, paramArrayOfString);
        for (int j = 0; ; j++) {
            if (j >= localCursor.getCount()) {
                localCursor.close();
                return localArrayList;
            }
            localCursor.moveToPosition(j);
            Bundle localBundle = new Bundle();
            localBundle.putString(userIdColumn, localCursor.getString(localCursor.getColumnIndex(userIdColumn)));
            localBundle.putString(mobNumColumn, localCursor.getString(localCursor.getColumnIndex(mobNumColumn)));
            localBundle.putString(firstNameColumn, localCursor.getString(localCursor.getColumnIndex(firstNameColumn)));
            localBundle.putString(middleNameColumn, localCursor.getString(localCursor.getColumnIndex(middleNameColumn)));
            localBundle.putString(lastNameColumn, localCursor.getString(localCursor.getColumnIndex(lastNameColumn)));
            localBundle.putString(genderColumn, localCursor.getString(localCursor.getColumnIndex(genderColumn)));
            localBundle.putString(dobColumn, localCursor.getString(localCursor.getColumnIndex(dobColumn)));
            localBundle.putString(emailIdColumn, localCursor.getString(localCursor.getColumnIndex(emailIdColumn)));
            localBundle.putString(maritalStatusColumn, localCursor.getString(localCursor.getColumnIndex(maritalStatusColumn)));
            localBundle.putString(dobColumn, localCursor.getString(localCursor.getColumnIndex(dobColumn)));
            localBundle.putString(bloodGroupColumn, localCursor.getString(localCursor.getColumnIndex(bloodGroupColumn)));
            localBundle.putString(anniversaryColumn, localCursor.getString(localCursor.getColumnIndex(anniversaryColumn)));
            localBundle.putString(educationColumn, localCursor.getString(localCursor.getColumnIndex(educationColumn)));
            localBundle.putString(occupationColumn, localCursor.getString(localCursor.getColumnIndex(occupationColumn)));
            localBundle.putString(workColumn, localCursor.getString(localCursor.getColumnIndex(workColumn)));
            localBundle.putString(firmNameColumn, localCursor.getString(localCursor.getColumnIndex(firmNameColumn)));
            localBundle.putString(firmAddressLine1Column, localCursor.getString(localCursor.getColumnIndex(firmAddressLine1Column)));
            localBundle.putString(firmAddressLine2Column, localCursor.getString(localCursor.getColumnIndex(firmAddressLine2Column)));
            localBundle.putString(firmAddressLine3Column, localCursor.getString(localCursor.getColumnIndex(firmAddressLine3Column)));
            localBundle.putString(firmCityColumn, localCursor.getString(localCursor.getColumnIndex(firmCityColumn)));
            localBundle.putString(firmPincodeColumn, localCursor.getString(localCursor.getColumnIndex(firmPincodeColumn)));
            localBundle.putString(firmStateColumn, localCursor.getString(localCursor.getColumnIndex(firmStateColumn)));
            localBundle.putString(firmCountryColumn, localCursor.getString(localCursor.getColumnIndex(firmCountryColumn)));
            localBundle.putString(firmLandlineColumn, localCursor.getString(localCursor.getColumnIndex(firmLandlineColumn)));
            localBundle.putString(designationColumn, localCursor.getString(localCursor.getColumnIndex(designationColumn)));
            localBundle.putString(typeActivityFieldColumn, localCursor.getString(localCursor.getColumnIndex(typeActivityFieldColumn)));
            localBundle.putString(currentAddressLine1Column, localCursor.getString(localCursor.getColumnIndex(currentAddressLine1Column)));
            localBundle.putString(currentAddressLine2Column, localCursor.getString(localCursor.getColumnIndex(currentAddressLine2Column)));
            localBundle.putString(currentAddressLine3Column, localCursor.getString(localCursor.getColumnIndex(currentAddressLine3Column)));
            localBundle.putString(currentCityColumn, localCursor.getString(localCursor.getColumnIndex(currentCityColumn)));
            localBundle.putString(currentCountryColumn, localCursor.getString(localCursor.getColumnIndex(currentCountryColumn)));
            localBundle.putString(currentPincodeColumn, localCursor.getString(localCursor.getColumnIndex(currentPincodeColumn)));
            localBundle.putString(currentStateColumn, localCursor.getString(localCursor.getColumnIndex(currentStateColumn)));
            localBundle.putString(currentLandlineColumn, localCursor.getString(localCursor.getColumnIndex(currentLandlineColumn)));
            localBundle.putString(prevDesignationColumn, localCursor.getString(localCursor.getColumnIndex(prevDesignationColumn)));
            localBundle.putString(prevFirmNameColumn, localCursor.getString(localCursor.getColumnIndex(prevFirmNameColumn)));
            localBundle.putString(prevWorkColumn, localCursor.getString(localCursor.getColumnIndex(prevWorkColumn)));
            localBundle.putString(hobbiesColumn, localCursor.getString(localCursor.getColumnIndex(hobbiesColumn)));
            localBundle.putString(gyatiColumn, localCursor.getString(localCursor.getColumnIndex(gyatiColumn)));
            localBundle.putString(localCommunityColumn, localCursor.getString(localCursor.getColumnIndex(localCommunityColumn)));
            localArrayList.add(localBundle);
        }
    }

    public void insertMembers(ContentValues[] paramArrayOfContentValues) {
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
        for (int i = 0; ; i++) {
            if (i >= paramArrayOfContentValues.length) {
                return;
            }
            this.database.insert(tableName, null, paramArrayOfContentValues[i]);
        }
    }

    public String getUserIdByMobile(String paramString) {
        String str1 = null;
        String str2 = "SELECT user_id FROM " + tableName + " WHERE " + mobNumColumn + " = ?" + " AND status = 'A'";
        Cursor localCursor = this.database.rawQuery(str2, new String[]{String.valueOf(paramString)});
        if (localCursor.getCount() > 0) {
            localCursor.moveToFirst();
            str1 = localCursor.getString(localCursor.getColumnIndex(userIdColumn));
        }
        localCursor.close();
        return str1;
    }

    public void deleteMembers(String[] paramArrayOfString) {
        String str1 = "Delete FROM " + tableName + " WHERE " + userIdColumn + " IN(" + placeholders(paramArrayOfString.length) + ")";
        this.database.execSQL(str1, paramArrayOfString);
        if (true) {
            String str2 = new StringBuilder().append("delete members sql -").append(str1).toString();
            Log.v(tag, str2);
        }
    }

    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append("?");
        }
        return builder.toString();
    }

    public String[] getFirmNames() {
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
        String str1 = "SELECT" + " firm_name " + " FROM "
                + tableName + " WHERE " + statusColumn + " = 'A' and firm_name != ''" + " ORDER BY " + firmNameColumn + " COLLATE NOCASE ASC";
        if (true) {
            String str2 = new StringBuilder().append("SQL : ").append(str1).toString();
            Log.v(tag, str2);
        }
        Cursor localCursor = this.database.rawQuery(str1, null);
        String[] arrayOfString = new String[localCursor.getCount()];
        for (int i = 0; i < localCursor.getCount(); i++) {
            localCursor.moveToPosition(i);
            String str4 = localCursor.getString(localCursor.getColumnIndex(firmNameColumn));
            arrayOfString[i] = (str4.substring(0, 1).toUpperCase() + str4.substring(1));
        }
        localCursor.close();
        return arrayOfString;
    }

    public String[] getFirstNames(int custId) {
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
        String str1 = "SELECT" + " first_name " + " FROM "
                + "members_Details" + " WHERE " + statusColumn + " = 'A'" + " AND cust_id = " + custId + " AND group_type = 'F'" + "  ORDER BY " + firstNameColumn + " COLLATE NOCASE ASC";
        if (true)
            Log.v(tag, "SQL : " + str1);
        Cursor localCursor = this.database.rawQuery(str1, null);
        String[] arrayOfString = new String[localCursor.getCount()];

        for (int i = 0; i < localCursor.getCount(); i++) {
            String str2 = "";
            String str3;
            localCursor.moveToPosition(i);
            str3 = localCursor.getString(localCursor.getColumnIndex(firstNameColumn));
            if (!str3.equals("")) {
                str2 = str3.substring(0, 1).toUpperCase() + str3.substring(1);
            }
            arrayOfString[i] = str2;
        }
        localCursor.close();
        return arrayOfString;
    }

    public ArrayList<Bundle> getMemberSummary(String userId) {
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
        ArrayList localArrayList = new ArrayList();
        String str = "SELECT " + firstNameColumn + " || ' '" + " || " + middleNameColumn + " || ' '" + " || " + lastNameColumn + " as fullName, " + mobNumColumn + ", " + userIdColumn + " FROM " + tableName + " WHERE " + userIdColumn + " = ?";
        Cursor localCursor = this.database.rawQuery(str, new String[]{String.valueOf(userId)});
        for (int i = 0; ; i++) {
            if (i < localCursor.getCount()) {
                localCursor.moveToPosition(i);
                Bundle localBundle = new Bundle();
                localBundle.putString("fullName", localCursor.getString(localCursor.getColumnIndex("fullName")));
                localBundle.putString(mobNumColumn, localCursor.getString(localCursor.getColumnIndex(mobNumColumn)));
                localBundle.putString(userIdColumn, localCursor.getString(localCursor.getColumnIndex(userIdColumn)));
                localArrayList.add(localBundle);
            } else {
                localCursor.close();
                return localArrayList;
            }
        }
    }
}
