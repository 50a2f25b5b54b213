/*
 * Lists state names from the states_master table using the shared FamilyDatabaseHelper; the
 * constructor opens a writable handle, but getStateNames queries through its own readable one.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;

import java.util.ArrayList;

public final class StatesStore
{
	private static String label = "States";
	public static String tableName = "states_master";
	public static String idColumn = "_id";
	public static String stateNameColumn = "state_name";
	public static String statusColumn ="status";
	public FamilyDatabaseHelper helper;
	Context context;
	public SQLiteDatabase database;
	public StatesStore(Context context)
	{
		this.context = context;
		helper = FamilyDatabaseHelper.getInstance(context);
		database = helper.getWritableDatabase();
	}
	final public ArrayList<String> getStateNames()
	{

		SQLiteDatabase database = helper.getReadableDatabase();
		ArrayList<String> stateNames = new ArrayList<String>();

		// All columns are selected but only state_name is read, by name, so column order does not
		// matter; with no WHERE or ORDER BY every row is returned, whatever its status, in the
		// order SQLite yields them.
		String aQuery = "SELECT " + "* " + " FROM " + tableName;
		Cursor cursor = database.rawQuery(aQuery, null);

		while(cursor != null && cursor.moveToNext())
		{
			stateNames.add(cursor.getString(cursor.getColumnIndex(stateNameColumn)));			
		}

		if (cursor != null)
			cursor.close();
		Log.v(getClass().getSimpleName(), " States list is......"+stateNames);
		return stateNames;

	}		
}
