package com.talmero.CommunityConnectForJJSConnect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.JobModule.ForumActivity;
import com.talmero.CommunityConnectForJJSConnect.JobModule.JobActivity;
import com.talmero.CommunityConnectForJJSConnect.adapter.MenuGridAdapter;
import com.talmero.CommunityConnectForJJSConnect.country.GcmUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore;
import com.talmero.CommunityConnectForJJSConnect.widgets.ItemClickListener;

/**
 * The community's home screen: a grid of its sections. DisplayUsers opens it with the int extra
 * "custID"; the section screens come back to it.
 */
public class LandingGridMenuActivity extends BaseActivity implements ItemClickListener {
    static final String[] titles = {"DIRECTORY", "COMMUNITY", "GALLERY", "NOTICE BOARD", "MESSAGES",
            "JOBS", "FORUM", "SETTINGS", "ABOUT"};
    static final int[] icons = {R.drawable.male, R.drawable.jjs, R.drawable.images_white,
            R.drawable.doc, R.drawable.chat_bubble_in, R.drawable.shortlist, R.drawable.pencil,
            R.drawable.select, R.drawable.circle_blue};
    /** The screen each entry opens. */
    static final Class<?>[] screens = {MembersActiivity.class, Community.class, ActivityGalleryDetails.class,
            ActivityNoticeBoard.class, ChatActivity.class, JobActivity.class, ForumActivity.class,
            SettingActivity.class, AboutJJSConnect.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.landing_grid_menu, null, false);
        drawerLayout.addView(view, 0);
        custId = getIntent().getIntExtra("custID", ((MyApplication) getApplication()).count);
        setToolbarTitle(getString(R.string.app_name));

        RecyclerView grid = (RecyclerView) findViewById(R.id.rv_menuGrid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new MenuGridAdapter(this, icons, titles, 3));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter's listener is static, so the screen in front takes it.
        MenuGridAdapter.itemClickListener = this;
    }

    @Override
    public void onItemClick(int position) {
        openSection(this, position, custId);
    }

    /**
     * Opens the section at a grid position for a community, which becomes the application's
     * count that the sections read. Messages open the chat with the
     * community's office, found in gcm_users by cust_id, as the title bar does.
     */
    static void openSection(Activity from, int position, int custId) {
        ((MyApplication) from.getApplication()).count = custId;
        Intent intent = new Intent(from, screens[position]);
        if (position == 4) {
            Cursor cursor = new GcmUserDao(from).queryByCustId(custId);
            if (!cursor.moveToFirst()) {
                cursor.close();
                Toast.makeText(from, "No messages for this community.", Toast.LENGTH_LONG).show();
                return;
            }
            intent.putExtra(GcmUserDao.mobileColumn, cursor.getString(cursor.getColumnIndex(GcmUserDao.mobileColumn)));
            intent.putExtra(GcmUserDao.displayNameColumn, cursor.getString(cursor.getColumnIndex(GcmUserDao.displayNameColumn)));
            intent.putExtra(ChatActivity.FIELD_REG_ID_TO, cursor.getString(cursor.getColumnIndex(GcmUserDao.regIdColumn)));
            intent.putExtra(ChatActivity.FIELD_REG_ID_FROM, new PersonalDetailsStore(from).getRegId());
            cursor.close();
        }
        from.startActivity(intent);
    }
}
