/*
 * Robolectric tests of the community home grid: the community list opens it with the chosen
 * community's id, its nine entries each start their own screen, the messages entry starts a chat
 * addressed to that community, and back or the side menu from a section returns to it. Before each
 * test, seed() resets the database, marks the device registered in personal_details and adds two
 * active communities, ids 4 and 9, to gcm_users through LaunchTest.addCommunity. The chosen
 * community travels both as the custID extra and in MyApplication.count, and the tests read both
 * back after each click.
 */
package com.talmero.CommunityConnectForJJSConnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** The community's home grid: opened from the community list, its entries, and the way back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LandingGridMenuActivityTest {

    @Before
    public void seed() {
        TestSupport.backend();
        TestSupport.freshDatabase();
        SQLiteDatabase db = FamilyDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // is_registered 'Y' marks the device as registered; LaunchTest's list test inserts the
        // same row before opening DisplayUsers.
        db.execSQL("INSERT INTO personal_details (is_registered) VALUES ('Y')");
        // Both rows use status "A", the status LaunchTest shows the list keeping; addCommunity
        // also sets reg_id to "office" plus the id, which the chat test reads back as office4.
        LaunchTest.addCommunity(db, 4, "Alpha Sabha", "A");
        LaunchTest.addCommunity(db, 9, "Beta Samaj", "A");
    }

    @Test
    public void choosingACommunityOpensItsGrid() {
        DisplayUsers users = Robolectric.buildActivity(DisplayUsers.class).setup().get();
        // The click must both start the grid with extra custID 9 and set MyApplication.count to 9;
        // the three asserts below check the started class, the extra and the shared field.
        shadowOf((ListView) users.findViewById(R.id.lv_displayNames)).performItemClick(1); // by name: Beta Samaj
        Intent next = shadowOf(users).getNextStartedActivity();
        assertEquals(LandingGridMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("custID", 0));
        assertEquals(9, ((MyApplication) users.getApplication()).count);
    }

    @Test
    public void eachGridEntryOpensItsScreen() {
        // Started directly with custID 4 rather than through the list, so the grid is built for
        // community 4 without DisplayUsers.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LandingGridMenuActivity.class).putExtra("custID", 4);
        LandingGridMenuActivity grid = Robolectric.buildActivity(LandingGridMenuActivity.class, start).setup().get();
        RecyclerView entries = (RecyclerView) grid.findViewById(R.id.rv_menuGrid);
        // Index i here must match adapter position i, so reordering the grid's entries means
        // reordering this array too.
        Class<?>[] expected = {MembersActiivity.class, Community.class, ActivityGalleryDetails.class,
                ActivityNoticeBoard.class, ChatActivity.class, JobActivity.class, ForumActivity.class,
                SettingActivity.class, AboutJJSConnect.class};
        // Fixes the loop bound: an extra or missing grid entry fails here instead of as a missing
        // view holder below.
        assertEquals(expected.length, entries.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            ((MyApplication) grid.getApplication()).count = 9; // as a push for another community leaves it
            // The class's tall screen config lets every position be laid out, so
            // findViewHolderForAdapterPosition returns a holder for each; an off-screen position
            // would give null.
            entries.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = shadowOf(grid).getNextStartedActivity();
            assertEquals(expected[i].getName(), next.getComponent().getClassName());
            // Each click must write the grid's own community, 4, back into count, replacing the 9
            // set at the top of the loop.
            assertEquals(4, ((MyApplication) grid.getApplication()).count);
        }
    }

    @Test
    public void messagesOpenTheChosenCommunitysOfficeChat() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LandingGridMenuActivity.class).putExtra("custID", 4);
        LandingGridMenuActivity grid = Robolectric.buildActivity(LandingGridMenuActivity.class, start).setup().get();
        ((RecyclerView) grid.findViewById(R.id.rv_menuGrid)).findViewHolderForAdapterPosition(4).itemView.performClick();
        // Position 4 in the expected list is ChatActivity; its extras must name community 4's
        // reg_id, "office4" as addCommunity builds it, and carry that community's display name.
        Intent chat = shadowOf(grid).getNextStartedActivity();
        assertEquals("office4", chat.getStringExtra(ChatActivity.FIELD_REG_ID_TO));
        assertEquals("Alpha Sabha", chat.getStringExtra(GcmUserDao.displayNameColumn));
    }

    @Test
    public void backFromASectionReturnsToTheGrid() {
        // Each section is built with no intent extras; back must start the grid and also finish
        // the section.
        for (Class<? extends Activity> section : new Class[]{JobActivity.class, ForumActivity.class, ActivityGalleryDetails.class}) {
            Activity screen = Robolectric.buildActivity(section).setup().get();
            screen.onBackPressed();
            assertEquals(LandingGridMenuActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
        // The side menu's first entry leads home from any section.
        Activity about = Robolectric.buildActivity(AboutJJSConnect.class).setup().get();
        shadowOf((ListView) about.findViewById(R.id.lv_sideMenu)).performItemClick(0);
        assertEquals(LandingGridMenuActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
