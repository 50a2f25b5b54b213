/*
 * Shows a searchable, alphabetically indexed list of firm names read from the local members table.
 * loadBusinesses queries the database into businessList, builds a fresh adapter, then derives
 * sectionKeys and sectionIndex, from which rebuildSideIndex draws one letter view per first
 * character. Typing in the activity's search box reloads the full list and narrows businessList to
 * names containing the typed text, and the checkbox switches between the two queries. Touching a
 * letter scrolls the list to the first row with that letter, and the scroll listener greys the
 * letters once the list rests there. Tapping a row stores the member's userId in SelectionState
 * before opening the details screen.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.adapter.BusinessAdapter;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;
import com.talmero.CommunityConnectForJJSConnect.model.ReceiptRecord;
import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;
import com.talmero.CommunityConnectForJJSConnect.util.TextFormatter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BusinessFragment extends Fragment {
	
	MembersDao 				dataLoader;
	ArrayList<ReceiptRecord> businessList;
	BusinessAdapter 		adapter;
    ListView 				listView;
	EditText 				searchBox;
	Typeface 				typeface;
	CheckBox 				allCompaniesBox;
	/**
	 * Passed straight to loadBusinesses: true selects every member with a non-empty firm name,
	 * false uses the occupation-filtered query. It starts false, so the first load uses the
	 * occupation filter while the box is shown checked.
	 */
	boolean 			 	allCompanies = false;
	TalmeroTextView 			emptyText;
	LinearLayout 		 	sideIndex;
	TextView 			 	selectedLetter;
	String[] 			 	sectionKeys;
    /**
     * Maps each first character to the list position of the first firm starting with it. The
     * LinkedHashMap keeps the letters in list order, which follows the query's ORDER BY firm_name.
     */
    Map<String, Integer> 	sectionIndex;
	String 				 	searchQuery = "";
	/**
	 * Written by scrollListener. firstVisibleItem is compared with the touched letter's target row
	 * when scrolling stops.
	 */
	int 				 	firstVisibleItem, visibleItemCount, totalItemCount, scrollState;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.buisness_fragment, container, false);
		
		typeface 	 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Dosis-Medium.ttf");
		// The search box belongs to the host activity's layout, not this fragment's view, so it is
		// looked up through getActivity().
		searchBox 	 = (EditText) getActivity().findViewById(R.id.et_search);
		sideIndex 	 = (LinearLayout) view.findViewById(R.id.side_index);
		listView 	 = (ListView) view.findViewById(R.id.listview);
		allCompaniesBox = (CheckBox) view.findViewById(R.id.cb_all_companies);
		allCompaniesBox.setTypeface(typeface);
		allCompaniesBox.setChecked(true);
		
		emptyText 	 = (TalmeroTextView) view.findViewById(R.id.tv_empty);
		emptyText.setTypeface(typeface);
		
		dataLoader 	 = new MembersDao(getContext());
		businessList = new ArrayList<>();
		
		// Fills businessList and, when rows exist, the adapter and side index. With no rows it
		// shows the waiting message instead.
		loadBusinesses(allCompanies);
		
		searchBox.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				
				// Each keystroke starts from a fresh database read, so filtering always applies to
				// the full result set and not to the previous filtered list.
				businessList.clear();
				loadBusinesses(allCompanies);
				
				s = s.toString().toLowerCase();
				ArrayList<ReceiptRecord> tempList = new ArrayList<>();
				// The copy lets businessList be cleared and refilled with only the matching
				// records.
				tempList.addAll(businessList);
				
				if ((s.length() >= 0)) {
					businessList.clear();
					// Check whether the name has a partial match with the entered keyword
					for (int i=0; i<tempList.size(); i++) {
						ReceiptRecord brec = tempList.get(i);
						// Case-insensitive substring match, because both the name and the query
						// are lower-cased: "ban" matches "Central Bank". An empty query matches
						// every name.
						boolean nameOk = brec.firmName.toLowerCase().contains(s);
						if (nameOk) {
							businessList.add(brec);
						}
					}
				}
				// No adapter exists until the directory data has been loaded
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					// Section keys are recomputed from the filtered list, so each letter points at
					// a position in the list actually shown.
					sectionKeys = firmLabels();
					buildSectionIndex(sectionKeys);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
					
		allCompaniesBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The box's new checked state picks the query. Checked loads with allCompanies
				// false (occupation filter) and black text; unchecked loads every named firm with
				// grey text.
				if (((CheckBox)v).isChecked()) {
					 allCompaniesBox.setTextColor(getResources().getColor(R.color.Black));
					 allCompanies = false;
					 loadBusinesses(allCompanies);
				} else {
					 allCompaniesBox.setTextColor(getResources().getColor(R.color.Gray));
					 allCompanies = true;
					 loadBusinesses(allCompanies);
				}
			}
		});
		
		return view;
	}
	
	/**
	 * Reads matching members ordered by firm_name, keeps those whose trimmed name is non-empty,
	 * and replaces businessList with them. A new BusinessAdapter is built on every non-empty load,
	 * which is how the list view receives the new rows.
	 */
	private void loadBusinesses(boolean allQualifs) {
		businessList.clear();
		
		FamilyDatabaseHelper helper = FamilyDatabaseHelper.getInstance(getContext());
		final SQLiteDatabase db = helper.getReadableDatabase();
		
		String query = "";
		
		if (allQualifs) {
			query = " Select * from members where firm_name != '' ORDER BY firm_name ASC";
		} else {
			// Matches rows whose occupation text contains the character 2 or 8 anywhere, so a
			// value such as "12" also matches.
			query = " Select * from members where occupation LIKE '%2%' OR occupation LIKE '%8%' ORDER BY firm_name ASC";
		}
		Log.v(helper.getClass().getSimpleName(), "getBuisnessList1 "+ query);
		
		// Load the businesses to one list first
		ArrayList<ReceiptRecord> qualifiedList = new ArrayList<>();
		Cursor cursor = db.rawQuery(query, null);
		ReceiptRecord brec;
		if (cursor.moveToFirst()) {
			do {
				String firmName = cursor.getString(cursor.getColumnIndex("firm_name"));
				// Names made only of spaces pass this check but are dropped below after trimming.
				if(firmName.length()>0){
					brec = new ReceiptRecord();
					// Columns 0 and 1 are read by position, so they depend on the column order
					// that Select * returns for the members table.
					brec.id = (cursor.getInt(0)); 
					brec.userId = (cursor.getString(1));
					
					String firmNamePart = firmName.trim();
				
					// Format the firm name
					brec.firmName = TextFormatter.format(firmNamePart);
					
					// The name is formatted before this check. A name that trims to empty is
					// skipped by continue, which in a do-while still advances through moveToNext.
					if(firmNamePart.equals("")) {
						continue;
					}
					qualifiedList.add(brec);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Now add to the business list
		for (ReceiptRecord rec: qualifiedList) {
			businessList.add(rec);
		}
		
		// An empty result is treated as directory data not yet downloaded. It shows the waiting
		// message and leaves the list view's adapter and the side index as they were.
		if(businessList.size() > 0) {
			emptyText.setVisibility(View.GONE);
			adapter = new BusinessAdapter(getActivity(), businessList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
			// Section positions come from the labels in businessList, so they match list positions.
			sectionKeys = firmLabels();
			buildSectionIndex(sectionKeys);
		} else {
			emptyText.setText("Loading Directory data from the server. This may take some time. Please wait.");
			emptyText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns the firm name at each list position, so index i of the result lines up with row i of
	 * businessList.
	 */
	private String[] firmLabels() {
		String[] keys = new String[businessList.size()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = businessList.get(i).firmName;
		}
		return keys;
	}
	
	/**
	 * Records, for each first character, the first index that carries it. For example, keys
	 * {"Alpha","Apex","Beta"} give A→0 and B→2. It relies on every key being at least one
	 * character long, then redraws the side index.
	 */
	private void buildSectionIndex(String[] keys) {
		sectionIndex = new LinkedHashMap<String, Integer>();
	    
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i].substring(0, 1);
			if (sectionIndex.get(key) == null)
				sectionIndex.put(key, i);
		}
		rebuildSideIndex();
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes businessList directly, so it must match the adapter's order.
			// The member reaches the details activity through the static SelectionState.memberId,
			// not an Intent extra.
			SelectionState.memberId = businessList.get(position).userId;
			Intent detailsIntent = new Intent(getActivity(), ActivityBuisnessDetails.class);
			startActivity(detailsIntent);
		}
	};
	
	/**
	 * Replaces every letter view with one per sectionIndex key, in the map's insertion order.
	 */
	private void rebuildSideIndex() {
		sideIndex.removeAllViews();
		List<String> indexList = new ArrayList<String>(sectionIndex.keySet());
		int sideIndexHeight = sideIndex.getHeight();
		int cnt = indexList.size();
		int perHeight;
		// Splits the current height evenly: 520 px with 26 letters gives 20 px each. With no
		// letters, 1 is used so there is no division by zero.
		if(cnt!=0)
			perHeight = sideIndexHeight / cnt;
		else
			perHeight = 1;
		TextView tv;
		for (String index : indexList) {
			tv = (TextView) getActivity().getLayoutInflater().inflate(R.layout.side_index_item, null);
			tv.setText(index);
			// A weight of 1.0 lets the letters share the space evenly even when the height
			// measured at build time was 0.
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, perHeight, 1.0f));
			tv.setOnTouchListener(sideIndexTouchListener);
			sideIndex.addView(tv);
		}
	}
	
	private View.OnTouchListener sideIndexTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Remembered so the scroll listener can compare this letter's target row with the list
			// position once scrolling stops.
			selectedLetter = ((TextView)v);
			selectedLetter.setTextColor(getResources().getColor(R.color.header_color_yellow));
			// The scroll listener is attached only here, after selectedLetter has been set, so its
			// callbacks always have a letter to read.
			listView.setOnScrollListener(scrollListener);
			listView.setFastScrollEnabled(false);
			// Scrolls the first row for the touched letter to the top with no offset.
			// invalidateViews then redraws the visible rows.
			listView.smoothScrollToPositionFromTop((int)sectionIndex.get(selectedLetter.getText()), 0, 0);
			listView.invalidateViews();
			return true;
		}
	};
	
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			BusinessFragment.this.scrollState = scrollState;
			// Letters return to grey only when the list is idle with the target row first in view.
			// The map's Integer is unboxed for the comparison with the int.
			if (sectionIndex.get(selectedLetter.getText()) == firstVisibleItem && scrollState == SCROLL_STATE_IDLE) {
				int childCount = sideIndex.getChildCount();
				for(int i = 0; i < childCount; i++){
					TextView tv = (TextView)sideIndex.getChildAt(i);
					tv.setTextColor(getResources().getColor(R.color.Gray));
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			BusinessFragment.this.firstVisibleItem = firstVisibleItem;
			BusinessFragment.this.visibleItemCount = visibleItemCount;
			BusinessFragment.this.totalItemCount = totalItemCount;
		}
	};
	
}
