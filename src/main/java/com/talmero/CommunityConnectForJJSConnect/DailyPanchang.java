/*
 * Shows a daily panchang web page in English, Hindi or Marathi inside the drawer layout, with
 * three tabs to switch language. onCreate reads the last chosen language from PreferenceStore,
 * picks the matching URL and calls loadPage, which shows either the page or a no-internet panel
 * with a retry button. Each tab click stores its language under the key onCreate reads, sets url
 * and reloads, so the choice carries over to the next visit. loadPage opens a non-cancelable
 * progress dialog, which PanchangWebViewClient closes when the page finishes, or onDestroy closes
 * if the activity ends first.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.PreferenceStore;

public class DailyPanchang extends BaseDrawerActivity implements View.OnClickListener {

	LinearLayout noInternetLayout;
	TextView noInternetText, englishTab, marathiTab, hindiTab;
	Button retryButton;
	WebView webView;
	/**
	 * url holds the page loadPage fetches; it must be set before each loadPage call, and the retry
	 * button reloads whatever was set last.
	 */
	String language, url;
	PreferenceStore logger;
	/**
	 * logTag evaluates to "DailyPanchang", the same preference key onCreate reads the language
	 * from, so tab clicks and startup share one stored value.
	 */
	String logTag = DailyPanchang.class.getSimpleName();
	/**
	 * Replaced by a new dialog on each loadPage call that finds a network; closed by the web
	 * client or by onDestroy.
	 */
	Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.daily_horoscope_activity,
				null, false);
		drawerLayout.addView(contentView, 0);

		logger = new PreferenceStore(this);

		setHeaderColor(R.color.header_color_orange2);
		setupToolbar();
		setupMenu();
		setToolbarTitle("PANCHANG");
		toolbar.setBackgroundColor(getResources().getColor(
				R.color.toolbar_bg_orange2));
		setupFooter();

		webView = (WebView) findViewById(R.id.webView);
		noInternetLayout = (LinearLayout) findViewById(R.id.llNoInternet);
		retryButton = (Button) findViewById(R.id.bt_retry);
		retryButton.setOnClickListener(this);
		noInternetText = (TextView) findViewById(R.id.txtNoInternet);
		noInternetText.setTypeface(typeface);

		englishTab = (TextView) findViewById(R.id.tab_english);
		englishTab.setTypeface(typeface);
		hindiTab = (TextView) findViewById(R.id.tab_hindi);
		hindiTab.setTypeface(typeface);
		marathiTab = (TextView) findViewById(R.id.tab_marathi);
		marathiTab.setTypeface(typeface);

		// DOM storage and JavaScript are on for the remote page; wide viewport with overview mode
		// zooms out to fit the page's width, and LOAD_NO_CACHE makes each load fetch fresh
		// content.
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);

		englishTab.setOnClickListener(this);
		marathiTab.setOnClickListener(this);
		hindiTab.setOnClickListener(this);
		// A missing or empty preference goes to the else branch and loads English.
		language = logger.getPreference("DailyPanchang");
		if (language != null && !language.equals("")) {

			// Matching ignores case; a stored value other than these three matches no branch, so
			// nothing loads and no tab is highlighted.
			if (language.equalsIgnoreCase("English")) {

				url = "http://panchang.astrosage.com/panchang/aajkapanchang?&lid=1261481&language=en\n";
				loadPage();
				highlightEnglishTab();
			} else if (language.equalsIgnoreCase("Hindi")) {

				url = "http://panchang.astrosage.com/panchang/aajkapanchang?lid=1261481&language=hi\n";
				loadPage();
				hindiTab.setTextColor(getResources().getColor(
						R.color.toolbar_bg_orange3));
				englishTab.setTextColor(getResources().getColor(
						R.color.AzureDark));
				marathiTab.setTextColor(getResources().getColor(
						R.color.AzureDark));
			} else if (language.equalsIgnoreCase("Marathi")) {

				url = "http://panchang.astrosage.com/panchang/aajkapanchang?lid=1261481&language=mr\n";
				loadPage();
				marathiTab.setTextColor(getResources().getColor(
						R.color.toolbar_bg_orange3));
				englishTab.setTextColor(getResources().getColor(
						R.color.AzureDark));
				hindiTab.setTextColor(getResources().getColor(
						R.color.AzureDark));

			}

		} else {
			url = "http://panchang.astrosage.com/panchang/aajkapanchang?&lid=1261481&language=en\n";
			loadPage();
			highlightEnglishTab();

		}

	}

	private final class PanchangWebViewClient extends WebViewClient {

		/**
		 * During a normal load this is where the loading dialog closes; because loadPage makes it
		 * non-cancelable, the user cannot dismiss it while the page loads.
		 */
		@Override
		public final void onPageFinished(WebView view, String url) {
			progressDialog.dismiss();

		}

		/**
		 * Every link, including those followed inside the page, loads in this same WebView;
		 * returning true stops the system from also handling the URL.
		 */
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	private void loadPage() {

		// Without a network the WebView is hidden and the retry panel shown; no dialog is created
		// in that case, so nothing waits to be dismissed.
		boolean isInternetPresent = NetworkUtils.isNetworkAvailable(this);
		if (isInternetPresent) {

			progressDialog = new Dialog(DailyPanchang.this,
					R.style.talmeroDialogStyle);

			progressDialog.setContentView(R.layout.progressbar_round);
			((TalmeroTextView) progressDialog.findViewById(R.id.loading))
					.setText("Loading... ");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			// The client is set before loadUrl so the onPageFinished call for this load reaches
			// it.
			webView.setWebViewClient(new PanchangWebViewClient());
			webView.loadUrl(url);
			webView.setVisibility(View.VISIBLE);
			noInternetLayout.setVisibility(View.GONE);

		} else {

			webView.setVisibility(View.GONE);
			noInternetLayout.setVisibility(View.VISIBLE);

		}

	}

	private void highlightEnglishTab() {
		englishTab.setTextColor(getResources().getColor(
				R.color.toolbar_bg_orange3));
		hindiTab.setTextColor(getResources().getColor(R.color.AzureDark));
		marathiTab.setTextColor(getResources().getColor(R.color.AzureDark));

	}

	@Override
	protected void onDestroy() {
		// Dismissing a still-showing dialog before the activity goes avoids a leaked window when
		// the user leaves mid-load.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer menu; otherwise it opens the landing grid and finishes
		// this activity instead of returning to the previous screen.
		if (drawerLayout.isMenuOpen()) {

			drawerLayout.closeMenu();

		} else {
			Intent dailyHoroscope = new Intent(DailyPanchang.this,
					LandingGridMenuActivity.class);
			startActivity(dailyHoroscope);
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}

	}

	@Override
	public void onClick(View view) {
		// The base activity sees the click first; the switch then handles only this screen's retry
		// button and tabs.
		super.onClick(view);
		switch (view.getId()) {
		// Retry reloads the last url, as set by onCreate or the most recent tab click.
		case R.id.bt_retry:
			loadPage();
			break;

		case R.id.tab_english:
			// Stores the choice before reloading so the next onCreate opens on this tab.
			logger.putPreference(logTag, "English");
			url = "http://panchang.astrosage.com/panchang/aajkapanchang?&lid=1261481&language=en\n";
			loadPage();
			highlightEnglishTab();

			break;
		case R.id.tab_hindi:
			logger.putPreference(logTag, "Hindi");
			url = "http://panchang.astrosage.com/panchang/aajkapanchang?lid=1261481&language=hi\n";
			loadPage();
			hindiTab.setTextColor(getResources().getColor(
					R.color.toolbar_bg_orange3));
			englishTab.setTextColor(getResources().getColor(R.color.DarkGray));
			marathiTab.setTextColor(getResources().getColor(R.color.DarkGray));

			break;
		case R.id.tab_marathi:
			logger.putPreference(logTag, "Marathi");
			url = "http://panchang.astrosage.com/panchang/aajkapanchang?lid=1261481&language=mr\n";
			loadPage();
			marathiTab.setTextColor(getResources().getColor(
					R.color.toolbar_bg_orange3));
			englishTab.setTextColor(getResources().getColor(R.color.DarkGray));
			hindiTab.setTextColor(getResources().getColor(R.color.DarkGray));

			break;

		}

	}
}
