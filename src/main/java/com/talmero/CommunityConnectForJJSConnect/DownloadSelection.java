/*
 * Lets the user choose whether documents and images download automatically on mobile data and on
 * Wi-Fi, through four checkboxes shown in the drawer layout. onCreate fills each box from
 * DownloadSettings.isAutoDownload(network, fileType), where network 1 backs the mobile boxes and 2
 * the Wi-Fi boxes, and file type 1 backs documents and 2 images. Pressing OK writes both pairs to
 * the dl_settings table through saveSettings and finishes. Cancel and Back leave without writing,
 * so unsaved ticks are lost.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.country.DownloadSettings;
import com.talmero.CommunityConnectForJJSConnect.country.FileTypeSeeder;

public class DownloadSelection extends BaseDrawerActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private static final String TAG = DownloadSelection.class.getSimpleName();

	ShowList showList;

	CheckBox imagesWifiBox, docsWifiBox, imagesMobileBox, docsMobileBox;
	Button cancelButton, okButton;
	/**
	 * Set to this activity in onCreate; used for the font asset, screen density and the database
	 * helper.
	 */
	private Context context;
	/**
	 * Opened lazily by the first saveSettings call and reused by the second one in the same OK
	 * press.
	 */
	private SQLiteDatabase database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.activity_auto_down_options, null, false);
		drawerLayout.addView(contentView, 0);

		setHeaderColor(R.color.header_color_red_dark);
		setupToolbar();
		setupMenu();
		setToolbarTitle("SETTINGS");
		toolbar.setBackgroundColor(getResources().getColor(R.color.cRed));
		setupFooter();

		this.context = this;

		this.imagesMobileBox = ((CheckBox) findViewById(R.id.cb_images_Mobile));
		this.docsMobileBox = ((CheckBox) findViewById(R.id.cb_docs_Mobile));
		this.imagesWifiBox = ((CheckBox) findViewById(R.id.cb_images_WiFi));
		this.docsWifiBox = ((CheckBox) findViewById(R.id.cb_docs_WiFi));
		this.cancelButton = ((Button) findViewById(R.id.btn_cancel));
		this.okButton = ((Button) findViewById(R.id.btn_ok));
		this.cancelButton.setOnClickListener(this);
		this.okButton.setOnClickListener(this);
		// One typeface loaded from the app's assets is applied to all four boxes and both buttons.
		Typeface typeface = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/Dosis-Medium.ttf");
		this.imagesMobileBox.setTypeface(typeface);
		this.docsMobileBox.setTypeface(typeface);
		this.imagesWifiBox.setTypeface(typeface);
		this.docsWifiBox.setTypeface(typeface);
		this.cancelButton.setTypeface(typeface);
		this.okButton.setTypeface(typeface);
		DisplayMetrics metrics = new DisplayMetrics();

		// density is the dp-to-pixel factor, used below to turn 10 dp of padding into pixels.
		float scale = this.context.getResources().getDisplayMetrics().density;
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int densityDpi = metrics.densityDpi;
		// Extra left padding for the check boxes on xhdpi screens
		if (densityDpi == DisplayMetrics.DENSITY_XHIGH
				&& densityDpi != DisplayMetrics.DENSITY_HIGH
				&& densityDpi != DisplayMetrics.DENSITY_MEDIUM
				&& densityDpi != DisplayMetrics.DENSITY_LOW) {
			// Only a densityDpi of exactly DENSITY_XHIGH (320) enters this block. There density is
			// 2.0, so each box gains (int)(10 × 2.0 + 0.5) = 20 pixels of left padding, the + 0.5
			// rounding to the nearest pixel.
			imagesMobileBox.setPadding(
					imagesMobileBox.getPaddingLeft()
							+ (int) (10.0F * scale + 0.5F),
					imagesMobileBox.getPaddingTop(),
					imagesMobileBox.getPaddingRight(),
					imagesMobileBox.getPaddingBottom());
			this.docsMobileBox.setPadding(
					this.docsMobileBox.getPaddingLeft()
							+ (int) (10.0F * scale + 0.5F),
					this.docsMobileBox.getPaddingTop(),
					this.docsMobileBox.getPaddingRight(),
					this.docsMobileBox.getPaddingBottom());

			this.imagesWifiBox.setPadding(
					this.imagesWifiBox.getPaddingLeft()
							+ (int) (10.0F * scale + 0.5F),
					this.imagesWifiBox.getPaddingTop(),
					this.imagesWifiBox.getPaddingRight(),
					this.imagesWifiBox.getPaddingBottom());
			this.docsWifiBox.setPadding(
					(int) (10.0F * scale + 0.5F)
							+ this.docsWifiBox.getPaddingLeft(),
					this.docsWifiBox.getPaddingTop(),
					this.docsWifiBox.getPaddingRight(),
					this.docsWifiBox.getPaddingBottom());
		}

		// Each isAutoDownload(network, fileType) result sets one box: (1,1) mobile docs, (1,2)
		// mobile images, (2,1) Wi-Fi docs, (2,2) Wi-Fi images. saveSettings must update the same
		// rows for a saved choice to show here next time.
		DownloadSettings downloadSettings = new DownloadSettings(this.context);
		boolean isAutoDownload_Mobile_Docs = downloadSettings
				.isAutoDownload(1, 1);

		this.docsMobileBox.setChecked(isAutoDownload_Mobile_Docs);
		boolean isAutoDownload_Mobile_Images = downloadSettings
				.isAutoDownload(1, 2);
		this.imagesMobileBox.setChecked(isAutoDownload_Mobile_Images);
		boolean isAutoDownload_Wifi_Docs = downloadSettings
				.isAutoDownload(2, 1);

		this.docsWifiBox.setChecked(isAutoDownload_Wifi_Docs);
		boolean isAutoDownload_Wifi_Images = downloadSettings.isAutoDownload(2,
				2);
		this.imagesWifiBox.setChecked(isAutoDownload_Wifi_Images);
		// Passes this screen's name to ShowList.trackScreen once per creation.
		this.showList = new ShowList();
		this.showList.trackScreen("DownloadSelection");

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		// Both networks are saved in turn, mobile (1) then Wi-Fi (2). Each array lists docs before
		// images, the order in which saveSettings pairs boxes with file type ids.
		case R.id.btn_ok:
			CheckBox[] cbs;
			int networkId = 1;
			
			cbs = new CheckBox[2];
			cbs[0] = this.docsMobileBox;
			cbs[1] = this.imagesMobileBox;
			saveSettings(networkId, cbs);
			
			networkId = 2;
			cbs = new CheckBox[2];
			cbs[0] = this.docsWifiBox;
			cbs[1] = this.imagesWifiBox;
			saveSettings(networkId, cbs);
			

			finish();
			break;
		// Cancel finishes without touching the database, discarding any box changes.
		case R.id.btn_cancel:
			finish();
			break;

		}
	}

	/**
	 * Runs one UPDATE per box, setting auto_dl to 'Y' or 'N' from cbs[i] on the row with this
	 * network_type and fileTypeIds()[i]. For example, networkType 2 with only the images box
	 * ticked writes 'N' to the row for fileTypeIds()[0] and 'Y' to the row for fileTypeIds()[1].
	 * cbs and the id array each need at least two entries. An UPDATE that matches no row changes
	 * nothing and inserts none.
	 */
	private void saveSettings(int networkType, CheckBox[] cbs) {

		if (this.database == null) {
			this.database = FamilyDatabaseHelper.getInstance(
					this.context).getWritableDatabase();
		}
		String ls_auto = null;
		String updateString = null;
		int i = 0;
		int[] fileTypeIds = FileTypeSeeder.fileTypeIds();

		ContentValues dl_settings = new ContentValues();
		Log.v("", "cbs2");
		// The loop count is fixed at two, so only the first two boxes and the first two ids are
		// used.
		while (i < 2) {

			if (cbs[i].isChecked()) {
				ls_auto = "Y";
			} else {
				ls_auto = "N";
			}
			Log.v("", "ls_auto" + ls_auto);

			dl_settings.put("auto_dl", ls_auto);

			updateString = " UPDATE dl_settings SET auto_dl = '" + ls_auto
                    + "' WHERE network_type = " + networkType
					+ " AND file_type_id = " + fileTypeIds[i];
			this.database.execSQL(updateString);

			i++;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer menu first; otherwise it goes to the landing grid without
		// saving, just as Cancel does.
		if (drawerLayout.isMenuOpen()) {

			drawerLayout.closeMenu();

		} else {
			Intent landingPageGridMenu = new Intent(DownloadSelection.this,
					LandingGridMenuActivity.class);
			startActivity(landingPageGridMenu);
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}

	}

}
