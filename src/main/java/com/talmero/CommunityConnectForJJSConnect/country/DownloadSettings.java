/*
 * Stores and reads auto download flags in the dl_settings table of the shared FamilyDatabaseHelper
 * database, with one flag for each network type and file type pair. seedDefaults reads every _id
 * from file_types and writes an auto_dl 'Y' row for each of network types 1 and 2, so file_types
 * must be filled first. isAutoDownload later looks up one pair and reports whether its flag is
 * 'Y'.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;

public class DownloadSettings {
	private static final String tag = DownloadSettings.class.getSimpleName();
	

	private Context context;
	/**
	 * isAutoDownload opens this the first time it runs and reuses it on later calls; seedDefaults
	 * uses only its parameter.
	 */
	private SQLiteDatabase db;

	public DownloadSettings(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * A null db makes both the read and every insert use the helper's writable database. With five
	 * file types this writes ten rows. If file_types is empty, fileIDs stays empty and nothing is
	 * inserted.
	 */
	public final void seedDefaults(SQLiteDatabase db) {
		// network types that get a default auto download row per file type
		int[] networkTypes = {1, 2};
		FileTypeSeeder fileTypeSeeder = new FileTypeSeeder(context);
		
		SQLiteDatabase readDb = db;
		if(readDb == null)
				readDb = FamilyDatabaseHelper.getInstance(fileTypeSeeder.context).getWritableDatabase();
			
		int[] fileIDs = {};
		Cursor fileTypes = readDb.rawQuery("SELECT _id FROM file_types", null);
		if (fileTypes.getCount() > 0) {
			if (fileTypes.moveToFirst()) {
				fileIDs = new int[fileTypes.getCount()];
				int i = 0;
				while (!fileTypes.isAfterLast()) 
				{ 
					fileIDs[i++] = fileTypes.getInt(fileTypes.getColumnIndex("_id"));
					fileTypes.moveToNext();
				}
			}
		}
		fileTypes.close();
		ContentValues values = new ContentValues();
		for (int i=0; i<networkTypes.length; i++) {
			int networkType = networkTypes[i];
			for (int j=0; j<fileIDs.length; j++) {
				values.put("network_type", networkType);
				values.put("file_type_id", fileIDs[j]);
				values.put("auto_dl", "Y");
				(db == null ? FamilyDatabaseHelper.getInstance(context).getWritableDatabase() : db)
						.insert("dl_settings", null, values);
				values.clear();
			}
		}
	}
	
	/**
	 * Returns false when no row matches the pair. If several rows match, the flag of the last row
	 * read wins. Any stored value other than exactly "Y" counts as false.
	 */
	public final boolean isAutoDownload(int networkType, int fileType) {
		boolean isAutoDl = false;
		
		if(db == null)
			db = FamilyDatabaseHelper.getInstance(context).getWritableDatabase();
		
		String query = "SELECT auto_dl FROM dl_settings WHERE " +
				 	 "network_type = " + networkType + " AND " +
				 	 "file_type_id = " + fileType;
		
		Cursor downloadSettings = db.rawQuery(query, null);
		
		if (downloadSettings.moveToFirst()) {
			if (downloadSettings.getCount() > 0) {
				
				while (!downloadSettings.isAfterLast()) 
				{ 
					isAutoDl = (downloadSettings.getString(downloadSettings.getColumnIndex(
							"auto_dl")).equals("Y")) ? true : false;
					downloadSettings.moveToNext();
				}
			} 
		}
		downloadSettings.close();
		return isAutoDl;
	}
    
}
