/*
 * Runs the app's launch screen and its first data sync. onCreate fills five empty lookup tables,
 * then checks a date kept in this activity's preferences. When the day has changed, it starts a
 * pending-update sync; when no members are stored for a registered user, it starts a full customer
 * download. In every case it opens DisplayUsers after a delay. SyncCustomerTask posts the customer
 * ids, replaces group, group-user, address, customer-user and member rows from the reply, and
 * records each customer's update id. It then starts one FetchUpdatesTask per customer. The DAO
 * fields and the requestBody and responseJson fields are shared by onCreate and these tasks.
 */
package com.talmero.CommunityConnectForJJSConnect;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.Services.PreferenceStore;
import com.talmero.CommunityConnectForJJSConnect.Services.ReservedHolder;
import com.talmero.CommunityConnectForJJSConnect.country.AddressDao;
import com.talmero.CommunityConnectForJJSConnect.country.CountryDao;
import com.talmero.CommunityConnectForJJSConnect.country.CustomerUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.EducationDao;
import com.talmero.CommunityConnectForJJSConnect.country.GcmUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;
import com.talmero.CommunityConnectForJJSConnect.country.OccupationDao;
import com.talmero.CommunityConnectForJJSConnect.country.StatesStore;
import com.talmero.CommunityConnectForJJSConnect.country.WorkAreaStore;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher activity. Seeds the lookup tables on first run, starts a data
 * sync when needed and opens DisplayUsers after a short landing delay.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Set to this activity in onCreate, or to the caller's context by the one-argument
	 * constructor; the DAOs and background tasks are built from it.
	 */
	Context context;

	ShowList showList;
	PreferenceStore appSettings;
	/**
	 * Time in milliseconds of the day (at midnight) when a sync was last started or the app was
	 * first launched, read from the "current_date" preference.
	 */
	Long currentDate;
	/**
	 * Preference file named after this class's simple name; it holds "installed",
	 * "dataDownloadCompleted", "waitFor", "current_date", "UPD_ID" and "isRefreshCalled".
	 */
	SharedPreferences prefs;
	Animation fadeIn, fadeOut;
	LinearLayout landingLayout;
	// Time delay to view the landing page.
	int waitFor;

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Does all launch work on the main thread in a fixed order: open the DAOs, count the lookup
	 * rows, seed them if needed, decide on a sync from the stored date, schedule DisplayUsers,
	 * then store the next landing delay. The seeding must finish before the delayed jump so that
	 * later screens find the lookup rows.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide the title bar
		setContentView(R.layout.main_activity);

		context = MainActivity.this;
		appSettings = new PreferenceStore(this);

		membersTable = new MembersDao(context);
		showList = new ShowList();

		updateTable = new GcmUserDao(context);
		occupationTable = new OccupationDao(context);
		countryTable = new CountryDao(context);
		stateTable = new StatesStore(context);
		educationTable = new EducationDao(context);
		workAreaTable = new WorkAreaStore(context);

		fadeIn = AnimationUtils.loadAnimation(context, R.anim.fadein);
		fadeOut = AnimationUtils.loadAnimation(context, R.anim.fadeout);

		landingLayout = (LinearLayout) findViewById(R.id.ll_landing);

		// getSharedPreferences returns the same file when called again with this name, so the
		// second call further down reads the same values.
		prefs = getSharedPreferences(MainActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
		installed = prefs.getBoolean("installed", false);
		dataDownloadCompleted = prefs.getBoolean("dataDownloadCompleted", false);
		// First launch waits 3000 ms, because the key is unset. The end of onCreate stores 5000,
		// so every later launch waits 5000 ms.
		waitFor = prefs.getInt("waitFor", 3000);

		// Each query only counts rows: it selects the id column and keeps getCount(). The cursor
		// is closed at once because only the number is used.
		String occupationQuery = "SELECT " + OccupationDao.idColumn + " FROM "
				+ OccupationDao.tableName;
		Cursor occupationCursor = occupationTable.database.rawQuery(occupationQuery, null);
		int countOccupations = occupationCursor.getCount();
		occupationCursor.close();

		String educationQuery = "SELECT " + EducationDao.idColumn + " FROM "
				+ EducationDao.tableName;
		Cursor educationCursor = educationTable.database.rawQuery(educationQuery, null);
		int countEducations = educationCursor.getCount();
		educationCursor.close();

		String stateQuery = "SELECT " + StatesStore.idColumn + " FROM "
				+ StatesStore.tableName;
		Cursor stateCursor = stateTable.database.rawQuery(stateQuery, null);
		int countStates = stateCursor.getCount();
		stateCursor.close();

		String countryQuery = "SELECT " + CountryDao.ID_COLUMN + " FROM "
				+ CountryDao.TABLE_NAME;
		// CountryDao exposes its database as writableDb, not database as the other DAOs do.
		Cursor countryCursor = countryTable.writableDb.rawQuery(countryQuery, null);
		int countCountries = countryCursor.getCount();
		countryCursor.close();

		String workAreaQuery = "SELECT " + WorkAreaStore.idColumn + " FROM "
				+ WorkAreaStore.tableName;
		Cursor workAreaCursor = workAreaTable.database.rawQuery(workAreaQuery, null);
		int countWorkAreas = workAreaCursor.getCount();
		workAreaCursor.close();

		// Seed the lookup tables when all of them are empty
		if (countOccupations <= 0 && countEducations <= 0 && countStates <= 0
				&& countCountries <= 0 && countWorkAreas <= 0) {
			// Seeding runs only when all five tables are empty. If any one of them already has
			// rows, none of them is seeded, so a table that has been emptied on its own stays
			// empty.
			occupationTable.database = occupationTable.databaseHelper.getWritableDatabase();
			occupationTable.database.beginTransaction();
			occupationTable.database.execSQL(" INSERT INTO " + OccupationDao.tableName + " VALUES(1,'House Wife','A')");
			occupationTable.database.execSQL(" INSERT INTO " + OccupationDao.tableName + " VALUES(2,'Manufacturing','A')");
			occupationTable.database.execSQL(" INSERT INTO " + OccupationDao.tableName + " VALUES(3,'Not Working','A')");
			occupationTable.database.execSQL(" INSERT INTO " + OccupationDao.tableName + " VALUES(4,'Professional','A')");
			occupationTable.database.execSQL(" INSERT INTO " + OccupationDao.tableName + " VALUES(5,'Retired','A')");
			occupationTable.database.execSQL(" INSERT INTO " + OccupationDao.tableName + " VALUES(6,'Service','A')");
			occupationTable.database.execSQL(" INSERT INTO " + OccupationDao.tableName + " VALUES(7,'Student','A')");
			occupationTable.database.execSQL(" INSERT INTO " + OccupationDao.tableName + " VALUES(8,'Trading','A')");
			occupationTable.database.execSQL(" INSERT INTO " + OccupationDao.tableName + " VALUES(9,'Others','A')");
			// Marking the transaction successful before endTransaction commits all nine occupation
			// rows together. Without it, endTransaction would roll them back.
			occupationTable.database.setTransactionSuccessful();
			occupationTable.database.endTransaction();

			// The same pattern as the occupations: switch to the writable database, insert ids 1
			// to 63 in one transaction, then commit.
			educationTable.database = educationTable.helper.getWritableDatabase();
			educationTable.database.beginTransaction();
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (1,'Aeronautical Engineering','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (2,'Aviation Degree','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (3,'B.Arch.','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (4,'B.Com.','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (5,'B.E.','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (6,'B.Ed.','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (7,'B.Pharm.','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (8,'B.Phil.','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (9,'B.Plan.','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (10,'B.Sc.','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (11,'B.Sc. IT / Computer Science','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (12,'B.Sc. Nursing','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (13,'B.Tech.','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (14,'BA','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (15,'BAMS','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (16,'BBA','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (17,'BCA','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (18,'BDS','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (19,'BFA','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (20,'BFM','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (21,'BFT','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (22,'BGL','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (23,'BHM','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (24,'BHMS','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (25,'BL','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (26,'BLIS','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (27,'BMM','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (28,'BPT','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (29,'BSMS','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (30,'BSW','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (31,'BUMS','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (32,'BVSc.','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (33,'CA','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (34,'CFA','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (35,'CS','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (36,'IAS / Civil Services','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (37,'ICWA','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (38,'IIM','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (39,'IIT','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (40,'LLB','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (41,'LLM','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (42,'M. Pharm.','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (43,'M.Arch.','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (44,'M.E.','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (45,'M.S. (Engg.)','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (46,'M.Sc. IT / Computer Science','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (47,'M.Tech.','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (48,'MBA','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (49,'MBBS','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (50,'MCA','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (51,'MD / MS (Medicine)','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (52,'MDS','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (53,'MFM','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (54,'MHM','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (55,'MHRM','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (56,'ML','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (57,'MPT','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (58,'MVSc.','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (59,'PGDCA','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (60,'PGDM / PGDBM / PGDBA','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (61,'Ph.D.','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (62,'Undergraduation','A')");
			educationTable.database.execSQL(" INSERT INTO " + EducationDao.tableName + " VALUES (63,'Others','A')");
			educationTable.database.setTransactionSuccessful();
			educationTable.database.endTransaction();

			// States are inserted with ids 1 to 28 in one committed transaction, in the same way.
			stateTable.database = stateTable.helper.getWritableDatabase();
			stateTable.database.beginTransaction();
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (1,'Andhra Pradesh','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (2,'Arunachal Pradesh','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (3,'Assam','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (4,'Bihar','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (5,'Chhattisgarh','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (6,'Goa','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (7,'Gujarat','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (8,'Haryana','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (9,'Himachal Pradesh','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (10,'Jammu and Kashmir','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (11,'Jharkhand','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (12,'Karnataka','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (13,'Kerala','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (14,'Madhya Pradesh','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (15,'Maharashtra','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (16,'Manipur','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (17,'Meghalaya','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (18,'Mizoram','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (19,'Nagaland','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (20,'Odisha(Orissa)','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (21,'Punjab','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (22,'Rajasthan','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (23,'Sikkim','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (24,'Tamil Nadu','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (25,'Tripura','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (26,'Uttar Pradesh','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (27,'Uttarakhand','A')");
			stateTable.database.execSQL(" INSERT INTO " + StatesStore.tableName + " VALUES (28,'West Bengal','A')");
			stateTable.database.setTransactionSuccessful();
			stateTable.database.endTransaction();

			// Countries and work areas are filled by their DAOs' own insert methods rather than by
			// inline SQL.
			countryTable.insertCountries();

			workAreaTable.insertDefaultWorkAreas();

		}

		// Get today's date for comparing with current date stored in
		// preferences else download fresh data

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// Formatting today as "dd/MM/yyyy" and parsing it back drops the time of day. For example,
		// 14:30 becomes 00:00 of the same day, so two launches on one day give the same value.
		String currentdt = sdf.format(new Date(System.currentTimeMillis()));

		Date today = new Date();
		try {
			// If parsing fails, today keeps the full current time, so it will not match a stored
			// midnight value.
			today = sdf.parse(currentdt);
		} catch (Exception e) {
			e.printStackTrace();
		}

		prefs = getSharedPreferences(MainActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
		// With no stored date, the default is exactly one day earlier (1000*60*60*24 = 86,400,000
		// ms, which fits in an int). That makes the date differ from today.
		currentDate = prefs.getLong("current_date", today.getTime()
				- (1000 * 60 * 60 * 24 * 1));

		installed = prefs.getBoolean("installed", false);

		fcmListenerService = new MyFcmListenerService();

		fcmListenerService = new MyFcmListenerService();

		// The stored "UPD_ID" is read into lastUpdId.
		lastUpdId = prefs.getInt("UPD_ID", 0);
		SharedPreferences registerPrefs = getSharedPreferences(RegisterActivity.class.getSimpleName(),
				MODE_PRIVATE);
		// Holds "Y" when the registration screen has recorded a registration. It is empty when
		// that preference is unset.
		String isRegistered = registerPrefs.getString("Isregistered", "");
		// The first launch only records "installed" and today's date and skips both syncs. Syncing
		// starts from the next launch.
		if (installed) {
			// A new day triggers the pending-update sync. The date is stored only when the network
			// was available and the task started, so an offline launch retries the next time.
			if (today.getTime() != currentDate) {
				if (isNetworkAvailable(context)) {
					new StartFcmTask(context).execute();
					SharedPreferences.Editor editor = prefs.edit();
					editor.putLong("current_date", today.getTime());
					editor.commit();
				}
			} else if (membersTable.getMemberCount() <= 0
					&& isNetworkAvailable(context) && isRegistered.equals("Y")) {
				// "isRefreshCalled" is set before the download starts, on the same day's launch
				// when no members are stored yet.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("isRefreshCalled", true);
				editor.commit();
				// Arrays.toString turns the stored customer ids into one string. For example, {4,
				// 9} becomes "[4, 9]", which is posted as cust_id in a single request.
				userIds = updateTable.getCustIds();
				String userIdsStr = Arrays.toString(userIds);

				this.syncCustomerData(context, userIdsStr);
			}

		}

		else {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("installed", true);
			editor.putLong("current_date", today.getTime());
			editor.commit();
		}
		// Open DisplayUsers once the landing delay has passed
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs on the main thread after waitFor ms. finish() removes this screen so Back
				// does not return to it.
				Intent registerFormLaunch = new Intent(context,
						DisplayUsers.class);
				startActivity(registerFormLaunch);
				MainActivity.this.finish();
			}
		}, waitFor);

		// Written after the delay is scheduled, so this launch still uses the value read earlier,
		// and later launches use 5000.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("waitFor", 5000);
		editor.commit();

	}

	/**
	 * The activity is registered as a click listener, but clicks do nothing here.
	 */
	@Override
	public void onClick(View view) {
	}

	/**
	 * The DAO fields below are reassigned by SyncCustomerTask on its background thread, so after a
	 * download they point to the task's new instances.
	 */
	GcmUserDao updateTable;
	CustomerUserDao custUsersTable;
	MembersDao membersTable;
	GroupFamilyDao groupsTable;
	GroupFamilyUserDao groupUsersTable;
	AddressDao addressTable;

	OccupationDao occupationTable;
	EducationDao educationTable;
	StatesStore stateTable;
	CountryDao countryTable;
	WorkAreaStore workAreaTable;

	/**
	 * Boxed Booleans, filled from the preferences in onCreate.
	 */
	Boolean installed, dataDownloadCompleted;
	/**
	 * The background tasks overwrite this shared field with each request's form body before
	 * sending.
	 */
	RequestBody requestBody;
	ReservedHolder apiSession;
	/**
	 * The last parsed server reply. FetchUpdatesTask and SyncCustomerTask both write it, and
	 * SyncCustomerTask reads it back after its own request.
	 */
	JSONObject responseJson;
	int lastUpdId;
	MyFcmListenerService fcmListenerService;
	/**
	 * Customer ids from GcmUserDao, used to build the download request in onCreate.
	 */
	int[] userIds;

	public MainActivity() {
		super();
	}

	/**
	 * Only stores the given context. No view or DAO is set up unless onCreate runs.
	 */
	public MainActivity(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Runs the FCM listener's syncPendingUpdates off the main thread with the context given at
	 * construction. It produces no result, and its pre- and post-execute steps only call the base
	 * class.
	 */
	private final class StartFcmTask extends AsyncTask<String, Void, String> {
		Context context;

		public StartFcmTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected String doInBackground(String... params) {
			MainActivity.this.getApplicationContext();
			// Uses the fcmListenerService created in onCreate, so this task must be started after
			// onCreate has assigned that field.
			fcmListenerService.syncPendingUpdates(context);

			return null;
		}

		@Override
		protected void onPostExecute(String string) {
			super.onPostExecute(string);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	// Background task for updating updates
	public final class FetchUpdatesTask extends AsyncTask {
		/**
		 * updId is sent as max_updId, and custId identifies the customer whose updates are
		 * requested.
		 */
		int updId = 0;
		String custId;

		FetchUpdatesTask(int updId, String custId) {
			this.updId = updId;
			this.custId = custId;
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * The result is always null, so the caller only starts the request and gets nothing back
		 * from it.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return requestUpdates();
		}

		/**
		 * Posts call type "UU" with the customer id, device IMEI, serial number and max_updId, and
		 * parses a non-empty reply into responseJson. Any network or JSON error is printed and
		 * swallowed.
		 */
		private String requestUpdates() {
			apiSession = new ReservedHolder();
			requestBody = new FormBody.Builder()
					.add("app_id", "YOUR_APP_ID")
					.add("call_type", "UU")
					.add("cust_id", custId)
					.add("imei",
							com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo
									.getImei(context))
					.add("serial_num",
							com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo
									.getSerialNumber())
					.add("max_updId", String.valueOf(updId)).build();

			try {
				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder()
						.url(AppConfig.serverUrl + "/adnote/cc_api_new.php").post(requestBody).build();

				// execute() blocks, so this must run on the background thread provided by
				// doInBackground.
				Response responses = client.newCall(request).execute();
				String resData = responses.body().string();
				Log.v("Main Activity", "data " + resData);
				// JSON Parsing of data
				if (!TextUtils.isEmpty(resData)) {
					// An empty body leaves responseJson as it was, since it is not reset first.
					responseJson = new JSONObject(resData);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}
	}

	/**
	 * True when an active network is connected or still connecting. False when there is no active
	 * network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Downloads every record for the given customer id string with call type "DU" and rewrites the
	 * local tables from the reply. The task itself returns null.
	 */
	public final class SyncCustomerTask extends AsyncTask {
		String custId;

		public SyncCustomerTask(String custId) {
			super();
			this.custId = custId;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return downloadAndStore();
		}

		@Override
		protected void onPostExecute(Object result) {
			Log.v("Main Activity", "onPostExecute");
		}

		/**
		 * Each part of the reply is applied as delete-then-insert per table, in order: groups,
		 * group users, addresses, customer users, members, then update ids. A JSON error at any
		 * step is caught below, leaving the earlier tables rewritten and the later ones untouched.
		 */
		private String downloadAndStore() {
			String errorMsg = null;

			requestBody = new FormBody.Builder().add("app_id", "YOUR_APP_ID")
					.add("cust_id", custId).add("call_type", "DU").build();

			try {
				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder().url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
						.post(requestBody).build();

				// Blocking call: it runs only on the AsyncTask's worker thread.
				Response responses = client.newCall(request).execute();
				String resData = responses.body().string();
				Log.v("Main Activity", "data " + resData);
				// JSON Parsing of data
				if (!TextUtils.isEmpty(resData)) {
					responseJson = new JSONObject(resData);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (responseJson != null) {
				try {

					// The tables are touched only when success and conn_success are 1 and
					// app_active is true. A missing key skips the update. A value of the wrong
					// type throws, which the outer catch logs.
					if (responseJson.has("success")
							&& responseJson.getInt("success") == 1
							&& responseJson.has("conn_success")
							&& responseJson.getInt("conn_success") == 1
							&& responseJson.has("app_active")
							&& responseJson.getBoolean("app_active")) {
						// Processing all groups
						JSONArray json_data_groups = responseJson
								.getJSONArray("AllGroupsFamily");
						// insertion of all groups
						ContentValues[] insertGroups = toContentValues(json_data_groups);
						groupsTable = new GroupFamilyDao(context);
						// One slot per group row, used later to clear that group's users and
						// addresses.
						String groupIds[] = new String[json_data_groups.length()];
						String group_id = "";
						// This local custId hides the task's custId field until the end of the try
						// block. It keeps the cust_id of the last group row that had one. Every
						// cust_id seen decides which groups the delete below removes.
						String custId="";
						// A set, so each customer's groups are deleted once even when many rows
						// share a cust_id.
						Set<String> groupCustIds = new HashSet<String>();
						// A row without group_id repeats the previous row's id. For example, rows
						// {cust_id:"5", group_id:"10"} and {cust_id:"5"} give groupIds ["10","10"]
						// and groupCustIds {"5"}. Leading rows without one get the starting empty
						// id.
						for (int i = 0; i < json_data_groups.length(); i++) {
							JSONObject json_data_row = json_data_groups
									.getJSONObject(i);

							if (json_data_row.has("cust_id")) {
								custId = json_data_row.getString("cust_id");
								groupCustIds.add(custId);
							}

							if (json_data_row.has("group_id")) {
								group_id = json_data_row.getString("group_id");

							}
							groupIds[i] = group_id;
						}
						// The DAO is pointed at the shared helper instance and its writable
						// database before the raw deletes.
						groupsTable.helper = FamilyDatabaseHelper.getInstance(groupsTable.context);
						groupsTable.database = groupsTable.helper.getWritableDatabase();
						String deleteGroups = "Delete from " + GroupFamilyDao.tableName
								+ " where " + GroupFamilyDao.custIdColumn + " = ?";
						// When no row has a cust_id, the set contains only custId's starting
						// value, so exactly one delete still runs.
						groupCustIds.add(custId);
						for (String groupCustId : groupCustIds) {
							groupsTable.database.execSQL(deleteGroups, new Object[] { groupCustId });
							Log.v(GroupFamilyDao.logTag, "group deleted from cust :" + groupCustId);
						}

						// New groups are inserted only after all old rows for those customers are
						// removed, so no stale group survives.
						groupsTable.insertAll(insertGroups);

						groupsTable.helper = FamilyDatabaseHelper.getInstance(groupsTable.context);
						groupsTable.database = groupsTable.helper.getWritableDatabase();
						String groupsQuery = "SELECT " + GroupFamilyDao.idColumn + " FROM "
								+ GroupFamilyDao.tableName;
						// The count is read but not used.
						Cursor groupsCursor = groupsTable.database.rawQuery(groupsQuery, null);
						groupsCursor.getCount();
						groupsCursor.close();

						// end groups
						// Processing for all groups users
						JSONArray json_data_group_users = responseJson
								.getJSONArray("AllGroupsFamilyUsers");
						ContentValues[] insertGroupUsers = toContentValues(json_data_group_users);
						groupUsersTable = new GroupFamilyUserDao(context);

						// Users are removed for every group id from the reply, including repeated
						// or carried-over ids, before the new group users are added.
						groupUsersTable.deleteByGroupIds(groupIds);

						groupUsersTable.insertMembers(insertGroupUsers);

						groupUsersTable.countAll();

						// end all groups users

						// Processing for all addresses
						JSONArray json_data_addressess = responseJson
								.getJSONArray("Address");
						ContentValues[] insertAddresses = toContentValues(json_data_addressess);
						addressTable = new AddressDao(context);
						// Addresses follow the same rule: delete by the reply's group ids, then
						// insert.
						addressTable.deleteByGroupIds(groupIds);
						addressTable.insertAddresses(insertAddresses);
						String addressQuery = "SELECT " + AddressDao.idColumn + " FROM "
								+ AddressDao.tableName;
						// The count is only logged.
						Cursor addressCursor = addressTable.database.rawQuery(addressQuery, null);
						int cnt = addressCursor.getCount();
						addressCursor.close();
						Log.v("Main Activity", "Count adress : "+cnt+"");

						// end all addresses

						// Processing for AppCustUsers
						JSONArray json_data_AppCustUser = responseJson
								.getJSONArray("AppCustUsers");
						ContentValues[] insertCustUsers = toContentValues(json_data_AppCustUser);
						custUsersTable = new CustomerUserDao(context);
						// This local array hides the activity's userIds field. It holds the user
						// ids from AppCustUsers, which later choose which members are deleted.
						String userIds[] = new String[json_data_AppCustUser
								.length()];
						String user_id = "";
						Set<String> custUserCustIds = new HashSet<String>();
						// The same carry-forward rule as the group loop: a row without user_id
						// repeats the previous user id, and custId keeps the last cust_id seen.
						for (int i = 0; i < json_data_AppCustUser.length(); i++) {
							JSONObject json_data_row = json_data_AppCustUser
									.getJSONObject(i);

							if (json_data_row.has("cust_id")) {
								custId = json_data_row.getString("cust_id");
								custUserCustIds.add(custId);
							}

							if (json_data_row.has("user_id")) {
								user_id = json_data_row.getString("user_id");
							}
							userIds[i] = user_id;
						}
						// Rebinds the DAO to the shared helper's writable database before the raw
						// DELETE statements.
						custUsersTable.helper = FamilyDatabaseHelper.getInstance(custUsersTable.context);
						custUsersTable.database = custUsersTable.helper.getWritableDatabase();
						String deleteCustUsers = "DELETE FROM " + CustomerUserDao.tableName
								+ " WHERE " + CustomerUserDao.custIdColumn + " = ?";
						// Every cust_id seen in AppCustUsers is cleared. When no row there has
						// one, custId is the value carried over from the group rows.
						custUserCustIds.add(custId);
						for (String custUserCustId : custUserCustIds) {
							custUsersTable.database.execSQL(deleteCustUsers, new Object[] { custUserCustId });
							Log.v(CustomerUserDao.logTag, "data deleted in cust users where cust_id : " + custUserCustId);
						}
						// Inserted after every listed customer's old rows are removed.
						custUsersTable.insertAll(insertCustUsers);

						String custUsersQuery = "SELECT " + CustomerUserDao.idColumn + " FROM "
								+ CustomerUserDao.tableName;
						Cursor custUsersCursor = custUsersTable.database.rawQuery(custUsersQuery, null);
						cnt = custUsersCursor.getCount();
						custUsersCursor.close();
						Log.v("Main Activity", "Count custusers : "+cnt+"");

						// end custUsers

						// start members (users)

						JSONArray json_data_AllMembers = responseJson
								.getJSONArray("AllMembers");

						ContentValues[] insertMembers = toContentValues(json_data_AllMembers);
						membersTable = new MembersDao(context);

						// Members are deleted by the user ids from AppCustUsers, not by the ids in
						// AllMembers, then the AllMembers rows are inserted.
						membersTable.deleteMembers(userIds);

						membersTable.insertMembers(insertMembers);

						Log.v("Main Activity", "members counts  : "+membersTable.getMemberCount()+"");

						// end data addedd to users
						JSONArray json_data_updIds = responseJson
								.getJSONArray("AllCustUpdDetails");
						// Declared outside the loop, so a row without updId reuses the previous
						// row's value. It starts at 0.
						int updId = 0;
						for (int i = 0; i < json_data_updIds.length(); i++) {
							JSONObject json_data_row = json_data_updIds
									.getJSONObject(i);

							if (json_data_row.has("cust_id")) {
								custId = json_data_row.getString("cust_id");
							}

							if (json_data_row.has("updId")) {
								updId = json_data_row.getInt("updId");
							}
							Log.v("Main Activity", "cust id = "+custId+", upd_id = "+updId+"");


							updateTable = new GcmUserDao(context);

							// A cust_id that is not an integer throws NumberFormatException. The
							// outer catch then stops this loop, so later rows are not recorded or
							// fetched.
							int parsedCust_id = Integer.parseInt(custId);

							// Builds an upsert: the row for this customer gets the new updId, or a
							// new row is created.
							ContentValues updateValues = new ContentValues();
							updateValues.clear();
							updateValues.put(GcmUserDao.custIdColumn,
									parsedCust_id);
							updateValues.put(GcmUserDao.updIdColumn, updId);
							// The WHERE clause is built by concatenation, which is possible
							// because parsedCust_id is an int. For example, 12 gives
							// "<custIdColumn> = 12".
							if (updateTable.existsCustId(parsedCust_id)) {
								String compareColumn = GcmUserDao.custIdColumn
										+ " = " + parsedCust_id;
								updateTable.updateGcmUser(updateValues,
										compareColumn);
							} else {
								updateTable.insertGcmUser(updateValues);
							}

							// One FetchUpdatesTask per row, started only while a network is
							// available, with the row's updId as max_updId.
							if (isNetworkAvailable(context)) {
								new FetchUpdatesTask(updId, custId).execute();
							}

						}

					}
				} catch (Exception e) {
					// Any JSON, parse or database error in the steps above ends processing here
					// and is only logged.
					Log.v("Main Activity", "In catch"+e);
				}

			} else {
				Log.v("Main Activity", "Response null");
			}

			// Always null, since errorMsg is never assigned.
			return errorMsg;
		}
	}

	/**
	 * Turns each JSON object into a ContentValues with one entry per known field that the object
	 * contains. Keys missing from an object are left out rather than stored as null, and an empty
	 * array gives an empty result.
	 */
	public static ContentValues[] toContentValues(JSONArray jsonArray)
			throws JSONException {

		// Index i of this array is the column name for the i-th check below, so the array and the
		// checks must change together.
		String keyArray[] = { "user_id","cust_id","server_id", "mob_num", "first_name",
				"middle_name", "last_name", "gender", "dob", "blood_group",
				"marital_status", "anniversary", "education", "occupation",
				"work", "prev_work", "firm_name", "firm_address_line_1",
				"firm_address_line_2", "firm_address_line_3", "firm_city",
				"firm_pincode", "firm_state", "firm_country",
				"firm_landline_no", "designation", "current_address_line1",
				"current_address_line2", "current_address_line3",
				"current_city", "current_pincode", "current_state",
				"current_landline_number", "current_country",
				"local_community", "prev_firm_name", "prev_designation",
				"hobbies", "gyati", "type_activity_field","email_id","group_id","group_name",
				"group_type","relation","group_id","address1","address2","address3","city","pincode","state","country",
				"native_place","landline_no","status"};

		// The result has one slot per input object, in the same order.
		ContentValues[] contentValues = new ContentValues[jsonArray.length()];
		// One scratch object is cleared and refilled for each row. The copy at the end of the loop
		// gives each slot its own values.
		ContentValues values = new ContentValues();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			values.clear();
			if (jsonObject.has("user_id")) {
				values.put(keyArray[0], jsonObject.getString("user_id"));
			}
			if (jsonObject.has("cust_id")) {
				values.put(keyArray[1], jsonObject.getString("cust_id"));
			}
			// server_id is read with getInt, so a value that cannot be read as an int throws
			// JSONException out of this method, and the whole array fails.
			if (jsonObject.has("server_id")) {
				values.put(keyArray[2], jsonObject.getInt("server_id"));
			}

			if (jsonObject.has("mob_num")) {
				values.put(keyArray[3], jsonObject.getString("mob_num"));
			}
			if (jsonObject.has("first_name")) {
				values.put(keyArray[4], jsonObject.getString("first_name"));
			}
			if (jsonObject.has("middle_name")) {
				values.put(keyArray[5], jsonObject.getString("middle_name"));
			}
			if (jsonObject.has("last_name")) {
				values.put(keyArray[6], jsonObject.getString("last_name"));
			}
			if (jsonObject.has("gender")) {
				values.put(keyArray[7], jsonObject.getString("gender"));
			}
			if (jsonObject.has("dob")) {
				values.put(keyArray[8], jsonObject.getString("dob"));
			}
			if (jsonObject.has("blood_group")) {
				values.put(keyArray[9], jsonObject.getString("blood_group"));
			}
			if (jsonObject.has("marital_status")) {
				values.put(keyArray[10],
						jsonObject.getString("marital_status"));
			}
			if (jsonObject.has("anniversary")) {
				values.put(keyArray[11], jsonObject.getString("anniversary"));
			}
			if (jsonObject.has("education")) {
				// These four fields are passed through Profile.wrapInJsonArray before storing.
				// Every other field is stored as its string.
				values.put(keyArray[12], Profile
						.wrapInJsonArray(jsonObject.getString("education")));
			}
			if (jsonObject.has("occupation")) {
				values.put(keyArray[13], Profile
						.wrapInJsonArray(jsonObject.getString("occupation")));
			}
			if (jsonObject.has("work")) {
				values.put(keyArray[14],
						Profile.wrapInJsonArray(jsonObject.getString("work")));
			}
			if (jsonObject.has("prev_work")) {
				values.put(keyArray[15], Profile
						.wrapInJsonArray(jsonObject.getString("prev_work")));
			}
			if (jsonObject.has("firm_name")) {
				values.put(keyArray[16], jsonObject.getString("firm_name"));
			}
			if (jsonObject.has("firm_address_line_1")) {
				values.put(keyArray[17],
						jsonObject.getString("firm_address_line_1"));
			}
			if (jsonObject.has("firm_address_line_2")) {
				values.put(keyArray[18],
						jsonObject.getString("firm_address_line_2"));
			}
			if (jsonObject.has("firm_address_line_3")) {
				values.put(keyArray[19],
						jsonObject.getString("firm_address_line_3"));
			}
			if (jsonObject.has("firm_city")) {
				values.put(keyArray[20], jsonObject.getString("firm_city"));
			}
			if (jsonObject.has("firm_pincode")) {
				values.put(keyArray[21], jsonObject.getString("firm_pincode"));
			}
			if (jsonObject.has("firm_state")) {
				values.put(keyArray[22], jsonObject.getString("firm_state"));
			}
			if (jsonObject.has("firm_country")) {
				values.put(keyArray[23], jsonObject.getString("firm_country"));
			}
			if (jsonObject.has("firm_landline_no")) {
				values.put(keyArray[24],
						jsonObject.getString("firm_landline_no"));
			}
			if (jsonObject.has("designation")) {
				values.put(keyArray[25], jsonObject.getString("designation"));
			}
			if (jsonObject.has("current_address_line1")) {
				values.put(keyArray[26],
						jsonObject.getString("current_address_line1"));
			}
			if (jsonObject.has("current_address_line2")) {
				values.put(keyArray[27],
						jsonObject.getString("current_address_line2"));
			}
			if (jsonObject.has("current_address_line3")) {
				values.put(keyArray[28],
						jsonObject.getString("current_address_line3"));
			}
			if (jsonObject.has("current_city")) {
				values.put(keyArray[29], jsonObject.getString("current_city"));
			}
			if (jsonObject.has("current_pincode")) {
				values.put(keyArray[30],
						jsonObject.getString("current_pincode"));
			}
			if (jsonObject.has("current_state")) {
				values.put(keyArray[31], jsonObject.getString("current_state"));
			}
			if (jsonObject.has("current_landline_number")) {
				values.put(keyArray[32],
						jsonObject.getString("current_landline_number"));
			}
			if (jsonObject.has("current_country")) {
				values.put(keyArray[33],
						jsonObject.getString("current_country"));
			}
			if (jsonObject.has("local_community")) {
				values.put(keyArray[34],
						jsonObject.getString("local_community"));
			}
			if (jsonObject.has("prev_firm_name")) {
				values.put(keyArray[35], jsonObject.getString("prev_firm_name"));
			}
			if (jsonObject.has("prev_designation")) {
				values.put(keyArray[36],
						jsonObject.getString("prev_designation"));
			}
			if (jsonObject.has("hobbies")) {
				values.put(keyArray[37], jsonObject.getString("hobbies"));
			}
			if (jsonObject.has("gyati")) {
				values.put(keyArray[38], jsonObject.getString("gyati"));
			}
			if (jsonObject.has("type_activity_field")) {
				values.put(keyArray[39],
						jsonObject.getString("type_activity_field"));
			}
			if (jsonObject.has("email_id")) {
				values.put(keyArray[40], jsonObject.getString("email_id"));
			}
			if (jsonObject.has("group_id")) {
				values.put(keyArray[41], jsonObject.getString("group_id"));
			}
			if (jsonObject.has("group_name")) {
				values.put(keyArray[42], jsonObject.getString("group_name"));
			}
			if (jsonObject.has("group_type")) {
				values.put(keyArray[43], jsonObject.getString("group_type"));
			}
			if (jsonObject.has("relation")) {
				values.put(keyArray[44], jsonObject.getString("relation"));
			}
			if (jsonObject.has("group_id")) {
				values.put(keyArray[45], jsonObject.getString("group_id"));
			}
			if (jsonObject.has("address1")) {
				values.put(keyArray[46], jsonObject.getString("address1"));
			}
			if (jsonObject.has("address2")) {
				values.put(keyArray[47], jsonObject.getString("address2"));
			}
			if (jsonObject.has("address3")) {
				values.put(keyArray[48], jsonObject.getString("address3"));
			}
			if (jsonObject.has("city")) {
				values.put(keyArray[49], jsonObject.getString("city"));
			}
			if (jsonObject.has("pincode")) {
				values.put(keyArray[50], jsonObject.getString("pincode"));
			}
			if (jsonObject.has("state")) {
				values.put(keyArray[51], jsonObject.getString("state"));
			}
			if (jsonObject.has("country")) {
				values.put(keyArray[52], jsonObject.getString("country"));
			}
			if (jsonObject.has("native_place")) {
				values.put(keyArray[53], jsonObject.getString("native_place"));
			}
			if (jsonObject.has("landline_no")) {
				values.put(keyArray[54], jsonObject.getString("landline_no"));
			}
			if (jsonObject.has("status")) {
				values.put(keyArray[55], jsonObject.getString("status"));
			}

			// Copying is required. Storing the scratch object itself would leave every slot
			// pointing to the last row's values.
			contentValues[i] = new ContentValues(values);
		}

		return contentValues;
	}

	/**
	 * Calls the background process for downloading the data for the given
	 * customer ids, or shows a toast when there is no connection.
	 */
	public final void syncCustomerData(Context context, String custId) {

		// Both checks must pass: a connected network from NetworkUtils and
		// NetworkUtils.isInternetAvailable(). Otherwise no task starts and only the toast is
		// shown.
		if (com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils.isNetworkAvailable(context) && com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils.isInternetAvailable()) {
			new SyncCustomerTask(custId).execute();
		} else {
			// The registration calls this from a background thread: the toast goes to the main one
			new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() { public void run() {
			Toast nointernet = Toast.makeText(context, "No Internet Connection",
					Toast.LENGTH_SHORT);
			nointernet.show();
			}});
		}

	}


}
