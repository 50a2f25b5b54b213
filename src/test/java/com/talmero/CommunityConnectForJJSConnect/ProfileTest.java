/*
 * Robolectric tests of the family profile, member profile, adding and removing members, and the
 * map screen, checked against the server AppConfig.serverUrl names. setUp resets the database,
 * lets MainActivity's create() seed the lookup tables, registers the device with a fixed mobile
 * number and sets MyApplication.count to community 4, whose family 101 the tests use. UI actions
 * go through Robolectric shadows; results are then checked by posting forms straight to the server
 * with OkHttp via post(), download(), member(), group() and familyOf(). Several tests post a
 * request at their end that undoes their change, so later tests find family 101 as before.
 */
package com.talmero.CommunityConnectForJJSConnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo;
import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Family profile, member profile, adding and removing members, and the map, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The Robolectric application, set in setUp and used as context for DeviceInfo, the database
     * helper and MapActivity intents.
     */
    Application app;

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).create(); // first run seeds the lookup tables
        TestSupport.register("9800000001"); // Arun Mehta, "Self" in the Mehta Family (101) of community 4
        ((MyApplication) app).count = 4;
    }

    @Test
    public void familyProfileListsTheMembersWithTheirScores() throws Exception {
        FamilyProfile family = openFamilyProfile();
        assertEquals(group(101).getString("group_name"),
                ((android.widget.TextView) family.findViewById(R.id.tv_profileFamilyName)).getText().toString());
        ListView list = family.findViewById(R.id.lv_profilefamilyMembers);
        // Family 101 is expected to hold three members; the tests that add a member delete it
        // again so this count holds.
        assertEquals(3, list.getAdapter().getCount());
        // Rows are found by first-name substring through row(), not a fixed position, so the
        // server's member order does not matter.
        Map<?, ?> arun = (Map<?, ?>) list.getAdapter().getItem(row(list, "Arun"));
        assertEquals("Self", arun.get("relation"));
        assertEquals("64", arun.get("progress")); // 84 of the 130 points are filled in
    }

    @Test
    public void renamingTheFamilyRenamesItOnTheServer() throws Exception {
        // The current name is read first so the UFN post at the end can restore it.
        String name = group(101).getString("group_name");
        FamilyProfile family = openFamilyProfile();
        family.findViewById(R.id.iv_edit_familyname).performClick();
        // getLatestDialog returns the rename dialog the edit icon just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_dialogBody)).setText("Mehta Gharana");
        dialog.findViewById(R.id.cb_yes).performClick();
        waitForToast("Family name updated successfully.");
        assertEquals("Mehta Gharana", DirectoryTest.text(family, R.id.tv_profileFamilyName));
        family.findViewById(R.id.iv_edit_address).performClick(); // the address edit sends the family's name too
        // Saving the address unchanged must carry the new family name, which is why the server's
        // group shows it below.
        Robolectric.buildActivity(AddressDetails.class, next(family, AddressDetails.class)).setup().get()
                .findViewById(R.id.btn_ok).performClick();
        waitForToast("Address updated successfully.");
        assertEquals("Mehta Gharana", group(101).getString("group_name"));
        // Puts the original name back with a UFN call.
        post("/adnote/cc_api_new.php", "call_type", "UFN", "GroupId", "101", "GroupName", name);
    }

    @Test
    public void editingTheAddressUpdatesItOnTheServer() throws Exception {
        FamilyProfile family = openFamilyProfile();
        // Runs twice, ending on "Pune"; the landline is derived from the city's length, e.g. "Pune
        // Camp" (9) gives 020-555019 and "Pune" (4) gives 020-555014, so each pass writes a
        // different number.
        for (String city : new String[]{"Pune Camp", "Pune"}) {
            family.findViewById(R.id.iv_edit_address).performClick();
            Intent edit = next(family, AddressDetails.class);
            AddressDetails address = Robolectric.buildActivity(AddressDetails.class, edit).setup().get();
            // Cleared each pass, otherwise the first pass's toast would satisfy the second pass's
            // wait at once.
            ShadowToast.reset();
            ((EditText) address.findViewById(R.id.et_city)).setText(city);
            ((EditText) address.findViewById(R.id.et_addressLine3)).setText("Near " + city); // empty, so hidden, at first
            ((EditText) address.findViewById(R.id.et_landlineNo)).setText("020-55501" + city.length());
            address.findViewById(R.id.btn_ok).performClick();
            waitForToast("Address updated successfully.");
            // Reads the family's Address row from the download; state stays Maharashtra because
            // only city, third line and landline are edited.
            JSONObject row = find(download().getJSONArray("Address"), "group_id", "101");
            assertEquals(city, row.getString("city"));
            assertEquals("Maharashtra", row.getString("state"));
            assertTrue(address.isFinishing()); // back to the family profile, with the new address
            // Robolectric does not deliver activity results by itself, so the address screen's
            // result is handed to the family profile here, which must then show the new values.
            shadowOf(family).receiveResult(edit, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
            // City and pincode share one view, e.g. "Pune - 411038".
            assertEquals(city + " - 411038", DirectoryTest.text(family, R.id.tv_memAddressCity_pincode));
            assertEquals("Near " + city, DirectoryTest.text(family, R.id.tv_memAddressLine3));
            assertEquals(View.VISIBLE, family.findViewById(R.id.tv_memAddressLine3).getVisibility());
            assertEquals("020-55501" + city.length(), DirectoryTest.text(family, R.id.tv_memAddressLandlineNo));
        }
    }

    @Test
    public void savingAMemberChangesTheServersMember() throws Exception {
        Profile profile = openMember("Kavita");
        // openMember already waited for firstNameField to be set, so it can be read directly.
        assertEquals("Kavita", profile.firstNameField.getText().toString());
        profile.hobbiesField.setText("Gardening");
        profile.findViewById(R.id.btnSave).performClick();
        waitForToast("Profile updated successfully.");
        // Gender and date of birth are checked too, so a save that blanks fields it did not edit
        // fails here.
        JSONObject kavita = member("1002");
        assertEquals("Gardening", kavita.getString("hobbies"));
        assertEquals("F", kavita.getString("gender"));
        assertEquals("1976-08-02", kavita.getString("dob"));
        assertEquals("9800000001", new com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore(app)
                .getMobileNumberBundle().getString("mob_num")); // another member's number is not the device's
        // Back closes the profile at the end; the other member tests do the same.
        profile.onBackPressed();
    }

    @Test
    public void pickedEducationIsShownAndSaved() throws Exception {
        Profile profile = openMember("Rohan");
        assertFalse(profile.educationView.getText().toString().isEmpty()); // names of the ids, not quoted ids
        profile.educationView.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView items = picker.findViewById(R.id.dropDownListView);
        // The clicks get views from the adapter's getView, so they do not depend on the dialog's
        // list having laid out child views.
        for (int position : new int[]{0, 1}) {
            items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        }
        picker.findViewById(R.id.dialogButtonPositive).performClick();
        // The two picks are shown joined by a comma and a space.
        assertTrue(profile.educationView.getText().toString().contains(", "));
        profile.findViewById(R.id.btnSave).performClick();
        waitForToast("Profile updated successfully.");
        // The server stores the ids joined by commas, with the two picks, 1 and 2, after 20.
        assertEquals("20,1,2", member("1003").getString("education"));
        profile.onBackPressed();
        // Resets the member's education to "20" with a UO update, removing the two picks.
        post("/adnote/cc_api_new.php", "call_type", "UO", "operation", "U", "user_id", "1003", "education", "20");
    }

    @Test
    public void aDeleteTheServerRefusesShowsItsMessage() throws Exception {
        ((MyApplication) app).count = 9; // Arun is in no family there: Settings' "Profile" opens his own profile
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView entries = settings.findViewById(R.id.lv_settings);
        shadowOf(entries).performItemClick(row(entries, "Profile}"));
        final Profile profile = Robolectric.buildActivity(Profile.class, next(settings, Profile.class)).setup().get();
        // Waits until the form has its fields and the loading dialog has closed, so the delete
        // does not overlap the load.
        TestSupport.waitFor(() -> profile.firstNameField != null && !profile.progressDialog.isShowing());
        profile.findViewById(R.id.btnDelete).performClick();
        // The server's refusal text must reach the user as a toast.
        waitForToast("Member is not in this family");
        assertFalse(profile.isFinishing()); // nothing was deleted: the profile stays open
    }

    @Test
    public void savingWithoutAFirstNameIsRefused() throws Exception {
        Profile profile = openMember("Kavita");
        profile.firstNameField.setText("");
        profile.findViewById(R.id.btnSave).performClick();
        // The missing name is caught before any request, so the toast is read at once without
        // waiting.
        assertEquals("Please enter first name", ShadowToast.getTextOfLatestToast());
        // The server keeps the old first name, showing nothing was sent.
        assertEquals("Kavita", member("1002").getString("first_name"));
        profile.onBackPressed();
    }

    @Test
    @Config(qualifiers = "h900dp") // every row on screen
    public void swipingAMemberRemovesItFromTheFamily() throws Exception {
        String tara = post("/adnote/cc_api_new.php", "call_type", "UO", "operation", "I", "first_name", "Tara",
                "mob_num", "9800000098", "relation", "Daughter").getString("user_id"); // a member to remove, then the app's download
        // Downloads community 4's data into the local database; the sync finishes later, so the
        // wait below polls until the new member's row is there.
        new MainActivity(app).syncCustomerData(app, "[4]");
        // count() pastes its table argument into the SQL, so this WHERE clause counts only that
        // mobile number's rows.
        TestSupport.waitFor(() -> LaunchTest.count(FamilyDatabaseHelper.getInstance(app).getReadableDatabase(),
                "members WHERE mob_num = '9800000098'") == 1);
        FamilyProfile family = openFamilyProfile();
        ListView list = family.findViewById(R.id.lv_profilefamilyMembers);
        // getChildAt takes the adapter position as a child index, which matches only while the
        // list is unscrolled with every row on screen, as the h900dp config provides.
        View row = list.getChildAt(row(list, "Tara"));
        // The swipe runs through the vertical middle of the member's row, from x 200 to x 20, a
        // leftward drag.
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The first gesture makes the same leftward motion 10 pixels below the list's bottom edge,
        // where no row lies.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, list.getHeight() + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 20, list.getHeight() + 10, 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // released below the rows: no one to remove
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 20, y, 0));
        // Confirms the removal prompt; the server's family links must then lack the member, so
        // familyOf returns "".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Tara removed from the family.");
        assertEquals("", familyOf(tara));
    }

    @Test
    public void aNewMemberIsAddedToTheFamily() throws Exception {
        FamilyProfile family = openFamilyProfile();
        family.findViewById(R.id.bt_addMember).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // "Create New"
        AddNewMember form = Robolectric.buildActivity(AddNewMember.class, next(family, AddNewMember.class)).setup().get();
        ((EditText) form.findViewById(R.id.et_firstName)).setText("Ishaan");
        ((EditText) form.findViewById(R.id.et_mobileNo)).setText("9800000099");
        Spinner relation = form.findViewById(R.id.sp_relation);
        // Picks the relation by looking up "Son" in the spinner's adapter rather than by a fixed
        // index.
        relation.setSelection(((android.widget.ArrayAdapter<String>) relation.getAdapter()).getPosition("Son"));
        form.findViewById(R.id.btnRegister).performClick();
        waitForToast("Member added to Family successfully.");
        // The new member is found in the download by mobile number, and its user_id is then
        // checked for a link to family 101.
        JSONObject added = find(download().getJSONArray("AllMembers"), "mob_num", "9800000099");
        assertEquals("Ishaan", added.getString("first_name"));
        assertEquals("101", familyOf(added.getString("user_id")));
        // Deletes the added member so family 101 keeps its member count for the other tests.
        post("/adnote/805/fbase/delete_family_member.php", "secondryMobileNum", "9800000099", "family_id", "101",
                "first_name", "Ishaan");
    }

    @Test
    public void aMemberCreatedFromAddMemberJoinsTheFamily() throws Exception {
        FamilyProfile family = openFamilyProfile();
        family.findViewById(R.id.bt_addMember).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // "Add From Existing"
        AddMember form = Robolectric.buildActivity(AddMember.class, next(family, AddMember.class)).setup().get();
        ((Spinner) form.findViewById(R.id.addMem_spinner)).setSelection(1); // its "Create New"
        ((Spinner) form.findViewById(R.id.addMem_relation)).setSelection(4); // "Daughter"
        DirectoryTest.idle();
        ((EditText) form.findViewById(R.id.et_amFirstName)).setText("Tanvi");
        ((EditText) form.findViewById(R.id.et_amMobileNo)).setText("9800000097");
        form.findViewById(R.id.btn_addMem).performClick();
        waitForToast("Member Created And Added to family Successfull ");
        assertEquals("101", familyOf(find(download().getJSONArray("AllMembers"), "mob_num", "9800000097").getString("user_id")));
        // Removes the created member again by mobile number and first name.
        post("/adnote/805/fbase/delete_family_member.php", "secondryMobileNum", "9800000097", "first_name", "Tanvi");
    }

    @Test
    @Config(shadows = ProfileTest.OneStreetGeocoder.class)
    public void showingALocationShowsItsAddressAndFollowsADrag() {
        Intent intent = new Intent(app, MapActivity.class).putExtra("for", "set").putExtra("latitude", "18.5074")
                .putExtra("longitude", "73.8077"); // as AddAndDetailRequest shows a job's location
        final MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // The map arrives after setup, so the test polls until MapActivity's map field is set.
        TestSupport.waitFor(() -> map.map != null);
        // The address view joins OneStreetGeocoder's two address lines with a newline.
        assertEquals("12 River View Road\nKothrud", DirectoryTest.text(map, R.id.address)); // no drag needed
        map.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(18.52, 73.81))); // what a drag does
        DirectoryTest.idle();
        // The label shows the camera's new target, 18.52 and 73.81.
        assertEquals("Latitude:18.52, \nLongitude:73.81", DirectoryTest.text(map, R.id.latlongLocation));
    }

    @Test
    @Config(shadows = ProfileTest.OneStreetGeocoder.class)
    public void pickingALocationReturnsItsAddress() {
        // Location permissions and an enabled network provider must be in place before the map
        // screen asks for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Intent intent = new Intent(app, MapActivity.class).putExtra("for", "get"); // as AddAndDetailRequest asks
        final MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> map.map != null);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER); // no cached fix: only an update brings one
        fix.setLatitude(18.5074);
        fix.setLongitude(73.8077);
        shadowOf(locations).simulateLocation(fix);
        // latitude stays 0 until the simulated fix reaches the activity, so polling on it waits
        // for that update.
        TestSupport.waitFor(() -> map.latitude != 0);
        // Adding the location must set RESULT_OK with extras from the geocoder's first line,
        // locality and postal code, plus the fix's latitude.
        map.findViewById(R.id.add_Location).performClick();
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("12 River View Road", result.getStringExtra("address_1"));
        assertEquals("Pune", result.getStringExtra("city"));
        assertEquals("411038", result.getStringExtra("pin"));
        assertEquals(18.5074, result.getDoubleExtra("lat", 0), 1e-6);
    }

    @Test
    public void backBeforeTheMapIsReadyClosesIt() {
        // Only create() runs, so the map is never ready; back must still finish the activity.
        MapActivity map = Robolectric.buildActivity(MapActivity.class,
                new Intent(app, MapActivity.class).putExtra("for", "get")).create().get();
        map.onBackPressed();
        assertTrue(map.isFinishing());
    }

    /** A geocoder that knows one street. */
    @Implements(Geocoder.class)
    public static class OneStreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "12 River View Road");
            address.setAddressLine(1, "Kothrud");
            address.setLocality("Pune");
            address.setAdminArea("Maharashtra");
            address.setPostalCode("411038");
            address.setCountryName("India");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /** Settings' "Profile" entry, as the user opens it. */
    FamilyProfile openFamilyProfile() {
        // With count at 4 from setUp, Settings' Profile entry is expected to open FamilyProfile.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView entries = settings.findViewById(R.id.lv_settings);
        shadowOf(entries).performItemClick(row(entries, "Profile}"));
        return Robolectric.buildActivity(FamilyProfile.class, next(settings, FamilyProfile.class)).setup().get();
    }

    /** A member's row of the family profile, opened and loaded. */
    Profile openMember(String firstName) {
        FamilyProfile family = openFamilyProfile();
        ListView list = family.findViewById(R.id.lv_profilefamilyMembers);
        int position = row(list, firstName);
        // ListView.performItemClick needs the row's child view; getChildAt(position) assumes the
        // list is unscrolled.
        list.performItemClick(list.getChildAt(position), position, position);
        final Profile profile = Robolectric.buildActivity(Profile.class, next(family, Profile.class)).setup().get();
        // Waits until the form's fields exist and the loading dialog has closed before handing the
        // profile back.
        TestSupport.waitFor(() -> profile.firstNameField != null && !profile.progressDialog.isShowing());
        return profile;
    }

    /**
     * Returns the first adapter position whose item's toString() contains text, or fails the test;
     * matching is by substring, so a name contained in an earlier row matches that row.
     */
    static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * Takes the activity's next started intent and asserts its target class, returning the intent
     * to build that activity with.
     */
    static Intent next(Activity from, Class<?> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Polls through TestSupport.waitFor until a toast with exactly this text has been shown since
     * the last ShadowToast reset.
     */
    static void waitForToast(String text) {
        TestSupport.waitFor(() -> ShadowToast.showedToast(text));
    }

    /** A form post to the stand-in, from this registered device as Arun, about family 101. */
    JSONObject post(String path, String... fields) throws Exception {
        // LinkedHashMap keeps insertion order and lets a key in fields replace a default, e.g.
        // passing family_id overrides "101".
        Map<String, String> values = new LinkedHashMap<>();
        String[] defaults = {"app_id", "YOUR_APP_ID", "mob_num", "9800000001", "imei", DeviceInfo.getImei(app),
                "serial_num", DeviceInfo.getSerialNumber(), "family_id", "101"};
        for (String[] pairs : new String[][]{defaults, fields}) {
            // Arguments are read as key, value pairs; an odd count throws
            // ArrayIndexOutOfBoundsException on the last key.
            for (int i = 0; i < pairs.length; i += 2) {
                values.put(pairs[i], pairs[i + 1]);
            }
        }
        FormBody.Builder form = new FormBody.Builder();
        values.forEach(form::add);
        Request request = new Request.Builder().url(AppConfig.serverUrl + path).post(form.build()).build();
        // Runs the request synchronously on the test thread and parses the whole body as one JSON
        // object.
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    JSONObject download() throws Exception {
        // A DU call for community 4; its reply supplies the AllMembers, AllGroupsFamily,
        // AllGroupsFamilyUsers and Address arrays the checks read.
        return post("/adnote/cc_api_new.php", "call_type", "DU", "cust_id", "[4]");
    }

    JSONObject member(String userId) throws Exception {
        // A UP call for one user; the member's fields sit under user_details.
        return post("/adnote/cc_api_new.php", "call_type", "UP", "user_id", userId).getJSONObject("user_details");
    }

    JSONObject group(int groupId) throws Exception {
        return find(download().getJSONArray("AllGroupsFamily"), "group_id", String.valueOf(groupId));
    }

    String familyOf(String userId) throws Exception {
        // Returns "101" only when a link joins this user to family 101, otherwise ""; links to
        // other families are ignored.
        JSONArray links = download().getJSONArray("AllGroupsFamilyUsers");
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.getJSONObject(i);
            if (link.getString("user_id").equals(userId) && link.getString("group_id").equals("101")) {
                return "101";
            }
        }
        return "";
    }

    /**
     * Linear scan returning the first match or null; optString gives "" for a missing key, so such
     * rows match only an empty value.
     */
    static JSONObject find(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }
}
