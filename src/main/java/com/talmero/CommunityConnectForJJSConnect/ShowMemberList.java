/*
 * Shows one family's details above a list of its members, and opens a member's full profile when a
 * row is tapped. onCreate inflates its layout into the drawer set up by BaseActivity. Only when
 * the launching intent's IsClicked extra is "familyName" does it copy the family's name, address
 * and native place from extras into text views, then load the family's member rows and bind them
 * to the list. That member cursor is kept both in memberCursor and on MyApplication as
 * recentCursor. onItemClick reads the tapped row from that cursor, looks up the family address by
 * group id, and passes it all to MemberDetails as extras.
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

import com.talmero.CommunityConnectForJJSConnect.country.AddressDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;

public class ShowMemberList extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {


    String unwanted1= null;
    String unwanted2= null;
    String isclicked= null;
    /**
     * Set only in the "familyName" branch of onCreate; onItemClick ignores taps while it is false.
     */
    Boolean isFamilyNameClicked = false;

    Boolean unwantedFlag = false;
    Context context ;
    /**
     * User ids of the family's members, fetched first and then used to select their member rows.
     */
    String [] memberIds;

    MembersDao memberTable;

    GroupFamilyDao familyTable;
    GroupFamilyUserDao memberIdQuery;
    AddressDao addressTable;

    TextView addressLine1,addressLine2,addressLine3,city_pincode,state,country,landlineNo;
    TextView family_Name,nativePlaceTextView;
    /**
     * Cursor over the family's member rows. It backs the list adapter and is read again in
     * onItemClick, so it stays open while the activity shows the list.
     */
    Cursor memberCursor;
    ListView memberList;

    LinearLayout familyNameLayout;
    LinearLayout addressLayout;

    SimpleCursorAdapter memberAdapter;

    int unwantedInt = 0;
    String unwantedName1 = null;
    String family_name,nativePlace = null;



    @Override
    public void onBackPressed()
    {
        // The back key first closes an open side menu; only a second press leaves the screen.
        if (drawerLayout.isMenuOpen()) {
            drawerLayout.closeMenu();
        } else {
            // finish followed by overridePendingTransition(0, 0) closes the activity with no exit
            // animation.
            finish();
            overridePendingTransition(0, 0);
        }
    }


    @Override
    public void onClick(View v)
    {
        // Clicks go straight to BaseActivity's handler; this screen adds no click handling of its
        // own.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root and attachToRoot false, so the view is returned unattached and
        // can be added to drawerLayout below.
        View  container = inflater.inflate(R.layout.show_members_list,null,false);
        // Adding at index 0 puts this content first among drawerLayout's children, so it is drawn
        // beneath any views already there.
        drawerLayout.addView(container, 0);
        setHeaderColor(R.color.header_color_yellow_dark);
        setupToolbar();
        setupMenu();
        setToolbarTitle("FAMILY DETAILS");
        toolbar.setBackgroundColor(getResources().getColor(R.color.cYellow));
        setupFooter();

        context = this;
        // The font asset is loaded once and shared by the text views styled below.
        Typeface tface = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");
        familyNameLayout = findViewById(R.id.ll_family_Name);
        addressLayout= findViewById(R.id.ll_familyAddress);

        memberList = findViewById(R.id.lv_members);
        family_Name = findViewById(R.id.tv_family_Name);
        addressLine1= findViewById(R.id.tv_memAddressLine1);
        addressLine2= findViewById(R.id.tv_memAddressLine2);
        addressLine3= findViewById(R.id.tv_memAddressLine3);
        city_pincode= findViewById(R.id.tv_memAddressCity_pincode);
        state = findViewById(R.id.tv_memAddressState);
        country = findViewById(R.id.tv_memAddressCountry);
        landlineNo = findViewById(R.id.tv_memAddressLandlineNo);
        nativePlaceTextView = findViewById(R.id.tv_familyNativePlace);


        memberList.setOnItemClickListener(this);
        memberTable = new MembersDao(context);
        familyTable = new GroupFamilyDao(context);
        memberIdQuery = new GroupFamilyUserDao(context);
        addressTable = new AddressDao(context);

        family_Name.setTypeface(tface);
        addressLine1.setTypeface(tface);
        addressLine2.setTypeface(tface);
        addressLine3.setTypeface(tface);
        city_pincode.setTypeface(tface);
        state.setTypeface(tface);
        landlineNo.setTypeface(tface);
        nativePlaceTextView.setTypeface(tface);

            // This extra picks the screen's mode. Only "familyName" fills the header views and the
            // member list; with any other value both stay as the layout defines them.
            isclicked = getIntent().getStringExtra("IsClicked");
        if(isclicked.equals("familyName"))
        {
            isFamilyNameClicked = true;
           familyNameLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            family_Name.setVisibility(View.VISIBLE);
            nativePlaceTextView.setVisibility(View.VISIBLE);
            // Defaults to 0 when the extra is missing.
            int familyID = getIntent().getIntExtra("FamilyId",0);
            family_name = getIntent().getStringExtra("Family_Name");
            String addLine1 = getIntent().getStringExtra("AddressLine1");
            String addLine2 = getIntent().getStringExtra("AddressLine2");
            String addLine3 = getIntent().getStringExtra("AddressLine3");
            String city_pin = getIntent().getStringExtra("City_Pin");
            String state_name = getIntent().getStringExtra("State");
            String count = getIntent().getStringExtra("Country");
            String landline_no = getIntent().getStringExtra("Landline_No");
            nativePlace = getIntent().getStringExtra("Family_NativePlace");

            Log.v("ShowMemberList","family name3 :"+ family_name);
            family_Name.setText(family_name);

            // An address line that is null or empty is cleared and set to GONE, so it takes no
            // space and the lines below move up. The same pattern repeats for each field that
            // follows.
            if(addLine1!=null && addLine1!=""&& !addLine1.equals(""))
            {
                addressLine1.setText(addLine1);
                addressLine1.setVisibility(View.VISIBLE);
            }
            else
            {
                addressLine1.setText("");
                addressLine1.setVisibility(View.GONE);
            }

            if(addLine2!=null && addLine2!=""&& !addLine2.equals(""))
            {
                addressLine2.setText(addLine2);
                addressLine2.setVisibility(View.VISIBLE);
            }
            else
            {
                addressLine2.setText("");
                addressLine2.setVisibility(View.GONE);
            }

            if(addLine3!=null && addLine3!=""&& !addLine3.equals(""))
            {
                addressLine3.setText(addLine3);
                addressLine3.setVisibility(View.VISIBLE);
            }
            else
            {
                addressLine3.setText("");
                addressLine3.setVisibility(View.GONE);
            }

            if(city_pin!=null && city_pin!=""&& !city_pin.equals(""))
            {
                city_pincode.setText(city_pin);
                city_pincode.setVisibility(View.VISIBLE);
            }
            else
            {
                city_pincode.setText("");
                city_pincode.setVisibility(View.GONE);
            }

            // State and country share one view, and the branch runs when either has text. It first
            // writes "state, country" and then overwrites it when one side is empty. For example,
            // state "S" with country "" gives "S, " first and then "S"; both present stay "S, C".
            if((state_name!=null && state_name!=""&& !state_name.equals(""))||(count!=null && count!=""&& !count.equals("")))
            {
               state.setText(state_name+", "+count);
                if(!(state_name!=null && state_name!=""&& !state_name.equals(""))) {

                    state.setText(count);
                }
                else if(!(count!=null && count!=""&& !count.equals("")))
                {

                    state.setText(state_name);
                }
            }
            else
            {
                state.setText("");
                state.setVisibility(View.GONE);
            }

            if(landline_no!=null && landline_no!=""&& !landline_no.equals(""))
            {
                landlineNo.setText(landline_no);
                landlineNo.setVisibility(View.VISIBLE);
            }
            else
            {
                landlineNo.setText("");
                landlineNo.setVisibility(View.GONE);
            }

            // The native place is shown with a fixed label prefix and is hidden when it is empty.
            if(nativePlace!=null && nativePlace!=""&& !nativePlace.equals(""))
            {
                nativePlaceTextView.setText("Jalore Address: "+nativePlace);

                nativePlaceTextView.setVisibility(View.VISIBLE);
            }
            else
            {
                nativePlaceTextView.setText("");

                nativePlaceTextView.setVisibility(View.GONE);
            }

            // The application-wide count value is passed unchanged to both DAO queries below.
            int appCount = ((MyApplication) getApplication()).count;

            memberIds = memberIdQuery.getUserIdsForGroup(familyID, appCount);
            // Member rows are selected by the family id together with the ids just fetched.
            memberCursor = memberTable.getMembersByUserIds(familyID,memberIds, appCount);
            Cursor members = memberCursor;
            ((MyApplication) getApplication()).recentCursor = members;
            String[] from = new String[]{"fullname", "relation"};
            // SimpleCursorAdapter maps the fullname column to tv_list and relation to tv_list_1.
            // Being a CursorAdapter, it needs the cursor to include an "_id" column.
            memberAdapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.list_row_view_2col, memberCursor, from, new int[]{
                    R.id.tv_list, R.id.tv_list_1});
        }

        // When IsClicked was not "familyName", memberAdapter is still null here, so the list shows
        // no rows.
        memberList.setAdapter(memberAdapter);
        memberList.setOnItemClickListener(this);

    }


    @Override
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {

        // Taps are acted on only when the list was filled from a family.
        if (isFamilyNameClicked){
            Cursor cursor = ((MyApplication) getApplication()).recentCursor;
            // The adapter is built over this same cursor, so a list position is also a cursor row
            // index, and moving there selects the tapped member.
            cursor.moveToPosition(pos);


            // Each value comes from the positioned row. getString returns null for a NULL column.
            String userId = cursor.getString(cursor.getColumnIndex(MembersDao.userIdColumn));


            String fName = cursor.getString(cursor.getColumnIndex(MembersDao.firstNameColumn));
            String mName = cursor.getString(cursor.getColumnIndex(MembersDao.middleNameColumn)   );
            String lName = cursor.getString(cursor.getColumnIndex(MembersDao.lastNameColumn));

            String mobNum =	cursor.getString(cursor.getColumnIndex(MembersDao.mobNumColumn));
            String emailId =	cursor.getString(cursor.getColumnIndex(MembersDao.emailIdColumn));
            String gender =	cursor.getString(cursor.getColumnIndex(MembersDao.genderColumn));
            String maritalStatus =	cursor.getString(cursor.getColumnIndex(MembersDao.maritalStatusColumn));
            String bloodGroup =	cursor.getString(cursor.getColumnIndex(MembersDao.bloodGroupColumn));
            String dob =	cursor.getString(cursor.getColumnIndex(MembersDao.dobColumn));
            String anniversary =	cursor.getString(cursor.getColumnIndex(MembersDao.anniversaryColumn));
            String education =	cursor.getString(cursor.getColumnIndex(MembersDao.educationColumn));
            String occupation =	cursor.getString(cursor.getColumnIndex(MembersDao.occupationColumn));
            String firmName =	cursor.getString(cursor.getColumnIndex(MembersDao.firmNameColumn));
            String firmAdd1 =	cursor.getString(cursor.getColumnIndex(MembersDao.firmAddressLine1Column));
            String firmAdd2 =	cursor.getString(cursor.getColumnIndex(MembersDao.firmAddressLine2Column));
            String firmAdd3 =	cursor.getString(cursor.getColumnIndex(MembersDao.firmAddressLine3Column));
            String firmCity =	cursor.getString(cursor.getColumnIndex(MembersDao.firmCityColumn));
            String firmPincode =	cursor.getString(cursor.getColumnIndex(MembersDao.firmPincodeColumn));
            String firmState =	cursor.getString(cursor.getColumnIndex(MembersDao.firmStateColumn));
            String firmCountry =	cursor.getString(cursor.getColumnIndex(MembersDao.firmCountryColumn));
            String firmLandline =	cursor.getString(cursor.getColumnIndex(MembersDao.firmLandlineColumn));
            String designation =	cursor.getString(cursor.getColumnIndex(MembersDao.designationColumn));
            String actField =	cursor.getString(cursor.getColumnIndex(MembersDao.typeActivityFieldColumn));


            // These reads use memberCursor without moving it. They land on the tapped row because
            // onCreate stored that same cursor object as recentCursor, which was just positioned.
            String currentAddressLine1 = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentAddressLine1Column));
            String currentAddressLine2 = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentAddressLine2Column));
            String  currentAddressLine3= memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentAddressLine3Column));
            String currentCity = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentCityColumn));
            String currentPincode = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentPincodeColumn));
            String currentState = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentStateColumn));
            String currentCountry = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentCountryColumn));
            String prevFirmName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.prevFirmNameColumn));
            String prevWork = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.prevWorkColumn));
            String currentWork = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.workColumn));
            String prevDesg = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.prevDesignationColumn));
            String hobbies = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.hobbiesColumn));
            String localCom = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.localCommunityColumn));
            String currentLandline = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentLandlineColumn));
            String gyati = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.gyatiColumn));


            // The family id and name come from the member row itself, so the member query's result
            // has to include these group columns for the lookups to resolve.
            int familyID = cursor.getInt(cursor.getColumnIndex(GroupFamilyDao.groupIdColumn));
            String familyName = cursor.getString(cursor.getColumnIndex(GroupFamilyDao.groupNameColumn));

            // Defaults sent to MemberDetails when no address row is found. Address fields default
            // to "", while the native place stays null.
            String family_Add1 ="";
            String family_Add2 ="";
            String family_Add3 ="";
            String family_City_Pin ="";
            String family_State ="";
            String family_Country ="";
            String nativePlace = null;
            String family_Landline_No ="";
            // The address tables are queried only for a positive family id; otherwise the defaults
            // above are sent.
            if(familyID>0) {

                Cursor addressCursor = addressTable.queryByGroupId(familyID);
                // Only the first address row is used. An empty or null cursor leaves the defaults
                // in place.
                if (addressCursor != null && addressCursor.getCount() > 0) {
                    addressCursor.moveToFirst();
                    family_Add1 = addressCursor.getString(addressCursor.getColumnIndex(AddressDao.address1Column));
                    family_Add2 = addressCursor.getString(addressCursor.getColumnIndex(AddressDao.address2Column));
                    family_Add3 = addressCursor.getString(addressCursor.getColumnIndex(AddressDao.address3Column));
                    // This column is looked up by its literal name "city_pin" rather than through
                    // an AddressDao constant.
                    family_City_Pin = addressCursor.getString(addressCursor.getColumnIndex("city_pin"));
                    family_State = addressCursor.getString(addressCursor.getColumnIndex(AddressDao.stateColumn));
                    family_Country = addressCursor.getString(addressCursor.getColumnIndex(AddressDao.countryColumn));
                    family_Landline_No = addressCursor.getString(addressCursor.getColumnIndex(AddressDao.landlineNoColumn));
                }
                // The address cursor is closed once read, since none of its values are needed
                // after this point.
                if (addressCursor != null) {
                    addressCursor.close();
                }

                // The native place comes from a separate lookup by the same family id.
                nativePlace = addressTable.getNativePlace(familyID);

            }


            // Parts are joined with single spaces, so an empty middle name leaves a double space.
            String concatenatedName = fName+" "+mName+" "+lName;

            // Parts are trimmed, joined with underscores, and then any inner spaces become
            // underscores. For example, first "X Y", middle " " and last "Z" give "X Y__Z" and
            // then "X_Y__Z".
            String userName = fName.trim()+"_"+mName.trim()+"_"+lName.trim();
            userName = userName.replaceAll(" ","_");
            Intent showMemberInfo = new Intent(this, MemberDetails.class);
            showMemberInfo.putExtra("UserId", userId);
            // The mobile number goes out under two keys, MobNum and MobileNum.
            showMemberInfo.putExtra("MobNum", mobNum);

            showMemberInfo.putExtra("MemberName", "" + concatenatedName );
            showMemberInfo.putExtra("concatinatedMemberName", userName);
            showMemberInfo.putExtra("MobileNum", mobNum);

            // The family fields sent here come from the database lookups above, not from this
            // activity's own intent extras.
            showMemberInfo.putExtra("FamilyId",familyID);
            showMemberInfo.putExtra("FamilyName",familyName);
            showMemberInfo.putExtra("AddressLine1",family_Add1);
            showMemberInfo.putExtra("AddressLine2",family_Add2);
            showMemberInfo.putExtra("AddressLine3",family_Add3);
            showMemberInfo.putExtra("City_Pin",family_City_Pin);
            showMemberInfo.putExtra("State",family_State);
            showMemberInfo.putExtra("Country",family_Country);
            showMemberInfo.putExtra("NativePlace",nativePlace);
            showMemberInfo.putExtra("Landline_No",family_Landline_No);

            showMemberInfo.putExtra("EmailId",emailId);
            showMemberInfo.putExtra("Gender",gender);
            showMemberInfo.putExtra("MaritalStatus",maritalStatus);
            showMemberInfo.putExtra("BloodGroup",bloodGroup);
            showMemberInfo.putExtra("DoB",dob);
            showMemberInfo.putExtra("Anniversary",anniversary);
            showMemberInfo.putExtra("Education",education);
            showMemberInfo.putExtra("Occupation",occupation);
            showMemberInfo.putExtra("FirmName",firmName);
            showMemberInfo.putExtra("FirmAddressLine1",firmAdd1);
            showMemberInfo.putExtra("FirmAddressLine2",firmAdd2);
            showMemberInfo.putExtra("FirmAddressLine3",firmAdd3);
            showMemberInfo.putExtra("Firm_City",firmCity);
            showMemberInfo.putExtra("Firm_Pincode",firmPincode);
            showMemberInfo.putExtra("Firm_State",firmState);
            showMemberInfo.putExtra("Firm_Country",firmCountry);
            showMemberInfo.putExtra("Firm_Landline_No",firmLandline);
            showMemberInfo.putExtra("Designation",designation);
            showMemberInfo.putExtra("Activity_Field",actField);

            showMemberInfo.putExtra("current_add_line1",currentAddressLine1);
            showMemberInfo.putExtra("current_add_line2",currentAddressLine2);
            showMemberInfo.putExtra("current_add_line3",currentAddressLine3);
            showMemberInfo.putExtra("current_city",currentCity);
            showMemberInfo.putExtra("current_state",currentState);
            showMemberInfo.putExtra("current_pincode",currentPincode);
            showMemberInfo.putExtra("current_country",currentCountry);
            showMemberInfo.putExtra("current_landline",currentLandline);
            showMemberInfo.putExtra("hobbies",hobbies);
            showMemberInfo.putExtra("prev_designation",prevDesg);
            showMemberInfo.putExtra("prev_work",prevWork);
            showMemberInfo.putExtra("work",currentWork);
            showMemberInfo.putExtra("prev_firm_name",prevFirmName);
            showMemberInfo.putExtra("local_community",localCom);
            showMemberInfo.putExtra("gyati",gyati);
            // setFlags replaces every flag on the intent with FLAG_ACTIVITY_NO_ANIMATION, so
            // MemberDetails opens without a transition.
            showMemberInfo.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(showMemberInfo);

        }
    }
}
