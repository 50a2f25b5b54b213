/*
 * Forum screen with a two-page ViewPager whose pages come from a small FragmentPagerAdapter: a
 * question list and a post-question page. An "active" intent extra can open the second page at
 * start. The TabLayout builds its tabs from the adapter's page titles, and its tab text views are
 * then given the Dosis font by walking the tab view tree. Back either closes the side menu or
 * returns to the landing grid menu, finishing this activity.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmero.CommunityConnectForJJSConnect.BaseActivity;
import com.talmero.CommunityConnectForJJSConnect.LandingGridMenuActivity;
import com.talmero.CommunityConnectForJJSConnect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class used to display Forum Activity.
 * <h1>ForumActivity</h1>
 * It perform action like display existing question and allow user to add new
 * question in app.
 * <p>
 */
public class ForumActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Typeface typeface;

    /**
     * When the side menu is open, it is closed and the activity stays open.
     * Otherwise the landing menu is started, this activity finishes, and a fade replaces the
     * default transition.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isMenuOpen()) {
            drawerLayout.closeMenu();
        } else {
            Intent intent = new Intent(this, LandingGridMenuActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_forum, null, false);

        // Inserted at index 0 of the base drawer layout, before the views the base class has
        // already added.
        drawerLayout.addView(view, 0);

        setupMenu();

        setToolbarTitle("FORUM");
        toolbar.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.TealDark));
        setupToolbar();
        setHeaderColor(R.color.TealLight);
        setupToolbar();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be set before setCurrentItem, or the page change has no pages to act
        // on.
        setupViewPager(viewPager);
        if (getIntent().hasExtra("active")) {
            // The extra must be a String: if hasExtra is true but the value is not a String,
            // getStringExtra returns null, and switching on null throws NullPointerException. Any
            // value other than "PostQue" leaves page 0 showing.
            switch (getIntent().getStringExtra("active")) {
                case "PostQue":
                    viewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tabs and their labels come from the adapter's getPageTitle, so this has to run after
        // setupViewPager.
        tabLayout.setupWithViewPager(viewPager);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Dosis-Medium.ttf");

        // The TabLayout's first child is the strip holding one view per tab. Each TextView inside
        // a tab view gets the font. This relies on the tabs already existing, so it must follow
        // setupWithViewPager.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }
    }

    // Add Fragment to ViewPager
    private void setupViewPager(ViewPager viewPager) {
        ForumTabAdapter adapter = new ForumTabAdapter(getSupportFragmentManager());
        adapter.addFragment(new QuestionListFragment(), "QUESTION LIST");
        adapter.addFragment(new PostQuestionListFragment(), "POST QUESTION");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps two parallel lists, so titles[i] labels fragments[i]. FragmentPagerAdapter calls
     * getItem only when the FragmentManager has no fragment for that position. After the activity
     * is recreated, the visible page can therefore be a restored instance rather than the one in
     * this list.
     */
    final class ForumTabAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ForumTabAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // A position outside the added fragments throws IndexOutOfBoundsException; getCount
            // keeps the pager within range.
            return fragments.get(position);
        }

        public final void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
