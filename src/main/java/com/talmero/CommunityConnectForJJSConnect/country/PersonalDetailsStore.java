/*
 * Reads and writes fields of the personal_details table through the shared FamilyDatabaseHelper
 * instance. The constructor caches a writable handle in the public database field.
 * setMobileNumber, getRegId and getMobileNumberBundle fetch that handle again from the helper
 * before use, while getRegisteredStatus uses whatever handle the field already holds. The read
 * methods treat the table as holding one record: the string getters look only at the first row,
 * and the bundle keeps the last row's number.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;

public final class PersonalDetailsStore 
{
	
	private static String label = "PersonalDetails";
	public static String tableName = "personal_details";
	public static String idColumn = "_id";
	public static String regIdColumn ="reg_id";
	public static String registeredColumn ="is_registered";
	public static String mobileNumColumn ="mobile_num";	
	Context context;
	public SQLiteDatabase database;
	public FamilyDatabaseHelper helper;
	
	public PersonalDetailsStore(Context context)
	{
		this.context = context;
		helper = FamilyDatabaseHelper.getInstance(context);
		database = helper.getWritableDatabase();
	}
	/*Public Interface Methods*/

	final public void setMobileNumber(String mobNum)
	{		
		database = helper.getWritableDatabase();
		// the number is bound as an argument rather than spliced into the SQL text
		String updateStatus ="UPDATE "+tableName +" SET "+mobileNumColumn+" = ?;";		
		database.execSQL(updateStatus, new Object[]{mobNum});
		
	}
	final public String getRegisteredStatus()
	{		
		String tobrt = "";
		String Query = "SELECT "+ PersonalDetailsStore.registeredColumn +
      				" FROM "+ tableName ;
		// No refresh from the helper here, so this query runs on the handle stored by the
		// constructor or by the last method that reassigned the field.
		Cursor prsnlCursor = database.rawQuery(Query, null);
        
        
        // An empty table skips this branch and returns the initial value unchanged; "N" is
        // substituted only when the first row exists and its column is SQL NULL.
        if (prsnlCursor.moveToFirst())
        {
        	tobrt = prsnlCursor.getString(prsnlCursor.getColumnIndex(PersonalDetailsStore.registeredColumn));
        }
        if(tobrt == null)
	     {
	    	 tobrt = "N";
	     }
        prsnlCursor.close();
        return tobrt;
	}	
	final public String getRegId()
	{
		
		database = helper.getWritableDatabase();				
		
		String tobrt = "";
		String Query = "SELECT "+ PersonalDetailsStore.regIdColumn +
      				" FROM "+ tableName ;
		Cursor prsnlCursor = database.rawQuery(Query, null);
        
        
        if (prsnlCursor.moveToFirst())
        {
        	tobrt = prsnlCursor.getString(prsnlCursor.getColumnIndex(PersonalDetailsStore.regIdColumn));
        }
        if(tobrt == null)
	     {
	    	 tobrt = "N";
	     }
        prsnlCursor.close();
        return tobrt;
	}
	final public  Bundle getMobileNumberBundle()
	{
		
		database = helper.getWritableDatabase();
		String query = "SELECT "+PersonalDetailsStore.mobileNumColumn+" FROM "+tableName;
		
		Bundle bundle = new Bundle();
		
		Cursor cursor = database.rawQuery(query, null);
		
		// Each row overwrites the same "mob_num" key, so the bundle ends up with the last row's
		// value (possibly null), and an empty table yields an empty bundle.
		while(cursor.moveToNext())
		{
			
			String mobNum = cursor.getString(cursor.getColumnIndex(PersonalDetailsStore.mobileNumColumn));
			
			bundle.putString("mob_num",mobNum);
		}
		cursor.close();
		
		return bundle;
		
	}
}
