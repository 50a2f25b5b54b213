/*
 * Shows the family groups of the current customer id in a list with a letter side index, a name
 * search box and a multi-select mode whose selections become a two-column address-label PDF.
 * onCreateView binds views, many of them from the host activity's layout rather than the
 * fragment's own, then loads the list through reloadList and builds the side index; every search
 * keystroke replaces the cursor and the adapter. In selection mode each item click adds or removes
 * a Bundle of group id, name and address in selectedBundles. The generate button asks whether
 * landlines go on the labels and starts LabelTask, which runs createPdfFile off the main thread
 * and then offers to view, email or print the file at pdfPath. The static helpers take the
 * fragment as an argument and read and write its fields directly.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.ShareDialogFragment.ShareDialogListener;
import com.talmero.CommunityConnectForJJSConnect.adapter.FamilyListAdapter;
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
 * The fragment is its own listener for search text, header clicks, side index touches, list
 * scrolling and item clicks, so all of these handlers share the fields below instead of passing
 * state to each other.
 */
public final class FamilyFragment extends Fragment implements TextWatcher,
		OnClickListener, OnTouchListener, OnScrollListener,
		OnItemClickListener, ShareDialogListener {

	/**
	 * Capitalized group names from the data source, in list order. The first character of each
	 * entry becomes a side index key, so every entry must be non-empty or substring throws.
	 */
	String[] sectionKeys;

	/**
	 * The last values reported by onScroll and onScrollStateChanged. highlightSideIndex compares
	 * firstVisibleItem with the touched letter's position once scrollState reaches idle.
	 */
	private int firstVisibleItem, visibleItemCount, totalItemCount,
			scrollState;
	/**
	 * The side index letter touched last. highlightSideIndex reads its text, so onTouch must have
	 * set it before any scroll state change arrives.
	 */
	TextView selectedIndexView;

	/**
	 * Maps each initial letter to the list position of the first section key that starts with it.
	 * LinkedHashMap keeps the letters in the order they are first met, and that order becomes the
	 * order of the side index views. Example: the keys Amin, Arora and Bose give A to 0 and B to
	 * 2.
	 */
	Map<String, Integer> sideIndexPositions;

	MembersDao memberDataSource;
	GroupFamilyDao familyDataSource;
	GroupFamilyUserDao groupDataSource;
	AddressDao addressDataSource;
	MemberQueries contactDataSource;
	/**
	 * The adapter and cursor that familyListView currently shows. onItemClick moves this same
	 * cursor to the clicked position, so the cursor must hold the same rows as the adapter.
	 */
	FamilyListAdapter cursorAdapter;
	Cursor cursor;
	/**
	 * searchColumn is the one column bound to the row's R.id.tv_list in every adapter built here.
	 */
	String searchColumn, secondColumn, thirdColumn;

	/**
	 * The search box and the advance search inputs belong to the host activity's layout, so
	 * onCreateView finds them through getActivity() rather than the fragment's root view.
	 */
	EditText searchEditText, firstNameEdit, middleNameEdit, lastNameEdit,
			mobileNoEdit, cityEdit, pincodeEdit, nativePlaceEdit, emailIdEdit;
	ListView familyListView, advanceSearchResultList;
	Context context;
	Typeface typeface;
	LinearLayout headerLayout, tabLayout, searchLayout, searchEditLayout,
			searchCriteriaLayout, searchResultLayout, selectionLayout,
			sideIndexLayout, flipLayout, pagerLayout;
	TextView advanceSearchText, searchText;
	ViewPager pager;
	Spinner genderSpinner, maritalStatusSpinner, bloodGroupSpinner,
			stateSpinner, countrySpinner;
	/**
	 * Read from the application object's count field in onCreateView. Every group and member query
	 * in this class filters by it, and it stays 0 until onCreateView runs.
	 */
	int customerId = 0;

	Button viewButton, emailButton, printButton, exitButton, yesButton,
			noButton;
	Animation slideLeft, slideRight, slideInLeft, slideOutLeft, slideInRight,
			slideOutRight, slideOutLeftAlt, slideInRightAlt, slideDown;

	/**
	 * A long press sets all three flags. selectionActive decides whether the back key leaves
	 * selection mode, and selectionMode is passed to each new adapter.
	 */
	Boolean longPressed = false, selectionActive = false;
	/**
	 * One Bundle per selected family, with the keys GroupId, GroupName and the PdfAddress entries.
	 * A long press creates it, so it is null until the first long press, and createPdfFile empties
	 * it after every run.
	 */
	ArrayList<Bundle> selectedBundles;
	/**
	 * The long press attaches the slide-up animation to the selection bar only when this is true.
	 */
	Boolean animationEnabled = false;
	/**
	 * The address of the family clicked last in selection mode, copied into its Bundle.
	 * setAllCheckboxes also uses these fields as scratch space while it builds bundles.
	 */
	String addressLine1, addressLine2, addressLine3, cityPin, state, country,
			landline;
	/**
	 * Remembers the state of the all-check toggle. Each click flips it and colours the button grey
	 * when it is off and yellow when it is on.
	 */
	Boolean allChecked = false;
	Button generateButton;
	TalmeroTextView emptyView;
	boolean selectionMode;
	Button allCheckButton;

	/**
	 * The group id, name and native place of the family clicked last in selection mode. When the
	 * cursor is empty they keep their values from the previous click.
	 */
	String familyName, familyNativePlace;
	int familyId;
	View advanceSearchView;

	/**
	 * Runs a name search for the final text and parks the resulting cursor on the application
	 * object. The list itself is refreshed by onTextChanged, not here.
	 */
	@Override
	public final void afterTextChanged(Editable editText) {
		String search = editText.toString();

		storeCursor(familyDataSource.searchByName("F", search, customerId));

		String[] dummy2 = new String[] { searchColumn };
		int[] dummy22 = new int[] { R.id.tv_list };
	}

	/**
	 * Publishes a cursor on the application's pendingCursor field so other code can reach the
	 * fragment's latest query. It neither closes nor replaces anything the fragment holds.
	 */
	private void storeCursor(Cursor cursor2) {
		((MyApplication) getActivity().getApplication()).pendingCursor = cursor2;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v("FamilyFragment", "In FamilyFragment onActivityCreated");
	}

	/**
	 * Handles the three header controls found in the activity layout: the advance search text, the
	 * plain search text and the search bar layout.
	 */
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {

		case R.id.tv_advance_search: {
			Log.v("FamilyFragment", "In Advance search txtview on click ");
			// Clears the shared SelectionState name and mobile fields before the advance search
			// form opens, so values from an earlier search do not carry over.
			SelectionState.firstName = "";
			SelectionState.middleName = "";
			SelectionState.lastName = "";
			SelectionState.mobileNo = "";

			Log.v("FamilyFragment",
					"checking global values " + SelectionState.firstName);

			advanceSearchView.setVisibility(View.VISIBLE);
			advanceSearchText.setTextColor(getResources().getColorStateList(
					R.color.cYellow));
			// Focus is taken away from the search box while the advance form is shown; the
			// tv_search branch gives it back.
			searchEditText.setFocusableInTouchMode(false);
			searchEditText.setFocusable(false);
			searchEditText.setVisibility(View.GONE);
			searchText.setVisibility(View.VISIBLE);

			// Starts the opening chain: when slideOutLeft ends, its listener hides the pager and
			// slides the criteria layout in with slideInRight.
			pagerLayout.startAnimation(slideOutLeft);
			flipLayout.setVisibility(View.VISIBLE);

			firstNameEdit.setText("");
			middleNameEdit.setText("");
			lastNameEdit.setText("");

			// Each spinner reset is posted to the view's queue so it runs after pending layout.
			// setSelection with animate false returns the spinner to its first entry.
			genderSpinner.post(new Runnable() {
				@Override
				public final void run() {
					genderSpinner.setSelection(0, false);
				}

			});
			stateSpinner.post(new Runnable() {
				@Override
				public final void run() {
					stateSpinner.setSelection(0, false);
				}

			});
			countrySpinner.post(new Runnable() {
				@Override
				public final void run() {
					countrySpinner.setSelection(0, false);
				}

			});

			maritalStatusSpinner.post(new Runnable() {
				@Override
				public final void run() {
					maritalStatusSpinner.setSelection(0, false);
				}

			});
			bloodGroupSpinner.post(new Runnable() {
				@Override
				public final void run() {
					bloodGroupSpinner.setSelection(0, false);
				}

			});
			mobileNoEdit.setText("");
			cityEdit.setText("");
			pincodeEdit.setText("");
			nativePlaceEdit.setText("");
		}
			break;
		// Reverses the advance search. When slideOutRight ends, its listener hides the criteria
		// and flip layouts and slides the pager back in with slideInLeft.
		case R.id.tv_search: {
			searchCriteriaLayout.startAnimation(slideOutRight);
			advanceSearchText.setTextColor(Color.GRAY);
			advanceSearchView.setVisibility(View.GONE);
			searchText.setVisibility(View.GONE);
			searchEditText.setVisibility(View.VISIBLE);

			// Focus has to be turned back on here because the advance search branch switched it
			// off.
			searchEditText.setFocusableInTouchMode(true);
			searchEditText.setFocusable(true);
			searchEditText.setEnabled(true);

			searchEditText.requestFocus();
		}
			break;

		// Swaps the tab strip for the search box. The slideLeft listener then toggles the soft
		// keyboard.
		case R.id.ll_search: {
			searchEditLayout.startAnimation(slideLeft);
			tabLayout.setVisibility(View.GONE);
			searchEditLayout.setVisibility(View.VISIBLE);

		}
			break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("FamilyFragment", "In FamilyFragment onCreate");
	}

	/**
	 * Inflates the fragment layout, binds views from both that layout and the host activity,
	 * attaches listeners, loads the list and side index, and wires the animation chain. The
	 * activity layout must already contain the header, search and pager views, because they are
	 * looked up with getActivity().findViewById.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.family_fragment, container, false);

		Log.v("FamilyFragment", "In FamilyFragment onCreateView");

		context = getActivity();

		// The customer id is read first because reloadList and the group queries below filter by
		// it.
		customerId = ((MyApplication) getActivity().getApplication()).count;
		Log.v("FamilyFragment", "Cust id in showlist :" + customerId);

		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/Dosis-Medium.ttf");

		memberDataSource = new MembersDao(context);
		familyDataSource = new GroupFamilyDao(context);
		groupDataSource = new GroupFamilyUserDao(context);
		addressDataSource = new AddressDao(context);
		contactDataSource = new MemberQueries(context);
		familyListView = (ListView) rootView.findViewById(R.id.lv_family);
		emptyView = (TalmeroTextView) rootView.findViewById(R.id.tv_empty);

		headerLayout = (LinearLayout) getActivity().findViewById(
				R.id.ll_header);
		searchEditLayout = (LinearLayout) getActivity().findViewById(
				R.id.ll_editText_Search);
		tabLayout = (LinearLayout) getActivity().findViewById(R.id.ll_tab);
		searchLayout = (LinearLayout) getActivity().findViewById(
				R.id.ll_search);
		searchText = (TextView) getActivity().findViewById(R.id.tv_search);
		advanceSearchText = (TextView) getActivity().findViewById(
				R.id.tv_advance_search);
		searchEditText = (EditText) getActivity().findViewById(R.id.et_search);
		advanceSearchView = (View) getActivity().findViewById(
				R.id.v_advanceSearch);

		advanceSearchResultList = (ListView) getActivity().findViewById(
				R.id.lv_advanceSearchResult);

		searchResultLayout = (LinearLayout) getActivity().findViewById(
				R.id.ll_serachResult);
		searchCriteriaLayout = (LinearLayout) getActivity().findViewById(
				R.id.ll_serachCriteria);

		flipLayout = (LinearLayout) getActivity().findViewById(R.id.ll_flip);

		sideIndexLayout = (LinearLayout) rootView
				.findViewById(R.id.side_index);
		selectionLayout = (LinearLayout) rootView
				.findViewById(R.id.linear_selection);

		generateButton = (Button) rootView.findViewById(R.id.btn_generate);
		allCheckButton = (Button) rootView.findViewById(R.id.text_allcheck);

		firstNameEdit = (EditText) getActivity().findViewById(
				R.id.et_firstName);
		middleNameEdit = (EditText) getActivity().findViewById(
				R.id.et_middleName);
		lastNameEdit = (EditText) getActivity().findViewById(R.id.et_lastName);
		mobileNoEdit = (EditText) getActivity().findViewById(R.id.et_mobileNo);
		cityEdit = (EditText) getActivity().findViewById(R.id.et_city);
		pincodeEdit = (EditText) getActivity().findViewById(R.id.et_pincode);
		nativePlaceEdit = (EditText) getActivity().findViewById(
				R.id.et_nativePlace);
		emailIdEdit = (EditText) getActivity().findViewById(R.id.et_emailId);

		genderSpinner = (Spinner) getActivity().findViewById(
				R.id.spinner_gender);
		maritalStatusSpinner = (Spinner) getActivity().findViewById(
				R.id.spinner_maritalStatus);
		bloodGroupSpinner = (Spinner) getActivity().findViewById(
				R.id.spinner_bloodGroup);
		stateSpinner = (Spinner) getActivity().findViewById(R.id.sp_state);
		countrySpinner = (Spinner) getActivity().findViewById(R.id.sp_country);

		pager = (ViewPager) getActivity().findViewById(R.id.pager);
		pagerLayout = (LinearLayout) getActivity().findViewById(
				R.id.ll_pager);

		generateButton.setTypeface(typeface);
		allCheckButton.setTypeface(typeface);

		familyListView.setOnItemClickListener(this);
		searchEditText.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		advanceSearchText.setOnClickListener(this);
		searchText.setOnClickListener(this);
		searchEditText.addTextChangedListener(this);
		// Returns false so the click listener below still receives the tap. The toast appears for
		// each touch event the button gets.
		allCheckButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Toast.makeText(context, "Please wait ...", Toast.LENGTH_LONG)
						.show();
				return false;
			}
		});
		// Flips every family between selected and unselected. setAllCheckboxes sets each visible
		// checkbox and refills selectedBundles from the member list query.
		allCheckButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (allChecked) {
					setAllCheckboxes(FamilyFragment.this,false);
					allCheckButton.setTextColor(getResources().getColor(
							R.color.Gray));
					allChecked = false;
				} else {
					setAllCheckboxes(FamilyFragment.this,true);
					allCheckButton.setTextColor(getResources().getColor(
							R.color.header_color_yellow));
					allChecked = true;
				}
			}
		});

		// If at least one family is selected, a full-screen dialog asks whether landlines go on
		// the labels. Either answer clears the visible checkboxes, starts LabelTask with
		// withLandline or withoutLandline, and closes the dialog. selectedBundles must be
		// non-null, so a long press must have started selection mode first.
		generateButton.setOnClickListener(new OnClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				if (selectedBundles.size() > 0) {
					final Dialog dialog = new Dialog(context);
					final Typeface typeface = Typeface.createFromAsset(
							context.getAssets(), "fonts/Dosis-Medium.ttf");
					// requestFeature has to run before setContentView, because the window rejects
					// feature requests once content has been added.
					dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);

					dialog.setContentView(R.layout.alert_dialog_layout);
					TalmeroTextView title = (TalmeroTextView) dialog
							.findViewById(R.id.tv_dialogTitle);
					TalmeroTextView message = (TalmeroTextView) dialog
							.findViewById(R.id.tv_dialogBody);
					yesButton = (Button) dialog.findViewById(R.id.cb_yes);
					noButton = (Button) dialog.findViewById(R.id.cb_no);

					yesButton.setTypeface(typeface);
					noButton.setTypeface(typeface);

					title.setText("Labels with Landline No. ");
					message.setText("Do you want to generate Labels with Landline No.?");
					yesButton.setText("Yes");
					noButton.setText("No");
					// These touch listeners only tint the pressed button, and they return false so
					// the click still fires.
					yesButton.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							int color = getResources().getColor(
									R.color.light_color_yellow);
							yesButton.setBackgroundColor(color);
							return false;
						}
					});

					noButton.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							int color = getResources().getColor(
									R.color.light_color_yellow);
							noButton.setBackgroundColor(color);
							return false;
						}
					});
					yesButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							allCheckButton.setTextColor(getResources()
									.getColor(R.color.Gray));

							// getChildAt only reaches rows currently attached to the ListView, so
							// rows scrolled out of view keep whatever checkbox state their adapter
							// gives them.
							for (int i = 0; i < familyListView.getChildCount(); i++) {

								View view = familyListView.getChildAt(i);

								CheckBox checkbox = (CheckBox) ((ViewGroup) view)
										.findViewById(R.id.check);

								checkbox.setChecked(false);
							}
							
							// createPdfFile compares this mode string, and only withLandline adds
							// the landline cells.
							new LabelTask("withLandline").execute();
							dialog.dismiss();
						}
					});

					noButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							allCheckButton.setTextColor(getResources()
									.getColor(R.color.Gray));
							for (int i = 0; i < familyListView.getChildCount(); i++) {
								View view = familyListView.getChildAt(i);
								CheckBox checkbox = (CheckBox) ((ViewGroup) view)
										.findViewById(R.id.check);
								checkbox.setChecked(false);
							}
							new LabelTask("withoutLandline").execute();
							dialog.dismiss();
						}
					});
					dialog.show();

				} else {
					Toast.makeText(
							context,
							"Please select at least one member for Label Printing",
							Toast.LENGTH_SHORT).show();

				}
			}
		});
		// The cursor and adapter are built first so that the empty check below sees the loaded
		// data.
		reloadList();

		// A missing or empty adapter shows a loading message, and setEmptyView makes the list
		// display it until rows arrive.
		if (cursorAdapter == null || cursorAdapter.isEmpty()) {
			emptyView
					.setText("Loading Directory data from the server. This may take some time. Please wait.");
			emptyView.setVisibility(View.VISIBLE);
			familyListView.setEmptyView(emptyView);
		}

		slideLeft = AnimationUtils.loadAnimation(context,
				R.anim.left_slide);
		slideRight = AnimationUtils.loadAnimation(context,
				R.anim.right_slide);
		slideInLeft = AnimationUtils.loadAnimation(context,
				R.anim.slide_in_left);
		slideOutLeft = AnimationUtils.loadAnimation(context,
				R.anim.slide_out_left);
		slideInRight = AnimationUtils.loadAnimation(context,
				R.anim.slide_in_right);
		slideOutRight = AnimationUtils.loadAnimation(context,
				R.anim.slide_out_right);

		// These load the same resources as slideOutLeft and slideInRight, but as separate
		// Animation objects with no listener attached.
		slideOutLeftAlt = AnimationUtils.loadAnimation(context,
				R.anim.slide_out_left);
		slideInRightAlt = AnimationUtils.loadAnimation(context,
				R.anim.slide_in_right);

		slideDown = AnimationUtils.loadAnimation(context,
				R.anim.newslide_down);

		final String name = "F";
		// Queries the type "F" groups again and fetches their capitalized names. The indexes in
		// that name array serve as list positions for the side index, so the names must come back
		// in the list's order.
		cursor = familyDataSource.queryGroupsByType(name, customerId);
		sectionKeys = familyDataSource.getCapitalizedNames(name, customerId);
		buildSideIndex(sectionKeys);

		// When slideLeft ends, it toggles the soft keyboard. If the search layout takes focus, the
		// window is told to keep the keyboard visible.
		slideLeft.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public final void onAnimationStart(Animation animation) {
			}

			@Override
			public final void onAnimationRepeat(Animation animation) {
			}

			@Override
			public final void onAnimationEnd(Animation animation) {
				KeyboardUtils.toggleSoftInput(context);

				if (searchEditLayout.requestFocus()) {

					getActivity().getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		// The four listeners below form two chains. Opening: slideOutLeft hides the pager and
		// starts slideInRight on the criteria layout, which then shows the criteria and flip
		// layouts. Closing: slideOutRight hides those layouts and starts slideInLeft on the pager,
		// which then shows it. Each view is set INVISIBLE, which keeps its layout space, before
		// its slide-in starts.
		slideInLeft.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public final void onAnimationStart(Animation animation) {
			}

			@Override
			public final void onAnimationRepeat(Animation animation) {
			}

			@Override
			public final void onAnimationEnd(Animation animation) {
				pagerLayout.setVisibility(View.VISIBLE);
				KeyboardUtils.toggleSoftInput(context);
			}
		});
		slideOutLeft.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public final void onAnimationStart(Animation animation) {
			}

			@Override
			public final void onAnimationRepeat(Animation animation) {
			}

			@Override
			public final void onAnimationEnd(Animation animation) {
				pagerLayout.setVisibility(View.GONE);
				searchCriteriaLayout.setVisibility(View.INVISIBLE);
				searchCriteriaLayout.startAnimation(slideInRight);

			}
		});
		slideInRight.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public final void onAnimationStart(Animation animation) {
			}

			@Override
			public final void onAnimationRepeat(Animation animation) {
			}

			@Override
			public final void onAnimationEnd(Animation animation) {
				searchCriteriaLayout.setVisibility(View.VISIBLE);
				flipLayout.setVisibility(View.VISIBLE);
				KeyboardUtils.toggleSoftInput(context);
			}
		});
		slideOutRight.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public final void onAnimationStart(Animation animation) {
			}

			@Override
			public final void onAnimationRepeat(Animation animation) {
			}

			@Override
			public final void onAnimationEnd(Animation animation) {
				flipLayout.setVisibility(View.GONE);
				searchCriteriaLayout.setVisibility(View.GONE);
				pagerLayout.setVisibility(View.INVISIBLE);
				pagerLayout.startAnimation(slideInLeft);

			}

		});
		// A long press enters selection mode. It starts a fresh, empty selectedBundles, shows the
		// selection bar and rebuilds the adapter with selectionMode true. Any earlier selection is
		// dropped. Returning true consumes the long press, so no item click follows it.
		familyListView
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public final boolean onItemLongClick(
							AdapterView<?> parent, View view, int position,
							long id) {
						selectionMode = true;
						longPressed = true;
						selectionActive = true;
						selectedBundles = new ArrayList<Bundle>();

						Animation selectionanimation = AnimationUtils
								.loadAnimation(context,
										R.anim.newslide_up);

						selectionLayout.setVisibility(View.VISIBLE);
						Log.v("FamilyFragment", "showanimation "
								+ animationEnabled);
						if (animationEnabled) {
							selectionLayout
									.setAnimation(selectionanimation);
						}
						reloadList();

						return true;
					}

				});

		return rootView;
	}

	/**
	 * Maps each first letter to the index of the first key that has it, then draws the index.
	 * Example: for Das, Desai and Mehta the map is D to 0 and M to 2.
	 */
	private void buildSideIndex(String[] sectionKeys2) {
		sideIndexPositions = new LinkedHashMap<String, Integer>();
		for (int j = 0; j < sectionKeys2.length; j++) {
			String key = sectionKeys2[j].substring(0, 1);
			// only the first position of each initial letter is kept
			if (sideIndexPositions.get(key) == null) {
				sideIndexPositions.put(key, j);
			}
		}
		populateSideIndex();
	}

	/**
	 * Rebuilds the side index with one letter view per map key, in map order. Each view gets the
	 * layout height divided by the letter count, plus weight 1. With no keys the divisor guard
	 * uses 1. Example: a 520 px layout with 26 letters gives 20 px per letter.
	 */
	private void populateSideIndex() {
		sideIndexLayout.removeAllViews();

		List<String> list = new ArrayList<String>(sideIndexPositions.keySet());

		int indexHeight = sideIndexLayout.getHeight();

		int viewHeight = list.size() != 0 ? (indexHeight / list.size()) : 1;
		for (String key : list) {
			TextView view = (TextView) getActivity().getLayoutInflater()
					.inflate(R.layout.side_index_item, null);
			view.setText(key);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					viewHeight, 1);

			view.setLayoutParams(params);
			// Each letter view sends its touches to this fragment's onTouch, which scrolls the
			// list to that letter.
			view.setOnTouchListener(this);
			sideIndexLayout.addView(view);
		}
	}

	/**
	 * The row checkbox's visibility picks the behaviour. If it is visible the fragment is in
	 * selection mode and the click toggles the family in selectedBundles; otherwise the click
	 * opens ShowMemberList with the family and its address. Both paths move the shared cursor to
	 * the clicked position.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		CheckBox check = (CheckBox) view.findViewById(R.id.check);
		if (check.getVisibility() == View.VISIBLE) {

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToPosition(position);
				Log.v("FamilyFragment", "on item click:" + cursor.getPosition());
				familyId = cursor.getInt(cursor
						.getColumnIndex(GroupFamilyDao.groupIdColumn));

				familyName = cursor.getString(cursor
						.getColumnIndex(GroupFamilyDao.groupNameColumn));

				// Every address field is reset before the lookup so a family without an address
				// row gets nulls.
				familyNativePlace = null;
				// clear the previous family's address so it is not reused
				addressLine1 = null;
				addressLine2 = null;
				addressLine3 = null;
				cityPin = null;
				state = null;
				country = null;
				landline = null;

				// Group ids of 0 or less skip the address lookup, leaving all address fields null.
				if (familyId > 0) {
					Cursor addressCursor = addressDataSource
							.queryByGroupId(familyId);
					// Only the group's first address row is read.
					if (addressCursor != null && addressCursor.getCount() > 0) {
						addressCursor.moveToFirst();
						addressLine1 = addressCursor
								.getString(addressCursor
										.getColumnIndex(AddressDao.address1Column));

						addressLine2 = addressCursor
								.getString(addressCursor
										.getColumnIndex(AddressDao.address2Column));

						addressLine3 = addressCursor
								.getString(addressCursor
										.getColumnIndex(AddressDao.address3Column));

						cityPin = addressCursor.getString(addressCursor
								.getColumnIndex("city_pin"));
						state = addressCursor.getString(addressCursor
								.getColumnIndex(AddressDao.stateColumn));
						country = addressCursor.getString(addressCursor
								.getColumnIndex(AddressDao.countryColumn));
						landline = addressCursor.getString(addressCursor
								.getColumnIndex(AddressDao.landlineNoColumn));
					}
					// Closed whether or not it had rows, because each click opens a new cursor.
					if (addressCursor != null) {
						addressCursor.close();
					}
					familyNativePlace = addressDataSource
							.getNativePlace(familyId);
				}
			}

			Bundle bundle = new Bundle();
			// GroupId is stored as a string, and both the removal below and the label code read it
			// back with getString.
			bundle.putString("GroupId", "" + familyId);
			bundle.putString("GroupName", familyName);

			bundle.putString("PdfAddressLine1", addressLine1);
			bundle.putString("PdfAddressLine2", addressLine2);
			bundle.putString("PdfAddressLine3", addressLine3);
			bundle.putString("PdfAddressCity_pin", cityPin);
			bundle.putString("PdfAddressState", state);
			bundle.putString("PdfAddressCountry", country);
			bundle.putString("PdfAddressLandline", landline);

			// The checkbox state before the click decides the action: a checked box removes the
			// matching family and an unchecked one adds it. Example: clicking family 12 twice adds
			// its bundle and then removes it.
			if (check.isChecked()) {
				// bundles have no value equality, so match the entry by its group id
				for (int i = 0; i < selectedBundles.size(); i++) {
					if (bundle.getString("GroupId").equals(
							selectedBundles.get(i).getString("GroupId"))) {
						selectedBundles.remove(i);
						break;
					}
				}
				check.setChecked(false);
			} else {
				selectedBundles.add(bundle);
				check.setChecked(true);
			}

		}

		else {

			// These locals shadow the address fields, so opening a family leaves the
			// selection-mode fields alone. They start empty, but a null column in the address row
			// sets them to null.
			String addressLine1 = "", addressLine2 = "", addressLine3 = "";
			String cityPin = "", state = "", country = "";
			String landline = "";

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToPosition(position);
				String familyName = null;
				String familyNativePlace = null;
				int familyId = cursor.getInt(cursor
						.getColumnIndex(GroupFamilyDao.groupIdColumn));
				// A group id of 0 or less still opens ShowMemberList, but with a null name, empty
				// address fields and a null native place.
				if (familyId > 0) {
					familyName = cursor.getString(cursor
							.getColumnIndex(GroupFamilyDao.groupNameColumn));

					Cursor addressCursor = addressDataSource
							.queryByGroupId(familyId);
					if (addressCursor != null && addressCursor.getCount() > 0) {
						addressCursor.moveToFirst();
						addressLine1 = addressCursor
								.getString(addressCursor
										.getColumnIndex(AddressDao.address1Column));

						addressLine2 = addressCursor
								.getString(addressCursor
										.getColumnIndex(AddressDao.address2Column));

						addressLine3 = addressCursor
								.getString(addressCursor
										.getColumnIndex(AddressDao.address3Column));

						cityPin = addressCursor.getString(addressCursor
								.getColumnIndex("city_pin"));
						state = addressCursor.getString(addressCursor
								.getColumnIndex(AddressDao.stateColumn));
						country = addressCursor.getString(addressCursor
								.getColumnIndex(AddressDao.countryColumn));
						landline = addressCursor.getString(addressCursor
								.getColumnIndex(AddressDao.landlineNoColumn));

					}
					if (addressCursor != null) {
						addressCursor.close();
					}
					familyNativePlace = addressDataSource
							.getNativePlace(familyId);
				}
				Intent intent = new Intent(context, ShowMemberList.class);
				intent.putExtra("IsClicked", "familyName");
				intent.putExtra("FamilyId", familyId);
				intent.putExtra("Family_Name", familyName);
				intent.putExtra("AddressLine1", addressLine1);
				intent.putExtra("AddressLine2", addressLine2);
				intent.putExtra("AddressLine3", addressLine3);
				intent.putExtra("City_Pin", cityPin);
				intent.putExtra("State", state);
				intent.putExtra("Country", country);
				intent.putExtra("Landline_No", landline);
				intent.putExtra("Family_NativePlace", familyNativePlace);

				// FLAG_ACTIVITY_NO_ANIMATION suppresses the window transition when the member list
				// opens.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
			}
			familyListView.invalidateViews();
		}
	}

	/**
	 * Makes the root view focusable and focused so its key listener receives the back key. If
	 * selection mode is active, back ticks and animates each visible checkbox, hides the selection
	 * bar with slideDown, clears selectionMode and rebuilds the adapter; otherwise back goes to
	 * the activity. Returning true marks the key as handled.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		Log.v("FamilyFragment", "onResume FamilyFragment");
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public final boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only ACTION_UP is handled, so a single press does not run this twice, once for
				// key down and once for key up.
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					if (selectionActive) {
						selectionActive = false;

						for (int i = 0; i < familyListView.getChildCount(); i++) {

							View view = familyListView.getChildAt(i);
							CheckBox checkbox = (CheckBox) ((ViewGroup) view)
									.findViewById(R.id.check);
							checkbox.setChecked(true);
							Animation slideOutRight = AnimationUtils
									.loadAnimation(context,
											R.anim.slide_out_right);
							checkbox.setAnimation(slideOutRight);

						}
						// GONE is set before slideDown starts, and the bar's final state is hidden
						// either way.
						selectionLayout.setVisibility(View.GONE);
						selectionLayout.startAnimation(slideDown);

						selectionMode = false;

						// The rebuilt adapter receives selectionMode false.
						reloadList();

					} else {
						getActivity().onBackPressed();
					}
					return true;
				}
				return false;
			}

		});
	}

	/**
	 * Stores the scroll window the list reports. This listener is only attached once a side index
	 * letter has been touched.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.v("FamilyFragment", "firstVisibleItem = " + firstVisibleItem);
		Log.v("FamilyFragment", "visibleItemCount = " + visibleItemCount);
		Log.v("FamilyFragment", "totalItemCount = " + totalItemCount);

		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	/**
	 * Each scroll state change checks again whether the scroll started by a side index touch has
	 * finished.
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		Log.v("FamilyFragment", "currentScrollState " + this.scrollState);

		highlightSideIndex();

		Log.v("FamilyFragment", "isScrollCompleted  ");

	}

	@Override
	public final void onStart() {
		super.onStart();
		Log.v("FamilyFragment", "onStart MemberFragment");
	}

	@Override
	public final void onStop() {
		super.onStop();
		Log.v("FamilyFragment", "onStop FamilyFragment");
	}

	/**
	 * Each keystroke queries the type "F" groups whose names match the text, publishes the cursor
	 * and sets a new adapter over it. The previous cursor is closed only after the new adapter is
	 * in place, so the list never points at a closed cursor. The current selectionMode carries
	 * over to the new adapter.
	 */
	@Override
	public final void onTextChanged(CharSequence cs, int arg1, int arg2,
			int arg3) {
		Cursor previousCursor = cursor;
		cursor = null;
		String search = cs.toString();
		cursor = familyDataSource.searchByName("F", search, customerId);
		storeCursor(cursor);
		searchColumn = MembersDetailsColumns.groupNameColumn;
		secondColumn = MembersDetailsColumns.cityColumn;
		thirdColumn = MembersDetailsColumns.nativePlaceColumn;
		String[] dummy2 = new String[] { searchColumn

		};
		int[] dummy22 = new int[] { R.id.tv_list };
		cursorAdapter = new FamilyListAdapter(getActivity(), cursor, dummy2,
				dummy22, selectionMode);
		familyListView.setAdapter(cursorAdapter);
		if (previousCursor != null) {
			previousCursor.close();
		}

	}

	/**
	 * A touch on a side index letter colours it yellow, attaches the scroll listener and smoothly
	 * scrolls the list so that the letter's first position sits at the top. The letter text is
	 * used as the map key. Returning true consumes the touch.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		selectedIndexView = (TextView) v;
		selectedIndexView.setTextColor(getResources().getColor(
				R.color.header_color_yellow));

		familyListView.setOnScrollListener(this);

		// Fast scroll is turned off while the side index drives the scrolling.
		familyListView.setFastScrollEnabled(false);

		familyListView.smoothScrollToPositionFromTop(
				sideIndexPositions.get(selectedIndexView.getText()), 0, 0);
		familyListView.invalidateViews();

		return true;
	}

	private void highlightSideIndex() {
		// once the touched letter's section is at the top and scrolling has
		// stopped, reset the colours of the side index letters
		Log.v("FamilyFragment", "isScrollCompleted1 = ");

		// Both sides are list positions. Example: if M maps to 14, the colours reset only when the
		// list is idle with row 14 first.
		if (sideIndexPositions.get(selectedIndexView.getText()) == firstVisibleItem
				&& this.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			Log.v("FamilyFragment", "isScrollCompleted2 = ");
			int length = sideIndexLayout.getChildCount();
			for (int i = 0; i < length; i++) {
				TextView chars = (TextView) sideIndexLayout.getChildAt(i);
				chars.setTextColor(getResources()
						.getColor(R.color.Gray));
			}
		}
	}

	/**
	 * Rebuilds the full group list for the customer: it queries the type "F" groups, publishes the
	 * cursor and sets a new adapter with the current selectionMode. It is called at creation, on a
	 * long press and when the back key leaves selection mode.
	 */
	public final void reloadList() {
		cursor = null;

		cursor = familyDataSource.queryGroupsByType("F", customerId);
		storeCursor(cursor);

		searchColumn = MembersDetailsColumns.groupNameColumn;
		secondColumn = MembersDetailsColumns.cityColumn;
		thirdColumn = MembersDetailsColumns.nativePlaceColumn;

		String[] dummy2 = new String[] { searchColumn

		};
		int[] dummy22 = new int[] { R.id.tv_list };
		cursorAdapter = new FamilyListAdapter(getActivity(), cursor, dummy2,
				dummy22, selectionMode);
		familyListView.setAdapter(cursorAdapter);
	}

	/**
	 * Runs createPdfFile on a background thread while a non-cancelable progress dialog is shown.
	 * When it finishes, pdfPath tells success from failure. landlineMode is passed straight
	 * through to createPdfFile.
	 */
	public final class LabelTask extends AsyncTask<Object, Integer, Object> {
		String landlineMode;
		
		LabelTask(String str){
			landlineMode=str;
		}
		
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// progressDialog is a fragment field so that onPostExecute, on the main thread, can
			// dismiss it.
			progressDialog = new Dialog(context,
					R.style.talmeroDialogStyle);
			progressDialog.setContentView(R.layout.progressbar_round);
			TalmeroTextView title = (TalmeroTextView) progressDialog
					.findViewById(R.id.loading);
			title.setText("Please wait Generating Labels...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected final Object doInBackground(Object... params) {
			// createPdfFile reads and clears fragment.selectedBundles on this background thread,
			// so the selection must not change while the task runs.
			createPdfFile(FamilyFragment.this,landlineMode);
			return null;
		}

		@Override
		protected final void onPostExecute(Object json) {
			super.onPostExecute((String) json);
			progressDialog.dismiss();
			// createPdfFile sets pdfPath to null on any exception, and that sends this to the
			// failure toast.
			if (pdfPath != null) {
				showLabelsGeneratedDialog(FamilyFragment.this);
			} else {
				Toast.makeText(context, "Labels could not be generated",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Shared fonts: 10 pt for the page header, 12 pt for the heading and the label cells.
	 */
	private static Font smallFont = new Font(
			Font.HELVETICA, 10.0F, Font.NORMAL);
	private static Font labelFont = new Font(
			Font.HELVETICA, 12.0F, Font.NORMAL);
	/**
	 * The folder path on external storage. createPdfFile creates the same folder if it is missing
	 * and appends the file name to this string.
	 */
	private static String pdfDirectory = Environment
			.getExternalStorageDirectory() + "/Community Directory/";

	/**
	 * For each visible row, sets the checkbox to b, then queries the customer's member list and
	 * builds one Bundle per row. Rows with a group id above 0 get the group name and the first
	 * address row. When b is true every bundle goes into a new selectedBundles; when b is false
	 * the new list stays empty.
	 */
	static void setAllCheckboxes(FamilyFragment fragment,Boolean b) {
		Toast.makeText(fragment.context, "Please wait ...", Toast.LENGTH_LONG).show();

		for (int i = 0; i < fragment.familyListView.getChildCount(); i++) {

			View view = fragment.familyListView.getChildAt(i);

			CheckBox checkbox = (CheckBox) ((ViewGroup) view)
					.findViewById(R.id.check);

			checkbox.setChecked(b);

			boolean isChecked = b;
			String familyName = null;
			// Saves the adapter's cursor so it can be restored after fragment.cursor is reused for
			// the member query, because onItemClick needs it to match the list.
			Cursor listCursor = fragment.cursor;
			fragment.cursor = null;
			fragment.cursor = fragment.memberDataSource.getMembersList(fragment.customerId);
			fragment.selectedBundles = new ArrayList<Bundle>();
			if (fragment.cursor != null && fragment.cursor.getCount() > 0) {
				for (int p = 0; p < fragment.cursor.getCount(); p++) {
					fragment.cursor.moveToPosition(p);
					familyName = null;
					fragment.addressLine1 = null;
					fragment.addressLine2 = null;
					fragment.addressLine3 = null;
					fragment.cityPin = null;
					fragment.state = null;
					int groupId = fragment.cursor.getInt(fragment.cursor
							.getColumnIndex(GroupFamilyDao.groupIdColumn));
					// Rows with a group id of 0 or less still produce a bundle, with a null name
					// and the address fields cleared just above.
					if (groupId > 0) {
						familyName = fragment.cursor.getString(fragment.cursor
								.getColumnIndex(GroupFamilyDao.groupNameColumn));
						Cursor addressCursor = fragment.addressDataSource
								.queryByGroupId(groupId);

						if (addressCursor != null
								&& addressCursor.getCount() > 0) {
							addressCursor.moveToFirst();
							fragment.addressLine1 = addressCursor.getString(addressCursor
									.getColumnIndex(AddressDao.address1Column));
							Log.v("FamilyFragmentgetAllcheckeddata ", "PdfAddressLine1 "
									+ fragment.addressLine1);
							fragment.addressLine2 = addressCursor.getString(addressCursor
									.getColumnIndex(AddressDao.address2Column));
							Log.v("FamilyFragmentgetAllcheckeddata ", "PdfAddressLine2 "
									+ fragment.addressLine2);
							fragment.addressLine3 = addressCursor.getString(addressCursor
									.getColumnIndex(AddressDao.address3Column));
							fragment.cityPin = addressCursor.getString(addressCursor
									.getColumnIndex("city_pin"));
							Log.v("FamilyFragmentPdfAddressCity_pin ",
									" bundle " + "PdfAddressCity_pin " + fragment.cityPin);
							fragment.state = addressCursor.getString(addressCursor
									.getColumnIndex(AddressDao.stateColumn));
							addressCursor.getString(addressCursor
									.getColumnIndex(AddressDao.countryColumn));
						}
						if (addressCursor != null) {
							addressCursor.close();
						}

					}
					Bundle bundle = new Bundle();
					bundle.putString("GroupId", String.valueOf(groupId));
					bundle.putString("GroupName", familyName);
					bundle.putString("PdfAddressLine1", fragment.addressLine1);
					bundle.putString("PdfAddressLine2", fragment.addressLine2);
					bundle.putString("PdfAddressLine3", fragment.addressLine3);
					bundle.putString("PdfAddressCity_pin", fragment.cityPin);
					bundle.putString("PdfAddressState", fragment.state);
					if (isChecked) {
						fragment.selectedBundles.add(bundle);
					} else {
						fragment.selectedBundles.remove(bundle);
					}
				}
			}
			// The member cursor is closed before the list cursor is put back.
			if (fragment.cursor != null) {
				fragment.cursor.close();
			}
			fragment.cursor = listCursor;
		}
	}

	/**
	 * Shows a full-screen dialog with the PDF path and buttons to view, email, print or close.
	 * View and email use lastPdfPath, print uses pdfPath, and every button dismisses the dialog
	 * after its action.
	 */
	static void showLabelsGeneratedDialog(final FamilyFragment fragment) {
		final Dialog dialog = new Dialog(fragment.context);
		final Typeface typeface = Typeface.createFromAsset(
				fragment.context.getAssets(), "fonts/Dosis-Medium.ttf");
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dialog.setContentView(R.layout.category_dialog);
		TalmeroTextView title = (TalmeroTextView) dialog
				.findViewById(R.id.tv_dialogTitle);
		TalmeroTextView message = (TalmeroTextView) dialog
				.findViewById(R.id.tv_dialogBody);
		// The buttons are stored on the fragment so their touch listeners can tint them.
		fragment.viewButton = (Button) dialog.findViewById(R.id.btn_view);
		fragment.emailButton = (Button) dialog.findViewById(R.id.btn_email);
		fragment.printButton = (Button) dialog.findViewById(R.id.btn_print);
		fragment.exitButton = (Button) dialog.findViewById(R.id.btn_exit);

		title.setText("Labels Generated");
		message.setText("Your Labels have been generated in PDF file \n"
				+ fragment.pdfPath);

		fragment.viewButton.setTypeface(typeface);
		fragment.emailButton.setTypeface(typeface);
		fragment.printButton.setTypeface(typeface);
		fragment.exitButton.setTypeface(typeface);
		fragment.viewButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int color = fragment.getResources().getColor(
						R.color.light_color_yellow);
				fragment.viewButton.setBackgroundColor(color);
				return false;
			}
		});
		fragment.emailButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int color = fragment.getResources().getColor(
						R.color.light_color_yellow);
				fragment.emailButton.setBackgroundColor(color);
				return false;
			}
		});
		fragment.printButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int color = fragment.getResources().getColor(
						R.color.light_color_yellow);
				fragment.printButton.setBackgroundColor(color);
				return false;
			}
		});
		fragment.exitButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int color = fragment.getResources().getColor(
						R.color.light_color_yellow);
				fragment.exitButton.setBackgroundColor(color);
				return false;
			}
		});
		fragment.viewButton.setOnClickListener(new OnClickListener() {

			@Override
			public final void onClick(View v) {
				// The viewer starts only if the file exists. If no app can open PDFs, a toast
				// appears instead of an ActivityNotFoundException reaching the user.
				File file = new File(fragment.lastPdfPath);
				if (file.exists()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file),
							"application/pdf");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					try {
						fragment.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(fragment.context,
								"No Application available to view pdf",
								Toast.LENGTH_LONG).show();
					}
				}
				dialog.dismiss();
			}
		});
		fragment.emailButton.setOnClickListener(new OnClickListener() {

			@Override
			public final void onClick(View v) {
				Uri uri = Uri.fromFile(new File(fragment.lastPdfPath));
				TextView tv = new TextView(fragment.getActivity());
				// The HTML body is parsed into a Spanned so the link text travels as styled text
				// in EXTRA_TEXT.
				Spanned msg = Html
						.fromHtml("Hello,"
								+ " PFA the address labels generates from"
								+ "<a href='https://play.google.com/store/apps/details?id=com.talmero.CommunityConnectForJJSConnect&hl=en'>"
								+ "Community Directory Mobile App."
								+ "</a>"
								+ "\n"
								+ "This email is sent from"
								+ " <a href='https://play.google.com/store/apps/details?id=com.talmero.CommunityConnectForJJSConnect&hl=en'>"
								+ "Community Directory Mobile App."
								+ "</a>");
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				tv.setText(msg);

				// The "message/rfc822" type steers the chooser to mail apps.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "", "" });
				intent.putExtra(Intent.EXTRA_SUBJECT,
						"Address Labels from Community Directory Mobile App");
				intent.putExtra(Intent.EXTRA_TEXT, msg);
				intent.setType("message/rfc822");
				// EXTRA_STREAM attaches the generated PDF as a file Uri.
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				fragment.startActivity(Intent.createChooser(intent,
						"Send mail using"));

				dialog.dismiss();
			}
		});

		fragment.printButton.setOnClickListener(new OnClickListener() {

			@Override
			public final void onClick(View v) {
				// Printing goes through PrintDialogActivity only when a network is available.
				// Otherwise a toast is shown, and the dialog still closes.
				if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
					Toast.makeText(
							fragment.context,
							"Network connection not available, Please try later",
							Toast.LENGTH_SHORT).show();
				} else {
					File file = new File(
							fragment.pdfPath);

					Intent intent = new Intent(fragment.context,
							PrintDialogActivity.class);
					intent.setDataAndType(Uri.fromFile(file),
							"application/pdf");
					intent.putExtra("title", "Community Directory Address Labels");
					fragment.startActivity(intent);
				}
				dialog.dismiss();
			}
		});
		fragment.exitButton.setOnClickListener(new OnClickListener() {

			@Override
			public final void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Builds the labels PDF from selectedBundles, two families per pass. It sets pdfPath and
	 * lastPdfPath (both null when writing fails) and always clears selectedBundles.
	 */
	static void createPdfFile(FamilyFragment fragment, String landlineMode) {
		Log.v("FamilyFragrment ", "CreateNewPdfFile()");
		com.lowagie.text.Document document = new com.lowagie.text.Document();
		PdfWriter writer = null;

		DecimalFormat myFormatter = new DecimalFormat("0.00");
		try {
			new Random().nextInt();
			Calendar calendar = Calendar.getInstance();
			// The file name carries the day, month, year, hour and minute, so two runs in the same
			// minute write to the same path.
			String dateTime = new SimpleDateFormat("dd-MM-yyyy  HH-mm")
					.format(calendar.getTime());
			File folder = new File(Environment.getExternalStorageDirectory(),
					"Community Directory");
			if (!folder.exists()) {
				// If the folder cannot be created, the FileOutputStream below throws and the catch
				// blocks null both paths.
				folder.mkdirs();
			}
			// pdfPath is set before writing starts, so each catch block must null it to signal
			// failure to onPostExecute.
			fragment.pdfPath = pdfDirectory
					+ "Community Directory Address Labels  " + dateTime + ".pdf";
			fragment.lastPdfPath = fragment.pdfPath;
			writer = PdfWriter.getInstance(document, new FileOutputStream(fragment.pdfPath));

			document.addAuthor("demoAuthor");
			document.addCreationDate();
			document.addProducer();
			document.addCreator("pdfdemo.example");
			document.addTitle("Report with Column Headings");
			// The page size is set before document.open, so the first page is already A4.
			document.setPageSize(PageSize.A4);

			Paragraph date = new Paragraph("This file has been generated from Community Directory Mobile App");
			date.setAlignment(Element.ALIGN_CENTER);
			date.setFont(smallFont);

			document.setHeader(new HeaderFooter(date, false));
			document.open();

			// The "Address Labels" heading paragraph also carries the table, since the table is
			// added to it before the paragraph goes into the document.
			Paragraph preface2 = new Paragraph(new Phrase(
					"Address Labels"));
			preface2.setAlignment(Element.ALIGN_CENTER);
			preface2.setFont(labelFont);

			// Two equal columns across the full page width, one label per column.
			PdfPTable table = new PdfPTable(2);

			float[] columnWidth = new float[] { 1, 1 };
			table.setWidths(columnWidth);
			table.setWidthPercentage(100.0F);
			table.setHorizontalAlignment(Element.ALIGN_LEFT);

			// two labels per row: entry i in the left column, entry i + 1 in the right
			int length = fragment.selectedBundles.size();
			// Each pass fills a name row and an address row for entries i and i + 1, then adds the
			// landline cells and a spacer cell that spans both columns.
			for (int i = 0; i < length; i += 2) {
				addPdfCell(
						table,
						fragment.selectedBundles.get(i).getString("GroupName"),
						1, labelFont);
				if (i + 1 < length) {
					addPdfCell(
							table,
							fragment.selectedBundles.get(i + 1)
									.getString("GroupName"), 1,
							labelFont);
				} else {
					// An odd count leaves the last right-hand cell blank. Example: with three
					// families the third name goes on the left and a blank on the right.
					addPdfCell(table, " ", 1, labelFont);
				}

				String pdfAddressField = "";
				String pdfAddressLine1 = "", pdfAddressLine2 = "",
						pdfAddressLine3 = "";
				String pdfAddressCity_pin, pdfAddressState, pdfAddressCountry;
				pdfAddressState = fragment.selectedBundles.get(i).getString(
						"PdfAddressState");
				pdfAddressCity_pin = fragment.selectedBundles.get(i).getString(
						"PdfAddressCity_pin");
				pdfAddressCountry = fragment.selectedBundles.get(i).getString(
						"PdfAddressCountry");

				// Each address line drops one trailing comma so the joins below do not double it.
				// Example: "12 Park Road," becomes "12 Park Road".
				if (fragment.selectedBundles.get(i).getString("PdfAddressLine1") != null
						&& !fragment.selectedBundles.get(i).getString(
								"PdfAddressLine1").isEmpty()) {
					if (fragment.selectedBundles.get(i).getString("PdfAddressLine1")
							.endsWith(",")) {
						pdfAddressLine1 = fragment.selectedBundles.get(i).getString(
								"PdfAddressLine1").substring(
								0,
								fragment.selectedBundles.get(i).getString(
										"PdfAddressLine1").length() - 1);
					} else {
						pdfAddressLine1 = fragment.selectedBundles.get(i).getString(
								"PdfAddressLine1");
					}
				}
				if (fragment.selectedBundles.get(i).getString("PdfAddressLine2") != null
						&& !fragment.selectedBundles.get(i).getString(
								"PdfAddressLine2").isEmpty()) {
					if (fragment.selectedBundles.get(i).getString("PdfAddressLine2")
							.endsWith(",")) {
						pdfAddressLine2 = fragment.selectedBundles.get(i).getString(
								"PdfAddressLine2").substring(
								0,
								fragment.selectedBundles.get(i).getString(
										"PdfAddressLine2").length() - 1);
					} else {
						pdfAddressLine2 = fragment.selectedBundles.get(i).getString(
								"PdfAddressLine2");
					}
				}

				if (fragment.selectedBundles.get(i).getString("PdfAddressLine3") != null
						&& !fragment.selectedBundles.get(i).getString(
								"PdfAddressLine3").isEmpty()) {
					if (fragment.selectedBundles.get(i).getString("PdfAddressLine3")
							.endsWith(",")) {
						pdfAddressLine3 = fragment.selectedBundles.get(i).getString(
								"PdfAddressLine3").substring(
								0,
								fragment.selectedBundles.get(i).getString(
										"PdfAddressLine3").length() - 1);
					} else {
						pdfAddressLine3 = fragment.selectedBundles.get(i).getString(
								"PdfAddressLine3");
					}
				}

				if (pdfAddressLine1 != null && !pdfAddressLine1.isEmpty()) {
					pdfAddressField = pdfAddressLine1;
					if (pdfAddressLine2 != null && !pdfAddressLine2.isEmpty()) {
						if (pdfAddressLine3 != null
								&& !pdfAddressLine3.isEmpty()) {
							pdfAddressField = pdfAddressField + ", "
									+ pdfAddressLine2 + ", "
									+ pdfAddressLine3;
						} else {
							pdfAddressField = pdfAddressField + ", "
									+ pdfAddressLine2;
						}
					} else {
						if (pdfAddressLine3 != null
								&& !pdfAddressLine3.isEmpty()) {
							pdfAddressField = pdfAddressField + ", "
									+ pdfAddressLine3;
						}
					}
				} else {
					if (pdfAddressLine2 != null && !pdfAddressLine2.isEmpty()) {
						pdfAddressField = pdfAddressLine2;
						if (pdfAddressLine3 != null
								&& !pdfAddressLine3.isEmpty()) {
							pdfAddressField = pdfAddressField + ", "
									+ pdfAddressLine3;
						}
					} else {
						if (pdfAddressLine3 != null
								&& !pdfAddressLine3.isEmpty()) {
							pdfAddressField = pdfAddressLine3;
						} else {
							pdfAddressField = "";
						}
					}
				}

				// Appends pin, state and country, each only if present. With no address lines the
				// same parts start the label without a leading comma. Example: address A, pin
				// 400001 and state S without a country give "A, 400001, S".
				if (!pdfAddressField.isEmpty()) {
					// a pin code must be longer than one character
					if (pdfAddressCity_pin != null
							&& !pdfAddressCity_pin.isEmpty()
							&& pdfAddressCity_pin.trim().length() > 1) {
						if (pdfAddressState != null
								&& !pdfAddressState.isEmpty()) {
							if (pdfAddressCountry != null
									&& !pdfAddressCountry.isEmpty()) {
								pdfAddressField = pdfAddressField + ", "
										+ pdfAddressCity_pin + ", "
										+ pdfAddressState + ", "
										+ pdfAddressCountry;
							} else {
								pdfAddressField = pdfAddressField + ", "
										+ pdfAddressCity_pin + ", "
										+ pdfAddressState;
							}
						} else {
							if (pdfAddressCountry != null
									&& !pdfAddressCountry.isEmpty()) {
								pdfAddressField = pdfAddressField + ", "
										+ pdfAddressCity_pin + ", "
										+ pdfAddressCountry;
							} else {
								pdfAddressField = pdfAddressField + ", "
										+ pdfAddressCity_pin;
							}
						}
					} else {
						if (pdfAddressState != null
								&& !pdfAddressState.isEmpty()) {
							if (pdfAddressCountry != null
									&& !pdfAddressCountry.isEmpty()) {
								pdfAddressField = pdfAddressField + ", "
										+ pdfAddressState + ", "
										+ pdfAddressCountry;
							} else {
								pdfAddressField = pdfAddressField + ", "
										+ pdfAddressState;
							}
						}
					}
				} else {
					if (pdfAddressCity_pin != null
							&& !pdfAddressCity_pin.isEmpty()
							&& pdfAddressCity_pin.trim().length() > 1) {
						if (pdfAddressState != null
								&& !pdfAddressState.isEmpty()) {
							if (pdfAddressCountry != null
									&& !pdfAddressCountry.isEmpty()) {
								pdfAddressField = pdfAddressCity_pin + ", "
										+ pdfAddressState + ", "
										+ pdfAddressCountry;
							} else {
								pdfAddressField = pdfAddressCity_pin + ", "
										+ pdfAddressState;
							}
						} else {
							if (pdfAddressCountry != null
									&& !pdfAddressCountry.isEmpty()) {
								pdfAddressField = pdfAddressCity_pin + ", "
										+ pdfAddressCountry;
							} else {
								pdfAddressField = pdfAddressCity_pin;
							}
						}
					} else {
						if (pdfAddressState != null
								&& !pdfAddressState.isEmpty()) {
							if (pdfAddressCountry != null
									&& !pdfAddressCountry.isEmpty()) {
								pdfAddressField = pdfAddressState + ", "
										+ pdfAddressCountry;
							} else {
								pdfAddressField = pdfAddressState;
							}
						} else {
							pdfAddressField = "";
						}
					}
				}

				// The left address cell; the address of entry i + 1 goes in the right cell.
				addPdfCell(table, pdfAddressField, 1, labelFont);

				String pdfAddressField2 = "";
				String pdfAddressLine1_2 = "", pdfAddressLine2_2 = "", pdfAddressLine3_2 = "";
				String pdfAddressCity_pin2, pdfAddressState2, pdfAddressCountry2;

				// The second entry goes through the same comma trimming and joining as the first.
				// Without a second entry the right cell is empty.
				if (i + 1 < length) {
					if (fragment.selectedBundles.get(i + 1).getString(
							"PdfAddressLine1") != null
							&& !fragment.selectedBundles.get(i + 1).getString(
								"PdfAddressLine1").isEmpty()) {
						if (fragment.selectedBundles.get(i + 1).getString(
								"PdfAddressLine1").endsWith(",")) {
							pdfAddressLine1_2 = fragment.selectedBundles.get(i + 1)
									.getString("PdfAddressLine1")
									.substring(
											0,
											fragment.selectedBundles
													.get(i + 1)
													.getString("PdfAddressLine1")
													.length() - 1);
						} else {
							pdfAddressLine1_2 = fragment.selectedBundles.get(i + 1)
									.getString("PdfAddressLine1");
						}
					}

					if (fragment.selectedBundles.get(i + 1).getString(
							"PdfAddressLine2") != null
							&& !fragment.selectedBundles.get(i + 1).getString(
									"PdfAddressLine2").isEmpty()) {
						if (fragment.selectedBundles.get(i + 1).getString(
								"PdfAddressLine2").endsWith(",")) {
							pdfAddressLine2_2 = fragment.selectedBundles.get(i + 1)
									.getString("PdfAddressLine2")
									.substring(
											0,
											fragment.selectedBundles
													.get(i + 1)
													.getString("PdfAddressLine2")
													.length() - 1);
						} else {
							pdfAddressLine2_2 = fragment.selectedBundles.get(i + 1)
									.getString("PdfAddressLine2");
						}
					}

					if (fragment.selectedBundles.get(i + 1).getString(
							"PdfAddressLine3") != null
							&& !fragment.selectedBundles.get(i + 1).getString(
								"PdfAddressLine3").isEmpty()) {
						if (fragment.selectedBundles.get(i + 1).getString(
								"PdfAddressLine3").endsWith(",")) {
							pdfAddressLine3_2 = fragment.selectedBundles.get(i + 1)
									.getString("PdfAddressLine3")
									.substring(
											0,
											fragment.selectedBundles
													.get(i + 1)
													.getString("PdfAddressLine3")
													.length() - 1);
						} else {
							pdfAddressLine3_2 = fragment.selectedBundles.get(i + 1)
									.getString("PdfAddressLine3");
						}
					}

					if (pdfAddressLine1_2 != null
							&& !pdfAddressLine1_2.isEmpty()) {
						pdfAddressField2 = pdfAddressLine1_2;
						if (pdfAddressLine2_2 != null
								&& !pdfAddressLine2_2.isEmpty()) {
							if (pdfAddressLine3_2 != null
									&& !pdfAddressLine3_2.isEmpty()) {
								pdfAddressField2 = pdfAddressField2 + ", "
										+ pdfAddressLine2_2 + ", "
										+ pdfAddressLine3_2;
							} else {
								pdfAddressField2 = pdfAddressField2 + ", "
										+ pdfAddressLine2_2;
							}
						} else {
							if (pdfAddressLine3_2 != null
									&& !pdfAddressLine3_2.isEmpty()) {
								pdfAddressField2 = pdfAddressField2 + ", "
										+ pdfAddressLine3_2;
							}
						}
					} else {
						if (pdfAddressLine2_2 != null
								&& !pdfAddressLine2_2.isEmpty()) {
							pdfAddressField2 = pdfAddressLine2_2;
							if (pdfAddressLine3_2 != null
									&& !pdfAddressLine3_2.isEmpty()) {
								pdfAddressField2 = pdfAddressField2 + ", "
										+ pdfAddressLine3_2;
							}
						} else {
							if (pdfAddressLine3_2 != null
									&& !pdfAddressLine3_2.isEmpty()) {
								pdfAddressField2 = pdfAddressLine3_2;
							} else {
								pdfAddressField2 = "";
							}
						}
					}

					pdfAddressState2 = fragment.selectedBundles.get(i + 1)
							.getString("PdfAddressState");
					pdfAddressCity_pin2 = fragment.selectedBundles.get(i + 1)
							.getString("PdfAddressCity_pin");
					pdfAddressCountry2 = fragment.selectedBundles.get(i + 1)
							.getString("PdfAddressCountry");

					// Uses the same pin, state and country rules as the first entry, including the
					// pin length check.
					if (!pdfAddressField2.isEmpty()) {
						// a pin code must be longer than one character
						if (pdfAddressCity_pin2 != null
								&& !pdfAddressCity_pin2.isEmpty()
								&& pdfAddressCity_pin2.trim().length() > 1) {
							if (pdfAddressState2 != null
									&& !pdfAddressState2.isEmpty()) {
								if (pdfAddressCountry2 != null
										&& !pdfAddressCountry2.isEmpty()) {
									pdfAddressField2 = pdfAddressField2
											+ ", " + pdfAddressCity_pin2
											+ ", " + pdfAddressState2
											+ ", " + pdfAddressCountry2;
								} else {
									pdfAddressField2 = pdfAddressField2
											+ ", " + pdfAddressCity_pin2
											+ ", " + pdfAddressState2;
								}
							} else {
								if (pdfAddressCountry2 != null
										&& !pdfAddressCountry2.isEmpty()) {
									pdfAddressField2 = pdfAddressField2
											+ ", " + pdfAddressCity_pin2
											+ ", " + pdfAddressCountry2;
								} else {
									pdfAddressField2 = pdfAddressField2
											+ ", " + pdfAddressCity_pin2;
								}
							}
						} else {
							if (pdfAddressState2 != null
									&& !pdfAddressState2.isEmpty()) {
								if (pdfAddressCountry2 != null
										&& !pdfAddressCountry2.isEmpty()) {
									pdfAddressField2 = pdfAddressField2
											+ ", " + pdfAddressState2 + ", "
											+ pdfAddressCountry2;
								} else {
									pdfAddressField2 = pdfAddressField2
											+ ", " + pdfAddressState2;
								}
							}
						}
					} else {
						if (pdfAddressCity_pin2 != null
								&& !pdfAddressCity_pin2.isEmpty()
								&& pdfAddressCity_pin2.trim().length() > 1) {
							if (pdfAddressState2 != null
									&& !pdfAddressState2.isEmpty()) {
								if (pdfAddressCountry2 != null
										&& !pdfAddressCountry2.isEmpty()) {
									pdfAddressField2 = pdfAddressCity_pin2
											+ ", " + pdfAddressState2 + ", "
											+ pdfAddressCountry2;
								} else {
									pdfAddressField2 = pdfAddressCity_pin2
											+ ", " + pdfAddressState2;
								}
							} else {
								if (pdfAddressCountry2 != null
										&& !pdfAddressCountry2.isEmpty()) {
									pdfAddressField2 = pdfAddressCity_pin2
											+ ", " + pdfAddressCountry2;
								} else {
									pdfAddressField2 = pdfAddressCity_pin2;
								}
							}
						} else {
							if (pdfAddressState2 != null
									&& !pdfAddressState2.isEmpty()) {
								if (pdfAddressCountry2 != null
										&& !pdfAddressCountry2.isEmpty()) {
									pdfAddressField2 = pdfAddressState2
											+ ", " + pdfAddressCountry2;
								} else {
									pdfAddressField2 = pdfAddressState2;
								}
							} else {
								pdfAddressField2 = "";
							}
						}
					}

					addPdfCell(table, pdfAddressField2, 1, labelFont);
				} else {
					addPdfCell(table, "", 1, labelFont);
				}

				// Only the withLandline mode adds landline cells, with a blank where a family has
				// no number. The other mode adds a single blank cell.
				if (landlineMode.equals("withLandline")) {

					if (fragment.selectedBundles.get(i).getString(
							"PdfAddressLandline") != null
							&& !fragment.selectedBundles.get(i).getString(
								"PdfAddressLandline").isEmpty()) {
						addPdfCell(table, fragment.selectedBundles.get(i)
								.getString("PdfAddressLandline"), 1,
								labelFont);
					} else {
						addPdfCell(table, " ", 1, labelFont);
					}

					if (i + 1 < length) {
						if (fragment.selectedBundles.get(i + 1).getString(
								"PdfAddressLandline") != null
								&& !fragment.selectedBundles.get(i + 1)
										.getString("PdfAddressLandline")
										.isEmpty()) {
							addPdfCell(table, fragment.selectedBundles.get(
									i + 1).getString("PdfAddressLandline"),
									1, labelFont);
						} else {
							addPdfCell(table, " ", 1, labelFont);
						}
					} else {
						addPdfCell(table, " ", 1, labelFont);
					}
				} else {
					addPdfCell(table, " ", 1, labelFont);
				}
				// An empty cell spanning both columns. addPdfCell gives empty content a 10-unit
				// minimum height, which separates one pair of labels from the next.
				addPdfCell(table, "", 2, labelFont);
			}

			preface2.add(table);
			document.add(preface2);

		} catch (com.lowagie.text.DocumentException e) {
			e.printStackTrace();
			fragment.pdfPath = null;
			fragment.lastPdfPath = null;
		} catch (Exception e) {
			e.printStackTrace();
			fragment.pdfPath = null;
			fragment.lastPdfPath = null;
		} finally {
			// Closing the document finishes the PDF output. selectedBundles is cleared even after
			// a failure, so another run needs a fresh selection.
			document.close();

			fragment.selectedBundles.clear();
			if (writer != null) {
				writer.close();
			}

		}
	}

	/**
	 * Adds one borderless, left-aligned cell holding the trimmed text, with 5-unit side padding
	 * and 2-unit bottom padding. Blank text gets a minimum height of 10 so spacer rows keep some
	 * height. content must not be null, because trim is called on it.
	 */
	private static void addPdfCell(PdfPTable table, String content,
			int columnSpan, Font font) {

		PdfPCell cell = new PdfPCell(
				new Phrase(content.trim(), font));
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell.setColspan(columnSpan);

		if (content.trim().equalsIgnoreCase("")) {
			cell.setMinimumHeight(10.0F);
		}

		cell.setBorder(Rectangle.NO_BORDER);
		cell.setPaddingRight(5);
		cell.setPaddingLeft(5);
		cell.setPaddingBottom(2);
		table.addCell(cell);

	}

	/**
	 * createPdfFile sets both to the same file path, or both to null when writing fails. The
	 * result dialog reads them for view, email and print.
	 */
	String lastPdfPath, pdfPath;
	/**
	 * Created in LabelTask.onPreExecute and dismissed in onPostExecute.
	 */
	Dialog progressDialog;

}
