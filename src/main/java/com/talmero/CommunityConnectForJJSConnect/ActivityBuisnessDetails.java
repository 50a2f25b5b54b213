/*
 * Shows one member's business profile, read from the members table for the id in
 * SelectionState.memberId. onCreate puts the layout into the BaseActivity drawer and sets up the
 * toolbar, menu and footer. It then copies one row into memberDetails, a list whose fixed
 * positions every later step depends on. If there is no row, the activity finishes. Taps on the
 * mobile and landline numbers open the dialer, and a tap on the email opens a mail chooser. A tap
 * on the name loads a fuller row plus the family address and opens MemberDetails with all of it as
 * extras.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.country.AddressDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;
import com.talmero.CommunityConnectForJJSConnect.country.OccupationDao;
import com.talmero.CommunityConnectForJJSConnect.country.WorkAreaStore;
import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;
import com.talmero.CommunityConnectForJJSConnect.util.TextFormatter;

import java.util.ArrayList;

public class ActivityBuisnessDetails extends BaseActivity
{
    /**
     * Filled in onCreate, in this order: 0 firm name, 1 activity field, 2 to 4 firm address lines,
     * 5 city, 6 pincode, 7 state, 8 designation, 9 firm landline, 10 mobile, 11 email, 12 to 14
     * first, middle and last name, 15 work ids, 16 occupation ids. The listeners read positions 9,
     * 10 and 11, so reordering the adds in onCreate changes what they dial or mail.
     */
    ArrayList<String> memberDetails;
    TextView mobNumView, emailView, typeOfActivityView, firmNameView, firmAddressLine1View, firmAddressLine2View, firmAddressLine3View, firmCityPincodeView, firmStateView, firmLandlineView, designationView, userNameView, occupationSubTypeView, occupationView;
    /**
     * Loaded once in onCreate from the bundled font and applied to each profile text view.
     */
    Typeface typeface;

    /**
     * Dials the mobile number at position 10. A non-empty value such as 12345 becomes tel:12345.
     */
    private View.OnClickListener mobileClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            String mobnum=memberDetails.get(10);
            String mobileNum = "tel:" + mobnum;
            if (mobnum != null && (mobnum != "" || !mobnum.isEmpty())) {
                if (mobnum.length() > 0) {
                    // ACTION_DIAL only opens the dialer with the number filled in. The user still
                    // places the call, so no call permission is needed.
                    Intent mobileIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(mobileNum));
                    startActivity(mobileIntent);

                }
            }
        }
    };


    /**
     * Dials the firm landline at position 9, in the same way as the mobile listener.
     */
    private View.OnClickListener landlineClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            String landnum=memberDetails.get(9);
            String landlineNum = "tel:" + landnum;
            if(landnum!=null && (landnum!="" || !landnum.isEmpty()) )
            {
                if (landnum.length() > 0)
                {
                    Intent landlineIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(landlineNum));
                    startActivity(landlineIntent);
                }
            }
        }
    };

    /**
     * Opens a mail app for the email at position 11, or shows a toast when it is empty.
     */
    private View.OnClickListener emailClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            String emailId = "";
            // Appending to an empty string means emailId itself is never null here.
            emailId += memberDetails.get(11);
            if(emailId!=null && (emailId!="" || !emailId.isEmpty()) && emailId.length() > 0)
            {
                String[] recipients = {emailId};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("text/plain");
                // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in a
                // one-element array.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);

                try {
                    // The chooser lists every app that accepts the intent. When none does,
                    // startActivity throws ActivityNotFoundException, and the catch turns that
                    // into a toast instead of a crash.
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                }
                catch (ActivityNotFoundException ex) {
                    Toast.makeText(ActivityBuisnessDetails.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                // An empty email shows this message and opens nothing.
                Toast.makeText(ActivityBuisnessDetails.this, "No Email Id mentioned!!!", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Created anew on each name tap that has a positive group id, and used only inside that
     * listener.
     */
    AddressDao addressStore;
    /**
     * Reads a fuller member row, adds the family address and native place, and opens MemberDetails
     * with each value as an extra.
     */
    private View.OnClickListener memberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            FamilyDatabaseHelper familyDatabaseHelper = FamilyDatabaseHelper.getInstance(ActivityBuisnessDetails.this);
            String userId = SelectionState.memberId;
            SQLiteDatabase db = familyDatabaseHelper.getReadableDatabase();
            String sql;
            sql = " Select * from members_details where user_id = ?";
            // The id is bound as a ? argument rather than joined into the SQL text.
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});
            // Only the first matching row is used; without one the tap does nothing.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            // Every column read below, including group_name and the group id, must exist in the
            // members_details result. This listener reads there, while onCreate reads members.
            String firstName = cursor.getString(cursor.getColumnIndex(MembersDao.firstNameColumn));
            String middleName = cursor.getString(cursor.getColumnIndex(MembersDao.middleNameColumn));
            String lastName = cursor.getString(cursor.getColumnIndex(MembersDao.lastNameColumn));
            String mobNum = cursor.getString(cursor.getColumnIndex(MembersDao.mobNumColumn));
            String emailId = cursor.getString(cursor
                    .getColumnIndex(MembersDao.emailIdColumn));
            String gender = cursor.getString(cursor
                    .getColumnIndex(MembersDao.genderColumn));
            String maritalStatus = cursor.getString(cursor
                    .getColumnIndex(MembersDao.maritalStatusColumn));
            String bloodGroup = cursor.getString(cursor
                    .getColumnIndex(MembersDao.bloodGroupColumn));
            String dob = cursor.getString(cursor
                    .getColumnIndex(MembersDao.dobColumn));

            String anniversaryDate = cursor.getString(cursor
                    .getColumnIndex(MembersDao.anniversaryColumn));
            String education = cursor.getString(cursor
                    .getColumnIndex(MembersDao.educationColumn));
            String occupation = cursor.getString(cursor
                    .getColumnIndex(MembersDao.occupationColumn));
            // ** occupation type
            String occupationType = cursor.getString(cursor
                    .getColumnIndex(MembersDao.workColumn));
            String firmName = cursor.getString(cursor
                    .getColumnIndex(MembersDao.firmNameColumn));
            String firmAddressLine1 = cursor.getString(cursor
                    .getColumnIndex(MembersDao.firmAddressLine1Column));
            String firmAddressLine2 = cursor.getString(cursor
                    .getColumnIndex(MembersDao.firmAddressLine2Column));
            String firmAddressLine3 = cursor.getString(cursor
                    .getColumnIndex(MembersDao.firmAddressLine3Column));
            String firmCity = cursor.getString(cursor
                    .getColumnIndex(MembersDao.firmCityColumn));
            String firmPincode = cursor.getString(cursor
                    .getColumnIndex(MembersDao.firmPincodeColumn));
            String firmState = cursor.getString(cursor
                    .getColumnIndex(MembersDao.firmStateColumn));
            String firmCountry = cursor.getString(cursor
                    .getColumnIndex(MembersDao.firmCountryColumn));
            String firmLandline = cursor.getString(cursor
                    .getColumnIndex(MembersDao.firmLandlineColumn));
            String designation = cursor.getString(cursor
                    .getColumnIndex(MembersDao.designationColumn));
            String activityField = cursor.getString(cursor
                    .getColumnIndex(MembersDao.typeActivityFieldColumn));
            String prevAreaWork = cursor.getString(cursor
                    .getColumnIndex(MembersDao.prevWorkColumn));
            String prevFirmName = cursor.getString(cursor
                    .getColumnIndex(MembersDao.prevFirmNameColumn));
            String hobbies = cursor.getString(cursor
                    .getColumnIndex(MembersDao.hobbiesColumn));

            // group_name is looked up by its literal name rather than a DAO constant, like
            // city_pin below.
            String familyName = cursor.getString(cursor
                    .getColumnIndex("group_name"));
            // The address values start as empty strings, so the extras are empty rather than
            // missing when the family has no address row.
            String addressLine1 = "";
            String addressLine2 = "";
            String addressLine3 = "";
            String city_Pin = "";
            String state = "";
            String country = "";
            String landline_No = "";

            // The group id is read before close. The cursor is closed once every value has been
            // copied out, before the address query opens a second cursor.
            int groupId = cursor.getInt(cursor
                    .getColumnIndex(GroupFamilyDao.groupIdColumn));
            cursor.close();
            // Stays null unless a group id above zero leads to a lookup.
            String nativePlace = null;
            // A group id of zero or below skips both the address query and the native place
            // lookup.
            if (groupId > 0) {
                addressStore = new AddressDao(ActivityBuisnessDetails.this);
                Cursor addressCursor = addressStore
                        .queryByGroupId(groupId);

                // Only the first address row is used; any others are ignored.
                if (null != addressCursor && addressCursor.getCount() > 0) {
                    addressCursor.moveToFirst();
                    addressLine1 = addressCursor
                            .getString(addressCursor
                                    .getColumnIndex(AddressDao.address1Column));
                    addressLine2 = addressCursor.getString(addressCursor
                            .getColumnIndex(AddressDao.address2Column));
                    addressLine3 = addressCursor.getString(addressCursor
                            .getColumnIndex(AddressDao.address3Column));
                    city_Pin = addressCursor.getString(addressCursor
                            .getColumnIndex("city_pin"));
                    state = addressCursor.getString(addressCursor
                            .getColumnIndex(AddressDao.stateColumn));
                    country = addressCursor.getString(addressCursor
                            .getColumnIndex(AddressDao.countryColumn));
                    landline_No = addressCursor.getString(addressCursor
                            .getColumnIndex(AddressDao.landlineNoColumn));
                }
                // Closed in its own check so a cursor with zero rows is closed as well.
                if (null != addressCursor) {
                    addressCursor.close();
                }
                // Native place comes from a separate AddressDao call, made after the address
                // cursor is closed.
                nativePlace = addressStore.getNativePlace(groupId);
            }

            // memberTitle joins the raw parts with spaces for display. memberName2 trims each part
            // and joins them with underscores.
            String memberTitle = firstName + " " + middleName
                    + " " + lastName;
            String memberName2 = firstName.trim() + "_" + middleName.trim() + "_"
                    + lastName.trim();
            String concatinateMemberName = "";
            // Spaces inside a part become underscores too, so A, B and C D give A_B_C_D.
            concatinateMemberName += (memberName2).replaceAll(" ", "_");

            // These keys are what MemberDetails receives. The mobile number goes in twice, under
            // MobNum and MobileNum. FamilyId is an int extra, and every other value is a string.
            Intent mem = new Intent(ActivityBuisnessDetails.this, MemberDetails.class);
            mem.putExtra("UserId", SelectionState.memberId);
            mem.putExtra("FirstName", firstName);
            mem.putExtra("MiddleName", middleName);
            mem.putExtra("LastName", lastName);
            mem.putExtra("MobNum", mobNum);
            mem.putExtra("MemberName", memberTitle + "");
            mem.putExtra("concatinatedMemberName", concatinateMemberName);
            mem.putExtra("AddressLine1", addressLine1);
            mem.putExtra("AddressLine2", addressLine2);
            mem.putExtra("AddressLine3", addressLine3);
            mem.putExtra("City_Pin", city_Pin);
            mem.putExtra("State", state);
            mem.putExtra("Country", country);
            mem.putExtra("Landline_No", landline_No);
            mem.putExtra("NativePlace", nativePlace);
            mem.putExtra("EmailId", emailId);
            mem.putExtra("Gender", gender);
            mem.putExtra("MaritalStatus", maritalStatus);
            mem.putExtra("BloodGroup", bloodGroup);
            mem.putExtra("DoB", dob);
            mem.putExtra("MobileNum", mobNum);
            mem.putExtra("FamilyId", groupId);
            mem.putExtra("FamilyName", familyName);
            mem.putExtra("Anniversary", anniversaryDate);
            mem.putExtra("Education", education);
            mem.putExtra("Occupation", occupation);
            mem.putExtra("work", occupationType);
            mem.putExtra("FirmName", firmName);
            mem.putExtra("FirmAddressLine1", firmAddressLine1);
            mem.putExtra("FirmAddressLine2", firmAddressLine2);
            mem.putExtra("FirmAddressLine3", firmAddressLine3);
            mem.putExtra("Firm_City", firmCity);
            mem.putExtra("Firm_Pincode", firmPincode);
            mem.putExtra("Firm_State", firmState);
            mem.putExtra("Firm_Country", firmCountry);
            mem.putExtra("Firm_Landline_No", firmLandline);
            mem.putExtra("Designation", designation);
            mem.putExtra("Activity_Field", activityField);
            mem.putExtra("prev_work", prevAreaWork);
            mem.putExtra("prev_firm_name", prevFirmName);
            mem.putExtra("hobbies", hobbies);
            startActivity(mem);

        }
    };

    /**
     * Only defers to the default back handling.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Builds the screen, loads the member row and fills each view from memberDetails. It finishes
     * at once when no row matches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated layout goes into drawerLayout at position 0. It must be attached before
        // the findViewById calls below, which only find views already in the activity's hierarchy.
        View child1 = inflater.inflate(R.layout.activity_buisness_details, null, false);
        drawerLayout.addView(child1, 0);

        setHeaderColor(R.color.DYellow);
        setupToolbar();
        setToolbarTitle("Business Profile");
        toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.cYellow)));
        setupMenu();
        setupFooter();

        // Typeface.createFromAsset throws if the font asset cannot be found, which would stop
        // onCreate here.
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Dosis-Medium.ttf");
        firmNameView = (TextView) findViewById(R.id.tv_memFirmName);
        firmNameView.setTypeface(typeface);
        typeOfActivityView = (TextView) findViewById(R.id.tv_memTypeOfActivity);
        typeOfActivityView.setTypeface(typeface);
        firmAddressLine1View = (TextView) findViewById(R.id.tv_memFirmAddressLine1);
        firmAddressLine1View.setTypeface(typeface);
        firmAddressLine2View = (TextView) findViewById(R.id.tv_memFirmAddressLine2);
        firmAddressLine2View.setTypeface(typeface);
        firmAddressLine3View = (TextView) findViewById(R.id.tv_memFirmAddressLine3);
        firmAddressLine3View.setTypeface(typeface);
        firmCityPincodeView = (TextView) findViewById(R.id.tv_memFirmAddressCity_pincode);
        firmCityPincodeView.setTypeface(typeface);
        firmStateView = (TextView) findViewById(R.id.tv_memFirmAddressState);
        firmStateView.setTypeface(typeface);
        designationView = (TextView) findViewById(R.id.tv_memDesignation);
        designationView.setTypeface(typeface);
        userNameView = (TextView) findViewById(R.id.tv_memUserName);
        userNameView.setTypeface(typeface);
        // Only the name, landline, mobile and email views get click listeners; the other views
        // only display text.
        userNameView.setOnClickListener(memberClickListener);
        firmLandlineView = (TextView) findViewById(R.id.tv_memFirmLandlineNo);
        firmLandlineView.setTypeface(typeface);
        firmLandlineView.setOnClickListener(landlineClickListener);
        mobNumView = (TextView) findViewById(R.id.tv_mobNum);
        mobNumView.setTypeface(typeface);
        mobNumView.setOnClickListener(mobileClickListener);
        emailView = (TextView) findViewById(R.id.tv_memEmailId);
        emailView.setOnClickListener(emailClickListener);
        occupationSubTypeView= (TextView) findViewById(R.id.tv_occupation_sub_type);
        occupationView= (TextView) findViewById(R.id.tv_occupation);

        emailView.setTypeface(typeface);
        occupationView.setTypeface(typeface);
        occupationSubTypeView.setTypeface(typeface);



        // Replaced by marshArray below, so the list read later is the query result.
        memberDetails=new ArrayList<>();
        FamilyDatabaseHelper familyDatabaseHelper = FamilyDatabaseHelper.getInstance(this);
        // Reads members, the table the name tap does not use. Only the fields this screen shows
        // are copied.
        String Query = "Select * from members where user_id = ?";

        ArrayList<String> marshArray = new ArrayList<String>();
        SQLiteDatabase sqLiteDatabase = familyDatabaseHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(Query, new String[]{String.valueOf(SelectionState.memberId)});
        // Only the first matching row is copied. With no row, marshArray stays empty.
        if (cursor.moveToFirst())
        {
            // The add order sets the positions that memberDetails and the listeners rely on.
            marshArray.add(cursor.getString(cursor.getColumnIndex("firm_name")));
            marshArray.add(cursor.getString(cursor.getColumnIndex("type_activity_field")));
            marshArray.add(cursor.getString(cursor.getColumnIndex("firm_address_line_1")));
            marshArray.add(cursor.getString(cursor.getColumnIndex("firm_address_line_2")));
            marshArray.add(cursor.getString(cursor.getColumnIndex("firm_address_line_3")));
            marshArray.add(cursor.getString(cursor.getColumnIndex("firm_city")));
            marshArray.add(cursor.getString(cursor.getColumnIndex("firm_pincode")));
            marshArray.add(cursor.getString(cursor.getColumnIndex("firm_state")));
            marshArray.add(cursor.getString(cursor.getColumnIndex("designation")));
            marshArray.add(cursor.getString(cursor.getColumnIndex("firm_landline_no")));
            marshArray.add(cursor.getString(cursor.getColumnIndex("mob_num")));
            marshArray.add(cursor.getString(cursor.getColumnIndex("email_id")));
            marshArray.add(cursor.getString(cursor.getColumnIndex("first_name")));
            marshArray.add(cursor.getString(cursor.getColumnIndex("middle_name")));
            marshArray.add(cursor.getString(cursor.getColumnIndex("last_name")));
            marshArray.add(cursor.getString(cursor.getColumnIndex("work")));
            marshArray.add(cursor.getString(cursor.getColumnIndex("occupation")));
        }
        cursor.close();
        // Logs the whole list at verbose level, tagged with the helper class's simple name.
        Log.v(familyDatabaseHelper.getClass().getSimpleName(), "List jk"+ marshArray );
        memberDetails= marshArray;
        // Finishing and returning here keeps the positional reads below from running on an empty
        // list.
        if (memberDetails.isEmpty()) {
            finish();
            return;
        }


        // An empty firm name leaves an empty text, and the view keeps its place in the layout.
        if(memberDetails.get(0).isEmpty()){
            firmNameView.setText("");
        } else {
            // The firm name and the three name parts go through TextFormatter.format, and the
            // other fields are shown as stored.
            firmNameView.setText(TextFormatter.format(memberDetails.get(0)));
        }

        if(memberDetails.get(1).isEmpty()){
            typeOfActivityView.setText("");
        } else {
            typeOfActivityView.setText(memberDetails.get(1));
        }

        // Address lines, city and state are hidden with GONE when empty, so the layout closes up
        // around them. Other fields stay visible with empty text.
        if(memberDetails.get(2).isEmpty()){
            firmAddressLine1View.setVisibility(View.GONE);
        } else {
            firmAddressLine1View.setText(memberDetails.get(2));
        }
        if(memberDetails.get(3).isEmpty()){
            firmAddressLine2View.setVisibility(View.GONE);
        } else {
            firmAddressLine2View.setText(memberDetails.get(3));
        }
        if(memberDetails.get(4).isEmpty()){
            firmAddressLine3View.setVisibility(View.GONE);
        } else {
            firmAddressLine3View.setText(memberDetails.get(4));
        }
        // Only the city is checked. City and pincode are joined by a comma, so a city with an
        // empty pincode shows as City, with a trailing comma.
        if(memberDetails.get(5).isEmpty() ){
            firmCityPincodeView.setVisibility(View.GONE);
        } else {
            firmCityPincodeView.setText(memberDetails.get(5) + "," + memberDetails.get(6));
        }

        if(memberDetails.get(7).isEmpty()){
            firmStateView.setVisibility(View.GONE);
        } else {
            firmStateView.setText(memberDetails.get(7));
        }
        // Designation, landline, mobile and email are shown exactly as stored.
        if(memberDetails.get(8).isEmpty()){
            designationView.setText("");
        } else {
            designationView.setText(memberDetails.get(8));
        }
        if(memberDetails.get(9).isEmpty()){
            firmLandlineView.setText("");
        } else {
            firmLandlineView.setText(memberDetails.get(9));
        }


        if(memberDetails.get(10).isEmpty()){
           mobNumView.setText("");
        } else {
            mobNumView.setText(memberDetails.get(10));
        }

        if(memberDetails.get(11).isEmpty()){
            emailView.setText("");
        } else {
            emailView.setText(memberDetails.get(11));
        }
        // The name shows only when the first name is non-empty. Each of the three parts goes
        // through TextFormatter.format, and they are joined by single spaces.
        if(memberDetails.get(12).isEmpty()){
            userNameView.setText("");
        } else{
            userNameView.setText( TextFormatter.format(memberDetails.get(12))+
                    " " + TextFormatter.format(memberDetails.get(13))+
                    " "+ TextFormatter.format(memberDetails.get(14)));
        }

        // Reused for the work ids and then for the occupation ids.
        String occ_id;
        // setting occupation sub type value
        if (!memberDetails.get(15).isEmpty() && memberDetails.get(15).length() > 0)
        {
            occ_id = memberDetails.get(15);
            // Work is held as a bracketed list of quoted ids. Stripping the brackets and the double
            // quotes turns ["3","7"] into 3,7, the plain ids getWorkNamesByIds binds.
            occ_id = occ_id.replaceAll("\\[", "").replaceAll("\\]", "");
            occ_id = occ_id.replaceAll("\"", "").trim();
            // Stripping can leave nothing, for example from a stored [], so the empty result
            // clears the view instead of querying.
            if(!TextUtils.isEmpty(occ_id)) {
                // A new store is built for each lookup, and its result string goes into the view
                // as returned.
                WorkAreaStore occupationStore = new WorkAreaStore(this);
                String occupationValue = occupationStore.getWorkNamesByIds(occ_id);
                occupationSubTypeView.setText(occupationValue);
            } else {
                occupationSubTypeView.setText("");
            }
        } else {
            occupationSubTypeView.setText("");
        }

        // setting occupation value

        if (!memberDetails.get(16).isEmpty() && memberDetails.get(16).length() > 0)
        {
            occ_id = memberDetails.get(16);
            // Here the double quotes become single ones, so ["2"] becomes '2', which
            // getOccupationNamesByIds puts into its SQL text. The result is not trimmed.
            occ_id = occ_id.replaceAll("\\[", "").replaceAll("\\]", "");
            occ_id = occ_id.replaceAll("\"", "'");
            // The DAO is built before the emptiness check, so it exists even when nothing is
            // looked up.
            OccupationDao occupationStore = new OccupationDao(this);
            // An empty string after stripping clears the view, as with the work ids above.
            if(!TextUtils.isEmpty(occ_id)) {
                String occupationValue = occupationStore.getOccupationNamesByIds(occ_id);
                occupationView.setText(occupationValue);
            }   else {
                occupationView.setText("");
            }
        } else {
            occupationView.setText("");
        }
    }

    /**
     * The toolbar home button finishes this activity and returns true to mark the tap handled. Any
     * other item is left to the parent's handling and its result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean v = false;
        if (item.getItemId() == android.R.id.home)
        {
          finish();
          v = true;
        }else
        {
            v = super.onOptionsItemSelected(item);
        }
        return v;
    }
}
