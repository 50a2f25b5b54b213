/*
 * Shows the member directory as a scrollable list with a letter index beside it, a quick text
 * search, and a switch to an advanced search form whose views live in the hosting activity. A row
 * tap opens a detail screen with the member's fields as extras, while a long press turns on
 * selection mode, in which taps or the select-all button collect members as Bundles in
 * selectedMembers. LabelTask turns that selection into a two-column PDF of address labels on
 * external storage and then offers actions on the file. The list's cursor is held in memberCursor
 * and published to the application object; refreshList and onTextChanged swap in a new cursor and
 * close the old one only after the new adapter is set. While the member table is still empty,
 * reloadWhenReady polls it every five seconds and refreshes the list once rows exist.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.KeyboardUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.ShareDialogFragment;
import com.talmero.CommunityConnectForJJSConnect.adapter.CursorListAdapter;
import com.talmero.CommunityConnectForJJSConnect.country.AddressDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.MemberQueries;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDetailsColumns;
import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Acts as its own listener for quick-search text changes, clicks on the search controls, touches
 * on index letters, list scrolling and row clicks, so most user input ends up in the methods of
 * this class.
 */
public final class MemberListFragment extends Fragment implements TextWatcher, OnClickListener, OnTouchListener, OnScrollListener, OnItemClickListener, ShareDialogFragment.ShareDialogListener { 
	/**
	 * Shared by every LabelTask run: bodyFont is used at 12 point for each label cell, smallFont
	 * at 10 point for the page header.
	 */
	private static Font bodyFont = new Font(Font.HELVETICA, 12, Font.NORMAL);
	private static Font smallFont = new Font(Font.HELVETICA, 10, Font.NORMAL);

	/**
	 * Fixed when the class loads; its trailing slash lets doInBackground append the file name
	 * directly, and it names the same folder that doInBackground creates when it is missing.
	 */
	private static String storageDir = Environment.getExternalStorageDirectory() + "/JJS Connect/";
	
	TextView searchLabel;

	EditText searchInput;

	View advanceSearchPanel; 

	LinearLayout listContainer;

	
	Animation leftSlideAnim;
	Animation rightSlideAnim;
	
	Animation slideInLeftAnim;
	Animation slideOutLeftAnim;
	Animation slideInRightAnim;
	Animation slideOutRightAnim;
	
	Animation slideOutLeftAltAnim;
	
	Animation slideInRightAltAnim;
	Animation newSlideDownAnim;
	
	ViewPager pager;
	
	/**
	 * Scratch values for one member; the select-all handler and the selection branch of
	 * onItemClick overwrite them row by row and copy them into a Bundle, so after a handler runs
	 * they hold the last member read.
	 */
	String firstName;
	String middleName;
	String lastName;
	String mobileNumber;
	String emailId;
	String gender;
	String maritalStatus;
	String bloodGroup;
	String dateOfBirth;
	String anniversary;
	String education;
	String occupation;
	String hobbies;
	String firmName;
	String firmCity;
	String firmPincode;
	String firmState;
	String firmCountry;
	String firmLandline;
	String designation;
	String activityField;
	String currentAddressLine1;
	String currentAddressLine2;
	String currentAddressLine3;
	String currentCity;
	String currentPincode;
	String currentState;
	String currentCountry;
	String currentLandline;
	String prevFirmName;
	String prevDesignation;
	String localCommunity;
	String gyati;
	String workArea;
	String prevWorkArea;
	String addressLine1;
	String addressLine2;
	String addressLine3;
	String cityPin;
	String addressState;
	String addressCountry;
	String addressLandline;
	/**
	 * Group id of the member last toggled in selection mode; the address and native place lookups
	 * run only when it is greater than zero.
	 */
	int familyId;
	
	/**
	 * Taken from the application's count in onCreateView; every member query in this class is
	 * scoped by it.
	 */
	int customerId = 0;

	/**
	 * searchColumn names the cursor column bound to each row's text view; each place that builds
	 * an adapter sets these three together.
	 */
	String searchColumn;
	String sortColumn;
	String sortOrder;

	LinearLayout curLandlineLayout;
	LinearLayout curCityLayout;
	LinearLayout curPincodeLayout;
	LinearLayout curStateLayout;
	LinearLayout curCountryLayout;
	
	String firmAddressLine1;
	String firmAddressLine2;
	String firmAddressLine3;
	String nativePlace;

	String memberId;

	Spinner genderSpinner;
	Spinner maritalSpinner;
	Spinner bloodSpinner;

	Button generateButton;
	EditText firstNameInput;
	EditText middleNameInput;
	EditText lastNameInput;
	EditText mobileNoInput;
	EditText cityInput;
	EditText pincodeInput;
	EditText nativePlaceInput;
	EditText firmNameInput;
	EditText designationInput;
	EditText activityFieldInput;
	EditText firmCityInput;
	EditText firmPincodeInput;
	EditText firmLandlineInput;
	EditText prevDesignationInput;
	EditText prevFirmNameInput;
	EditText gyatiInput;
	EditText hobbiesInput;
	EditText gyatiField;
	EditText curCityInput;
	EditText curLandlineInput;
	EditText curPincodeInput;
	
	Spinner curCountrySpinner;
	Spinner curStateSpinner;
	Spinner firmCountrySpinner;
	Spinner firmStateSpinner;
	Spinner stateSpinner;
	Spinner countrySpinner;
	Spinner localCommunitySpinner;

	TextView educationView;
	TextView occupationView;
	TextView prevWorkAreaView;
	TextView workAreaView;
	
	/**
	 * Created in LabelTask.onPreExecute and dismissed in onPostExecute, so it stays up for the
	 * whole background run.
	 */
	Dialog progressDialog;
	/**
	 * Both hold the path of the PDF being written; doInBackground sets them before writing and
	 * sets both to null on any exception, and onPostExecute treats null as failure.
	 */
	String pdfFilePath;
	String lastPdfPath;
	Button viewButton;
	Button emailButton;
	Button printButton;
	Button exitButton;
	Button yesButton;
	Button noButton;
	
	/**
	 * First names loaded in onCreateView, used to build the initial letter index before any search
	 * has run.
	 */
	String[] memberNames;

	/**
	 * Maps an index letter to the position of the first row starting with it, in row order;
	 * onTouch scrolls to that position and onScrollStateChanged compares against it.
	 */
	Map<String, Integer> sectionIndexMap;
	/**
	 * The index letter touched last; onTouch highlights it, and its position decides when
	 * onScrollStateChanged clears the highlight.
	 */
	TextView selectedSectionView;

	/**
	 * Latest values reported by onScroll; scrollState and firstVisibleItem feed the highlight
	 * check in onScrollStateChanged.
	 */
	private int scrollState;
	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;

	TalmeroTextView emptyMessageView;
	Context context;
	MembersDao memberTable;
	GroupFamilyDao familyTable;
	GroupFamilyUserDao groupTable;
	AddressDao addressTable;

	/**
	 * One Bundle per selected member, keyed USER_ID, the name parts, GENDER, the mobile number key
	 * and the Pdf address keys. LabelTask reads members by these same keys, so a renamed key must
	 * change in both places. doInBackground clears the list after each run.
	 */
	ArrayList<Bundle> selectedMembers;

	Button selectAllButton;
	CursorListAdapter memberAdapter;
	/**
	 * The cursor behind memberAdapter; onItemClick reads rows from it by list position, and that
	 * position lines up with the tapped row only while this is the cursor the list shows.
	 */
	Cursor memberCursor;

	SharedPreferences prefs;

	ListView memberList;
	MemberQueries profileTable;

	LinearLayout headerLayout;
	LinearLayout tabLayout;
	LinearLayout searchButtonLayout;
	LinearLayout searchBoxLayout;
	LinearLayout flipLayout;
	LinearLayout pagerLayout;
	LinearLayout criteriaLayout;
	LinearLayout resultLayout;
	ListView advanceResultList;
	TextView advanceSearchLabel;
	
	LinearLayout selectionBar;
	LinearLayout sideIndexLayout;
	LinearLayout animTextLayout;

	/**
	 * selectionMode is passed to each new adapter and decides whether rows show checkboxes;
	 * selectionPending makes Back leave selection mode before it leaves the screen.
	 */
	Boolean longPressed = false;
	Boolean selectionPending = false;
	boolean selectionMode;

	/**
	 * Gates the slide-up animation of the selection bar on a long press; it starts false.
	 */
	Boolean animationEnabled = false;

	/**
	 * State of the select-all toggle: false means the next click selects, true means the next
	 * click clears.
	 */
	Boolean allSelected = false;

	/**
	 * Set when a reloadWhenReady chain ends because the fragment was detached or the app left the
	 * foreground; onResume reads it to start polling again.
	 */
	boolean reloadStopped = false;

	/**
	 * Makes the cursor now shown reachable through the application object's pendingCursor field;
	 * it goes through getActivity(), so the fragment must be attached when it is called.
	 */
	private void storeCursor(Cursor cursor) {
		((MyApplication) getActivity().getApplication()).pendingCursor = cursor;
	}

	/**
	 * Adds one borderless, left-aligned cell with 5 points of padding on the left and right and 2
	 * below. The text is trimmed, so it must not be null; colSpan is 1 for a label and 2 for the
	 * blank row that spans both columns.
	 */
	private static void addLabelCell(PdfPTable table, String text, int colSpan, Font font) {
		PdfPCell cell = new PdfPCell(new Phrase(text.trim(), font));
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell.setColspan(colSpan);
		// A blank cell would otherwise collapse to no height; the 10-point minimum keeps a gap, so
		// " " or "" still produces a visible spacer.
		if(text.trim().equalsIgnoreCase("")) {
			cell.setMinimumHeight(10.0f);
		}
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setPaddingRight(5.0f);
		cell.setPaddingLeft(5.0f);
		cell.setPaddingBottom(2.0f);
		table.addCell(cell);
	}

	/**
	 * Records, for each first character, the index of the first name that starts with it, then
	 * redraws the index. For the names Amit, Anil, Bela the map becomes A→0, B→2. Keys are
	 * case-sensitive and keep the order in which they first appear, so the index follows row order
	 * rather than the alphabet.
	 */
	private void buildSideIndex(String[] names) {
		sectionIndexMap = new LinkedHashMap<String, Integer>();
		String firstLetter;
		for (int i = 0; i < names.length; i++) {
			firstLetter = "";
			// An empty name is grouped under the empty string rather than skipped, so such rows
			// still get an index entry.
			if (!names[i].equals("")) {
				firstLetter = names[i].substring(0, 1);
			}
			// Only the first position for a letter is kept; later rows with that letter do not
			// move the entry.
			if (sectionIndexMap.get(firstLetter) == null) {
				sectionIndexMap.put(firstLetter, i);
			}
		}
		populateSideIndex();
	}

	/**
	 * Rebuilds the side strip from scratch, with one inflated text view per key of sectionIndexMap
	 * and the strip's height shared equally among them.
	 */
	private void populateSideIndex() {
		sideIndexLayout.removeAllViews();

		List<String> indexList = new ArrayList<String>(sectionIndexMap.keySet());
		TextView textView;

		LayoutParams params;
		int indexListSize = indexList.size();
		// The height is read at call time: with a 520-pixel strip and 26 letters each item is 20
		// pixels tall. If the strip has not been laid out yet the height is 0, and the weight of
		// 1.0 is what spreads the letters over the space.
		int height = sideIndexLayout.getHeight();
		int itemHeight = indexListSize != 0 ? (height / indexListSize) : 1;

		for (String index : indexList) {
			textView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.side_index_item, null);
			textView.setText(index);
			params = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight, 1.0f);
			textView.setLayoutParams(params);
			// A touch on a letter goes to this fragment's onTouch, which scrolls the list to that
			// letter.
			textView.setOnTouchListener(this);
			sideIndexLayout.addView(textView);
		}
	}

	/**
	 * Returns true only when a running process of this package, compared ignoring case, has
	 * foreground importance.
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// A null process list counts as not in the foreground, which ends a reloadWhenReady chain.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && context.getPackageName().equalsIgnoreCase(process.processName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces the list with the full member list for customerId, discarding any quick-search
	 * results shown before.
	 */
	public void refreshList() {
		Cursor previousCursor = memberCursor;
		memberCursor = null;
		memberCursor = memberTable.getMembersList(customerId);
		storeCursor(memberCursor);
		searchColumn = "fullname";
		sortColumn = MembersDetailsColumns.firstNameColumn;
		sortOrder = MembersDetailsColumns.middleNameColumn;
		String[] from = { searchColumn };
		int[] to = { R.id.tv_list };
		// The adapter shows the fullname column in tv_list and receives selectionMode, so calling
		// this is how checkboxes appear or disappear after the mode changes.
		memberAdapter = new CursorListAdapter(getActivity(), memberCursor, from, to, selectionMode);
		memberList.setAdapter(memberAdapter);
		// The old cursor is closed only after the list holds the new adapter, so the list is not
		// left reading a closed cursor; the identity check avoids closing the cursor just set.
		if (previousCursor != null && previousCursor != memberCursor && !previousCursor.isClosed()) previousCursor.close();
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.member_fragment, container, false);
		context = getActivity();

		// The application's count value is used as the customer id for every query that follows.
		customerId = ((MyApplication) getActivity().getApplication()).count;

		Log.v("MemberFragment", "Cust id in showlist :" + customerId);

		memberTable = new MembersDao(context);
		familyTable = new GroupFamilyDao(context);
		groupTable = new GroupFamilyUserDao(context);
		addressTable = new AddressDao(context);
		profileTable = new MemberQueries(context);

		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");

		searchColumn = "fullname";
		sortColumn = MembersDetailsColumns.firstNameColumn;
		sortOrder = MembersDetailsColumns.middleNameColumn;

		memberList = (ListView) rootView.findViewById(R.id.lv_members);
		emptyMessageView = (TalmeroTextView) rootView.findViewById(R.id.tv_empty);
		listContainer = (LinearLayout) rootView.findViewById(R.id.ll_listView);
		selectionBar = (LinearLayout) rootView.findViewById(R.id.linear_selection);
		animTextLayout = (LinearLayout) rootView.findViewById(R.id.relative_anim_text);
		generateButton = (Button) rootView.findViewById(R.id.btn_generate);
		generateButton.setTypeface(typeFace);
		selectAllButton = (Button) rootView.findViewById(R.id.text_allcheck);
		selectAllButton.setTypeface(typeFace);
		sideIndexLayout = (LinearLayout) rootView.findViewById(R.id.side_index);

		// From here the views are looked up in the hosting activity's layout, not in rootView, so
		// the activity must already contain them; a missing id gives null, and the later calls on
		// that view would then throw.
		headerLayout = (LinearLayout) getActivity().findViewById(R.id.ll_header);
		searchBoxLayout = (LinearLayout) getActivity().findViewById(R.id.ll_editText_Search);
		tabLayout = (LinearLayout) getActivity().findViewById(R.id.ll_tab);
		searchButtonLayout = (LinearLayout) getActivity().findViewById(R.id.ll_search);
		searchLabel = (TextView) getActivity().findViewById(R.id.tv_search);
		advanceSearchLabel = (TextView) getActivity().findViewById(R.id.tv_advance_search);
		searchInput = (EditText) getActivity().findViewById(R.id.et_search);
		advanceSearchPanel = (View) getActivity().findViewById(R.id.v_advanceSearch);
		advanceResultList = (ListView) getActivity().findViewById(R.id.lv_advanceSearchResult);

		resultLayout = (LinearLayout) getActivity().findViewById(R.id.ll_serachResult);
		criteriaLayout = (LinearLayout) getActivity().findViewById(R.id.ll_serachCriteria);
		flipLayout = (LinearLayout) getActivity().findViewById(R.id.ll_flip);

		firstNameInput = (EditText) getActivity().findViewById(R.id.et_firstName);
		middleNameInput = (EditText) getActivity().findViewById(R.id.et_middleName);
		lastNameInput = (EditText) getActivity().findViewById(R.id.et_lastName);
		mobileNoInput = (EditText) getActivity().findViewById(R.id.et_mobileNo);
		cityInput = (EditText) getActivity().findViewById(R.id.et_city);
		pincodeInput = (EditText) getActivity().findViewById(R.id.et_pincode);
		nativePlaceInput = (EditText) getActivity().findViewById(R.id.et_nativePlace);
		firmNameInput = (EditText) getActivity().findViewById(R.id.et_firmName);
		designationInput = (EditText) getActivity().findViewById(R.id.et_designation);
		activityFieldInput = (EditText) getActivity().findViewById(R.id.et_typeOfActivity_Field);
		firmCityInput = (EditText) getActivity().findViewById(R.id.et_firmCity);
		firmPincodeInput = (EditText) getActivity().findViewById(R.id.et_firmPincode);
		firmLandlineInput = (EditText) getActivity().findViewById(R.id.et_firmLandlineNo);
		curLandlineInput = (EditText) getActivity().findViewById(R.id.et_cur_landline);
		curCityInput = (EditText) getActivity().findViewById(R.id.et_cur_city);
		curPincodeInput = (EditText) getActivity().findViewById(R.id.et_cur_pincode);
		educationView = (TextView) getActivity().findViewById(R.id.et_edu);
		occupationView = (TextView) getActivity().findViewById(R.id.et_occ);
		workAreaView = (TextView) getActivity().findViewById(R.id.et_work_area);
		prevWorkAreaView = (TextView) getActivity().findViewById(R.id.et_prev_work_area);
		
		curCountrySpinner = (Spinner) getActivity().findViewById(R.id.sp_curCountry);
		curStateSpinner = (Spinner) getActivity().findViewById(R.id.sp_curState);
		
		curLandlineLayout = (LinearLayout) getActivity().findViewById(R.id.ll_cur_landline);
		curCityLayout = (LinearLayout) getActivity().findViewById(R.id.ll_cur_city);
		curPincodeLayout = (LinearLayout) getActivity().findViewById(R.id.ll_cur_pincode);
		curStateLayout = (LinearLayout) getActivity().findViewById(R.id.ll_cur_state);
		curCountryLayout = (LinearLayout) getActivity().findViewById(R.id.ll_cur_country);

		prevDesignationInput = (EditText) getActivity().findViewById(R.id.et_prev_designation);
		prevFirmNameInput = (EditText) getActivity().findViewById(R.id.et_prev_firmName);
		gyatiInput = (EditText) getActivity().findViewById(R.id.et_gyati);
		hobbiesInput = (EditText) getActivity().findViewById(R.id.et_hobbies);
		gyatiField = (EditText) getActivity().findViewById(R.id.et_gyati);

		genderSpinner = (Spinner) getActivity().findViewById(R.id.spinner_gender);
		maritalSpinner = (Spinner) getActivity().findViewById(R.id.spinner_maritalStatus);
		bloodSpinner = (Spinner) getActivity().findViewById(R.id.spinner_bloodGroup);
		firmStateSpinner = (Spinner) getActivity().findViewById(R.id.sp_firmState);
		firmCountrySpinner = (Spinner) getActivity().findViewById(R.id.sp_firmCountry);
		stateSpinner = (Spinner) getActivity().findViewById(R.id.sp_state);
		countrySpinner = (Spinner) getActivity().findViewById(R.id.sp_country);
		localCommunitySpinner = (Spinner) getActivity().findViewById(R.id.sp_local_community);
		
		genderSpinner = (Spinner) getActivity().findViewById(R.id.spinner_gender);
		maritalSpinner = (Spinner) getActivity().findViewById(R.id.spinner_maritalStatus);
		bloodSpinner = (Spinner) getActivity().findViewById(R.id.spinner_bloodGroup);
		
		curLandlineLayout = (LinearLayout) getActivity().findViewById(R.id.ll_cur_landline);
		curCityLayout = (LinearLayout) getActivity().findViewById(R.id.ll_cur_city);
		curPincodeLayout = (LinearLayout) getActivity().findViewById(R.id.ll_cur_pincode);
		curStateLayout = (LinearLayout) getActivity().findViewById(R.id.ll_cur_state);
		curCountryLayout = (LinearLayout) getActivity().findViewById(R.id.ll_cur_country);
		
		pager = (ViewPager) getActivity().findViewById(R.id.pager);
		pagerLayout = (LinearLayout) getActivity().findViewById(R.id.ll_pager);

		// The fragment itself handles row clicks, clicks on the search controls and each change in
		// the quick-search text.
		memberList.setOnItemClickListener(this);
		searchInput.setOnClickListener(this);
		searchButtonLayout.setOnClickListener(this);
		advanceSearchLabel.setOnClickListener(this);
		searchLabel.setOnClickListener(this);

		searchInput.addTextChangedListener(this);

		// The first letter index comes from the stored first names, before refreshList fills the
		// list.
		memberNames = memberTable.getFirstNames(customerId);
		buildSideIndex(memberNames);

		// Shows the wait message on each touch event and returns false, so the click handler below
		// still runs.
		selectAllButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Toast.makeText(context, "Please wait ...", Toast.LENGTH_LONG).show();

				return false;
			}
		});

		// Toggles between selecting and clearing all members. The visible checkboxes change
		// directly; within the loop over visible rows, selectedMembers is rebuilt from a fresh
		// query of the full member list, not from the rows the list shows.
		selectAllButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing: when the list has visible rows, selectedMembers is replaced by a new
				// list and nothing is added, so it is empty afterwards.
				if (allSelected == true) {
					Toast.makeText(context, "Please wait ...", Toast.LENGTH_LONG).show();
					// getChildCount counts only the row views currently attached to the list, so
					// only those checkboxes are changed here.
					for (int i = 0; i < memberList.getChildCount(); i++) {
						CheckBox check = (CheckBox) ((ViewGroup) memberList.getChildAt(i)).findViewById(R.id.check);
						check.setChecked(false);
						boolean selected;

						// memberCursor now points at the full member list, whatever the list was
						// showing before.
						memberCursor = null;
						memberCursor = memberTable.getMembersList(customerId);
						selectedMembers = new ArrayList<Bundle>();
						if (memberCursor != null && memberCursor.getCount() > 0) {
							for (int j = 0; j < memberCursor.getCount(); j++) {
								memberCursor.moveToPosition(j);
								firstName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firstNameColumn));
								middleName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.middleNameColumn));
								lastName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.lastNameColumn));
								mobileNumber = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.mobNumColumn));
								memberId = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.userIdColumn));
								gender = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.genderColumn));
								// A member without an address row must not keep the previous member's address
								addressLine1 = addressLine2 = addressLine3 = cityPin = addressState = "";
								// A member's address comes from the first address row of their
								// group; a group id of 0 or less keeps the empty values set above.
								int groupId = memberCursor.getInt(memberCursor.getColumnIndex(GroupFamilyDao.groupIdColumn));
								if (groupId > 0) {
									Cursor addressCur = addressTable.queryByGroupId(groupId);
									if (addressCur != null && addressCur.getCount() > 0) {
										addressCur.moveToFirst();
										addressLine1 = addressCur.getString(addressCur.getColumnIndex(AddressDao.address1Column));
										addressLine2 = addressCur.getString(addressCur.getColumnIndex(AddressDao.address2Column));
										addressLine3 = addressCur.getString(addressCur.getColumnIndex(AddressDao.address3Column));
										cityPin = addressCur.getString(addressCur.getColumnIndex("city_pin"));
										addressState = addressCur.getString(addressCur.getColumnIndex(AddressDao.stateColumn));
										addressCur.getString(addressCur.getColumnIndex(AddressDao.countryColumn));

									}
									if (addressCur != null) addressCur.close();
								}
								// In this branch selected is false, so the Bundle is built but not
								// added.
								selected = false;
								Bundle b = new Bundle();
								b.putString("USER_ID", memberId);
								b.putString("FIRST_NAME", firstName);
								b.putString("MIDDLE_NAME", middleName);
								b.putString("LAST_NAME", lastName);
								b.putString("Moblie_Number", mobileNumber);
								b.putString("GENDER", gender);
								b.putString("PdfAddressLine1", addressLine1);
								b.putString("PdfAddressLine2", addressLine2);
								b.putString("PdfAddressLine3", addressLine3);
								b.putString("PdfAddressCity_pin", cityPin);
								b.putString("PdfAddressState", addressState);

								if (selected) {
									selectedMembers.add(b);

								} else {
									selectedMembers.remove(b);

								}
							}
						}

					}
					// Gray marks the toggle as off; the next click takes the selecting branch.
					selectAllButton.setTextColor(getResources().getColor(R.color.Gray));
					allSelected = false;
				}

				else {
					Toast.makeText(context, "Please wait ...", Toast.LENGTH_LONG).show();
					// Selecting: the same per-member loop as above, but each Bundle is added.
					for (int i = 0; i < memberList.getChildCount(); i++) {
						CheckBox check = (CheckBox) ((ViewGroup) memberList.getChildAt(i)).findViewById(R.id.check);
						check.setChecked(true);
						boolean selected;

						memberCursor = null;
						memberCursor = memberTable.getMembersList(customerId);
						// A new list is started on each pass over the visible rows, so the last
						// pass leaves exactly one Bundle per member of the full list, in cursor
						// order.
						selectedMembers = new ArrayList<Bundle>();
						if (memberCursor != null && memberCursor.getCount() > 0) {
							for (int j = 0; j < memberCursor.getCount(); j++) {
								memberCursor.moveToPosition(j);
								firstName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firstNameColumn));
								middleName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.middleNameColumn));
								lastName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.lastNameColumn));
								mobileNumber = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.mobNumColumn));
								memberId = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.userIdColumn));
								gender = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.genderColumn));
								// A member without an address row must not keep the previous member's address
								addressLine1 = addressLine2 = addressLine3 = cityPin = addressState = "";
								int groupId = memberCursor.getInt(memberCursor.getColumnIndex(GroupFamilyDao.groupIdColumn));
								if (groupId > 0) {
									Cursor addressCur = addressTable.queryByGroupId(groupId);
									if (addressCur != null && addressCur.getCount() > 0) {
										addressCur.moveToFirst();
										addressLine1 = addressCur.getString(addressCur.getColumnIndex(AddressDao.address1Column));
										addressLine2 = addressCur.getString(addressCur.getColumnIndex(AddressDao.address2Column));
										addressLine3 = addressCur.getString(addressCur.getColumnIndex(AddressDao.address3Column));
										cityPin = addressCur.getString(addressCur.getColumnIndex("city_pin"));
										addressState = addressCur.getString(addressCur.getColumnIndex(AddressDao.stateColumn));
										addressCur.getString(addressCur.getColumnIndex(AddressDao.countryColumn));

									}
									if (addressCur != null) addressCur.close();
								}
								selected = true;
								Bundle b = new Bundle();
								b.putString("USER_ID", memberId);
								b.putString("FIRST_NAME", firstName);
								b.putString("MIDDLE_NAME", middleName);
								b.putString("LAST_NAME", lastName);
								b.putString("Moblie_Number", mobileNumber);
								b.putString("GENDER", gender);
								b.putString("PdfAddressLine1", addressLine1);
								b.putString("PdfAddressLine2", addressLine2);
								b.putString("PdfAddressLine3", addressLine3);
								b.putString("PdfAddressCity_pin", cityPin);
								b.putString("PdfAddressState", addressState);

								if (selected) {
									selectedMembers.add(b);

								} else {
									selectedMembers.remove(b);

								}
							}
						}

					}
					// Yellow marks the toggle as on; the next click takes the clearing branch.
					selectAllButton.setTextColor(getResources().getColor(R.color.header_color_yellow));
					allSelected = true;
				}
			}
		});

		// Asks whether labels should include mobile numbers and then starts LabelTask; with
		// nothing selected only a toast is shown.
		generateButton.setOnClickListener(new View.OnClickListener() {

			@TargetApi(11)
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (selectedMembers.size() > 0) {
					final Dialog dialog = new Dialog(context);
					Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");
					// requestFeature has to come before setContentView; Android throws if it is
					// called after the content is set.
					dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					dialog.setContentView(R.layout.alert_dialog_layout);
					TalmeroTextView title = (TalmeroTextView) dialog.findViewById(R.id.tv_dialogTitle);
					TalmeroTextView body = (TalmeroTextView) dialog.findViewById(R.id.tv_dialogBody);
					yesButton = (Button) dialog.findViewById(R.id.cb_yes);
					noButton = (Button) dialog.findViewById(R.id.cb_no);

					yesButton.setTypeface(typeFace);
					noButton.setTypeface(typeFace);
					title.setText("Labels with Mobile No.");
					body.setText("Do you want to generate Labels with Mobile No.?");

					yesButton.setText("Yes");
					noButton.setText("No");

					// Both buttons turn light yellow on any touch event and return false, so their
					// click handlers still run.
					yesButton.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							int color = getResources().getColor(R.color.light_color_yellow);
							yesButton.setBackgroundColor(color);
							return false;
						}
					});

					noButton.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							int color = getResources().getColor(R.color.light_color_yellow);
							noButton.setBackgroundColor(color);
							return false;
						}
					});
					yesButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Before the task starts, the toggle is grayed and the visible
							// checkboxes are cleared; selectedMembers itself is left for
							// LabelTask, which clears it after writing.
							selectAllButton.setTextColor(getResources().getColor(R.color.Gray));
							for (int i = 0; i < memberList.getChildCount(); i++) {
								CheckBox check = (CheckBox) ((ViewGroup) memberList.getChildAt(i)).findViewById(R.id.check);
								check.setChecked(false);
							}
							// The mode string must match the equals check in doInBackground; any
							// other value leaves mobile numbers out.
							new LabelTask("withMobileNo").execute();
							dialog.dismiss();
						}
					});
					
					noButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							selectAllButton.setTextColor(getResources().getColor(R.color.Gray));
							for (int i = 0; i < memberList.getChildCount(); i++) {
								CheckBox check = (CheckBox) ((ViewGroup) memberList.getChildAt(i)).findViewById(R.id.check);
								check.setChecked(false);
							}
							// Same as the Yes path, but the labels carry no mobile numbers.
							new LabelTask("withoutMobileNo").execute();
							dialog.dismiss();
						}
					});
					dialog.show();
				} else
					Toast.makeText(context, "Please select at least one member for Label Printing", Toast.LENGTH_SHORT).show();
			}

		});

		// Hint banner timing, each delay counted from the previous step: shown and slid down after
		// 3 seconds, slid up 5 seconds later at 8 seconds, and hidden 1 second later at 9 seconds.
		final Animation slideDownAnim = AnimationUtils.loadAnimation(context, R.anim.slide_down);
		final Animation slideUpAnim = AnimationUtils.loadAnimation(context, R.anim.slide_up);

		animTextLayout.postDelayed(new Runnable() {

			@Override
			public void run() {

				animTextLayout.setVisibility(View.VISIBLE);
				animTextLayout.startAnimation(slideDownAnim);
				animTextLayout.postDelayed(new Runnable() {

					@Override
					public void run() {

						animTextLayout.startAnimation(slideUpAnim);
						animTextLayout.postDelayed(new Runnable() {

							@Override
							public void run() {

								animTextLayout.setVisibility(View.GONE);
							}
						}, 1000);
					}
				}, 5000);

			}
		}, 3000);

		// First fill of the list; memberCursor and memberAdapter exist from here on, which the
		// empty check below relies on.
		refreshList();

		// A long press on any row turns on selection mode and shows the selection bar; the pressed
		// row itself is not selected.
		memberList.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				selectionMode = true;
				longPressed = true;
				selectionPending = true;
				// A long press starts a fresh selection, dropping whatever was collected before.
				selectedMembers = new ArrayList<Bundle>();
				Animation animSlide = AnimationUtils.loadAnimation(context, R.anim.newslide_up);
				selectionBar.setVisibility(View.VISIBLE);
				Log.v("MemberFragment", "showanimation " + animationEnabled);
				if (animationEnabled) {
					selectionBar.setAnimation(animSlide);
				}
				// Rebuilding the adapter with selectionMode true is what shows the checkboxes; it
				// also reloads the full list, leaving any quick-search results behind.
				refreshList();
				return true;
			}
		});

		// With no rows yet, the loading text serves as the list's empty view and polling starts;
		// when rows arrive the poll hides it and refreshes the list.
		if (memberAdapter == null || memberAdapter.isEmpty()) {
			emptyMessageView.setText("Loading Directory data from the server. This may take some time. Please wait.");
			emptyMessageView.setVisibility(View.VISIBLE);
			memberList.setEmptyView(emptyMessageView);
			reloadWhenReady(context);
		}

		prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);

		// A one-shot request to poll: the flag is cleared and committed before polling starts, so
		// it triggers once each time it is set.
		if (prefs.getBoolean("isRefreshCalled", false)) {
			Editor editor = prefs.edit();
			editor.putBoolean("isRefreshCalled", false);
			editor.commit();
			reloadWhenReady(context);
		}

		// search animations

		leftSlideAnim = AnimationUtils.loadAnimation(context, R.anim.left_slide);
		rightSlideAnim = AnimationUtils.loadAnimation(context, R.anim.right_slide);

		slideInLeftAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
		slideOutLeftAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);

		slideInRightAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
		slideOutRightAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);

		slideOutLeftAltAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);

		slideInRightAltAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
		newSlideDownAnim = AnimationUtils.loadAnimation(context, R.anim.newslide_down);
		
		// Quick search opens in one step: once the search box has slid in, the keyboard is toggled
		// and, if the box takes focus, the window is asked to keep the soft keyboard visible.
		leftSlideAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				KeyboardUtils.toggleSoftInput(context);
				
				if (searchBoxLayout.requestFocus()) {
					getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		// Last step of returning from advanced search: when the list has slid back in, the pager
		// is shown again and the keyboard toggled.
		slideInLeftAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				pagerLayout.setVisibility(View.VISIBLE);
				KeyboardUtils.toggleSoftInput(context);
			}
		});
		// First step into advanced search: when the pager and list have slid out they are hidden,
		// and the criteria form starts sliding in from the right.
		slideOutLeftAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				pagerLayout.setVisibility(View.GONE);
				listContainer.setVisibility(View.GONE);
				criteriaLayout.setVisibility(View.INVISIBLE);
				criteriaLayout.startAnimation(slideInRightAnim);
				criteriaLayout.setVisibility(View.VISIBLE);
			}
		});
		// Second step into advanced search: once the form is in place, it and the flip controls
		// are shown and the keyboard toggled.
		slideInRightAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				criteriaLayout.setVisibility(View.VISIBLE);
				flipLayout.setVisibility(View.VISIBLE);
				KeyboardUtils.toggleSoftInput(context);
			}
		});
		// First step back to the list: once the form has slid out it is hidden and the list starts
		// sliding in from the left, which continues in slideInLeftAnim's listener.
		slideOutRightAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				criteriaLayout.setVisibility(View.GONE);
				listContainer.setVisibility(View.INVISIBLE);
				listContainer.startAnimation(slideInLeftAnim);
				listContainer.setVisibility(View.VISIBLE);
			}
		});
		return rootView;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@TargetApi(11)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opening quick search also resets the list to the full member list.
		case R.id.ll_search:
			searchBoxLayout.startAnimation(leftSlideAnim);
			tabLayout.setVisibility(View.GONE);
			searchBoxLayout.setVisibility(View.VISIBLE);
			refreshList();
			break;
		// Returning to quick search from the advanced form: the form slides out, and the search
		// field is re-enabled and focused for typing.
		case R.id.tv_search:
			criteriaLayout.startAnimation(slideOutRightAnim);
			advanceSearchLabel.setTextColor(Color.GRAY);
			advanceSearchPanel.setVisibility(View.GONE);
			searchLabel.setVisibility(View.GONE);
			searchInput.setVisibility(View.VISIBLE);
			searchInput.setFocusableInTouchMode(true);
			searchInput.setFocusable(true);
			searchInput.setEnabled(true);
			searchInput.requestFocus();
			
			break;
		case R.id.tv_advance_search:
			Log.v("MemberFragment", "In Advance search txtview on click ");
			
			// The shared category, subcategory, region and group selections are cleared, so a new
			// advanced search starts without earlier choices.
			SelectionState.selectedCategory = "";
			SelectionState.selectedSubCategory = "";
			SelectionState.selectedRegion = "";
			SelectionState.selectedGroup = "";
			
			advanceSearchPanel.setVisibility(View.VISIBLE);
			advanceSearchLabel.setTextColor(getResources().getColorStateList(R.color.cYellow));
			// The quick-search field is made unfocusable and hidden so that typing goes to the
			// advanced form.
			searchInput.setFocusableInTouchMode(false);
			searchInput.setFocusable(false);
			searchInput.setVisibility(View.GONE);
			searchLabel.setVisibility(View.VISIBLE);
			// The pager and the list both start the same slide-out animation; the form slides in
			// from that animation's end listener.
			pagerLayout.startAnimation(slideOutLeftAnim);
			flipLayout.setVisibility(View.VISIBLE);
			listContainer.startAnimation(slideOutLeftAnim);
			
			
			SharedPreferences preferences = getActivity().getSharedPreferences("my_preference_current_address", Context.MODE_PRIVATE);
			String address = preferences.getString("CurrentAddress", null);

			// The current-address search fields are shown only when enabled ("1")
			if (address != null && !address.equals("")) {
				// When the preference is missing or empty, neither branch runs and the
				// current-address fields keep their previous visibility.
				if (address.equals("1")) {
					curLandlineLayout.setVisibility(View.VISIBLE);
					curCityLayout.setVisibility(View.VISIBLE);
					curPincodeLayout.setVisibility(View.VISIBLE);
					curCountryLayout.setVisibility(View.VISIBLE);
					curStateLayout.setVisibility(View.VISIBLE);
				} else {
					curLandlineLayout.setVisibility(View.GONE);
					curCityLayout.setVisibility(View.GONE);
					curPincodeLayout.setVisibility(View.GONE);
					curCountryLayout.setVisibility(View.GONE);
					curStateLayout.setVisibility(View.GONE);
				}
			}
			
			// Each spinner reset is posted, so it runs after this click has been handled; passing
			// false selects the first item without animating.
			genderSpinner.post(new Runnable() {

				@Override
				public void run() {
					genderSpinner.setSelection(0, false);

				}
			});
			maritalSpinner.post(new Runnable() {

				@Override
				public void run() {
					maritalSpinner.setSelection(0, false);

				}
			});
			bloodSpinner.post(new Runnable() {

				@Override
				public void run() {
					bloodSpinner.setSelection(0, false);

				}
			});
			curStateSpinner.post(new Runnable() {

				@Override
				public void run() {
					curStateSpinner.setSelection(0, false);

				}
			});
			curCountrySpinner.post(new Runnable() {

				@Override
				public void run() {
					curCountrySpinner.setSelection(0, false);

				}
			});
			firmStateSpinner.post(new Runnable() {

				@Override
				public void run() {
					firmStateSpinner.setSelection(0, false);

				}
			});
			localCommunitySpinner.post(new Runnable() {

				@Override
				public void run() {
					localCommunitySpinner.setSelection(0, false);

				}
			});
			firmCountrySpinner.post(new Runnable() {

				@Override
				public void run() {
					firmCountrySpinner.setSelection(0, false);

				}
			});
			countrySpinner.post(new Runnable() {

				@Override
				public void run() {
					countrySpinner.setSelection(0, false);

				}
			});
			stateSpinner.post(new Runnable() {

				@Override
				public void run() {
					stateSpinner.setSelection(0, false);

				}
			});

			// Clears each text criterion so the form opens empty.
			firstNameInput.setText("");
			middleNameInput.setText("");
			lastNameInput.setText("");
			mobileNoInput.setText("");
			cityInput.setText("");
			pincodeInput.setText("");
			nativePlaceInput.setText("");
			curCityInput.setText("");
			curLandlineInput.setText("");
			curPincodeInput.setText("");
			firmNameInput.setText("");
			firmCityInput.setText("");
			firmLandlineInput.setText("");
			firmPincodeInput.setText("");
			prevFirmNameInput.setText("");
			prevDesignationInput.setText("");
			designationInput.setText("");
			gyatiField.setText("");
			hobbiesInput.setText("");
			activityFieldInput.setText("");
			educationView.setText("");
			occupationView.setText("");
			prevWorkAreaView.setText("");
			workAreaView.setText("");
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Polling that stopped while the app was in the background starts again here.
		if (reloadStopped) {
			reloadStopped = false;
			reloadWhenReady(context);
		}
		// The root view has to be focusable and focused to receive key events through this
		// listener.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back is handled on key up only; the key-down event returns false and falls
				// through.
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
					// Back leaves selection mode first, then the screen
					if (selectionPending) {
						selectionPending = false;
						// Each visible checkbox is checked and given a slide-out animation as
						// selection mode ends.
						for (int i = 0; i < memberList.getChildCount(); i++) {
							CheckBox check = (CheckBox) ((ViewGroup) memberList.getChildAt(i)).findViewById(R.id.check);
							check.setChecked(true);
							Animation animNotToShow = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);

							check.setAnimation(animNotToShow);
						}

						// Hides the selection bar and plays its slide-down animation;
						// selectedMembers is not cleared here.
						selectionBar.setVisibility(View.GONE);
						selectionBar.startAnimation(newSlideDownAnim);
						selectionMode = false;
						// The adapter is rebuilt with selectionMode false, which removes the
						// checkboxes; this also reloads the full member list.
						refreshList();
					} else
						getActivity().onBackPressed();
					// The event is consumed in both cases, so the key event is not passed on to
					// other handlers.
					return true;
				}
				return false;
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		CheckBox check = (CheckBox) v.findViewById(R.id.check);

		if (check.getVisibility() == View.VISIBLE) {
			// Selection reads memberCursor as the list shows it (the full list or quick-search
			// results), so position matches the row that was tapped.
			if (memberCursor != null && memberCursor.getCount() > 0) {
				memberCursor.moveToPosition(position);
				memberId = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.userIdColumn));
				firstName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firstNameColumn));
				middleName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.middleNameColumn));
				lastName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.lastNameColumn));
				mobileNumber = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.mobNumColumn));
				emailId = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.emailIdColumn));
				gender = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.genderColumn));
				maritalStatus = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.maritalStatusColumn));
				bloodGroup = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.bloodGroupColumn));
				dateOfBirth = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.dobColumn));
				anniversary = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.anniversaryColumn));
				education = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.educationColumn));
				occupation = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.occupationColumn));
				hobbies = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.hobbiesColumn));
				firmName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmNameColumn));
				firmAddressLine1 = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmAddressLine1Column));
				firmAddressLine2 = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmAddressLine2Column));
				firmAddressLine3 = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmAddressLine3Column));
				firmCity = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmCityColumn));
				firmPincode = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmPincodeColumn));
				firmState = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmStateColumn));
				firmCountry = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmCountryColumn));
				firmLandline = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmLandlineColumn));
				designation = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.designationColumn));
				activityField = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.typeActivityFieldColumn));
				// familyId is the member's group id from the member row; it selects the address
				// row and native place below.
				familyId = memberCursor.getInt(memberCursor.getColumnIndex(GroupFamilyDao.groupIdColumn));
				currentAddressLine1 = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentAddressLine1Column));
				currentAddressLine2 = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentAddressLine2Column));
				currentAddressLine3 = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentAddressLine3Column));
				currentCity = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentCityColumn));
				currentPincode = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentPincodeColumn));
				currentState = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentStateColumn));
				currentCountry = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentCountryColumn));
				currentLandline = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentLandlineColumn));
				workArea = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.workColumn));
				prevWorkArea = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.prevWorkColumn));
				prevFirmName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.prevFirmNameColumn));
				prevDesignation = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.prevDesignationColumn));
				localCommunity = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.localCommunityColumn));
				gyati = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.gyatiColumn));
				// Reset before the lookup so that a member with no group does not carry the
				// address of the member read before.
				nativePlace = null;
				addressLine1 = addressLine2 = addressLine3 = cityPin = addressState = addressCountry = addressLandline = "";
				if (familyId > 0) {
					Cursor addressCur = addressTable.queryByGroupId(familyId);
					if (addressCur != null && addressCur.getCount() > 0) {
						addressCur.moveToFirst();
						addressLine1 = addressCur.getString(addressCur.getColumnIndex(AddressDao.address1Column));
						addressLine2 = addressCur.getString(addressCur.getColumnIndex(AddressDao.address2Column));
						addressLine3 = addressCur.getString(addressCur.getColumnIndex(AddressDao.address3Column));
						cityPin = addressCur.getString(addressCur.getColumnIndex("city_pin"));
						addressState = addressCur.getString(addressCur.getColumnIndex(AddressDao.stateColumn));
						addressCountry = addressCur.getString(addressCur.getColumnIndex(AddressDao.countryColumn));
						addressLandline = addressCur.getString(addressCur.getColumnIndex(AddressDao.landlineNoColumn));
					}
					if (addressCur != null) addressCur.close();
					nativePlace = addressTable.getNativePlace(familyId);
				}

			}

			// Keys must match those LabelTask reads; here PdfAddressCountry is also filled from
			// the address row.
			Bundle b = new Bundle();
			b.putString("USER_ID", memberId);
			b.putString("FIRST_NAME", firstName);
			b.putString("MIDDLE_NAME", middleName);
			b.putString("LAST_NAME", lastName);
			b.putString("Moblie_Number", mobileNumber);
			b.putString("GENDER", gender);
			b.putString("PdfAddressLine1", addressLine1);
			b.putString("PdfAddressLine2", addressLine2);
			b.putString("PdfAddressLine3", addressLine3);
			b.putString("PdfAddressCity_pin", cityPin);
			b.putString("PdfAddressState", addressState);
			b.putString("PdfAddressCountry", addressCountry);

			// The toggle follows the row's own checkbox: a checked row is removed from
			// selectedMembers, an unchecked one is added. Tapping the same row twice adds and then
			// removes it, so taps alone do not add a member twice.
			if (check.isChecked()) {
				// Bundles have no equals(), so the entry is matched by its user id
				for (int i = 0; i < selectedMembers.size(); i++) {
					if (TextUtils.equals(selectedMembers.get(i).getString("USER_ID"), memberId)) {
						selectedMembers.remove(i);
						break;
					}
				}
				check.setChecked(false);
			}

			else {
				// The new Bundle goes to the end, so labels follow the order in which members were
				// tapped.
				selectedMembers.add(b);
				check.setChecked(true);
			}

		} else {

			// Local variables here shadow the fields of the same names, so opening a member's
			// details leaves the selection scratch fields untouched.
			String addressLine1 = "";
			String addressLine2 = "";
			String addressLine3 = "";
			String city_pin = "";
			String state = "";
			String country = "";
			String landline = "";
			if (memberCursor != null && memberCursor.getCount() > 0) {
				memberCursor.moveToPosition(position);
				String memberId = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.userIdColumn));
				String firstName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firstNameColumn));
				String middleName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.middleNameColumn));
				String lastName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.lastNameColumn));
				String mobileNumber = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.mobNumColumn));
				String email = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.emailIdColumn));
				String gender = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.genderColumn));
				String maritalStatus = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.maritalStatusColumn));
				String bloodGroup = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.bloodGroupColumn));
				String dateOfBirth = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.dobColumn));
				String anniversary = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.anniversaryColumn));
				String education = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.educationColumn));
				String occupation = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.occupationColumn));
				String workArea = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.workColumn));
				String firmName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmNameColumn));
				String firmAddressLine1 = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmAddressLine1Column));
				String firmAddressLine2 = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmAddressLine2Column));
				String firmAddressLine3 = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmAddressLine3Column));
				String firmCity = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmCityColumn));
				String firmPincode = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmPincodeColumn));
				String firmState = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmStateColumn));
				String firmCountry = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmCountryColumn));
				String firmLandline = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.firmLandlineColumn));
				String designation = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.designationColumn));
				String activityField = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.typeActivityFieldColumn));
				String currentAddressLine1 = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentAddressLine1Column));
				String currentAddressLine2 = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentAddressLine2Column));
				String currentAddressLine3 = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentAddressLine3Column));
				String currentCity = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentCityColumn));
				String currentPincode = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentPincodeColumn));
				String currentState = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentStateColumn));
				String currentCountry = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentCountryColumn));
				String prevFirmName = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.prevFirmNameColumn));
				String prevWorkArea = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.prevWorkColumn));
				String prevDesignation = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.prevDesignationColumn));
				String hobbies = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.hobbiesColumn));
				String localCommunity = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.localCommunityColumn));
				String currentLandline = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.currentLandlineColumn));
				String gyati = memberCursor.getString(memberCursor.getColumnIndex(MembersDao.gyatiColumn));
				// A member with a group id above 0 gets the first address row of that group and
				// its native place; any other member gets empty strings and a null native place.
				int groupId = memberCursor.getInt(memberCursor.getColumnIndex(GroupFamilyDao.groupIdColumn));
				String nativePlace;
				if (groupId > 0) {
					Cursor addressCur = addressTable.queryByGroupId(groupId);
					if (addressCur != null && addressCur.getCount() > 0) {
						addressCur.moveToFirst();
						addressLine1 = addressCur.getString(addressCur.getColumnIndex(AddressDao.address1Column));
						addressLine2 = addressCur.getString(addressCur.getColumnIndex(AddressDao.address2Column));
						addressLine3 = addressCur.getString(addressCur.getColumnIndex(AddressDao.address3Column));
						city_pin = addressCur.getString(addressCur.getColumnIndex("city_pin"));
						state = addressCur.getString(addressCur.getColumnIndex(AddressDao.stateColumn));
						country = addressCur.getString(addressCur.getColumnIndex(AddressDao.countryColumn));
						landline = addressCur.getString(addressCur.getColumnIndex(AddressDao.landlineNoColumn));
					}
					if (addressCur != null) addressCur.close();
					nativePlace = addressTable.getNativePlace(groupId);
				} else {
					addressLine2 = "";
					addressLine1 = "";
					addressLine3 = "";
					city_pin = "";
					state = "";
					country = "";
					landline = "";
					nativePlace = null;
				}

				// The family sent to the detail screen is the first row returned for the groups
				// the user belongs to; with no groups it stays id 0 with an empty name.
				int familyid = 0;
				String familyName = "";
				int[] groupIdArray;
				groupIdArray = groupTable.getGroupIdsForUser(memberId);
				if (groupIdArray.length > 0) {
					Cursor cursor = familyTable.queryFamiliesByIds(groupIdArray);
					cursor.moveToFirst();
					if (cursor != null && cursor.getCount() > 0) {
						familyid = cursor.getInt(cursor.getColumnIndex(GroupFamilyDao.groupIdColumn));
						familyName = cursor.getString(cursor.getColumnIndex(GroupFamilyDao.groupNameColumn));
					}
					if (cursor != null) cursor.close();
				}
				// Example: Anil, Kumar and Shah give "Anil Kumar Shah", while an empty middle name
				// gives two spaces between the other parts, since the parts are not trimmed here.
				String memberName = firstName + " " + middleName + " " + lastName;
				// The parts are trimmed and joined with underscores, then inner spaces become
				// underscores too: "Anil ", "Kumar" and "Shah Jain" give "Anil_Kumar_Shah_Jain".
				String concateMemberName = "" + firstName.trim() + "_" + middleName.trim() + "_" + lastName.trim();
				concateMemberName = concateMemberName.replaceAll(" ", "_");
				Intent intUserProfile = new Intent(getActivity(), MemberDetails.class);
				intUserProfile.putExtra("UserId", memberId);
				intUserProfile.putExtra("FirstName", firstName);
				intUserProfile.putExtra("MiddleName", middleName);
				intUserProfile.putExtra("LastName", lastName);
				intUserProfile.putExtra("MobNum", mobileNumber);
				intUserProfile.putExtra("MemberName", "" + memberName);
				intUserProfile.putExtra("concatinatedMemberName", concateMemberName);
				intUserProfile.putExtra("AddressLine1", addressLine1);
				intUserProfile.putExtra("AddressLine2", addressLine2);
				intUserProfile.putExtra("AddressLine3", addressLine3);
				intUserProfile.putExtra("City_Pin", city_pin);
				intUserProfile.putExtra("State", state);
				intUserProfile.putExtra("Country", country);
				intUserProfile.putExtra("Landline_No", landline);
				intUserProfile.putExtra("NativePlace", nativePlace);
				intUserProfile.putExtra("EmailId", email);
				intUserProfile.putExtra("Gender", gender);
				intUserProfile.putExtra("MaritalStatus", maritalStatus);
				intUserProfile.putExtra("BloodGroup", bloodGroup);
				intUserProfile.putExtra("DoB", dateOfBirth);
				intUserProfile.putExtra("MobileNum", mobileNumber);
				intUserProfile.putExtra("FamilyId", familyid);
				intUserProfile.putExtra("FamilyName", familyName);
				intUserProfile.putExtra("Anniversary", anniversary);
				intUserProfile.putExtra("Education", education);
				intUserProfile.putExtra("Occupation", occupation);
				intUserProfile.putExtra("FirmName", firmName);
				intUserProfile.putExtra("FirmAddressLine1", firmAddressLine1);
				intUserProfile.putExtra("FirmAddressLine2", firmAddressLine2);
				intUserProfile.putExtra("FirmAddressLine3", firmAddressLine3);
				intUserProfile.putExtra("Firm_City", firmCity);
				intUserProfile.putExtra("Firm_Pincode", firmPincode);
				intUserProfile.putExtra("Firm_State", firmState);
				intUserProfile.putExtra("Firm_Country", firmCountry);
				intUserProfile.putExtra("Firm_Landline_No", firmLandline);
				intUserProfile.putExtra("Designation", designation);
				intUserProfile.putExtra("Activity_Field", activityField);
				intUserProfile.putExtra("current_add_line1", currentAddressLine1);
				intUserProfile.putExtra("current_add_line2", currentAddressLine2);
				intUserProfile.putExtra("current_add_line3", currentAddressLine3);
				intUserProfile.putExtra("current_city", currentCity);
				intUserProfile.putExtra("current_state", currentState);
				intUserProfile.putExtra("current_pincode", currentPincode);
				intUserProfile.putExtra("current_country", currentCountry);
				intUserProfile.putExtra("current_landline", currentLandline);
				intUserProfile.putExtra("hobbies", hobbies);
				intUserProfile.putExtra("prev_designation", prevDesignation);
				intUserProfile.putExtra("prev_work", prevWorkArea);
				intUserProfile.putExtra("work", workArea);
				intUserProfile.putExtra("prev_firm_name", prevFirmName);
				intUserProfile.putExtra("local_community", localCommunity);
				intUserProfile.putExtra("gyati", gyati);
				// The detail screen opens without the default transition animation.
				intUserProfile.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intUserProfile);
			}
			// Redraws the visible rows after the tap.
			memberList.invalidateViews();

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (sectionIndexMap.get(selectedSectionView.getText()) == this.firstVisibleItem && this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			int childCount = sideIndexLayout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				((TextView) sideIndexLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.Gray));
			}
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Every keystroke runs a new search on the full text and swaps in a new adapter, a new
	 * stored cursor and a letter index of the rows found.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Cursor previousCursor = memberCursor;
		memberCursor = null;
		// The whole current text is searched each time, not only the changed part, so the result
		// does not depend on which keystroke arrived.
		memberCursor = memberTable.searchMembers(s.toString(), customerId);
		storeCursor(memberCursor);
		searchColumn = "fullname";
		sortColumn = MembersDetailsColumns.firstNameColumn;
		sortOrder = MembersDetailsColumns.middleNameColumn;
		String[] from = { searchColumn };
		int[] to = { R.id.tv_list };
		memberAdapter = new CursorListAdapter(getActivity(), memberCursor, from, to, selectionMode);
		memberList.setAdapter(memberAdapter);
		// As in refreshList, the previous cursor is closed only after the new adapter is in place.
		if (previousCursor != null && previousCursor != memberCursor && !previousCursor.isClosed()) previousCursor.close();
		// The letter index follows the rows this search shows, in the same order.
		String[] names = new String[memberCursor.getCount()];
		// Walks the rows until moveToPosition fails past the last one, filling one name per row in
		// cursor order.
		for (int i = 0; memberCursor.moveToPosition(i); i++) {
			String name = memberCursor.getString(memberCursor.getColumnIndex(MembersDetailsColumns.firstNameColumn));
			// The first letter is upper-cased so lowercase names share an entry: "anil" becomes
			// "Anil" and files under A; an empty name stays empty and gets the empty key.
			names[i] = name.equals("") ? "" : name.substring(0, 1).toUpperCase() + name.substring(1);
		}
		buildSideIndex(names);
	}

	@SuppressWarnings("deprecation")
	@TargetApi(11)
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Highlights the touched index letter and scrolls the list so that the first row for it is
		// at the top. The event is consumed, so each touch event, including moves, repeats the
		// scroll.
		selectedSectionView = (TextView) v;
		selectedSectionView.setTextColor(getResources().getColor(R.color.header_color_yellow));
		// The scroll listener is attached here so that onScrollStateChanged can clear the
		// highlight when the scroll ends; fast scroll is also turned off.
		memberList.setOnScrollListener(this);
		memberList.setFastScrollEnabled(false);
		// An offset of 0 puts the row at the top edge, and a duration of 0 makes the jump
		// immediate.
		memberList.smoothScrollToPositionFromTop(sectionIndexMap.get(selectedSectionView.getText()), 0, 0);
		memberList.invalidateViews();

		return true;
	}

	// Polls every 5 seconds until the member table has been filled
	public void reloadWhenReady(final Context context) {
		// The Handler is created on the calling thread's looper, which is the main thread here.
		// When the app is no longer in the foreground, or this list has left its screen, the chain
		// is not rescheduled and polling stops; onResume starts it again.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Each call starts its own chain, so calling this while a chain is already running
				// makes two checks per period.
				if (isAdded() && isAppInForeground(context)) {
					// An empty table schedules the next check; the first non-empty check hides the
					// loading text, refreshes once and ends the chain. Started at 0 seconds with
					// rows arriving at 12 seconds, the checks run at 5, 10 and 15 seconds, and the
					// list fills at 15.
					if (memberTable.getMemberCount() <= 0) {
						reloadWhenReady(context);
					} else {
						emptyMessageView.setVisibility(View.GONE);
						refreshList();
					}
				} else {
					reloadStopped = true;
				}
			}
		}, 5000);
	}

	/**
	 * Writes the current selection to an A4 PDF of address labels in the background, with a
	 * blocking progress dialog before and a result dialog after. It reads and clears the
	 * fragment's selectedMembers and sets its path fields.
	 */
	public final class LabelTask extends AsyncTask<Integer, Void, String> {

		/**
		 * Either withMobileNo or withoutMobileNo from the confirmation dialog; only the first adds
		 * the mobile number row.
		 */
		String labelMode;

		LabelTask(String str) {
			this.labelMode = str;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new Dialog(context, R.style.talmeroDialogStyle);
			progressDialog.setContentView(R.layout.progressbar_round);
			TalmeroTextView title = (TalmeroTextView) progressDialog.findViewById(R.id.loading);
			title.setText("Please wait Generating Labels...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		/**
		 * Runs off the UI thread. Errors are only logged and leave pdfFilePath and lastPdfPath null,
		 * which onPostExecute reports. The result is always null. selectedMembers is cleared in the
		 * finally block, so the selection is gone after any run, successful or not.
		 */
		@Override
		protected String doInBackground(Integer... params) {
			Log.v("MemberFragrment ", "CreateNewPdfFile()");
			com.lowagie.text.Document document = new com.lowagie.text.Document();
			PdfWriter writer = null;
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			try {
				Random rg = new Random();
				rg.nextInt();
				Calendar c = Calendar.getInstance();
				// The file name carries the date and time down to the minute, so two runs in the
				// same minute write the same path, and the later one replaces the earlier file.
				SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy  HH-mm");
				String formattedDate = df.format(c.getTime());

				// The folder is created if missing; if it cannot be created, opening the file
				// below throws and the catch sets both paths to null.
				File fileDir = new File(Environment.getExternalStorageDirectory(), "JJS Connect");
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}

				pdfFilePath = storageDir + "JJS Connect Address Labels  " + formattedDate + ".pdf";
				lastPdfPath = pdfFilePath;
				// The writer is tied to the document before open(), so content added afterwards
				// goes to this file.
				writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFilePath));
				document.addAuthor("betterThanZero");
				document.addCreationDate();
				document.addProducer();
				document.addCreator("MySampleCode.com");
				document.addTitle("Report with Column Headings");
				document.setPageSize(PageSize.A4);
				Paragraph paragraph = new Paragraph("This file has been generated from JJS Connect Mobile App");
				paragraph.setAlignment(Element.ALIGN_CENTER);
				paragraph.setFont(smallFont);

				// The header is set before open() so that it applies from the first page.
				document.setHeader(new HeaderFooter(paragraph, false));

				document.open();
				Paragraph address = new Paragraph(new Phrase("Address Labels"));

				address.setAlignment(Element.ALIGN_CENTER);
				address.setFont(bodyFont);

				// Two equal columns across the full page width, one for each member of a pair.
				PdfPTable table = new PdfPTable(2);
				float[] columnWidths = new float[] { 1f, 1f };
				table.setWidths(columnWidths);
				table.setWidthPercentage(100f);
				table.setHorizontalAlignment(Element.ALIGN_LEFT);
				// cellCount is the column span of a single label cell; the loop steps by cellCount
				// + 1, which is 2, taking members in pairs. With 3 members, i = 0 prints members 0
				// and 1 side by side, i = 2 prints member 2 with blank right-hand cells, and the
				// loop stops at 4.
				int cellCount = 1;

				// Two members are printed side by side in each row of labels
				for (int i = 0; i < selectedMembers.size(); i = i + cellCount + 1) {

					// Only "M" and "F" set a prefix; any other value gets none.
					gender = "";
					if (selectedMembers.get(i).getString("GENDER").equals("M"))
						gender = "Shri. ";
					if (selectedMembers.get(i).getString("GENDER").equals("F"))
						gender = "Smt. ";
					// Name cell: the prefix followed by first, middle and last name separated by
					// spaces.
					addLabelCell(table, gender + selectedMembers.get(i).getString("FIRST_NAME") + " " + selectedMembers.get(i).getString("MIDDLE_NAME") + " " + selectedMembers.get(i).getString("LAST_NAME"), cellCount, bodyFont);

					// With an odd count, the last member's right-hand cell is a blank spacer so
					// that the row stays complete.
					if (i + 1 < selectedMembers.size()) {
						gender = "";
						if (selectedMembers.get(i + 1).getString("GENDER").equals("M"))
							gender = "Shri. ";
						if (selectedMembers.get(i + 1).getString("GENDER").equals("F"))
							gender = "Smt. ";
						addLabelCell(table, gender + selectedMembers.get(i + 1).getString("FIRST_NAME") + " " + selectedMembers.get(i + 1).getString("MIDDLE_NAME") + " " + selectedMembers.get(i + 1).getString("LAST_NAME"), cellCount, bodyFont);
					} else
						addLabelCell(table, " ", cellCount, bodyFont);

					// Builds the left member's address: non-empty lines lose one trailing comma
					// and are joined with ", ", then pin, state and country are appended.
					String addresss = "";
					String addressLine1 = "";
					String addressLine2 = "";
					String addressLine3 = "";
					String pincode = selectedMembers.get(i).getString("PdfAddressCity_pin");
					String state = selectedMembers.get(i).getString("PdfAddressState");
					String country = selectedMembers.get(i).getString("PdfAddressCountry");

					// One trailing comma is removed, so "12 Park Road," becomes "12 Park Road"; a
					// null or empty line stays "".
					if (selectedMembers.get(i).getString("PdfAddressLine1") != null && !selectedMembers.get(i).getString("PdfAddressLine1").isEmpty()) {
						if (selectedMembers.get(i).getString("PdfAddressLine1").endsWith(",")) {
							addressLine1 = selectedMembers.get(i).getString("PdfAddressLine1").substring(0, selectedMembers.get(i).getString("PdfAddressLine1").length() - 1);
						}
						else {
							addressLine1 = selectedMembers.get(i).getString("PdfAddressLine1");
						}
					}

					if (selectedMembers.get(i).getString("PdfAddressLine2") != null && !selectedMembers.get(i).getString("PdfAddressLine2").isEmpty()) {
						if (selectedMembers.get(i).getString("PdfAddressLine2").endsWith(",")) {
							addressLine2 = selectedMembers.get(i).getString("PdfAddressLine2").substring(0, selectedMembers.get(i).getString("PdfAddressLine2").length() - 1);
						}
						else {
							addressLine2 = selectedMembers.get(i).getString("PdfAddressLine2");
						}
					}

					if (selectedMembers.get(i).getString("PdfAddressLine3") != null && !selectedMembers.get(i).getString("PdfAddressLine3").isEmpty()) {
						if (selectedMembers.get(i).getString("PdfAddressLine3").endsWith(",")) {
							addressLine3 = selectedMembers.get(i).getString("PdfAddressLine3").substring(0, selectedMembers.get(i).getString("PdfAddressLine3").length() - 1);
						}
						else {
							addressLine3 = selectedMembers.get(i).getString("PdfAddressLine3");
						}
					}

					// Empty lines are skipped in the join: "Flat 4", "" and "Park Street" give
					// "Flat 4, Park Street".
					if (addressLine1 != null && !addressLine1.isEmpty()) {
						if (addressLine2 != null && !addressLine2.isEmpty()) {
							if (addressLine3 != null && !addressLine3.isEmpty()) {
								addresss = addressLine1 + ", " + addressLine2 + ", " + addressLine3;
							} else {
								addresss = addressLine1 + ", " + addressLine2;
							}
						}
						else
					    if (addressLine3 != null && !addressLine3.isEmpty()) {
					    	addresss = addressLine1 + ", " + addressLine3;
					    }
						else
							addresss = addressLine1;
					}
					else {
					    if (addressLine2 != null && !addressLine2.isEmpty()) {
						    if (addressLine3 != null && !addressLine3.isEmpty()) {
							    addresss = addressLine2 + ", " + addressLine3;
						    }
						    else
							    addresss = addressLine2;
					    } 
					    else if (addressLine3 != null && !addressLine3.isEmpty()) {
						    addresss = addressLine3;
					    } 
					    else
						    addresss = "";
					}
					
					if (!addresss.isEmpty()) {
						// The pin is used only when its trimmed length is over 1, so a blank or
						// one-character value is left out. Example: "Flat 4, Park Street" with pin
						// 400001, state MH and no country becomes "Flat 4, Park Street, 400001,
						// MH".
						if (pincode != null && !pincode.isEmpty() && pincode.trim().length() > 1) {
							if (state != null && !state.isEmpty()) {
								if (country != null && !country.isEmpty()) {
									addresss = addresss + ", " + pincode + ", " + state + ", " + country;
								} else {
									addresss = addresss + ", " + pincode + ", " + state;
								}
							} else {
								if (country != null && !country.isEmpty()) {
									addresss = addresss + ", " + pincode + ", " + country;
								} else {
									addresss = addresss + ", " + pincode;
								}

							}
							
						} else {
							// Without a usable pin, state and then country are added only when a
							// state is present.
							if (state != null && !state.isEmpty()) {
								if (country != null && !country.isEmpty()) {
									addresss = addresss + ", " + state + ", " + country;
								} else {
									addresss = addresss + ", " + state;
								}
							}
						}

					} else {
						
						if (pincode != null && !pincode.isEmpty() && pincode.trim().length() > 1) {
							if (state != null && !state.isEmpty()) {
								if (country != null && !country.isEmpty()) {
									addresss = pincode + ", " + state + ", " + country;
								} else {
									addresss = pincode + ", " + state;
								}
							} else {
								if (country != null && !country.isEmpty()) {
									addresss = pincode + ", " + country;
								} else {
									addresss = pincode + ", ";
								}

							}
							
						} else {
							if (state != null && !state.isEmpty()) {
								if (country != null && !country.isEmpty()) {
									addresss = state + ", " + country;
								} else {
									addresss = state;
								}
							} else {
								addresss = "";
							}
						}

					}
					
					addLabelCell(table, addresss, cellCount, bodyFont);

					// Cleared so that the right-hand member's address does not reuse the left-hand
					// member's lines.
					addressLine1 = "";
					addressLine2 = "";
					addressLine3 = "";

					// Same building for the right-hand member, with addressLine1 reused to hold
					// the result.
					if (i + 1 < selectedMembers.size()) {

						if (selectedMembers.get(i + 1).getString("PdfAddressLine1") != null && !selectedMembers.get(i + 1).getString("PdfAddressLine1").isEmpty()) {
							if (selectedMembers.get(i + 1).getString("PdfAddressLine1").endsWith(",")) {
								addressLine1 = selectedMembers.get(i + 1).getString("PdfAddressLine1").substring(0, selectedMembers.get(i + 1).getString("PdfAddressLine1").length() - 1);
							}
							else {
								addressLine1 = selectedMembers.get(i + 1).getString("PdfAddressLine1");
							}
						}

						if (selectedMembers.get(i + 1).getString("PdfAddressLine2") != null && !selectedMembers.get(i + 1).getString("PdfAddressLine2").isEmpty()) {
							if (selectedMembers.get(i + 1).getString("PdfAddressLine2").endsWith(",")) {
								addressLine2 = selectedMembers.get(i + 1).getString("PdfAddressLine2").substring(0, selectedMembers.get(i + 1).getString("PdfAddressLine2").length() - 1);
							}
							else {
								addressLine2 = selectedMembers.get(i + 1).getString("PdfAddressLine2");
							}
						}

						if (selectedMembers.get(i + 1).getString("PdfAddressLine3") != null && !selectedMembers.get(i + 1).getString("PdfAddressLine3").isEmpty()) {
							if (selectedMembers.get(i + 1).getString("PdfAddressLine3").endsWith(",")) {
								addressLine3 = selectedMembers.get(i + 1).getString("PdfAddressLine3").substring(0, selectedMembers.get(i + 1).getString("PdfAddressLine3").length() - 1);
							}
							else {
								addressLine3 = selectedMembers.get(i + 1).getString("PdfAddressLine3");
							}
						}

						if (addressLine1 != null && !addressLine1.isEmpty()) {
							if (addressLine2 != null && !addressLine2.isEmpty()) {
								if (addressLine3 != null && !addressLine3.isEmpty()) {
									addressLine1 = addressLine1 + ", " + addressLine2 + ", " + addressLine3;
								} else {
									addressLine1 = addressLine1 + ", " + addressLine2;
								}
							}
							else
					        if (addressLine3 != null && !addressLine3.isEmpty()) {
						        addressLine1 = addressLine1 + ", " + addressLine3;
					        }
						} 
						else {
						    if (addressLine2 != null && !addressLine2.isEmpty()) {
							    if (addressLine3 != null && !addressLine3.isEmpty()) {
								    addressLine1 = addressLine2 + ", " + addressLine3;
							    }
							    else
								    addressLine1 = addressLine2;
						    } 
						    else if (addressLine3 != null && !addressLine3.isEmpty()) {
							    addressLine1 = addressLine3;
						    }
						    else addressLine1 = "";
						}

						// From here on, pin, state and country are those of the right-hand member.
						state = selectedMembers.get(i + 1).getString("PdfAddressState");
						pincode = selectedMembers.get(i + 1).getString("PdfAddressCity_pin");
						country = selectedMembers.get(i + 1).getString("PdfAddressCountry");

						if (!addressLine1.isEmpty()) {
							if (pincode != null && !pincode.isEmpty() && pincode.trim().length() > 1) {
								if (state != null && !state.isEmpty()) {
									if (country != null && !country.isEmpty()) {
										addressLine1 = addressLine1 + ", " + pincode + ", " + state + ", " + country;
									} else {
										addressLine1 = addressLine1 + ", " + pincode + ", " + state;
									}
								} else {
									if (country != null && !country.isEmpty()) {
										addressLine1 = addressLine1 + ", " + pincode + ", " + country;
									} else {
										addressLine1 = addressLine1 + ", " + pincode;
									}

								}
							} else {
								if (state != null && !state.isEmpty()) {
									if (country != null && !country.isEmpty()) {
										addressLine1 = addressLine1 + ", " + state + ", " + country;
									} else {
										addressLine1 = addressLine1 + ", " + state;
									}
								} else if (country != null && !country.isEmpty()) {
									// In the right-hand cell, with neither a usable pin nor a
									// state, a country is still appended on its own.
									addressLine1 = addressLine1 + ", " + country;
								}

							}

						} else {
							
						    if (pincode != null && !pincode.isEmpty() && pincode.trim().length() > 1) {
							    if (state != null && !state.isEmpty()) {
								    if (country != null && !country.isEmpty()) {
									    addressLine1 = pincode + ", " + state + ", " + country;
								    } else {
									    addressLine1 = pincode + ", " + state;
								    }
							    } else {
								    if (country != null && !country.isEmpty()) {
									    addressLine1 = pincode + ", " + country;
								    } else {
									    addressLine1 = pincode + ", ";
								    }

							    }
						    } 
						    else {
							    if (state != null && !state.isEmpty()) {
								    if (country != null && !country.isEmpty()) {
									    addressLine1 = state + ", " + country;
								    } else {
									    addressLine1 = state;
								    }
							    }
							    else if (country != null && !country.isEmpty()) {
								    addressLine1 = country;
							    }
							    else addressLine1 = "";

						    }

					    }

						addLabelCell(table, addressLine1, cellCount, bodyFont);
					} else
						addLabelCell(table, "", cellCount, bodyFont);

					// Third row: mobile numbers when requested, with a blank spacer for a member
					// who has none.
					if (labelMode.equals("withMobileNo")) {
						if (selectedMembers.get(i).getString("Moblie_Number") != null && !selectedMembers.get(i).getString("Moblie_Number").isEmpty())
							addLabelCell(table, selectedMembers.get(i).getString("Moblie_Number"), cellCount, bodyFont);
						else
							addLabelCell(table, " ", cellCount, bodyFont);

						if (i + 1 < selectedMembers.size()) {
							if (selectedMembers.get(i + 1).getString("Moblie_Number") != null && !selectedMembers.get(i + 1).getString("Moblie_Number").isEmpty())
								addLabelCell(table, selectedMembers.get(i + 1).getString("Moblie_Number"), cellCount, bodyFont);
							else
								addLabelCell(table, " ", cellCount, bodyFont);
						} else
							addLabelCell(table, " ", cellCount, bodyFont);
					} else {
						// Without numbers, a single one-column blank cell is added in place of
						// that row.
						addLabelCell(table, " ", cellCount, bodyFont);
					}
					// A blank row spanning both columns separates one pair of labels from the
					// next.
					addLabelCell(table, "", 2, bodyFont);
				}
				// The table is added inside the Address Labels paragraph, which then goes into the
				// document in one step.
				address.add(table);
				document.add(address);
			} catch (com.lowagie.text.DocumentException de) {
				de.printStackTrace();
				pdfFilePath = null;
				lastPdfPath = null;
			} catch (Exception e) {
				e.printStackTrace();
				pdfFilePath = null;
				lastPdfPath = null;
			} finally {
				// The document is closed before the writer, even after a failure; closing the
				// document is what finishes the PDF.
				document.close();
				// The selection is emptied here, so another Generate press needs a new selection.
				selectedMembers.clear();
				if(writer != null)
					writer.close();
				
			}
			// The result is unused; onPostExecute checks pdfFilePath instead.
			return null;
		}

		/**
		 * Shows the path that was written and offers view, email, print and exit, or a toast when
		 * writing failed. Each listener class receives this fragment and the dialog.
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog from onPreExecute is closed before either outcome is shown.
			progressDialog.dismiss();
			if (pdfFilePath == null) {
				Toast.makeText(context, "Labels could not be generated", Toast.LENGTH_LONG).show();
				return;
			}
			final Dialog dialog = new Dialog(context);
			Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");
			// As in the Yes/No dialog, the title feature is removed before the content is set.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setContentView(R.layout.category_dialog);
			TalmeroTextView title = (TalmeroTextView) dialog.findViewById(R.id.tv_dialogTitle);
			TalmeroTextView body = (TalmeroTextView) dialog.findViewById(R.id.tv_dialogBody);
			viewButton = (Button) dialog.findViewById(R.id.btn_view);
			emailButton = (Button) dialog.findViewById(R.id.btn_email);
			printButton = (Button) dialog.findViewById(R.id.btn_print);
			exitButton = (Button) dialog.findViewById(R.id.btn_exit);
			title.setText("Labels Generated");
			// The body shows the full path that was written.
			body.setText("Your Labels have been generated in PDF file \n" + pdfFilePath);
			
			viewButton.setTypeface(typeFace);
			emailButton.setTypeface(typeFace);
			printButton.setTypeface(typeFace);
			exitButton.setTypeface(typeFace);
			
			viewButton.setOnTouchListener(new ViewButtonTouchListener(MemberListFragment.this));
			emailButton.setOnTouchListener(new EmailButtonTouchListener(MemberListFragment.this));
			printButton.setOnTouchListener(new PrintButtonTouchListener(MemberListFragment.this));
			exitButton.setOnTouchListener(new ExitButtonTouchListener(MemberListFragment.this));
			
			viewButton.setOnClickListener(new OpenPdfClickListener(MemberListFragment.this, dialog));
			emailButton.setOnClickListener(new EmailPdfClickListener(MemberListFragment.this, dialog));
			printButton.setOnClickListener(new PrintPdfClickListener(MemberListFragment.this, dialog));
			exitButton.setOnClickListener(new DismissDialogListener(MemberListFragment.this, dialog));
			

			dialog.show();
		}
	}
}
