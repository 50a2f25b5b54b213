/*
 * Robolectric tests for registration, the permission and date-of-birth prompts, the daily sync,
 * the settings, panchang, horoscope and about screens, re-registration after an upgrade, and
 * contacting the admin. Every test starts from an empty database, and several run the whole
 * registration through TestSupport.register. Results are read back as SQL row counts through
 * LaunchTest.count, as intents and dialogs recorded by the Robolectric shadows, and as
 * SharedPreferences values.
 */
package com.talmero.CommunityConnectForJJSConnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo;
import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.country.DownloadSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

/** Registration, the daily sync and the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Runs before every test, so rows written by one test never affect the counts in another.
     */
    @Before
    public void setUp() {
        TestSupport.freshDatabase();
    }

    @Test
    public void registrationStoresTheCommunitiesAndDownloadsTheirMembers() {
        // Runs the full registration flow for this mobile number; the assertions that follow read
        // what that flow stored and sent.
        RegisterActivity register = TestSupport.register("9800000001");
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(register).getResultCode());
        SQLiteDatabase db = FamilyDatabaseHelper.getInstance(register).getReadableDatabase();
        // LaunchTest.count takes a table name, optionally followed by a WHERE clause as in the
        // third count; exactly three gcm_users rows must exist.
        assertEquals(3, LaunchTest.count(db, "gcm_users"));
        // Only a lower bound is checked for members.
        assertTrue(LaunchTest.count(db, "members") >= 6);
        // Exactly one personal_details row may be flagged registered while also holding a
        // non-empty registration id.
        assertEquals(1, LaunchTest.count(db, "personal_details WHERE is_registered = 'Y' AND reg_id != ''"));
        // Checks every broadcast the application sent while registering.
        for (Intent sent : shadowOf(register.getApplication()).getBroadcastIntents()) {
            assertNotEquals("registered.with.gcm", sent.getAction()); // the token stays inside the app
        }
    }

    @Test
    public void denyingThePermissionsKeepsTheRegistrationFormOpen() {
        // setup() runs create, start and resume, and registration asks for its permissions during
        // that pass, so the shadow records it as the last request.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(register).getLastRequestedPermission();
        // One result per requested permission, all denied, in the same order as the request.
        int[] denied = new int[asked.requestedPermissions.length];
        // Denying every permission at once covers the case where none is granted.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Drains the started-activity queue, so the null check below sees only what the denial
        // itself starts.
        shadowOf(register).getNextStartedActivity(); // the system's permission screen
        register.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertFalse(register.isFinishing()); // no restart, which would ask again
        // After the denial no activity of any kind may be started.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void theDateOfBirthPickerOpensAtTodayAndLetsALaterDateBePicked() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.dobEdit.performClick(); // empty field: today, whatever the locale's date format
        // getLatestDialog returns the dialog that the click just showed, which is the date picker.
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), picker.getYear());
        assertEquals(today.get(Calendar.MONTH), picker.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
        // With a date now in the field, the second click must still open a picker whose maximum is
        // not earlier than the instant captured in today.
        register.dobEdit.setText("01/01/2000");
        register.dobEdit.performClick();
        picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertTrue(picker.getMaxDate() >= today.getTimeInMillis());
    }

    @Test
    public void theDailySyncAppliesWhatChangedOnTheServer() throws Exception {
        TestSupport.freshBackend();
        RegisterActivity register = TestSupport.register("9800000001");
        // the family renamed from this device, as FamilyProfile would
        okhttp3.RequestBody rename = new okhttp3.FormBody.Builder().add("call_type", "UFN").add("GroupId", "101")
                .add("GroupName", "Mehta Shah").add("mob_num", "9800000001").add("imei", DeviceInfo.getImei(register))
                .add("serial_num", DeviceInfo.getSerialNumber()).build();
        // Posts the rename straight to the server API with a separate OkHttp client, so the change
        // exists only on the server and has to reach the device through the sync; execute() is
        // synchronous and close() releases the response.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                .post(rename).build()).execute().close();
        // Marks the app installed and sets the stored current_date to 0, the state under which
        // this test expects the next MainActivity start to run the daily sync; commit() writes
        // synchronously, so the activity built next already sees these values.
        register.getSharedPreferences("MainActivity", 0).edit().putBoolean("installed", true).putLong("current_date", 0).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        SQLiteDatabase db = FamilyDatabaseHelper.getInstance(register).getReadableDatabase();
        // The sync finishes in the background, so the test polls until the renamed group row
        // appears instead of asserting once.
        TestSupport.waitFor(() -> LaunchTest.count(db, "group_family WHERE group_name = 'Mehta Shah'") == 1);
    }

    @Test
    public void settingsEntriesOpenTheirScreens() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.lv_settings);
        // Each pair holds a row's visible label and the activity class that row must start; the
        // label is also the assertion message, so a failure names the row.
        String[][] expected = {{"Media", DownloadSelection.class.getName()}, {"About", AboutAdnote.class.getName()},
                {"App Tour", WelcomeNote.class.getName()}, {"Daily Horoscope", DailyHoroscope.class.getName()},
                {"Daily Panchang", DailyPanchang.class.getName()}};
        for (String[] entry : expected) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Rows are matched by their toString containing "=" + label + "}", so a row that
                // prints as {title=Media} matches Media.
                if (list.getAdapter().getItem(i).toString().contains("=" + entry[0] + "}")) {
                    shadowOf(list).performItemClick(i);
                }
            }
            // Takes the activity started by that click; a label that matches no row leaves nothing
            // queued, so next is null and the test fails on the following line.
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(entry[0], entry[1], next.getComponent().getClassName());
        }
    }

    @Test
    public void mediaSettingsWriteTheAutoDownloadChoices() {
        DownloadSelection selection = Robolectric.buildActivity(DownloadSelection.class).setup().get();
        ((CheckBox) selection.findViewById(R.id.cb_images_Mobile)).setChecked(false);
        ((CheckBox) selection.findViewById(R.id.cb_docs_WiFi)).setChecked(true);
        // The checkbox changes are checked only after OK is pressed.
        selection.findViewById(R.id.btn_ok).performClick();
        // A new DownloadSettings on the application reads back what OK stored.
        DownloadSettings settings = new DownloadSettings(RuntimeEnvironment.getApplication());
        assertTrue(!settings.isAutoDownload(1, 2) && settings.isAutoDownload(2, 1));
        // OK also closes the screen.
        assertTrue(selection.isFinishing());
    }

    @Test
    public void dailyPanchangLoadsThePageOfTheChosenLanguage() {
        DailyPanchang panchang = Robolectric.buildActivity(DailyPanchang.class).setup().get();
        // Tapping the Hindi tab must load a page whose URL carries language=hi.
        panchang.findViewById(R.id.tab_hindi).performClick();
        String url = shadowOf((android.webkit.WebView) panchang.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("language=hi"));
        // A second, fresh activity must load language=hi without any tap, so the chosen language
        // has to outlive the first screen.
        DailyPanchang again = Robolectric.buildActivity(DailyPanchang.class).setup().get();
        url = shadowOf((android.webkit.WebView) again.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("language=hi"));
    }

    @Test
    public void dailyPanchangShowsThePageOnRetryOnceOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored before retrying.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the screen must start with its WebView hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DailyPanchang panchang = Robolectric.buildActivity(DailyPanchang.class).setup().get();
        View page = panchang.findViewById(R.id.webView);
        assertEquals(View.GONE, page.getVisibility());
        // Restoring the network changes nothing visible by itself; only the retry click must show
        // the page and hide the no-internet layout.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        panchang.findViewById(R.id.bt_retry).performClick();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, panchang.findViewById(R.id.llNoInternet).getVisibility());
    }

    @Test
    public void dailyHoroscopeWithoutAKnownSignShowsNoEndlessLoading() {
        // setUp left the database empty and this test registers nobody.
        Robolectric.buildActivity(DailyHoroscope.class).setup(); // nobody registered: no date of birth
        Dialog loading = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever shown or when the latest dialog is already closed.
        assertTrue(loading == null || !loading.isShowing());
    }

    @Test
    public void aboutScreenLaysOutItsSections() {
        AboutAdnote about = Robolectric.buildActivity(AboutAdnote.class).setup().get();
        ExpandableListView sections = about.findViewById(R.id.elv_aboutAdnoteMain);
        // An ExpandableListView creates its child views only during measure and layout, here at
        // 480 by 480x800 pixels; without this pass getChildAt(0) is null.
        sections.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        sections.layout(0, 0, 480, 800);
        // The first group's title row must show the app's name.
        assertEquals("LHS Connect Mobile App",
                ((TextView) sections.getChildAt(0).findViewById(R.id.tv_groupName)).getText().toString());
    }

    @Test
    public void anUpgradeRegistersTheDeviceAgainOnceTheNetworkIsBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Opening the database for writing creates it before the version code changes.
        FamilyDatabaseHelper.getInstance(app).getWritableDatabase();
        // Raises the installed package's version code to 2, so the database opened next happens
        // under the newer version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        TestSupport.freshDatabase();
        // This reopen after freshDatabase must leave the upgrade flag set, which the next
        // assertion reads.
        FamilyDatabaseHelper.getInstance(app).getWritableDatabase();
        SharedPreferences prefs = app.getSharedPreferences("RegisterActivity", 0);
        // The default is false here, so only a stored true passes.
        assertTrue(prefs.getBoolean("IsReceiverRegistered_OnUpgrade", false));
        // The backend is started only now, before connectivity is reported, so the re-registration
        // can reach it.
        TestSupport.backend();
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // The broadcast is handled on the main looper, so the looper is run until idle before the
        // flag is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The default here is true, so this passes only if false was stored explicitly.
        assertTrue(!prefs.getBoolean("IsReceiverRegistered_OnUpgrade", true));
        // Afterwards the ConnectivityChange_Receiver component must be disabled in the package
        // manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, ConnectivityChange_Receiver.class)));
    }

    @Test
    public void contactAdminSendsAnSmsCallsAndEmails() {
        // the call needs a permission that registration asks for
        ShadowActivity.PermissionsRequest asked = shadowOf(Robolectric.buildActivity(RegisterActivity.class).setup().get())
                .getLastRequestedPermission();
        // Granted on the application, so the ContactAdminActivity built next holds them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        ContactAdminActivity contact = Robolectric.buildActivity(ContactAdminActivity.class).setup().get();
        contact.findViewById(R.id.btn_yes).performClick();
        // The expected action for each row of the choice dialog, in order: SENDTO for the SMS,
        // CALL, and CHOOSER for the email.
        String[] expected = {Intent.ACTION_SENDTO, Intent.ACTION_CALL, Intent.ACTION_CHOOSER};
        for (int item = 0; item < 3; item++) {
            // Each round reopens the choice dialog and picks the row with the round's index.
            contact.findViewById(R.id.ll_row1).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            // Calling starts at once, while the SMS and the email also need the action button.
            if (item != 1) {
                contact.findViewById(R.id.btn_action).performClick();
            }
            // getNextStartedActivity removes the intent from the queue, so each round sees only
            // its own.
            Intent sent = shadowOf(contact).getNextStartedActivity();
            assertEquals(expected[item], sent.getAction());
            if (item == 0) {
                assertEquals("smsto:5550100001", sent.getDataString());
                assertTrue(sent.getStringExtra("sms_body").startsWith("From Unknown Member"));
            } else if (item == 1) {
                assertEquals("tel:5550100001", sent.getDataString());
            } else {
                // The chooser wraps the mailto intent in EXTRA_INTENT, so the address is read from
                // that inner intent.
                assertEquals("mailto:admin1@mail.example", ((Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
            }
        }
    }
}
