/*
 * Gives each section screen a shared frame. onCreate loads the base layout with the side-menu
 * layout and toolbar; subclasses then call the setup methods to colour the header, enable the up
 * arrow, fill the side menu and show the footer. Side-menu entries after HOME follow
 * LandingGridMenuActivity's titles, shifted by one, so picking one reuses openSection with the
 * application's current community. The up arrow routes to onBackPressed, and the footer's Home
 * finishes this screen and opens the landing grid.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talmero.CommunityConnectForJJSConnect.Services.PreferenceStore;
import com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore;
import com.talmero.CommunityConnectForJJSConnect.widgets.SideMenuLayout;

/**
 * Base of the section screens: a toolbar, a side menu and a footer. Subclasses do not call
 * setContentView; they add their own layout to drawerLayout at index 0 right after onCreate.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public SideMenuLayout drawerLayout;
    public Toolbar toolbar;
    public Typeface typeface;
    public PreferenceStore preferenceStore;
    /** Sent as mob_num; filled by loadUserDetails. */
    public String mobileNumber = "";
    public int custId;
    ListView menuList;

    public BaseActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses insert their content into drawerLayout right after this, so drawerLayout and
        // toolbar must be set before super.onCreate returns.
        setContentView(R.layout.base_activity);
        drawerLayout = (SideMenuLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Loaded on each screen's creation and left public for subclasses to apply to their text
        // views.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Dosis-Medium.ttf");
    }

    /** Colours the status bar. */
    public void setHeaderColor(int colorRes) {
        // setStatusBarColor exists from API 21, so older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /** The toolbar's home arrow goes back (onOptionsItemSelected). */
    public void setupToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /** Side menu: Home, then the landing grid's sections. */
    public void setupMenu() {
        menuList = (ListView) findViewById(R.id.lv_sideMenu);
        // One slot longer than titles: index 0 is HOME and entry i+1 is titles[i], e.g. position 4
        // shows titles[3], NOTICE BOARD.
        String[] items = new String[LandingGridMenuActivity.titles.length + 1];
        items[0] = "HOME";
        System.arraycopy(LandingGridMenuActivity.titles, 0, items, 1, LandingGridMenuActivity.titles.length);
        menuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeMenu();
                if (position == 0) {
                    goHome();
                } else {
                    // position - 1 undoes the HOME offset, and the community passed is the one
                    // already current in MyApplication, so the section opens for the same
                    // community.
                    LandingGridMenuActivity.openSection(BaseActivity.this, position - 1,
                            ((MyApplication) getApplication()).count);
                }
            }
        });
        // Made visible only on screens that call setupMenu; its clicks toggle the menu in onClick.
        findViewById(R.id.tv_menu).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_menu).setOnClickListener(this);
    }

    /** Footer bar with a Home button. */
    public void setupFooter() {
        findViewById(R.id.ll_footer).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_footerHome).setOnClickListener(this);
    }

    public void loadUserDetails() {
        // Reads the saved mobile number, defaulting to "" when none is stored.
        mobileNumber = new PersonalDetailsStore(this).getMobileNumberBundle().getString("mob_num", "");
    }

    void goHome() {
        startActivity(new Intent(this, LandingGridMenuActivity.class));
        // finish removes this screen, so back from the grid does not return to it.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu:
                if (drawerLayout.isMenuOpen()) {
                    drawerLayout.closeMenu();
                } else {
                    drawerLayout.openMenu();
                }
                break;
            case R.id.tv_footerHome:
                goHome();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves exactly like back, including a subclass's own onBackPressed;
            // ActivityNoticeBoard's version closes an open menu first.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
