/*
 * Shows one family's header (name, address lines, native place, landline) taken from the launching
 * intent, and a list of its members read from local DAOs, each with a profile-completeness
 * percentage drawn in a donut view. Edit controls, taps and swipes lead to other screens or
 * requests: address edits come back under request code 1, member profiles come back under request
 * code 2 and rebuild the list, and renames and removals go to the server through two AsyncTasks
 * that share the progressDialog field. loadFamilyProfile must run before any tap or swipe, because
 * onItemClick reads the cursor it stores in MyApplication and the delete dialog reads memberIds.
 */
package com.talmero.CommunityConnectForJJSConnect;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.circleprogress.DonutProgress;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.MemberQueries;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;
import com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * onCreate registers this one instance as click, touch and item-click listener for its own views,
 * so all three kinds of event arrive here and are routed by switch statements on the view id.
 */
public class FamilyProfile extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener  {

	Button addMemberButton,familyNameYesButton,familyNameNoButton;
	TextView familyNameView;
	TextView addressLine1View;
	TextView addressLine2View;
	TextView addressLine3View;
	TextView cityPincodeView;
	TextView stateCountryView;
	TextView nativePlaceView;
	TextView landlineView;
	ListView membersList;
	TalmeroTextView familyNameTitle;
	ImageView addressEditIcon,familyNameEditIcon;
	EditText familyNameInput;
	/**
	 * Header values are loaded from the intent in onCreate and replaced from AddressDetails
	 * results; they are both displayed and passed back out as extras whenever the address editor
	 * opens. mobileNumber comes from PersonalDetailsStore and is sent as mob_num in both server
	 * requests.
	 */
	String groupName,address,nativePlace, address1,address2,address3, city,pincode,state,country, landlineNo, mobileNumber = "", newGroupName;	
	PersonalDetailsStore session;	
	/**
	 * Scratch values overwritten for each cursor row while the list is built, so afterwards they
	 * hold the last row's values.
	 */
	String  memberUserId, memberFullName, memberRelation, memberUserIdValue;
	int groupId;	
	/**
	 * Request code for AddressDetails launches; the first branch of onActivityResult matches on
	 * it, while member profiles use 2.
	 */
	public static int requestCodeProfile=1;
	int selectedIndex = 0;
	/**
	 * Cursor over the displayed members; onItemClick reads member details from its row positions
	 * through the copy stored in MyApplication.listCursor.
	 */
	Cursor memberCursor;
	LinearLayout addMemberLayout,familyAddressLayout;
	ShowList screenTracker;
	/**
	 * NaN until the first ACTION_DOWN. Subtracting NaN gives NaN and every comparison with NaN is
	 * false, so an ACTION_UP with no earlier down triggers neither swipe branch.
	 */
	float touchStartX = Float.NaN;
	float touchStartY = Float.NaN;
	String[] dialogOptions = { "Create New", "Add From Existing" };
	String memberFirstName="", memberMiddleName="", memberLastName="", memberMobNum, memberOccupationTitle="",
			memberGender="", memberMaritalStatus, memberDob="", memberBloodGroup="", memberAnniversary,
			memberEducation, memberOccupation, memberFirmName, memberFirmAddressLine1, memberFirmAddressLine2,
			memberFirmAddressLine3, memberFirmCity, memberFirmPincode, memberFirmState, memberFirmCountry,
			memberFirmLandline, memberDesignation, memberTypeActivityField,
			memberCurrentAddressLine1, memberCurrentAddressLine2, memberCurrentAddressLine3, memberCurrentCity,
			memberCurrentPincode, memberCurrentState, memberCurrentCountry, memberCurrentLandline,
			memberPrevFirmName, memberPrevWork, memberWork, memberHobbies, memberLocal_community, memberGyati,
			memberEmail="", memberPhoto="";
	/**
	 * User ids of this group from GroupFamilyUserDao, kept after loading so the delete dialog can
	 * re-query member bundles for the same set.
	 */
	String[] memberIds;		
	GroupFamilyUserDao groupDao;
	MembersDao memberDao;
	MemberQueries profileDao;
	/**
	 * Shared by both tasks: each onPreExecute puts a new dialog here and the same task's
	 * onPostExecute dismisses whatever this field then holds.
	 */
	Dialog progressDialog;
	Context context;

	/**
	 * profilePercent is the weighted score out of 130 scaled to 0..100; progressValue is the copy
	 * written into each row map.
	 */
	int profilePercent, progressValue;	

	/**
	 * Full member records for the group, matched to cursor rows by user id while the list is
	 * built.
	 */
	ArrayList<Bundle> familyMembers;

	/**
	 * Re-read on each confirmed delete and indexed by the swiped list position.
	 */
	ArrayList<Bundle> members;

	/**
	 * Row maps for SimpleAdapter; the keys fullname, relation and progress are bound to views and
	 * each map is one visible row.
	 */
	List<HashMap<String, String>> memberRows;
	HashMap<String, String> memberRow;
	/**
	 * Inflates the family layout into the base drawer, binds views and listeners, fills the header
	 * from intent extras, then builds the member list. The MyApplication count read here decides
	 * add-member visibility and is also passed as custId to the list queries.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View child = inflater.inflate(R.layout.family_profile, null, false);
		// Index 0 places this content first among the drawer layout's children.
		drawerLayout.addView(child, 0);
		setHeaderColor(R.color.header_color_red_dark);
		setupToolbar();
		setupMenu();
		setToolbarTitle("FAMILY PROFILE");
		toolbar.setBackgroundColor(getResources().getColor(R.color.cRed));
		setupFooter();	
		context=this;
		// Loaded once here for the header views and the add button; the rename dialog loads the
		// same font again on each open.
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/Dosis-Medium.ttf");
		memberDao = new MembersDao(context);
		groupDao = new GroupFamilyUserDao(context);
		profileDao = new MemberQueries(context);
		session = new PersonalDetailsStore(context);
		Bundle mobBundle = new Bundle();
		mobBundle = session.getMobileNumberBundle();
		mobileNumber = mobBundle.getString("mob_num");
		addMemberLayout=(LinearLayout)findViewById(R.id.ll_addmember);
		addMemberButton=(Button)findViewById(R.id.bt_addMember);
		familyAddressLayout=(LinearLayout)findViewById(R.id.ll_familyAddress);
		familyNameView=(TextView)findViewById(R.id.tv_profileFamilyName);
		addressLine1View=(TextView)findViewById(R.id.tv_memAddressLine1);
		addressLine2View=(TextView)findViewById(R.id.tv_memAddressLine2);
		addressLine3View=(TextView)findViewById(R.id.tv_memAddressLine3);
		cityPincodeView=(TextView)findViewById(R.id.tv_memAddressCity_pincode);
		stateCountryView=(TextView)findViewById(R.id.tv_memAddressStateCountry);
		nativePlaceView=(TextView)findViewById(R.id.tv_familyNativePlace);
		landlineView=(TextView)findViewById(R.id.tv_memAddressLandlineNo);
		addressEditIcon=(ImageView)findViewById(R.id.iv_edit_address);
		familyNameEditIcon=(ImageView)findViewById(R.id.iv_edit_familyname);
		membersList=(ListView)findViewById(R.id.lv_profilefamilyMembers);
		// A value of 0 hides the add-member controls outright, whatever the stored preference
		// says.
		int addDeleteFamily=((MyApplication) getApplication()).count;
		Log.v("Family Profile", "Cust id in familyProfile :"+addDeleteFamily);
		if(addDeleteFamily==0)
		{
			addMemberLayout.setVisibility(View.GONE);
		}
		else
		{
			// Only the "Member" preference value "1" shows the add section; any other non-empty
			// value hides it, and a missing or empty value leaves the layout's own visibility
			// unchanged.
			SharedPreferences prefs = this.getSharedPreferences("my_preference",Context.MODE_PRIVATE);
			String isAdd_delete = prefs.getString("Member", null);
			Log.v("Family Profile", "isAdd_delete :"+isAdd_delete);

			if (isAdd_delete != null && !isAdd_delete.equals("")) {
				if(isAdd_delete.equals("1")){

					addMemberLayout.setVisibility(View.VISIBLE);
					Log.v("Family Profile", "inside VISIBLE 1:");
				}
				else{
					addMemberLayout.setVisibility(View.GONE);
					Log.v("Family Profile", "inside GONE 0:");
				}
			}
		}


		addressEditIcon.setOnClickListener(this);
		familyNameEditIcon.setOnClickListener(this);
		familyAddressLayout.setOnClickListener(this);
		membersList.setOnItemClickListener(this); 
		membersList.setOnTouchListener(this);
		addMemberButton.setOnClickListener(this);
		familyNameView.setTypeface(typeFace);
		addressLine1View.setTypeface(typeFace);
		addressLine2View.setTypeface(typeFace);
		addressLine3View.setTypeface(typeFace);
		cityPincodeView.setTypeface(typeFace);
		stateCountryView.setTypeface(typeFace);
		nativePlaceView.setTypeface(typeFace);
		landlineView.setTypeface(typeFace);
		addMemberButton.setTypeface(typeFace);
		Intent intent = getIntent();  
		// A missing GroupId defaults to 0; the string extras may be null, which the checks below
		// treat like empty strings.
		groupId=intent.getIntExtra("GroupId", 0);
		groupName=intent.getStringExtra("GroupName");
		address=intent.getStringExtra("Address");
		nativePlace=intent.getStringExtra("NativePlace");	
		address1=intent.getStringExtra("Address_1");
		address2=intent.getStringExtra("Address_2");
		address3=intent.getStringExtra("Address_3");
		city=intent.getStringExtra("City");
		pincode=intent.getStringExtra("Pincode");
		state=intent.getStringExtra("State");
		country=intent.getStringExtra("Country");
		landlineNo=intent.getStringExtra("Landline_No");

		familyNameView.setText(groupName);
		// The != "" test compares references only; equals("") is what catches an empty string, and
		// the null test comes first so equals is never called on null. Empty lines are hidden
		// rather than left blank.
		if(address1 != null && address1 != ""&& !address1.equals("")){
			addressLine1View.setText(address1);
			addressLine1View.setVisibility(View.VISIBLE);
		}
		else{
			addressLine1View.setText("");
			addressLine1View.setVisibility(View.GONE);
		}
		if(address2 != null && address2 != ""&& !address2.equals("")){
			addressLine2View.setText(address2);
			addressLine2View.setVisibility(View.VISIBLE);
		}
		else{
			addressLine2View.setText("");
			addressLine2View.setVisibility(View.GONE);
		}
		if(address3 != null && address3 != ""&& !address3.equals("")){
			addressLine3View.setText(address3);
			addressLine3View.setVisibility(View.VISIBLE);
		}
		else{
			addressLine3View.setText("");
			addressLine3View.setVisibility(View.GONE);
		}
		// Joins city and pincode when both exist; the later checks overwrite the joined text with
		// the one value present. Example: city "Ajmer" with an empty pincode first sets "Ajmer -
		// ", then the pincode check replaces it with "Ajmer".
		if((city != null && city != ""&& !city.equals("")) ||(pincode != null && pincode != ""&& !pincode.equals(""))){
			cityPincodeView.setText(city+" - "+pincode);
			if(city == null || city == ""|| city.equals("")){
				cityPincodeView.setText(pincode);
			}
			if(pincode == null || pincode == ""|| pincode.equals("")){
				cityPincodeView.setText(city);
			}
		}
		else{
			cityPincodeView.setText("");
			cityPincodeView.setVisibility(View.GONE);
		}
		// Same rule for state and country with a comma: both present gives "state, country", only
		// a country present shows just the country.
		if((state != null && state != ""&& !state.equals(""))||(country != null && country != ""&& !country.equals(""))){
			stateCountryView.setText(state+", "+country);
			if(state == null || state == ""|| state.equals("")){
				stateCountryView.setText(country);
			}
			if(country == null || country == ""|| country.equals("")){
				stateCountryView.setText(state);
			}
		}
		else{
			stateCountryView.setText("");
			stateCountryView.setVisibility(View.GONE);
		}
		if(nativePlace != null && nativePlace != ""&& !nativePlace.equals("")){
			// Native place is shown here with a fixed prefix; the AddressDetails result path sets
			// the raw value without it.
			nativePlaceView.setText("Jalore Address: "+nativePlace);
			nativePlaceView.setVisibility(View.VISIBLE);
		}
		else{
			nativePlaceView.setText("");
			nativePlaceView.setVisibility(View.GONE);
		}
		if(landlineNo != null && landlineNo != ""&& !landlineNo.equals("")){
			landlineView.setText(landlineNo);
			landlineView.setVisibility(View.VISIBLE);
		}
		else{
			landlineView.setText("");
			landlineView.setVisibility(View.GONE);
		}
		// Runs after the header is filled; the count read above goes in as custId.
		loadFamilyProfile(groupId,addDeleteFamily);	
		screenTracker = new ShowList();
		screenTracker.trackScreen("FamilyProfile");
	}	

	/**
	 * An open drawer menu is closed first and the back press ends there. Otherwise this screen
	 * always starts LandingGridMenuActivity with a fade and finishes itself, instead of returning
	 * to whatever launched it.
	 */
	@Override
	public void onBackPressed() {		
		if(drawerLayout.isMenuOpen()) {
			drawerLayout.closeMenu();
			return;
		}
		Intent new_intent = new Intent(FamilyProfile.this, LandingGridMenuActivity.class);
		startActivity(new_intent);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
    
	/**********************TASK TO REMOVE MEMBER FROM FAMILY************************/
    
    private final class RemoveMemberTask extends AsyncTask<String, String, String> {
    	/**
    	 * The form body is built once in the constructor on the calling thread, so every Bundle
    	 * value is fixed before execute; doInBackground posts it and onPostExecute reports the
    	 * outcome.
    	 */
    	RequestBody requestBody;
    	int group_id;
    	String mob_num_secondry_user, mob_num, first_name, imei, serial_num;
    	JSONObject response;
    	/**
    	 * Text for the final toast; it stays null unless an exception occurs or the server reply
    	 * passes every check.
    	 */
    	String errorMessage;

		public RemoveMemberTask(Bundle memberBundle) {
			group_id = memberBundle.getInt("family_id");
			first_name = memberBundle.getString("first_name");
			mob_num_secondry_user = memberBundle.getString("mob_num_secondry_user");
			mob_num = memberBundle.getString("mob_num");

			imei = memberBundle.getString("imei");
			serial_num = memberBundle.getString("serial_num");
			
			// app_id is always the literal "80005", and family_id goes as decimal text, so group
			// 12 is sent as "12".
			requestBody = new FormBody.Builder()
					.add("app_id", "80005")
					.add("mob_num", mob_num)
					.add("imei", imei)
					.add("serial_num", serial_num)
					.add("secondryMobileNum", mob_num_secondry_user)
					.add("family_id", String.valueOf(group_id))
					.add("first_name", first_name)
					.build();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog cannot be cancelled by back or an outside touch, so it stays up until
			// onPostExecute dismisses it.
			progressDialog = new Dialog(context, R.style.talmeroDialogStyle);
			progressDialog.setContentView(R.layout.progressbar_round);
			TalmeroTextView loadingTxt = (TalmeroTextView) progressDialog.findViewById(R.id.loading);
			loadingTxt.setText("Removing member from family...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The return value is always null; the outcome reaches onPostExecute through the
			// response and errorMessage fields instead.
			return removeMember();
		}

		private String removeMember() {
			try {
				OkHttpClient client = new OkHttpClient();
				
				Request request = new Request.Builder()
						.url(AppConfig.serverUrl + "/adnote/805/fbase/delete_family_member.php")
						.post(requestBody)
						.build();
				
				// A blocking call, allowed here because doInBackground runs off the main thread.
				// Any network or parse exception is caught, leaves response null and sets
				// "Unexpected Error!".
				Response responses = client.newCall(request).execute();
				// string() reads the whole reply body into memory before it is parsed.
				String jsonData = responses.body().string();
				Log.v("Family Profile", "data "+jsonData);

				// An empty body leaves response null, so the status checks below are skipped
				// entirely.
				if (!TextUtils.isEmpty(jsonData)) {
					response = new JSONObject(jsonData);
				}
			} catch (Exception e) {
				e.printStackTrace();
				errorMessage = "Unexpected Error!";
			}

			if(response != null) {
				try {
					// The server message is taken only when both status codes are 1 and all three
					// flags are true; otherwise errorMessage keeps its earlier value. A missing
					// key throws JSONException, which the catch turns into the generic text.
					if(response.getInt("success") == 1 && response.getInt("conn_success") == 1) {
						if(response.getBoolean("app_active") && response.getBoolean("device_exists") && response.getBoolean("app_user_present_and_active")) {
							errorMessage = response.getString("message");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					errorMessage = "Unexpected Error!";
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String jsonData) {
			super.onPostExecute(jsonData);

			// Runs on the main thread after doInBackground; it only reports and closes the dialog
			// and does not rebuild the member list.
			Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}
	}

    /***********************TASK TO UPDATE FAMILY NAME***********************/
    
    private final class UpdateNameTask extends AsyncTask<String, String, String> {
    	/**
    	 * Same request pattern as RemoveMemberTask, but it posts call_type "UFN" to the general
    	 * API endpoint and writes an accepted name back into groupName.
    	 */
    	RequestBody requestBody;
    	int group_id;
    	String call_type, mob_num, new_group_name, cust_id, imei, serial_num;
    	JSONObject response;
    	String errorMessage;

    	public UpdateNameTask(Bundle memberBundle) {
    		group_id = memberBundle.getInt("GroupId");
    		new_group_name = memberBundle.getString("GroupName");
    		cust_id=memberBundle.getString("cust_id");
    		imei = memberBundle.getString("imei");
    		serial_num = memberBundle.getString("serial_num");
    		mob_num = memberBundle.getString("mob_num");

    		requestBody = new FormBody.Builder()
    				.add("app_id", "80005")
    				.add("mob_num", mob_num)
    				.add("imei", imei)
    				.add("call_type", "UFN")
    				.add("serial_num", serial_num)
    				.add("cust_id", cust_id)
    				.add("GroupId", String.valueOf(group_id))
    				.add("GroupName", new_group_name)
    				.build();
    	}
    	    	

    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();

    		// Replaces the shared progressDialog field, which this task's onPostExecute later
    		// dismisses.
    		progressDialog = new Dialog(context, R.style.talmeroDialogStyle);
    		progressDialog.setContentView(R.layout.progressbar_round);
    		TalmeroTextView loadingTxt = (TalmeroTextView) progressDialog.findViewById(R.id.loading);
    		loadingTxt.setText("Updating Profile Name...");
    		progressDialog.setCancelable(false);
    		progressDialog.setCanceledOnTouchOutside(false);
    		progressDialog.show();
    	}
    	
    	@Override
    	protected String doInBackground(String... params) {
    		return updateName();
    	}
    	
    	private String updateName() {
    		try {
    			OkHttpClient client = new OkHttpClient();
    			
    			Request request = new Request.Builder()
    					.url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
    					.post(requestBody)
    					.build();
    			
    			// Blocking call on the background thread; any network or parse failure leaves
    			// response null and sets the generic error text.
    			Response responses = client.newCall(request).execute();
    			String jsonData = responses.body().string();
    			Log.v("Family Profile", "data "+jsonData);

    			if (!TextUtils.isEmpty(jsonData)) {
    				response = new JSONObject(jsonData);
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    			errorMessage = "Unexpected Error!";
    		}

    		if(response != null) {			
    			try {
    				if(response.getInt("success") == 1 && response.getInt("conn_success") == 1) {
    					if(response.getBoolean("app_active") && response.getBoolean("device_exists") && response.getBoolean("app_user_present_and_active")) {
    						// groupName changes only when both codes are 1 and all three flags
    						// hold. The field is written on the background thread and read in
    						// onPostExecute, which AsyncTask runs after this method returns.
    						groupName = new_group_name;
    					}
    				}
    				// Unlike RemoveMemberTask, the server message is used whenever the reply
    				// parses, whether or not the rename was accepted.
    				errorMessage = response.getString("message");
    			} catch (Exception e) {
    				e.printStackTrace();
    				errorMessage = "Unexpected Error!";
    			}
    		}
    		return null;
    	}

    	@Override
    	protected void onPostExecute(String jsonData) {
    		super.onPostExecute(jsonData);
    		Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    		// Resets the header to groupName: the new name on success, the old one otherwise.
    		familyNameView.setText(groupName);
    		progressDialog.dismiss();
    	}
    }
	
	
	/**********************IN LAYOUT CLICK LISTENERS**********************/

	@Override
	public void onClick(View v){
		// The base handler runs first for every click; the switch below acts only on this screen's
		// view ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_edit_address:
			// The address editor opens only when a network is available; its result comes back
			// under requestCodeProfile.
			if(NetworkUtils.isNetworkAvailable(context)){
				Intent intent=new Intent(this,AddressDetails.class);
				intent.putExtra("GroupId", groupId); 
				intent.putExtra("GroupName", groupName);
				intent.putExtra("Address_1",address1);
				intent.putExtra("Address_2",address2);
				intent.putExtra("Address_3",address3);
				intent.putExtra("City",city);
				intent.putExtra("Pincode",pincode);
				intent.putExtra("State",state);
				intent.putExtra("Country",country);	
				intent.putExtra("NativePlace",nativePlace);
				intent.putExtra("Landline_No",landlineNo);
				startActivityForResult(intent, requestCodeProfile);
				overridePendingTransition(0, 0);
			}else{
				Toast.makeText(FamilyProfile.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_edit_familyname:	
			// A fresh dialog is built on each click, and the title, input and button fields are
			// rebound to its views each time.
			final Dialog dialog = new Dialog(context);
			Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/Dosis-Medium.ttf");
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setContentView(R.layout.alert_dialog_family_name);
			familyNameTitle = (TalmeroTextView)dialog.findViewById(R.id.tv_dialogTitle);
			familyNameInput = (EditText)dialog.findViewById(R.id.tv_dialogBody);
			familyNameYesButton = (Button) dialog.findViewById(R.id.cb_yes);
			familyNameNoButton = (Button) dialog.findViewById(R.id.cb_no);
			familyNameYesButton.setTypeface(typeFace);
			familyNameNoButton.setTypeface(typeFace);
			familyNameTitle.setText("Update Family Name");
			familyNameInput.setText(groupName);
			familyNameInput.setTypeface(typeFace);
			familyNameYesButton.setText("Yes");
			familyNameNoButton.setText("No");
			familyNameYesButton.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick( View v) {
					// The input is read before dismiss and sent as typed, with no check for an
					// empty name; without a network the dialog is already gone when the toast
					// shows and nothing is sent.
					newGroupName = familyNameInput.getText().toString();						
					dialog.dismiss();
					if(NetworkUtils.isNetworkAvailable(context)){
						/******CALL TASK**********/
						Bundle nameUpdate = new Bundle();
						nameUpdate.putInt("GroupId", groupId);
						nameUpdate.putString("GroupName", newGroupName);
						nameUpdate.putString("app_id", "80005");
						// cust_id is sent as the literal "1", not the MyApplication count used for
						// the list queries.
						nameUpdate.putString("cust_id", "1");
						nameUpdate.putString("mob_num", mobileNumber);
						nameUpdate.putString("imei", DeviceInfo.getImei(context));
						nameUpdate.putString("serial_num", DeviceInfo.getSerialNumber());
						new UpdateNameTask(nameUpdate).execute();
					}else{
						Toast.makeText(FamilyProfile.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			familyNameNoButton.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick( View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.bt_addMember:
			// dialogOptions: "Create New" opens AddNewMember, "Add From Existing" opens AddMember.
			new AlertDialog.Builder(this).setItems(dialogOptions, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
			Intent i = new Intent(FamilyProfile.this, which == 0 ? AddNewMember.class : AddMember.class);
			i.putExtra("GroupId", groupId); 
			i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// Started without a request code, so returning from either screen does not reach
			// onActivityResult or reload the list.
			startActivity(i);
				}
			}).show();
			break;
			
		case R.id.ll_familyAddress:
			// Same extras as the address edit icon, but with no network check and with
			// FLAG_ACTIVITY_NO_ANIMATION in place of overridePendingTransition.
			Intent edit = new Intent(FamilyProfile.this,AddressDetails.class);
			edit.putExtra("GroupId",groupId );
			edit.putExtra("GroupName",groupName);
			edit.putExtra("Address_1",address1);
			edit.putExtra("Address_2",address2);
			edit.putExtra("Address_3",address3);
			edit.putExtra("City",city);
			edit.putExtra("Pincode",pincode);
			edit.putExtra("State",state);	
			edit.putExtra("Country",country);	
			edit.putExtra("NativePlace",nativePlace);	
			edit.putExtra("Landline_No",landlineNo);
			edit.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);	
			startActivityForResult(edit, requestCodeProfile);


			break;
		default:
			break;
		}
	}
   
   /*********************************FILL IN PROFILE LIST*************************************/
	private void loadFamilyProfile(int groupId,int custId) {	
		// Queries the group's user ids, then a cursor over those members and a list of full member
		// bundles; for each cursor row, the bundle with the same user_id supplies the fields
		// scored for completeness. The cursor is stored in MyApplication.listCursor so onItemClick
		// can map a tapped position back to a member.
		Log.v("Family Profile", "Group id in  setFamilyProfileList: "+groupId);		
		memberIds = groupDao.getUserIdsForGroup(groupId, custId);
		memberCursor = memberDao.getMembersByUserIds(groupId, memberIds, custId );
		((MyApplication) this.getApplication()).listCursor = memberCursor;
		
		familyMembers = new ArrayList<Bundle>();	
		// The empty list created just above is replaced by the DAO's result.
		familyMembers = memberDao.getMemberBundlesByGroup( memberIds, groupId);

		Log.v("Family Profile", "Family Profile list Count mem_data : "+familyMembers.size());
		Log.v("Family Profile", "Family Profile list Count cursor : "+memberCursor.getCount());
		
		memberRows = new ArrayList<HashMap<String, String>>();
		int[] editImages = { R.drawable.pencil };

				// moveToFirst returns false for an empty cursor, which leaves memberRows empty and
				// the list blank.
				if (memberCursor != null && memberCursor.moveToFirst()) {
					for (int i = 0; i < memberCursor.getCount(); i++) {
						memberCursor.moveToPosition(i);
						// Name and relation for the row come from the cursor; every scored field
						// comes from the matching bundle.
						memberFullName = memberCursor.getString(memberCursor.getColumnIndex("fullname"));
						memberRelation = memberCursor.getString(memberCursor.getColumnIndex("relation"));
						memberUserIdValue = memberCursor.getString(memberCursor.getColumnIndex("user_id"));
						
						// A cursor row yields one list row per bundle whose user id equals it:
						// none if no bundle matches, two if the id appears twice. memberRows
						// positions match cursor positions only when each row matches exactly one
						// bundle, and onItemClick depends on that.
						for(int m = 0; m < familyMembers.size(); m++) {
							memberUserId = familyMembers.get(m).getString(MembersDao.userIdColumn);
							if(memberUserIdValue.equals(memberUserId)) {
								Log.v("Family Profile", "M_userID true : "+memberUserId);
								Log.v("Family Profile", "userID true : "+memberUserIdValue);
								
								Log.v("Family Profile", "getAllDataFromDB() ");
								
								memberUserId = familyMembers.get(m).getString(MembersDao.userIdColumn);
								memberFirstName = familyMembers.get(m).getString(MembersDao.firstNameColumn);
								memberMiddleName = familyMembers.get(m).getString(MembersDao.middleNameColumn);
								memberLastName = familyMembers.get(m).getString(MembersDao.lastNameColumn);
								memberMobNum = familyMembers.get(m).getString(MembersDao.mobNumColumn);
								memberOccupationTitle = familyMembers.get(m).getString(MembersDao.prevDesignationColumn);
								memberGender = familyMembers.get(m).getString(MembersDao.genderColumn);
								memberMaritalStatus = familyMembers.get(m).getString(MembersDao.maritalStatusColumn);
								memberDob = familyMembers.get(m).getString(MembersDao.dobColumn);
								memberBloodGroup = familyMembers.get(m).getString(MembersDao.bloodGroupColumn);
								memberAnniversary = familyMembers.get(m).getString(MembersDao.anniversaryColumn);
								memberEducation = familyMembers.get(m).getString(MembersDao.educationColumn);
								memberOccupation = familyMembers.get(m).getString(MembersDao.occupationColumn);
								memberFirmName  = familyMembers.get(m).getString(MembersDao.firmNameColumn);
								memberFirmAddressLine1  = familyMembers.get(m).getString(MembersDao.firmAddressLine1Column);
								memberFirmAddressLine2 = familyMembers.get(m).getString(MembersDao.firmAddressLine2Column);
								memberFirmAddressLine3 = familyMembers.get(m).getString(MembersDao.firmAddressLine3Column);
								memberFirmCity  = familyMembers.get(m).getString(MembersDao.firmCityColumn);
								memberFirmPincode  = familyMembers.get(m).getString(MembersDao.firmPincodeColumn);
								memberFirmState  = familyMembers.get(m).getString(MembersDao.firmStateColumn);
								memberFirmCountry = familyMembers.get(m).getString(MembersDao.firmCountryColumn);
								memberFirmLandline = familyMembers.get(m).getString(MembersDao.firmLandlineColumn);
								memberDesignation = familyMembers.get(m).getString(MembersDao.designationColumn);
								memberTypeActivityField = familyMembers.get(m).getString(MembersDao.typeActivityFieldColumn);
								memberCurrentAddressLine1 = familyMembers.get(m).getString(MembersDao.currentAddressLine1Column);
								memberCurrentAddressLine2 = familyMembers.get(m).getString(MembersDao.currentAddressLine2Column);
								memberCurrentAddressLine3 = familyMembers.get(m).getString(MembersDao.currentAddressLine3Column);
								memberCurrentCity = familyMembers.get(m).getString(MembersDao.currentCityColumn);
								memberCurrentPincode = familyMembers.get(m).getString(MembersDao.currentPincodeColumn);
								memberCurrentState = familyMembers.get(m).getString(MembersDao.currentStateColumn);
								memberCurrentCountry = familyMembers.get(m).getString(MembersDao.currentCountryColumn);
								memberCurrentLandline = familyMembers.get(m).getString(MembersDao.currentLandlineColumn);
								memberPrevFirmName = familyMembers.get(m).getString(MembersDao.prevFirmNameColumn);
								memberPrevWork = familyMembers.get(m).getString(MembersDao.prevWorkColumn);
								memberWork = familyMembers.get(m).getString(MembersDao.workColumn);
								memberHobbies = familyMembers.get(m).getString(MembersDao.hobbiesColumn);
								memberLocal_community = familyMembers.get(m).getString(MembersDao.localCommunityColumn);								
								memberGyati = familyMembers.get(m).getString(MembersDao.gyatiColumn);
								
								// Weighted completeness score from 29 checks whose weights add up
								// to 130, so a fully filled profile scores 130. Each value is
								// tested by calling equals on it, so every field read above must
								// be non-null.
								int counter=0;
								Log.v("Family Profile", "checkProfilePercentage()");
								if(!memberFirstName.equals("") && !memberFirmName.equals(null)) {
									counter = counter + 10;
								}
								if(!memberMobNum.equals("") && !memberMobNum.equals(null)){
									counter= counter + 10;
								}
								// "[]" counts as empty for occupation, education, previous work
								// and current work, the same as an empty string.
								if(!memberOccupation.equals("") && !memberOccupation.equals(null) && !memberOccupation.equals("[]")){
									counter= counter + 6;
								}
								if(!memberEducation.equals("")&& !memberEducation.equals("[]")&& !memberEducation.equals(null)){
									counter= counter + 6;
								}
								if(!memberPrevWork.equals("") && !memberPrevWork.equals(null) && !memberPrevWork.equals("[]")){
									counter = counter + 5;
								}
								if(!memberWork.equals("") && !memberWork.equals("[]") && !memberWork.equals(null)){
									counter  = counter+7;
								}
								// Dates stored as "0000-00-00" count as unset, the same as empty
								// strings.
								if(!memberDob.equals("") && !memberDob.equals("0000-00-00")){
									counter = counter + 4;
								}
								if(!memberDesignation.equals(null) && !memberDesignation.equals("")){
									counter = counter + 3;
								}
								if(!memberMiddleName.equals("") && !memberMiddleName.equals(null)){
									counter = counter + 4;
								}
								if(!memberAnniversary.equals("") && !memberAnniversary.equals("0000-00-00")){
									counter = counter + 3;
								}
								if(!memberTypeActivityField.equals("") && !memberTypeActivityField.equals(null)){
									counter = counter + 3;
								}
								if(!memberBloodGroup.equals("")){
									counter = counter+5;
								}
								if(!memberLastName.equals("")){
									counter = counter+8;
								}
								if(!memberFirmAddressLine1.equals("")){
									counter = counter+3;
								}
								if(!memberFirmAddressLine2.equals("")){
									counter = counter+2;
								}
								if(!memberFirmAddressLine3.equals("")){
									counter = counter+2;
								}
								if(!memberFirmPincode.equals("")){
									counter = counter+3;
								}
								if(!memberFirmCity.equals("")){
									counter = counter+2;
								}
								if(!memberFirmState.equals("")){
									counter = counter+4;
								}
								if(!memberFirmCountry.equals("")){
									counter = counter+3;
								}
								if(!memberFirmLandline.equals("")){
									counter = counter+2;
								}
								if(!memberFirmName.equals("")){
									counter = counter+2;
								}
								if(!memberMaritalStatus.equals("")){
									counter = counter+3;
								}
								if(!memberGender.equals("")){
									counter = counter+4;
								}
								if(!memberOccupationTitle.equals("")){
									counter = counter+2;
								}
								if(!memberHobbies.equals("")){
									counter = counter+3;
								}
								if(!memberLocal_community.equals("")){
									counter = counter+8;
								}
								if(!memberPrevFirmName.equals("")){
									counter = counter+4;
								}
								if(!memberGyati.equals("")){
									counter = counter+9;
								}
								Log.v("Family Profile", "profile count "+counter);
								Log.v("Family Profile", "mem wt "+130);
								// Integer division truncates: a score of 65 gives 6500/130 = 50, a
								// score of 10 gives 1000/130 = 7, and 130 gives exactly 100.
								profilePercent=(int)(counter*100/130);
								progressValue = profilePercent;
								Log.v("Family Profile", "progressVal : "+progressValue);
								memberRow = new HashMap<String, String>();
								memberRow.put("fullname", memberFullName);
								memberRow.put("relation", memberRelation);
								memberRow.put("editImage", Integer.toString(editImages[0]));
								// Stored as a decimal string because the adapter maps hold
								// strings; the view binder parses it back into an int.
								memberRow.put("progress", ""+progressValue);
								memberRows.add(memberRow);
							}
						}				
					}
				}
				String[] from = { "fullname", "relation", "progress" };
				// The three keys map in order to the name text, the relation text and the donut
				// view.
				SimpleAdapter simpleAdpt = new SimpleAdapter(this.getBaseContext(), memberRows, R.layout.list_row_view_profile, from, new int[] {R.id.tv_list, R.id.tv_list_1, R.id.donut_progress_bar});
				simpleAdpt.setViewBinder(new SimpleAdapter.ViewBinder() {
					
					@Override
					public boolean setViewValue(View view, Object data, String textRepresentation) {
						// Only the donut view is handled here, by parsing the stored string into
						// setProgress; returning false for the text views lets SimpleAdapter set
						// their text itself.
						boolean viewBinded = false;
						final int id = view.getId();
						switch(id) {
						case R.id.donut_progress_bar:
							// The row maps only ever hold text made from the integer
							// progressValue, so this parse sees plain digits.
							final int finalValue = Integer.parseInt(data.toString());
							final DonutProgress cpv = (DonutProgress) view;
							
							cpv.setProgress(finalValue);
							viewBinded = true;
							break;
						}
						return viewBinded;
					}
				});
				membersList.setAdapter(simpleAdpt);
	}
	
	/**
	 * Handles two request codes: requestCodeProfile (1) from AddressDetails and 2 from Profile. A
	 * result with any other code, or without RESULT_OK, changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Request code 1 copies the returned header values straight into the views and shows them
		// all. Unlike onCreate, these assignments do not hide empty lines.
		if(requestCode==requestCodeProfile){
			if(resultCode == RESULT_OK)
			{
				// Each extra overwrites the stored field, so an extra missing from the result
				// becomes null in the field.
				groupName=data.getStringExtra("GroupName");
				address=data.getStringExtra("Address");
				address1=data.getStringExtra("Address_1");
				address2=data.getStringExtra("Address_2");
				address3=data.getStringExtra("Address_3");
				city=data.getStringExtra("City");
				pincode=data.getStringExtra("Pincode");
				state=data.getStringExtra("State");
				country=data.getStringExtra("Country");
				nativePlace=data.getStringExtra("NativePlace");
				addressLine1View.setText(address1);
				addressLine2View.setText(address2);
				cityPincodeView.setText(city+" - "+pincode);
				stateCountryView.setText(state+", "+country);
				nativePlaceView.setText(nativePlace);
				landlineNo=data.getStringExtra("Landline_No");
				addressLine3View.setText(address3);
				landlineView.setText(landlineNo);
				for (View line : new View[]{addressLine1View, addressLine2View, addressLine3View, cityPincodeView,
						stateCountryView, nativePlaceView, landlineView}) {
					line.setVisibility(View.VISIBLE);
				}
			}
		}
		if (requestCode == 2) {
			
			Log.v("Family Profile", "in onActivityResult inside requestCode 2");
			Log.v("Family Profile", "in onActivityResult resultCode : "+resultCode);
			if(resultCode == RESULT_OK) {
				// Rebuilds the list using the current MyApplication count and the GroupId from the
				// launching intent rather than the groupId field, so a member edited in Profile is
				// scored again.
				int custId = ((MyApplication) this.getApplication()).count;
				Log.v("Family Profile", "Cust id in familyProfile :"+custId);
				groupId=getIntent().getIntExtra("GroupId",0 );
				loadFamilyProfile(groupId,custId);
			}
		}
	}

	/**
	 * Opens the tapped member's Profile under request code 2. The member is found by moving the
	 * cursor stored in MyApplication to the list position, so that cursor must still describe the
	 * displayed rows in the same order.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long row)
{
		if(NetworkUtils.isNetworkAvailable(context)){
			Cursor listCursor = ((MyApplication) this.getApplication()).listCursor;
			listCursor.moveToPosition(pos);
			String userID = listCursor.getString(listCursor.getColumnIndex(MembersDao.userIdColumn));
			String mobNumber = listCursor.getString(listCursor.getColumnIndex(MembersDao.mobNumColumn));
			String firstName = listCursor.getString(listCursor.getColumnIndex(MembersDao.firstNameColumn));
			String middleName = listCursor.getString(listCursor.getColumnIndex(MembersDao.middleNameColumn));
			String lastName = listCursor.getString(listCursor.getColumnIndex(MembersDao.lastNameColumn));
			// The relation column name comes from GroupFamilyUserDao, so the cursor must carry the
			// joined group columns as well as the member columns.
			String memberRelation = listCursor.getString(listCursor.getColumnIndex(GroupFamilyUserDao.relationColumn));
			// Name parts are joined with underscores, so first "A", middle "B" and last "C" become
			// "A_B_C".
			String memberName=firstName+"_"+middleName+"_"+lastName;
			String Mem_Name1 = new String(""+memberName);
			Mem_Name1.replace(" ", "_");
			Mem_Name1.replaceAll(" ", "_");
			Intent profile = new Intent(FamilyProfile.this,Profile.class);
			profile.putExtra("Family Id", groupId); 
			profile.putExtra("User_id", userID); 
			profile.putExtra("Mem Fullname", Mem_Name1); 
			profile.putExtra("Mobile Number", mobNumber); 
			profile.putExtra("First Name", firstName);
			profile.putExtra("Member Relation", memberRelation);
			profile.putExtra("callFrom", "FamilyProfile");
			startActivityForResult(profile, 2);
			overridePendingTransition(0, 0);
		}
		else{
			Toast.makeText(FamilyProfile.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
		}
	
	}
	
	//this method is used so as to swipe on any of item to delete
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Only horizontal travel between ACTION_DOWN and ACTION_UP decides a swipe; the vertical
		// start is recorded but never compared. Other actions, such as moves, return false and
		// leave scrolling to the ListView.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartX = ev.getX();
			touchStartY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// A leftward move of more than 50 pixels counts as a swipe: down at x=300 and up at
			// x=230 gives -70. The row under the release point, not the start point, is the one
			// offered for deletion.
			if (ev.getX() - touchStartX < -50) {
				// pointToPosition returns ListView.INVALID_POSITION (-1) when the release point is
				// over no row, and then no delete is offered.
				final int pos = membersList.pointToPosition((int)ev.getX(), (int)ev.getY());
				if (pos == ListView.INVALID_POSITION) break;
				new AlertDialog.Builder(FamilyProfile.this)
				.setTitle("Delete entry")
				.setMessage("Are you sure you want to delete this entry?")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

					// The bundles are re-read by memberIds and indexed by the list position, so
					// their order must match the displayed rows for the chosen member to be the
					// one removed.
					public void onClick(DialogInterface dialog, int which) {

						//Send a Remove request to Server
						members = new ArrayList<Bundle>();
						members = memberDao.getMemberBundlesByUserIds(memberIds);
						String mob_num_secondry_user=members.get(pos).getString(MembersDao.mobNumColumn);
						String first_name = members.get(pos).getString(MembersDao.firstNameColumn);
						removeFamilyMember(groupId,mob_num_secondry_user,first_name);								
					}}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// do nothing

						}
					}).setIcon(android.R.drawable.ic_dialog_alert).show();
				// Returning true consumes the up event, so the ListView does not also treat the
				// release as a tap and open Profile.
				return true;
			}
			else if (ev.getX() - touchStartX > 50) {
				final int pos = membersList.pointToPosition((int)ev.getX(), (int)ev.getY());
				if (pos == ListView.INVALID_POSITION) break;
				new AlertDialog.Builder(FamilyProfile.this)
				.setTitle("Delete entry")
				.setMessage("Are you sure you want to delete this entry?")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						//Send a Remove request to Server	
						members = new ArrayList<Bundle>();
						members = memberDao.getMemberBundlesByUserIds(memberIds);
						String mob_num_secondry_user=members.get(pos).getString(MembersDao.mobNumColumn);
						String first_name = members.get(pos).getString(MembersDao.firstNameColumn);
						removeFamilyMember(groupId,mob_num_secondry_user,first_name);
												
					}}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// do nothing

						}
					}).setIcon(android.R.drawable.ic_dialog_alert).show();
				return true;
			}
			// Reached on an up event with too little travel or no row under the finger; returning
			// false lets the ListView handle the release normally, including as a tap.
			break;
		default:
			return false;
		}
		return false;
	}
	
	/**
	 * Builds the removal bundle from the chosen member's mobile number and first name plus this
	 * user's number and device ids, then starts RemoveMemberTask. With no network it does nothing
	 * and shows no message, unlike the other actions, which show a toast.
	 */
	public final void removeFamilyMember(int groupId, String user_mob_num, String relative_fname) {
		if(NetworkUtils.isNetworkAvailable(context)){
		/******CALL TASK**********/
		Bundle bundle = new Bundle();
		bundle.putInt("family_id", groupId);
		bundle.putString("first_name", relative_fname);
		bundle.putString("mob_num_secondry_user", user_mob_num);
		bundle.putString("mob_num", mobileNumber);
		bundle.putString("imei", DeviceInfo.getImei(context));
		bundle.putString("serial_num", DeviceInfo.getSerialNumber());
		new RemoveMemberTask(bundle).execute();
		}
	}
}
