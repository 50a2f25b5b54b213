/*
 * Shows the daily horoscope for the user's zodiac sign in a WebView, in English, Hindi or Marathi.
 * onCreate takes the sign from preferences or derives it from the registered user's date of birth
 * with signForDob. It then reads the saved language and calls the matching load method, which
 * picks a page address for the sign and hands it to loadPage. loadPage either shows a
 * non-cancellable progress dialog, which HoroscopeWebViewClient dismisses when the page finishes,
 * or shows a no-internet panel with a retry button. Tab taps save the language under the same
 * preference key that onCreate reads, so the choice carries over to the next visit.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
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
import com.talmero.CommunityConnectForJJSConnect.country.MemberQueries;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;
import com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DailyHoroscope extends BaseActivity implements View.OnClickListener {
    public static String logTag = "DailyHoroscope";
    WebView webView;
    /**
     * tag doubles as the preference key for the chosen language, matching the literal read in
     * onCreate. url keeps the last chosen address: it is null until some sign matches, and retry
     * reloads it.
     */
    String tag = "DailyHoroscope", url, zodiacSign, selectedLanguage = "";
    /**
     * The order starts at Capricorn so that index m is the sign in effect on the first day of
     * month m (0 = January), as signForDob relies on.
     */
    public String[] zodiacSigns = {"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius"};
    /**
     * A new dialog is created on each loadPage that finds a network; the web client and onDestroy
     * dismiss whichever one the field holds at that moment.
     */
    Dialog progressDialog;
    PreferenceStore preferenceStore;
    MembersDao membersDao;
    MemberQueries memberQueries;
    TextView englishTab, hindiTab, marathiTab, noInternetText;
    LinearLayout noInternetLayout;
    Typeface typeface;
    Button retryButton;
    SimpleDateFormat dateFormat, monthDayFormat;
    Calendar calendar;
    PersonalDetailsStore personalDetailsStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen's layout is inflated and inserted at index 0 of drawerLayout, which is
        // inherited from BaseActivity.
        View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.daily_horoscope_activity, null, false);
        drawerLayout.addView(v,0);
        preferenceStore = new PreferenceStore(this);
        setupToolbar();
        setupMenu();
        setHeaderColor(R.color.header_color_orange2);
        setToolbarTitle("HOROSCOPE");
        this.toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_bg_orange2));
        setupFooter();

        typeface = Typeface.createFromAsset(this.getAssets(), "fonts/Dosis-Medium.ttf");
        // On the first visit no sign is stored and the derivation below runs.
        zodiacSign = preferenceStore.getPreference("zodiacSign");
        calendar = Calendar.getInstance();
        memberQueries = new MemberQueries(this);
        personalDetailsStore = new PersonalDetailsStore(this);
        membersDao = new MembersDao(this);
        webView = (WebView) findViewById(R.id.webView);
        noInternetLayout = (LinearLayout) findViewById(R.id.llNoInternet);
        noInternetText = (TextView) findViewById(R.id.txtNoInternet);
        noInternetText.setTypeface(typeface);
        retryButton = (Button) findViewById(R.id.bt_retry);
        retryButton.setOnClickListener(this);
        englishTab = (TextView) findViewById(R.id.tab_english);
        englishTab.setTypeface(typeface);
        hindiTab = (TextView) findViewById(R.id.tab_hindi);
        hindiTab.setTypeface(typeface);
        marathiTab = (TextView) findViewById(R.id.tab_marathi);
        marathiTab.setTypeface(typeface);
        // Dates of birth are parsed as year-month-day, for example 1990-03-25.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        monthDayFormat = new SimpleDateFormat("mm-dd");
        // Nothing else writes the sign: it comes from the registered user's date of birth.
        if (zodiacSign == null) {
            zodiacSign = signForDob(memberQueries.getRegisteredUserDob());
            // An empty result, from a date that could not be parsed, is not stored, so the
            // derivation is tried again on the next onCreate.
            if (!zodiacSign.equals("")) preferenceStore.putPreference("zodiacSign", zodiacSign);
        }

        // JavaScript, DOM storage and window support let the page scripts run. LOAD_NO_CACHE
        // fetches a fresh copy on every load, and wide viewport with overview mode fits the page
        // to the screen width.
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

        // The saved language chooses the starting tab, and null or empty defaults to English. A
        // value matching none of the three loads nothing and highlights no tab. With an empty sign
        // no load method matches, url stays null and loadPage returns at once.
        selectedLanguage = preferenceStore.getPreference("DailyHoroscope");
        if (selectedLanguage == null || selectedLanguage.equals("")) {
            loadEnglishUrl();
            highlightEnglishTab();
        } else if (selectedLanguage.equalsIgnoreCase("english")) {
            loadEnglishUrl();
            highlightEnglishTab();

        } else if (selectedLanguage.equalsIgnoreCase("hindi")) {
            loadHindiUrl();
            highlightHindiTab();
        } else if (selectedLanguage.equalsIgnoreCase("marathi")) {
            loadMarathiUrl();
            highlightMarathiTab();
        }
    }

    // zodiacSigns[m] is the sign at the start of month m; the next one starts on that month's cut-off day.
    String signForDob(String dob) {
        // cutOffDays[m] is the first day of month m that belongs to the next sign. For 1990-03-25:
        // month 2, cut-off 21, and 25 >= 21 gives zodiacSigns[3], Aries, while 1990-03-10 stays
        // Pisces. For December 25: (11 + 1) % 12 = 0 gives Capricorn, which is why the index
        // wraps.
        int[] cutOffDays = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};
        try {
            // The shared calendar field is reused; any parse failure, including a date in another
            // format, yields the empty string.
            calendar.setTime(dateFormat.parse(dob));
        } catch (Exception e) {
            return "";
        }
        int month = calendar.get(Calendar.MONTH);
        return calendar.get(Calendar.DAY_OF_MONTH) >= cutOffDays[month] ? zodiacSigns[(month + 1) % 12] : zodiacSigns[month];
    }

    /**
     * Network availability is checked at each load, so every tab tap re-checks it. With no
     * network, the WebView is hidden and the no-internet layout is shown. Nothing is loaded
     * while url is null (no zodiac sign known).
     */
    private void loadPage() {
        if (url == null) return;
        if (NetworkUtils.isNetworkAvailable(DailyHoroscope.this)) {
            progressDialog = new Dialog(DailyHoroscope.this, R.style.talmeroDialogStyle);
            progressDialog.setContentView(R.layout.progressbar_round);
            TalmeroTextView prgTitle = (TalmeroTextView) progressDialog.findViewById(R.id.loading);
            prgTitle.setText("Loading... ");
            // The dialog cannot be cancelled by the user. Only onPageFinished, or onDestroy, dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The client is attached before loadUrl, so it receives the finish callback for this
            // load.
            webView.setWebViewClient(new HoroscopeWebViewClient());
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps link navigation inside this WebView and ends the loading dialog when a page completes.
     */
    private final class HoroscopeWebViewClient extends WebViewClient {

        private HoroscopeWebViewClient() {
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // This runs for every finished page, including links followed later, and dismisses
            // whichever dialog the field currently holds.
            progressDialog.dismiss();
        }
    }

    /**
     * Each highlight method gives its own tab the orange accent and the other two AzureDark, so
     * exactly one tab stands out.
     */
    private void highlightMarathiTab() {
        marathiTab.setTextColor(getResources().getColor(R.color.toolbar_bg_orange3));
        englishTab.setTextColor(getResources().getColor(R.color.AzureDark));
        hindiTab.setTextColor(getResources().getColor(R.color.AzureDark));
    }

    private void highlightHindiTab() {
        hindiTab.setTextColor(getResources().getColor(R.color.toolbar_bg_orange3));
        englishTab.setTextColor(getResources().getColor(R.color.AzureDark));
        marathiTab.setTextColor(getResources().getColor(R.color.AzureDark));
    }

    private void highlightEnglishTab() {
        englishTab.setTextColor(getResources().getColor(R.color.toolbar_bg_orange3));
        hindiTab.setTextColor(getResources().getColor(R.color.AzureDark));
        marathiTab.setTextColor(getResources().getColor(R.color.AzureDark));
    }

    /**
     * Matching is case-insensitive and covers all twelve signs. A sign outside them leaves url as
     * it was, so loadPage reloads the previous address or, if there is none, does nothing.
     */
    private void loadMarathiUrl() {
        if (zodiacSign.equalsIgnoreCase("Capricorn"))
            url = "http://www.astrosage.com/marathi/rashi-bhavishya/makara-rashi-bhavishya.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Aries"))
            url = "http://www.astrosage.com/marathi/rashi-bhavishya/mesh-rashi-bhavishya.asp";
        else if (zodiacSign.equalsIgnoreCase("Taurus"))
            url = "http://www.astrosage.com/marathi/rashi-bhavishya/vrishabha-rashi-bhavishya.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Cancer"))
            url = "http://www.astrosage.com/marathi/rashi-bhavishya/karka-rashi-bhavishya.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Scorpio"))
            url = "http://www.astrosage.com/marathi/rashi-bhavishya/vrishchika-rashi-bhavishya.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Gemini"))
            url = "http://www.astrosage.com/marathi/rashi-bhavishya/mithun-rashi-bhavishya.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Libra"))
            url = "http://www.astrosage.com/marathi/rashi-bhavishya/tula-rashi-bhavishya.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Virgo"))
            url = "http://www.astrosage.com/marathi/rashi-bhavishya/kanya-rashi-bhavishya.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Sagittarius"))
            url = "http://www.astrosage.com/marathi/rashi-bhavishya/dhanu-rashi-bhavishya.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Leo"))
            url = "http://www.astrosage.com/marathi/rashi-bhavishya/simha-rashi-bhavishya.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Pisces"))
            url = "http://www.astrosage.com/marathi/rashi-bhavishya/meena-rashi-bhavishya.asp";
        else if (zodiacSign.equalsIgnoreCase("Aquarius"))
            url = "http://www.astrosage.com/marathi/rashi-bhavishya/kumbha-rashi-bhavishya.asp\n";

        loadPage();
    }

    /**
     * Same sign-to-page mapping as loadMarathiUrl, pointing at the Hindi pages; url is set before
     * loadPage reads it.
     */
    private void loadHindiUrl() {
        if (zodiacSign.equalsIgnoreCase("Capricorn"))
            url = "http://www.astrosage.com/rashifal/makara-rashifal.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Aries"))
            url = "http://www.astrosage.com/rashifal/mesh-rashifal.asp";
        else if (zodiacSign.equalsIgnoreCase("Taurus"))
            url = "http://www.astrosage.com/rashifal/vrishabha-rashifal.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Cancer"))
            url = "http://www.astrosage.com/rashifal/karka-rashifal.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Scorpio"))
            url = "http://www.astrosage.com/rashifal/vrishchika-rashifal.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Gemini"))
            url = "http://www.astrosage.com/rashifal/mithun-rashifal.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Libra"))
            url = "http://www.astrosage.com/rashifal/tula-rashifal.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Virgo"))
            url = "http://www.astrosage.com/rashifal/kanya-rashifal.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Sagittarius"))
            url = "http://www.astrosage.com/rashifal/dhanu-rashifal.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Leo"))
            url = "http://www.astrosage.com/rashifal/simha-rashifal.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Pisces"))
            url = "http://www.astrosage.com/rashifal/meena-rashifal.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Aquarius"))
            url = "http://www.astrosage.com/rashifal/kumbha-rashifal.asp\n";

        loadPage();
    }

    /**
     * Same mapping for the English pages; only the Capricorn branch also writes a verbose log
     * line.
     */
    private void loadEnglishUrl() {
        if (zodiacSign.equalsIgnoreCase("Capricorn")) {
            Log.v(logTag, "zodiac Capricorn");
            url = "http://www.astrosage.com/horoscope/daily-capricorn-horoscope.asp\n";
        } else if (zodiacSign.equalsIgnoreCase("Aries"))
            url = "http://www.astrosage.com/horoscope/daily-aries-horoscope.asp";
        else if (zodiacSign.equalsIgnoreCase("Taurus"))
            url = "http://www.astrosage.com/horoscope/daily-taurus-horoscope.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Cancer"))
            url = "http://www.astrosage.com/horoscope/daily-cancer-horoscope.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Scorpio"))
            url = "http://www.astrosage.com/horoscope/daily-scorpio-horoscope.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Gemini"))
            url = "http://www.astrosage.com/horoscope/daily-gemini-horoscope.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Libra"))
            url = "http://www.astrosage.com/horoscope/daily_libra_horoscope.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Virgo"))
            url = "http://www.astrosage.com/horoscope/daily-virgo-horoscope.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Sagittarius"))
            url = "http://www.astrosage.com/horoscope/daily_sagittarius_horoscope.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Leo"))
            url = "http://www.astrosage.com/horoscope/daily_leo_horoscope.asp\n";
        else if (zodiacSign.equalsIgnoreCase("Pisces"))
            url = "http://www.astrosage.com/horoscope/daily-pisces-horoscope.asp";
        else if (zodiacSign.equalsIgnoreCase("Aquarius"))
            url = "http://www.astrosage.com/horoscope/daily_aquarius_horoscope.asp\n";

        loadPage();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open side menu. Otherwise it starts LandingGridMenuActivity and
        // finishes this one with a fade, rather than returning to whatever was under it.
        if(this.drawerLayout.isMenuOpen())
            this.drawerLayout.closeMenu();
        else {
            startActivity(new Intent(DailyHoroscope.this, LandingGridMenuActivity.class));
            DailyHoroscope.this.finish();
            DailyHoroscope.this.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed is dismissed first, so its window
        // is not leaked.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's onClick sees every click before the tab cases here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab_english:
                // The language is saved before loading, so the screen reopens on this tab even if
                // the page fails to load.
                preferenceStore.putPreference(tag, "english");
                highlightEnglishTab();
                loadEnglishUrl();
                break;
            case R.id.tab_hindi:
                preferenceStore.putPreference(tag, "hindi");
                highlightHindiTab();
                loadHindiUrl();
                break;
            case R.id.tab_marathi:
                preferenceStore.putPreference(tag, "marathi");
                highlightMarathiTab();
                loadMarathiUrl();
                break;
            // Retry checks the network again and reuses the current url; if no sign was ever
            // matched it still does nothing.
            case R.id.bt_retry:
                loadPage();
                break;
        }
    }
}
