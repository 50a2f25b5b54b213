/*
 * Shows a fixed about page: onCreate adds its layout to the inherited drawer, colors the header
 * and toolbar blue, sets the title, menu and footer, fills one TextView with set paragraphs and
 * reports the screen to ShowList.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class AboutJJSConnect extends BaseActivity {

	Context context;
	TextView aboutText;
	ShowList showList;
	/**
	 * Back first closes an open drawer menu; otherwise it finishes with no transition animation,
	 * revealing the screen beneath.
	 */
	@Override
	public void onBackPressed() {

		if (this.drawerLayout.isMenuOpen()) {
			this.drawerLayout.closeMenu();
		} else {
			finish();
			overridePendingTransition(0, 0);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.about_jjs_connect, null, false);
		drawerLayout.addView(v, 0);
		setHeaderColor(R.color.DBlue);
		setupToolbar();
		setupMenu();

		setToolbarTitle("ABOUT LHS CONNECT");
		toolbar.setBackgroundColor(getResources().getColor(R.color.cBlue));
		setupFooter();

		context = this;

		aboutText = (TextView) findViewById(R.id.tv_aboutJJS);
		// This is plain text, not HTML, so the "\n\n" sequences are what break the paragraphs.
		aboutText.setText("Lakeview Heritage Society is a group of dynamic organisations formed in various cities bringing together the community members of Lakeview city." +
				"\n\nEach organisation is dedicated to conserve the rich cultural inheritance of Lakeview Heritage Society." +
				"\n\nThe Lakeview Heritage Society Metro (LHS Metro) is one of the leading organisations in Mumbai city." +
				"\n\nThere are regular religious and cultural events, meetings, picnics, " +
				"fun activities for members which have resulted in a strong bond and " +
				"fellowship. The organisation has been successful to bring together " +
				"member from diverse backgrounds and skill sets." +
				"\n\n");
		showList = new ShowList();
		showList.trackScreen("AboutJJSConnect");
	}
}
