/*
 * Robolectric tests of committees, the gallery, the notice board and the chat screen for a
 * registered member. Before each test the database is emptied, one number is registered,
 * PushTest.settle runs and the application's count is set to 4. Tests build a screen, act on it,
 * then build the next screen from the intent it started. Checks read the rows' texts through their
 * adapters, the database and the orders the backend received. The helpers at the end render
 * adapter rows without a window, lay out lists at a fixed size and deliver taps as touch events.
 */
package com.talmero.CommunityConnectForJJSConnect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talmero.CommunityConnectForJJSConnect.Services.AttachmentLoader;
import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.country.ChatHistoryDao;
import com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore;
import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** Committees, the gallery, the notice board and sending a chat message, for a member of community 4. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Used to build the intents and broadcasts in each test.
     */
    MyApplication app;

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        TestSupport.register("9800000001");
        PushTest.settle();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        app.count = 4;
    }

    @Test
    public void aCommitteeListsItsMembers() {
        Community community = Robolectric.buildActivity(Community.class).setup().get();
        ListView committees = community.findViewById(R.id.lv_community);
        // Rows are found by the text they show, not by a fixed index, so the order in which they
        // arrive does not matter.
        int managing = position(committees.getAdapter(), "Managing Committee");
        // A null view and id 0 are enough for the list's item-click listener to be called.
        committees.performItemClick(null, managing, 0);
        ListView members = community.findViewById(R.id.lv_communityMembers);
        assertEquals(View.VISIBLE, members.getVisibility());
        // The chosen committee must list three members.
        assertEquals(3, members.getAdapter().getCount());
        int arun = position(members.getAdapter(), "Arun");
        // The member's role is read from that row's tv_list1.
        assertEquals("President", text(members.getAdapter(), arun, R.id.tv_list1));

        // Tapping a member must start MemberDetails with the user id, family name and first
        // address line as extras.
        members.performItemClick(null, arun, 0);
        Intent details = shadowOf(community).getNextStartedActivity();
        assertEquals(MemberDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("1001", details.getStringExtra("UserId"));
        assertEquals("Mehta Family", details.getStringExtra("FamilyName"));
        assertEquals("12 River View Road", details.getStringExtra("AddressLine1"));
    }

    @Test
    public void theGalleryShowsTheAlbumsAndAnAlbumsImages() {
        ActivityGalleryDetails gallery = Robolectric.buildActivity(ActivityGalleryDetails.class).setup().get();
        RecyclerView albums = gallery.findViewById(R.id.recycler_view1);
        // The album adapter is set only after the data arrives in the background, so the test
        // polls for it.
        TestSupport.waitFor(() -> albums.getAdapter() != null);
        assertEquals(2, albums.getAdapter().getItemCount());
        // Children exist only after a measure and layout pass; without it getChildAt returns null.
        layOut(albums);
        // The album title is followed by its image count in parentheses.
        assertEquals("Diwali Celebration 2026 (3)", ((TextView) albums.getChildAt(0).findViewById(R.id.textview)).getText().toString());

        // A RecyclerView item is tapped by dispatching touch events to the list; see tap.
        tap(albums, albums.getChildAt(1));
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ActivityGalleryDetailsEvent.class.getName(), next.getComponent().getClassName());
        // The chosen album's title is handed over through a static field in SelectionState.
        assertEquals("Annual Sports Day", SelectionState.selectedGalleryTitle);

        ActivityGalleryDetailsEvent album = Robolectric.buildActivity(ActivityGalleryDetailsEvent.class, next).setup().get();
        RecyclerView images = album.findViewById(R.id.recycler_view1);
        TestSupport.waitFor(() -> images.getAdapter() != null);
        assertEquals(2, images.getAdapter().getItemCount());
        layOut(images);
        tap(images, images.getChildAt(1));
        // Fragment commits run later; executing pending transactions makes findFragmentByTag see
        // the slideshow.
        album.getSupportFragmentManager().executePendingTransactions();
        ImagePagerFragment slideshow = (ImagePagerFragment) album.getSupportFragmentManager().findFragmentByTag("slideshow");
        // Tapping the second of two images must show the one-based "2 of 2".
        assertEquals("2 of 2", ((TextView) slideshow.getView().findViewById(R.id.lbl_count)).getText().toString());
        assertEquals("Annual Sports Day", ((TextView) slideshow.getView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theNoticeBoardListsTheNoticesAndOpensAnAttachment() throws Exception {
        // custID 4 selects the community the grid is built for.
        Intent start = new Intent(app, LandingGridMenuActivity.class).putExtra("custID", 4);
        LandingGridMenuActivity grid = Robolectric.buildActivity(LandingGridMenuActivity.class, start).setup().get();
        ((RecyclerView) grid.findViewById(R.id.rv_menuGrid)).findViewHolderForAdapterPosition(3).itemView.performClick();
        // The notice board is built from the intent started by the grid item at adapter position
        // 3.
        ActivityNoticeBoard board = Robolectric.buildActivity(ActivityNoticeBoard.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        ListView notices = board.findViewById(R.id.lv_notices);
        TestSupport.waitFor(() -> notices.getAdapter() != null);
        assertEquals(2, notices.getAdapter().getCount()); // community 9's notice is not listed
        assertEquals("Annual General Meeting", text(notices.getAdapter(), 0, R.id.title)); // the newest first
        assertEquals("Community hall open again", text(notices.getAdapter(), 1, R.id.title));

        // Position 0 is the newest notice, as asserted above.
        shadowOf(notices).performItemClick(0);
        ActivityNoticeBoardDetails notice = Robolectric.buildActivity(ActivityNoticeBoardDetails.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        assertEquals("Annual General Meeting", ((TextView) notice.findViewById(R.id.title)).getText().toString());
        // The date is shown in the "dd MMM yyyy" form.
        assertEquals("20 Nov 2026", ((TextView) notice.findViewById(R.id.date)).getText().toString());
        assertTrue(((TextView) notice.findViewById(R.id.description)).getText().toString().startsWith("The annual general meeting"));
        // A new process's value: the static keeps an earlier test's external storage, which is gone.
        AttachmentLoader.downloadDir = Environment.getExternalStorageDirectory() + "/JJS Connect";
        notice.findViewById(R.id.attachment).performClick();
        // The download runs in the background before the viewer starts; peek leaves the intent
        // queued for the get below.
        TestSupport.waitFor(() -> shadowOf(notice).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(notice).getNextStartedActivity();
        // Where the attachment must be saved: the "JJS Connect" folder of external storage, under
        // its file name.
        File file = new File(Environment.getExternalStorageDirectory(), "JJS Connect/agm-parking-plan.png");
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/*", viewer.getType());
        assertEquals(Uri.fromFile(file), viewer.getData());
        // SelectionState.attachment holds the attachment URL; the saved file must match what it
        // serves, byte for byte.
        try (InputStream served = new URL(SelectionState.attachment).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void sendingAChatMessageStoresItAndReachesTheBackend() {
        Intent intent = new Intent(app, ChatActivity.class).putExtra("display_name", "Riverside Community Association")
                .putExtra("reg_id_to", "cust4officeregid").putExtra("reg_id_from", new PersonalDetailsStore(app).getRegId());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        EditText message = chat.findViewById(R.id.et_message);
        // Typing then clearing the text must leave send disabled, so an edited but empty message
        // cannot be sent.
        message.setText("I");
        message.setText("");
        assertFalse(chat.findViewById(R.id.btn_send).isEnabled());
        message.setText("Is the hall free on Sunday?");
        chat.findViewById(R.id.btn_send).performClick();

        SQLiteDatabase db = FamilyDatabaseHelper.getInstance(app).getReadableDatabase();
        // An outgoing row has msg_type 'O', the recipient's reg_id and the message text.
        String sent = ChatHistoryDao.tableName + " WHERE msg_type = 'O' AND reg_id = 'cust4officeregid'"
                + " AND message = 'Is the hall free on Sunday?'";
        // The row is stored as soon as send is clicked.
        assertEquals(1, LaunchTest.count(db, sent));
        // The delivered flag changes only after the backend's reply, so it is polled.
        TestSupport.waitFor(() -> LaunchTest.count(db, sent + " AND delivered = 'Y'") == 1);
        ListView list = chat.findViewById(R.id.lv_displayChats);
        assertTrue(position(list.getAdapter(), "Is the hall free on Sunday?") >= 0);
        // position returns -1 when no row shows "Unread".
        assertEquals(-1, position(list.getAdapter(), "Unread")); // one's own message is not counted unread
    }

    @Test
    public void anOrderOnAnIncomingMessageAfterARefreshIsForThatMessage() {
        SQLiteDatabase db = FamilyDatabaseHelper.getInstance(app).getWritableDatabase();
        // Two incoming ('I'), already read rows with server ids 501 and 502; for id 502 the
        // message is "Offer 502" and the time "10:02".
        for (int id : new int[]{501, 502}) { // two offers from the office
            db.execSQL("INSERT INTO " + ChatHistoryDao.tableName + " (reg_id, message, date, time, msg_type, is_read,"
                    + " server_msg_id, server_msg_time, order_status) VALUES ('cust4officeregid', ?, '16/12/2026', ?, 'I',"
                    + " 'Y', ?, ?, '')", new Object[]{"Offer " + id, "10:0" + (id - 500), id,
                    "2026-12-16 10:0" + (id - 500) + ":00"});
        }
        Intent intent = new Intent(app, ChatActivity.class).putExtra("display_name", "Riverside Community Association")
                .putExtra("reg_id_to", "cust4officeregid").putExtra("reg_id_from", new PersonalDetailsStore(app).getRegId());
        Robolectric.buildActivity(ChatActivity.class, intent).setup();
        // The list's image-click broadcast for row 0 with the double-click flag opens the order
        // dialog; setPackage limits delivery to this app.
        app.sendBroadcast(new Intent("list.image.was.clicked").setPackage(app.getPackageName())
                .putExtra("clicked_position", 0).putExtra("double clicked", true)); // the first offer
        // Lets the broadcast be handled before the dialog is read.
        DirectoryTest.idle();
        Dialog order = ShadowDialog.getLatestDialog();
        assertEquals("Offer 501", ((TextView) order.findViewById(R.id.tv_message)).getText().toString());
        // A refresh rebuilds the list while the dialog stays open; the order must still be for
        // message 501.
        app.sendBroadcast(new Intent("com.talmero.refresh_list").setPackage(app.getPackageName())); // e.g. a new push
        DirectoryTest.idle();
        ((EditText) order.findViewById(R.id.et_rate)).setText("120");
        ((EditText) order.findViewById(R.id.et_qty)).setText("2");
        // The backend's received orders are read by reflection; their count before the click marks
        // where the new order starts.
        List<JSONObject> orders = ReflectionHelpers.getField(TestSupport.backend(), "orders");
        int before = orders.size();
        order.findViewById(R.id.cb_send).performClick();
        TestSupport.waitFor(() -> orders.size() > before);
        // The new order's product_id must be that message's server id.
        assertEquals("501", orders.get(before).optString("product_id"));
    }

    /** The first row of the list whose texts contain the given text, or -1. */
    static int position(ListAdapter adapter, String text) {
        // Each row's view is built fresh with getView, no recycled view and no parent, so its
        // texts come from the adapter's data.
        for (int i = 0; i < adapter.getCount(); i++) {
            StringBuilder texts = new StringBuilder();
            collect(adapter.getView(i, null, null), texts);
            if (texts.toString().contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the row's view anew and reads the TextView with the given id.
     */
    static String text(ListAdapter adapter, int row, int id) {
        return ((TextView) adapter.getView(row, null, null).findViewById(id)).getText().toString();
    }

    /**
     * Only the TextView itself must be VISIBLE; children of a hidden ViewGroup are still visited.
     */
    static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * A fixed 480 by 800 pixel size, enough for a list to create its first children.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** A finger down and up on the child, as the screen delivers a tap. */
    static void tap(RecyclerView list, View child) {
        // The child's centre in the list's coordinates, since getLeft and getTop are relative to
        // the parent; a child at left 0 with width 480 gives x = 240.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        // Both events share one down time, which makes them a single gesture.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The lift comes 50 ms after the press, well below the long-press timeout, so the list
        // sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
