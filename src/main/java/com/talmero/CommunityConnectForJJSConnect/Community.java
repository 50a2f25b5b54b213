/*
 * Shows the list of communities (groups of type "C") and lets the user drill into a community's
 * members and then into one member's full profile. Two list views share the screen.
 * isCommunityView and isMemberView record which list is showing, and back presses use them to step
 * back. Tapping a community gets its group id by list position, fetches its member ids and binds a
 * member-relation cursor, which is also stored in MyApplication.cachedCursor. Tapping a member
 * reads that shared cursor, gathers the member row, the member's family group and that family's
 * address, and passes them all as extras to MemberDetails.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.talmero.CommunityConnectForJJSConnect.Services.ShareDialogFragment;
import com.talmero.CommunityConnectForJJSConnect.country.AddressDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.MemberQueries;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;

import java.util.ArrayList;

public class Community extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ShareDialogFragment.ShareDialogListener {
	
	Context context;
	ListView communityList,memberList;
	SimpleCursorAdapter communityAdapter, memberAdapter;
	MembersDao memberTable;
	GroupFamilyDao communityTable;
	GroupFamilyUserDao familyTable;
	
	AddressDao addressTable;
	MemberQueries memberListTable;
	Cursor communityCursor, memberCursor;
	LinearLayout emptyListLayout;
	TextView emptyListText;
	ShowList showList;
	/**
	 * Group id of the community last opened; it stays 0 until a community is tapped.
	 */
	int communityId = 0;
	String [] memberIds;
	int pendingPosition = 0;
	Boolean isLoaded = false;
	/**
	 * After onCreate exactly one of these two flags is true, and onItemClick and onBackPressed
	 * keep it that way.
	 */
	Boolean isCommunityView = false;
	Boolean isMemberView = false;
	
	ArrayList<Bundle> communityBundles;
	
	@Override
	public void onBackPressed() {
		
		// An open drawer menu is closed first, and that consumes the back press.
		if (drawerLayout.isMenuOpen()){
			drawerLayout.closeMenu();
			return;
		}
		
		// Going back from members rebuilds the community list with a fresh cursor, closing the old
		// one first so it is not left open.
		if (this.isMemberView) {
			
			communityList.setVisibility(View.VISIBLE);
			memberList.setVisibility(View.GONE);
			
			if (communityCursor != null) communityCursor.close();
			communityCursor = communityTable.queryByType("C");
			
			String[] from = new String[]{com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao.groupNameColumn};
			int[] to = new int[]{R.id.tv_list};
			
			// A new adapter is needed because the old one still wraps the closed cursor.
			communityAdapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.list_row_view_community, communityCursor, from, to);
			
			communityList.setAdapter(communityAdapter);
			
			isCommunityView = true;
			isMemberView=false;
			
		}
		else if(isCommunityView) {
			
			// On the community list, back falls through to the default behaviour and leaves the
			// screen.
			super.onBackPressed();
			
			// this is to remove the transition animation on pressing back button
			overridePendingTransition(0, 0);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so it is attached by hand on the next line instead of through
		// setContentView.
		View view = inflater.inflate(R.layout.community, null, false);
		// Index 0 puts the community layout before any children drawerLayout already has.
		drawerLayout.addView(view, 0);
		setHeaderColor(R.color.DBlue);
		
		setupMenu();
		
		
		setupToolbar();
		
		setToolbarTitle("COMMUNITY");
		toolbar.setBackgroundColor(getResources().getColor(R.color.cBlue));
		setupFooter();
		
		context = Community.this;
		Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");
	    // Each DAO is built on this activity's context; familyTable's database and context fields
	    // are used directly in the member branch below.
	    memberTable = new MembersDao(context);
	    communityTable = new GroupFamilyDao(context);
	    familyTable = new GroupFamilyUserDao(context);
	    addressTable = new AddressDao(context);
		memberListTable = new MemberQueries(context);
		
		communityList = (ListView)findViewById(R.id.lv_community);
		memberList = (ListView)findViewById(R.id.lv_communityMembers);
		communityList.setOnItemClickListener(this);	
		memberList.setOnItemClickListener(this);	
		emptyListLayout = (LinearLayout)findViewById(R.id.ll_tv_emptylist);
		emptyListText = (TextView)findViewById(R.id.tv_emptylist);
		// This first query also decides, through the adapter's emptiness, whether the empty-list
		// message or the list is shown.
		communityCursor = communityTable.queryByType("C");
		
		String[] from = new String[]{com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao.groupNameColumn};
		int[] to = new int[]{R.id.tv_list};
		
		communityAdapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.list_row_view_community , communityCursor ,from, to);
		// checking the visibility of the text_view ( Empty view )
		if (communityAdapter != null && !communityAdapter.isEmpty()) {
			
			emptyListLayout.setVisibility(View.GONE);
			communityList.setVisibility(View.VISIBLE);
		}
		else {
			emptyListLayout.setVisibility(View.VISIBLE);
			communityList.setVisibility(View.GONE);
		}
		
		// The adapter is attached even when it is empty, so the list is ready if it becomes
		// visible later.
		communityList.setAdapter(communityAdapter);
		isCommunityView = true;
		isMemberView = false;
		showList = new ShowList();
		showList.trackScreen("Committees");
		
	}
	
	// for showing the list of members of the community clicked
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		
		// Both lists share this listener, so the parent's id tells them apart.
		switch (parent.getId()) {
		case R.id.lv_community:
			Log.v("Community", "pos : " + position );
			communityList.setVisibility(View.GONE);
			memberList.setVisibility(View.VISIBLE);
			
			// The tapped position indexes this bundle list, which works only if
			// queryBundlesByType("C") returns rows in the same order as queryByType("C") used for
			// the visible list.
			communityBundles = communityTable.queryBundlesByType("C");
			communityId = communityBundles.get(position).getInt(com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao.groupIdColumn);
			// The application-wide count is passed along with the group id when fetching the
			// member ids.
			int count = ((MyApplication)getApplication()).count;
			memberIds = familyTable.getUserIdsForGroup(communityId,count);
			// The previous member cursor is closed before it is replaced, so opening several
			// communities in a row does not leave cursors open.
			if (memberCursor != null) memberCursor.close();
			// The cursor is also stored in MyApplication.cachedCursor, and the member-tap branch
			// reads it from there rather than from this field.
			memberCursor = memberListTable.getGroupMemberRelations(communityId,memberIds);
			((MyApplication) getApplication()).cachedCursor = memberCursor;
			
			// The cursor from getGroupMemberRelations must supply columns named "fullname" and
			// "relation"; these fill tv_list and tv_list1 in that order.
			String[] from = new String[]{"fullname","relation"};
			int[] to = new int[]{R.id.tv_list,R.id.tv_list1};
			memberAdapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.list_row_view_mem_post , memberCursor , from, to);
			memberList.setAdapter(memberAdapter);
			isCommunityView = false;
			isMemberView = true;
			break;
		
		case R.id.lv_communityMembers:
			
			// The adapter wraps this same cursor, so the tapped position matches the row moved to
			// below.
			Cursor cursor = ((MyApplication) getApplication()).cachedCursor;
			// An empty or absent shared cursor makes the tap do nothing.
			if (cursor != null && cursor.getCount() > 0) {
				
				cursor.moveToPosition(position);
				String userId = cursor.getString(cursor.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.userIdColumn));
				// The full member row is fetched again by user id, because the relation cursor
				// holds only the list columns plus the user id.
				Cursor memberDetails = memberTable.getMemberByUserId(userId);
				
				memberDetails.moveToFirst();
				
				String userId2 = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.userIdColumn));
				String firstName = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.firstNameColumn));
				String middleName = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.middleNameColumn));
				String lastName = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.lastNameColumn));
				String mobNum = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.mobNumColumn));
				String email = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.emailIdColumn));
				String gender = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.genderColumn));
				String maritalStatus = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.maritalStatusColumn));
				String dob = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.dobColumn));
				String bloodGroup = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.bloodGroupColumn));
				String anniversary = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.anniversaryColumn));
				String education = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.educationColumn));
				String occupation = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.occupationColumn));
				String firmName = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.firmNameColumn));
				String firmAddressLine1 = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.firmAddressLine1Column));
				String firmAddressLine2 = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.firmAddressLine2Column));
				String firmAddressLine3 = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.firmAddressLine3Column));
				String firmCity = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.firmCityColumn));
				String firmPincode = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.firmPincodeColumn));
				String firmState = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.firmStateColumn));
				String firmCountry = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.firmCountryColumn));
				String firmLandline = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.firmLandlineColumn));
				String designation = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.designationColumn));
				String activityField = memberDetails.getString(memberDetails.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.MembersDao.typeActivityFieldColumn));
				// Closed once every value has been copied into local strings.
				memberDetails.close();
				
				// family group the member belongs to
				String familyQuery = "SELECT a._id, a.group_id, b.group_name FROM group_family_users a, group_family b  WHERE a.user_id = ?  AND b.group_type ='F' AND  a.group_id = b.group_id";
				// The user id is bound as a query parameter rather than joined into the SQL text.
				Cursor familyCursor = familyTable.database.rawQuery(familyQuery, new String[]{String.valueOf(userId2)});
				new com.talmero.CommunityConnectForJJSConnect.Services.AppConfig(familyTable.context);
				// These are the values sent when no family or address is found; nativePlace alone
				// defaults to null.
				String familyName = "";
				int familyId = 0;
				String addressLine1 = "";
				String addressLine2 = "";
				String addressLine3 = "";
				String city_pin = "";
				String state = "";
				String country = "";
				String nativePlace = null;
				String landlineNo = "";
				
				if (familyCursor != null && familyCursor.getCount() > 0) {
					familyCursor.moveToFirst();
					
					familyId = familyCursor.getInt(familyCursor.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao.groupIdColumn));
					familyName = familyCursor.getString(familyCursor.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao.groupNameColumn));
				}
				if (familyCursor != null) familyCursor.close();
				// The address is looked up only when a family was found, so a member with no
				// family group is sent with the defaults above.
				if (familyId > 0) {
					Cursor addressCursor = addressTable.queryByGroupId(familyId);
					if (addressCursor != null && addressCursor.getCount() > 0) {
						
						addressCursor.moveToFirst();
						
						addressLine1 = addressCursor.getString(addressCursor.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.AddressDao.address1Column));
						addressLine2 = addressCursor.getString(addressCursor.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.AddressDao.address2Column));
						addressLine3 = addressCursor.getString(addressCursor.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.AddressDao.address3Column));
						// This column is read by its literal name, "city_pin", rather than by an
						// AddressDao constant.
						city_pin  = addressCursor.getString(addressCursor.getColumnIndex("city_pin"));
						state = addressCursor.getString(addressCursor.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.AddressDao.stateColumn));
						country = addressCursor.getString(addressCursor.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.AddressDao.countryColumn));
						nativePlace = addressCursor.getString(addressCursor.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.AddressDao.nativePlaceColumn));
						landlineNo = addressCursor.getString(addressCursor.getColumnIndex(com.talmero.CommunityConnectForJJSConnect.country.AddressDao.landlineNoColumn));
					}
					if (addressCursor != null) addressCursor.close();
				}
				
				// Java string joining turns a null part into the text "null"; for example, "Ann",
				// "" and "Lee" give "Ann  Lee", with two spaces.
				String name = firstName+" "+middleName+" "+lastName;
				
				String names = "";
				// Underscores join the parts, and replaceAll then turns spaces inside any part
				// into underscores too; for example, "Mary Ann", "" and "Lee" become
				// "Mary_Ann__Lee".
				names = firstName+"_"+middleName+"_"+lastName;
				String replace = " ";
				names = names.replaceAll(replace, "_");
				
				Intent intent = new Intent(Community.this,MemberDetails.class);
				
				// The same number is sent under two keys, "MobNum" and "MobileNum".
				intent.putExtra("MobNum", mobNum);
				intent.putExtra("UserId", userId2);
				intent.putExtra("MemberName", ""+name);
				intent.putExtra("concatinatedMemberName", names);
				intent.putExtra("MobileNum", mobNum);
				intent.putExtra("FamilyId", familyId);
				intent.putExtra("FamilyName", familyName);
				intent.putExtra("AddressLine1", addressLine1);
				intent.putExtra("AddressLine2", addressLine2);
				intent.putExtra("AddressLine3", addressLine3);
				intent.putExtra("City_Pin", city_pin);
				intent.putExtra("State", state);
				intent.putExtra("Country", country);
				intent.putExtra("NativePlace", nativePlace);
				intent.putExtra("Landline_No", landlineNo);
				intent.putExtra("EmailId", email);
				intent.putExtra("Gender", gender);
				intent.putExtra("MaritalStatus", maritalStatus);
				intent.putExtra("BloodGroup", bloodGroup);
				intent.putExtra("DoB", dob);
				intent.putExtra("Anniversary", anniversary);
				intent.putExtra("Education", education);
				intent.putExtra("Occupation", occupation);
				intent.putExtra("FirmName", firmName);
				intent.putExtra("FirmAddressLine1", firmAddressLine1);
				intent.putExtra("FirmAddressLine2", firmAddressLine2);
				intent.putExtra("FirmAddressLine3", firmAddressLine3);
				intent.putExtra("Firm_City", firmCity);
				intent.putExtra("Firm_Pincode", firmPincode);
				intent.putExtra("Firm_State", firmState);
				intent.putExtra("Firm_Country", firmCountry);
				intent.putExtra("Firm_Landline_No", firmLandline);
				intent.putExtra("Designation", designation);
				intent.putExtra("Activity_Field", activityField);
				// Suppresses the transition animation when MemberDetails opens, matching the
				// no-animation back press on this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				
				startActivity(intent);
				
			}
			
			break;
		default:
			break;
		}
		
	}

}
