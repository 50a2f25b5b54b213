/*
 * Reads the education_master qualification list in three shapes: every qualification name, every
 * row as a BadgeRecord, and one comma-joined string of names for a list of ids. The constructor
 * opens the shared helper's writable database, which joinQualificationNames uses. The two
 * full-table reads ask the same helper for a readable database instead. Each method closes its
 * cursor before returning.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.model.BadgeRecord;

import java.util.ArrayList;

public final class EducationDao {

    Context context;
    public FamilyDatabaseHelper helper;
    public SQLiteDatabase database;


    private static String logTag = "Education";
    public static String tableName = "education_master";
    public static String idColumn = "_id";
    public static String qualificationColumn = "qualification_name";
    public static String statusColumn = "status";


    public EducationDao(Context context) {

        this.context = context;

        helper = FamilyDatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();

    }

    public ArrayList<String> getQualificationNames() {

        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<String> qualifictionNames = new ArrayList<String>();
        final String TABLE_NAME = "education_master";
        String selectQuery = "SELECT *  FROM " + TABLE_NAME;

        Cursor cursorqualifictionNames = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        while (cursorqualifictionNames != null && cursorqualifictionNames.moveToNext()) {

            // The name column is looked up by name, so the column order of SELECT * does not
            // matter here.
            String mstate = cursorqualifictionNames.getString(cursorqualifictionNames.getColumnIndex(EducationDao.qualificationColumn));
            qualifictionNames.add(mstate);

        }
        if (cursorqualifictionNames != null)
            cursorqualifictionNames.close();
        return qualifictionNames;

    }


    public ArrayList<BadgeRecord> getQualificationRecords() {

        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<BadgeRecord> listEdu = new ArrayList<>();
        final String TABLE_NAME = "education_master";
        String selectQuery = "SELECT *  FROM " + TABLE_NAME;

        Cursor cursorqualifictionNames = db.rawQuery(selectQuery, null);

        if (cursorqualifictionNames.moveToFirst()) {
            do {
                BadgeRecord row = new BadgeRecord();
                // Unlike getQualificationNames, this reads by position: level takes the table's
                // first column and tag its second, while enabled stays false.
                row.level = cursorqualifictionNames.getInt(0);
                row.tag = cursorqualifictionNames.getString(1);
                listEdu.add(row);
            } while (cursorqualifictionNames.moveToNext());
        }
        cursorqualifictionNames.close();
        return listEdu;
    }


    // edu is a comma-separated list of qualification ids
    public StringBuilder joinQualificationNames(String edu) {

        StringBuilder concatedString = new StringBuilder();

        // A null list gives zero ids; "3, 5" splits to "3" and " 5", which the trim below turns
        // into "5".
        String[] ids = edu == null ? new String[0] : edu.split(",");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ids[i].trim();
            if (i > 0)
                placeholders.append(",");
            // One placeholder per id, so "3, 5" gives "?,?", with the trimmed ids bound in order.
            placeholders.append("?");
        }

        String selectQuery = " SELECT " + EducationDao.qualificationColumn + " as list FROM " + EducationDao.tableName +
                " WHERE " + EducationDao.idColumn + " IN(" + placeholders + ")";

        Cursor cursorqualifictionNames = database.rawQuery(selectQuery, ids);
        // looping through all rows and adding to list
        for (int i = 0; i < cursorqualifictionNames.getCount(); i++) {
            cursorqualifictionNames.moveToPosition(i);

            String qualifionam = cursorqualifictionNames.getString(cursorqualifictionNames.getColumnIndex("list"));

            // Every name, the last included, gets ", " appended, so two matches give e.g. "BA, MA,
            // "; rows come in SQLite's order, not the order of the ids.
            if (cursorqualifictionNames.getCount() != i)
                concatedString.append(qualifionam + ", ");

        }

        cursorqualifictionNames.close();
        return concatedString;

    }
}
