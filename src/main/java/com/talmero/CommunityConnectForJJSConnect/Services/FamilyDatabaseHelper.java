/*
 * Keeps a single SQLiteOpenHelper for the local file family.db, using the app's versionCode as the
 * schema version. getInstance builds it once from the application Context and stores that Context
 * in the static context field. SQLiteOpenHelper then calls onCreate when the file does not yet
 * exist, and onUpgrade when the stored version is lower than the one passed in. onCreate creates
 * the tables and the members_Details view, then seeds the file types and download defaults.
 * onUpgrade changes no tables and only records a flag in shared preferences.
 */
package com.talmero.CommunityConnectForJJSConnect.Services;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talmero.CommunityConnectForJJSConnect.RegisterActivity;
import com.talmero.CommunityConnectForJJSConnect.country.AddressDao;
import com.talmero.CommunityConnectForJJSConnect.country.ChatHistoryDao;
import com.talmero.CommunityConnectForJJSConnect.country.CountryDao;
import com.talmero.CommunityConnectForJJSConnect.country.CustomerUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.DownloadSettings;
import com.talmero.CommunityConnectForJJSConnect.country.EducationDao;
import com.talmero.CommunityConnectForJJSConnect.country.FileTypeSeeder;
import com.talmero.CommunityConnectForJJSConnect.country.GcmUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;
import com.talmero.CommunityConnectForJJSConnect.country.OccupationDao;
import com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore;
import com.talmero.CommunityConnectForJJSConnect.country.StatesStore;
import com.talmero.CommunityConnectForJJSConnect.country.WorkAreaStore;

public final class FamilyDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Built on the first getInstance call and returned unchanged by every later call, whatever
     * Context is passed.
     */
    private static FamilyDatabaseHelper instance = null;
    /**
     * Static and set by the constructor, so it holds the application Context from the first
     * getInstance call.
     * onCreate hands it to both seeders.
     */
    public static Context context;
    /**
     * Starts at 1 and stays 1 only if the package lookup fails. getInstance overwrites it on every
     * call, but only the value at the first call reaches the constructor.
     */
    static int dbVersion = 1;

    /**
     * Private, so instances come only from getInstance. The null factory gives SQLite's default
     * cursors, and the assignment writes the static field through this.
     */
    private FamilyDatabaseHelper(Context context, int dbVersion) {
        super(context, "family.db", null, dbVersion );
        this.context = context;
    }

    /**
     * Example: with versionCode 12, the first call opens family.db as version 12. After an app
     * update to 13, the first call in a new process makes SQLiteOpenHelper run onUpgrade(db, 12,
     * 13) when the database is next opened.
     */
    public static FamilyDatabaseHelper getInstance(Context context) {
        try {
            // On NameNotFoundException the previous dbVersion is kept, which is 1 on the first
            // call.
            dbVersion = context.getPackageManager().getPackageInfo(context.getPackageName(),0 ).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The application Context outlives any Activity, so neither the static instance nor the
        // static context holds a screen's Context.
        if (instance == null)
            instance = new FamilyDatabaseHelper(context.getApplicationContext(),dbVersion);

        return instance;
    }

    /**
     * Runs inside the transaction that SQLiteOpenHelper opens for it. If anything here throws, all
     * tables and seed rows roll back and onCreate runs again on the next open. IF NOT EXISTS keeps
     * each statement from failing when the object already exists.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Member profiles keyed by an auto-increment _id. user_id is TEXT and is the column the
        // view joins on, and dates such as dob and anniversary are stored as TEXT.
        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                        + MembersDao.tableName
                        + "(" + MembersDao.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + MembersDao.userIdColumn + " TEXT,"
                        + MembersDao.serverIdColumn + " INT,"
                        + MembersDao.mobNumColumn + " TEXT,"
                        + MembersDao.firstNameColumn + " TEXT,"
                        + MembersDao.middleNameColumn + " TEXT,"
                        + MembersDao.lastNameColumn + " TEXT,"
                        + MembersDao.genderColumn + " TEXT,"
                        + MembersDao.dobColumn + " TEXT,"
                        + MembersDao.bloodGroupColumn + " TEXT,"
                        + MembersDao.maritalStatusColumn + " TEXT,"
                        + MembersDao.anniversaryColumn + " TEXT,"
                        + MembersDao.educationColumn + " TEXT,"
                        + MembersDao.occupationColumn + " TEXT,"
                        + MembersDao.workColumn + " TEXT,"
                        + MembersDao.firmNameColumn + " TEXT,"
                        + MembersDao.firmAddressLine1Column + " TEXT,"
                        + MembersDao.firmAddressLine2Column + " TEXT,"
                        + MembersDao.firmAddressLine3Column + " TEXT,"
                        + MembersDao.firmCityColumn + " TEXT,"
                        + MembersDao.firmPincodeColumn + " TEXT,"
                        + MembersDao.firmStateColumn + " TEXT,"
                        + MembersDao.firmCountryColumn + " TEXT,"
                        + MembersDao.firmLandlineColumn + " TEXT,"
                        + MembersDao.prevFirmNameColumn + " TEXT,"
                        + MembersDao.prevWorkColumn + " TEXT,"
                        + MembersDao.prevDesignationColumn + " TEXT,"
                        + MembersDao.currentAddressLine1Column + " TEXT,"
                        + MembersDao.currentAddressLine2Column + " TEXT,"
                        + MembersDao.currentAddressLine3Column + " TEXT,"
                        + MembersDao.currentCityColumn + " TEXT,"
                        + MembersDao.currentPincodeColumn + " TEXT,"
                        + MembersDao.currentStateColumn + " TEXT,"
                        + MembersDao.currentCountryColumn + " TEXT,"
                        + MembersDao.currentLandlineColumn + " TEXT,"
                        + MembersDao.designationColumn + " TEXT,"
                        + MembersDao.hobbiesColumn + " TEXT,"
                        + MembersDao.gyatiColumn + " TEXT,"
                        + MembersDao.localCommunityColumn + " TEXT,"
                        + MembersDao.typeActivityFieldColumn + " TEXT,"
                        + MembersDao.emailIdColumn + " TEXT, "
                        + MembersDao.statusColumn + " TEXT,"
                        + MembersDao.regStatusColumn + " TEXT )"
        );

        // Groups: the view joins them to members through group_family_users on group_id, and to
        // customers through cust_id.
        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                        + GroupFamilyDao.tableName
                        + "(" + GroupFamilyDao.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + GroupFamilyDao.groupIdColumn + " INTEGER,"
                        + GroupFamilyDao.serverGroupIdColumn + " INTEGER,"
                        + GroupFamilyDao.groupNameColumn + " TEXT, "
                        + GroupFamilyDao.groupTypeColumn + " TEXT, "
                        + GroupFamilyDao.statusColumn + " TEXT, "
                        + GroupFamilyDao.custIdColumn + " INT )"
        );


        // Membership rows that link a user_id to a group_id, together with the member's relation
        // within that group.
        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                        + GroupFamilyUserDao.tableName
                        + "(" + GroupFamilyUserDao.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + GroupFamilyUserDao.groupIdColumn + " INTEGER,"
                        + GroupFamilyUserDao.serverIdColumn + " INTEGER,"
                        + GroupFamilyUserDao.userIdColumn + " TEXT, "
                        + GroupFamilyUserDao.mobNumColumn + " TEXT,"
                        + GroupFamilyUserDao.relationColumn + " TEXT, "
                        + GroupFamilyUserDao.statusColumn + " TEXT )"
        );

        // Addresses belong to a group, not to a member, through group_id, so the view gives each
        // member the address of their group.
        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                        + AddressDao.tableName
                        + "(" + AddressDao.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + AddressDao.groupIdColumn + " INTEGER,"
                        + AddressDao.address1Column + " TEXT, "
                        + AddressDao.address2Column + " TEXT, "
                        + AddressDao.address3Column + " TEXT,  "
                        + AddressDao.pincodeColumn + " TEXT, "
                        + AddressDao.cityColumn + " TEXT, "
                        + AddressDao.stateColumn + " TEXT,  "
                        + AddressDao.countryColumn + " TEXT, "
                        + AddressDao.nativePlaceColumn + " TEXT, "
                        + AddressDao.landlineNoColumn + " TEXT  )"
        );


        // Mixes INTEGER id columns with TEXT columns, and the expiry date is stored as text like
        // the other dates.
        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                        + GcmUserDao.tableName
                        + "(" + GcmUserDao.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + GcmUserDao.custIdColumn + " INTEGER,"
                        + GcmUserDao.updIdColumn + " INTEGER,"
                        + GcmUserDao.displayNameColumn + " TEXT,"
                        + GcmUserDao.odIdColumn + " INTEGER,"
                        + GcmUserDao.expDateColumn + " TEXT,"
                        + GcmUserDao.mobileColumn + " TEXT,"
                        + GcmUserDao.regIdColumn + " TEXT,"
                        + GcmUserDao.statusColumn + " TEXT)"
        );

        // Three TEXT columns plus _id, so the registered flag is stored and compared as a string.
        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                        + PersonalDetailsStore.tableName
                        + "(" + PersonalDetailsStore.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + PersonalDetailsStore.regIdColumn + " TEXT,"
                        + PersonalDetailsStore.registeredColumn + " TEXT,"
                        + PersonalDetailsStore.mobileNumColumn + " TEXT)"
        );


        // This table and the next four (occupation, education, states, countries) share one shape:
        // an auto-increment _id, one TEXT value and a TEXT status.
        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                        + WorkAreaStore.tableName
                        + "(" + WorkAreaStore.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + WorkAreaStore.workColumn + " TEXT,"
                        + WorkAreaStore.statusColumn + " TEXT)"
        );

        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                        + OccupationDao.tableName
                        + "(" + OccupationDao.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + OccupationDao.nameColumn + " TEXT,"
                        + OccupationDao.statusColumn + " TEXT)"
        );

        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                        + EducationDao.tableName
                        + "(" + EducationDao.idColumn + " INTEGER PRIMARY KEY  AUTOINCREMENT,"
                        + EducationDao.qualificationColumn + " TEXT,"
                        + EducationDao.statusColumn + " TEXT)"
        );

        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                        + StatesStore.tableName
                        + "(" + StatesStore.idColumn + " INTEGER PRIMARY KEY  AUTOINCREMENT,"
                        + StatesStore.stateNameColumn + " TEXT,"
                        + StatesStore.statusColumn + " TEXT)"
        );

        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                        + CountryDao.TABLE_NAME
                        + "(" + CountryDao.ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + CountryDao.NAME_COLUMN + " TEXT,"
                        + CountryDao.STATUS_COLUMN + " TEXT)"
        );

        // server_msg_id, server_msg_time, order_status and product_id are written as literal names
        // rather than ChatHistoryDao constants, so code that reads them must use those exact
        // strings. CHAR columns get TEXT affinity in SQLite.
        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                        + ChatHistoryDao.tableName
                        + "(" + ChatHistoryDao.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + ChatHistoryDao.regIdColumn + " TEXT,"
                        + ChatHistoryDao.messageColumn + " TEXT,"
                        + ChatHistoryDao.fileLocationColumn + " TEXT,"
                        + ChatHistoryDao.dateColumn + " TEXT,"
                        + ChatHistoryDao.timeColumn + " TEXT,"
                        + ChatHistoryDao.msgTypeColumn + " CHAR,"
                        + ChatHistoryDao.isReadColumn + " CHAR,"
                        + "server_msg_id INTEGER,"
                        + "server_msg_time TEXT,"
                        + "order_status TEXT,"
                        + "product_id TEXT,"
                        + ChatHistoryDao.deliveredColumn + " TEXT)"
        );


        // Table for File Types.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS file_types(_id INTEGER PRIMARY KEY AUTOINCREMENT,file_type TEXT)");

        /*
         * Table dl_settings used to auto download each file type based on the network type
         * file_type_id - references the _id field of file types table
         * */
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS dl_settings(_id INTEGER PRIMARY KEY AUTOINCREMENT,network_type INT,file_type_id INT,auto_dl TEXT)");

        /*
        * Table to store the customer-user relationship.
        * */
        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                        + CustomerUserDao.tableName
                        + "(" + CustomerUserDao.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + CustomerUserDao.custIdColumn + " INT,"
                        + CustomerUserDao.userIdColumn + " TEXT,"
                        + CustomerUserDao.statusColumn + " TEXT)"
        );

        // The WHERE clause makes this an inner join of five tables. A member appears only when
        // rows exist in group_family_users, in cust_users, in group_family with a matching
        // cust_id, and in address_master for that group. A member in two groups yields two rows.
        // Column names here are literal strings, so they must stay equal to the DAO column
        // constants used above.
        sqLiteDatabase.execSQL(
                "CREATE VIEW  IF NOT EXISTS members_Details AS "
                        + "SELECT a._id, a.user_id, a.first_name, a.middle_name, a.last_name, a.mob_num, a.gender, a.dob, a.blood_group, a.marital_status, a.anniversary, a.education, a.occupation, a.work, a.prev_work, a.firm_name, a.firm_address_line_1, a.firm_address_line_2, a.firm_address_line_3, a.firm_city, a.firm_pincode, a.firm_state, a.firm_country, a.firm_landline_no, a.designation, a.type_activity_field, a.email_id, a.status, a.reg_status, a.current_address_line1, a.current_address_line2, a.current_address_line3, a.current_city, a.current_pincode, a.current_state, a.current_country, a.current_landline_number, a.prev_designation, a.prev_firm_name, a.hobbies, a.gyati, a.local_community, b.group_id, b.group_name, b.group_type, b.cust_id AS grpCustID, c.relation, d.city, d.pincode, d.state, d.country, d.landline_no, d.native_place, e.cust_id, e.user_id "
                        + "FROM members a, group_family b, group_family_users c, address_master d, cust_users e "
                        + " WHERE a.user_id = c.user_id "
                        + " AND a.user_id = e.user_id "
                        + " AND b.group_id = c.group_id "
                        + " AND b.group_id = d.group_id "
                        + " AND b.cust_id = e.cust_id "
        );

        // Insert default file types
        FileTypeSeeder seeder = new FileTypeSeeder(context);
        // Receives the database being created instead of reopening it, so the seed rows go into
        // the same transaction as the tables.
        seeder.insertFileTypes(sqLiteDatabase);

        // Setup default auto downloading depending on network type
        DownloadSettings defaultSettings = new DownloadSettings(context);
        // Seeded after the file types, since each dl_settings row's file_type_id points at a
        // file_types _id.
        defaultSettings.seedDefaults(sqLiteDatabase);
    }

    /**
     * No table is altered or created here, so a database made by an older build keeps its schema,
     * because only onCreate builds tables. The flag goes into the private preferences file named
     * after RegisterActivity's simple class name, and commit() writes it synchronously.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // ConnectivityChange_Receiver registers the device again once the network is back.
        context.getSharedPreferences(RegisterActivity.class.getSimpleName(), Context.MODE_PRIVATE).edit()
                .putBoolean("IsReceiverRegistered_OnUpgrade", true).commit();
    }
}
