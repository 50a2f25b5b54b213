/*
 * Lets the user filter members by up to ten criteria and shows the matches in a list on the same
 * screen. On OK, the trimmed field values and spinner picks are read. Placeholder spinner picks
 * are cleared, at least one non-empty value is required, and a cursor from
 * MemberQueries.getFilteredMembers is bound to the result list. The slide-up animation's end
 * listener then swaps the criteria panel for the results panel. Pressing back from the results
 * reverses the swap, and pressing back from the criteria opens the members screen.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.KeyboardUtils;
import com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter;

import java.util.ArrayList;

public class AdvanceSearch extends TitleBarActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	LinearLayout advanceSearchLayout,searchCriteriaLayout,searchResultLayout,okCancelLayout;
	String firstName,middleName,lastName,mobileNo,gender,maritalStatus,nativePlace,city,state,country;
	EditText firstNameEdit,middleNameEdit,lastNameEdit,mobileNoEdit,cityEdit,stateEdit,countryEdit,nativePlaceEdit;
	Spinner genderSpinner,maritalStatusSpinner;
	ArrayList<String> maritalStatusItems , genderItems ;
	Button cancelButton,okButton;
	ListView resultList;
	ArrayAdapter maritalStatusAdapter , genderAdapter;
	/**
	 * Isn't read or written anywhere else in this class.
	 */
	boolean isSearching = false;
	com.talmero.CommunityConnectForJJSConnect.country.MemberQueries dbHelper2;
	Cursor searchCursor;
	SimpleCursorAdapter resultAdapter;
	
	/**
	 * Activity context, used for toasts, intents and asset loading.
	 */
	Context context2;
	Animation slideDownAnimation,slideUpAnimation;
	
	@Override
	public void onBackPressed() {

		// A visible criteria panel means no results are showing, so back opens the members screen.
		// It starts that screen instead of calling super, so this activity is not finished here.
		if (searchCriteriaLayout.getVisibility() == View.VISIBLE) {
			Intent intent = new Intent(context2,MembersActiivity.class);
			startActivity(intent);
		}
		else {
			// Back from the results brings the criteria panel back with the entered values kept;
			// the result list keeps its old adapter until the next OK.
			searchCriteriaLayout.setVisibility(View.VISIBLE);
			searchCriteriaLayout.startAnimation(slideDownAnimation);
			searchResultLayout.setVisibility(View.GONE);
			
		}
	}
	
	@Override
	public void onClick(View v) {

		// Passes the click to TitleBarActivity first, so its own header clicks are handled before
		// the cases below.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btn_cancel :
			
			
			break;
		case R.id.btn_ok :
			
			// Every text value is trimmed, so a field holding only spaces counts as empty in the
			// check below.
			firstName	= firstNameEdit.getText().toString().trim();
			middleName	= middleNameEdit.getText().toString().trim();
			lastName	= lastNameEdit.getText().toString().trim();
			mobileNo	= mobileNoEdit.getText().toString().trim();
			city		= cityEdit.getText().toString().trim();
			state		= stateEdit.getText().toString().trim();
			country		= countryEdit.getText().toString().trim();
			nativePlace	= nativePlaceEdit.getText().toString().trim();
			
			// Both spinners always hold three items with one selected, so getSelectedItem returns
			// an item here.
			gender		= genderSpinner.getSelectedItem().toString().trim();
			maritalStatus = maritalStatusSpinner.getSelectedItem().toString().trim();
			
			// Position 0 is the heading item ("GENDER" or "Marital Status"), which is cleared so
			// it is never sent as a filter value.
			if (genderSpinner.getSelectedItemPosition() == 0) {
				gender = "";
			}
			if (maritalStatusSpinner.getSelectedItemPosition() == 0) {
				maritalStatus = "";
			}
			// At least one of the ten values must be non-empty; for example, a form with only city
			// "Pune" filled in passes, while an all-blank form with both spinners on their
			// headings shows the toast instead.
			if ( 	(firstName!= null && !firstName.isEmpty()) 		||
					(middleName!= null && !middleName.isEmpty())	||
					(lastName!= null && !lastName.isEmpty()) 		||
					(mobileNo!= null && !mobileNo.isEmpty()) 		||
					(gender!= null && !gender.isEmpty()) 			||
					(maritalStatus!= null && !maritalStatus.isEmpty()) ||
					(city!= null && !city.isEmpty()) 				||
					(state!= null && !state.isEmpty()) 				||
					(country!= null && !country.isEmpty()) 			||
					(nativePlace!= null && !nativePlace.isEmpty())) {
				
				// Gender is stored as "M" or "F", the first letter of the picked item.
				searchCursor = dbHelper2.getFilteredMembers(((MyApplication) getApplication()).count, firstName, middleName, lastName,
						null, mobileNo, city, null, state, country, gender.isEmpty() ? "" : gender.substring(0, 1), null, maritalStatus,
						nativePlace, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null);
				// -------------------------------- Don't change the ordering of the "from" columns -------------------------------------
				String[] from = new String[]{com.talmero.CommunityConnectForJJSConnect.country.MembersDao.firstNameColumn,com.talmero.CommunityConnectForJJSConnect.country.AddressDao.cityColumn,com.talmero.CommunityConnectForJJSConnect.country.AddressDao.nativePlaceColumn};
				// Each view id pairs by position with the "from" array: first name goes to
				// tv_list, city to tv_list_1 and native place to tv_list_2.
				int[] to = new int[]{R.id.tv_list,R.id.tv_list_1,R.id.tv_list_2};
				// SimpleCursorAdapter requires the cursor to have an "_id" column, so the filtered
				// query must return one.
				resultAdapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.list_row_view, searchCursor, from, to);
				resultList.setAdapter(resultAdapter);
				// The animation itself does not change visibility; its end listener, set in
				// onCreate, hides the criteria and shows the results.
				searchCriteriaLayout.startAnimation(slideUpAnimation);
				
			}
			else {
				Toast.makeText(context2, "Please enter atleast one search criteria.", Toast.LENGTH_LONG).show();
			}
			
			break;
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.advance_search);
		// Kept as a field so the click handler and back handler can use the activity as a Context.
		context2 = AdvanceSearch.this;
		
		// Both animations are loaded once and reused, with listeners attached further down.
		slideUpAnimation	= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
		slideDownAnimation	= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		
		// createFromAsset throws if the font file is missing from assets.
		Typeface customFont = Typeface.createFromAsset(context2.getAssets(), "fonts/Dosis-Medium.ttf");
		
		dbHelper2 = new com.talmero.CommunityConnectForJJSConnect.country.MemberQueries(context2);
		
		advanceSearchLayout = (LinearLayout)findViewById(R.id.ll_advance_search);
		searchCriteriaLayout = (LinearLayout)findViewById(R.id.ll_serachCriteria);
		searchResultLayout	 = (LinearLayout)findViewById(R.id.ll_serachResult);
		okCancelLayout 		 = (LinearLayout)findViewById(R.id.ll_ok_cancel);
		firstNameEdit		 = (EditText)findViewById(R.id.et_firstName);
		middleNameEdit	 	 = (EditText)findViewById(R.id.et_middleName);
		lastNameEdit		 = (EditText)findViewById(R.id.et_lastName);
		mobileNoEdit		 = (EditText)findViewById(R.id.et_mobileNo);
		cityEdit		 	 = (EditText)findViewById(R.id.et_city);
		stateEdit		 	 = (EditText)findViewById(R.id.et_state);
		countryEdit		 	 = (EditText)findViewById(R.id.et_country);
		nativePlaceEdit		 = (EditText)findViewById(R.id.et_nativePlace);
		genderSpinner 		 = (Spinner)findViewById(R.id.spinner_gender);
		maritalStatusSpinner = (Spinner)findViewById(R.id.spinner_maritalStatus);
		
		// Index 0 is a heading rather than a real value; onClick relies on this when it clears
		// position 0.
		genderItems			= new ArrayList<String>();
		genderItems.add("GENDER");
		genderItems.add("Male");
		genderItems.add("Female");
		genderAdapter = new GenderAdapter(AdvanceSearch.this, R.layout.gender_row, genderItems);
		genderAdapter.setDropDownViewResource(R.layout.gender_dropdown);
		genderSpinner.setAdapter(genderAdapter);
		
		// Same layout as the gender list: a heading at index 0, followed by the two values.
		maritalStatusItems = new ArrayList<String>();
		maritalStatusItems.add("Marital Status");
		maritalStatusItems.add("Single");
		maritalStatusItems.add("Married");
		maritalStatusAdapter = new GenderAdapter(AdvanceSearch.this, R.layout.gender_row, maritalStatusItems);
		maritalStatusAdapter.setDropDownViewResource(R.layout.gender_dropdown);
		maritalStatusSpinner.setAdapter(maritalStatusAdapter);
		
		cancelButton		 = (Button)findViewById(R.id.btn_cancel);
		okButton			 = (Button)findViewById(R.id.btn_ok);
		resultList			 = (ListView)findViewById(R.id.lv_advanceSearchResult);
		
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		resultList.setOnItemClickListener(this);
		
		firstNameEdit.setTypeface(customFont);
		middleNameEdit.setTypeface(customFont);
		lastNameEdit.setTypeface(customFont);
		mobileNoEdit.setTypeface(customFont);
		cityEdit.setTypeface(customFont);
		stateEdit.setTypeface(customFont);
		countryEdit.setTypeface(customFont);
		nativePlaceEdit.setTypeface(customFont);
		
		cancelButton.setTypeface(customFont);
		okButton.setTypeface(customFont);
		
		// Chains the panel swap to the end of the slide-up, so the results appear only after the
		// criteria finish sliding away.
		slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the criteria, shows the results, and slides the results in with the shared
				// slide-down animation.
				searchCriteriaLayout.setVisibility(View.GONE);
				searchResultLayout.setVisibility(View.VISIBLE);
				searchResultLayout.startAnimation(slideDownAnimation);
				
				
			}
		});
		
		slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				
			}
		});
		
		
		// Opens the soft keyboard when the screen appears, so the user can type criteria at once.
		KeyboardUtils.showSoftInput(AdvanceSearch.this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	
}
