/*
 * Robolectric tests of app start-up: OnLanding's expired-install path, MainActivity's first-run
 * seeding of lookup tables and its delayed move to DisplayUsers, and DisplayUsers' filtering of
 * communities by status and search text. Every test starts from TestSupport.freshDatabase(). The
 * static helpers addCommunity and count are shared with the other test classes, which seed
 * gcm_users and check table sizes through them.
 */
package com.talmero.CommunityConnectForJJSConnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start gate, first-run seeding and the community list. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        TestSupport.freshDatabase();
    }

    @Test
    public void anExpiredInstallEndsAtExpiredUserActivityOnly() {
        // Nothing is seeded before OnLanding starts; the test expects the fresh database alone to
        // send it to ExpiredUserActivity.
        OnLanding landing = Robolectric.buildActivity(OnLanding.class).setup().get();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(ExpiredUserActivity.class.getName(), next.getComponent().getClassName());
        // A second getNextStartedActivity returning null shows exactly one activity was started.
        assertNull(shadowOf(landing).getNextStartedActivity());
        assertTrue(landing.isFinishing());
    }

    @Test
    public void firstRunSeedsTheLookupTablesAndOpensTheCommunityList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SQLiteDatabase db = FamilyDatabaseHelper.getInstance(main).getReadableDatabase();
        // Three tables are checked for exact sizes; country_master and work_master below get only
        // lower bounds.
        assertEquals(9, count(db, "occupation_master"));
        assertEquals(63, count(db, "education_master"));
        assertEquals(28, count(db, "states_master"));
        assertTrue(count(db, "country_master") > 100);
        assertTrue(count(db, "work_master") > 10);
        // Right after setup no activity has started yet, because the move to DisplayUsers is
        // posted to the main looper with a delay.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Advancing the looper's clock by three seconds runs the delayed start; the assert below
        // passes only if that delay is at most three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(DisplayUsers.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCommunityListShowsActiveCommunitiesAndNarrowsBySearch() {
        SQLiteDatabase db = FamilyDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        addCommunity(db, 4, "Riverside Association", "A");
        addCommunity(db, 9, "Hillcrest Society", "A");
        // Status "D" marks the row the list must leave out, so three inserted rows give an adapter
        // count of 2.
        addCommunity(db, 7, "Closed Club", "D");
        db.execSQL("INSERT INTO personal_details (is_registered) VALUES ('Y')");
        DisplayUsers list = Robolectric.buildActivity(DisplayUsers.class).setup().get();
        ListView names = list.findViewById(R.id.lv_displayNames);
        assertEquals(2, names.getAdapter().getCount());
        ((EditText) list.findViewById(R.id.et_search1)).setText("hill");
        // "hill" must match "Hillcrest Society", so the filter has to ignore case for the count to
        // drop to 1.
        assertEquals(1, names.getAdapter().getCount());
    }

    /**
     * Inserts one gcm_users row; reg_id is derived as "office" plus the id, e.g. 4 gives
     * "office4", which the chat test expects as the recipient.
     */
    static void addCommunity(SQLiteDatabase db, int custId, String name, String status) {
        ContentValues row = new ContentValues();
        row.put("cust_id", custId);
        row.put("display_name", name);
        row.put("reg_id", "office" + custId);
        row.put("status", status);
        db.insert("gcm_users", null, row);
    }

    /**
     * Counts rows by reading them all through a cursor; table is pasted into the SQL, so a caller
     * may append a WHERE clause, as ProfileTest does.
     */
    static int count(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
