/*
 * Seeds and reads a fixed table of country names in the app's SQLite database. Building a
 * CountryDao gets the database helper and opens a writable handle. insertCountries uses that
 * handle to add 195 rows inside one transaction, with ids 1 to 195 and the status value 'A' on
 * every row. getCountries asks the helper for a readable handle, selects every row of the same
 * table and returns only the name column as a list of strings. The two methods share only the
 * table name and the helper, so getCountries returns an empty list until the table has been
 * filled, by insertCountries or by other code.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;

import java.util.ArrayList;

/**
 * Declared final, so its behaviour cannot be changed by subclassing. Each instance asks the helper
 * for a writable handle in its constructor, so that database work happens on the caller's thread
 * when the object is created, not at the first query.
 */
public final class CountryDao {

    //Table 
    public static String TABLE_NAME = "country_master";

    //Column names
    public static String ID_COLUMN = "_id";
    /**
     * getCountries reads this column through the literal "country_name", not through this field.
     * Renaming the column therefore means changing both places; today they hold the same text.
     */
    public static String NAME_COLUMN = "country_name";
    
    /**
     * Every row that insertCountries adds gets 'A' in this column, and getCountries does not
     * filter on it.
     */
    public static String STATUS_COLUMN = "status";
    
    private static String TAG = "Country";
    /**
     * Opened once in the constructor and kept for the object's lifetime. insertCountries runs its
     * whole transaction on this handle, so the transaction calls and every INSERT go through the
     * same connection.
     */
    public SQLiteDatabase writableDb;
    /**
     * Kept so that getCountries can request a readable handle on every call instead of going
     * through writableDb.
     */
    FamilyDatabaseHelper dbHelper;
    Context context;

    public CountryDao(Context context) {
        super();
        this.context = context;
        // Obtained through the helper class's static getInstance rather than constructed here. It
        // must be assigned before the next line, which calls getWritableDatabase on it.
        dbHelper = FamilyDatabaseHelper.getInstance(context);
        // The handle is opened eagerly, before any method runs. If opening throws, the exception
        // leaves the constructor and no CountryDao is created.
        writableDb = dbHelper.getWritableDatabase();

    }

    /**
     * Builds a new list on each call, so the result reflects the table at that moment. It returns
     * an empty list, never null, when the table has no rows. Only names are returned, so a list
     * position is not an id. Callers that need the _id or status of a chosen name must look it up
     * separately.
     */
    public final ArrayList<String> getCountries() {
        // Requested on every call instead of reusing writableDb. This method never closes it, so
        // the handle's lifetime stays with the helper.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<String> list = new ArrayList<String>();

        // Select All Query
        Cursor cursor = db.rawQuery("SELECT * "
                + " FROM " + TABLE_NAME, null);

        // The query has no WHERE, so rows of every status are read. It has no ORDER BY, so the
        // list order is whatever SQLite returns, not something the query guarantees. moveToNext
        // starts before the first row, so an empty table skips the loop and yields an empty list.
        while (cursor != null && cursor.moveToNext()) {
            // getColumnIndex returns -1 when the result has no column of that name. The literal
            // must therefore match the schema's column name exactly for getString to read the
            // name.
            list.add(cursor.getString(cursor.getColumnIndex("country_name")));

        }
        // Closed only after the loop, once every name has been copied into the list, which stays
        // usable after the cursor's resources are released.
        if (cursor != null) {
            cursor.close();
        }

        // Logs at verbose level under the class's simple name, CountryDao, not under TAG.
        // ArrayList.toString prints every name in one bracketed, comma-separated string, so once
        // seeded this is a single line holding 195 names.
        Log.v(getClass().getSimpleName(), " Country list is......" + list);
        return list;
    }

    /**
     * Nothing here checks whether rows already exist. Whether a second call adds duplicates or
     * fails on a constraint depends on the table definition, so run this only when the table is
     * meant to be filled.
     */
    public final void insertCountries() {

        // Everything up to endTransaction belongs to one transaction on writableDb. SQLite then
        // commits once instead of once per INSERT, and a failure part way through leaves no
        // partial list behind.
        writableDb.beginTransaction();
        try {
        
        // The values are written directly into the SQL text. With TABLE_NAME at its default this
        // builds " INSERT INTO country_master VALUES (1,'India','A')". With no column list, the
        // table must have exactly three columns or execSQL throws, and they must be declared in
        // the order id, name, status for each value to land in the intended column.
        String sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(1,'India'" +
                ",'A')";
        // execSQL runs a single statement and returns nothing. Inside the open transaction, this
        // row is only committed when endTransaction runs after setTransactionSuccessful.
        writableDb.execSQL(sql);
        // The same variable is reassigned for each row. From here the names run alphabetically,
        // while India alone sits at id 1 ahead of them, so ordering by _id does not give
        // alphabetical order.
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(2,'Afghanistan'" +
                ",'A')";
        // Each execSQL runs before the next string is built. When one throws, the statements after
        // it are never attempted and control goes straight to the finally block.
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(3,'Albania'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(4,'Algeria'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(5,'Andorra'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(6,'Angola'" +
                ",'A')";
        writableDb.execSQL(sql);
        // Ids are written by hand, one above the row before, and keep the sequence 1 to 195
        // unbroken. Placing a country mid-list means renumbering every later id, while appending
        // after Zimbabwe takes 196.
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(7,'Antigua and Barbuda'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(8,'Argentina'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(9,'Armenia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(10,'Australia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(11,'Austria'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(12,'Azerbaijan'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(13,'Bahamas'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(14,'Bahrain'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(15,'Bangladesh'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(16,'Barbados'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(17,'Belarus'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(18,'Belgium'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(19,'Belize'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(20,'Benin'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(21,'Bhutan'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(22,'Bolivia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(23,'Bosnia and Herzegovina'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(24,'Botswana'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(25,'Brazil'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(26,'Brunei Darussalam'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(27,'Bulgaria'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(28,'Burkina Faso'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(29,'Burundi'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(30,'Cabo Verde'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(31,'Cambodia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(32,'Cameroon'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(33,'Canada'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(34,'Central African Republic'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(35,'Chad'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(36,'Chile'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(37,'China'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(38,'Colombia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(39,'Comoros'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(40,'Congo'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(41,'Costa Rica'" +
                ",'A')";
        writableDb.execSQL(sql);
        // The name is written without an apostrophe. A bare single quote here would end the SQL
        // string literal early, and storing one requires writing it doubled as '' inside the
        // literal.
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(42,'Côte dIvoire'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(43,'Croatia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(44,'Cuba'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(45,'Cyprus'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(46,'Czech Republic'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(47,'Democratic Republic of the Cong'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(48,'Denmark'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(49,'Djibouti'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(50,'Dominica'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(51,'Dominican Republic'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(52,'Ecuador'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(53,'Egypt'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(54,'El Salvador'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(55,'Equatorial Guinea'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(56,'Eritrea'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(57,'Estonia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(58,'Ethiopia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(59,'Fiji'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(60,'Finland'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(61,'France'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(62,'Gabon'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(63,'Gambia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(64,'Georgia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(65,'Germany'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(66,'Ghana'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(67,'Greece'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(68,'Grenada'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(69,'Guatemala'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(70,'Guinea'" +
                ",'A')";
        writableDb.execSQL(sql);
        // A hyphen or space is ordinary text inside a single-quoted SQL literal and needs no
        // escaping. Only the single quote itself is special.
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(71,'Guinea-Bissau'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(72,'Guyana'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(73,'Haiti'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(74,'Holy See'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(75,'Honduras'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(76,'Hungary'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(77,'Iceland'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(78,'Indonesia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(79,'Iran'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(80,'Iraq'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(81,'Ireland'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(82,'Israel'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(83,'Italy'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(84,'Jamaica'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(85,'Japan'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(86,'Jordan'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(87,'Kazakhstan'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(88,'Kenya'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(89,'Kiribati'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(90,'Kuwait'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(91,'Kyrgyzstan'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(92,'Laos'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(93,'Latvia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(94,'Lebanon'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(95,'Lesotho'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(96,'Liberia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(97,'Libya'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(98,'Liechtenstein'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(99,'Lithuania'" +
                ",'A')";
        writableDb.execSQL(sql);
        // Row 100 of 195; 95 more follow. The id is written as an integer literal, so having three
        // digits changes nothing for SQLite.
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(100,'Luxembourg'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(101,'Macedonia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(102,'Madagascar'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(103,'Malawi'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(104,'Malaysia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(105,'Maldives'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(106,'Mali'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(107,'Malta'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(108,'Marshall Islands'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(109,'Mauritania'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(110,'Mauritius'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(111,'Mexico'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(112,'Micronesia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(113,'Monaco'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(114,'Mongolia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(115,'Montenegro'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(116,'Morocco'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(117,'Mozambique'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(118,'Myanmar'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(119,'Namibia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(120,'Nauru'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(121,'Nepal'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(122,'Netherlands'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(123,'New Zealand'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(124,'Nicaragua'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(125,'Niger'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(126,'Nigeria'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(127,'North Korea'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(128,'Norway'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(129,'Oman'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(130,'Pakistan'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(131,'Palau'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(132,'Panama'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(133,'Papua New Guinea'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(134,'Paraguay'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(135,'Peru'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(136,'Philippines'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(137,'Poland'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(138,'Portugal'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(139,'Qatar'" +
                ",'A')";
        writableDb.execSQL(sql);
        // Names are stored exactly as written, so a lookup by name must use this full form, not a
        // shorter common name.
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(140,'Republic of Moldova'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(141,'Romania'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(142,'Russian Federation'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(143,'Rwanda'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(144,'Saint Kitts and Nevis'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(145,'Saint Lucia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(146,'Saint Vincent and the Grenadines'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(147,'Samoa'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(148,'San Marino'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(149,'Sao Tome and Principe'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(150,'Saudi Arabia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(151,'Senegal'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(152,'Serbia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(153,'Seychelles'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(154,'Sierra Leone'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(155,'Singapore'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(156,'Slovakia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(157,'Slovenia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(158,'Solomon Islands'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(159,'Somalia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(160,'South Africa'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(161,'South Korea'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(162,'South Sudan'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(163,'Spain'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(164,'Sri Lanka'" +
                ",'A')";
        writableDb.execSQL(sql);
        // Stored with a capital O. Under SQLite's default BINARY collation, an equality lookup
        // must match that case exactly.
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(165,'State Of Palestine'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(166,'Sudan'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(167,'Suriname'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(168,'Swaziland'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(169,'Sweden'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(170,'Switzerland'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(171,'Syrian Arab Republic'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(172,'Tajikistan'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(173,'Thailand'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(174,'Timor-Leste'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(175,'Togo'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(176,'Tonga'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(177,'Trinidad and Tobago'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(178,'Tunisia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(179,'Turkey'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(180,'Turkmenistan'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(181,'Tuvalu'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(182,'Uganda'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(183,'Ukraine'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(184,'United Arab Emirates'" +
                ",'A')";
        writableDb.execSQL(sql);
        // This 52-character name is stored whole. SQLite does not enforce a declared length such
        // as VARCHAR(n), whatever type the column declares.
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(185,'United Kingdom of Great Britain and Northern Ireland'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(186,'United Republic of Tanzania'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(187,'United States of America'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(188,'Uruguay'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(189,'Uzbekistan'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(190,'Vanuatu'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(191,'Venezuela'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(192,'Vietnam'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(193,'Yemen'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(194,'Zambia'" +
                ",'A')";
        writableDb.execSQL(sql);
        sql = " INSERT INTO " + TABLE_NAME + " VALUES " + "(195,'Zimbabwe'" +
                ",'A')";
        // Last of the 195 rows. Any new row added after it stays above setTransactionSuccessful so
        // that it joins the same transaction.
        writableDb.execSQL(sql);
        
        // Must stay the last statement inside try. Once the transaction is marked successful,
        // endTransaction commits it even if something placed after this line throws.
        writableDb.setTransactionSuccessful();
        } finally {
        // Placed in finally so the transaction is always ended. It commits when marked successful
        // and otherwise rolls back every INSERT from this call. An exception from execSQL still
        // reaches the caller after the rollback.
        writableDb.endTransaction();
        }
    }
}
