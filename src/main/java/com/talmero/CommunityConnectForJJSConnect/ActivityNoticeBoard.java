/*
 * Fetches the current community's notices from the server when the screen is created and lists
 * them. Tapping a row hands that notice to the details screen through SelectionState. onCreate
 * builds the screen on BaseActivity's frame, reads the community id and the user's mobile number,
 * and builds the form body. FetchNoticesTask then shows a blocking dialog, posts the form off the
 * main thread into the shared response field, and on the main thread turns its notice array into
 * items before attaching the adapter. With no network at start, or with no reply parsed, the
 * no-internet panel replaces the list.
 */
package com.talmero.CommunityConnectForJJSConnect;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.PreferenceStore;
import com.talmero.CommunityConnectForJJSConnect.adapter.NoticeBoardAdapter;
import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;
import com.talmero.CommunityConnectForJJSConnect.selection.SummaryRecord;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notices of the community (MyApplication.count), newest first. A tapped notice is put in
 * SelectionState and shown by ActivityNoticeBoardDetails.
 */
public class ActivityNoticeBoard extends BaseActivity {

    private ListView listView;
    private LinearLayout noInternetLayout;
    private NoticeBoardAdapter adapter;

    int customerId = 0;
    RequestBody requestBody;
    /**
     * Written by the background fetch and read by onPostExecute; it stays null when the request
     * throws or the body is empty, and onPostExecute treats null as the no-internet case.
     */
    JSONObject response;
    private TextView noInternetText;
    /**
     * Backs both the adapter and the click handler, so a tapped row's position indexes the same
     * list the adapter shows.
     */
    ArrayList<SummaryRecord> items;


    @Override
    public void onBackPressed() {
        if (drawerLayout.isMenuOpen()) {
            drawerLayout.closeMenu();
        } else {

            Intent intent = new Intent(this, LandingGridMenuActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.notice_board, null, false);
        drawerLayout.addView(contentView, 0);

        preferenceStore = new PreferenceStore(this);


        setHeaderColor(R.color.header_notice_color);
        // setupMenu and setupFooter look up views in the base layout, which super.onCreate has
        // already set, so these calls must come after it.
        setupToolbar();
        setupMenu();
        setToolbarTitle("NOTICE BOARD");
        toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_notice_color));
        setupFooter();


        // The community id that openSection stored on the application; it is sent as cust_id.
        customerId = ((MyApplication) getApplication()).count;
        listView = (ListView) findViewById(R.id.lv_notices);
        noInternetLayout = (LinearLayout) findViewById(R.id.llNoInternet);
        noInternetText = (TextView) findViewById(R.id.txtNoInternet);
        // typeface is loaded in BaseActivity.onCreate, so it is ready here.
        noInternetText.setTypeface(typeface);

        items = new ArrayList<>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The details screen reads the notice from SelectionState; "" means no attachment.
                SummaryRecord notice = items.get(position);
                SelectionState.date = notice.date;
                SelectionState.title = notice.title;
                SelectionState.description = notice.description;
                SelectionState.attachment = notice.attachment == null ? "" : notice.attachment;

                Intent intent = new Intent(ActivityNoticeBoard.this, ActivityNoticeBoardDetails.class);
                startActivity(intent);

            }
        });


        if (NetworkUtils.isNetworkAvailable(ActivityNoticeBoard.this)) {

            // Must run before the form is built: it fills mobileNumber, which otherwise stays ""
            // and would be sent as an empty mob_num.
            loadUserDetails();

            // The body is kept in a field because FetchNoticesTask posts it later, off the main
            // thread.
            requestBody = new FormBody.Builder()
                    .add("app_id", "YOUR_APP_ID")
                    .add("mob_num", mobileNumber)
                    .add("cust_id", String.valueOf(customerId))
                    .add("call_type", "GN")
                    .build();
            new FetchNoticesTask().execute();

        } else {
            // Without a network no request is made, so no adapter is ever attached and the panel
            // fills the screen.
            noInternetLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }


    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it exists only while a fetch
     * runs.
     */
    Dialog loadingDialog;

    final class FetchNoticesTask extends AsyncTask {
        /**
         * Posts the form synchronously and parses the body into the response field; any exception
         * is printed and leaves response unset. It returns null, so the caller reads the outcome
         * from response, not from the task result.
         */
        private String fetchNotices() {
            OkHttpClient client = new OkHttpClient();
            try {
                Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(requestBody)
                        .build();
                Response response1 = client.newCall(request).execute();
                // The body is read whatever the HTTP status, so a reply that is not JSON ends in
                // the catch below.
                String result = response1.body().string();

                if (!TextUtils.isEmpty(result)) {

                    response = new JSONObject(result);
                }


            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchNotices();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute((String) result);


            // response is filled by doInBackground, which AsyncTask finishes before it calls this
            // method on the main thread.
            if (response != null) {


                try {

                    // A reply without a notice array, or a notice missing any of these keys,
                    // throws JSONException; notices parsed before that point are kept and shown.
                    JSONArray noticeArray = response.getJSONArray("notice");

                    // As NoticeBoardAdapter shows them; attachment is the attachment's address
                    // (null when there is none).
                    for (int i = 0; i < noticeArray.length(); i++) {
                        JSONObject notice = noticeArray.getJSONObject(i);
                        SummaryRecord item = new SummaryRecord();
                        item.id = notice.getInt("id");
                        item.date = notice.getString("date");
                        item.title = notice.getString("title");
                        item.description = notice.getString("description");
                        String attachment = notice.getString("attachment");
                        // An empty attachment becomes null here, and the click handler turns null
                        // back into "" for the details screen.
                        item.attachment = attachment.isEmpty() ? null : attachment;
                        items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }


            // The adapter is attached on every outcome, so after a failure the list is empty
            // rather than unset.
            adapter = new NoticeBoardAdapter(ActivityNoticeBoard.this, items);
            listView.setAdapter(adapter);
            // Relies on onPreExecute having created the dialog for this run.
            loadingDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new Dialog(ActivityNoticeBoard.this, R.style.talmeroDialogStyle);
            loadingDialog.setContentView(R.layout.progressbar_round);
            TalmeroTextView message = (TalmeroTextView) loadingDialog.findViewById(R.id.loading);
            message.setText("Loading... ");
            // Neither back nor an outside touch closes the dialog, so the screen stays blocked
            // until onPostExecute dismisses it.
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

}
