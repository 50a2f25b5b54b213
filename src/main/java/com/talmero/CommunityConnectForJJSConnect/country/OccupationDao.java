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

    public OccupationDao(Context paramContext) {
        this.context = paramContext;
        this.databaseHelper = FamilyDatabaseHelper.getInstance(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
    }

    public String getOccupationNamesByIds(String paramString) {
        StringBuilder localStringBuilder = new StringBuilder();
        Log.v(tag, "inside database list1 " + paramString);
        String str1 = " SELECT " + nameColumn + " as list" + " FROM " + tableName + " WHERE " + idColumn + " IN(" + paramString + ")";
        if (true)
            Log.v(tag, "inside database query " + str1);
        Cursor localCursor = this.database.rawQuery(str1, null);
        if (true)
            Log.v(tag, "inside database getCount" + localCursor.getCount());
        for (int i = 0; i < localCursor.getCount(); i++) {
            localCursor.moveToPosition(i);
            String str3 = localCursor.getString(localCursor.getColumnIndex("list"));
            if (i == 0) {
                if (i == (localCursor.getCount() - 1)) {
                    localStringBuilder.append(str3);
                } else
                    localStringBuilder.append(str3 + ", ");
            } else if (i == (localCursor.getCount() - 1))
                localStringBuilder.append(str3);
            else {
                localStringBuilder.append(str3 + ", ");
            }
        }
        localCursor.close();
        String str2 = localStringBuilder.toString().trim();
        if (true)
            Log.v(tag, "inside database" + str2);
        return str2;
    }

    public ArrayList<String> getOccupationNames() {
        SQLiteDatabase localSQLiteDatabase = this.databaseHelper.getReadableDatabase();
        ArrayList<String> localArrayList = new ArrayList();
        String str1 = "SELECT *  FROM " + tableName;
        Cursor localCursor = localSQLiteDatabase.rawQuery(str1, null);
        while (true) {
            if ((localCursor == null) || (!localCursor.moveToNext())) {
                if (localCursor != null)
                    localCursor.close();
                String str2 = "";
                if (true)
                    str2 = " occupation list is......" + localArrayList;
                Log.v(getClass().getSimpleName(), str2);
                return localArrayList;
            }
            localArrayList.add(localCursor.getString(localCursor.getColumnIndex("occupation_name")));
        }
    }

    public ArrayList<ContactRecord> getOccupationItems() {
        SQLiteDatabase localSQLiteDatabase = this.databaseHelper.getReadableDatabase();
        ArrayList localArrayList = new ArrayList();
        String str1 = "SELECT *  FROM " + tableName;
        Cursor localCursor = localSQLiteDatabase.rawQuery(str1, null);
        ContactRecord localContactRecord;

        if (localCursor.moveToFirst()) {
            do {
                localContactRecord = new ContactRecord();
                localContactRecord.number = localCursor.getInt(0);
                localContactRecord.name = localCursor.getString(1);
                localArrayList.add(localContactRecord);
            } while (localCursor.moveToNext());
        }
        localCursor.close();

        String str2 = "";
        if (true) {
            str2 = " Occupation list is......" + localArrayList;
        }

        Log.v(getClass().getSimpleName(), str2);
        return localArrayList;
    }
}
