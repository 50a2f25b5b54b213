package com.talmero.CommunityConnectForJJSConnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.talmero.CommunityConnectForJJSConnect.JobModule.ForumActivity;
import com.talmero.CommunityConnectForJJSConnect.JobModule.JobActivity;
import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.country.GcmUserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LandingGridMenuActivityTest {

    @Before
    public void seed() {
        SQLiteDatabase db = FamilyDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues me = new ContentValues();
        me.put("is_registered", "Y");
        db.insert("personal_details", null, me);
        addCommunity(db, 4, "Alpha Sabha");
        addCommunity(db, 9, "Beta Samaj");
    }

    private static void addCommunity(SQLiteDatabase db, int custId, String name) {
        ContentValues row = new ContentValues();
        row.put(GcmUserDao.custIdColumn, custId);
        row.put(GcmUserDao.displayNameColumn, name);
        row.put(GcmUserDao.regIdColumn, "office-" + custId);
        row.put(GcmUserDao.mobileColumn, "90000000" + custId);
        row.put(GcmUserDao.statusColumn, "A");
        db.insert(GcmUserDao.tableName, null, row);
    }

    @Test
    public void choosingACommunityOpensItsGrid() {
        DisplayUsers users = Robolectric.buildActivity(DisplayUsers.class).setup().get();
        ListView list = (ListView) users.findViewById(R.id.lv_displayNames);
        shadowOf(list).performItemClick(1); // sorted by name: Beta Samaj

        Intent next = shadowOf(users).getNextStartedActivity();
        assertEquals(LandingGridMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("custID", 0));
        assertEquals(9, ((MyApplication) users.getApplication()).count);
    }

    @Test
    public void eachGridEntryOpensItsScreen() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LandingGridMenuActivity.class).putExtra("custID", 4);
        LandingGridMenuActivity grid = Robolectric.buildActivity(LandingGridMenuActivity.class, start).setup().get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.rv_menuGrid);
        Class<?>[] expected = {MembersActiivity.class, Community.class, ActivityGalleryDetails.class,
                ActivityNoticeBoardDetails.class, ChatActivity.class, JobActivity.class, ForumActivity.class,
                SettingActivity.class, AboutJJSConnect.class};
        assertEquals(expected.length, recycler.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            recycler.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = shadowOf(grid).getNextStartedActivity();
            assertEquals(expected[i].getName(), next.getComponent().getClassName());
            if (expected[i] == ChatActivity.class) {
                assertEquals("office-4", next.getStringExtra(ChatActivity.FIELD_REG_ID_TO));
                assertEquals("Alpha Sabha", next.getStringExtra(GcmUserDao.displayNameColumn));
            }
        }
    }

    @Test
    public void backFromASectionReturnsToTheGrid() {
        // Jobs and forum start the grid again (singleTask brings the one grid back) ...
        for (Class<? extends Activity> section : new Class[]{JobActivity.class, ForumActivity.class}) {
            Activity screen = Robolectric.buildActivity(section).setup().get();
            screen.onBackPressed();
            assertEquals(LandingGridMenuActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
        // ... the side menu's Home entry does the same from any section.
        Activity about = Robolectric.buildActivity(AboutJJSConnect.class).setup().get();
        ListView menu = (ListView) about.findViewById(R.id.lv_sideMenu);
        shadowOf(menu).performItemClick(0);
        assertEquals(LandingGridMenuActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
