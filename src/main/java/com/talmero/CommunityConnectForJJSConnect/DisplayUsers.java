package com.talmero.CommunityConnectForJJSConnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroListTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.Services.KeyboardUtils;
import com.talmero.CommunityConnectForJJSConnect.country.ChatHistoryDao;
import com.talmero.CommunityConnectForJJSConnect.country.GcmUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore;

/**
 * Lists communities from the GCM user table. Unregistered users are sent to registration first,
 * and the screen jumps straight in when only one community is active.
 */
public class DisplayUsers extends AdnoteActivity implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener {
	public static String TAG = DisplayUsers.class.getSimpleName();

	SimpleCursorAdapter adapter;
	ListView listView;
	EditText searchField;
	GcmUserDao dbHelper;
	Context context;
	ImageView searchIcon;
	LayoutInflater inflater;
	LinearLayout.LayoutParams rowLayoutParams;
	LinearLayout searchLayout;
	int densityDpi;
	String[] fromColumns = { GcmUserDao.displayNameColumn };
	String userId;
	/**
	 * True only between onResume and the next onPause or onStop.
	 */
	public static boolean isResumed = false;

	int[] toViews = { R.id.tv_contactName };
	boolean loadRequested = false;
	int rowCount = 0;
	/**
	 * View references for one list row, kept in the row's tag.
	 */
	private final class ContactViewHolder {
		LinearLayout rowLayout;
		TalmeroListTextView nameView;
		TalmeroTextView unreadView;
	}

	private final class ContactCursorAdapter extends SimpleCursorAdapter {

		private ChatHistoryDao unreadCounter = new ChatHistoryDao(
                DisplayUsers.this.context);
		private Cursor cursor;
		private ContactViewHolder holder;
		String currentName;
		int unreadCount;

		public ContactCursorAdapter(Context context, Cursor cursor,
				String[] from, int[] to) {
			super(context, R.layout.display_users_row, cursor, from, to);
			this.cursor = cursor;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.display_users_row,
						null);
				this.holder = new ContactViewHolder();
				this.holder.nameView = (TalmeroListTextView) convertView
						.findViewById(R.id.tv_contactName);
				this.holder.rowLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_row);
				this.holder.unreadView = (TalmeroTextView) convertView
						.findViewById(R.id.tv_unreadMsgsCount);

			}
			// The adapter's own cursor is positioned by hand so the unread count is looked up for
			// this row's reg_id value.
			this.cursor.moveToPosition(position);
			this.currentName = this.cursor.getString(this.cursor
					.getColumnIndex(GcmUserDao.regIdColumn));
			this.unreadCount = this.unreadCounter
					.getUnreadCount(this.currentName);
			// The count view is made visible only when at least one unread message exists.
			if (this.unreadCount > 0) {
				this.holder.unreadView
						.setVisibility(android.view.View.VISIBLE);
				this.holder.unreadView.setText(String
						.valueOf(this.unreadCount));
			}
			convertView.setTag(this.holder);

			DisplayUsers.this.rowLayoutParams = (LinearLayout.LayoutParams) this.holder.rowLayout
					.getLayoutParams();
			// Row padding is in raw pixels and depends on screen density. The bottom padding is
			// negative in every case.
			if (densityDpi == DisplayMetrics.DENSITY_LOW) {
				this.holder.rowLayout.setPadding(10, 5, 0, -10);
			} else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
				this.holder.rowLayout.setPadding(15, 12, 0, -10);

			} else {
				this.holder.rowLayout.setPadding(10, 12, 0, -10);
			}

			return super.getView(position, convertView, parent);
		}
	}

	/**
	 * Rebuilds the list on every edit. The filter is on display name only, and the row with that
	 * fixed reg_id is always left out. For example, typing "ram" binds "%ram%", which matches any
	 * name containing it, case-insensitively for ASCII in SQLite. GROUP BY keeps one row per
	 * community id.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		GcmUserDao gcmUserDao = this.dbHelper;
		String searchText = s.toString();
		gcmUserDao.helper = FamilyDatabaseHelper
				.getInstance(gcmUserDao.context);
		gcmUserDao.database = gcmUserDao.helper.getWritableDatabase();
		// The search text is passed as a bound argument of the LIKE pattern
		String selectQuery = "SELECT * FROM " + GcmUserDao.tableName
				+ " WHERE  reg_id != '8010ad80003no3te' AND "
				+ GcmUserDao.displayNameColumn + " LIKE ? GROUP BY "
				+ GcmUserDao.custIdColumn + " ORDER BY "
				+ GcmUserDao.displayNameColumn + " ASC ";
		Cursor c = gcmUserDao.database.rawQuery(selectQuery,
				new String[] { "%" + searchText + "%" });
		this.adapter = new ContactCursorAdapter(this.context, c, fromColumns,
				toViews);
		this.listView.setAdapter(this.adapter);
		this.listView.invalidateViews();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v(TAG, " Intent Data : " + data);
		// Request code 1 is the registration started in onCreate. Any result other than RESULT_OK
		// closes this screen, because the user is still unregistered.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				refreshUserList();
			} else {
				finish();
			}

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_search1:
			this.searchField.requestFocus();
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.display_users);
		this.context = this;
		((MyApplication) getApplication()).count = 0;
		Log.v(TAG, "In Display Activity");
		this.titleView.setText("Communities");

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		densityDpi = metrics.densityDpi;

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		this.dbHelper = new GcmUserDao(this.context);
		searchLayout = (LinearLayout) findViewById(R.id.ll_search);

        Typeface typeface = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/Dosis-Medium.ttf");

		this.listView = (ListView) findViewById(R.id.lv_displayNames);
		this.searchField = (EditText) findViewById(R.id.et_search1);
		this.searchField.addTextChangedListener(this);
		this.searchIcon = (ImageView) findViewById(R.id.iv_search1);
		this.searchIcon.setOnClickListener(this);

		
		listView.setOnItemClickListener(this);

		this.searchField.setTypeface(typeface);

		PersonalDetailsStore detail = new PersonalDetailsStore(this);
		this.userId = detail.getRegisteredStatus();
		// A null or empty registration status is treated as "N", which means not registered.
		if (this.userId == null || this.userId.equals("")) {
			this.userId = "N";
		}

		if (this.userId.equals("N")) {
			Log.v(TAG, "In Display Activity not registered");
			Intent register = new Intent(this, RegisterActivity.class);
			startActivityForResult(register, 1);

		} else {

			Log.v(TAG, "In Display Activity registered");

			refreshUserList();

		}
		this.searchField.requestFocus();
		KeyboardUtils.showSoftInput(this);
		// Other parts of the app can request a list reload by broadcasting this action. It is
		// unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter(
				"please.refresh.users.list");
		registerReceiver(this.refreshReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(this.refreshReceiver);
		super.onDestroy();
	}
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent != null) refreshUserList();
		}
	};
	
	/**
	 * The fixed reg_id row is dropped only when more than one active community row exists. If that
	 * row is the only active one, it stays listed. For example, with community A plus that row,
	 * the count is 2, the query is rerun, and only A is shown.
	 */
	public final void refreshUserList() {

		GcmUserDao gcmUserDao = dbHelper;
		String displayNameColumn = GcmUserDao.displayNameColumn;

		gcmUserDao.helper = FamilyDatabaseHelper
				.getInstance(gcmUserDao.context);
		gcmUserDao.database = gcmUserDao.helper.getWritableDatabase();
		String selectQuery = " SELECT  * FROM " + GcmUserDao.tableName
				+ " WHERE " + GcmUserDao.statusColumn + " = 'A' "
				+ " GROUP BY " + GcmUserDao.custIdColumn + " ORDER BY "
				+ displayNameColumn + " ASC";

		Cursor cursor = gcmUserDao.database.rawQuery(selectQuery, null);
		int cursorCount = cursor.getCount();
		Log.v(GcmUserDao.logTag, "cursorCount before  : " + cursorCount);

		if (cursorCount > 1) {
			selectQuery = " SELECT  * FROM "
					+ GcmUserDao.tableName
					+ " WHERE "
					+ GcmUserDao.statusColumn
					+ " = 'A' "
                    + " AND reg_id != '8010ad80003no3te'"
					+ " GROUP BY " + GcmUserDao.custIdColumn + " ORDER BY "
					+ displayNameColumn + " ASC";
			
			cursor = gcmUserDao.database.rawQuery(selectQuery, null);
		}

		Log.v(GcmUserDao.logTag, "cursorCount after filter : "
				+ cursor.getCount());

		// The cursor stays open because the adapter reads rows from it.
		adapter = new ContactCursorAdapter(context, cursor, fromColumns, toViews);
		listView.setAdapter(adapter);
		listView.invalidateViews();

		// If only one community is active, open it directly

		int activeCusts;
		String activeCustsQuery;
		Cursor activeCustsCursor;

		if (gcmUserDao.database == null) {
			gcmUserDao.helper = FamilyDatabaseHelper
					.getInstance(gcmUserDao.context);
			gcmUserDao.database = gcmUserDao.helper.getWritableDatabase();
		}

		// The same exclusion rule is applied to the count of distinct active community ids that
		// decides whether to skip the list.
		activeCustsQuery = "SELECT DISTINCT " + GcmUserDao.custIdColumn
				+ " FROM " + GcmUserDao.tableName + " WHERE "
				+ GcmUserDao.statusColumn + " = 'A'";

		activeCustsCursor = gcmUserDao.database.rawQuery(activeCustsQuery, null);
		activeCusts = activeCustsCursor.getCount();

		Log.v(GcmUserDao.logTag, "before active cursorcount :" + activeCusts);
		if (activeCusts > 1) {
			activeCustsQuery = "SELECT DISTINCT "
					+ GcmUserDao.custIdColumn
					+ " FROM "
					+ GcmUserDao.tableName
					+ " WHERE "
					+ GcmUserDao.statusColumn
					+ " = 'A'"
					+ " AND reg_id != '8010ad80003no3te'";

			activeCustsCursor = gcmUserDao.database.rawQuery(activeCustsQuery, null);
			activeCusts = activeCustsCursor.getCount();
		}

		Log.v(GcmUserDao.logTag, "after  active cursorcount :" + activeCusts);

		activeCustsCursor.close();

		Log.v(TAG, "display li_activeCusts :" + activeCusts);
		// With exactly one active community, its row is clicked programmatically and this activity
		// finishes. Because this runs on every resume, returning here opens that community again.
		if (activeCusts == 1) {

			Log.v(TAG, "In  li_activeCusts = 1 :" + activeCusts);

			// onItemClick reads only the id argument and looks the row up by the id column, so
			// that column's value is passed as the item id.
			cursor.moveToFirst();
			int cust_id = cursor.getInt(cursor
					.getColumnIndex(GcmUserDao.idColumn));

			Log.v(TAG, "gcmuser_ID : " + cust_id);
			this.listView.performItemClick(listView.getChildAt(cust_id),
					cust_id, cust_id);
			finish();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		PersonalDetailsStore detail = new PersonalDetailsStore(context);
		GcmUserDao gcmUserDao = this.dbHelper;
		gcmUserDao.helper = FamilyDatabaseHelper
				.getInstance(gcmUserDao.context);
		gcmUserDao.database = gcmUserDao.helper.getWritableDatabase();
		// id is a long, so it is concatenated without quoting.
		String selectQuery = "SELECT * FROM " + GcmUserDao.tableName
				+ " WHERE " + GcmUserDao.idColumn + " = " + id;
		Cursor cursor = gcmUserDao.database.rawQuery(selectQuery, null);
		cursor.moveToFirst();

		int cust_id = cursor.getInt(cursor
				.getColumnIndex(GcmUserDao.custIdColumn));
		String reg_id = cursor.getString(cursor
				.getColumnIndex(GcmUserDao.regIdColumn));
		String mobile = cursor.getString(cursor
				.getColumnIndex(GcmUserDao.mobileColumn));
		String name = cursor.getString(cursor
				.getColumnIndex(GcmUserDao.displayNameColumn));

		String curr_user_regid = detail.getRegId();

		Log.v(TAG, "Cust id in DU:" + cust_id);
		((MyApplication) getApplication()).count = cust_id;

		Intent launchTabs = new Intent(this, LandingGridMenuActivity.class);
		launchTabs.putExtra("custID", cust_id);
		startActivity(launchTabs);
	}



	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		((MyApplication) getApplication()).count = 0;
		// refreshUserList also runs from onCreate, so a registered user's list is queried twice on
		// launch.
		isResumed = true;
		listView.invalidateViews();
		refreshUserList();
		Log.v(TAG, "on resume");

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		isResumed = false;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
