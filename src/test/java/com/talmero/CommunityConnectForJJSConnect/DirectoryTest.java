/*
 * Exercises the member directory screen of community 4 under Robolectric, from the list tabs
 * through advanced search, label PDFs, member details and the rating prompt. Each test starts from
 * setUp, which resets the database, lets MainActivity run once, registers a member, sets the
 * community count and builds the directory activity. Tests act on views, then pop the intent a
 * click started with getNextStartedActivity and build the next activity from it, so extras are
 * checked by real use. The helpers search, page, click and names read rows by rendering adapter
 * views directly, and idle drains the main looper after each change.
 */
package com.talmero.CommunityConnectForJJSConnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The directory of community 4: members, families, businesses, advanced search, address labels and member details. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {
    /**
     * The application's count field picks which community the screens show; it is read when an
     * activity is built, so tests that change it build a new activity afterwards.
     */
    MyApplication app;
    /**
     * Built once per test in setUp for community 4. Tests needing another count or other
     * preferences build their own instance instead.
     */
    MembersActiivity directory;

    @Before
    public void setUp() {
        // Runs before MainActivity is created, so that the seeding on first run and the
        // registration below both start from an empty database.
        TestSupport.freshDatabase();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).create(); // first run seeds the lookup tables
        TestSupport.register("9800000002"); // Kavita Mehta, community 4
        // Set after registering and before the directory is built two lines down, which is when
        // the count is read.
        app.count = 4;
        // SelectionState holds static fields that outlive one test in the same JVM; without
        // clearing them, earlier picks would leak into the exact JSON checked in the education
        // test.
        SelectionState.educationSelection.clear();
        SelectionState.educationJson = "";
        // setup() drives create, start and resume; idle then runs the work those steps posted,
        // such as filling the lists, before any test reads them.
        directory = Robolectric.buildActivity(MembersActiivity.class).setup().get();
        idle();
    }

    @Test
    public void membersListAndQuickSearchShowTheRightNames() {
        ListView members = directory.findViewById(R.id.lv_members);
        // The expected names are compared exactly, so the two spaces shown for members with no
        // middle initial must stay in these strings.
        assertEquals(Arrays.asList("Arun K Mehta", "Divya  Iyer", "Kavita  Mehta", "Lakshmi  Iyer", "Rohan  Mehta",
                "Suresh  Iyer"), names(members));
        // Takes the first fragment the manager holds as the members tab.
        MemberListFragment tab = (MemberListFragment) directory.getSupportFragmentManager().getFragments().get(0);
        // sectionIndexMap maps each letter to a row position; the check renders that row and
        // requires its name to start with the letter, so an off-by-one map fails here.
        for (String letter : tab.sectionIndexMap.keySet()) { // each A-Z letter scrolls to its first name's row
            assertTrue(letter, names(members).get(tab.sectionIndexMap.get(letter)).startsWith(letter));
        }
        // The search bar is opened and selection mode is entered by a long press before typing, so
        // the later click ticks a row instead of opening member details.
        directory.findViewById(R.id.ll_search).performClick();
        members.getOnItemLongClickListener().onItemLongClick(members, null, 0, 0); // selection mode
        ((EditText) directory.findViewById(R.id.et_search)).setText("iyer");
        // Lets the filter triggered by setText run before the list is read.
        idle();
        assertEquals(Arrays.asList("Divya  Iyer", "Lakshmi  Iyer", "Suresh  Iyer"), names(members));
        // click finds the position in the filtered adapter, which is 2 here. In the full list
        // position 2 holds a different member, so the USER_ID check proves the selection follows
        // the filtered rows.
        click(members, "Suresh  Iyer"); // the row of the searched list, not of the full one
        assertEquals("1004", tab.selectedMembers.get(0).getString("USER_ID"));
    }

    @Test
    public void aFamilyOpensWithItsMembers() {
        // Page 1 of the pager is the family tab; page switches the pager and returns that
        // fragment's view.
        ListView families = page(1).findViewById(R.id.lv_family);
        assertEquals(Arrays.asList("Iyer Family", "Mehta Family"), names(families));
        click(families, "Mehta Family");
        // Pops the intent the click started, then builds ShowMemberList from it so its extras have
        // to be enough to fill the family screen.
        Intent intent = shadowOf(directory).getNextStartedActivity();
        assertEquals(ShowMemberList.class.getName(), intent.getComponent().getClassName());
        ShowMemberList family = Robolectric.buildActivity(ShowMemberList.class, intent).setup().get();
        assertEquals("Mehta Family", text(family, R.id.tv_family_Name));
        assertEquals("12 River View Road", text(family, R.id.tv_memAddressLine1));
        ListView members = family.findViewById(R.id.lv_members);
        assertEquals(3, members.getAdapter().getCount());
        assertTrue(names(members).contains("Rohan  Mehta"));
        click(members, "Rohan  Mehta");
        // Opening a member from the family passes the member's id as the UserId extra.
        assertEquals("1003", shadowOf(family).getNextStartedActivity().getStringExtra("UserId"));
    }

    @Test
    public void aBusinessOpensItsDetails() {
        // Page 2 is the business tab; rendering row 0 through the adapter reads it without laying
        // the list out.
        ListView businesses = page(2).findViewById(R.id.listview);
        assertEquals("Iyer & Sons Accounting", ((TextView) businesses.getAdapter().getView(0, null, businesses)
                .findViewById(R.id.textview)).getText().toString());
        // A null view is enough here, since only the position is passed on to the click handling.
        businesses.performItemClick(null, 0, 0);
        Intent intent = shadowOf(directory).getNextStartedActivity();
        assertEquals(ActivityBuisnessDetails.class.getName(), intent.getComponent().getClassName());
        ActivityBuisnessDetails business = Robolectric.buildActivity(ActivityBuisnessDetails.class, intent).setup().get();
        assertEquals("Iyer & Sons Accounting", text(business, R.id.tv_memFirmName));
        assertEquals("9800000004", text(business, R.id.tv_mobNum));
        // Tapping the owner's name opens member details; besides UserId the intent must carry the
        // work, prev_work and hobbies extras.
        business.findViewById(R.id.tv_memUserName).performClick();
        Intent member = shadowOf(business).getNextStartedActivity();
        assertEquals("1004", member.getStringExtra("UserId"));
        assertTrue(member.hasExtra("work") && member.hasExtra("prev_work") && member.hasExtra("hobbies"));
    }

    @Test
    public void advancedSearchByCityByAgeAndByAPickedEducation() {
        // Opens the advanced search form and submits it empty, which is refused with a toast whose
        // text is compared exactly.
        directory.findViewById(R.id.tv_advance_search).performClick();
        directory.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please enter atleast one search criteria.", ShadowToast.getTextOfLatestToast());

        ((EditText) directory.findViewById(R.id.et_city)).setText("Pune"); // each once, by where they live
        assertEquals(Arrays.asList("Arun K Mehta", "Kavita  Mehta", "Rohan  Mehta"), names(search()));
        ((EditText) directory.findViewById(R.id.et_city)).setText("");
        ((EditText) directory.findViewById(R.id.et_agefrom)).setText("20");
        ((EditText) directory.findViewById(R.id.et_ageto)).setText("40");
        // With ages 20 to 40 only two members remain.
        ListView results = search();
        assertEquals(Arrays.asList("Divya  Iyer", "Rohan  Mehta"), names(results));

        // Picks add up: after both, the JSON lists both ids, yet only one member is found, because
        // the age range still applies and the other picked education's holder is over 40.
        pick(12); // Arun's, who is over 40
        pick(20); // Rohan's
        assertEquals("[\"12\",\"20\"]", SelectionState.educationJson);
        // Once something is picked, the education field shows text for it.
        assertFalse(((TextView) directory.findViewById(R.id.et_edu)).getText().toString().isEmpty());
        assertEquals(Arrays.asList("Rohan  Mehta"), names(search()));
    }

    @Test
    public void twoSelectedMembersMakeALabelPdfToViewEmailAndPrint() throws Exception {
        // The results are already in selection mode, so each click toggles a tick rather than
        // opening details.
        ListView results = selectableAdultsFound();
        click(results, "Divya  Iyer");
        View kavita = click(results, "Kavita  Mehta");
        click(results, "Rohan  Mehta");
        // A second click on the same row with its rendered view unticks it, so only two members
        // reach the labels.
        results.performItemClick(kavita, names(results).indexOf("Kavita  Mehta"), 0); // unticked: not on the labels
        // The activity's own generate button is pressed, not the one in the members tab.
        directory.generateButton.performClick(); // the activity's own, not the members tab's
        // cb_yes confirms the dialog; the wait then lasts until the latest dialog is the one
        // holding btn_view, which appears once the PDF exists.
        ShadowDialog.getLatestDialog().findViewById(R.id.cb_yes).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_view) != null);
        Dialog done = ShadowDialog.getLatestDialog();

        // pdfPath on the activity points at the file just written; page 1 text must hold
        // honorifics, both addresses and a mobile number, and no trace of the unticked member.
        PdfReader pdf = new PdfReader(directory.pdfPath);
        String labels = new PdfTextExtractor(pdf).getTextFromPage(1);
        assertTrue(labels, labels.contains("Smt. Divya") && labels.contains("Shri. Rohan"));
        assertTrue(labels, labels.contains("4B Lake Towers, Powai") && labels.contains("12 River View Road, Kothrud"));
        assertTrue(labels, labels.contains("9800000006") && !labels.contains("Kavita"));

        // View, email and print are checked to use one and the same file Uri.
        done.findViewById(R.id.btn_view).performClick();
        Intent view = shadowOf(directory).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        done.findViewById(R.id.btn_email).performClick();
        // The email intent sits inside a chooser, so EXTRA_INTENT unwraps it before its action and
        // type are checked.
        Intent email = shadowOf(directory).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertEquals(view.getData(), email.getParcelableExtra(Intent.EXTRA_STREAM));
        done.findViewById(R.id.btn_print).performClick();
        Intent print = shadowOf(directory).getNextStartedActivity();
        assertEquals(PrintDialogActivity.class.getName(), print.getComponent().getClassName());
        assertEquals(view.getData(), print.getData());
    }

    @Test
    public void memberDetailsDialAndEmail() {
        ListView members = directory.findViewById(R.id.lv_members);
        click(members, "Arun K Mehta");
        Intent intent = shadowOf(directory).getNextStartedActivity();
        MemberDetails details = Robolectric.buildActivity(MemberDetails.class, intent).setup().get();
        // These fields must not be empty once the stored ids are turned into names.
        assertFalse(text(details, R.id.tv_memEducation).isEmpty()); // names of the ids, not quoted ids
        assertFalse(text(details, R.id.tv_workArea).isEmpty());
        // The mobile row opens the dialer with a tel: Uri, which does not place the call itself.
        details.findViewById(R.id.ll_call_mobile_no).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000001", dial.getDataString());
        details.findViewById(R.id.ll_email).performClick();
        // As with the labels, the email intent is wrapped in a chooser and unwrapped through
        // EXTRA_INTENT.
        Intent email = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("arun.mehta@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void community3ShowsTheRegistrationRequestForm() {
        // With count 3 a freshly built activity shows the request form, its mobile field filled
        // from the registration.
        app.count = 3;
        MembersActiivity form = Robolectric.buildActivity(MembersActiivity.class).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_unregisterUser).getVisibility());
        assertEquals("9800000002", text(form, R.id.tv_accMobile));
        ((EditText) form.findViewById(R.id.tv_accFirstName)).setText("Kavita");
        ((EditText) form.findViewById(R.id.tv_accLastName)).setText("Mehta");
        form.findViewById(R.id.submit).performClick();
        // The backend keeps submitted requests in a list field read by reflection; the wait is
        // needed because the submission finishes off the main thread.
        List<?> requests = ReflectionHelpers.getField(TestSupport.backend(), "registrationRequests");
        TestSupport.waitFor(() -> requests.toString().contains("\"first_name\":\"Kavita\""));
        // A second build after submitting shows only the thank-you note and hides the submit
        // button.
        MembersActiivity again = Robolectric.buildActivity(MembersActiivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_note).getVisibility()); // only the thank-you note
        assertEquals(View.GONE, again.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void everyTenthVisitAsksForARating() {
        // The visit counter is stored under "count" in the ChatActivity preferences, so 9 makes
        // the next build the tenth.
        app.getSharedPreferences("ChatActivity", 0).edit().putInt("count", 9).commit(); // the next visit is the 10th
        MembersActiivity tenth = Robolectric.buildActivity(MembersActiivity.class).setup().get();
        idle();
        // Ticking cb_rate opens the store page of this package and records "rated" in the same
        // preferences.
        ShadowDialog.getLatestDialog().findViewById(R.id.cb_rate).performClick();
        Intent store = shadowOf(tenth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("details?id=com.talmero.CommunityConnectForJJSConnect"));
        assertTrue(app.getSharedPreferences("ChatActivity", 0).getBoolean("rated", false));
    }

    @Test
    public void theBusinessLetterIndexPointsAtRowsOfThatLetterAlsoWhenFiltered() {
        View tab = page(2);
        // The third fragment is taken as the business tab, matching page(2) above.
        BusinessFragment businesses = (BusinessFragment) directory.getSupportFragmentManager().getFragments().get(2);
        ListView list = tab.findViewById(R.id.listview);
        assertIndexMatchesRows(businesses, list); // the business occupations only
        // cb_all_companies widens the list to every firm, and the search then leaves one row; the
        // index is checked again to catch positions left over from the unfiltered list.
        tab.findViewById(R.id.cb_all_companies).performClick(); // every firm, then searched
        ((EditText) directory.findViewById(R.id.et_search)).setText("pixel");
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertIndexMatchesRows(businesses, list);
    }

    /**
     * For each letter the stored row must lie inside the adapter and its rendered text must start
     * with that letter; a row beyond the count fails at the first clause, before getView is
     * called.
     */
    static void assertIndexMatchesRows(BusinessFragment businesses, ListView list) {
        for (String letter : businesses.sectionIndex.keySet()) {
            int row = businesses.sectionIndex.get(letter);
            assertTrue(letter + " -> " + row, row < list.getAdapter().getCount() && ((TextView) list.getAdapter()
                    .getView(row, null, list).findViewById(R.id.textview)).getText().toString().startsWith(letter));
        }
    }

    @Test
    public void advancedSearchForALastNameWithAnApostropheFindsNobody() {
        directory.findViewById(R.id.tv_advance_search).performClick();
        ((EditText) directory.findViewById(R.id.et_lastName)).setText("D'Souza");
        // A last name holding an apostrophe must return an empty list, not fail.
        assertEquals(0, search().getAdapter().getCount());
    }

    @Test
    public void untickingOneMemberAfterSelectAllLeavesItOutOfTheSelection() {
        ListView results = selectableAdultsFound();
        // Only laid-out rows exist as children, and select-all ticks those, so layout must come
        // first.
        CommunityTest.layOut(results); // the rows on screen, which select-all ticks
        directory.selectAllButton.performClick();
        int kavita = names(results).indexOf("Kavita  Mehta");
        // getChildAt with the adapter position works only because layout started at the top and
        // every row is on screen.
        results.performItemClick(results.getChildAt(kavita), kavita, 0); // untick
        // All rows but one stay selected, and the unticked member's id 1002 appears in none of
        // them.
        assertEquals(names(results).size() - 1, directory.selectedMembers.size());
        for (android.os.Bundle member : directory.selectedMembers) {
            assertFalse("1002".equals(member.getString("USER_ID")));
        }
    }

    @Test
    public void memberDetailsWithoutAnEmailAndWithABirthdayTomorrow() {
        click(directory.findViewById(R.id.lv_members), "Arun K Mehta");
        // Born 30 years ago tomorrow, the member is still 29 today, so the age field must start
        // with "29  |"; computing from years alone would give 30.
        Calendar dob = Calendar.getInstance();
        dob.add(Calendar.YEAR, -30);
        dob.add(Calendar.DAY_OF_MONTH, 1); // 30 tomorrow
        Intent intent = shadowOf(directory).getNextStartedActivity()
                .putExtra("DoB", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dob.getTime()));
        // Without EmailId the email row starts nothing and shows a toast instead.
        intent.removeExtra("EmailId");
        MemberDetails details = Robolectric.buildActivity(MemberDetails.class, intent).setup().get();
        assertTrue(text(details, R.id.tv_memAGM), text(details, R.id.tv_memAGM).startsWith("29  |"));
        details.findViewById(R.id.ll_email).performClick();
        assertEquals(null, shadowOf(details).getNextStartedActivity());
        assertEquals("No Email Id mentioned!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRatingPromptSurvivesARecreate() {
        // As in the rating test, 9 makes this build the tenth visit.
        app.getSharedPreferences("ChatActivity", 0).edit().putInt("count", 9).commit(); // the 10th visit asks
        ActivityController<MembersActiivity> tenth = Robolectric.buildActivity(MembersActiivity.class).setup();
        idle();
        // recreate destroys and rebuilds the activity; the dialog must still be showing
        // afterwards.
        tenth.recreate();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Ticks the education with this id in the picker and presses OK. */
    void pick(int educationId) {
        // Clicking the field opens the picker dialog, taken as the latest dialog.
        directory.findViewById(R.id.et_edu).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView items = picker.findViewById(R.id.dropDownListView);
        // Id 12 sits at position 11.
        int position = educationId - 1; // the picker lists education_master in id order
        items.performItemClick(items.getAdapter().getView(position, null, items), position, 0);
        // The positive button closes the picker and stores the picks in SelectionState.
        picker.findViewById(R.id.dialogButtonPositive).performClick();
    }

    @Test
    public void theOtherAdvancedSearchFormsFindWhatTheyAskFor() {
        // AdvanceSearch is a separate activity, and its results show first names only.
        AdvanceSearch form = Robolectric.buildActivity(AdvanceSearch.class).setup().get();
        ((EditText) form.findViewById(R.id.et_lastName)).setText("Mehta");
        ((Spinner) form.findViewById(R.id.spinner_gender)).setSelection(2); // Female
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals(Arrays.asList("Kavita"), names(form.findViewById(R.id.lv_advanceSearchResult)));

        // ShowList gets its search kind from the isClicked extra; "ll_members" gives the member
        // search.
        ShowList list = Robolectric.buildActivity(ShowList.class,
                new Intent(app, ShowList.class).putExtra("isClicked", "ll_members")).setup().get();
        ((EditText) list.findViewById(R.id.et_firstName)).setText("Rohan");
        list.findViewById(R.id.btn_ok).performClick();
        assertEquals(Arrays.asList("Rohan  Mehta"), names(list.findViewById(R.id.lv_advanceSearchResult)));
    }

    @Test
    public void leavingTheListWhileTheDirectoryLoadsStopsItsPolling() {
        // The rows are copied aside and deleted so that the activity finds the directory still
        // loading and starts polling.
        SQLiteDatabase db = FamilyDatabaseHelper.getInstance(app).getWritableDatabase();
        db.execSQL("CREATE TEMP TABLE downloaded AS SELECT * FROM members");
        db.execSQL("DELETE FROM members"); // still loading
        // The activity is torn down before the rows return; the test has no assert and passes when
        // the poll that runs five seconds later throws nothing.
        Robolectric.buildActivity(MembersActiivity.class).setup().pause().stop().destroy();
        db.execSQL("INSERT INTO members SELECT * FROM downloaded");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the next poll finds the rows, with the list gone
    }

    /** Advanced search for ages 20 to 60, its results switched to selecting by a long press. */
    ListView selectableAdultsFound() {
        // Ages 20 to 60 match several members, enough to select some and leave others out.
        directory.findViewById(R.id.tv_advance_search).performClick();
        ((EditText) directory.findViewById(R.id.et_agefrom)).setText("20");
        ((EditText) directory.findViewById(R.id.et_ageto)).setText("60");
        ListView results = search();
        // A long press on row 0 switches the results to selection mode; idle lets that change
        // reach the list.
        results.getOnItemLongClickListener().onItemLongClick(results, null, 0, 0);
        idle();
        return results;
    }

    /**
     * Presses OK on the advanced search form, runs the posted work, and returns the result list.
     */
    ListView search() {
        directory.findViewById(R.id.btn_ok).performClick();
        idle();
        return directory.findViewById(R.id.lv_advanceSearchResult);
    }

    /**
     * Switches the pager, idles so the fragment is created, and returns that fragment's view by
     * index.
     */
    View page(int index) {
        ((ViewPager) directory.findViewById(R.id.pager)).setCurrentItem(index);
        idle();
        return directory.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /**
     * The name must be in the list, since its index picks the row that is rendered and clicked;
     * the rendered row is returned for a later untick.
     */
    static View click(ListView list, String name) {
        int position = names(list).indexOf(name);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, 0);
        return row;
    }

    /**
     * Renders every adapter row and reads its tv_list text, so rows off screen are included and no
     * layout is needed.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_list)).getText().toString());
        }
        return names;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs every task posted to the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
