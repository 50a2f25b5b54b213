/*
 * Shows an about screen as an expandable list of three fixed sections, each a title row with one
 * HTML child whose links can be tapped. onCreate adds the layout to the drawer inherited from
 * BaseActivity, sets up toolbar, menu and footer, builds the groups list of maps and attaches the
 * anonymous adapter. Each map holds group_name, child_text and an expand flag of "Y" or "N".
 * onGroupClick keeps that flag in step with the list's real expansion state, and the adapter reads
 * it to color each group row.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class AboutAdnote extends BaseActivity implements View.OnClickListener,
		ExpandableListView.OnGroupClickListener {
	private static final String TAG = AboutAdnote.class.getSimpleName();
	LayoutInflater inflater;
	Context context;
	/**
	 * Section data shared by onCreate, the adapter and the click handler; the list index is the
	 * group position, and each map must carry group_name, child_text and expand, since the adapter
	 * calls toString or equals on their values and a missing key would throw.
	 */
	ArrayList<HashMap<String, Object>> groups;
	ShowList showList;
	ExpandableListView listView;
	LinearLayout.LayoutParams groupLayoutParams;
	/**
	 * Position of the group last clicked, or -1 before any click; onGroupClick uses it to find and
	 * collapse the section that was open before.
	 */
	int expandedGroup = -1;
	/**
	 * Set true only when the screen size class is NORMAL; it stays false for large, small and any
	 * other size.
	 */
	boolean isSmallScreen;
	int densityDpi;

	/**
	 * With the drawer menu open, Back only closes it; otherwise it starts the landing grid and
	 * finishes this activity so it leaves the back stack, fading between the two screens.
	 */
	@Override
	public void onBackPressed() {

		if (this.drawerLayout.isMenuOpen()) {
			this.drawerLayout.closeMenu();
		} else {
			startActivity(new Intent(this, LandingGridMenuActivity.class));
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This local inflater is used only for the page layout; the field assigned below is the
		// one the adapter uses.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.about_adnote, null, false);
		// The layout must be added to drawerLayout before the findViewById call for the list
		// below, or it returns null.
		drawerLayout.addView(v, 0);
		setHeaderColor(R.color.header_color_red_dark);
		setupToolbar();
		setupMenu();
		setToolbarTitle("ABOUT");
		toolbar.setBackgroundColor(getResources().getColor(R.color.cRed));
		setupFooter();
		context = this;
		listView = (ExpandableListView) findViewById(R.id.elv_aboutAdnoteMain);
		listView.setOnGroupClickListener(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		densityDpi = metrics.densityDpi;
		// Masks screenLayout down to its size bits before comparing with each size constant; of
		// these branches only NORMAL changes any state.
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

		} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			isSmallScreen = true;
		} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {

		} else {
			int screenLayout = context.getResources().getConfiguration().screenLayout;
		}

		// getGroupView and getChildView inflate rows through this field, so it must be set before
		// setAdapter below.
		this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Groups are added in display order as positions 0, 1 and 2, and each starts with expand
		// "N", so every row first draws white with black text.
		groups = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> group = new HashMap<String, Object>();
		group.put("group_name", "LHS Connect Mobile App");
		group
				.put(
						"child_text",
						"LHS Connect is the official community app of Lakeview Heritage Society "
								+ "Metro. It is powered by Brightleaf's Community Connect platform that "
								+ "brings you entire community information at your finger tips. With an "
								+ "exhaustive directory with photos & a powerful search function that "
								+ "make it easy to find & connect with any family or member, and a "
								+ "dedicated community messenger, notice board & gallery to keep you "
								+ "informed about the latest happenings in your community, Community "
								+ "Connect is the best way to connect with your community.");
		group.put("expand", "N");
		groups.add(group);

		HashMap<String, Object> group1 = new HashMap<String, Object>();
		group1.put("group_name", "LHS Connect Admins");
		group1
				.put("child_text",
						"Alex Morgan<br/>Blake Carter<br/>Casey Doyle<br/>Drew Ellis<br/>Emery Flynn<br/>Finley Grant<br/>Gray Harper");
		group1.put("expand", "N");
		groups.add(group1);

		HashMap<String, Object> group2 = new HashMap<String, Object>();
		group2.put("group_name", "Brightleaf Apps");
		group2
				.put("child_text",
						"LHS Connect is a work of <a href=\"http://www.brightleaf.example\">Brightleaf Apps</a>. Brightleaf is a Mumbai, India based start-up providing off-the-shelf as well as customized mobility solutions to simplify things for individuals, enterprises & communities. Some of our other works include:"
								+ "\n "
								+ "<br/>"
								+ "&#8226; <a href=\"https://play.google.com/store/apps/details?id=com.brightleaf.onfield\">onfield</a> - A perfect combination of employee tracking system, attendance management system and field job reporting system packaged into a single easy-to-use solution. Powered by a multi- user, multi-hierarchy, multi-utility field force mobile app, it helps track employees, maintain employee attendance, and streamline job reporting, expense management & field communication for your field force personnel. "
								+ "\n<br/>"
								+ "&#8226; <a href=\"https://play.google.com/store/apps/details?id=com.brightleaf.notifiCAtion\">notifiCAtion</a> - A Unified Communication Solution for Accountants with a dedicated messaging & reminder app exclusively for Accountants "
								+ "\n<br/>"
								+ "&#8226; <a href=\"https://play.google.com/store/apps/details?id=com.brightleaf.HealthMate\">HealthMate</a> - Family health monitoring app to record Blood Pressure & Blood Sugar readings "
								+ "\n<br/>"
								+ "&#8226; <a href=\"https://play.google.com/store/apps/details?id=com.brightleaf.adnoteOTA\">IGNITE Messenger</a> - Messenger app (based on our adnote platform) for Harbourline's Ignite Program "
								+ "\n<br/>"
								+ "&#8226; <a href=\"https://play.google.com/store/apps/details?id=com.brightleaf.CommunityConnectForRVAConnect\">RVA Connect</a> - Community Directory and Communication Platform"
								+ "<br/>"
								+ "&#8226; <b>SalesTroop</b> - A field sales force automation platform for distributors & field sales professionals "
								+ "\n<br/>"
								+ "&#8226; <a href=\"https://play.google.com/store/apps/details?id=com.brightleaf.Navrang2014\">Navrang 2014 </a> - Official app of Navrang 2014, RVA's annual sports & cultural event "
								+ "\n<br/>"
								+ "Contact: Brightleaf Apps, 12 Sample Street, Example City  |  +00 00 0000 0000  | contact@brightleaf.example  |   <a href=\"http://www.brightleaf.example\">www.brightleaf.example</a>");

		group2.put("expand", "N");
		groups.add(group2);

		// From here the list asks the adapter for counts and views; later changes to the expand
		// flags reach the screen through invalidateViews in onGroupClick, which redraws the rows.
		listView.setAdapter(adapter);
		// Fires a click at flat position 3; the id argument is 0 because getChildId returns the
		// child position without reading groups.
		listView.performItemClick(listView.getChildAt(3), 3, adapter
				.getChildId(3, 0));
		showList = new ShowList();
		// Reports the screen under the name AboutJJSConnect, the same name the AboutJJSConnect
		// activity passes.
		showList.trackScreen("AboutJJSConnect");

	}

	/**
	 * Keeps at most one section open and returns true, which tells the list the click is handled
	 * so it skips its own expand toggle. Example: with group 0 open, a click on 2 sets 0 to "N"
	 * and collapses it, then sets 2 to "Y", expands it and stores 2; a second click on 2 finds it
	 * expanded, so it collapses it and sets it back to "N".
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// only one group stays expanded at a time
		if (expandedGroup != -1 && listView.isGroupExpanded(expandedGroup)
				&& expandedGroup != groupPosition) {
			(groups.get(expandedGroup)).put("expand", "N");
			listView.collapseGroup(expandedGroup);
		}
		if (listView.isGroupExpanded(groupPosition)) {
			(groups.get(groupPosition)).put("expand", "N");
			listView.collapseGroup(groupPosition);
		} else {
			(groups.get(groupPosition)).put("expand", "Y");
			listView.expandGroup(groupPosition);
		}
		// Stored even after a collapse; on the next click isGroupExpanded reports it closed, so
		// the first branch is skipped.
		expandedGroup = groupPosition;
		// Redraws the visible rows so getGroupView reapplies colors from the updated expand flags.
		listView.invalidateViews();
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Adapter over groups in which each group has exactly one child, drawn from the same map as
	 * its group row.
	 */
	private ExpandableListAdapter adapter = new ExpandableListAdapter() {
		GroupViewHolder groupHolder;
		ChildViewHolder childHolder;
		String expandFlag = "N";

		public Object getChild(final int groupPosition,
				final int childPosition) {
			// Returns the whole group map, because the child's text is stored there rather than in
			// a separate child list.
			return groups.get(groupPosition);
		}

		public long getChildId(final int groupPosition,
				final int childPosition) {
			return childPosition;
		}

		public int getChildrenCount(final int groupPosition) {
			// Each section has a single child, its child_text block, so childPosition is always 0
			// in the methods below.
			return 1;
		}

		public View getChildView(final int groupPosition,
				final int childPosition, final boolean isLastChild,
				View convertView, final ViewGroup parent) {

			// Builds and tags a holder only for a new row; a reused row keeps the holder it was
			// tagged with.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.about_adnote_child, null);
				childHolder = new ChildViewHolder();
				childHolder.childText = (TextView) convertView
						.findViewById(R.id.tv_childText);

				convertView.setTag(childHolder);
			}

			(((ChildViewHolder) convertView.getTag()).childText)
					.setTag(groupPosition);

			// Reads the holder back from the row, so childHolder matches this convertView whether
			// it was just built or reused.
			childHolder = (ChildViewHolder) convertView.getTag();
			HashMap<String, Object> map = AboutAdnote.this.groups
					.get(groupPosition);
			// child_text is HTML. Html.fromHtml treats "\n" as whitespace, so only <br/> starts a
			// new line, and &#8226; shows as a bullet.
			childHolder.childText.setText(Html.fromHtml(map
					.get("child_text").toString()));
			// LinkMovementMethod makes the anchor spans respond to taps; without it the links
			// would show but do nothing.
			childHolder.childText.setClickable(true);
			childHolder.childText.setMovementMethod(LinkMovementMethod
					.getInstance());
			return convertView;
		}

		public Object getGroup(final int groupPosition) {
			return AboutAdnote.this.groups.get(groupPosition);
		}

		public int getGroupCount() {
			return AboutAdnote.this.groups.size();
		}

		public long getGroupId(final int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(final int groupPosition,
				final boolean isExpanded, View convertView, final ViewGroup parent) {
			// New rows get a holder for the name text and both layouts; reused rows already carry
			// one in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.about_adnote_group, null);

				groupHolder = new GroupViewHolder();
				groupHolder.groupName = (TextView) convertView
						.findViewById(R.id.tv_groupName);
				groupHolder.groupRowLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_groupRow);
				groupHolder.rowLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_row);

				convertView.setTag(groupHolder);
			} else {
				(((GroupViewHolder) convertView.getTag()).groupName)
						.setTag(groupPosition);
			}
			// Takes the holder from the row itself, so the views set below belong to this
			// convertView.
			groupHolder = (GroupViewHolder) convertView.getTag();

			HashMap<String, Object> map = AboutAdnote.this.groups
					.get(groupPosition);
			groupHolder.groupName.setText(map.get("group_name").toString());
			// onCreate and onGroupClick only ever store "Y" or "N" here.
			expandFlag = (String) map.get("expand");
			// Open sections draw both layouts red with white text; closed ones draw white with
			// black text.
			if (expandFlag.equals("Y")) {
				groupHolder.rowLayout
						.setBackgroundColor(context.getResources().getColor(
								R.color.header_color_red));
				groupHolder.groupRowLayout.setBackgroundColor(context
						.getResources().getColor(R.color.header_color_red));
				groupHolder.groupName.setTextColor(context.getResources()
						.getColor(R.color.White));
			} else {
				groupHolder.rowLayout.setBackgroundColor(context
						.getResources().getColor(R.color.White));
				groupHolder.groupRowLayout.setBackgroundColor(context
						.getResources().getColor(R.color.White));
				groupHolder.groupName.setTextColor(context.getResources()
						.getColor(R.color.Black));
			}
			groupLayoutParams = (LinearLayout.LayoutParams) groupHolder.groupRowLayout
					.getLayoutParams();
			return convertView;
		}

		public boolean hasStableIds() {
			// Ids are plain positions, so they are not stable across data changes.
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows cannot be selected; taps inside them go to the TextView and its links.
			return false;
		}

		public void onGroupCollapsed(int groupPosition) {
		}

		public void onGroupExpanded(int groupPosition) {
		}

		public void registerDataSetObserver(DataSetObserver observer) {
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
		}

		public boolean areAllItemsEnabled() {
			return false;
		}

		public boolean isEmpty() {
			return false;
		}

		@Override
		public long getCombinedChildId(long groupId, long childId) {
			return 0;
		}

		@Override
		public long getCombinedGroupId(long groupId) {
			return groupId;
		}

	};

	/**
	 * Caches one group row's views; stored as that row's tag by getGroupView.
	 */
	private final class GroupViewHolder {
		TextView groupName;
		LinearLayout groupRowLayout;
		LinearLayout rowLayout;
	}

	/**
	 * Caches the text view of a child row; stored as that row's tag by getChildView.
	 */
	private final class ChildViewHolder {
		TextView childText;
	}
}
