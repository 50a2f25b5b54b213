/*
 * Drives a member directory screen: a tabbed pager, a plain search box and an advanced form. The
 * form's criteria come from text fields, spinners and the static SelectionState JSON, and are
 * passed by position to MemberQueries.getFilteredMembers. The resulting Cursor backs the result
 * list and is also stored as MyApplication.queryCursor, which the click, long-click and select-all
 * handlers read back by row position. A long press switches rows to checkboxes and collects member
 * Bundles in selectedMembers. The generate button hands that list to one of two AsyncTasks, which
 * write a two-column A4 label PDF and then clear the list.
 */
package com.talmero.CommunityConnectForJJSConnect;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroListTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo;
import com.talmero.CommunityConnectForJJSConnect.Services.KeyboardUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.ReservedHolder;
import com.talmero.CommunityConnectForJJSConnect.Services.ShareDialogFragment;
import com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter;
import com.talmero.CommunityConnectForJJSConnect.adapter.MemberCheckBoxAdapter;
import com.talmero.CommunityConnectForJJSConnect.adapter.MultiCheckBoxAdapter;
import com.talmero.CommunityConnectForJJSConnect.adapter.MultipleCheckboxAdapter;
import com.talmero.CommunityConnectForJJSConnect.adapter.WorkAreaCheckBoxAdapter;
import com.talmero.CommunityConnectForJJSConnect.country.AddressDao;
import com.talmero.CommunityConnectForJJSConnect.country.CountryDao;
import com.talmero.CommunityConnectForJJSConnect.country.EducationDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.MemberQueries;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDetailsColumns;
import com.talmero.CommunityConnectForJJSConnect.country.OccupationDao;
import com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore;
import com.talmero.CommunityConnectForJJSConnect.country.StatesStore;
import com.talmero.CommunityConnectForJJSConnect.country.WorkAreaStore;
import com.talmero.CommunityConnectForJJSConnect.model.BadgeRecord;
import com.talmero.CommunityConnectForJJSConnect.model.ContactRecord;
import com.talmero.CommunityConnectForJJSConnect.model.GroupRecord;
import com.talmero.CommunityConnectForJJSConnect.model.SettingRecord;
import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;
import com.talmero.CommunityConnectForJJSConnect.widgets.MultiSpinner;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick below serves every view that registers this activity as its listener, switching on the
 * view id. onTouch returns false and both scroll callbacks are empty, so those interfaces consume
 * nothing. The cb_rate and cb_share cases in onClick expect ratingDialog to be set, and it is set
 * only when the tenth-launch prompt is shown.
 */
public class MembersActiivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, ShareDialogFragment.ShareDialogListener {
    /**
     * Static fonts shared by both label tasks: smallFont styles the centred page header and
     * bodyFont styles every label cell. They are built once when the class loads, not once per
     * PDF.
     */
    private static Font smallFont = new Font(Font.HELVETICA, 10.0f, Font.NORMAL);
    private static Font boldFont = new Font(Font.HELVETICA, 12.0f, Font.BOLD);
    private static Font bodyFont = new Font(Font.HELVETICA, 12.0f, Font.NORMAL);
    /**
     * Evaluated once when the class loads, from the external storage root plus a trailing slash,
     * so the tasks can append a file name directly. Before opening a stream here, the label tasks
     * create the same folder with mkdirs. Without that folder FileOutputStream would fail, and
     * only a stack trace would be printed.
     */
    private static String pdfDirectory = Environment.getExternalStorageDirectory() + "/Sample Circle/";
    EditText etCity;
    EditText etPincode;
    EditText etNativePlace;
    EditText etEmail;
    EditText etFirmName;
    EditText etDesignation;
    EditText etActivityField;
    EditText etFirmCity;
    EditText etFirmPincode;
    EditText etFirmLandline;
    /**
     * Working copies of the advanced-search criteria. Both performAdvancedSearch and the btn_ok
     * case overwrite every one of them from the form before querying, so no value carries over
     * between searches. An empty string means no filter on that field.
     */
    String firstName;
    String middleName;
    String lastName;
    String mobileNo;
    String city;
    String pincode;
    String state;
    String country;
    String nativePlace;
    String gender;
    String maritalStatus;
    String bloodGroup;
    String email;
    /**
     * Multi-select criteria hold JSON array text copied from SelectionState. The text [] counts as
     * no selection in the emptiness check.
     */
    String educationCriteria;
    String occupationCriteria;
    String firmName;
    String designation;
    String activityField;
    String firmCity;
    /**
     * Scratch prefix for a label's name line. It is reset to empty before each name, so a member
     * whose GENDER is neither M nor F never inherits the previous member's prefix.
     */
    String honorific;
    String firmState;
    String firmCountry;
    String firmPincode;
    String firmLandline;
    String workAreaCriteria;
    String prevWorkAreaCriteria;
    String curCity;
    String curLandline;
    String curPincode;
    String curState;
    String curCountry;
    /**
     * Cutoff birth dates in yyyy-MM-dd form. computeAgeFromDate and computeAgeToDate derive them
     * from the age fields, and each is empty when its field is blank.
     */
    String fromDate;
    String toDate;
    Context context;
    /**
     * Raw text of the two age fields, kept only so the date helpers can be called. The query
     * receives fromDate and toDate instead.
     */
    String ageFrom = null;
    String ageTo = null;
    /**
     * Adapters backing the single-choice spinners. Each list carries a placeholder label at index
     * 0, which the search turns into an empty criterion.
     */
    ArrayAdapter genderAdapter;
    ArrayAdapter maritalAdapter;
    ArrayAdapter bloodAdapter;
    ArrayAdapter firmStateAdapter;
    ArrayAdapter firmCountryAdapter;
    ArrayAdapter countryAdapter;
    ArrayAdapter stateAdapter;
    Spinner localCommunitySpinner;
    ArrayList<String> localCommunityItems;
    ArrayAdapter localCommunityAdapter;
    ArrayList<String> curStateItems;
    ArrayList<String> curCountryItems;
    ArrayAdapter<String> curStateAdapter;
    ArrayAdapter<String> curCountryAdapter;
    EditText etCurCity;
    EditText etCurLandline;
    EditText etCurPincode;
    LinearLayout curCityLayout;
    LinearLayout curLandlineLayout;
    LinearLayout curPincodeLayout;
    LinearLayout curCountryLayout;
    LinearLayout curStateLayout;
    EditText etPrevFirmName;
    EditText etPrevDesignation;
    EditText etHobbies;
    EditText etGyati;
    ArrayList<String> genderItems;
    ArrayList<String> maritalItems;
    ArrayList<String> bloodItems;
    ArrayList<String> firmStateItems;
    ArrayList<String> firmCountryItems;
    ArrayList<String> countryItems;
    ArrayList<String> stateItems;
    Typeface typeface;
    /**
     * Copied from MyApplication.count in onCreate. It is the first argument of every member query,
     * and the value 3 replaces the directory with the unregistered-user form.
     */
    int customerId = 0;
    /**
     * Members picked for labels, one Bundle each, with name, gender, mobile, USER_ID and Pdf
     * address keys. A long press starts it as a new empty list, row taps add and remove entries,
     * and both label tasks clear it in their finally block.
     */
    ArrayList<Bundle> selectedMembers;
    SharedPreferences ratingPrefs;
    /**
     * Read from ratingPrefs in onCreate. It is saved as true by the cb_rate case, but only when
     * the network is available.
     */
    Boolean rated;
    /**
     * Number of onCreate calls since the last rating prompt, persisted under the key count; the
     * prompt logic in onCreate reads and resets it.
     */
    int launchCount = 0;
    ShareDialogFragment ratingDialog;
    /**
     * Only one of these two containers is visible at a time, chosen by customerId in onCreate.
     */
    LinearLayout registerLayout;
    LinearLayout unregisterLayout;
    EditText etAccFirstName;
    EditText etAccLastName;
    EditText etAccEmail;
    EditText etAccMobile;
    LinearLayout headerLayout;
    LinearLayout tabContainerLayout;
    LinearLayout searchLayout;
    LinearLayout editSearchLayout;
    String prevFirmName;
    String prevDesignation;
    String hobbies;
    String localCommunity;
    String gyati;
    TextView advancedSearchLabel;
    TextView searchLabel;
    View advancedSearchDivider;
    /**
     * Runs the filtered member query. Every search result Cursor on this screen comes from it.
     */
    MemberQueries memberSearchQuery;
    MembersDao memberDb;
    OccupationDao occupationDb;
    EducationDao educationDb;
    WorkAreaStore workAreaDb;
    StatesStore stateDb;
    CountryDao countryDb;
    GroupFamilyDao familyDb;
    GroupFamilyUserDao memberFamilyLinkDb;
    AddressDao addressDb;
    SelectableCursorAdapter searchResultAdapter;
    /**
     * Passed into each new SelectableCursorAdapter and decides whether rows show checkboxes. It is
     * a Boolean object, so it must be set before an adapter is built: true on long press, false on
     * OK or on back.
     */
    Boolean showCheckboxes;
    /**
     * Family lookup cursor kept across detail clicks, so the previous one can be closed before the
     * next query replaces it.
     */
    Cursor familyCursor;
    /**
     * Latest search result. The same Cursor is stored as MyApplication.queryCursor, and every row
     * handler reloads it from there before moving to the clicked position.
     */
    Cursor searchCursor;
    LinearLayout searchCriteriaLayout;
    LinearLayout searchResultLayout;
    LinearLayout pagerLayout;
    Intent launchIntent;
    Button emailButton;
    Button printButton;
    Button exitButton;
    Button yesButton;
    Button noButton;
    Boolean pendingFlag = false;
    String launchSource = null;
    ArrayList pendingList;
    Bundle pendingExtras;
    TextView educationText;
    LinearLayout flipLayout;
    Button submitButton;
    TalmeroListTextView noteText;
    TalmeroListTextView headerText;
    LinearLayout advancedLayout;
    SharedPreferences showListPrefs;
    SharedPreferences.Editor showListPrefsEditor;
    String addressLine1;
    String addressLine2;
    String addressLine3;
    String cityPin;
    String addressState;
    String memberFirstName;
    String memberMiddleName;
    String memberLastName;
    String memberMobile;
    String memberGender;
    /**
     * Progress dialog shared by both label tasks. It is created and shown in onPreExecute and
     * dismissed in onPostExecute.
     */
    Dialog progressDialog;
    /**
     * Full path of the most recent label PDF, shown in the completion dialog. lastPdfPath receives
     * the same value.
     */
    String pdfPath;
    String lastPdfPath;
    EditText ageFromEdit;
    EditText ageToEdit;
    /**
     * Select-all toggle state, flipped at the end of each select-all click. The button's text
     * colour mirrors it, gray when off.
     */
    Boolean allSelected = false;
    Button selectAllButton;
    Button generateButton;
    Button viewButton;
    TabLayout tabLayout;
    TextView occupationText;
    TextView workAreaText;
    TextView prevWorkAreaText;
    HorizontalScrollView scrollView;
    ArrayList<String> pendingOccupations;
    ArrayList<String> pendingEducations;
    ArrayList<String> pendingWorkAreas;
    ArrayList<String> pendingPrevWorkAreas;
    TextView dialogTitleText;
    TextView positiveButton;
    TextView negativeButton;
    ListView dropDownList;
    MultipleCheckboxAdapter educationListAdapter;
    MultiCheckBoxAdapter occupationListAdapter;
    WorkAreaCheckBoxAdapter workAreaListAdapter;
    MemberCheckBoxAdapter prevWorkAreaListAdapter;
    ViewPager pager;
    ArrayList<BadgeRecord> educationItems;
    ArrayList<ContactRecord> occupationItems;
    ArrayList<SettingRecord> workAreaItems;
    ArrayList<GroupRecord> prevWorkAreaItems;
    Animation leftSlideAnim;
    Animation rightSlideAnim;
    Spinner genderSpinner;
    Spinner maritalSpinner;
    Spinner bloodSpinner;
    Spinner firmStateSpinner;
    Spinner firmCountrySpinner;
    Spinner countrySpinner;
    Spinner stateSpinner;
    Typeface dosisTypeface;
    Spinner curCountrySpinner;
    Spinner curStateSpinner;
    MultiSpinner occupationSpinner;
    MultiSpinner educationSpinner;
    MultiSpinner workAreaSpinner;
    MultiSpinner prevWorkAreaSpinner;
    Button okButton;
    EditText etFirstName;
    EditText etMiddleName;
    EditText etLastName;
    EditText etMobileNo;
    /**
     * True while the result list is in checkbox mode. onBackPressed reads it to leave that mode
     * instead of flipping back to the criteria panel.
     */
    Boolean inSelectionMode = false;
    /**
     * Cursor column shown in each result row. It must be a column that the member query returns.
     */
    String searchColumn;
    String columnKeyOne;
    String columnKeyTwo;
    String columnKeyThree;
    String columnKeyFour;
    ListView searchResultList;
    EditText searchEdit;
    /**
     * Recreated by each showSearchResults call. The long-press handler calls cancel on it, so a
     * result list must already have been shown through showSearchResults before a long press.
     */
    FlipAnimation searchPanelAnim;
    Animation slideInAnim;
    String columnKeyFive;

    /**
     * Adds the three fixed tabs, then walks the TabLayout's inner views and applies dosisTypeface
     * to every TextView it finds. onCreate calls it only after dosisTypeface is loaded; an earlier
     * call would pass null and leave the default font.
     */
    private void setupTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tab_member);
        tabLayout.addTab(tabLayout.newTab().setText((CharSequence) "Members"));
        tabLayout.addTab(tabLayout.newTab().setText((CharSequence) "Families"));
        tabLayout.addTab(tabLayout.newTab().setText((CharSequence) "Business"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Child 0 of the TabLayout is the strip holding one view per tab. Each tab view's children
        // include its title TextView, which the inner loop finds by type.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(dosisTypeface);
                }
            }
        }
    }

    /**
     * Appends one borderless, left-aligned cell with 5-point side padding and a 2-point bottom
     * gap. A span of 1 fills one label column and a span of 2 fills a full-width row. text must be
     * non-null because it is trimmed twice.
     */
    private static void addLabelLine(PdfPTable table, String text, int span, Font font) {
        PdfPCell cell = new PdfPCell(new Phrase(text.trim(), font));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setColspan(span);
        // Blank text, including a single space that trims to nothing, still gets a 10-point
        // minimum height, so spacer cells and empty address lines keep the label grid aligned.
        if (text.trim().equalsIgnoreCase("")) {
            cell.setMinimumHeight(10.0f);
        }
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setPaddingRight(5.0f);
        cell.setPaddingLeft(5.0f);
        cell.setPaddingBottom(2.0f);

        table.addCell(cell);
    }

    /**
     * Left-pads a month or day to two digits. 0 gives 00, 7 gives 07 because 7 / 10 is 0, and 12
     * stays 12. Values of 100 or more are returned unchanged.
     */
    private static String padTwoDigits(int value) {
        if (value == 0) {
            return "00";
        } else {
            if (value / 10 == 0) {
                return "0" + value;
            } else return String.valueOf(value);
        }
    }

    /**
     * Called from the long-press handler and from onBackPressed to rebuild the result list from
     * the current form. It mirrors the btn_ok case in onClick, but it neither flips the panel nor
     * hides advancedLayout. A change to the criteria has to be made in both places.
     */
    private void performAdvancedSearch() {
        Log.v("MembersActiivity", "in getAdvSearchCriteria()");
        firstName = etFirstName.getText().toString().trim();
        middleName = etMiddleName.getText().toString().trim();
        lastName = etLastName.getText().toString().trim();
        mobileNo = etMobileNo.getText().toString().trim();
        city = etCity.getText().toString().trim();
        pincode = etPincode.getText().toString().trim();
        nativePlace = etNativePlace.getText().toString().trim();
        // The spinner's display text is read here. The lines below replace it with a code or an
        // empty string according to the selected position.
        gender = genderSpinner.getSelectedItem().toString().trim();
        maritalStatus = maritalSpinner.getSelectedItem().toString().trim();
        bloodGroup = bloodSpinner.getSelectedItem().toString().trim();
        firmCountry = firmCountrySpinner.getSelectedItem().toString().trim();
        firmState = firmStateSpinner.getSelectedItem().toString().trim();
        country = countrySpinner.getSelectedItem().toString().trim();
        state = stateSpinner.getSelectedItem().toString().trim();
        localCommunity = localCommunitySpinner.getSelectedItem().toString().trim();
        email = etEmail.getText().toString().trim();
        firmName = etFirmName.getText().toString().trim();
        designation = etDesignation.getText().toString().trim();
        activityField = etActivityField.getText().toString().trim();
        firmCity = etFirmCity.getText().toString().trim();
        firmPincode = etFirmPincode.getText().toString().trim();
        firmLandline = etFirmLandline.getText().toString().trim();
        curCity = etCurCity.getText().toString().trim();
        curLandline = etCurLandline.getText().toString().trim();
        curPincode = etCurPincode.getText().toString().trim();
        curCountry = curCountrySpinner.getSelectedItem().toString().trim();
        curState = curStateSpinner.getSelectedItem().toString().trim();
        prevDesignation = etPrevDesignation.getText().toString().trim();
        prevFirmName = etPrevFirmName.getText().toString().trim();
        hobbies = etHobbies.getText().toString().trim();
        gyati = etGyati.getText().toString().trim();
        // These four values come from the static SelectionState, which the Education, Occupation
        // and work-area dialogs fill, rather than from this form's views.
        educationCriteria = SelectionState.educationJson;
        occupationCriteria = SelectionState.occupationJson;
        workAreaCriteria = SelectionState.workAreaJson;
        prevWorkAreaCriteria = SelectionState.prevWorkAreaJson;
        // A non-empty age becomes a cutoff date, which the helper stores in fromDate. Otherwise
        // fromDate is cleared so an earlier search's date is not reused. The text must be an
        // integer: Integer.parseInt throws NumberFormatException on anything else, and nothing
        // here catches it.
        ageFrom = ageFromEdit.getText().toString().trim();
        if (ageFrom != "" && !ageFrom.isEmpty() && ageFrom != "null") {
            computeAgeFromDate(ageFrom);
        } else {
            fromDate = "";
        }
        // Same rule for the upper age, which writes toDate.
        this.ageTo = this.ageToEdit.getText().toString().trim();
        if (this.ageTo != "" && !this.ageTo.isEmpty()) {
            computeAgeToDate(this.ageTo);
        } else {
            this.toDate = "";
        }
        // The gender spinner items are Gender, Male and Female in that order. Position 1 becomes M
        // and position 2 becomes F, the codes the label tasks test for honorifics. Position 0 is
        // the placeholder and means no filter.
        int genderPosition = genderSpinner.getSelectedItemPosition();
        if (genderPosition == 0) {
            this.gender = "";
        } else if (genderPosition == 1) {
            gender = "M";
        } else if (genderPosition == 2) {
            this.gender = "F";
        }
        // Every other spinner has a placeholder inserted at index 0 in onCreate, so position 0
        // becomes an empty criterion instead of its label text.
        if (maritalSpinner.getSelectedItemPosition() == 0) {
            maritalStatus = "";
        }
        if (bloodSpinner.getSelectedItemPosition() == 0) {
            bloodGroup = "";
        }
        if (localCommunitySpinner.getSelectedItemPosition() == 0) {
            localCommunity = "";
        }
        if (firmCountrySpinner.getSelectedItemPosition() == 0) {
            firmCountry = "";
        }
        if (firmStateSpinner.getSelectedItemPosition() == 0) {
            firmState = "";
        }
        if (countrySpinner.getSelectedItemPosition() == 0) {
            country = "";
        }
        if (stateSpinner.getSelectedItemPosition() == 0) {
            state = "";
        }
        if (curCountrySpinner.getSelectedItemPosition() == 0) {
            curCountry = "";
        }
        if (curStateSpinner.getSelectedItemPosition() == 0) {
            curState = "";
        }
        Log.v("MembersActiivity", "debug local_community " + localCommunity);
        // Refuses to query when every criterion is empty. Multi-select values also count as empty
        // when they hold [], the text of an empty JSON array. A new criterion needs a clause here,
        // or a search on that criterion alone will be refused.
        if ((this.firstName == null || this.firstName.isEmpty()) && ((this.middleName == null || this.middleName.isEmpty())
                && ((this.lastName == null || this.lastName.isEmpty())
                && ((this.mobileNo == null || this.mobileNo.isEmpty())
                && ((this.gender == null || this.gender.isEmpty())
                && ((this.fromDate == null || this.fromDate.isEmpty())
                && ((this.toDate == null || this.toDate.isEmpty())
                && ((this.bloodGroup == null || this.bloodGroup.isEmpty())
                && ((this.maritalStatus == null || this.maritalStatus.isEmpty())
                && ((this.city == null || this.city.isEmpty())
                && ((this.pincode == null || this.pincode.isEmpty())
                && ((this.state == null || this.state.isEmpty())
                && ((this.country == null || this.country.isEmpty())
                && ((this.nativePlace == null || this.nativePlace.isEmpty())
                && ((this.email == null || this.email.isEmpty())
                && ((this.educationCriteria == null || this.educationCriteria.isEmpty() || this.educationCriteria.equals("[]"))
                && ((this.occupationCriteria == null || this.occupationCriteria.isEmpty() || this.occupationCriteria.equals("[]"))
                && ((this.firmName == null || this.firmName.isEmpty())
                && ((this.designation == null || this.designation.isEmpty())
                && ((this.activityField == null || this.activityField.isEmpty())
                && ((this.firmCity == null || this.firmCity.isEmpty())
                && ((this.firmState == null || this.firmState.isEmpty())
                && ((this.firmCountry == null || this.firmCountry.isEmpty())
                && ((this.firmPincode == null || this.firmPincode.isEmpty())
                && ((this.firmLandline == null || this.firmLandline.isEmpty())
                && ((this.hobbies == null || this.hobbies.isEmpty())
                && ((this.localCommunity == null || this.localCommunity.isEmpty())
                && ((this.curLandline == null || this.curLandline.isEmpty())
                && ((this.curState == null || this.curState.isEmpty())
                && ((this.curCountry == null || this.curCountry.isEmpty())
                && ((this.curPincode == null || this.curPincode.isEmpty())
                && ((this.curCity == null || this.curCity.isEmpty())
                && ((this.prevDesignation == null || this.prevDesignation.isEmpty())
                && ((this.prevFirmName == null || this.prevFirmName.isEmpty())
                && ((this.workAreaCriteria == null || this.workAreaCriteria.isEmpty() || this.workAreaCriteria.equals("[]"))
                && ((this.prevWorkAreaCriteria == null || this.prevWorkAreaCriteria.isEmpty() || this.prevWorkAreaCriteria.equals("[]"))
                && (this.gyati == null || this.gyati.isEmpty()))))))))))))))))))))))))))))))))))))) {
            Toast.makeText(this.context, "Please enter atleast one search criteria.", Toast.LENGTH_LONG).show();
        } else {
            // The arguments are positional Strings, so their order must match getFilteredMembers
            // exactly. Swapping two would still compile but would filter the wrong columns.
            this.searchCursor = this.memberSearchQuery.getFilteredMembers(this.customerId, this.firstName, this.middleName, this.lastName,
                    this.email, this.mobileNo, this.city, this.pincode, this.state, this.country, this.gender, this.bloodGroup,
                    this.maritalStatus, this.nativePlace, this.educationCriteria, this.occupationCriteria, this.designation,
                    this.activityField, this.firmName, this.firmCity, this.firmState, this.firmCountry, this.firmPincode, this.firmLandline,
                    this.fromDate, this.toDate, this.prevFirmName, this.workAreaCriteria, this.prevWorkAreaCriteria,
                    this.prevDesignation, this.hobbies, this.localCommunity, this.gyati, this.curCity, this.curLandline,
                    this.curPincode, this.curState, this.curCountry);
            // The adapter binds the single searchColumn value to each row's tv_list view.
            // showCheckboxes decides whether each row's checkbox is shown.
            String[] s = new String[]{this.searchColumn};
            int[] ids = new int[]{R.id.tv_list};
            this.searchResultAdapter = new SelectableCursorAdapter((Activity) this.context, this.searchCursor,
                    s, ids, this.showCheckboxes);

            // Storing the cursor on the application object lets the handlers registered in
            // onCreate reach the newest result without holding a separate reference.
            this.searchResultList.setAdapter(this.searchResultAdapter);
            ((MyApplication) getApplication()).queryCursor = this.searchCursor;
            this.searchResultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs a snackbar_layout view in the inflated screen. It is used only to report a failed
     * invite.
     */
    void showSnackbar(String message) {
        Snackbar.make((ViewGroup) findViewById(R.id.snackbar_layout), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Subtracts age × 365 days from now and formats the result as yyyy-MM-dd. For age 30 that is
     * 10950 days back. Calendar months are 0-based, hence the + 1 before padding. The result is
     * stored in toDate and also returned, though callers use only the field.
     */
    private String computeAgeToDate(String age) {
        int days = Integer.parseInt(age) * 365;
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -days);
        int year = cal.get(Calendar.YEAR);
        // Calendar months start at 0
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        this.toDate = year + "-" + padTwoDigits(month) + "-" + padTwoDigits(day);
        return this.toDate;
    }

    /**
     * Same computation as computeAgeToDate, but stored in fromDate. The two differ only in which
     * field they fill.
     */
    private String computeAgeFromDate(String age) {
        int days = Integer.parseInt(age) * 365;
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -days);
        int year = cal.get(Calendar.YEAR);
        // Calendar months start at 0
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        this.fromDate = year + "-" + padTwoDigits(month) + "-" + padTwoDigits(day);
        return this.fromDate;
    }

    /**
     * Builds a fresh FlipAnimation between the criteria and result panels and runs it on their
     * shared container. When the criteria panel is already hidden, the views are swapped first, so
     * the same call flips in either direction.
     */
    private void showSearchResults() {
        this.searchPanelAnim = new FlipAnimation(this.searchCriteriaLayout, this.searchResultLayout);
        // 8 is View.GONE.
        if (this.searchCriteriaLayout.getVisibility() == 8) {
            this.searchPanelAnim.swapViews();
        }
        this.flipLayout.startAnimation(this.searchPanelAnim);
    }

    /**
     * Resets the static multi-select state and the four display fields. SelectionState is static
     * and outlives this activity, so leaving without this call would carry old education,
     * occupation and work-area choices into the next search.
     */
    private void clearSearchCriteria() {
        SelectionState.educationSelection.clear();
        SelectionState.prevWorkAreaSelection.clear();
        SelectionState.workAreaSelection.clear();
        SelectionState.occupationSelection.clear();
        SelectionState.educationJson = "";
        SelectionState.occupationJson = "";
        SelectionState.workAreaJson = "";
        SelectionState.prevWorkAreaJson = "";
        this.educationText.setText("");
        this.workAreaText.setText("");
        this.prevWorkAreaText.setText("");
        this.occupationText.setText("");
    }

    /**
     * Launches the invitation flow with request code 0, the code onActivityResult checks. The deep
     * link points at the app's store listing.
     */
    public final void sendAppInvite() {
        startActivityForResult(new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title)).setMessage((CharSequence) "Sample Circle - An amazing app to connect with our Sample community!").setDeepLink(Uri.parse("https://play.google.com/store/apps/details?id=com.talmero.CommunityConnectForJJSConnect&hl=en")).setCallToActionText(getString(R.string.invitation_cta)).build(), 0);
    }

    /**
     * Only request code 0, the invite started by sendAppInvite, gets handling here. Other codes
     * reach only the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Any other result for request 0 shows the failure snackbar
            // instead of logging the invitation ids.
            if (resultCode == RESULT_OK) {
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                StringBuilder message = new StringBuilder();
                // Logs the count and then each id in brackets; two ids a and b give Sent 2
                // invitations: [a][b].
                message.append("Sent " + Integer.toString(ids.length) + " invitations: ");
                for (String id : ids) {
                    message.append("[").append(id).append("]");
                }
                Log.d(getString(R.string.app_name), message.toString());
                return;
            }
            showSnackbar("Sorry, I wasn't able to send the invites");
        }
    }

    /**
     * Builds the whole screen, and the order of steps matters. The content is inflated into the
     * drawer before any findViewById, dosisTypeface is loaded before setupTabs, the DAOs exist
     * before spinners are filled from them, and every handler is attached before the user can
     * interact.
     */
    @Override
    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("MembersActiivity", "on create called");
        this.context = this;
        this.typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Dosis-Medium.ttf");
        // The inflated screen goes into drawerLayout at index 0, ahead of the views already in it.
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_members, null, false);
        this.drawerLayout.addView(contentView, 0);
        setToolbarTitle("DIRECTORY");
        this.toolbar.setBackgroundColor(getResources().getColor(R.color.cYellow));
        setupMenu();

        setHeaderColor(R.color.DYellow);

        setupToolbar();
        setupFooter();
        // Listener handed to the API client below to receive connection failures.
        MembersActiivity$2 onConnectionFailedListener = new MembersActiivity$2(this);
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle,
        // using client id 0. Connection failures go to the listener built above.
        GoogleApiClient apiClient = new GoogleApiClient.Builder(this).addApi(AppInvite.API).enableAutoManage(this, 0, onConnectionFailedListener).build();

        // Checks for a pending invitation. false keeps the library from launching a deep link
        // itself, so the result goes only to the callback.
        AppInvite.AppInviteApi.getInvitation(apiClient, this, false).setResultCallback(new MembersActiivity$3(this));
        this.launchSource = getIntent().getStringExtra("isClicked");
        this.customerId = ((MyApplication) getApplication()).count;
        Log.v("MembersActiivity", "Cust id in showlist :" + this.customerId);
        // Lookup DAOs for the dialogs and spinners. They must exist before the spinner lists below
        // are filled from them.
        this.occupationDb = new OccupationDao(this);
        this.countryDb = new CountryDao(this);
        this.stateDb = new StatesStore(this);
        this.educationDb = new EducationDao(this);
        this.workAreaDb = new WorkAreaStore(this);
        // Loads the same font asset as typeface into a second field. This one styles the tabs and
        // the selection buttons.
        this.dosisTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Dosis-Medium.ttf");
        this.selectAllButton = (Button) findViewById(R.id.text_allcheck);
        this.ageFromEdit = (EditText) findViewById(R.id.et_agefrom);
        this.ageToEdit = (EditText) findViewById(R.id.et_ageto);
        this.advancedLayout = (LinearLayout) findViewById(R.id.linear_advnc_selection);
        this.generateButton = (Button) findViewById(R.id.btn_generate);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        this.selectAllButton.setTypeface(this.dosisTypeface);
        this.generateButton.setTypeface(this.dosisTypeface);
        this.ageFromEdit.setTypeface(this.dosisTypeface);
        this.ageToEdit.setTypeface(this.dosisTypeface);
        setupTabs();
        this.selectAllButton.setOnTouchListener(new MembersActiivity$31(this));
        this.pendingList = new ArrayList<>();
        this.pendingPrevWorkAreas = new ArrayList<>();
        this.pendingOccupations = new ArrayList<>();
        this.pendingEducations = new ArrayList<>();
        this.pendingWorkAreas = new ArrayList<>();
        this.pendingExtras = new Bundle();
        // Label generation needs a non-empty selection. A confirmation dialog then picks the task:
        // Yes runs LabelTaskWithMobile and No runs LabelTaskNoMobile, and both write to the same
        // folder.
        this.generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (MembersActiivity.this.selectedMembers.size() > 0) {
                    final Dialog dialog = new Dialog(MembersActiivity.this.context);
                    Typeface typeface = Typeface.createFromAsset(MembersActiivity.this.context.getAssets(), "fonts/Dosis-Medium.ttf");
                    // requestFeature must come before
                    // setContentView, otherwise the framework throws.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.setContentView(R.layout.alert_dialog_layout);
                    TalmeroTextView dialogTitle = (TalmeroTextView) dialog.findViewById(R.id.tv_dialogTitle);
                    TalmeroTextView dialogBody = (TalmeroTextView) dialog.findViewById(R.id.tv_dialogBody);
                    // The yes and no buttons are held in activity fields because the listeners
                    // below refer to them through the activity.
                    MembersActiivity.this.yesButton = (Button) dialog.findViewById(R.id.cb_yes);
                    MembersActiivity.this.noButton = (Button) dialog.findViewById(R.id.cb_no);
                    MembersActiivity.this.yesButton.setTypeface(typeface);
                    MembersActiivity.this.noButton.setTypeface(typeface);
                    dialogTitle.setText("Labels with Mobile No.");
                    dialogBody.setText("Do you want to generate Labels with Mobile No.?");
                    MembersActiivity.this.yesButton.setText("Yes");
                    MembersActiivity.this.noButton.setText("No");
                    // The touch listeners only tint the pressed button. Returning false lets the
                    // click listener still receive the tap.
                    MembersActiivity.this.yesButton.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public final boolean onTouch(View v, MotionEvent event) {
                            MembersActiivity.this.yesButton.setBackgroundColor(MembersActiivity.this.getResources().getColor(R.color.light_color_yellow));
                            return false;
                        }
                    });
                    MembersActiivity.this.noButton.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public final boolean onTouch(View v, MotionEvent event) {
                            MembersActiivity.this.noButton.setBackgroundColor(MembersActiivity.this.getResources().getColor(R.color.light_color_yellow));
                            return false;
                        }
                    });
                    MembersActiivity.this.yesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            MembersActiivity.this.selectAllButton.setTextColor(MembersActiivity.this.getResources().getColor(R.color.Gray));
                            // Visible checkboxes are cleared before the task starts, matching the
                            // task's final clear of selectedMembers. Only rows currently laid out
                            // are child views of the list.
                            for (int i = 0; i < MembersActiivity.this.searchResultList.getChildCount(); i++) {
                                ((CheckBox) ((ViewGroup) MembersActiivity.this.searchResultList.getChildAt(i)).findViewById(R.id.check)).setChecked(false);
                            }
                            // The empty Integer array is a parameter list that doInBackground
                            // ignores, since the task reads selectedMembers directly. The dialog
                            // closes at once, and the progress dialog from onPreExecute takes
                            // over.
                            new LabelTaskWithMobile("pdf").execute(new Integer[0]);
                            dialog.dismiss();
                        }
                    });
                    MembersActiivity.this.noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            MembersActiivity.this.selectAllButton.setTextColor(MembersActiivity.this.getResources().getColor(R.color.Gray));
                            for (int i = 0; i < MembersActiivity.this.searchResultList.getChildCount(); i++) {
                                ((CheckBox) ((ViewGroup) MembersActiivity.this.searchResultList.getChildAt(i)).findViewById(R.id.check)).setChecked(false);
                            }
                            new LabelTaskNoMobile("pdf").execute(new Integer[0]);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(MembersActiivity.this.context, "Please select at least one" + " member for Label Printing", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Both branches read every cursor row. The first keeps the list empty, the second fills
        // it with every member's bundle (with USER_ID, so a later untick finds it), and the
        // branch also flips the button colour.
        this.selectAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                if (MembersActiivity.this.allSelected.booleanValue()) {
                    Boolean type = Boolean.valueOf(false);
                    Toast.makeText(MembersActiivity.this.context, "Please wait ...", Toast.LENGTH_LONG).show();
                    // The outer loop runs once per visible row, and each pass rebuilds
                    // selectedMembers from scratch by scanning the whole cursor. With no visible
                    // rows, the list is left as it was.
                    for (int i = 0; i < MembersActiivity.this.searchResultList.getChildCount(); i++) {
                        ((CheckBox) ((ViewGroup) MembersActiivity.this.searchResultList.getChildAt(i)).findViewById(R.id.check)).setChecked(type.booleanValue());
                        boolean flag = type.booleanValue();
                        MembersActiivity.this.selectedMembers = new ArrayList<>();
                        MembersActiivity.this.searchCursor = ((MyApplication) MembersActiivity.this.getApplication()).queryCursor;
                        // A null or empty cursor leaves the freshly created list empty.
                        if (MembersActiivity.this.searchCursor != null && MembersActiivity.this.searchCursor.getCount() > 0) {
                            for (int position = 0; position < MembersActiivity.this.searchCursor.getCount(); position++) {
                                MembersActiivity.this.searchCursor.moveToPosition(position);
                                MembersActiivity.this.memberFirstName = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.firstNameColumn));
                                MembersActiivity.this.memberMiddleName = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.middleNameColumn));
                                MembersActiivity.this.memberLastName = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.lastNameColumn));
                                MembersActiivity.this.memberMobile = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.mobNumColumn));
                                MembersActiivity.this.memberGender = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.genderColumn));
                                // An address is looked up only when the row has a positive group
                                // id. Only the first matching address row is used.
                                // A member without an address row must not keep the previous member's address
                                MembersActiivity.this.addressLine1 = MembersActiivity.this.addressLine2 = MembersActiivity.this.addressLine3 = MembersActiivity.this.cityPin = MembersActiivity.this.addressState = "";
                                // A group id of zero or less skips the lookup, so the label prints
                                // no address. Otherwise only the first address row of that group
                                // is used.
                                int familyId = MembersActiivity.this.searchCursor.getInt(MembersActiivity.this.searchCursor.getColumnIndex(GroupFamilyDao.groupIdColumn));
                                if (familyId > 0) {
                                    Cursor cursor = MembersActiivity.this.addressDb.queryByGroupId(familyId);
                                    if (cursor != null && cursor.getCount() > 0) {
                                        cursor.moveToFirst();
                                        MembersActiivity.this.addressLine1 = cursor.getString(cursor.getColumnIndex(AddressDao.address1Column));
                                        MembersActiivity.this.addressLine2 = cursor.getString(cursor.getColumnIndex(AddressDao.address2Column));
                                        MembersActiivity.this.addressLine3 = cursor.getString(cursor.getColumnIndex(AddressDao.address3Column));
                                        MembersActiivity.this.cityPin = cursor.getString(cursor.getColumnIndex("city_pin"));
                                        MembersActiivity.this.addressState = cursor.getString(cursor.getColumnIndex(AddressDao.stateColumn));
                                        cursor.getString(cursor.getColumnIndex(AddressDao.countryColumn));
                                    }
                                    // Closed once per member, so scanning hundreds of rows does
                                    // not leave one cursor open for each.
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("FIRST_NAME", MembersActiivity.this.memberFirstName);
                                bundle.putString("MIDDLE_NAME", MembersActiivity.this.memberMiddleName);
                                bundle.putString("LAST_NAME", MembersActiivity.this.memberLastName);
                                bundle.putString("Moblie_Number", MembersActiivity.this.memberMobile);
                                bundle.putString("GENDER", MembersActiivity.this.memberGender);
                                bundle.putString("PdfAddressLine1", MembersActiivity.this.addressLine1);
                                bundle.putString("PdfAddressLine2", MembersActiivity.this.addressLine2);
                                bundle.putString("PdfAddressLine3", MembersActiivity.this.addressLine3);
                                bundle.putString("PdfAddressCity_pin", MembersActiivity.this.cityPin);
                                bundle.putString("PdfAddressState", MembersActiivity.this.addressState);
                                if (flag) {
                                    MembersActiivity.this.selectedMembers.add(bundle);
                                } else {
                                    MembersActiivity.this.selectedMembers.remove(bundle);
                                }
                            }
                        }
                    }
                    // Gray text marks select-all as off; the header yellow used in the other
                    // branch marks it as on.
                    MembersActiivity.this.selectAllButton.setTextColor(MembersActiivity.this.getResources().getColor(R.color.Gray));
                    MembersActiivity.this.allSelected = false;
                } else {
                    Boolean type = Boolean.valueOf(true);
                    Toast.makeText(MembersActiivity.this.context, "Please wait ...", Toast.LENGTH_LONG).show();
                    for (int i = 0; i < MembersActiivity.this.searchResultList.getChildCount(); i++) {
                        ((CheckBox) ((ViewGroup) MembersActiivity.this.searchResultList.getChildAt(i)).findViewById(R.id.check)).setChecked(type.booleanValue());
                        boolean flag = type.booleanValue();
                        MembersActiivity.this.selectedMembers = new ArrayList<>();
                        MembersActiivity.this.searchCursor = ((MyApplication) MembersActiivity.this.getApplication()).queryCursor;
                        if (MembersActiivity.this.searchCursor != null && MembersActiivity.this.searchCursor.getCount() > 0) {
                            for (int position = 0; position < MembersActiivity.this.searchCursor.getCount(); position++) {
                                MembersActiivity.this.searchCursor.moveToPosition(position);
                                MembersActiivity.this.memberFirstName = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.firstNameColumn));
                                MembersActiivity.this.memberMiddleName = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.middleNameColumn));
                                MembersActiivity.this.memberLastName = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.lastNameColumn));
                                MembersActiivity.this.memberMobile = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.mobNumColumn));
                                MembersActiivity.this.memberGender = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.genderColumn));
                                // A member without an address row must not keep the previous member's address
                                MembersActiivity.this.addressLine1 = MembersActiivity.this.addressLine2 = MembersActiivity.this.addressLine3 = MembersActiivity.this.cityPin = MembersActiivity.this.addressState = "";
                                int familyId = MembersActiivity.this.searchCursor.getInt(MembersActiivity.this.searchCursor.getColumnIndex(GroupFamilyDao.groupIdColumn));
                                if (familyId > 0) {
                                    Cursor cursor = MembersActiivity.this.addressDb.queryByGroupId(familyId);
                                    if (cursor != null && cursor.getCount() > 0) {
                                        cursor.moveToFirst();
                                        MembersActiivity.this.addressLine1 = cursor.getString(cursor.getColumnIndex(AddressDao.address1Column));
                                        MembersActiivity.this.addressLine2 = cursor.getString(cursor.getColumnIndex(AddressDao.address2Column));
                                        MembersActiivity.this.addressLine3 = cursor.getString(cursor.getColumnIndex(AddressDao.address3Column));
                                        MembersActiivity.this.cityPin = cursor.getString(cursor.getColumnIndex("city_pin"));
                                        MembersActiivity.this.addressState = cursor.getString(cursor.getColumnIndex(AddressDao.stateColumn));
                                        cursor.getString(cursor.getColumnIndex(AddressDao.countryColumn));
                                    }
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                                Bundle bundle = new Bundle();
                                // USER_ID is the key the single-row tap handler matches on, so
                                // bundles added here can later be removed one at a time.
                                bundle.putString("USER_ID", MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.userIdColumn)));
                                bundle.putString("FIRST_NAME", MembersActiivity.this.memberFirstName);
                                bundle.putString("MIDDLE_NAME", MembersActiivity.this.memberMiddleName);
                                bundle.putString("LAST_NAME", MembersActiivity.this.memberLastName);
                                bundle.putString("Moblie_Number", MembersActiivity.this.memberMobile);
                                bundle.putString("GENDER", MembersActiivity.this.memberGender);
                                bundle.putString("PdfAddressLine1", MembersActiivity.this.addressLine1);
                                bundle.putString("PdfAddressLine2", MembersActiivity.this.addressLine2);
                                bundle.putString("PdfAddressLine3", MembersActiivity.this.addressLine3);
                                bundle.putString("PdfAddressCity_pin", MembersActiivity.this.cityPin);
                                bundle.putString("PdfAddressState", MembersActiivity.this.addressState);
                                if (flag) {
                                    MembersActiivity.this.selectedMembers.add(bundle);
                                } else {
                                    MembersActiivity.this.selectedMembers.remove(bundle);
                                }
                            }
                        }
                    }
                    MembersActiivity.this.selectAllButton.setTextColor(MembersActiivity.this.getResources().getColor(R.color.header_color_yellow));
                    MembersActiivity.this.allSelected = true;
                }
            }
        });
        // Pager and tabs are kept in step both ways. Page swipes update the tab strip through
        // TabLayoutOnPageChangeListener, and tab taps set the pager's current item.
        this.pager = (ViewPager) findViewById(R.id.pager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), this.context);
        this.pager.setAdapter(adapter);
        this.pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                MembersActiivity.this.pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public final void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public final void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Rating prompt counter. The preference file is named after ChatActivity's simple name, so
        // that class and this one share the file. Each onCreate adds one to the stored count.
        this.ratingPrefs = this.context.getSharedPreferences(ChatActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor ratingPrefsEditor = this.ratingPrefs.edit();
        this.rated = Boolean.valueOf(this.ratingPrefs.getBoolean("rated", false));
        this.launchCount = this.ratingPrefs.getInt("count", 0);
        this.launchCount++;
        ratingPrefsEditor.putInt("count", this.launchCount);
        ratingPrefsEditor.commit();
        // The prompt appears only when the new count is exactly 10 and rated is false, and the
        // count is then saved as 0. For example, a stored 9 becomes 10, prompts, and is saved as
        // 0, so the prompt returns ten creations later.
        if (this.launchCount == 10 && !this.rated.booleanValue()) {
            this.ratingDialog = new ShareDialogFragment(this.context);
            this.ratingDialog.show(getFragmentManager(), "MembersActiivity");
            ratingPrefsEditor.putInt("count", 0);
            ratingPrefsEditor.commit();
        }
        try {
            // Sends a screen-view hit for analytics. Any exception from the tracker is swallowed,
            // so a reporting failure never stops the screen from building.
            Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerId.APP_TRACKER);
            t.enableAdvertisingIdCollection(true);
            t.set("&cd", "Show_List");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }

        // Both containers are looked up for every customer; only their visibility depends on
        // customerId.
        this.registerLayout = (LinearLayout) findViewById(R.id.ll_registerUser);
        this.unregisterLayout = (LinearLayout) findViewById(R.id.ll_unregisterUser);

        // Customer id 3 shows the unregistered-user form instead of the directory. The Called
        // preference, set by the submit case in onClick, turns that form into a thank-you note on
        // later visits.
        if (this.customerId == 3) {
            this.registerLayout.setVisibility(View.GONE);
            this.unregisterLayout.setVisibility(View.VISIBLE);
            this.showListPrefs = this.context.getSharedPreferences("ShowList", Context.MODE_PRIVATE);
            boolean wasCalled = this.showListPrefs.getBoolean("Called", false);
            this.etAccFirstName = (EditText) findViewById(R.id.tv_accFirstName);
            this.etAccLastName = (EditText) findViewById(R.id.tv_accLastName);
            this.etAccEmail = (EditText) findViewById(R.id.tv_accEmail);
            this.etAccMobile = (EditText) findViewById(R.id.tv_accMobile);
            this.submitButton = (Button) findViewById(R.id.submit);
            this.noteText = (TalmeroListTextView) findViewById(R.id.tv_note);
            this.headerText = (TalmeroListTextView) findViewById(R.id.tv_header);
            // The mobile number comes from stored personal details and is shown locked, so the
            // submitted mobile matches the stored value.
            String mobileNo = new PersonalDetailsStore(this.context).getMobileNumberBundle().getString("mob_num");
            this.etAccMobile.setText(mobileNo);
            this.etAccMobile.setEnabled(false);
            this.etAccMobile.setClickable(false);
            this.submitButton.setOnClickListener(this);
            this.headerText.setText("Hello! We could not associate you with any of our subscribing organisations. To know more about Sample Hub for your organisation, kindly submit the following details and we will contact you soon.");

            if (wasCalled) {
                this.etAccFirstName.setVisibility(View.GONE);
                this.etAccLastName.setVisibility(View.GONE);
                this.etAccEmail.setVisibility(View.GONE);
                this.etAccMobile.setVisibility(View.GONE);
                this.submitButton.setVisibility(View.GONE);
                this.headerText.setVisibility(View.GONE);
                this.noteText.setVisibility(View.VISIBLE);
                this.noteText.setText("Thank You for submitting your details. We will contact you soon.");
            } else {
                this.etAccFirstName.setVisibility(View.VISIBLE);
                this.etAccLastName.setVisibility(View.VISIBLE);
                this.etAccEmail.setVisibility(View.VISIBLE);
                this.etAccMobile.setVisibility(View.VISIBLE);
                this.submitButton.setVisibility(View.VISIBLE);
                this.headerText.setVisibility(View.VISIBLE);
                this.noteText.setVisibility(View.GONE);
            }
        } else {
            this.unregisterLayout.setVisibility(View.GONE);
            this.registerLayout.setVisibility(View.VISIBLE);
        }

        ((MyApplication) getApplication()).debugEnabled = false;
        ((MyApplication) getApplication()).trackingEnabled = true;
        ((MyApplication) getApplication()).dryRunEnabled = false;
        ((MyApplication) getApplication()).analyticsEnabled = false;
        // Data access for the search itself and for the per-row address and family lookups in the
        // list handlers.
        this.memberDb = new MembersDao(this.context);
        this.familyDb = new GroupFamilyDao(this.context);
        this.memberFamilyLinkDb = new GroupFamilyUserDao(this.context);
        this.addressDb = new AddressDao(this.context);
        this.memberSearchQuery = new MemberQueries(this.context);
        // fullname is the column each result row displays. The five column keys below are set to
        // further member-detail column names.
        this.searchColumn = "fullname";
        this.columnKeyOne = MembersDetailsColumns.genderColumn;
        this.columnKeyTwo = MembersDetailsColumns.bloodGroupColumn;
        this.columnKeyThree = MembersDetailsColumns.groupNameColumn;
        this.columnKeyFour = MembersDetailsColumns.cityColumn;
        this.columnKeyFive = MembersDetailsColumns.nativePlaceColumn;
        this.advancedSearchLabel = (TextView) findViewById(R.id.tv_advance_search);

        this.headerLayout = (LinearLayout) findViewById(R.id.ll_header);
        this.editSearchLayout = (LinearLayout) findViewById(R.id.ll_editText_Search);
        this.tabContainerLayout = (LinearLayout) findViewById(R.id.ll_tab);
        this.searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        this.searchLabel = (TextView) findViewById(R.id.tv_search);
        this.searchEdit = (EditText) findViewById(R.id.et_search);
        this.advancedSearchDivider = findViewById(R.id.v_advanceSearch);
        // These views, and those registered below, all route to this activity's onClick, which
        // switches on their ids.
        this.advancedSearchLabel.setOnClickListener(this);

        this.searchEdit.setOnClickListener(this);
        this.searchLayout.setOnClickListener(this);
        this.searchLabel.setOnClickListener(this);
        this.okButton = (Button) findViewById(R.id.btn_ok);
        this.etFirstName = (EditText) findViewById(R.id.et_firstName);
        this.etMiddleName = (EditText) findViewById(R.id.et_middleName);
        this.etLastName = (EditText) findViewById(R.id.et_lastName);
        this.etMobileNo = (EditText) findViewById(R.id.et_mobileNo);
        this.etCity = (EditText) findViewById(R.id.et_city);
        this.etPincode = (EditText) findViewById(R.id.et_pincode);
        this.etNativePlace = (EditText) findViewById(R.id.et_nativePlace);
        this.etEmail = (EditText) findViewById(R.id.et_emailId);
        this.etFirmName = (EditText) findViewById(R.id.et_firmName);
        this.etDesignation = (EditText) findViewById(R.id.et_designation);
        this.etActivityField = (EditText) findViewById(R.id.et_typeOfActivity_Field);
        this.etFirmCity = (EditText) findViewById(R.id.et_firmCity);
        this.etFirmPincode = (EditText) findViewById(R.id.et_firmPincode);
        this.etFirmLandline = (EditText) findViewById(R.id.et_firmLandlineNo);
        this.etCurLandline = (EditText) findViewById(R.id.et_cur_landline);
        this.etCurCity = (EditText) findViewById(R.id.et_cur_city);
        this.etCurPincode = (EditText) findViewById(R.id.et_cur_pincode);
        this.curLandlineLayout = (LinearLayout) findViewById(R.id.ll_cur_landline);
        this.curCityLayout = (LinearLayout) findViewById(R.id.ll_cur_city);
        this.curPincodeLayout = (LinearLayout) findViewById(R.id.ll_cur_pincode);
        this.curStateLayout = (LinearLayout) findViewById(R.id.ll_cur_state);
        this.curCountryLayout = (LinearLayout) findViewById(R.id.ll_cur_country);
        this.etPrevDesignation = (EditText) findViewById(R.id.et_prev_designation);
        this.etPrevFirmName = (EditText) findViewById(R.id.et_prev_firmName);
        this.etGyati = (EditText) findViewById(R.id.et_gyati);
        this.etHobbies = (EditText) findViewById(R.id.et_hobbies);
        this.educationText = (TextView) findViewById(R.id.et_edu);
        this.scrollView = (HorizontalScrollView) findViewById(R.id.hScv1);
        this.occupationText = (TextView) findViewById(R.id.et_occ);
        this.workAreaText = (TextView) findViewById(R.id.et_work_area);
        this.prevWorkAreaText = (TextView) findViewById(R.id.et_prev_work_area);
        this.genderSpinner = (Spinner) findViewById(R.id.spinner_gender);
        this.maritalSpinner = (Spinner) findViewById(R.id.spinner_maritalStatus);
        this.bloodSpinner = (Spinner) findViewById(R.id.spinner_bloodGroup);
        this.occupationSpinner = (MultiSpinner) findViewById(R.id.sp_occ);
        this.educationSpinner = (MultiSpinner) findViewById(R.id.sp_edu);
        this.workAreaSpinner = (MultiSpinner) findViewById(R.id.sp_workArea);
        this.prevWorkAreaSpinner = (MultiSpinner) findViewById(R.id.sp_prev_workArea);
        this.firmCountrySpinner = (Spinner) findViewById(R.id.sp_firmCountry);
        this.firmStateSpinner = (Spinner) findViewById(R.id.sp_firmState);
        this.stateSpinner = (Spinner) findViewById(R.id.sp_state);
        this.countrySpinner = (Spinner) findViewById(R.id.sp_country);
        this.localCommunitySpinner = (Spinner) findViewById(R.id.sp_local_community);
        this.curCountrySpinner = (Spinner) findViewById(R.id.sp_curCountry);
        this.curStateSpinner = (Spinner) findViewById(R.id.sp_curState);
        this.searchResultList = (ListView) findViewById(R.id.lv_advanceSearchResult);
        this.searchResultLayout = (LinearLayout) findViewById(R.id.ll_serachResult);
        this.searchCriteriaLayout = (LinearLayout) findViewById(R.id.ll_serachCriteria);
        this.flipLayout = (LinearLayout) findViewById(R.id.ll_flip);
        this.pagerLayout = (LinearLayout) findViewById(R.id.ll_pager);
        this.okButton.setOnClickListener(this);
        this.occupationText.setOnClickListener(this);
        this.educationText.setOnClickListener(this);
        this.workAreaText.setOnClickListener(this);
        this.prevWorkAreaText.setOnClickListener(this);
        // Order matters here: the search maps position 1 to M and position 2 to F, so inserting an
        // item before them would change the gender filter.
        this.genderItems = new ArrayList<>();
        this.genderItems.add("Gender");
        this.genderItems.add("Male");
        this.genderItems.add("Female");
        this.genderAdapter = new GenderAdapter(this, R.layout.spinner_row, this.genderItems);
        this.genderAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.genderSpinner.setAdapter(this.genderAdapter);
        // Fixed lists start with a placeholder label, and the search treats position 0 as no
        // filter.
        this.maritalItems = new ArrayList<>();
        this.maritalItems.add("Marital Status");
        this.maritalItems.add("Married");
        this.maritalItems.add("Unmarried");
        this.maritalItems.add("Widow");
        this.maritalItems.add("Widower");
        this.maritalAdapter = new GenderAdapter(this, R.layout.spinner_row, this.maritalItems);
        this.maritalAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.maritalSpinner.setAdapter(this.maritalAdapter);
        this.bloodItems = new ArrayList<>();
        this.bloodItems.add("Blood Group");
        this.bloodItems.add("AB+");
        this.bloodItems.add("AB-");
        this.bloodItems.add("A+");
        this.bloodItems.add("A-");
        this.bloodItems.add("B+");
        this.bloodItems.add("B-");
        this.bloodItems.add("O+");
        this.bloodItems.add("O-");
        this.bloodAdapter = new GenderAdapter(this, R.layout.spinner_row, this.bloodItems);
        this.bloodAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.bloodSpinner.setAdapter(this.bloodAdapter);
        // State and country spinners take their lists from the database, then insert a placeholder
        // at index 0, which shifts the stored names to positions 1 and up. The empty ArrayList is
        // replaced by the DAO's list at once.
        this.firmStateItems = new ArrayList<>();
        this.firmStateItems = this.stateDb.getStateNames();
        this.firmStateItems.add(0, "Firm State");
        this.firmStateAdapter = new GenderAdapter(this, R.layout.spinner_row, this.firmStateItems);
        this.firmStateAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.firmStateSpinner.setAdapter(this.firmStateAdapter);
        this.firmCountryItems = new ArrayList<>();
        this.firmCountryItems = this.countryDb.getCountries();
        this.firmCountryItems.add(0, "Firm Country");
        this.firmCountryAdapter = new GenderAdapter(this, R.layout.spinner_row, this.firmCountryItems);
        this.firmCountryAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.firmCountrySpinner.setAdapter(this.firmCountryAdapter);
        this.stateItems = new ArrayList<>();
        this.stateItems = this.stateDb.getStateNames();
        this.stateItems.add(0, "State");
        this.stateAdapter = new GenderAdapter(this, R.layout.spinner_row, this.stateItems);
        this.stateAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.stateSpinner.setAdapter(this.stateAdapter);
        this.countryItems = new ArrayList<>();
        this.countryItems = this.countryDb.getCountries();
        this.countryItems.add(0, "Country");
        this.countryAdapter = new GenderAdapter(this, R.layout.spinner_row, this.countryItems);
        this.countryAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.countrySpinner.setAdapter(this.countryAdapter);
        // Fixed local-community choices. The selected text itself is passed to the query as the
        // local community criterion.
        this.localCommunityItems = new ArrayList<>();
        this.localCommunityItems.add("Attached to Sample Society of");
        this.localCommunityItems.add("Ahmedabad");
        this.localCommunityItems.add("Bangalore");
        this.localCommunityItems.add("Chennai");
        this.localCommunityItems.add("Hyderabad");
        this.localCommunityItems.add("Mumbai");
        this.localCommunityAdapter = new GenderAdapter(this, R.layout.spinner_row, this.localCommunityItems);
        this.localCommunityAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.localCommunitySpinner.setAdapter(this.localCommunityAdapter);
        this.curStateItems = new ArrayList<>();
        this.curStateItems = this.stateDb.getStateNames();
        this.curStateItems.add(0, "Current State");
        this.curStateAdapter = new GenderAdapter(this, R.layout.spinner_row, this.curStateItems);
        this.curStateAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.curStateSpinner.setAdapter(this.curStateAdapter);
        this.curCountryItems = new ArrayList<>();
        this.curCountryItems = this.countryDb.getCountries();
        this.curCountryItems.add(0, "Current Country");
        this.curCountryAdapter = new GenderAdapter(this, R.layout.spinner_row, this.curCountryItems);
        this.curCountryAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.curCountrySpinner.setAdapter(this.curCountryAdapter);
        this.etFirstName.setTypeface(this.typeface);
        this.etMiddleName.setTypeface(this.typeface);
        this.etLastName.setTypeface(this.typeface);
        this.etMobileNo.setTypeface(this.typeface);
        this.etEmail.setTypeface(this.typeface);
        this.etCity.setTypeface(this.typeface);
        this.etPincode.setTypeface(this.typeface);
        this.etNativePlace.setTypeface(this.typeface);
        this.searchLabel.setTypeface(this.typeface);
        this.advancedSearchLabel.setTypeface(this.typeface);
        this.searchEdit.setTypeface(this.typeface);
        this.okButton.setTypeface(this.typeface);
        this.etFirmName.setTypeface(this.typeface);
        this.etDesignation.setTypeface(this.typeface);
        this.etActivityField.setTypeface(this.typeface);
        this.etFirmCity.setTypeface(this.typeface);
        this.etFirmPincode.setTypeface(this.typeface);
        this.etFirmLandline.setTypeface(this.typeface);
        this.etCurLandline.setTypeface(this.typeface);
        this.etCurCity.setTypeface(this.typeface);
        this.etCurPincode.setTypeface(this.typeface);
        this.etHobbies.setTypeface(this.typeface);
        this.etPrevDesignation.setTypeface(this.typeface);
        this.etPrevFirmName.setTypeface(this.typeface);
        this.etGyati.setTypeface(this.typeface);
        this.educationText.setTypeface(this.typeface);
        this.occupationText.setTypeface(this.typeface);
        this.workAreaText.setTypeface(this.typeface);
        this.prevWorkAreaText.setTypeface(this.typeface);
        // A long press enters selection mode. It starts a fresh empty selection, turns checkboxes
        // on, slides advancedLayout with its select-all and generate buttons into view, and reruns
        // the search so the new adapter draws checkboxes. Returning true consumes the gesture, so
        // the row's click handler does not also open details.
        this.searchResultList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MembersActiivity.this.searchResultLayout.setVisibility(View.VISIBLE);
                // Stops any flip still in progress before the list is rebuilt.
                MembersActiivity.this.searchPanelAnim.cancel();
                MembersActiivity.this.showCheckboxes = true;
                MembersActiivity.this.inSelectionMode = true;
                MembersActiivity.this.selectedMembers = new ArrayList<>();
                Animation advancedLayoutAnim = AnimationUtils.loadAnimation(MembersActiivity.this.getApplicationContext(),
                        R.anim.newslide_up);
                MembersActiivity.this.advancedLayout.setVisibility(View.VISIBLE);
                MembersActiivity.this.advancedLayout.setAnimation(advancedLayoutAnim);
                MembersActiivity.this.performAdvancedSearch();
                return true;
            }
        });
        // One handler serves two modes, chosen by the row's checkbox visibility. A visible
        // checkbox means the tap toggles the member in selectedMembers; a hidden one means the tap
        // opens MemberDetails for that row.
        this.searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox checkbox = (CheckBox) view.findViewById(R.id.check);
                if (checkbox.getVisibility() == View.VISIBLE) {
                    String memberId = null;
                    // The adapter position is used directly as the cursor row, which works because
                    // the list's adapter is built on this same cursor.
                    MembersActiivity.this.searchCursor = ((MyApplication) MembersActiivity.this.getApplication()).queryCursor;
                    if (MembersActiivity.this.searchCursor != null && MembersActiivity.this.searchCursor.getCount() > 0) {
                        MembersActiivity.this.searchCursor.moveToPosition(position);
                        MembersActiivity.this.memberFirstName = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.firstNameColumn));
                        MembersActiivity.this.memberMiddleName = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.middleNameColumn));
                        MembersActiivity.this.memberLastName = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.lastNameColumn));
                        MembersActiivity.this.memberMobile = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.mobNumColumn));
                        MembersActiivity.this.memberGender = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.genderColumn));
                        memberId = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.userIdColumn));
                        // Address fields are cleared first, so a member with no group or no
                        // address row does not inherit the previous row's address.
                        MembersActiivity.this.addressLine1 = MembersActiivity.this.addressLine2 = MembersActiivity.this.addressLine3 = MembersActiivity.this.cityPin = MembersActiivity.this.addressState = "";
                        int groupId = MembersActiivity.this.searchCursor.getInt(MembersActiivity.this.searchCursor.getColumnIndex(GroupFamilyDao.groupIdColumn));
                        if (groupId > 0) {
                            Cursor searchAddressCursor = MembersActiivity.this.addressDb.queryByGroupId(groupId);
                            if (searchAddressCursor != null && searchAddressCursor.getCount() > 0) {
                                searchAddressCursor.moveToFirst();
                                MembersActiivity.this.addressLine1 = searchAddressCursor.getString(searchAddressCursor.getColumnIndex(AddressDao.address1Column));
                                MembersActiivity.this.addressLine2 = searchAddressCursor.getString(searchAddressCursor.getColumnIndex(AddressDao.address2Column));
                                MembersActiivity.this.addressLine3 = searchAddressCursor.getString(searchAddressCursor.getColumnIndex(AddressDao.address3Column));
                                MembersActiivity.this.cityPin = searchAddressCursor.getString(searchAddressCursor.getColumnIndex("city_pin"));
                                MembersActiivity.this.addressState = searchAddressCursor.getString(searchAddressCursor.getColumnIndex(AddressDao.stateColumn));
                                searchAddressCursor.getString(searchAddressCursor.getColumnIndex(AddressDao.countryColumn));
                            }
                            if (searchAddressCursor != null) {
                                searchAddressCursor.close();
                            }
                            MembersActiivity.this.addressDb.getNativePlace(groupId);
                        }
                    }
                    Bundle memberBundle = new Bundle();
                    memberBundle.putString("FIRST_NAME", MembersActiivity.this.memberFirstName);
                    memberBundle.putString("MIDDLE_NAME", MembersActiivity.this.memberMiddleName);
                    memberBundle.putString("LAST_NAME", MembersActiivity.this.memberLastName);
                    memberBundle.putString("Moblie_Number", MembersActiivity.this.memberMobile);
                    memberBundle.putString("GENDER", MembersActiivity.this.memberGender);
                    memberBundle.putString("PdfAddressLine1", MembersActiivity.this.addressLine1);
                    memberBundle.putString("PdfAddressLine2", MembersActiivity.this.addressLine2);
                    memberBundle.putString("PdfAddressLine3", MembersActiivity.this.addressLine3);
                    memberBundle.putString("PdfAddressCity_pin", MembersActiivity.this.cityPin);
                    memberBundle.putString("PdfAddressState", MembersActiivity.this.addressState);
                    memberBundle.putString("USER_ID", memberId);
                    // The checkbox's current state decides the direction. A checked box removes
                    // the member and unchecks; an unchecked box appends the new bundle and checks,
                    // so repeated taps alternate.
                    if (checkbox.isChecked()) {
                        // Bundles have no equals(), so the entry is matched by its user id
                        for (int i = 0; i < MembersActiivity.this.selectedMembers.size(); i++) {
                            if (TextUtils.equals(MembersActiivity.this.selectedMembers.get(i).getString("USER_ID"), memberId)) {
                                MembersActiivity.this.selectedMembers.remove(i);
                                break;
                            }
                        }
                        checkbox.setChecked(false);
                        return;
                    }
                    MembersActiivity.this.selectedMembers.add(memberBundle);
                    checkbox.setChecked(true);
                    return;
                }
                // Detail mode. The address locals start empty, so the intent carries empty strings
                // rather than null when the member has no group or no address row.
                String searchAddressLine1 = "";
                String searchAddressLine2 = "";
                String searchAddressLine3 = "";
                String cityPin = "";
                String searchAddressState = "";
                String country = "";
                String Landline_No = "";
                MembersActiivity.this.searchCursor = ((MyApplication) MembersActiivity.this.getApplication()).queryCursor;
                if (MembersActiivity.this.searchCursor != null && MembersActiivity.this.searchCursor.getCount() > 0) {
                    MembersActiivity.this.searchCursor.moveToPosition(position);
                    String m_memberId = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.userIdColumn));
                    String m_firstName = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.firstNameColumn));
                    String m_mName = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.middleNameColumn));
                    String m_lName = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.lastNameColumn));
                    String m_mobNum = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.mobNumColumn));
                    String m_emailId = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.emailIdColumn));
                    String m_gender = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.genderColumn));
                    String m_maritalStatus = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.maritalStatusColumn));
                    String m_bloodGroup = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.bloodGroupColumn));
                    String m_dob = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.dobColumn));
                    String m_ann = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.anniversaryColumn));
                    String q_education = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.educationColumn));
                    String q_occupation = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.occupationColumn));
                    String q_workArea = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.workColumn));
                    String q_firmName = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.firmNameColumn));
                    String q_firmAddressLine1 = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.firmAddressLine1Column));
                    String q_firmAddressLine2 = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.firmAddressLine2Column));
                    String q_firmAddressLine3 = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.firmAddressLine3Column));
                    String q_firmCity = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.firmCityColumn));
                    String q_firmPincode = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.firmPincodeColumn));
                    String q_firmState = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.firmStateColumn));
                    String q_firmCountry = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.firmCountryColumn));
                    String q_firmLandline = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.firmLandlineColumn));
                    String q_designation = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.designationColumn));
                    String q_activityField = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.typeActivityFieldColumn));
                    String q_currentAddressLine1 = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.currentAddressLine1Column));
                    String q_currentAddressLine2 = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.currentAddressLine2Column));
                    String q_currentAddressLine3 = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.currentAddressLine3Column));
                    String q_currentCity = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.currentCityColumn));
                    String q_currentPincode = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.currentPincodeColumn));
                    String q_currentState = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.currentStateColumn));
                    String q_currentCountry = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.currentCountryColumn));
                    String q_prevFirmName = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.prevFirmNameColumn));
                    String q_prevWorkArea = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.prevWorkColumn));
                    String q_prevDesignation = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.prevDesignationColumn));
                    String q_hobbies = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.hobbiesColumn));
                    String q_localCommunity = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.localCommunityColumn));
                    String q_currentLandline = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.currentLandlineColumn));
                    String q_gyati = MembersActiivity.this.searchCursor.getString(MembersActiivity.this.searchCursor.getColumnIndex(MembersDao.gyatiColumn));
                    // A group id of zero or less skips the address and native-place lookups, which
                    // leaves NativePlace null in the intent.
                    int groupId = MembersActiivity.this.searchCursor.getInt(MembersActiivity.this.searchCursor.getColumnIndex(GroupFamilyDao.groupIdColumn));
                    String p_native_place = null;
                    if (groupId > 0) {
                        Cursor c = MembersActiivity.this.addressDb.queryByGroupId(groupId);
                        if (c != null && c.getCount() > 0) {
                            c.moveToFirst();
                            searchAddressLine1 = c.getString(c.getColumnIndex(AddressDao.address1Column));
                            searchAddressLine2 = c.getString(c.getColumnIndex(AddressDao.address2Column));
                            searchAddressLine3 = c.getString(c.getColumnIndex(AddressDao.address3Column));
                            cityPin = c.getString(c.getColumnIndex("city_pin"));
                            searchAddressState = c.getString(c.getColumnIndex(AddressDao.stateColumn));
                            country = c.getString(c.getColumnIndex(AddressDao.countryColumn));
                            Landline_No = c.getString(c.getColumnIndex(AddressDao.landlineNoColumn));
                        } else {
                            Landline_No = "";
                            country = "";
                            searchAddressState = "";
                            cityPin = "";
                            searchAddressLine3 = "";
                            searchAddressLine1 = "";
                            searchAddressLine2 = "";
                        }
                        if (c != null) {
                            c.close();
                        }
                        p_native_place = MembersActiivity.this.addressDb.getNativePlace(groupId);
                    }
                    // A member can belong to several groups, but only the first row of
                    // queryFamiliesByIds supplies FamilyId and FamilyName. With no groups, they
                    // stay 0 and empty.
                    int[] groupIds = MembersActiivity.this.memberFamilyLinkDb.getGroupIdsForUser(m_memberId);
                    String q_family_name = "";
                    int family_id_value = 0;
                    if (groupIds.length > 0) {
                        // The previous family cursor is closed before being replaced, so at most
                        // one stays open.
                        if (MembersActiivity.this.familyCursor != null) {
                            MembersActiivity.this.familyCursor.close();
                        }
                        MembersActiivity.this.familyCursor = null;
                        MembersActiivity.this.familyCursor = MembersActiivity.this.familyDb.queryFamiliesByIds(groupIds);
                        MembersActiivity.this.familyCursor.moveToFirst();
                        if (MembersActiivity.this.familyCursor != null && MembersActiivity.this.familyCursor.getCount() > 0) {
                            family_id_value = MembersActiivity.this.familyCursor.getInt(MembersActiivity.this.familyCursor.getColumnIndex(GroupFamilyDao.groupIdColumn));
                            q_family_name = MembersActiivity.this.familyCursor.getString(MembersActiivity.this.familyCursor.getColumnIndex(GroupFamilyDao.groupNameColumn));
                        }
                    }
                    // The display name joins the three parts with single spaces. StringBuilder
                    // appends a null part as the text null.
                    String MemberName = new StringBuilder().append(m_firstName).append(" ").append(m_mName).append(" ")
                            .append(m_lName).toString();
                    // The underscore form trims each part and then turns inner spaces into
                    // underscores as well: first A, middle B C and last D give A_B C_D and then
                    // A_B_C_D. The name columns must be non-null here, since trim is called on
                    // each.
                    String fmembers = m_firstName.trim() + "_" + m_mName.trim() + "_" + m_lName.trim();
                    String replesedMember = ("" + fmembers).replaceAll(" ", "_");
                    // MemberDetails reads these extras by key, so renaming a key here means
                    // renaming it there too. MobNum and MobileNum carry the same value.
                    Intent intent = new Intent(MembersActiivity.this, MemberDetails.class);
                    intent.putExtra("UserId", m_memberId);
                    intent.putExtra("FirstName", m_firstName);
                    intent.putExtra("MiddleName", m_mName);
                    intent.putExtra("LastName", m_lName);
                    intent.putExtra("MobNum", m_mobNum);
                    intent.putExtra("MemberName", "" + MemberName);
                    intent.putExtra("concatinatedMemberName", replesedMember);
                    intent.putExtra("AddressLine1", searchAddressLine1);
                    intent.putExtra("AddressLine2", searchAddressLine2);
                    intent.putExtra("AddressLine3", searchAddressLine3);
                    intent.putExtra("City_Pin", cityPin);
                    intent.putExtra("State", searchAddressState);
                    intent.putExtra("Country", country);
                    intent.putExtra("Landline_No", Landline_No);
                    intent.putExtra("NativePlace", p_native_place);
                    intent.putExtra("EmailId", m_emailId);
                    intent.putExtra("Gender", m_gender);
                    intent.putExtra("MaritalStatus", m_maritalStatus);
                    intent.putExtra("BloodGroup", m_bloodGroup);
                    intent.putExtra("DoB", m_dob);
                    intent.putExtra("MobileNum", m_mobNum);
                    intent.putExtra("FamilyId", family_id_value);
                    intent.putExtra("FamilyName", q_family_name);
                    intent.putExtra("Anniversary", m_ann);
                    intent.putExtra("Education", q_education);
                    intent.putExtra("Occupation", q_occupation);
                    intent.putExtra("FirmName", q_firmName);
                    intent.putExtra("FirmAddressLine1", q_firmAddressLine1);
                    intent.putExtra("FirmAddressLine2", q_firmAddressLine2);
                    intent.putExtra("FirmAddressLine3", q_firmAddressLine3);
                    intent.putExtra("Firm_City", q_firmCity);
                    intent.putExtra("Firm_Pincode", q_firmPincode);
                    intent.putExtra("Firm_State", q_firmState);
                    intent.putExtra("Firm_Country", q_firmCountry);
                    intent.putExtra("Firm_Landline_No", q_firmLandline);
                    intent.putExtra("Designation", q_designation);
                    intent.putExtra("Activity_Field", q_activityField);
                    intent.putExtra("current_add_line1", q_currentAddressLine1);
                    intent.putExtra("current_add_line2", q_currentAddressLine2);
                    intent.putExtra("current_add_line3", q_currentAddressLine3);
                    intent.putExtra("current_city", q_currentCity);
                    intent.putExtra("current_state", q_currentState);
                    intent.putExtra("current_pincode", q_currentPincode);
                    intent.putExtra("current_country", q_currentCountry);
                    intent.putExtra("current_landline", q_currentLandline);
                    intent.putExtra("hobbies", q_hobbies);
                    intent.putExtra("prev_work", q_prevWorkArea);
                    intent.putExtra("work", q_workArea);
                    intent.putExtra("prev_designation", q_prevDesignation);
                    intent.putExtra("prev_firm_name", q_prevFirmName);
                    intent.putExtra("local_community", q_localCommunity);
                    intent.putExtra("gyati", q_gyati);
                    // The details screen opens
                    // without a transition.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    MembersActiivity.this.startActivity(intent);
                }
            }
        });

        // leftSlideAnim and rightSlideAnim have empty listeners; only slideInAnim does anything
        // when it completes.
        this.leftSlideAnim = AnimationUtils.loadAnimation(this.context, R.anim.left_slide);
        this.slideInAnim = AnimationUtils.loadAnimation(this.context, R.anim.slide_in_left);
        this.leftSlideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        this.rightSlideAnim = AnimationUtils.loadAnimation(this.context, R.anim.right_slide);
        this.rightSlideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        // When the pager slides back in after the criteria panel is left, it becomes visible at
        // the end of the animation and the keyboard is raised for the search box.
        this.slideInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                MembersActiivity.this.pagerLayout.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput((Activity) MembersActiivity.this.context);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Re-read on every resume, so a change made on another screen takes effect on return. Value 1
     * shows the five current-address fields, any other non-empty value hides them, and an empty or
     * missing value leaves them as the layout declared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String value = getSharedPreferences("my_preference_current_address", Context.MODE_PRIVATE).getString("CurrentAddress", "");
        if (!value.equals("")) {
            if (value.equalsIgnoreCase("1")) {
                this.curLandlineLayout.setVisibility(View.VISIBLE);
                this.curCityLayout.setVisibility(View.VISIBLE);
                this.curPincodeLayout.setVisibility(View.VISIBLE);
                this.curCountryLayout.setVisibility(View.VISIBLE);
                this.curStateLayout.setVisibility(View.VISIBLE);

                return;
            }
            this.curLandlineLayout.setVisibility(View.GONE);
            this.curCityLayout.setVisibility(View.GONE);
            this.curPincodeLayout.setVisibility(View.GONE);
            this.curCountryLayout.setVisibility(View.GONE);
            this.curStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Back steps out one layer at a time. It closes the menu, returns from the main tabbed view to
     * the landing grid, drops from selection mode to plain results, flips from results to the
     * criteria, restores the pager and search box from the criteria, and restores the tabs from
     * the inline search box.
     */
    @Override
    public void onBackPressed() {
        if (this.drawerLayout.isMenuOpen()) {
            this.drawerLayout.closeMenu();
        } else if (this.pagerLayout.getVisibility() == 0 && this.tabContainerLayout.getVisibility() == 0) {
            // Search state is cleared before leaving, because SelectionState is static and would
            // otherwise survive into the next visit.
            clearSearchCriteria();
            startActivity(new Intent(this, LandingGridMenuActivity.class));
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (this.flipLayout.getVisibility() == View.VISIBLE) {
            if (this.searchResultLayout.getVisibility() == View.VISIBLE) {
                if (this.inSelectionMode) {
                    this.inSelectionMode = false;
                    Animation advancedLayoutAnim = AnimationUtils.loadAnimation(this.context, R.anim.newslide_down);
                    this.advancedLayout.setVisibility(View.GONE);
                    this.advancedLayout.startAnimation(advancedLayoutAnim);
                    this.showCheckboxes = false;
                    // Visible checkboxes are set and animated out. The search then reruns with
                    // showCheckboxes false, so the new adapter draws rows without them.
                    for (int i = 0; i < this.searchResultList.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) ((ViewGroup) this.searchResultList.getChildAt(i)).findViewById(R.id.check);
                        checkBox.setChecked(true);
                        checkBox.setAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_out_right));
                    }
                    // The search must run before clearSearchCriteria, since it reads the
                    // multi-select JSON that the clear wipes.
                    performAdvancedSearch();
                    clearSearchCriteria();
                    this.searchResultLayout.setVisibility(View.VISIBLE);
                } else {
                    // Outside selection mode, showSearchResults flips the panel back toward the
                    // criteria and the keyboard is shown for editing.
                    showSearchResults();
                    KeyboardUtils.showSoftInput(this);
                }
            } else if (this.searchCriteriaLayout.getVisibility() == View.VISIBLE) {
                // Leaving the criteria panel hides the flip container and slides the pager in.
                // slideInAnim's listener makes the pager visible when the animation ends.
                this.flipLayout.setVisibility(View.GONE);
                this.pagerLayout.startAnimation(this.slideInAnim);
                KeyboardUtils.showSoftInput(this);
                // This greys the
                // advanced-search label while the plain search box is active.
                this.advancedSearchLabel.setTextColor(Color.GRAY);
                this.advancedSearchDivider.setVisibility(View.GONE);
                this.searchLabel.setVisibility(View.GONE);
                this.searchEdit.setVisibility(View.VISIBLE);
                this.searchEdit.setFocusableInTouchMode(true);
                this.searchEdit.setFocusable(true);
                this.searchEdit.setEnabled(true);
                this.searchEdit.requestFocus();
                clearSearchCriteria();
            }
        } else if (this.editSearchLayout.getVisibility() == View.VISIBLE) {
            // Inline search box case: the tabs slide back, the query text is cleared and the
            // keyboard is hidden.
            this.tabContainerLayout.startAnimation(this.rightSlideAnim);
            this.tabContainerLayout.setVisibility(View.VISIBLE);
            this.searchEdit.setText("");
            this.editSearchLayout.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(this);
        }
    }

    /**
     * Returning false lets touched views keep their normal click handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Single click dispatcher for the OK button, the four multi-select fields, the unregistered
     * form's submit and the rating dialog buttons. The superclass sees each click first.
     */
    @Override
    @TargetApi(11)
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Gathers the criteria the same way performAdvancedSearch does, and also hides
            // advancedLayout, forces checkboxes off and flips to the results panel. Keep the two
            // in step.
            case R.id.btn_ok: {
                this.advancedLayout.setVisibility(View.GONE);
                this.showCheckboxes = false;
                this.firstName = this.etFirstName.getText().toString().trim();
                this.middleName = this.etMiddleName.getText().toString().trim();
                this.lastName = this.etLastName.getText().toString().trim();
                this.mobileNo = this.etMobileNo.getText().toString().trim();
                this.city = this.etCity.getText().toString().trim();
                this.pincode = this.etPincode.getText().toString().trim();
                this.nativePlace = this.etNativePlace.getText().toString().trim();
                this.gender = this.genderSpinner.getSelectedItem().toString().trim();
                this.maritalStatus = this.maritalSpinner.getSelectedItem().toString().trim();
                this.bloodGroup = this.bloodSpinner.getSelectedItem().toString().trim();
                this.email = this.etEmail.getText().toString().trim();
                this.firmCountry = this.firmCountrySpinner.getSelectedItem().toString().trim();
                this.firmState = this.firmStateSpinner.getSelectedItem().toString().trim();
                this.country = this.countrySpinner.getSelectedItem().toString().trim();
                this.state = this.stateSpinner.getSelectedItem().toString().trim();
                this.localCommunity = this.localCommunitySpinner.getSelectedItem().toString().trim();
                this.firmName = this.etFirmName.getText().toString().trim();
                this.designation = this.etDesignation.getText().toString().trim();
                this.activityField = this.etActivityField.getText().toString().trim();
                this.firmCity = this.etFirmCity.getText().toString().trim();
                this.firmPincode = this.etFirmPincode.getText().toString().trim();
                this.firmLandline = this.etFirmLandline.getText().toString().trim();
                this.curCity = this.etCurCity.getText().toString().trim();
                this.curLandline = this.etCurLandline.getText().toString().trim();
                this.curPincode = this.etCurPincode.getText().toString().trim();
                this.curCountry = this.curCountrySpinner.getSelectedItem().toString().trim();
                this.curState = this.curStateSpinner.getSelectedItem().toString().trim();
                this.prevDesignation = this.etPrevDesignation.getText().toString().trim();
                this.prevFirmName = this.etPrevFirmName.getText().toString().trim();
                this.hobbies = this.etHobbies.getText().toString().trim();
                this.gyati = this.etGyati.getText().toString().trim();
                this.educationCriteria = SelectionState.educationJson;
                this.occupationCriteria = SelectionState.occupationJson;
                Log.v("MembersActiivity", "getSearchCriteria occupation" + this.occupationCriteria);
                this.workAreaCriteria = SelectionState.workAreaJson;
                this.prevWorkAreaCriteria = SelectionState.prevWorkAreaJson;
                this.ageFrom = this.ageFromEdit.getText().toString().trim();
                if (this.ageFrom != "" && !this.ageFrom.isEmpty() && this.ageFrom != "null") {
                    computeAgeFromDate(this.ageFrom);
                } else {
                    this.fromDate = "";
                }
                this.ageTo = this.ageToEdit.getText().toString().trim();
                if (this.ageTo != "" && !this.ageTo.isEmpty()) {
                    computeAgeToDate(this.ageTo);
                } else {
                    this.toDate = "";
                }
                int genderPosition = this.genderSpinner.getSelectedItemPosition();
                if (genderPosition == 0) {
                    this.gender = "";
                } else if (genderPosition == 1) {
                    this.gender = "M";
                } else if (genderPosition == 2) {
                    this.gender = "F";
                }
                if (this.maritalSpinner.getSelectedItemPosition() == 0) {
                    this.maritalStatus = "";
                }
                if (this.bloodSpinner.getSelectedItemPosition() == 0) {
                    this.bloodGroup = "";
                }
                if (this.localCommunitySpinner.getSelectedItemPosition() == 0) {
                    this.localCommunity = "";
                }
                if (this.firmCountrySpinner.getSelectedItemPosition() == 0) {
                    this.firmCountry = "";
                }
                if (this.firmStateSpinner.getSelectedItemPosition() == 0) {
                    this.firmState = "";
                }
                if (this.countrySpinner.getSelectedItemPosition() == 0) {
                    this.country = "";
                }
                if (this.stateSpinner.getSelectedItemPosition() == 0) {
                    this.state = "";
                }
                if (this.curCountrySpinner.getSelectedItemPosition() == 0) {
                    this.curCountry = "";
                }
                if (this.curStateSpinner.getSelectedItemPosition() == 0) {
                    this.curState = "";
                }
                Log.v("MembersActiivity", "debug local_community " + this.localCommunity);
                if ((this.firstName == null || this.firstName.isEmpty()) && ((this.middleName == null || this.middleName.isEmpty())
                        && ((this.lastName == null || this.lastName.isEmpty())
                        && ((this.mobileNo == null || this.mobileNo.isEmpty())
                        && ((this.gender == null || this.gender.isEmpty())
                        && ((this.fromDate == null || this.fromDate.isEmpty())
                        && ((this.toDate == null || this.toDate.isEmpty())
                        && ((this.bloodGroup == null || this.bloodGroup.isEmpty())
                        && ((this.maritalStatus == null || this.maritalStatus.isEmpty())
                        && ((this.city == null || this.city.isEmpty())
                        && ((this.pincode == null || this.pincode.isEmpty())
                        && ((this.state == null || this.state.isEmpty())
                        && ((this.country == null || this.country.isEmpty())
                        && ((this.nativePlace == null || this.nativePlace.isEmpty())
                        && ((this.email == null || this.email.isEmpty())
                        && ((this.educationCriteria == null || this.educationCriteria.isEmpty() || this.educationCriteria.equals("[]"))
                        && ((this.occupationCriteria == null || this.occupationCriteria.isEmpty() || this.occupationCriteria.equals("[]"))
                        && ((this.firmName == null || this.firmName.isEmpty())
                        && ((this.designation == null || this.designation.isEmpty())
                        && ((this.activityField == null || this.activityField.isEmpty())
                        && ((this.firmCity == null || this.firmCity.isEmpty())
                        && ((this.firmState == null || this.firmState.isEmpty())
                        && ((this.firmCountry == null || this.firmCountry.isEmpty())
                        && ((this.firmPincode == null || this.firmPincode.isEmpty())
                        && ((this.firmLandline == null || this.firmLandline.isEmpty())
                        && ((this.hobbies == null || this.hobbies.isEmpty())
                        && ((this.localCommunity == null || this.localCommunity.isEmpty())
                        && ((this.curLandline == null || this.curLandline.isEmpty())
                        && ((this.curState == null || this.curState.isEmpty())
                        && ((this.curCountry == null || this.curCountry.isEmpty())
                        && ((this.curPincode == null || this.curPincode.isEmpty())
                        && ((this.curCity == null || this.curCity.isEmpty())
                        && ((this.prevDesignation == null || this.prevDesignation.isEmpty())
                        && ((this.prevFirmName == null || this.prevFirmName.isEmpty())
                        && ((this.workAreaCriteria == null || this.workAreaCriteria.isEmpty() || this.workAreaCriteria.equals("[]"))
                        && ((this.prevWorkAreaCriteria == null || this.prevWorkAreaCriteria.isEmpty() || this.prevWorkAreaCriteria.equals("[]"))
                        && (this.gyati == null || this.gyati.isEmpty()))))))))))))))))))))))))))))))))))))) {
                    Toast.makeText(this.context, "Please enter atleast one search criteria.", Toast.LENGTH_LONG).show();
                    // An empty form leaves the current results untouched.
                    break;
                }
                this.searchCursor = this.memberSearchQuery.getFilteredMembers(this.customerId, this.firstName, this.middleName, this.lastName,
                        this.email, this.mobileNo, this.city, this.pincode, this.state, this.country, this.gender, this.bloodGroup,
                        this.maritalStatus, this.nativePlace, this.educationCriteria, this.occupationCriteria, this.designation,
                        this.activityField, this.firmName, this.firmCity, this.firmState, this.firmCountry, this.firmPincode, this.firmLandline,
                        this.fromDate, this.toDate, this.prevFirmName, this.workAreaCriteria, this.prevWorkAreaCriteria,
                        this.prevDesignation, this.hobbies, this.localCommunity, this.gyati, this.curCity, this.curLandline,
                        this.curPincode, this.curState, this.curCountry);
                String[] columns = new String[]{this.searchColumn};
                int[] ids = new int[]{R.id.tv_list};
                this.searchResultAdapter = new SelectableCursorAdapter(this, this.searchCursor, columns, ids, this.showCheckboxes);
                this.searchResultList.setAdapter(this.searchResultAdapter);
                ((MyApplication) getApplication()).queryCursor = this.searchCursor;
                this.searchResultLayout.setVisibility(View.VISIBLE);
                // Unlike performAdvancedSearch, this path flips the panel so the results become
                // visible.
                showSearchResults();
                break;
            }
            // Education picker. It loads fresh records each time and shows a titled list of
            // checkboxes that the back key can cancel but a touch outside cannot. The item and
            // button listeners are attached after show and receive the dialog so they can close
            // it.
            case R.id.et_edu: {
                this.educationItems = new ArrayList<>();
                this.educationItems = this.educationDb.getQualificationRecords();
                Dialog dialog = new Dialog(this.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_alert_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                this.dropDownList = (ListView) dialog.findViewById(R.id.dropDownListView);
                this.dropDownList.setDivider(new ColorDrawable(getResources().getColor(R.color.header_color_yellow)));
                this.educationListAdapter = new MultipleCheckboxAdapter(this, this.educationItems, "members");
                this.dropDownList.setAdapter(this.educationListAdapter);
                this.dialogTitleText = (TextView) dialog.findViewById(R.id.title_textView);
                this.dialogTitleText.setText("Education");
                this.dialogTitleText.setTextColor(getResources().getColor(R.color.header_color_yellow));
                this.dialogTitleText.setTypeface(this.typeface);
                this.negativeButton = (TextView) dialog.findViewById(R.id.dialogButtonNegative);
                this.negativeButton.setTextColor(getResources().getColor(R.color.header_color_yellow));
                this.negativeButton.setTypeface(this.typeface);
                this.positiveButton = (TextView) dialog.findViewById(R.id.dialogButtonPositive);
                this.positiveButton.setTextColor(getResources().getColor(R.color.header_color_yellow));
                this.positiveButton.setTypeface(this.typeface);
                dialog.show();
                this.dropDownList.setOnItemClickListener(new MembersActiivity$7(this));
                this.negativeButton.setOnClickListener(new MembersActiivity$8(this, dialog));
                this.positiveButton.setOnClickListener(new MembersActiivity$9(this, dialog));
                break;
            }
            // Occupation picker, built the same way with MultiCheckBoxAdapter over the occupation
            // items.
            case R.id.et_occ: {
                this.occupationItems = new ArrayList<>();
                this.occupationItems = this.occupationDb.getOccupationItems();
                Dialog dialog = new Dialog(this.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_alert_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                this.dropDownList = (ListView) dialog.findViewById(R.id.dropDownListView);
                this.dropDownList.setDivider(new ColorDrawable(getResources().getColor(R.color.header_color_yellow)));
                this.occupationListAdapter = new MultiCheckBoxAdapter(this, this.occupationItems, "members");
                this.dropDownList.setAdapter(this.occupationListAdapter);
                this.dialogTitleText = (TextView) dialog.findViewById(R.id.title_textView);
                this.dialogTitleText.setText("Occupation");
                this.dialogTitleText.setTextColor(getResources().getColor(R.color.header_color_yellow));
                this.dialogTitleText.setTypeface(this.typeface);
                this.negativeButton = (TextView) dialog.findViewById(R.id.dialogButtonNegative);
                this.negativeButton.setTextColor(getResources().getColor(R.color.header_color_yellow));
                this.negativeButton.setTypeface(this.typeface);
                this.positiveButton = (TextView) dialog.findViewById(R.id.dialogButtonPositive);
                this.positiveButton.setTextColor(getResources().getColor(R.color.header_color_yellow));
                this.positiveButton.setTypeface(this.typeface);
                dialog.show();
                this.dropDownList.setOnItemClickListener(new MembersActiivity$10(this));
                this.negativeButton.setOnClickListener(new MembersActiivity$11(this, dialog));
                this.positiveButton.setOnClickListener(new MembersActiivity$13(this, dialog));
                break;
            }
            // Work-area picker with the same structure, filled from getWorkList.
            case R.id.et_work_area: {
                this.workAreaItems = new ArrayList<>();
                this.workAreaItems = this.workAreaDb.getWorkList();
                Dialog dialog = new Dialog(this.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_alert_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                this.dropDownList = (ListView) dialog.findViewById(R.id.dropDownListView);
                this.dropDownList.setDivider(new ColorDrawable(getResources().getColor(R.color.header_color_yellow)));
                this.workAreaListAdapter = new WorkAreaCheckBoxAdapter(this, this.workAreaItems, "members");
                this.dropDownList.setAdapter(this.workAreaListAdapter);
                this.dialogTitleText = (TextView) dialog.findViewById(R.id.title_textView);
                this.dialogTitleText.setText("Area of Work/Business");
                this.dialogTitleText.setTextColor(getResources().getColor(R.color.header_color_yellow));
                this.dialogTitleText.setTypeface(this.typeface);
                this.negativeButton = (TextView) dialog.findViewById(R.id.dialogButtonNegative);
                this.negativeButton.setTextColor(getResources().getColor(R.color.header_color_yellow));
                this.negativeButton.setTypeface(this.typeface);
                this.positiveButton = (TextView) dialog.findViewById(R.id.dialogButtonPositive);
                this.positiveButton.setTextColor(getResources().getColor(R.color.header_color_yellow));
                this.positiveButton.setTypeface(this.typeface);
                dialog.show();
                this.dropDownList.setOnItemClickListener(new MembersActiivity$14(this));
                this.negativeButton.setOnClickListener(new MembersActiivity$15(this, dialog));
                this.positiveButton.setOnClickListener(new MembersActiivity$16(this, dialog));
                break;
            }
            // Previous work-area picker. Unlike the others it sets the divider height to 0, so its
            // rows show no yellow divider.
            case R.id.et_prev_work_area: {
                this.prevWorkAreaItems = new ArrayList<>();
                this.prevWorkAreaItems = this.workAreaDb.getPrevWorkAreaList();
                Dialog dialog = new Dialog(this.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_alert_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                this.dropDownList = (ListView) dialog.findViewById(R.id.dropDownListView);
                this.dropDownList.setDivider(new ColorDrawable(getResources().getColor(R.color.header_color_yellow)));
                this.dropDownList.setDividerHeight(0);
                this.prevWorkAreaListAdapter = new MemberCheckBoxAdapter(this, this.prevWorkAreaItems, "members");
                this.dropDownList.setAdapter(this.prevWorkAreaListAdapter);
                this.dialogTitleText = (TextView) dialog.findViewById(R.id.title_textView);
                this.dialogTitleText.setText("Previous Area of Work/Business");
                this.dialogTitleText.setTextColor(getResources().getColor(R.color.header_color_yellow));
                this.dialogTitleText.setTypeface(this.typeface);
                this.negativeButton = (TextView) dialog.findViewById(R.id.dialogButtonNegative);
                this.negativeButton.setTextColor(getResources().getColor(R.color.header_color_yellow));
                this.negativeButton.setTypeface(this.typeface);
                this.positiveButton = (TextView) dialog.findViewById(R.id.dialogButtonPositive);
                this.positiveButton.setTextColor(getResources().getColor(R.color.header_color_yellow));
                this.positiveButton.setTypeface(this.typeface);
                dialog.show();
                this.dropDownList.setOnItemClickListener(new MembersActiivity$4(this));
                this.negativeButton.setOnClickListener(new MembersActiivity$5(this, dialog));
                this.positiveButton.setOnClickListener(new MembersActiivity$6(this, dialog));
                break;
            }
            // Called is committed before the request is even sent, so the next onCreate shows the
            // thank-you note whatever the server answers.
            case R.id.submit: {
                this.showListPrefs = this.context.getSharedPreferences("ShowList", Context.MODE_PRIVATE);
                this.showListPrefsEditor = this.showListPrefs.edit();
                this.showListPrefsEditor.putBoolean("Called", true);
                this.showListPrefsEditor.commit();
                Context context = this.context;
                String firstName = this.etAccFirstName.getText().toString();
                String lastName = this.etAccLastName.getText().toString();
                String mobile = this.etAccMobile.getText().toString();
                String email = this.etAccEmail.getText().toString();
                // The device email is sent alongside the typed fields; DeviceInfo reads it from
                // the context.
                String deviceEmail = DeviceInfo.getDeviceEmail(context);
                String fname = firstName == null ? "" : firstName;
                String lname = lastName == null ? "" : lastName;
                String mobNum = mobile == null ? "" : mobile;
                String emailId = email == null ? "" : email;
                // The network work runs in FormSubmitTask. The empty String array is a parameter
                // list the task ignores.
                new FormSubmitTask(fname, lname, mobNum, emailId, deviceEmail).execute(new String[0]);
                break;
            }
            // rated is saved only when a network is available, so an offline tap leaves the prompt
            // free to return. The store page is opened either way.
            case R.id.cb_rate:
                this.ratingDialog.dismiss();
                if (NetworkUtils.isNetworkAvailable(this.context)) {
                    SharedPreferences.Editor ratingPrefsEditor = this.ratingPrefs.edit();
                    ratingPrefsEditor.putBoolean("rated", true);
                    ratingPrefsEditor.commit();
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talmero.CommunityConnectForJJSConnect")));
                break;
            // API 18 and up uses the App Invite flow, while older versions fall back to a
            // plain-text share chooser. The dialog is dismissed on both paths.
            case R.id.cb_share: {
                if (Build.VERSION.SDK_INT >= 18) {
                    this.ratingDialog.dismiss();
                    sendAppInvite();
                    break;
                }
                this.ratingDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Sample Circle mobile app");
                intent.putExtra(Intent.EXTRA_TEXT, "Hey, I am using Sample Circle to stay connected with our community. I am sure you too would benefit from it. Download" + " and register for Sample Circle now!" + " Download and register for Sample Circle now!" + " Download Sample Circle from Play Store now." + " https://play.google.com/store/apps/details?id=com.talmero.CommunityConnectForJJSConnect");
                startActivity(Intent.createChooser(intent, "Share Sample Circle via"));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Posts the unregistered user's details on a worker thread. The form body is assembled in the
     * constructor on the caller's thread, and only the network call happens in doInBackground.
     */
    private final class FormSubmitTask extends AsyncTask {
        ReservedHolder holder;
        JSONObject response;
        String result;
        RequestBody requestBody;

        public FormSubmitTask(String firstName, String lastName, String mobNum, String emailId, String deviceEmail) {
            this.requestBody = new FormBody.Builder()
                    .add("app_id", "YOUR_APP_ID")
                    .add("call_type", "IU")
                    .add("first_name", firstName)
                    .add("last_name", lastName)
                    .add("mob_num", mobNum)
                    .add("email_id", emailId)
                    .add("device_emailid", deviceEmail).build();
        }

        /**
         * Returns Success only when the response parses and both success and conn_success equal 1.
         * A failed request or an empty body leaves response null, so the result is null. A reply
         * with success 1 and conn_success 0 also gives null, and a missing key gives Unexpected
         * Error!.
         */
        private String submitDetails() {
            this.holder = new ReservedHolder();
            try {
                Request request = new Request.Builder().url(AppConfig.serverUrl + "/cc_api_new.php")
                        .post(this.requestBody).build();
                // OkHttp's execute blocks until the reply arrives, which is why this runs only
                // from doInBackground. Any exception is printed and leaves response null.
                String body = new OkHttpClient().newCall(request).execute().body().string();
                Log.v("MembersActiivity", "data " + body);
                if (!TextUtils.isEmpty(body)) {
                    this.response = new JSONObject(body);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.response != null) {
                try {
                    if (this.response.getInt("success") == 1 && this.response.getInt("conn_success") == 1) {
                        this.result = "Success";
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    this.result = "Unexpected Error!";
                }
            }
            return this.result;
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            return submitDetails();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The cast also works on a null result. The result is never shown to the user.
         */
        @Override
        protected final void onPostExecute(Object obj) {
            super.onPostExecute((String) obj);
        }
    }

    /**
     * Writes a two-column A4 label sheet from selectedMembers, with three lines per label: name
     * with honorific, joined address, and mobile number. It runs on a worker thread between a
     * progress dialog and a completion dialog.
     */
    public final class LabelTaskWithMobile extends AsyncTask {
        String fileType;

        LabelTaskWithMobile(String str) {
            this.fileType = str;
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            com.lowagie.text.Document document = new com.lowagie.text.Document();
            PdfWriter documentWriter = null;
            new DecimalFormat("0.00");
            try {
                new Random().nextInt();
                Calendar instance = Calendar.getInstance();
                // The timestamp has minute resolution, with two spaces between date and time, and
                // it becomes the variable part of the file name.
                String format = new SimpleDateFormat("dd-MM-yyyy  HH-mm").format(instance.getTime());
                // Creates the output folder under external storage if it is missing, since the
                // stream below cannot create directories.
                File file = new File(Environment.getExternalStorageDirectory(), "Sample Circle");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The file name is built from the minute-resolution timestamp. Two generations in
                // the same minute get the same path, and the FileOutputStream opened below
                // replaces the earlier file. With the two-space pattern and the two spaces after
                // "Labels", the name reads "Sample Circle Address Labels  dd-MM-yyyy  HH-mm.pdf"
                // with the current values filled in.
                MembersActiivity.this.pdfPath = MembersActiivity.pdfDirectory + "Sample Circle Address Labels  " + format + ".pdf";
                MembersActiivity.this.lastPdfPath = MembersActiivity.this.pdfPath;
                // The writer must be attached before open so it captures every element added
                // afterwards.
                documentWriter = PdfWriter.getInstance(document, new FileOutputStream(MembersActiivity.this.pdfPath));
                document.addAuthor("sample-author");
                document.addCreationDate();
                document.addProducer();
                document.addCreator("labels.example");
                document.addTitle("Report with Column Headings");
                // Page size is set before open, so the first page is already A4.
                document.setPageSize(PageSize.A4);
                Paragraph header = new Paragraph("This file has been generated from Sample Circle Mobile App");
                header.setAlignment(Element.ALIGN_CENTER);
                header.setFont(MembersActiivity.smallFont);
                // The header is set before open so it appears from the first page; false leaves
                // page numbers out of it.
                document.setHeader(new HeaderFooter(header, false));
                document.open();
                Paragraph labels = new Paragraph(new Phrase("Address Labels"));
                labels.setAlignment(Element.ALIGN_CENTER);
                labels.setFont(MembersActiivity.bodyFont);
                // Two equal columns across the full page width, one per label.
                PdfPTable table = new PdfPTable(2);
                table.setWidths(new float[]{1.0f, 1.0f});
                table.setWidthPercentage(100.0f);
                table.setHorizontalAlignment(Element.ALIGN_LEFT);
                // Two labels per row: member i on the left, member i + 1 on the right
                for (int i = 0; i < MembersActiivity.this.selectedMembers.size(); i += 2) {
                    // Each pass writes four table rows: names, addresses, mobiles and a full-width
                    // spacer. Each row is written left label then right label, so PdfPTable fills
                    // its two columns in order.
                    Bundle member = MembersActiivity.this.selectedMembers.get(i);
                    // GENDER must be non-null, because equals is called on the value itself. Only
                    // "M" and "F" set honorific; it is cleared before each label, so any other
                    // value prints the name without one.
                    MembersActiivity.this.honorific = "";
                    if (member.getString("GENDER").equals("M")) {
                        MembersActiivity.this.honorific = "Shri. ";
                    }
                    if (member.getString("GENDER").equals("F")) {
                        MembersActiivity.this.honorific = "Smt. ";
                    }
                    // Name line: the prefix, then first, middle and last joined by single spaces.
                    // A null part would print as the text null.
                    MembersActiivity.addLabelLine(table, MembersActiivity.this.honorific + member.getString("FIRST_NAME") + " "
                            + member.getString("MIDDLE_NAME") + " " + member.getString("LAST_NAME"), 1, MembersActiivity.bodyFont);
                    // With an odd count, the last pass has no right-hand member, so a blank cell
                    // keeps each row complete. For example, 5 members give 3 passes, and the last
                    // pass has one blank cell in each row.
                    if (i + 1 < MembersActiivity.this.selectedMembers.size()) {
                        Bundle nextMember = MembersActiivity.this.selectedMembers.get(i + 1);
                        MembersActiivity.this.honorific = "";
                        if (nextMember.getString("GENDER").equals("M")) {
                            MembersActiivity.this.honorific = "Shri. ";
                        }
                        if (nextMember.getString("GENDER").equals("F")) {
                            MembersActiivity.this.honorific = "Smt. ";
                        }
                        MembersActiivity.addLabelLine(table, MembersActiivity.this.honorific + nextMember.getString("FIRST_NAME") + " "
                                + nextMember.getString("MIDDLE_NAME") + " " + nextMember.getString("LAST_NAME"), 1, MembersActiivity.bodyFont);
                    } else {
                        MembersActiivity.addLabelLine(table, " ", 1, MembersActiivity.bodyFont);
                    }
                    // Address assembly strips one trailing comma from each line, joins the
                    // non-empty lines with a comma and a space, then appends city_pin and state
                    // when present. For example, 12 Main Rd, plus an empty second line and Block
                    // A, with city pin X 100 and state S, gives 12 Main Rd, Block A, X 100, S.
                    String line1 = "";
                    String line2 = "";
                    String line3;
                    String labelState = member.getString("PdfAddressState");
                    String labelCityPin = member.getString("PdfAddressCity_pin");
                    String rawLine1 = member.getString("PdfAddressLine1");
                    if (rawLine1 != null && !rawLine1.isEmpty()) {
                        if (rawLine1.endsWith(",")) {
                            line1 = rawLine1.substring(0, rawLine1.length() - 1);
                        } else {
                            line1 = rawLine1;
                        }
                    }
                    String rawLine2 = member.getString("PdfAddressLine2");
                    if (rawLine2 != null && !rawLine2.isEmpty()) {
                        if (rawLine2.endsWith(",")) {
                            line2 = rawLine2.substring(0, rawLine2.length() - 1);
                        } else {
                            line2 = rawLine2;
                        }
                    }
                    String rawLine3 = member.getString("PdfAddressLine3");
                    if (rawLine3 != null && !rawLine3.isEmpty()) {
                        if (rawLine3.endsWith(",")) {
                            line3 = rawLine3.substring(0, rawLine3.length() - 1);
                        } else {
                            line3 = rawLine3;
                        }
                    } else {
                        line3 = "";
                    }
                    String address;
                    if (!line1.isEmpty()) {
                        if (!line2.isEmpty()) {
                            if (!line3.isEmpty()) {
                                address = line1 + ", " + line2 + ", " + line3;
                            } else {
                                address = line1 + ", " + line2;
                            }
                        } else if (!line3.isEmpty()) {
                            address = line1 + ", " + line3;
                        } else {
                            address = line1;
                        }
                    } else if (!line2.isEmpty()) {
                        if (!line3.isEmpty()) {
                            address = line2 + ", " + line3;
                        } else {
                            address = line2;
                        }
                    } else {
                        address = line3;
                    }
                    if (!address.isEmpty()) {
                        // A city_pin must trim to more than one character to be printed, so a lone
                        // digit or symbol is dropped while the state may still be added.
                        if (labelCityPin != null && !labelCityPin.isEmpty() && labelCityPin.trim().length() > 1) {
                            if (labelState != null && !labelState.isEmpty()) {
                                address = address + ", " + labelCityPin + ", " + labelState;
                            } else {
                                address = address + ", " + labelCityPin;
                            }
                        } else if (labelState != null && !labelState.isEmpty()) {
                            address = address + ", " + labelState;
                        }
                    } else if (labelCityPin != null && !labelCityPin.isEmpty() && labelCityPin.trim().length() > 1) {
                        if (labelState != null && !labelState.isEmpty()) {
                            address = labelCityPin + ", " + labelState;
                        } else {
                            address = labelCityPin;
                        }
                    } else if (labelState != null && !labelState.isEmpty()) {
                        address = labelState;
                    } else {
                        address = "";
                    }
                    MembersActiivity.addLabelLine(table, address, 1, MembersActiivity.bodyFont);
                    // The right-hand address applies the same rules to the next member, or gets an
                    // empty cell when there is none.
                    if (i + 1 < MembersActiivity.this.selectedMembers.size()) {
                        Bundle nextMember = MembersActiivity.this.selectedMembers.get(i + 1);
                        String nextState = nextMember.getString("PdfAddressState");
                        String nextCityPin = nextMember.getString("PdfAddressCity_pin");
                        String nextLine1 = "";
                        String nextLine2 = "";
                        String nextLine3;
                        String nextRawLine1 = nextMember.getString("PdfAddressLine1");
                        if (nextRawLine1 != null && !nextRawLine1.isEmpty()) {
                            if (nextRawLine1.endsWith(",")) {
                                nextLine1 = nextRawLine1.substring(0, nextRawLine1.length() - 1);
                            } else {
                                nextLine1 = nextRawLine1;
                            }
                        }
                        String nextRawLine2 = nextMember.getString("PdfAddressLine2");
                        if (nextRawLine2 != null && !nextRawLine2.isEmpty()) {
                            if (nextRawLine2.endsWith(",")) {
                                nextLine2 = nextRawLine2.substring(0, nextRawLine2.length() - 1);
                            } else {
                                nextLine2 = nextRawLine2;
                            }
                        }
                        String nextRawLine3 = nextMember.getString("PdfAddressLine3");
                        if (nextRawLine3 != null && !nextRawLine3.isEmpty()) {
                            if (nextRawLine3.endsWith(",")) {
                                nextLine3 = nextRawLine3.substring(0, nextRawLine3.length() - 1);
                            } else {
                                nextLine3 = nextRawLine3;
                            }
                        } else {
                            nextLine3 = "";
                        }
                        String nextAddress;
                        if (!nextLine1.isEmpty()) {
                            if (!nextLine2.isEmpty()) {
                                if (!nextLine3.isEmpty()) {
                                    nextAddress = nextLine1 + ", " + nextLine2 + ", " + nextLine3;
                                } else {
                                    nextAddress = nextLine1 + ", " + nextLine2;
                                }
                            } else if (!nextLine3.isEmpty()) {
                                nextAddress = nextLine1 + ", " + nextLine3;
                            } else {
                                nextAddress = nextLine1;
                            }
                        } else if (!nextLine2.isEmpty()) {
                            if (!nextLine3.isEmpty()) {
                                nextAddress = nextLine2 + ", " + nextLine3;
                            } else {
                                nextAddress = nextLine2;
                            }
                        } else {
                            nextAddress = nextLine3;
                        }
                        if (!nextAddress.isEmpty()) {
                            if (nextCityPin != null && !nextCityPin.isEmpty() && nextCityPin.trim().length() > 1) {
                                if (nextState != null && !nextState.isEmpty()) {
                                    nextAddress = nextAddress + ", " + nextCityPin + ", " + nextState;
                                } else {
                                    nextAddress = nextAddress + ", " + nextCityPin;
                                }
                            } else if (nextState != null && !nextState.isEmpty()) {
                                nextAddress = nextAddress + ", " + nextState;
                            }
                        } else if (nextCityPin != null && !nextCityPin.isEmpty() && nextCityPin.trim().length() > 1) {
                            if (nextState != null && !nextState.isEmpty()) {
                                nextAddress = nextCityPin + ", " + nextState;
                            } else {
                                nextAddress = nextCityPin;
                            }
                        } else if (nextState != null && !nextState.isEmpty()) {
                            nextAddress = nextState;
                        } else {
                            nextAddress = "";
                        }
                        MembersActiivity.addLabelLine(table, nextAddress, 1, MembersActiivity.bodyFont);
                    } else {
                        MembersActiivity.addLabelLine(table, "", 1, MembersActiivity.bodyFont);
                    }
                    // Mobile row: each side prints its member's number, or a single space that
                    // addLabelLine turns into a blank 10-point cell.
                    if (member.getString("Moblie_Number") != null && !member.getString("Moblie_Number").isEmpty()) {
                        MembersActiivity.addLabelLine(table, member.getString("Moblie_Number"), 1, MembersActiivity.bodyFont);
                    } else {
                        MembersActiivity.addLabelLine(table, " ", 1, MembersActiivity.bodyFont);
                    }
                    if (i + 1 < MembersActiivity.this.selectedMembers.size()) {
                        Bundle nextMember = MembersActiivity.this.selectedMembers.get(i + 1);
                        if (nextMember.getString("Moblie_Number") != null && !nextMember.getString("Moblie_Number").isEmpty()) {
                            MembersActiivity.addLabelLine(table, nextMember.getString("Moblie_Number"), 1, MembersActiivity.bodyFont);
                        } else {
                            MembersActiivity.addLabelLine(table, " ", 1, MembersActiivity.bodyFont);
                        }
                    } else {
                        MembersActiivity.addLabelLine(table, " ", 1, MembersActiivity.bodyFont);
                    }
                    // Full-width empty row separating this pair of labels from the next.
                    MembersActiivity.addLabelLine(table, "", 2, MembersActiivity.bodyFont);
                }
                // The whole table sits inside the Address Labels paragraph, so one call adds
                // everything to the document.
                labels.add(table);
                document.add(labels);
            } catch (com.lowagie.text.DocumentException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                // Runs whether or not writing succeeded. The document is closed and the selection
                // cleared, so the user must pick members again for another sheet. The writer is
                // closed last if it was created.
                document.close();
                MembersActiivity.this.selectedMembers.clear();
                if (documentWriter != null) {
                    documentWriter.close();
                }
            }
            // No result value; onPostExecute reads pdfPath from the activity instead.
            return null;
        }

        /**
         * Shows a non-cancelable progress dialog on the UI thread before the work starts. It is
         * stored on the activity so onPostExecute can dismiss it.
         */
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            TalmeroTextView talmeroTextView;
            MembersActiivity.this.progressDialog = new Dialog(MembersActiivity.this.context, R.style.talmeroDialogStyle);
            MembersActiivity.this.progressDialog.setContentView(R.layout.progressbar_round);
            talmeroTextView = (TalmeroTextView) MembersActiivity.this.progressDialog.findViewById(R.id.loading);
            // The loading text is set on the dialog's loading view before the dialog is shown.
            talmeroTextView.setText("Please wait Generating Labels...");
            MembersActiivity.this.progressDialog.setCancelable(false);
            MembersActiivity.this.progressDialog.setCanceledOnTouchOutside(false);
            MembersActiivity.this.progressDialog.show();
        }

        /**
         * Errors in doInBackground are only printed, so this completion dialog appears after every
         * run. It offers view, email, print and exit for the file at pdfPath.
         */
        @Override
        protected final void onPostExecute(Object obj) {
            super.onPostExecute((String) obj);
            MembersActiivity.this.progressDialog.dismiss();
            Dialog dialog = new Dialog(MembersActiivity.this.context);
            Typeface typeface = Typeface.createFromAsset(MembersActiivity.this.context.getAssets(), "fonts/Dosis-Medium.ttf");
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(R.layout.category_dialog);
            TalmeroTextView talmeroTextView = (TalmeroTextView) dialog.findViewById(R.id.tv_dialogTitle);
            TalmeroTextView talmeroTextView2 = (TalmeroTextView) dialog.findViewById(R.id.tv_dialogBody);
            MembersActiivity.this.viewButton = (Button) dialog.findViewById(R.id.btn_view);
            MembersActiivity.this.emailButton = (Button) dialog.findViewById(R.id.btn_email);
            MembersActiivity.this.printButton = (Button) dialog.findViewById(R.id.btn_print);
            MembersActiivity.this.exitButton = (Button) dialog.findViewById(R.id.btn_exit);
            talmeroTextView.setText("Labels Generated");
            talmeroTextView2.setText("Your Labels have been generated in PDF file \n" + MembersActiivity.this.pdfPath);
            MembersActiivity.this.viewButton.setTypeface(typeface);
            MembersActiivity.this.emailButton.setTypeface(typeface);
            MembersActiivity.this.printButton.setTypeface(typeface);
            MembersActiivity.this.exitButton.setTypeface(typeface);
            MembersActiivity.this.viewButton.setOnTouchListener(new MembersActiivity$17(MembersActiivity.this));
            MembersActiivity.this.emailButton.setOnTouchListener(new MembersActiivity$18(MembersActiivity.this));
            MembersActiivity.this.printButton.setOnTouchListener(new MembersActiivity$19(MembersActiivity.this));
            MembersActiivity.this.exitButton.setOnTouchListener(new MembersActiivity$20(MembersActiivity.this));
            MembersActiivity.this.viewButton.setOnClickListener(new MembersActiivity$21(MembersActiivity.this, dialog));
            MembersActiivity.this.emailButton.setOnClickListener(new MembersActiivity$22(MembersActiivity.this, dialog));
            MembersActiivity.this.printButton.setOnClickListener(new MembersActiivity$24(MembersActiivity.this, dialog));
            MembersActiivity.this.exitButton.setOnClickListener(new MembersActiivity$25(MembersActiivity.this, dialog));
            dialog.show();
        }
    }

    /**
     * Produces the same sheet as LabelTaskWithMobile, but each label has only two lines, name and
     * address. The mobile rows are left out, so each pass writes three rows.
     */
    public final class LabelTaskNoMobile extends AsyncTask {
        String fileType;

        LabelTaskNoMobile(String str) {
            this.fileType = str;
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            com.lowagie.text.Document document = new com.lowagie.text.Document();
            PdfWriter documentWriter = null;
            new DecimalFormat("0.00");
            try {
                new Random().nextInt();
                Calendar instance = Calendar.getInstance();
                String format = new SimpleDateFormat("dd-MM-yyyy  HH-mm").format(instance.getTime());
                File file = new File(Environment.getExternalStorageDirectory(), "Sample Circle");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Uses the same file naming as the mobile variant, so a sheet from either task in
                // the same minute gets the same path.
                MembersActiivity.this.pdfPath = MembersActiivity.pdfDirectory + "Sample Circle Address Labels  " + format + ".pdf";
                MembersActiivity.this.lastPdfPath = MembersActiivity.this.pdfPath;
                documentWriter = PdfWriter.getInstance(document, new FileOutputStream(MembersActiivity.this.pdfPath));
                document.addAuthor("sample-author");
                document.addCreationDate();
                document.addProducer();
                document.addCreator("labels.example");
                document.addTitle("Report with Column Headings");
                document.setPageSize(PageSize.A4);
                Paragraph header = new Paragraph("This file has been generated from Sample Circle Mobile App");
                header.setAlignment(Element.ALIGN_CENTER);
                header.setFont(MembersActiivity.smallFont);
                document.setHeader(new HeaderFooter(header, false));
                document.open();
                Paragraph labels = new Paragraph(new Phrase("Address Labels"));
                labels.setAlignment(Element.ALIGN_CENTER);
                labels.setFont(MembersActiivity.bodyFont);
                PdfPTable table = new PdfPTable(2);
                table.setWidths(new float[]{1.0f, 1.0f});
                table.setWidthPercentage(100.0f);
                table.setHorizontalAlignment(Element.ALIGN_LEFT);
                // Two labels per row: member i on the left, member i + 1 on the right
                for (int i = 0; i < MembersActiivity.this.selectedMembers.size(); i += 2) {
                    // The name and address rules match the mobile variant, and GENDER must be
                    // non-null for the equals checks.
                    Bundle member = MembersActiivity.this.selectedMembers.get(i);
                    MembersActiivity.this.honorific = "";
                    if (member.getString("GENDER").equals("M")) {
                        MembersActiivity.this.honorific = "Shri. ";
                    }
                    if (member.getString("GENDER").equals("F")) {
                        MembersActiivity.this.honorific = "Smt. ";
                    }
                    MembersActiivity.addLabelLine(table, MembersActiivity.this.honorific + member.getString("FIRST_NAME") + " "
                            + member.getString("MIDDLE_NAME") + " " + member.getString("LAST_NAME"), 1, MembersActiivity.bodyFont);
                    if (i + 1 < MembersActiivity.this.selectedMembers.size()) {
                        Bundle nextMember = MembersActiivity.this.selectedMembers.get(i + 1);
                        MembersActiivity.this.honorific = "";
                        if (nextMember.getString("GENDER").equals("M")) {
                            MembersActiivity.this.honorific = "Shri. ";
                        }
                        if (nextMember.getString("GENDER").equals("F")) {
                            MembersActiivity.this.honorific = "Smt. ";
                        }
                        MembersActiivity.addLabelLine(table, MembersActiivity.this.honorific + nextMember.getString("FIRST_NAME") + " "
                                + nextMember.getString("MIDDLE_NAME") + " " + nextMember.getString("LAST_NAME"), 1, MembersActiivity.bodyFont);
                    } else {
                        MembersActiivity.addLabelLine(table, " ", 1, MembersActiivity.bodyFont);
                    }
                    String line1 = "";
                    String line2 = "";
                    String line3;
                    String labelState = member.getString("PdfAddressState");
                    String labelCityPin = member.getString("PdfAddressCity_pin");
                    String rawLine1 = member.getString("PdfAddressLine1");
                    if (rawLine1 != null && !rawLine1.isEmpty()) {
                        if (rawLine1.endsWith(",")) {
                            line1 = rawLine1.substring(0, rawLine1.length() - 1);
                        } else {
                            line1 = rawLine1;
                        }
                    }
                    String rawLine2 = member.getString("PdfAddressLine2");
                    if (rawLine2 != null && !rawLine2.isEmpty()) {
                        if (rawLine2.endsWith(",")) {
                            line2 = rawLine2.substring(0, rawLine2.length() - 1);
                        } else {
                            line2 = rawLine2;
                        }
                    }
                    String rawLine3 = member.getString("PdfAddressLine3");
                    if (rawLine3 != null && !rawLine3.isEmpty()) {
                        if (rawLine3.endsWith(",")) {
                            line3 = rawLine3.substring(0, rawLine3.length() - 1);
                        } else {
                            line3 = rawLine3;
                        }
                    } else {
                        line3 = "";
                    }
                    String address;
                    if (!line1.isEmpty()) {
                        if (!line2.isEmpty()) {
                            if (!line3.isEmpty()) {
                                address = line1 + ", " + line2 + ", " + line3;
                            } else {
                                address = line1 + ", " + line2;
                            }
                        } else if (!line3.isEmpty()) {
                            address = line1 + ", " + line3;
                        } else {
                            address = line1;
                        }
                    } else if (!line2.isEmpty()) {
                        if (!line3.isEmpty()) {
                            address = line2 + ", " + line3;
                        } else {
                            address = line2;
                        }
                    } else {
                        address = line3;
                    }
                    if (!address.isEmpty()) {
                        if (labelCityPin != null && !labelCityPin.isEmpty() && labelCityPin.trim().length() > 1) {
                            if (labelState != null && !labelState.isEmpty()) {
                                address = address + ", " + labelCityPin + ", " + labelState;
                            } else {
                                address = address + ", " + labelCityPin;
                            }
                        } else if (labelState != null && !labelState.isEmpty()) {
                            address = address + ", " + labelState;
                        }
                    } else if (labelCityPin != null && !labelCityPin.isEmpty() && labelCityPin.trim().length() > 1) {
                        if (labelState != null && !labelState.isEmpty()) {
                            address = labelCityPin + ", " + labelState;
                        } else {
                            address = labelCityPin;
                        }
                    } else if (labelState != null && !labelState.isEmpty()) {
                        address = labelState;
                    } else {
                        address = "";
                    }
                    MembersActiivity.addLabelLine(table, address, 1, MembersActiivity.bodyFont);
                    if (i + 1 < MembersActiivity.this.selectedMembers.size()) {
                        Bundle nextMember = MembersActiivity.this.selectedMembers.get(i + 1);
                        String nextState = nextMember.getString("PdfAddressState");
                        String nextCityPin = nextMember.getString("PdfAddressCity_pin");
                        String nextLine1 = "";
                        String nextLine2 = "";
                        String nextLine3;
                        String nextRawLine1 = nextMember.getString("PdfAddressLine1");
                        if (nextRawLine1 != null && !nextRawLine1.isEmpty()) {
                            if (nextRawLine1.endsWith(",")) {
                                nextLine1 = nextRawLine1.substring(0, nextRawLine1.length() - 1);
                            } else {
                                nextLine1 = nextRawLine1;
                            }
                        }
                        String nextRawLine2 = nextMember.getString("PdfAddressLine2");
                        if (nextRawLine2 != null && !nextRawLine2.isEmpty()) {
                            if (nextRawLine2.endsWith(",")) {
                                nextLine2 = nextRawLine2.substring(0, nextRawLine2.length() - 1);
                            } else {
                                nextLine2 = nextRawLine2;
                            }
                        }
                        String nextRawLine3 = nextMember.getString("PdfAddressLine3");
                        if (nextRawLine3 != null && !nextRawLine3.isEmpty()) {
                            if (nextRawLine3.endsWith(",")) {
                                nextLine3 = nextRawLine3.substring(0, nextRawLine3.length() - 1);
                            } else {
                                nextLine3 = nextRawLine3;
                            }
                        } else {
                            nextLine3 = "";
                        }
                        String nextAddress;
                        if (!nextLine1.isEmpty()) {
                            if (!nextLine2.isEmpty()) {
                                if (!nextLine3.isEmpty()) {
                                    nextAddress = nextLine1 + ", " + nextLine2 + ", " + nextLine3;
                                } else {
                                    nextAddress = nextLine1 + ", " + nextLine2;
                                }
                            } else if (!nextLine3.isEmpty()) {
                                nextAddress = nextLine1 + ", " + nextLine3;
                            } else {
                                nextAddress = nextLine1;
                            }
                        } else if (!nextLine2.isEmpty()) {
                            if (!nextLine3.isEmpty()) {
                                nextAddress = nextLine2 + ", " + nextLine3;
                            } else {
                                nextAddress = nextLine2;
                            }
                        } else {
                            nextAddress = nextLine3;
                        }
                        if (!nextAddress.isEmpty()) {
                            if (nextCityPin != null && !nextCityPin.isEmpty() && nextCityPin.trim().length() > 1) {
                                if (nextState != null && !nextState.isEmpty()) {
                                    nextAddress = nextAddress + ", " + nextCityPin + ", " + nextState;
                                } else {
                                    nextAddress = nextAddress + ", " + nextCityPin;
                                }
                            } else if (nextState != null && !nextState.isEmpty()) {
                                nextAddress = nextAddress + ", " + nextState;
                            }
                        } else if (nextCityPin != null && !nextCityPin.isEmpty() && nextCityPin.trim().length() > 1) {
                            if (nextState != null && !nextState.isEmpty()) {
                                nextAddress = nextCityPin + ", " + nextState;
                            } else {
                                nextAddress = nextCityPin;
                            }
                        } else if (nextState != null && !nextState.isEmpty()) {
                            nextAddress = nextState;
                        } else {
                            nextAddress = "";
                        }
                        MembersActiivity.addLabelLine(table, nextAddress, 1, MembersActiivity.bodyFont);
                    } else {
                        MembersActiivity.addLabelLine(table, "", 1, MembersActiivity.bodyFont);
                    }
                    // The spacer row follows the address row directly, since no mobile row is
                    // written here.
                    MembersActiivity.addLabelLine(table, "", 2, MembersActiivity.bodyFont);
                }
                labels.add(table);
                document.add(labels);
            } catch (com.lowagie.text.DocumentException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                // Closes the document and clears the selection whatever happened, as in the other
                // task.
                document.close();
                MembersActiivity.this.selectedMembers.clear();
                if (documentWriter != null) {
                    documentWriter.close();
                }
            }
            return null;
        }

        /**
         * Shows the same progress dialog as the mobile variant.
         */
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            TalmeroTextView talmeroTextView;
            MembersActiivity.this.progressDialog = new Dialog(MembersActiivity.this.context, R.style.talmeroDialogStyle);
            MembersActiivity.this.progressDialog.setContentView(R.layout.progressbar_round);
            talmeroTextView = (TalmeroTextView) MembersActiivity.this.progressDialog.findViewById(R.id.loading);
            talmeroTextView.setText("Please wait Generating Labels...");
            MembersActiivity.this.progressDialog.setCancelable(false);
            MembersActiivity.this.progressDialog.setCanceledOnTouchOutside(false);
            MembersActiivity.this.progressDialog.show();
        }

        /**
         * Shows the same completion dialog, and the listeners behind its four buttons are shared
         * with the mobile variant.
         */
        @Override
        protected final void onPostExecute(Object obj) {
            super.onPostExecute((String) obj);
            MembersActiivity.this.progressDialog.dismiss();
            Dialog dialog = new Dialog(MembersActiivity.this.context);
            Typeface typeface = Typeface.createFromAsset(MembersActiivity.this.context.getAssets(), "fonts/Dosis-Medium.ttf");
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(R.layout.category_dialog);
            TalmeroTextView talmeroTextView = (TalmeroTextView) dialog.findViewById(R.id.tv_dialogTitle);
            TalmeroTextView talmeroTextView2 = (TalmeroTextView) dialog.findViewById(R.id.tv_dialogBody);
            MembersActiivity.this.viewButton = (Button) dialog.findViewById(R.id.btn_view);
            MembersActiivity.this.emailButton = (Button) dialog.findViewById(R.id.btn_email);
            MembersActiivity.this.printButton = (Button) dialog.findViewById(R.id.btn_print);
            MembersActiivity.this.exitButton = (Button) dialog.findViewById(R.id.btn_exit);
            talmeroTextView.setText("Labels Generated");
            talmeroTextView2.setText("Your Labels have been generated in PDF file \n" + MembersActiivity.this.pdfPath);
            MembersActiivity.this.viewButton.setTypeface(typeface);
            MembersActiivity.this.emailButton.setTypeface(typeface);
            MembersActiivity.this.printButton.setTypeface(typeface);
            MembersActiivity.this.exitButton.setTypeface(typeface);
            MembersActiivity.this.viewButton.setOnTouchListener(new MembersActiivity$17(MembersActiivity.this));
            MembersActiivity.this.emailButton.setOnTouchListener(new MembersActiivity$18(MembersActiivity.this));
            MembersActiivity.this.printButton.setOnTouchListener(new MembersActiivity$19(MembersActiivity.this));
            MembersActiivity.this.exitButton.setOnTouchListener(new MembersActiivity$20(MembersActiivity.this));
            MembersActiivity.this.viewButton.setOnClickListener(new MembersActiivity$21(MembersActiivity.this, dialog));
            MembersActiivity.this.emailButton.setOnClickListener(new MembersActiivity$22(MembersActiivity.this, dialog));
            MembersActiivity.this.printButton.setOnClickListener(new MembersActiivity$24(MembersActiivity.this, dialog));
            MembersActiivity.this.exitButton.setOnClickListener(new MembersActiivity$25(MembersActiivity.this, dialog));
            dialog.show();
        }
    }
}
