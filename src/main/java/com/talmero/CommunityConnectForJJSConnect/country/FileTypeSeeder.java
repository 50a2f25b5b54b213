/*
 * Fills the file_types table with five named types, one insert per name in list order, and exposes
 * a fixed array of the ids 1 to 5.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;

import java.util.ArrayList;

public class FileTypeSeeder {
	private static final String tag = FileTypeSeeder.class.getSimpleName();

	Context context;
	public FileTypeSeeder(Context context) {
		super();
		this.context = context;
	}
	/**
	 * The array is hard-coded and not read from file_types, so it matches that table only if the
	 * rows there get ids 1 to 5.
	 */
	public static int[] fileTypeIds() {
		return new int[]{1, 2, 3, 4, 5};
	}
	/**
	 * A null db falls back to the helper's writable database on each insert.
	 */
	public final void insertFileTypes(SQLiteDatabase db) {
		ArrayList<String> filetypes = new ArrayList<String>();
		
		filetypes.add("Documents");
		filetypes.add("Images");
		filetypes.add("Audio");
		filetypes.add("Video");
		filetypes.add("Compressed Files");
		
		for (int i=0; i<filetypes.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("file_type", filetypes.get(i));
			(db == null ? FamilyDatabaseHelper.getInstance(context).getWritableDatabase() : db)
					.insert("file_types", null, values);
		}
	}
		
 
}
