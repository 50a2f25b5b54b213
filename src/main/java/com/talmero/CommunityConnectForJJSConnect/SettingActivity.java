/*
 * Shows a settings screen as a single-column list of eight fixed entries and, when one is tapped,
 * opens a matching screen or external action. onCreate builds the entries as maps keyed by
 * KEY_NAME, binds them through the inner SettingAdapter and registers the activity itself as the
 * click listener. onItemClick reads the tapped entry's label back from the same list and branches
 * on it. The Profile entry first looks up the user's family group in the local database, then
 * chooses between a family profile view and a personal profile form. The adapter and the click
 * handler both index settingItems by position, so the list order set in onCreate is the order
 * shown and dispatched.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroListTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.country.AddressDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao;
import com.talmero.CommunityConnectForJJSConnect.country.MemberQueries;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;
import com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends TitleBarActivity implements AdapterView.OnItemClickListener{
	private static final String TAG2 = SettingActivity.class.getSimpleName();
	/**
	 * The only map key each row uses; fromKeys and onItemClick read it through this field, but
	 * getView uses the literal "setting_name", so renaming the key means changing both.
	 */
	private static String KEY_NAME = "setting_name";
	private ArrayList<HashMap<String, Object>> settingItems;
	private int[] toIds;
	private String[] fromKeys;
	ListView listView;
	SettingAdapter adapter;
	Context context3;
	LayoutInflater inflater;
	
	MemberQueries profileDb;
	MembersDao memberHelper;
	PersonalDetailsStore sessionPrefs;
	int densityDpi;
	ShowList screenLogger;
	boolean isNormalScreen = false;
	/**
	 * Stays 0 until the Profile entry is tapped; 0 is treated as "no customer" and rules out the
	 * family profile path.
	 */
	int customerId = 0;

	/**
	 * Builds an app invite with title, message, deep link and call-to-action text, then starts it
	 * for a result under request code 0.
	 */
	@Override
	public final void inviteFriends()
	{
		Intent inviteIntent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title)).setMessage("Community Connect - An amazing app to connect with our Community community!").setDeepLink(Uri.parse("https://play.google.com/store/apps/details?id=com.talmero.CommunityConnectForTMMConnect&hl=en")).setCallToActionText(getString(R.string.invitation_cta)).build();
		startActivityForResult(inviteIntent, 0);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context3 = this;
		this.setContentView(R.layout.adnote_settings);
		appLogoView.setClickable(false);
		// setStatusBarColor needs API 21 and only takes effect once the window draws system bar
		// backgrounds and the translucent status flag is cleared.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.header_color_red_dark));
		}
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		densityDpi = displaymetrics.densityDpi;
		
		// Only a NORMAL size class sets isNormalScreen; LARGE, SMALL and any other size leave it
		// false.
		if((context3.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE){
			
		}else{
			if((context3.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
				isNormalScreen = true;
			}else{
				if((context3.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
				}else{
					int screenSize = context3.getResources().getConfiguration().screenLayout;
				}
			}
		}
		// Each label here doubles as the dispatch key in onItemClick, and insertion order is
		// display order.
		settingItems = new ArrayList<HashMap<String, Object>>();
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(KEY_NAME, "Profile");
		settingItems.add(map);
		
		map = new HashMap<String, Object>();
		map.put(KEY_NAME, "Media");
		settingItems.add(map);
		
		map = new HashMap<String, Object>();
		map.put(KEY_NAME, "About");
		settingItems.add(map);

		map = new HashMap<String, Object>();
		map.put(KEY_NAME, "Share");
		settingItems.add(map);

		map = new HashMap<String, Object>();
		map.put(KEY_NAME, "Rate");
		settingItems.add(map);

		map = new HashMap<String, Object>();
		map.put(KEY_NAME, "App Tour");
		settingItems.add(map);
		
		map = new HashMap<String, Object>();
		map.put(KEY_NAME, "Daily Horoscope");
		settingItems.add(map);
		
		map = new HashMap<String, Object>();
		map.put(KEY_NAME, "Daily Panchang");
		settingItems.add(map);

		// Kept for SettingAdapter.getView, which inflates rows itself rather than using
		// SimpleAdapter's own binding.
		inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fromKeys = new String[] {KEY_NAME};
		toIds = new int[] {R.id.tv_list};
		// fromKeys and toIds map KEY_NAME onto the tv_list view for SimpleAdapter, although
		// getView overrides that binding with its own.
		adapter = new SettingAdapter(context3, settingItems,fromKeys, toIds);
		listView = (ListView)findViewById(R.id.lv_settings);			
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		screenLogger = new ShowList();
        screenLogger.trackScreen("SettingActivity");
	}

	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// SimpleAdapter returns the position as the item id, so id indexes settingItems directly;
		// tapping the third row gives id 2, which is "About".
		HashMap<String, Object> map = settingItems.get((int)id);
		String name = map.get(KEY_NAME).toString();
		// Labels are compared ignoring case and must match the strings added in onCreate; a label
		// with no branch does nothing beyond the refresh at the end.
		if(name.equalsIgnoreCase("Media")){
			Intent i = new Intent(this,DownloadSelection.class);
			startActivity(i);
		}
		else
			
			if(name.equalsIgnoreCase("About")){
				Intent about_intent = new Intent(this,AboutAdnote.class);
				startActivity(about_intent);
			}
			else
				if(name.equalsIgnoreCase("Profile")){
					// The mobile number comes from the stored bundle under "mob_num", and the
					// customer id comes from the application object's count field.
					sessionPrefs = new PersonalDetailsStore(context3);
					profileDb = new MemberQueries(context3);
					String mobile_number ;
					Bundle bundle_ = new Bundle();
					bundle_ = sessionPrefs.getMobileNumberBundle();
					mobile_number = bundle_.getString("mob_num");
					customerId = ((MyApplication) getApplication()).count; 
					Log.v(TAG2, "Cust id in settingsactivity :"+customerId);
					// Only the first row of the family group query is read; with no row, groupId
					// stays 0 and every text field stays null.
					Cursor cursor_ = profileDb.getFamilyGroup(mobile_number,customerId);
					int groupId = 0;
					String groupName = null,nativePlace = null,address1 = null,address2 = null,address3 = null,city = null,pincode = null,state = null,country = null, landlineNo = null;
					if(cursor_ != null && cursor_.getCount() > 0){
						cursor_.moveToFirst();
						groupName = cursor_.getString(cursor_.getColumnIndex(GroupFamilyDao.groupNameColumn));
						groupId = cursor_.getInt(cursor_.getColumnIndex(GroupFamilyDao.groupIdColumn));
						address1 = cursor_.getString(cursor_.getColumnIndex(AddressDao.address1Column));
						address2 = cursor_.getString(cursor_.getColumnIndex(AddressDao.address2Column));
						address3 = cursor_.getString(cursor_.getColumnIndex(AddressDao.address3Column));
						city = cursor_.getString(cursor_.getColumnIndex(AddressDao.cityColumn));
						pincode = cursor_.getString(cursor_.getColumnIndex(AddressDao.pincodeColumn));
						state = cursor_.getString(cursor_.getColumnIndex(AddressDao.stateColumn));
						country = cursor_.getString(cursor_.getColumnIndex(AddressDao.countryColumn));
						nativePlace = cursor_.getString(cursor_.getColumnIndex(AddressDao.nativePlaceColumn));
						landlineNo = cursor_.getString(cursor_.getColumnIndex(AddressDao.landlineNoColumn));
					}
					// The cursor is closed whenever it exists, including when it is empty.
					if(cursor_ != null)
						cursor_.close();
					// Joins the address parts as "address1, address2, address3, city - pincode,
					// state, country". For example, "12 Main St, Block B, Near Park, Pune -
					// 411001, MH, India" is passed as "Address" alongside the separate parts.
					StringBuilder sb = new StringBuilder();
					sb.append(address1+", "+address2+", "+address3+", "+city+" - "+pincode+", "+state+", "+country);

					Log.v(TAG2, "GroupId : "+groupId);
					memberHelper = new MembersDao(context3);
					// Both ids must be nonzero to show the family profile; otherwise the personal
					// Profile form opens, but only when the network is available.
					if(groupId != 0 && customerId != 0){
						Intent profileIntent = new Intent(this, FamilyProfile.class);
						profileIntent.putExtra("GroupId", groupId);
						profileIntent.putExtra("GroupName", groupName);
						profileIntent.putExtra("Address", sb.toString());
						profileIntent.putExtra("NativePlace", nativePlace);
						profileIntent.putExtra("Address_1", address1);
						profileIntent.putExtra("Address_2", address2);
						profileIntent.putExtra("Address_3", address3);
						profileIntent.putExtra("City", city);
						profileIntent.putExtra("Pincode", pincode);
						profileIntent.putExtra("State", state);
						profileIntent.putExtra("Country", country);
						profileIntent.putExtra("Landline_No", landlineNo);
						startActivity(profileIntent);
					}else{
						if(NetworkUtils.isNetworkAvailable(context3)){
							sessionPrefs = new PersonalDetailsStore(context3);
							String mobile_number_ = null;
							Bundle bundle = new Bundle();
							bundle = sessionPrefs.getMobileNumberBundle();
							mobile_number_ = bundle_.getString("mob_num");
							// A null user id becomes an empty string, so the User_id extra is
							// never null.
							String user_id = memberHelper.getUserIdByMobile(mobile_number_);
							if(user_id == null)
								user_id = "";
							Log.v(TAG2, "user id in members : "+user_id);
							Intent profileIntent = new Intent(this, Profile.class);
							profileIntent.putExtra("Family Id", groupId);
							profileIntent.putExtra("Mobile Number", mobile_number_);
							profileIntent.putExtra("User_id", user_id);
							// Profile is opened with an empty first name and told through callFrom
							// which screen launched it.
							profileIntent.putExtra("First Name", "");
							profileIntent.putExtra("callFrom", "SettingActivity");
							startActivity(profileIntent);
						}
						else{
							// Offline with no family group, the user sees only this toast and
							// stays on the settings list.
							Toast.makeText(this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
						}
					}
				}
				else
					if(name.equalsIgnoreCase("Share")){					
						inviteFriends();
					}
					else
						if(name.equalsIgnoreCase("Rate")){
							// ACTION_VIEW hands the store URL to whichever installed app resolves
							// it.
							String url = "https://play.google.com/store/apps/details?id=com.talmero.CommunityConnect";
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							startActivity(i);
						}
						else
							if(name.equalsIgnoreCase("App Tour"))
							{

								Intent tour_intent = new Intent(this, WelcomeNote.class);
								startActivity(tour_intent);
							}else
								if(name.equalsIgnoreCase("Daily Horoscope")){
									Intent horoscope_intent = new Intent(this,DailyHoroscope.class);
									startActivity(horoscope_intent);								
								}else
									if(name.equalsIgnoreCase("Daily Panchang")){
										Intent panchang_intent = new Intent(this, DailyPanchang.class);
										startActivity(panchang_intent);
									}
		// Redraws the visible rows after every tap, whichever branch ran.
		listView.invalidateViews();
	}

	/**
	 * Only delegates to the superclass; no work is done on start.
	 */
	protected void onStart()
	{
		super.onStart();
	}

	/**
	 * Only delegates to the superclass; no work is done on stop.
	 */
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Gets its row count from the list passed to super, which is the same settingItems object, but
	 * binds each row's text in getView from settingItems directly.
	 */
	private final class SettingAdapter extends SimpleAdapter
	{
		ViewHolder holder;
		
		public SettingAdapter(Context context, List<? extends Map<String, ?>> list, String[] fromKeys, int[] toIds)
		{
			super(context, list, R.layout.list_row_view_1col, fromKeys, toIds);
		}

		/**
		 * New rows are inflated without a parent and their views are looked up once; recycled rows
		 * reuse the holder stored in their tag.
		 */
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null){
				convertView = inflater.inflate(R.layout.list_row_view_1col, null);
				holder = new ViewHolder();
				holder.titleView = (TalmeroListTextView)convertView.findViewById(R.id.tv_list);
				holder.rowLayout = (LinearLayout)convertView.findViewById(R.id.ll_row);
			}else{
				// recycled rows carry their own holder
				holder = (ViewHolder)convertView.getTag();
			}
			HashMap<String, Object> map = settingItems.get(position);
			// Looks the label up by the literal key, which must stay equal to KEY_NAME or every
			// row throws a NullPointerException.
			holder.titleView.setText(map.get("setting_name").toString());			
			// The tag is set on every call, so each new row carries its holder the first time it
			// is recycled.
			convertView.setTag(holder);	
			return convertView;
		}
	}

	/**
	 * Caches a row's looked-up views so that recycled rows skip findViewById.
	 */
	private final class ViewHolder
	{
		LinearLayout rowLayout;
		public TalmeroListTextView titleView;
	}
}
