/*
 * Jobs hub with three pager tabs: job list, post jobs and status. It also offers two static
 * helpers that store strings in a private SharedPreferences file named by TAG. Other screens use
 * that file as a cache keyed by their fragment or activity TAGs, and JobApplicationActivity reads
 * the status replies from it. On the first launch ever, onCreate empties every cached entry.
 * onResume watches AppState.reloadStatus, which JobApplicationActivity sets on back, and rebuilds
 * the STATUS page's view.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
 * This class is main activity for the JobModule package. It displays
 * Job List, Post a new job and Job Request Status tabs.
 * <h1>JobActivity</h1>
 * <p>
 */
public class JobActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Also the name of the preferences file used by getStoredValue and saveValue, so changing it
     * loses access to every value already cached.
     */
    public static String TAG = "JobActivity";
    Context context;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Typeface typeface;

    /**
     * Boxed so that null can mean "not read yet"; each new instance starts with null, so onCreate
     * always reads the stored flag.
     */
    private Boolean firstTimeFlag = null;

    public static String getStoredValue(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Returns null when the key has never been saved; after the first-launch reset below it
        // returns "" instead.
        return prefs.getString(key, null);
    }

    public static void saveValue(Context context, String value, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, so the value is on disk before the
        // method returns.
        editor.commit();
    }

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
        View view = inflater.inflate(R.layout.activity_job, null, false);

        drawerLayout.addView(view, 0);
        context = this;

        setupMenu();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        if (getIntent().hasExtra("active")) {
            // The same String-only rule applies as in the forum screen: "PostJob" opens page 1,
            // "JobStatus" page 2, and "ApplyJob" or any other value stays on page 0.
            switch (getIntent().getStringExtra("active")) {
                case "PostJob":
                    viewPager.setCurrentItem(1);
                    break;
                case "JobStatus":
                    viewPager.setCurrentItem(2);
                    break;
                case "ApplyJob":
                    viewPager.setCurrentItem(0);
                    break;
                default:
                    break;
            }
        }

        setToolbarTitle("JOBS");
        toolbar.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.BlueGrey));
        setupToolbar();
        setHeaderColor(R.color.BlueGreyLight);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Builds the tabs from the adapter's titles, so it must follow setupViewPager.
        tabLayout.setupWithViewPager(viewPager);

        // Keeps one page on each side of the current one. From page 0 the STATUS page at position
        // 2 may not exist yet, which is why onResume checks isAdded.
        viewPager.setOffscreenPageLimit(1);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Dosis-Medium.ttf");

        // Same tab-font walk as the forum screen: strip, then tab views, then their TextViews.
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
        if (firstTimeFlag == null) {
            SharedPreferences pref = getSharedPreferences("first_time", Context.MODE_PRIVATE);
            // Defaults to true when the "first_time" file has no entry, so only a fresh install,
            // or one with cleared data, enters the block.
            firstTimeFlag = pref.getBoolean("firstTime", true);
            if (firstTimeFlag) {

                SharedPreferences.Editor editor = pref.edit();
                // The flag is written as false before the cache is emptied, so later launches skip
                // the reset.
                editor.putBoolean("firstTime", false);
                editor.commit();

                // Clear the cached lists on first launch
                saveValue(context, "", JobListFragment.TAG);
                saveValue(context, "", PostJobListFragment.TAG);
                saveValue(context, "", JobRequestStatusFragment.TAG);
                saveValue(context, "", PostQuestionListFragment.TAG);
                saveValue(context, "", QuestionListFragment.tag);
                saveValue(context, "", AnswerActivity.TAG);
            }
        }

        firstTimeFlag.booleanValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG, "On Resume called of Status Fragment");
        // JobApplicationActivity sets this flag on back. The STATUS page, if the pager has made
        // it, is detached and attached again, which rebuilds its list from the saved replies.
        if (AppState.reloadStatus) {
            AppState.reloadStatus = false;
            // Uses the adapter's own STATUS instance as the fallback.
            Fragment status = ((JobTabAdapter) viewPager.getAdapter()).getItem(2);
            List<Fragment> added = getSupportFragmentManager().getFragments();
            // After recreation the manager can hold a restored fragment that differs from the
            // adapter's instance, so the search prefers it. If several match, the last one wins.
            if (added != null) for (Fragment f : added) if (f instanceof JobRequestStatusFragment) status = f;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Detach then attach tears down and rebuilds the fragment's view. If the page was
            // never added, an empty transaction is committed.
            if (status.isAdded()) transaction.detach(status).attach(status);
            transaction.commit();
        }
    }

    /**
     * Setup the Fragment to the View Pager
     */
    private void setupViewPager(ViewPager viewPager) {
        JobTabAdapter adapter = new JobTabAdapter(getSupportFragmentManager());
        adapter.addFragment(new JobListFragment(), "JOB LIST");
        adapter.addFragment(new PostJobListFragment(), "POST JOBS");
        adapter.addFragment(new JobRequestStatusFragment(), "STATUS");
        viewPager.setAdapter(adapter);
    }

    /**
     * Same parallel-list adapter as the forum screen. getItem runs only for positions the
     * FragmentManager does not already hold.
     */
    final class JobTabAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();

        private final List<String> titles = new ArrayList<>();

        public JobTabAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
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
