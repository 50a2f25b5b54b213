/*
 * Maintains the work_master lookup table of work-area names. One method seeds a fixed set of 76
 * rows inside a single transaction; another turns a comma-separated string of ids into a
 * comma-joined string of names; three more list the table as plain names, as SettingRecord objects
 * or as GroupRecord objects. All of them share the FamilyDatabaseHelper singleton: the seed and
 * the id lookup use the writable handle in the database field, while the list methods open a local
 * readable handle. The seed rows and the positional reads in getWorkList and getPrevWorkAreaList
 * both depend on the table's columns being id, name and status, in that order.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.model.GroupRecord;
import com.talmero.CommunityConnectForJJSConnect.model.SettingRecord;

import java.util.ArrayList;

public final class WorkAreaStore
{
	private static String label = "WorkArea";
	public static String tableName = "work_master";
	public static String idColumn = "_id";
	public static String workColumn = "work";
	public static String statusColumn ="status";
	Context context;
	public SQLiteDatabase database;
	public FamilyDatabaseHelper helper;
	public WorkAreaStore(Context context)
	{
		this.context = context;
		helper = FamilyDatabaseHelper.getInstance(context);
		database = helper.getWritableDatabase();
		
	}
	
	/*Public Interface Methods*/
	
	final public String getWorkNamesByIds(String workIdsInStr)
	{
		// Parses the ids, binds one "?" per id into an IN query and joins the matching names with
		// ", ". Example: "3, 7,,12" splits into "3", " 7", "" and "12"; trimming and dropping the
		// blank leaves 3, 7 and 12, giving the placeholders "?,?,?" and, on seeded data, the names
		// for those three ids. The query has no ORDER BY, so the names come in the order SQLite
		// returns them, not the order of the input.
		StringBuilder selectedWorkAreas = new StringBuilder();
		Log.v(label, "inside database list1 "+workIdsInStr);
		ArrayList<String> workIds = new ArrayList<String>();
		// A null argument leaves the id list empty instead of throwing.
		if (workIdsInStr != null)
		{
			for (String workId : workIdsInStr.split(","))
			{
				workId = workId.trim();
				// Dropping blanks keeps stray or doubled commas from producing empty bind values.
				if (workId.length() > 0)
				{
					workIds.add(workId);
				}
			}
		}
		// The placeholder count always equals workIds.size(), so it matches the argument array
		// passed to rawQuery. With no ids the list is empty and SQLite treats "IN()" as matching
		// nothing, so the method returns an empty result.
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < workIds.size(); i++)
		{
			if (i > 0)
			{
				placeholders.append(",");
			}
			placeholders.append("?");
		}
		// The alias "list" is the column name looked up below, so the alias and the getColumnIndex
		// argument must change together.
		String query = " SELECT "+workColumn+ " as list"+" FROM "+ tableName +
				  " WHERE "+ idColumn + " IN("+placeholders+")";
		
		Log.v(label, "inside database query "+query);
		
		// The ids are passed as bind arguments, so their text never becomes part of the SQL
		// string.
		Cursor cursor = database.rawQuery(query, workIds.toArray(new String[workIds.size()]));
		
		// Walks rows by absolute position. Each name is followed by ", " unless it is the last
		// row; the first row is handled the same way as the others. For three rows A, B and C this
		// builds "A, B, C", and for one row just "A".
		for(int i=0;i<cursor.getCount();i++)
		{
			cursor.moveToPosition(i);
			String wrkArea = cursor.getString(cursor.getColumnIndex("list"));
			
			if( i == 0){
				if( i == cursor.getCount()-1)
				{
					selectedWorkAreas.append(wrkArea);
				}else
				{
					selectedWorkAreas.append(wrkArea+", ");
				}
				
			}else{
				if( i == cursor.getCount()-1)
				{
					selectedWorkAreas.append(wrkArea);
				}else
				{
					selectedWorkAreas.append(wrkArea+", ");
				}
			}
		}
		
		cursor.close();
		// No trailing separator is ever appended, so trim only strips whitespace already present
		// at the ends of the names.
		String selectedWorkAreasInStr = selectedWorkAreas.toString().trim();
		
		Log.v(label, "inside database"+selectedWorkAreasInStr);
		
		return selectedWorkAreasInStr;
		
	}
	/**
	 * Inserts rows 1 to 76 with explicit ids and status 'A'. The VALUES lists have no column
	 * names, so each needs exactly one value per table column, in table order. All inserts share
	 * one transaction: if any execSQL throws, setTransactionSuccessful is never reached and
	 * endTransaction rolls back, so either all rows are added or none are.
	 */
	final public void insertDefaultWorkAreas(){


		database = helper.getWritableDatabase();    
		database.beginTransaction();
		try {

		// These explicit ids are the values that getWorkNamesByIds matches against _id.
		String Query1 = " INSERT INTO "+tableName+" VALUES (1,'Agriculture & Farming','A')";
		database.execSQL(Query1);

		String Query2 = " INSERT INTO "+tableName+" VALUES (2,'Apparel & Garments','A')";
		database.execSQL(Query2);

		String Query3 = " INSERT INTO "+tableName+" VALUES (3,'Architecture & Interiors','A')";
		database.execSQL(Query3);

		String Query4 = " INSERT INTO "+tableName+" VALUES (4,'Automobile, Parts & Spares','A')";
		database.execSQL(Query4);

		String Query5 = " INSERT INTO "+tableName+" VALUES (5,'Bags, Belts & Wallets','A')";
		database.execSQL(Query5);

		String Query6 = " INSERT INTO "+tableName+" VALUES (6,'Bicycle, Rickshaw & Spares','A')";
		database.execSQL(Query6);

		String Query7 = " INSERT INTO "+tableName+" VALUES (7,'Books & Stationery','A')";
		database.execSQL(Query7);

		String Query8 = " INSERT INTO "+tableName+" VALUES (8,'Brass Hardware & Components','A')";
		database.execSQL(Query8);

		String Query9 = " INSERT INTO "+tableName+" VALUES (9,'Building & Construction','A')";
		database.execSQL(Query9);

		String Query10 = " INSERT INTO "+tableName+" VALUES (10,'Business & Audit Services','A')";
		database.execSQL(Query10);

		String Query11 = " INSERT INTO "+tableName+" VALUES (11,'Call Centre & BPO Services','A')";
		database.execSQL(Query11);

		String Query12 = " INSERT INTO "+tableName+" VALUES (12,'Chemicals, Dyes & Solvents','A')";
		database.execSQL(Query12);
		
		String Query13 = " INSERT INTO "+tableName+" VALUES (13,'Computer Hardware & Software','A')";
		database.execSQL(Query13);

		String Query14 = " INSERT INTO "+tableName+" VALUES (14,'Construction & Real Estate','A')";
		database.execSQL(Query14);
		
		String Query15 = " INSERT INTO "+tableName+" VALUES (15,'Consumer Electronics','A')";
		database.execSQL(Query15);
		
		String Query16 = " INSERT INTO "+tableName+" VALUES (16,'Contractors & Freelancers','A')";
		database.execSQL(Query16);
		
		String Query17 = " INSERT INTO "+tableName+" VALUES (17,'Cosmetics & Personel Care','A')";
		database.execSQL(Query17);
		
		String Query18 = " INSERT INTO "+tableName+" VALUES (18,'Education & Training','A')";
		database.execSQL(Query18);
		
		String Query19 = " INSERT INTO "+tableName+" VALUES (19,'Electronics & Electrical','A')";
		database.execSQL(Query19);

		
		String Query20 = " INSERT INTO "+tableName+" VALUES (20,'Energy & Power','A')";
		database.execSQL(Query20);

		String Query21 = " INSERT INTO "+tableName+" VALUES (21,'Engineering Services','A')";
		database.execSQL(Query21);

		String Query22 = " INSERT INTO "+tableName+" VALUES (22,'Environment & Pollution','A')";
		database.execSQL(Query22);
		
		String Query23 = " INSERT INTO "+tableName+" VALUES (23,'Event Planner & Organizer','A')";
		database.execSQL(Query23);

		String Query24 = " INSERT INTO "+tableName+" VALUES (24,'Facility Management','A')";
		database.execSQL(Query24);

		String Query25 = " INSERT INTO "+tableName+" VALUES (25,'Fashion Accessories & Gear','A')";
		database.execSQL(Query25);
		
		String Query26 = " INSERT INTO "+tableName+" VALUES (26,'Financial & Legal Service','A')";
		database.execSQL(Query26);

		String Query27 = " INSERT INTO "+tableName+" VALUES (27,'Food & Beverage','A')";
		database.execSQL(Query27);
		
		String Query28 = " INSERT INTO "+tableName+" VALUES (28,'Furniture','A')";
		database.execSQL(Query28);

		String Query29 = " INSERT INTO "+tableName+" VALUES (29,'Gems, Jewelry & Astrology','A')";
		database.execSQL(Query29);

		String Query30 = " INSERT INTO "+tableName+" VALUES (30,'Gifts & Crafts','A')";
		database.execSQL(Query30);

		String Query31 = " INSERT INTO "+tableName+" VALUES (31,'Government & Public Administration','A')";
		database.execSQL(Query31);

		String Query32 = " INSERT INTO "+tableName+" VALUES (32,'Hand & Machine Tools','A')";
		database.execSQL(Query32);

		String Query33 = " INSERT INTO "+tableName+" VALUES (33,'Handicraft & Decoratives','A')";
		database.execSQL(Query33);

		String Query34 = " INSERT INTO "+tableName+" VALUES (34,'Health & Beauty','A')";
		database.execSQL(Query34);
		
		String Query35 = " INSERT INTO "+tableName+" VALUES (35,'Herbal & Ayurvedic Product','A')";
		database.execSQL(Query35);

		String Query36 = " INSERT INTO "+tableName+" VALUES (36,'Home Supplies','A')";
		database.execSQL(Query36);

		String Query37 = " INSERT INTO "+tableName+" VALUES (37,'Home Textiles & Furnishings','A')";
		database.execSQL(Query37);

		String Query38 = " INSERT INTO "+tableName+" VALUES (38,'Hospital & Medical Supplies','A')";
		database.execSQL(Query38);
		
		String Query39 = " INSERT INTO "+tableName+" VALUES (39,'Hotel Supplies & Equipment','A')";
		database.execSQL(Query39);

		String Query40 = " INSERT INTO "+tableName+" VALUES (40,'Housewares & Supplies','A')";
		database.execSQL(Query40);

		String Query41 = " INSERT INTO "+tableName+" VALUES (41,'HR Planning & Recruitment','A')";
		database.execSQL(Query41);

		String Query42 = " INSERT INTO "+tableName+" VALUES (42,'Industrial Plant & Machine','A')";
		database.execSQL(Query42);
		
		String Query43 = " INSERT INTO "+tableName+" VALUES (43,'Industrial Supplies','A')";
		database.execSQL(Query43);

		String Query44 = " INSERT INTO "+tableName+" VALUES (44,'IT & Telecom Services','A')";
		database.execSQL(Query44);
		
		String Query45 = " INSERT INTO "+tableName+" VALUES (45,'Jewelry & Gemstones','A')";
		database.execSQL(Query45);

		String Query46 = " INSERT INTO "+tableName+" VALUES (46,'Kitchen Utensils & Appliances','A')";
		database.execSQL(Query46);

		String Query47 = " INSERT INTO "+tableName+" VALUES (47,'Lab Instruments & Supplies','A')";
		database.execSQL(Query47);

		String Query48 = " INSERT INTO "+tableName+" VALUES (48,'Leather & Leather Products','A')";
		database.execSQL(Query48);

		String Query49 = " INSERT INTO "+tableName+" VALUES (49,'Machinery','A')";
		database.execSQL(Query49);
		
		String Query50 = " INSERT INTO "+tableName+" VALUES (50,'Marble, Granite & Stones','A')";
		database.execSQL(Query50);
		
		String Query51 = " INSERT INTO "+tableName+" VALUES (51,'Mechanical Parts & Spares','A')";
		database.execSQL(Query51);
		
		String Query52 = " INSERT INTO "+tableName+" VALUES (52,'Media, PR & Publishing','A')";
		database.execSQL(Query52);
		
		String Query53 = " INSERT INTO "+tableName+" VALUES (53,'Medical & Healthcare','A')";
		database.execSQL(Query53);
		
		String Query54= " INSERT INTO "+tableName+" VALUES (54,'Merchant Exporters','A')";
		database.execSQL(Query54);
		
		String Query55= " INSERT INTO "+tableName+" VALUES (55,'Merchant Importers','A')";
		database.execSQL(Query55);
		
		String Query56 = " INSERT INTO "+tableName+" VALUES (56,'Metals, Alloys & Minerals','A')";
		database.execSQL(Query56);
		
		String Query57 = " INSERT INTO "+tableName+" VALUES (57,'Office & School Supplies','A')";
		database.execSQL(Query57);
		
		String Query58 = " INSERT INTO "+tableName+" VALUES (58,'Others','A')";
		database.execSQL(Query58);
		
		String Query59 = " INSERT INTO "+tableName+" VALUES (59,'Packaging & Paper','A')";
		database.execSQL(Query59);
		
		String Query60 = " INSERT INTO "+tableName+" VALUES (60,'Packaging Machines & Goods','A')";
		database.execSQL(Query60);
		
		String Query61 = " INSERT INTO "+tableName+" VALUES (61,'Paper & Paper Products','A')";
		database.execSQL(Query61);
		
		String Query62 = " INSERT INTO "+tableName+" VALUES (62,'Pipes, Tubes & Fittings','A')";
		database.execSQL(Query62);
		
		String Query63 = " INSERT INTO "+tableName+" VALUES (63,'Plastics & Products','A')";
		database.execSQL(Query63);
		
		String Query64 = " INSERT INTO "+tableName+" VALUES (64,'Printing & Publishing','A')";
		database.execSQL(Query64);
		
		String Query65 = " INSERT INTO "+tableName+" VALUES (65,'Product Rental & Leasing','A')";
		database.execSQL(Query65);
		
		String Query66 = " INSERT INTO "+tableName+" VALUES (66,'R&D and Testing Labs','A')";
		database.execSQL(Query66);
		
		String Query67 = " INSERT INTO "+tableName+" VALUES (67,'Rail, Shipping & Aviation','A')";
		database.execSQL(Query67);
		
		String Query68 = " INSERT INTO "+tableName+" VALUES (68,'Scientific & Laboratory Instruments','A')";
		database.execSQL(Query68);
		
		String Query69 = " INSERT INTO "+tableName+" VALUES (69,'Security Systems & Services','A')";
		database.execSQL(Query69);
		
		String Query70 = " INSERT INTO "+tableName+" VALUES (70,'Sports & Entertainment','A')";
		database.execSQL(Query70);
		
		String Query71 = " INSERT INTO "+tableName+" VALUES (71,'Telecom Equipment & Goods','A')";
		database.execSQL(Query71);
		
		String Query72 = " INSERT INTO "+tableName+" VALUES (72,'Telecommunication Services','A')";
		database.execSQL(Query72);
		
		String Query73 = " INSERT INTO "+tableName+" VALUES (73,'Textiles, Yarn & Fabrics','A')";
		database.execSQL(Query73);
		
		String Query74 = " INSERT INTO "+tableName+" VALUES (74,'Toys & Games','A')";
		database.execSQL(Query74);
		
		String Query75 = " INSERT INTO "+tableName+" VALUES (75,'Transportation & Logistics','A')";
		database.execSQL(Query75);
		
		String Query76 = " INSERT INTO "+tableName+" VALUES (76,'Travel, Tourism & Hotels','A')";
		database.execSQL(Query76);


		// Reached only after every insert has succeeded; this marks the transaction for commit.
		database.setTransactionSuccessful();
		} finally {
		// Runs on success and on exception alike, committing or rolling back the transaction and
		// releasing it in either case.
		database.endTransaction();
		}



	}
	final public ArrayList<String> getWorkNames()
	{

		// This local handle hides the database field, so the field is left untouched by this read.
		SQLiteDatabase database = helper.getReadableDatabase();
		ArrayList<String> workNames = new ArrayList<String>();

		String aQuery = "SELECT " + "* " + " FROM " + tableName;
		Cursor cursor = database.rawQuery(aQuery, null);

		// Reads only the work column, by name, for every row, whatever its status; an empty table
		// gives an empty list.
		while(cursor != null && cursor.moveToNext())
		{
			workNames.add(cursor.getString(cursor.getColumnIndex(workColumn)));						
		}

		if (cursor != null) cursor.close();
		Log.v(getClass().getSimpleName(), " work area list is......"+workNames);
		return workNames;

	}
	final public ArrayList<SettingRecord> getWorkList()
	{
		// Reads by column position: index 0 (the id) goes into priority and index 1 (the name)
		// into key. Changing the table's column order would swap or break these reads.
		SQLiteDatabase database = helper.getReadableDatabase();
		ArrayList<SettingRecord> arrSettingRecord = new ArrayList<SettingRecord>();
		String qry = "SELECT " + "* " + " FROM " + tableName;
		Cursor cursor = database.rawQuery(qry, null);
		
		// moveToFirst returns false on an empty table, giving an empty list; otherwise the
		// do-while reads the first row before advancing, so every row is added exactly once.
		if(cursor.moveToFirst())
		{
			do{
				SettingRecord ins = new SettingRecord();
				ins.priority = cursor.getInt(0);
				ins.key = cursor.getString(1);
				arrSettingRecord.add(ins);
			}while(cursor.moveToNext());
		}
		cursor.close();
		Log.v(getClass().getSimpleName(), " Work list is......"+arrSettingRecord);
		return arrSettingRecord;
	}
	/**
	 * Same positional mapping as getWorkList, but into GroupRecord: column 0 becomes number and
	 * column 1 becomes title.
	 */
	final public ArrayList<GroupRecord> getPrevWorkAreaList()
	{
		ArrayList<GroupRecord> arrGroupRecord = new ArrayList<GroupRecord>();
		SQLiteDatabase database = helper.getReadableDatabase();
		String qry = "SELECT " + "* " + " FROM " + tableName;
		Cursor cursor = database.rawQuery(qry, null);
		
		// An empty table skips the loop and returns an empty list; the cursor is closed in both
		// cases.
		if(cursor.moveToFirst())
		{
			do{ 
				GroupRecord ins = new GroupRecord();
				ins.number = cursor.getInt(0);
				ins.title = cursor.getString(1);
				arrGroupRecord.add(ins);
			}while(cursor.moveToNext());
		}
		cursor.close();
		Log.v(getClass().getSimpleName(), " Prev Work Area list is......"+arrGroupRecord);
		return arrGroupRecord;
	}	
}
