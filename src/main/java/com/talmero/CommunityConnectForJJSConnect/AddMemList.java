/*
 * Lists the rows returned by MemberQueries.getNonFamilyMembers, showing each row's fullname column
 * in the tv_list view of list_row_view. The cursor stays open while the list shows it and is
 * closed in onDestroy. Item clicks are received but change nothing.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.talmero.CommunityConnectForJJSConnect.country.MemberQueries;

public class AddMemList extends Activity implements AdapterView.OnItemClickListener {
	ListView membersListView;
	SimpleCursorAdapter adapter;
	Context context;
	MemberQueries memberDatabase;

	Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_mem_listview);

		membersListView = (ListView) findViewById(R.id.lv_addMembers);
		membersListView.setOnItemClickListener(this);
		memberDatabase = new MemberQueries(this);
		membersListView.setVisibility(View.VISIBLE);
		// SimpleCursorAdapter needs an "_id" column, so this query's cursor must include one.
		cursor = memberDatabase.getNonFamilyMembers();
		String[] from = new String[] {"fullname"};
		int[] to = new int[] {R.id.tv_list};

		adapter = new

				SimpleCursorAdapter(getApplicationContext(), R.layout.list_row_view, cursor, from, to);
		membersListView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent_View, View v, int list_position, long id) {

	}

	@Override
	protected void onDestroy() {
		// The cursor is closed here because the adapter reads from it for as long as the activity
		// lives.
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroy();
	}
}
