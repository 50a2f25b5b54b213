/*
 * Shows a community directory as a browsable list of members or families read from local tables,
 * with a live text filter, an advanced multi-field member search that flips to a results list, and
 * a tap on any row opening a details or family screen. onCreate must run first: it reads the
 * "isClicked" intent extra into clickedKey, sets the mode flags, creates the table helpers and
 * builds the first list through refreshList. The mode flags (members, families, advanced) pick
 * which query refreshList runs and which cursor onItemClick reads; the cursor behind the visible
 * list is mirrored into the application object as pendingCursor, and the advanced result as
 * queryCursor, so a tapped position can be read back as a row. onCreate also counts launches for a
 * rating prompt and polls every five seconds while the member table is empty. When the customer id
 * is 3 it shows a contact form that posts the entered details to the server in a background task.
 */
package com.talmero.CommunityConnectForJJSConnect;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroListTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo;
import com.talmero.CommunityConnectForJJSConnect.Services.KeyboardUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.ShareDialogFragment;
import com.talmero.CommunityConnectForJJSConnect.adapter.CursorListAdapter;
import com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter;
import com.talmero.CommunityConnectForJJSConnect.country.AddressDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.MemberQueries;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDetailsColumns;
import com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves as click listener for the tabs, search controls, submit, OK and
 * rating-dialog buttons, as item listener for both the browse list and the advanced result list,
 * and as touch listener that forwards events to the swipe detector.
 */
public class ShowList extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, ShareDialogFragment.ShareDialogListener {

    /**
     * Posts the contact form to the server off the UI thread and reduces the reply to a message.
     * It yields "Success" only when the reply has success and conn_success both equal to 1,
     * "Unexpected Error!" when either key is missing or not an integer, and null when the request
     * fails, the body is empty or a flag is not 1.
     */
    private final class SubmitDetailsTask extends AsyncTask {

        /**
         * Stays null when the request throws or returns an empty body, which skips the status
         * check and leaves the result null.
         */
        JSONObject responseJson;
        String resultMessage;

        /**
         * Built once in the constructor, so the task sends the values as they were when the submit
         * button was pressed.
         */
        RequestBody requestBody;

        public SubmitDetailsTask(String accFirstName, String accLastName, String accMobile, String accEmail,
                                 String deviceEmail) {
            // Two fixed fields come first, followed by the five values the caller passed in; each
            // call to the constructor makes one form body.
            requestBody = new FormBody.Builder().add("app_id", "YOUR_APP_ID").add("call_type", "IU")
                    .add("first_name", accFirstName)
                    .add("last_name", accLastName).add("mob_num", accMobile)
                    .add("email_id", accEmail)
                    .add("device_emailid", deviceEmail).build();

        }

        /**
         * Runs on the background thread through doInBackground. The call blocks until the server
         * answers; any exception from the network, the body read or the JSON parse is printed and
         * swallowed, so the method always returns normally.
         */
        private String submitDetails() {
            try {

                final Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(requestBody)
                        .build();
                OkHttpClient client = new OkHttpClient();
                Response response = client.newCall(request).execute();

                // Reads the whole response body into one string before parsing.
                final String responseStr = response.body().string();

                Log.v("Show List", "data " + responseStr);
                // An empty body is not parsed, so responseJson stays null and no message is set.
                if (!TextUtils.isEmpty(responseStr)) {
                    responseJson = new JSONObject(responseStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (responseJson != null) {

                try {
                    // getInt throws JSONException when the key is absent or not numeric, which
                    // lands in the catch below and sets the error message.
                    int success = responseJson.getInt("success");
                    // Both flags must be 1; for example success 1 with conn_success 0 leaves
                    // resultMessage null.
                    if (success == 1 && responseJson.getInt("conn_success") == 1) {
                        resultMessage = "Success";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    resultMessage = "Unexpected Error!";

                }
            }

            // May be null, as the cases above show.
            return resultMessage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(Object[] params) {

            return submitDetails();

        }

        @Override
        protected void onPostExecute(Object result) {

            // The cast accepts null, so a failed request reaches this point without an exception;
            // the message is only handed to the base class.
            super.onPostExecute((String) result);

        }

    }

    /**
     * Recognises a horizontal fling; it only answers whether a gesture counts and starts no action
     * itself.
     */
    private final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        private SwipeListener() {
        }

        SwipeListener(byte b) {
            this();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // GestureDetector only goes on to report a fling for a gesture whose down event
            // returned true, so this must stay true for onFling to be called.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Distances are in pixels and velocity in pixels per second. Example: a move of 150
            // across and 40 down at 300 px/s passes all three tests; the same move at 80 px/s, or
            // a move of 90 across, fails.
            float dX = e2.getX() - e1.getX();
            float dY = e2.getY() - e1.getY();

            // A horizontal swipe that is long and fast enough
            return Math.abs(dX) > Math.abs(dY) && Math.abs(dX) > 100 && Math.abs(velocityX) > 100;
        }

    }

    /**
     * Used only by the OK button of the advanced search to run the multi-field member filter.
     */
    MemberQueries userTable;
    LinearLayout listViewLayout, searchCriteriaLayout, searchResultLayout, okCancelLayout;
    ImageView appLogo;
    TextView membersTab, familiesTab, groupsTab, directoryTab, announcementTab, advanceSearchTab, searchTab;
    EditText searchEditText, firstNameEdit, middleNameEdit, lastNameEdit, mobileEdit, cityEdit, pincodeEdit,
            stateEdit, countryEdit, nativePlaceEdit, emailEdit;

    /**
     * The browse list; refreshList replaces its adapter each time the tab or search mode changes.
     */
    ListView mainListView;
    /**
     * Each list starts with a placeholder label at index 0, which the OK handler treats as "no
     * filter".
     */
    ArrayList<String> genderOptions, maritalStatusOptions, bloodGroupOptions;
    ArrayAdapter genderAdapter, maritalStatusAdapter, bloodGroupAdapter;
    /**
     * appPrefs holds the launch counter and the "rated" flag under ChatActivity's simple name;
     * mainPrefs holds the "isRefreshCalled" flag under MainActivity's simple name.
     */
    SharedPreferences appPrefs, mainPrefs;
    Boolean isRated;
    /**
     * Created only on the launch that reaches the rating threshold; the share and rate cases of
     * onClick dismiss it.
     */
    ShareDialogFragment ratingDialog;
    /**
     * Column names given to SimpleCursorAdapter as its "from" list; a cursor bound with one of
     * these keys must contain that column.
     */
    String fullNameKey, firstNameKey, lastNameKey, familyNameKey, familyAddressKey, familyExtraKey;
    TalmeroTextView emptyStateView;
    /**
     * Holds the "IS_CALLED" flag that limits the welcome note to the first run.
     */
    SharedPreferences welcomePrefs;
    SharedPreferences.Editor welcomePrefsEditor;
    LinearLayout registerUserLayout, unregisterUserLayout;
    EditText accFirstNameEdit, accLastNameEdit, accEmailEdit;
    ListView advanceResultListView;
    TextWatcher searchWatcher;
    LinearLayout searchLayout, browseLayout, searchBarLayout, flipLayout;
    View membersSection, familiesSection, advanceSearchSection;
    Spinner genderSpinner, maritalStatusSpinner, bloodGroupSpinner;
    Button okButton;
    /**
     * Trimmed copies of the advanced search fields, filled in by the OK handler just before the
     * query.
     */
    String searchFirstName, searchMiddleName, searchLastName, searchMobile, searchCity, searchPincode,
            searchState, searchCountry, searchNativePlace, searchGender, searchMaritalStatus, searchBloodGroup,
            searchEmail;
    /**
     * Recreated for each flip between the search criteria and the search results.
     */
    FlipAnimation flipAnimation;
    /**
     * Set to this activity at the start of onCreate; code that uses it must run after that
     * assignment.
     */
    Context context;
    EditText accMobileEdit;
    Button submitButton;
    TalmeroListTextView noteText, headerText;
    /**
     * Stores the "Called" flag, written when the form is submitted and read by onCreate to choose
     * between the form and the thank-you note.
     */
    SharedPreferences submitPrefs;
    SharedPreferences.Editor submitPrefsEditor;
    /**
     * Rebuilt by every refreshList call and installed on listAdapter by the search watcher, so
     * text filtering always queries the current mode.
     */
    private FilterQueryProvider queryProvider;
    /**
     * membersCursor backs the browse list (and changes with each filter query); advanceCursor
     * holds the last advanced search result.
     */
    Cursor membersCursor, advanceCursor;
    ArrayList<Bundle> bundles;
    /**
     * The *Mode flags choose the query in refreshList and the cursor in onItemClick; the *Tab
     * flags remember the selected tab so leaving a search restores members or families. They are
     * boxed, so those read in conditions are set to false in onCreate before any use.
     */
    Boolean isMembersMode, isFamiliesMode, isGroupsMode, isAdvanceMode, isMembersTab, isFamiliesTab,
            isAdvancedSearch;
    /**
     * Refers to whichever SimpleCursorAdapter was built last: the browse adapter from refreshList
     * or, after the OK button, the advanced result adapter.
     */
    SimpleCursorAdapter listAdapter;
    CursorListAdapter memberAdapter;

    /**
     * Table helpers created in onCreate; memberCache maps a user to the ids of the groups the user
     * belongs to.
     */
    MembersDao memberTable;
    GroupFamilyDao familyTable;
    GroupFamilyUserDao memberCache;
    Animation leftSlideIn, rightSlideIn, slideInLeft, slideOutLeft, slideInRight, slideOutRight, slideOutLeftAlt,
            slideInRightAlt;
    /**
     * Holds "ll_members" or "ll_families" from the launching intent and is updated by the two tab
     * clicks; refreshList calls equals on it, so it must be non-null from onCreate on.
     */
    String clickedKey = null;
    /**
     * Final and built in the constructor; onTouch feeds it every touch event it receives.
     */
    private final GestureDetector gestureDetector;
    AddressDao addressTable;
    /**
     * Number of launches since the last rating prompt, read from and written back to appPrefs in
     * onCreate.
     */
    int launchCount = 0;

    /**
     * Copied from the application object; the value 3 selects the contact form for users not
     * linked to an organisation.
     */
    int custId = 0;

    /**
     * Set when a polling check finds the app in the background and so stops; onResume clears it
     * and starts polling again.
     */
    boolean memberSyncStopped = false;

    public ShowList() {
        clickedKey = null;

        // The byte argument selects the package-private constructor of SwipeListener, which just
        // calls the private one.
        gestureDetector = new GestureDetector(context, new SwipeListener((byte) 0));

    }

    /**
     * Rebuilds the browse list for the current tab. It picks the members or families query from
     * clickedKey or the mode flags, publishes the new cursor through setSharedCursor, swaps a
     * fresh adapter into mainListView, closes the cursors it replaced, and builds a matching
     * filter provider. When neither branch matches, listAdapter is set again unchanged. Example:
     * clickedKey "ll_families" queries groups of type "F" for custId and binds their name column
     * into family_list_row_view.
     */
    private void refreshList() {

        // The old cursors are captured before anything is replaced so they can be closed after the
        // list has moved to the new one.
        Cursor previousCursor = membersCursor;
        Cursor previousAdapterCursor = listAdapter != null ? listAdapter.getCursor() : null;

        if (clickedKey.equals("ll_members") || isMembersMode) {

            membersCursor = null;
            membersCursor = memberTable.getMembersList(custId);
            // onItemClick reads rows by position from the shared cursor, so it must be updated
            // together with the adapter.
            setSharedCursor(membersCursor);
            String[] from = {fullNameKey};
            int[] to = {R.id.tv_list};

            listAdapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.list_row_view, membersCursor,
                    from, to);

        } else if (clickedKey.equals("ll_families") || isFamiliesMode) {

            membersCursor = null;
            membersCursor = familyTable.queryGroupsByType("F", custId);
            setSharedCursor(membersCursor);

            String[] from = {familyNameKey};
            int[] to = {R.id.tv_list};
            listAdapter = new SimpleCursorAdapter(getApplicationContext(),
                    R.layout.family_list_row_view, membersCursor, from, to);

        }

        // The new adapter is installed before the old cursors are closed, so the list is never
        // left bound to a closed cursor.
        mainListView.setAdapter(listAdapter);
        closeStaleCursor(previousCursor);
        closeStaleCursor(previousAdapterCursor);

        // SimpleCursorAdapter's filter calls runQuery with the typed text and swaps in the
        // returned cursor. Each query also replaces membersCursor and the shared cursor, so a tap
        // on a filtered list reads the matching row. If neither branch matches, the previous
        // membersCursor is returned.
        queryProvider = new FilterQueryProvider() {

            @Override
            public Cursor runQuery(CharSequence arg0) {

                if (clickedKey.equals("ll_members") || isMembersMode) {

                    membersCursor = null;
                    membersCursor = memberTable.searchMembers(arg0.toString(), custId);
                    setSharedCursor(membersCursor);

                } else if (clickedKey.equals("ll_families") || isFamiliesMode) {

                    membersCursor = null;
                    membersCursor = familyTable.searchByName("F", arg0.toString(), custId);
                    setSharedCursor(membersCursor);

                }

                return membersCursor;
            }
        };

    }

    /**
     * Closes a cursor only when it is non-null, still open, and no longer referenced by
     * membersCursor, advanceCursor or the current adapter. Example: switching tab replaces cursor
     * A with B; A equals none of them and is closed, while passing B itself would do nothing. The
     * application's pendingCursor and queryCursor are set from membersCursor and advanceCursor, so
     * the same checks cover them.
     */
    private void closeStaleCursor(Cursor cursor) {
        if (cursor != null && cursor != membersCursor && cursor != advanceCursor
                && (listAdapter == null || cursor != listAdapter.getCursor()) && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * A new flip is built for every call; swapViews is applied only while the criteria layout is
     * GONE, so the flip taken depends on which of the two layouts is hidden at that moment.
     */
    private void startFlipAnimation() {

        flipAnimation = new FlipAnimation(searchCriteriaLayout, searchResultLayout);

        if (searchCriteriaLayout.getVisibility() == View.GONE) {
            flipAnimation.swapViews();
        }

        flipLayout.startAnimation(flipAnimation);

    }

    /**
     * Returns true only when a running process of this package, compared ignoring case, has
     * foreground importance.
     */
    public static boolean isAppInForeground(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null, which counts as not in the foreground.
        if (processInfoList == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {

            // A process whose name differs from the package name, such as one with a ":suffix",
            // never matches.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equalsIgnoreCase(processInfo.processName)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Checks every 5 seconds until the member table has data, then opens the members tab.
     */
    public final void retryMemberSync(final Context context) {

        // Registers this activity on the members tab again so that the performClick below reaches
        // the tv_members case of onClick.
        membersTab.setOnClickListener(this);

        // Each call posts one check 5000 ms later on the looper of the calling thread. While the
        // member table is empty, the check posts itself again, so the loop repeats every 5 s. It
        // stops when a check finds the app out of the foreground; onResume starts it again. It also ends when
        // members exist, in which case the members tab is clicked to load them. onCreate can start
        // two such chains (empty member table and the refresh flag), and each runs independently.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The context argument is used only for this foreground check; the rest of the
                // check uses the activity's own fields.
                if (isAppInForeground(context)) {

                    if (memberTable.getMemberCount() <= 0) {

                        retryMemberSync(context);

                    } else {

                        emptyStateView.setVisibility(View.GONE);
                        // Runs the tv_members case of onClick, which reloads the customer id and
                        // rebuilds the member list now that rows exist.
                        membersTab.performClick();
                    }

                } else {
                    memberSyncStopped = true;
                }
            }
        }, 5000);

    }

    /**
     * Publishes the cursor behind the visible list to the application object, where onItemClick
     * reads it in members and families mode; every list swap must call this with the new cursor.
     */
    public final void setSharedCursor(Cursor cursor) {
        ((MyApplication) this.getApplication()).pendingCursor = cursor;
    }

    /**
     * Sends one screen view for the given name to the application's app tracker, with advertising
     * id collection turned on. Any exception, for example from the tracker lookup, is caught and
     * ignored, so analytics never stops the screen from loading.
     */
    public final void trackScreen(String name) {

        try {

            // Get tracker.
            com.google.android.gms.analytics.Tracker t = ((MyApplication) this.getApplication()).getTracker(
                    MyApplication.TrackerId.APP_TRACKER);
            t.enableAdvertisingIdCollection(true);
            // Set screen name.
            t.set("&cd", name);

            // Send a screen view.
            t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        } catch (Exception e) {

        }
    }

    /**
     * Steps back one level by checking which layout is showing, in a fixed order: browse list with
     * the tab bar closes the activity; the advanced results flip back to the criteria; the search
     * bar over the list returns to the tab bar; the criteria slide back to the list; a visible
     * search bar alone returns to the tab bar; anything else opens MainActivity. Example: while
     * advanced results are shown the second test matches and the view flips back.
     */
    @Override
    public void onBackPressed() {

        // The list with the tab bar is the top level, so back closes the screen here; the drawer
        // check at the end still runs.
        if (listViewLayout.getVisibility() == View.VISIBLE && browseLayout.getVisibility() == View.VISIBLE) {
            finish();

        } else if (searchResultLayout.getVisibility() == View.VISIBLE) {

            isAdvanceMode = true;
            isMembersMode = false;
            isFamiliesMode = false;
            isGroupsMode = false;
            // startFlipAnimation picks its direction from the criteria layout's visibility, so
            // this flip goes from the results back to the criteria.
            searchResultLayout.setVisibility(View.VISIBLE);
            startFlipAnimation();
            KeyboardUtils.showSoftInput(this);

        } else if (listViewLayout.getVisibility() == View.VISIBLE) {

            isAdvanceMode = false;
            isGroupsMode = false;
            // The remembered tab decides which list comes back; if neither tab flag is set, no
            // refresh happens.
            if (isMembersTab) {
                isMembersMode = true;
                isFamiliesMode = false;
                refreshList();
            } else if (isFamiliesTab) {
                isMembersMode = false;
                isFamiliesMode = true;
                refreshList();
            }
            browseLayout.startAnimation(rightSlideIn);
            browseLayout.setVisibility(View.VISIBLE);
            searchBarLayout.setVisibility(View.GONE);
            KeyboardUtils.showSoftInput(this);

        } else if (searchCriteriaLayout.getVisibility() == View.VISIBLE) {

            // Leaving the advanced criteria: the quick search field is made usable again and the
            // advanced tab drops its highlight before the list slides back in.
            isAdvanceMode = false;
            isGroupsMode = false;
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.setFocusable(true);
            searchEditText.setEnabled(true);
            advanceSearchTab.setTextColor(Color.GRAY);
            advanceSearchSection.setVisibility(View.GONE);
            if (isMembersTab) {
                isMembersMode = true;

                isFamiliesMode = false;
            } else if (isFamiliesTab) {
                isMembersMode = false;
                isFamiliesMode = true;
            }
            // Refreshes before the list is made visible so it shows the restored tab's data.
            refreshList();
            listViewLayout.setVisibility(View.VISIBLE);
            searchCriteriaLayout.setVisibility(View.GONE);
            // When this animation ends its listener makes the criteria layout visible again and
            // toggles the keyboard.
            listViewLayout.startAnimation(slideInLeft);
            searchTab.setVisibility(View.GONE);
            searchEditText.setVisibility(View.VISIBLE);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.setFocusable(true);
            searchEditText.setEnabled(true);
            searchEditText.requestFocus();

        } else if (searchBarLayout.getVisibility() == View.VISIBLE) {

            isAdvanceMode = false;
            isGroupsMode = false;
            if (isMembersTab) {
                isMembersMode = true;
                isFamiliesMode = false;
                refreshList();
            } else if (isFamiliesTab) {
                isMembersMode = false;
                isFamiliesMode = true;
                refreshList();
            }
            browseLayout.startAnimation(rightSlideIn);
            browseLayout.setVisibility(View.VISIBLE);
            searchBarLayout.setVisibility(View.GONE);
            KeyboardUtils.showSoftInput(this);

        } else {
            startActivity(new Intent(context, MainActivity.class));
        }

        // Runs after every branch, including the one that finishes the activity.
        if (drawerLayout.isMenuOpen()) {
            drawerLayout.closeMenu();
        }
    }

    /**
     * Passes every click to the base class first and then dispatches on the view id. The three
     * search entry points (the field, the search tab and the search bar area) each leave advanced
     * mode, set members or families mode from the remembered tab and rebuild the list so filtering
     * starts from the full set.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            // Clearing the text fires the search watcher with an empty string, so any earlier
            // filter is undone.
            case R.id.et_search:

                advanceSearchSection.setVisibility(View.GONE);
                advanceSearchTab.setTextColor(Color.GRAY);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.setFocusable(true);
                searchEditText.setEnabled(true);
                searchEditText.requestFocus();
                searchEditText.setText("");
                isAdvanceMode = false;
                isGroupsMode = false;
                if (isMembersTab) {
                    isMembersMode = true;
                    isFamiliesMode = false;
                } else if (isFamiliesTab) {
                    isMembersMode = false;
                    isFamiliesMode = true;
                }
                refreshList();
                listViewLayout.setVisibility(View.VISIBLE);

                break;

            // Switches from the advanced criteria back to quick search; the slideOutRight listener
            // hides the criteria and slides the list in when the animation ends.
            case R.id.tv_search:

                advanceSearchSection.setVisibility(View.GONE);
                advanceSearchTab.setTextColor(Color.GRAY);
                searchEditText.setVisibility(View.VISIBLE);
                searchTab.setVisibility(View.GONE);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.setFocusable(true);
                searchEditText.setEnabled(true);
                searchEditText.requestFocus();
                isAdvanceMode = false;
                isGroupsMode = false;
                if (isMembersTab) {
                    isMembersMode = true;
                    isFamiliesMode = false;
                } else if (isFamiliesTab) {
                    isMembersMode = false;
                    isFamiliesMode = true;
                }
                refreshList();
                searchCriteriaLayout.startAnimation(slideOutRight);

                break;

            // Replaces the tab bar with the search bar; when leftSlideIn ends its listener toggles
            // the keyboard and focuses the bar.
            case R.id.ll_search:

                searchBarLayout.startAnimation(leftSlideIn);
                browseLayout.setVisibility(View.GONE);
                searchBarLayout.setVisibility(View.VISIBLE);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.setFocusable(true);
                searchEditText.setEnabled(true);
                searchEditText.requestFocus();
                searchEditText.setText("");
                isAdvanceMode = false;
                isGroupsMode = false;
                if (isMembersTab) {
                    isMembersMode = true;
                    isFamiliesMode = false;
                } else if (isFamiliesTab) {
                    isMembersMode = false;
                    isFamiliesMode = true;
                }
                refreshList();

                break;

            // The "Called" flag is committed before the request is sent, so the next onCreate
            // shows the thank-you note whatever the server answers.
            case R.id.submit:

                submitPrefs = context.getSharedPreferences("ShowList", Context.MODE_PRIVATE);
                submitPrefsEditor = submitPrefs.edit();
                submitPrefsEditor.putBoolean("Called", true);
                submitPrefsEditor.commit();

                String accFirstName = accFirstNameEdit.getText().toString();
                String accLastName = accLastNameEdit.getText().toString();
                String accMobile = accMobileEdit.getText().toString();
                String accEmail = accEmailEdit.getText().toString();
                // The device email is sent as its own field next to the typed email.
                String deviceEmail = DeviceInfo.getDeviceEmail(this.context);

                if (accFirstName == null) {
                    accFirstName = "";
                }

                if (accLastName == null) {
                    accLastName = "";
                }
                if (accMobile == null) {
                    accMobile = "";
                }

                if (accEmail == null) {
                    accEmail = "";
                }

                // Started without parameters; the task already holds the form body built from
                // these values.
                new ShowList.SubmitDetailsTask(accFirstName, accLastName, accMobile, accEmail, deviceEmail)
                        .execute();

                break;

            // Enters advanced mode: the quick search field is hidden and made unfocusable, the
            // search tab takes its place, and every criterion is cleared so a new search starts
            // empty.
            case R.id.tv_advance_search:

                isAdvanceMode = true;
                isMembersMode = false;
                isFamiliesMode = false;
                isGroupsMode = false;
                isAdvancedSearch = false;
                advanceSearchSection.setVisibility(View.VISIBLE);
                advanceSearchTab.setTextColor(getResources().getColorStateList(R.color.cYellow));
                searchEditText.setFocusableInTouchMode(false);
                searchEditText.setFocusable(false);
                firstNameEdit.setFocusableInTouchMode(true);
                firstNameEdit.setFocusable(true);
                firstNameEdit.setEnabled(true);
                firstNameEdit.requestFocus();
                searchEditText.setVisibility(View.GONE);
                searchTab.setVisibility(View.VISIBLE);
                firstNameEdit.setText("");
                middleNameEdit.setText("");
                lastNameEdit.setText("");
                // Each spinner reset is posted to that spinner, so it runs later on the UI thread;
                // passing false selects the placeholder without animation.
                genderSpinner.post(new Runnable() {
                    @Override
                    public void run() {
                        genderSpinner.setSelection(0, false);
                    }
                });
                maritalStatusSpinner.post(new Runnable() {
                    @Override
                    public void run() {
                        maritalStatusSpinner.setSelection(0, false);
                    }
                });
                bloodGroupSpinner.post(new Runnable() {
                    @Override
                    public void run() {
                        bloodGroupSpinner.setSelection(0, false);
                    }
                });
                mobileEdit.setText("");
                cityEdit.setText("");
                pincodeEdit.setText("");
                stateEdit.setText("");
                countryEdit.setText("");
                nativePlaceEdit.setText("");
                emailEdit.setText("");
                // When this animation ends its listener hides the list and slides the criteria in
                // from the right.
                listViewLayout.startAnimation(slideOutLeft);

                break;

            // Selects the members tab. The cursor made here is published at once; refreshList then
            // runs its own query, and the cursor made here is closed as a replaced one.
            case R.id.tv_members:

                isMembersMode = true;
                isFamiliesMode = false;
                isGroupsMode = false;
                isAdvanceMode = false;
                isMembersTab = true;
                isFamiliesTab = false;
                clickedKey = "ll_members";
                membersTab.setTextColor(getResources().getColorStateList(R.color.cYellow));
                familiesTab.setTextColor(Color.GRAY);
                groupsTab.setTextColor(Color.GRAY);
                membersSection.setVisibility(View.VISIBLE);
                familiesSection.setVisibility(View.GONE);

                // The customer id is read again from the application object, so a value changed
                // since onCreate takes effect on this click.
                custId = ((MyApplication) this.getApplication()).count;
                Log.v("Show List", "Cust id in showlist :" + custId);

                membersCursor = memberTable.getMembersList(custId);
                setSharedCursor(membersCursor);
                String[] from = {fullNameKey};
                int[] to = {R.id.tv_list};
                mainListView.setAdapter(memberAdapter);
                mainListView.setOnItemClickListener(this);
                refreshList();

                break;

            // Same steps as the members tab, for groups of type "F".
            case R.id.tv_families:

                isMembersMode = false;
                isFamiliesMode = true;
                isGroupsMode = false;
                isAdvanceMode = false;

                isMembersTab = false;
                isFamiliesTab = true;
                clickedKey = "ll_families";

                membersTab.setTextColor(Color.GRAY);
                familiesTab.setTextColor(getResources().getColorStateList(R.color.cYellow));
                groupsTab.setTextColor(Color.GRAY);
                familiesSection.setVisibility(View.VISIBLE);
                membersSection.setVisibility(View.GONE);

                custId = ((MyApplication) this.getApplication()).count;
                Log.v("Show List", "Cust id in showlist :" + custId);

                membersCursor = familyTable.queryGroupsByType("F", custId);
                setSharedCursor(membersCursor);
                String[] from1 = {familyNameKey};
                int[] to1 = {R.id.tv_list};
                mainListView.setAdapter(memberAdapter);
                mainListView.setOnItemClickListener(this);
                refreshList();

                break;

            // Runs the advanced search. Spinner positions map to filter values: gender 0 gives "",
            // 1 "M", 2 "F"; marital status and blood group give "" at position 0 and their label
            // otherwise. Example: only blood group "O+" (position 7) chosen gives searchBloodGroup
            // "O+", passes the empty check and is the only filter.
            case R.id.btn_ok:

                // The mode flags switch to advanced before validation, so they stay set even when
                // the empty check returns early.
                isAdvanceMode = true;
                isMembersMode = false;
                isFamiliesMode = false;
                isGroupsMode = false;
                isAdvancedSearch = true;

                searchFirstName = firstNameEdit.getText().toString().trim();
                searchMiddleName = middleNameEdit.getText().toString().trim();
                searchLastName = lastNameEdit.getText().toString().trim();
                searchMobile = mobileEdit.getText().toString().trim();
                searchCity = cityEdit.getText().toString().trim();
                searchPincode = pincodeEdit.getText().toString().trim();
                searchState = stateEdit.getText().toString().trim();
                searchCountry = countryEdit.getText().toString().trim();
                searchNativePlace = nativePlaceEdit.getText().toString().trim();
                searchGender = genderSpinner.getSelectedItem().toString().trim();
                searchMaritalStatus = maritalStatusSpinner.getSelectedItem().toString().trim();
                searchBloodGroup = bloodGroupSpinner.getSelectedItem().toString().trim();
                searchEmail = emailEdit.getText().toString().trim();

                int genderPos = genderSpinner.getSelectedItemPosition();

                // Gender is sent as a one-letter code rather than the label, so these positions
                // must match the order of genderOptions built in onCreate.
                if (genderPos == 0) {

                    searchGender = "";

                } else if (genderPos == 1) {

                    searchGender = "M";

                } else if (genderPos == 2) {

                    searchGender = "F";

                }

                int maritalStatusPos = maritalStatusSpinner.getSelectedItemPosition();

                if (maritalStatusPos == 0) {

                    searchMaritalStatus = "";
                }

                int bloodGroupPos = bloodGroupSpinner.getSelectedItemPosition();

                if (bloodGroupPos == 0) {

                    searchBloodGroup = "";
                }

                // Each criterion is empty here after trimming and the placeholder mapping, so a
                // form of blanks or spaces is rejected with a toast.
                if ((searchFirstName == null || searchFirstName.isEmpty())
                        && (searchMiddleName == null || searchMiddleName.isEmpty())
                        && (searchLastName == null || searchLastName.isEmpty())
                        && (searchMobile == null || searchMobile.isEmpty())
                        && (searchGender == null || searchGender.isEmpty())
                        && (searchBloodGroup == null || searchBloodGroup.isEmpty())
                        && (searchMaritalStatus == null || searchMaritalStatus.isEmpty())
                        && (searchCity == null || searchCity.isEmpty())
                        && (searchPincode == null || searchPincode.isEmpty())
                        && (searchState == null || searchState.isEmpty())
                        && (searchCountry == null || searchCountry.isEmpty())
                        && (searchNativePlace == null || searchNativePlace.isEmpty())
                        && (searchEmail == null || searchEmail.isEmpty())) {

                    Toast.makeText(this.context, "Please enter atleast one search criteria.", Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // The result also becomes queryCursor, which onItemClick reads in advanced mode;
                // the remaining trailing arguments are passed as null.
                advanceCursor = userTable.getFilteredMembers(custId, searchFirstName, searchMiddleName, searchLastName,
                        searchEmail, searchMobile, searchCity, searchPincode, searchState, searchCountry, searchGender,
                        searchBloodGroup, searchMaritalStatus, searchNativePlace, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                String[] from_1 = {fullNameKey};
                int[] to_1 = {R.id.tv_list};
                // listAdapter now points at the result adapter, so the search watcher would work
                // on it until refreshList builds a browse adapter again.
                listAdapter = new SimpleCursorAdapter(getApplicationContext(),
                        R.layout.list_row_view, advanceCursor, from_1, to_1);
                advanceResultListView.setAdapter(listAdapter);
                ((MyApplication) this.getApplication()).queryCursor = advanceCursor;

                searchResultLayout.setVisibility(View.VISIBLE);
                // The results layout was made visible just before, and the criteria layout is
                // still visible, so the flip runs from criteria to results.
                startFlipAnimation();

                break;

            // Shares a fixed text through the system chooser after closing the rating dialog.
            case R.id.cb_share:

                ratingDialog.dismiss();
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                // Add data to the intent, the receiving app will decide what to do with it.
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Acme Directory mobile app");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "Hey, I am using Acme Directory to stay connected with our community. I am sure you too would benefit from it. Download and register for Acme Directory now!" +
                                " Download and register for Acme Directory now! Download Acme Directory from Play Store now. https://play.google.com/store/apps/details?id=com.talmero.CommunityConnect");
                startActivity(Intent.createChooser(shareIntent, "Share Acme Directory via"));

                break;

            // "rated" is stored only when a network is available, so without one the prompt can
            // appear again after the counter next reaches the threshold.
            case R.id.cb_rate:

                ratingDialog.dismiss();
                boolean b = NetworkUtils.isNetworkAvailable(context);
                if (b) {
                    SharedPreferences.Editor editor = appPrefs.edit();
                    editor.putBoolean("rated", true);
                    editor.commit();
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=com.talmero.CommunityConnect")));

                break;

            // Ids without a case here, such as the app logo and the groups tab, are handled only
            // by the base class call at the top.
            default:
                break;

        }

    }

    /**
     * Builds the screen in a fixed order: content and toolbar, customer id, animations, flags and
     * column keys, the contact form or the registered layout, view lookups and listeners, spinners
     * and fonts, table helpers, the launch counter, then the first list from the intent extra.
     * After that it wires the search watcher and animation chains, tracks the screen, may start
     * polling and may schedule the welcome note.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.show_list,
                null, false);
        // The inflated layout is added as the drawer's first child; the view lookups below find
        // views inside it.
        this.drawerLayout.addView(view, 0);
        setupMenu();
        setupToolbar();
        setToolbarTitle("Directory");
        toolbar.setBackgroundColor(getResources().getColor(R.color.Yellow));
        setupFooter();

        // Assigned before anything below that uses context, such as animation loading and the
        // table helpers.
        context = this;

        bundles = new ArrayList<Bundle>();

        custId = ((MyApplication) this.getApplication()).count;
        Log.v("Show List", "Cust id in showlist :" + custId);

        // Each animation is a separate instance because the listeners set further down are
        // attached per instance; slide_out_left and slide_in_right are each loaded twice into
        // different objects.
        leftSlideIn = AnimationUtils.loadAnimation(context, R.anim.left_slide);
        rightSlideIn = AnimationUtils.loadAnimation(context, R.anim.right_slide);
        slideInLeft = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
        slideInRight = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        slideOutRight = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
        slideOutLeftAlt = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
        slideInRightAlt = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);

        // createFromAsset throws when the font file cannot be loaded, which would stop onCreate
        // here.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"fonts/Dosis-Medium.ttf");

        // Set before any use, since these boxed flags would throw on unboxing if left null.
        isMembersMode = false;
        isFamiliesMode = false;
        isGroupsMode = false;
        isAdvanceMode = false;
        isMembersTab = false;
        isFamiliesTab = false;

        // The adapters look up their "from" columns when they are created, so the member cursors
        // must expose a "fullname" column.
        fullNameKey = "fullname";
        firstNameKey = MembersDetailsColumns.genderColumn;
        lastNameKey = MembersDetailsColumns.bloodGroupColumn;
        familyNameKey = MembersDetailsColumns.groupNameColumn;
        familyAddressKey = MembersDetailsColumns.cityColumn;
        familyExtraKey = MembersDetailsColumns.nativePlaceColumn;

        registerUserLayout = (LinearLayout) findViewById(R.id.ll_registerUser);
        unregisterUserLayout = (LinearLayout) findViewById(R.id.ll_unregisterUser);

        // Customer id 3 shows the contact form instead of the directory list.
        if (custId == 3) {
            registerUserLayout.setVisibility(View.GONE);
            unregisterUserLayout.setVisibility(View.VISIBLE);

            submitPrefs = context.getSharedPreferences("ShowList", Context.MODE_PRIVATE);
            boolean isCalled = submitPrefs.getBoolean("Called", false);

            accFirstNameEdit = (EditText) findViewById(R.id.tv_accFirstName);
            accLastNameEdit = (EditText) findViewById(R.id.tv_accLastName);
            accEmailEdit = (EditText) findViewById(R.id.tv_accEmail);
            accMobileEdit = (EditText) findViewById(R.id.tv_accMobile);
            submitButton = (Button) findViewById(R.id.submit);
            noteText = (TalmeroListTextView) findViewById(R.id.tv_note);
            headerText = (TalmeroListTextView) findViewById(R.id.tv_header);

            // The mobile number comes from the locally stored personal details and is locked so
            // only the other fields can be edited.
            PersonalDetailsStore personalDetailsStore = new PersonalDetailsStore(context);
            Bundle personalDetailsBundle = personalDetailsStore.getMobileNumberBundle();
            String myNum = personalDetailsBundle.getString("mob_num");
            accMobileEdit.setText(myNum);

            accMobileEdit.setEnabled(false);
            accMobileEdit.setClickable(false);

            submitButton.setOnClickListener(this);

            headerText.setText("Hello! We could not associate you with any of our subscribing organisations. " +
                    "To know more about Community Connect for your organisation, kindly submit the " +
                    "following details and we will contact you soon."
            );

            // After a submission the form is hidden and only the thank-you note is shown.
            if (isCalled) {
                accFirstNameEdit.setVisibility(View.GONE);
                accLastNameEdit.setVisibility(View.GONE);
                accEmailEdit.setVisibility(View.GONE);
                accMobileEdit.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                headerText.setVisibility(View.GONE);
                noteText.setVisibility(View.VISIBLE);

                noteText.setText("Thank You for submitting your details. We will contact you soon.");


            } else {

                accFirstNameEdit.setVisibility(View.VISIBLE);
                accLastNameEdit.setVisibility(View.VISIBLE);
                accEmailEdit.setVisibility(View.VISIBLE);
                accMobileEdit.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                headerText.setVisibility(View.VISIBLE);
                noteText.setVisibility(View.GONE);
            }

        } else {
            unregisterUserLayout.setVisibility(View.GONE);
            registerUserLayout.setVisibility(View.VISIBLE);

        }
        // These lookups come after the branch above and before any code below that touches the
        // views.
        listViewLayout = (LinearLayout) findViewById(R.id.ll_listView);
        searchCriteriaLayout = (LinearLayout) findViewById(R.id.ll_serachCriteria);
        searchResultLayout = (LinearLayout) findViewById(R.id.ll_serachResult);
        flipLayout = (LinearLayout) findViewById(R.id.ll_flip);
        okCancelLayout = (LinearLayout) findViewById(R.id.ll_ok_cancel);
        searchBarLayout = (LinearLayout) findViewById(R.id.ll_editText_Search);
        browseLayout = (LinearLayout) findViewById(R.id.ll_tv);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        membersSection = (View) findViewById(R.id.v_member);
        familiesSection = (View) findViewById(R.id.v_families);
        advanceSearchSection = (View) findViewById(R.id.v_advanceSearch);
        appLogo = (ImageView) findViewById(R.id.appLogo);
        directoryTab = (TextView) findViewById(R.id.tv_directory);
        announcementTab = (TextView) findViewById(R.id.tv_announcement);
        membersTab = (TextView) findViewById(R.id.tv_members);
        familiesTab = (TextView) findViewById(R.id.tv_families);
        groupsTab = (TextView) findViewById(R.id.tv_groups);
        searchTab = (TextView) findViewById(R.id.tv_search);
        advanceSearchTab = (TextView) findViewById(R.id.tv_advance_search);
        emptyStateView = (TalmeroTextView) findViewById(R.id.tv_empty);
        okButton = (Button) findViewById(R.id.btn_ok);

        firstNameEdit = (EditText) findViewById(R.id.et_firstName);
        middleNameEdit = (EditText) findViewById(R.id.et_middleName);
        lastNameEdit = (EditText) findViewById(R.id.et_lastName);
        mobileEdit = (EditText) findViewById(R.id.et_mobileNo);
        cityEdit = (EditText) findViewById(R.id.et_city);
        pincodeEdit = (EditText) findViewById(R.id.et_pincode);
        stateEdit = (EditText) findViewById(R.id.et_state);
        countryEdit = (EditText) findViewById(R.id.et_country);
        nativePlaceEdit = (EditText) findViewById(R.id.et_nativePlace);
        emailEdit = (EditText) findViewById(R.id.et_emailId);

        searchEditText = (EditText) findViewById(R.id.et_search);

        genderSpinner = (Spinner) findViewById(R.id.spinner_gender);
        maritalStatusSpinner = (Spinner) findViewById(R.id.spinner_maritalStatus);
        bloodGroupSpinner = (Spinner) findViewById(R.id.spinner_bloodGroup);

        advanceResultListView = (ListView) findViewById(R.id.lv_advanceSearchResult);
        mainListView = (ListView) findViewById(R.id.listview);

        // Clicks on the quick search field also reach onClick, in the et_search case.
        searchLayout.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        appLogo.setOnClickListener(this);
        membersTab.setOnClickListener(this);
        familiesTab.setOnClickListener(this);
        groupsTab.setOnClickListener(this);
        searchTab.setOnClickListener(this);
        advanceSearchTab.setOnClickListener(this);
        okButton.setOnClickListener(this);
        advanceResultListView.setOnItemClickListener(this);
        mainListView.setOnItemClickListener(this);

        // Index 0 of each option list is the placeholder; the OK handler depends on this order,
        // most of all on Male at 1 and Female at 2.
        genderOptions = new ArrayList<String>();
        genderOptions.add("Gender");
        genderOptions.add("Male");
        genderOptions.add("Female");

        genderAdapter = new GenderAdapter(this, R.layout.spinner_row, genderOptions);
        genderAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        genderSpinner.setAdapter(genderAdapter);

        maritalStatusOptions = new ArrayList<String>();
        maritalStatusOptions.add("Marital Status");
        maritalStatusOptions.add("Married");
        maritalStatusOptions.add("Unmarried");
        maritalStatusOptions.add("Widow");
        maritalStatusOptions.add("Widower");

        maritalStatusAdapter = new GenderAdapter(this, R.layout.spinner_row, maritalStatusOptions);
        maritalStatusAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        maritalStatusSpinner.setAdapter(maritalStatusAdapter);

        bloodGroupOptions = new ArrayList<String>();
        bloodGroupOptions.add("Blood Group");
        bloodGroupOptions.add("AB+");
        bloodGroupOptions.add("AB-");
        bloodGroupOptions.add("A+");
        bloodGroupOptions.add("A-");
        bloodGroupOptions.add("B+");
        bloodGroupOptions.add("B-");
        bloodGroupOptions.add("O+");
        bloodGroupOptions.add("O-");

        bloodGroupAdapter = new GenderAdapter(this, R.layout.spinner_row, bloodGroupOptions);
        bloodGroupAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        bloodGroupSpinner.setAdapter(bloodGroupAdapter);

        firstNameEdit.setTypeface(tf);
        middleNameEdit.setTypeface(tf);
        lastNameEdit.setTypeface(tf);
        mobileEdit.setTypeface(tf);
        cityEdit.setTypeface(tf);
        pincodeEdit.setTypeface(tf);
        stateEdit.setTypeface(tf);
        countryEdit.setTypeface(tf);
        nativePlaceEdit.setTypeface(tf);
        searchTab.setTypeface(tf);
        advanceSearchTab.setTypeface(tf);
        searchEditText.setTypeface(tf);
        okButton.setTypeface(tf);

        // Each helper is built with this activity's context; refreshList, onItemClick and the
        // polling check all need them, so they must exist before the first refreshList.
        memberTable = new MembersDao(context);
        familyTable = new GroupFamilyDao(context);
        memberCache = new GroupFamilyUserDao(context);
        this.addressTable = new AddressDao(context);
        this.userTable = new MemberQueries(context);

        // Ask for a rating on every tenth launch until the app has been rated
        appPrefs = context.getSharedPreferences(ChatActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // The counter is incremented and stored on every launch, even after the app has been
        // rated.
        SharedPreferences.Editor editor = appPrefs.edit();
        isRated = appPrefs.getBoolean("rated", false);
        launchCount = appPrefs.getInt("count", 0);

        // Example: a stored 9 becomes 10, the prompt is shown when not yet rated, and the count is
        // reset to 0, so the next prompt comes ten launches later.
        launchCount++;
        editor.putInt("count", launchCount);
        editor.commit();

        if (launchCount == 10 && !isRated) {

            // The dialog's share and rate buttons are handled by the cb_share and cb_rate cases of
            // onClick.
            ratingDialog = new ShareDialogFragment(
                    context);
            ratingDialog.show(this.getFragmentManager(), "Show List");
            editor.putInt("count", 0);
            editor.commit();

        }

        ((MyApplication) this.getApplication()).debugEnabled = false;
        ((MyApplication) this.getApplication()).trackingEnabled = true;
        ((MyApplication) this.getApplication()).dryRunEnabled = false;
        ((MyApplication) this.getApplication()).analyticsEnabled = false;

        ((MyApplication) this.getApplication()).pendingCursor = membersCursor;

        // Read once more just before the first queries so they use the current value.
        custId = ((MyApplication) this.getApplication()).count;
        Log.v("Show List", "Cust id in showlist :" + custId);

        String[] from = null, _from = null;
        int[] to = null;

        membersCursor = null;
        // The launching intent must supply "isClicked"; without it clickedKey is null and the
        // equals calls below throw.
        clickedKey = getIntent().getStringExtra("isClicked");

        // This first cursor is replaced by refreshList further down, which closes it as a stale
        // one.
        if (clickedKey.equals("ll_members")) {

            membersCursor = memberTable.getMembersList(custId);

        } else if (clickedKey.equals("ll_families")) {

            membersCursor = familyTable.queryGroupsByType("F", custId);
        }

        // Mode flags, tab flags and tab colours are set to match the key; with any other key all
        // stay false.
        if (clickedKey.equals("ll_members")) {

            isMembersMode = true;
            isFamiliesMode = false;
            isGroupsMode = false;
            isAdvanceMode = false;
            isMembersTab = true;
            isFamiliesTab = false;

            membersTab.setTextColor(getResources().getColorStateList(R.color.cYellow));
            familiesTab.setTextColor(Color.GRAY);
            familiesSection.setVisibility(View.GONE);
            groupsTab.setTextColor(Color.GRAY);
            membersSection.setVisibility(View.VISIBLE);

            from = new String[]{fullNameKey};
            to = new int[]{R.id.tv_list};

        } else if (clickedKey.equals("ll_families")) {

            isMembersMode = false;
            isFamiliesMode = true;
            isGroupsMode = false;
            isAdvanceMode = false;
            isMembersTab = false;
            isFamiliesTab = true;
            membersTab.setTextColor(Color.GRAY);
            familiesTab.setTextColor(getResources().getColorStateList(R.color.cYellow));
            groupsTab.setTextColor(Color.GRAY);
            familiesSection.setVisibility(View.VISIBLE);
            membersSection.setVisibility(View.GONE);

            _from = new String[]{familyNameKey, familyAddressKey, familyExtraKey};
            to = new int[]{R.id.tv_list, R.id.tv_list_1, R.id.tv_list_2};

        }

        membersTab.setTypeface(tf);
        familiesTab.setTypeface(tf);
        groupsTab.setTypeface(tf);
        directoryTab.setTypeface(tf);
        announcementTab.setTypeface(tf);

        mainListView.setAdapter(memberAdapter);
        // While the member table is empty, the loading text becomes the list's empty view and
        // polling starts until the member table has rows.
        if (memberTable.getMemberCount() <= 0) {
            emptyStateView.setText("Loading Directory data from the server. This may take some time. Please wait.");
            emptyStateView.setVisibility(View.VISIBLE);
            // While the adapter is empty the list shows the loading text; the polling check hides
            // it once members exist.
            mainListView.setEmptyView(emptyStateView);
            retryMemberSync(context);

        }

        // Builds the real browse adapter and the filter provider from the key and flags set above.
        refreshList();

        // Filters the current list as the user types; only afterTextChanged does work.
        searchWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The provider is installed on every change because refreshList replaces both the
                // adapter and the provider.
                listAdapter.setFilterQueryProvider(queryProvider);

                // Captured before filtering so it can be closed once the filter has swapped in a
                // new cursor.
                final Cursor old = listAdapter.getCursor();

                // The filter runs the provider's query off the UI thread and the adapter's
                // changeCursor then swaps in the result, which normally closes the old cursor
                // already; the listener is called after that.
                listAdapter.getFilter().filter(s, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        // Drop the last typed character when it leaves no matches
                        if (count <= 0) {
                            // Setting the shortened text fires this watcher again. Example: "ab"
                            // matches but "abz" does not, so the text goes back to "ab" and a new
                            // filter runs for "ab".
                            String s = searchEditText.getText().toString();
                            if (s.length() > 0) {
                                s = s.substring(0, s.length() - 1);
                                searchEditText.setText(s);
                                searchEditText.setSelection(s.length());
                            }
                        }
                        Cursor newCursor = listAdapter.getCursor();
                        // The isClosed check avoids a second close when changeCursor has already
                        // closed it.
                        if (old != null && !old.isClosed()) {
                            old.close();
                        }
                    }
                });
            }
        };

        searchEditText.addTextChangedListener(searchWatcher);
        // Shows the keyboard once the search bar has slid in; the soft input mode is forced
        // visible only when the bar takes focus.
        leftSlideIn.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                KeyboardUtils.toggleSoftInput(context);

                if (searchBarLayout.requestFocus()) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                }
            }
        });

        // Ends the slide of the list back in by making the criteria layout visible and toggling
        // the keyboard.
        slideInLeft.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                searchCriteriaLayout.setVisibility(View.VISIBLE);
                KeyboardUtils.toggleSoftInput(context);
            }
        });

        // Chains list-to-criteria: once the list has slid out it is removed, and the criteria
        // start sliding in while still invisible, then are made visible.
        slideOutLeft.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listViewLayout.setVisibility(View.GONE);
                searchCriteriaLayout.setVisibility(View.INVISIBLE);
                searchCriteriaLayout.startAnimation(slideInRight);
                searchCriteriaLayout.setVisibility(View.VISIBLE);
            }
        });

        // Toggles the keyboard when the criteria have finished sliding in.
        slideInRight.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, 0);

            }
        });

        // Chains criteria-to-list: the criteria are removed and the list slides in through
        // slideInLeft, whose own listener then runs.
        slideOutRight.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                searchCriteriaLayout.setVisibility(View.GONE);
                listViewLayout.setVisibility(View.INVISIBLE);
                listViewLayout.startAnimation(slideInLeft);
                listViewLayout.setVisibility(View.VISIBLE);
            }
        });

        trackScreen("Show_List");

        mainPrefs = this.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // Another screen sets this flag; it is cleared before polling starts, so each time it is
        // set it triggers one extra polling chain.
        Boolean isRefreshCalled = mainPrefs.getBoolean("isRefreshCalled", false);

        if (isRefreshCalled) {

            SharedPreferences.Editor editor1 = mainPrefs.edit();
            editor1.putBoolean("isRefreshCalled", false);
            editor1.commit();

            retryMemberSync(context);
        }

        // The welcome screen opens once, three seconds after this screen is created; the flag is
        // committed only after the screen has been started.
        welcomePrefs = context.getSharedPreferences("WELCOME_NOTE", Context.MODE_PRIVATE);
        welcomePrefsEditor = welcomePrefs.edit();
        boolean is_called = welcomePrefs.getBoolean("IS_CALLED", false);

        if (!is_called) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    welcomePrefsEditor.putBoolean("IS_CALLED", true);
                    Intent intent = new Intent(context, WelcomeNote.class);
                    startActivity(intent);
                    welcomePrefsEditor.commit();

                }
            }, 3000L);
        }
    }

    /**
     * Opens a detail screen for the tapped row. The mode flag, not the list that was tapped,
     * chooses the cursor: members and families read the shared cursor, advanced mode reads
     * queryCursor. The position is used as a row index, which holds because each adapter shows one
     * cursor row per list item. An empty or null cursor opens nothing, and the list is redrawn in
     * every case.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {

        if (isMembersMode) {

            Cursor data = ((MyApplication) this.getApplication()).pendingCursor;
            if (data != null && data.getCount() > 0) {
                String address1 = "";
                String address2 = "";
                String address3 = "";
                String city_pin = "";
                String state = "";
                String country = "";
                String landline_no = "";
                // The member cursor must carry all the member columns read below as well as the
                // group id and group name columns.
                data.moveToPosition(position);

                String userId = data.getString(data
                        .getColumnIndex(MembersDao.userIdColumn));
                String firstName = data.getString(data.getColumnIndex(MembersDao.firstNameColumn));
                String MiddleName = data.getString(data.getColumnIndex(MembersDao.middleNameColumn));
                String LastName = data.getString(data.getColumnIndex(MembersDao.lastNameColumn));
                String mobNum = data.getString(data.getColumnIndex(MembersDao.mobNumColumn));
                String emailId = data.getString(data.getColumnIndex(MembersDao.emailIdColumn));
                String gender = data.getString(data.getColumnIndex(MembersDao.genderColumn));
                String maritalStatus = data.getString(data
                        .getColumnIndex(MembersDao.maritalStatusColumn));
                String bloodGroup = data.getString(data.getColumnIndex(MembersDao.bloodGroupColumn));
                String DoB = data.getString(data.getColumnIndex(MembersDao.dobColumn));
                String anniversary = data.getString(data.getColumnIndex(MembersDao.anniversaryColumn));
                String education = data.getString(data.getColumnIndex(MembersDao.educationColumn));
                String occupation = data.getString(data.getColumnIndex(MembersDao.occupationColumn));
                String firm_name = data.getString(data.getColumnIndex(MembersDao.firmNameColumn));
                String firmAddress1 = data.getString(data
                        .getColumnIndex(MembersDao.firmAddressLine1Column));
                String firmAddress2 = data.getString(data
                        .getColumnIndex(MembersDao.firmAddressLine2Column));
                String firmAddress3 = data.getString(data
                        .getColumnIndex(MembersDao.firmAddressLine3Column));
                String firmCity = data.getString(data.getColumnIndex(MembersDao.firmCityColumn));
                String firmPin = data.getString(data.getColumnIndex(MembersDao.firmPincodeColumn));
                String firmState = data.getString(data.getColumnIndex(MembersDao.firmStateColumn));
                String firmCountry = data
                        .getString(data.getColumnIndex(MembersDao.firmCountryColumn));
                String firmLandline = data.getString(data
                        .getColumnIndex(MembersDao.firmLandlineColumn));
                String designation = data
                        .getString(data.getColumnIndex(MembersDao.designationColumn));
                String activity_field = data.getString(data
                        .getColumnIndex(MembersDao.typeActivityFieldColumn));
                String curAdd_line1 = data.getString(data
                        .getColumnIndex(MembersDao.currentAddressLine1Column));
                String curAdd_line2 = data.getString(data
                        .getColumnIndex(MembersDao.currentAddressLine2Column));
                String curAdd_line3 = data.getString(data
                        .getColumnIndex(MembersDao.currentAddressLine3Column));
                String current_city = data.getString(data.getColumnIndex(MembersDao.currentCityColumn));
                String current_pincode = data.getString(data
                        .getColumnIndex(MembersDao.currentPincodeColumn));
                String current_state = data.getString(data.getColumnIndex(MembersDao.currentStateColumn));
                String current_country = data.getString(data
                        .getColumnIndex(MembersDao.currentCountryColumn));
                String prev_firm_name = data.getString(data.getColumnIndex(MembersDao.prevFirmNameColumn));
                String prev_work = data.getString(data.getColumnIndex(MembersDao.prevWorkColumn));
                String work = data.getString(data.getColumnIndex(MembersDao.workColumn));
                String prev_designation = data.getString(data
                        .getColumnIndex(MembersDao.prevDesignationColumn));
                String hobbies = data.getString(data.getColumnIndex(MembersDao.hobbiesColumn));
                String local_community = data.getString(data
                        .getColumnIndex(MembersDao.localCommunityColumn));
                String current_landline = data.getString(data
                        .getColumnIndex(MembersDao.currentLandlineColumn));
                String gyati = data.getString(data.getColumnIndex(MembersDao.gyatiColumn));
                // A row with a family id of 0 or below skips the address lookup, so the address
                // extras stay empty strings and the native place stays null.
                int familyId = data.getInt(data.getColumnIndex(GroupFamilyDao.groupIdColumn));
                String familyName = data.getString(data.getColumnIndex(GroupFamilyDao.groupNameColumn));
                String nativePlace = null;

                if (familyId > 0) {
                    // Only the first address row of the family is used, and the address cursor is
                    // closed whether or not it had rows.
                    Cursor groupCursor = addressTable.queryByGroupId(familyId);
                    if (groupCursor != null && groupCursor.getCount() > 0) {
                        groupCursor.moveToFirst();

                        address1 = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.address1Column));
                        address2 = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.address2Column));
                        address3 = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.address3Column));
                        city_pin = groupCursor.getString(groupCursor.getColumnIndex("city_pin"));
                        state = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.stateColumn));
                        country = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.countryColumn));
                        landline_no = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.landlineNoColumn));

                    }
                    if (groupCursor != null) {
                        groupCursor.close();
                    }

                    nativePlace = addressTable.getNativePlace(familyId);

                }
                Log.v("Show List", "familyName1 :" + familyName);
                Log.v("Show List", "familyid1 :" + familyId);

                // Example: "Ann", "Mary Jo" and "Lee" give the display name "Ann Mary Jo Lee" and,
                // after spaces become underscores, "Ann_Mary_Jo_Lee" for the
                // concatinatedMemberName extra.
                String name = firstName + " " + MiddleName + " " + LastName;

                String concatenatedName = firstName.trim() + "_" + MiddleName.trim() + "_" + LastName.trim();
                StringBuilder memberName = new StringBuilder(concatenatedName);
                String pattern = " ";
                String replace = "_";
                String newName = memberName.toString().replaceAll(pattern, replace);

                // The details screen reads these keys; the mobile number is sent twice, under
                // "MobNum" and "MobileNum".
                Intent memberDetailsIntent = new Intent(this, MemberDetails.class);
                memberDetailsIntent.putExtra("UserId", userId);
                memberDetailsIntent.putExtra("FirstName", firstName);
                memberDetailsIntent.putExtra("MiddleName", MiddleName);
                memberDetailsIntent.putExtra("LastName", LastName);
                memberDetailsIntent.putExtra("MobNum", mobNum);
                memberDetailsIntent.putExtra("MemberName", "" + name);
                memberDetailsIntent.putExtra("concatinatedMemberName", newName);
                memberDetailsIntent.putExtra("AddressLine1", address1);
                memberDetailsIntent.putExtra("AddressLine2", address2);
                memberDetailsIntent.putExtra("AddressLine3", address3);
                memberDetailsIntent.putExtra("City_Pin", city_pin);
                memberDetailsIntent.putExtra("State", state);
                memberDetailsIntent.putExtra("Country", country);
                memberDetailsIntent.putExtra("Landline_No", landline_no);
                memberDetailsIntent.putExtra("NativePlace", nativePlace);
                memberDetailsIntent.putExtra("EmailId", emailId);
                memberDetailsIntent.putExtra("Gender", gender);
                memberDetailsIntent.putExtra("MaritalStatus", maritalStatus);
                memberDetailsIntent.putExtra("BloodGroup", bloodGroup);
                memberDetailsIntent.putExtra("DoB", DoB);
                memberDetailsIntent.putExtra("MobileNum", mobNum);
                memberDetailsIntent.putExtra("FamilyId", familyId);
                memberDetailsIntent.putExtra("FamilyName", familyName);
                memberDetailsIntent.putExtra("Anniversary", anniversary);
                memberDetailsIntent.putExtra("Education", education);
                memberDetailsIntent.putExtra("Occupation", occupation);
                memberDetailsIntent.putExtra("FirmName", firm_name);
                memberDetailsIntent.putExtra("FirmAddressLine1", firmAddress1);
                memberDetailsIntent.putExtra("FirmAddressLine2", firmAddress2);
                memberDetailsIntent.putExtra("FirmAddressLine3", firmAddress3);
                memberDetailsIntent.putExtra("Firm_City", firmCity);
                memberDetailsIntent.putExtra("Firm_Pincode", firmPin);
                memberDetailsIntent.putExtra("Firm_State", firmState);
                memberDetailsIntent.putExtra("Firm_Country", firmCountry);
                memberDetailsIntent.putExtra("Firm_Landline_No", firmLandline);
                memberDetailsIntent.putExtra("Designation", designation);
                memberDetailsIntent.putExtra("Activity_Field", activity_field);
                memberDetailsIntent.putExtra("current_add_line1", curAdd_line1);
                memberDetailsIntent.putExtra("current_add_line2", curAdd_line2);
                memberDetailsIntent.putExtra("current_add_line3", curAdd_line3);
                memberDetailsIntent.putExtra("current_city", current_city);
                memberDetailsIntent.putExtra("current_state", current_state);
                memberDetailsIntent.putExtra("current_pincode", current_pincode);
                memberDetailsIntent.putExtra("current_country", current_country);
                memberDetailsIntent.putExtra("current_landline", current_landline);
                memberDetailsIntent.putExtra("hobbies", hobbies);
                memberDetailsIntent.putExtra("prev_designation", prev_designation);
                memberDetailsIntent.putExtra("prev_firm_name", prev_firm_name);
                memberDetailsIntent.putExtra("prev_work", prev_work);
                memberDetailsIntent.putExtra("work", work);
                memberDetailsIntent.putExtra("local_community", local_community);
                memberDetailsIntent.putExtra("gyati", gyati);

                startActivity(memberDetailsIntent);

            }
        } else if (isFamiliesMode) {

            // Families mode opens the member list of the tapped family; the family name is read
            // only when the id is above 0, otherwise it stays null.
            Cursor data = ((MyApplication) this.getApplication()).pendingCursor;
            if (data != null && data.getCount() > 0) {

                String address1 = "";
                String address2 = "";
                String address3 = "";
                String city_pin = "";
                String state = "";
                String country = "";
                String landline_no = "";
                data.moveToPosition(position);
                int familyId = data.getInt(data.getColumnIndex(GroupFamilyDao.groupIdColumn));
                String familyName = null;
                String nativePlace = null;
                if (familyId > 0) {
                    familyName = data.getString(data.getColumnIndex(GroupFamilyDao.groupNameColumn));
                    Cursor groupCursor = addressTable.queryByGroupId(familyId);
                    if (groupCursor != null && groupCursor.getCount() > 0) {
                        groupCursor.moveToFirst();

                        address1 = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.address1Column));
                        address2 = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.address2Column));
                        address3 = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.address3Column));
                        city_pin = groupCursor.getString(groupCursor.getColumnIndex("city_pin"));
                        state = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.stateColumn));
                        country = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.countryColumn));
                        landline_no = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.landlineNoColumn));

                    }
                    if (groupCursor != null) {
                        groupCursor.close();
                    }

                    nativePlace = addressTable.getNativePlace(familyId);

                }

                Intent memberList = new Intent(context, ShowMemberList.class);
                // Marks the target screen's entry as a family-name tap.
                memberList.putExtra("IsClicked", "familyName");
                memberList.putExtra("FamilyId", familyId);
                memberList.putExtra("Family_Name", familyName);
                memberList.putExtra("AddressLine1", address1);
                memberList.putExtra("AddressLine2", address2);
                memberList.putExtra("AddressLine3", address3);
                memberList.putExtra("City_Pin", city_pin);
                memberList.putExtra("State", state);
                memberList.putExtra("Country", country);
                memberList.putExtra("Landline_No", landline_no);
                memberList.putExtra("Family_NativePlace", nativePlace);

                startActivity(memberList);

            }

        } else if (isAdvanceMode) {

            // Advanced mode reads the result cursor stored by the OK handler, so taps follow that
            // search even if the browse list has changed since.
            Cursor data = ((MyApplication) this.getApplication()).queryCursor;

            if (data != null && data.getCount() > 0) {
                String address1 = "";
                String address2 = "";
                String address3 = "";
                String city_pin = "";
                String state = "";
                String country = "";
                String landline_no = "";
                data.moveToPosition(position);

                String userId = data.getString(data
                        .getColumnIndex(MembersDao.userIdColumn));
                String firstName = data.getString(data.getColumnIndex(MembersDao.firstNameColumn));
                String MiddleName = data.getString(data.getColumnIndex(MembersDao.middleNameColumn));
                String LastName = data.getString(data.getColumnIndex(MembersDao.lastNameColumn));
                String mobNum = data.getString(data.getColumnIndex(MembersDao.mobNumColumn));
                String emailId = data.getString(data.getColumnIndex(MembersDao.emailIdColumn));
                String gender = data.getString(data.getColumnIndex(MembersDao.genderColumn));
                String maritalStatus = data.getString(data
                        .getColumnIndex(MembersDao.maritalStatusColumn));
                String bloodGroup = data.getString(data.getColumnIndex(MembersDao.bloodGroupColumn));
                String DoB = data.getString(data.getColumnIndex(MembersDao.dobColumn));
                String anniversary = data.getString(data.getColumnIndex(MembersDao.anniversaryColumn));
                String education = data.getString(data.getColumnIndex(MembersDao.educationColumn));
                String occupation = data.getString(data.getColumnIndex(MembersDao.occupationColumn));
                String firm_name = data.getString(data.getColumnIndex(MembersDao.firmNameColumn));
                String firmAddress1 = data.getString(data
                        .getColumnIndex(MembersDao.firmAddressLine1Column));
                String firmAddress2 = data.getString(data
                        .getColumnIndex(MembersDao.firmAddressLine2Column));
                String firmAddress3 = data.getString(data
                        .getColumnIndex(MembersDao.firmAddressLine3Column));
                String firmCity = data.getString(data.getColumnIndex(MembersDao.firmCityColumn));
                String firmPin = data.getString(data.getColumnIndex(MembersDao.firmPincodeColumn));
                String firmState = data.getString(data.getColumnIndex(MembersDao.firmStateColumn));
                String firmCountry = data
                        .getString(data.getColumnIndex(MembersDao.firmCountryColumn));
                String firmLandline = data.getString(data
                        .getColumnIndex(MembersDao.firmLandlineColumn));
                String designation = data
                        .getString(data.getColumnIndex(MembersDao.designationColumn));
                String activity_field = data.getString(data
                        .getColumnIndex(MembersDao.typeActivityFieldColumn));
                String curAdd_line1 = data.getString(data
                        .getColumnIndex(MembersDao.currentAddressLine1Column));
                String curAdd_line2 = data.getString(data
                        .getColumnIndex(MembersDao.currentAddressLine2Column));
                String curAdd_line3 = data.getString(data
                        .getColumnIndex(MembersDao.currentAddressLine3Column));
                String current_city = data.getString(data.getColumnIndex(MembersDao.currentCityColumn));
                String current_pincode = data.getString(data
                        .getColumnIndex(MembersDao.currentPincodeColumn));
                String current_state = data.getString(data.getColumnIndex(MembersDao.currentStateColumn));
                String current_country = data.getString(data
                        .getColumnIndex(MembersDao.currentCountryColumn));
                String prev_firm_name = data.getString(data
                        .getColumnIndex(MembersDao.prevFirmNameColumn));

                String prev_designation = data.getString(data
                        .getColumnIndex(MembersDao.prevDesignationColumn));
                String hobbies = data.getString(data.getColumnIndex(MembersDao.hobbiesColumn));
                String local_community = data.getString(data
                        .getColumnIndex(MembersDao.localCommunityColumn));
                String current_landline = data.getString(data
                        .getColumnIndex(MembersDao.currentLandlineColumn));
                String gyati = data.getString(data
                        .getColumnIndex((MembersDao.gyatiColumn)));
                Log.v("Show List", "get From db Advance Search ");
                Log.v("Show List", "get From db curAdd_line1 " + curAdd_line1);
                Log.v("Show List", "get From db curAdd_line2  " + curAdd_line2);
                Log.v("Show List", "get From db curAdd_line3  " + curAdd_line3);
                // As in members mode, an id of 0 or below leaves the address extras empty and the
                // native place null.
                int familyId = data.getInt(data.getColumnIndex(GroupFamilyDao.groupIdColumn));
                String familyName = null;
                String nativePlace = null;

                if (familyId > 0) {
                    Cursor groupCursor = addressTable.queryByGroupId(familyId);
                    if (groupCursor != null && groupCursor.getCount() > 0) {
                        groupCursor.moveToFirst();

                        address1 = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.address1Column));
                        address2 = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.address2Column));
                        address3 = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.address3Column));
                        city_pin = groupCursor.getString(groupCursor.getColumnIndex("city_pin"));
                        state = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.stateColumn));
                        country = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.countryColumn));
                        landline_no = groupCursor.getString(groupCursor.getColumnIndex(AddressDao.landlineNoColumn));

                    }
                    if (groupCursor != null) {
                        groupCursor.close();
                    }

                    nativePlace = addressTable.getNativePlace(familyId);

                }

                // The advanced-search rows carry no group_name, so the name comes from the
                // member's first family.
                int[] groupIds = memberCache.getGroupIdsForUser(userId);
                // A user in no group leaves the family name null; with several groups only the
                // first row of the family query is used.
                if (groupIds.length > 0) {
                    Cursor familyCursor = familyTable.queryFamiliesByIds(groupIds);
                    if (familyCursor.moveToFirst()) {
                        familyName = familyCursor.getString(familyCursor.getColumnIndex(GroupFamilyDao.groupNameColumn));
                    }
                    familyCursor.close();
                }

                // Built the same way as in members mode, with spaces in the joined name turned
                // into underscores for concatinatedMemberName.
                String name = firstName + " " + MiddleName + " " + LastName;

                StringBuilder advanceSearchDOB = new StringBuilder();
                String advancedSearch = firstName.trim() + "_" + MiddleName.trim() + "_" + LastName.trim();
                advanceSearchDOB.append(advancedSearch);
                String advanceSearch = new String(advanceSearchDOB);
                String pattern = " ";
                String replace = "_";
                String memberDOB = advanceSearchDOB.toString().replaceAll(pattern, replace);

                // This intent carries a subset of the keys sent in members mode, under the same
                // names.
                Intent advanceSearchIntent = new Intent(this, MemberDetails.class);

                advanceSearchIntent.putExtra("MobNum", mobNum);
                advanceSearchIntent.putExtra("MemberName", "" + name);
                advanceSearchIntent.putExtra("concatinatedMemberName", memberDOB);
                advanceSearchIntent.putExtra("AddressLine1", address1);
                advanceSearchIntent.putExtra("AddressLine2", address2);
                advanceSearchIntent.putExtra("AddressLine3", address3);
                advanceSearchIntent.putExtra("City_Pin", city_pin);
                advanceSearchIntent.putExtra("State", state);
                advanceSearchIntent.putExtra("Country", country);
                advanceSearchIntent.putExtra("Landline_No", landline_no);
                advanceSearchIntent.putExtra("NativePlace", nativePlace);
                advanceSearchIntent.putExtra("EmailId", emailId);
                advanceSearchIntent.putExtra("Gender", gender);
                advanceSearchIntent.putExtra("MaritalStatus", maritalStatus);
                advanceSearchIntent.putExtra("BloodGroup", bloodGroup);
                advanceSearchIntent.putExtra("DoB", DoB);
                advanceSearchIntent.putExtra("MobileNum", mobNum);
                advanceSearchIntent.putExtra("FamilyId", familyId);
                advanceSearchIntent.putExtra("FamilyName", familyName);
                advanceSearchIntent.putExtra("Anniversary", anniversary);
                advanceSearchIntent.putExtra("Education", education);
                advanceSearchIntent.putExtra("Occupation", occupation);
                advanceSearchIntent.putExtra("FirmName", firm_name);
                advanceSearchIntent.putExtra("FirmAddressLine1", firmAddress1);
                advanceSearchIntent.putExtra("FirmAddressLine2", firmAddress2);
                advanceSearchIntent.putExtra("FirmAddressLine3", firmAddress3);
                advanceSearchIntent.putExtra("Firm_City", firmCity);
                advanceSearchIntent.putExtra("Firm_Pincode", firmPin);
                advanceSearchIntent.putExtra("Firm_State", firmState);
                advanceSearchIntent.putExtra("Firm_Country", firmCountry);
                advanceSearchIntent.putExtra("Firm_Landline_No", firmLandline);
                advanceSearchIntent.putExtra("Designation", designation);
                advanceSearchIntent.putExtra("Activity_Field", activity_field);

                startActivity(advanceSearchIntent);

            }
        }

        // Forces the browse list to redraw its rows after every tap, including taps that opened
        // nothing.
        mainListView.invalidateViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling that stopped while the app was in the background starts again here.
        if (memberSyncStopped) {
            // Cleared before restarting so a later background check can set it again and one
            // resume starts only one new chain.
            memberSyncStopped = false;
            retryMemberSync(context);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The result is the detector's: true on each down event, because onDown returns true, and
        // true for a fling that passes the swipe thresholds.
        return gestureDetector.onTouchEvent(event);
    }

}
