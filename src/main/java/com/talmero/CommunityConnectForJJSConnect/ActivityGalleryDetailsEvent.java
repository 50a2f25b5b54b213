/*
 * Shows the images of the gallery chosen on the previous screen in a two-column grid and opens a
 * slideshow dialog at the tapped image. onCreate reads the chosen gallery's title and id from
 * SelectionState and titles the toolbar with it. When the network is up it starts
 * FetchGalleryEventTask with a form request naming that gallery. The task posts in the background
 * and stores the parsed JSON in the response field. Then, on the UI thread, it pairs attachments
 * with gallery entries into parallel lists of images and records for GalleryAdapter. A tap hands
 * the whole image list and the tapped index to ImagePagerFragment.
 */
package com.talmero.CommunityConnectForJJSConnect;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.support.v4.app.FragmentTransaction;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.PreferenceStore;
import com.talmero.CommunityConnectForJJSConnect.adapter.GalleryAdapter;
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

public class ActivityGalleryDetailsEvent extends BaseActivity {

    RequestBody requestBody;
    /**
     * Written by the background fetch and read in onPostExecute; it stays null on any failure or
     * an empty body.
     */
    JSONObject response;

    private String tag = ActivityGalleryDetailsEvent.class.getSimpleName();
    private RecyclerView recyclerView;
    private LinearLayout recyclerLayout, noInternetLayout, progressLayout;
    private GalleryAdapter adapter;
    private ProgressDialog progressDialog;


    boolean isFirstLaunch = false;
    int customerId = 0;
    private TextView noInternetText;
    /**
     * Parallel to items and also passed whole to the slideshow, so its order decides which image a
     * tapped position opens.
     */
    ArrayList<ImageItem> attachments;
    ArrayList<SummaryRecord> items;
    RecyclerView.LayoutManager layoutManager;

    @Override
    public void onBackPressed() {
        // An open drawer menu is closed first; only a second back press leaves.
        if (drawerLayout.isMenuOpen()) {
            drawerLayout.closeMenu();
        } else {
            // Finishing returns to whatever screen started this one, with transition animations
            // turned off.
            finish();
            overridePendingTransition(0, 0);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.content_new, null, false);
        drawerLayout.addView(contentView, 0);

        preferenceStore = new PreferenceStore(this);


        setHeaderColor(R.color.header_gallery_color);


        setupToolbar();
        setupMenu();


        // The title set by the tap on the gallery list; string concatenation turns an unset title
        // into the text null.
        setToolbarTitle(SelectionState.selectedGalleryTitle + " Images");


        toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_gallery_color));


        setupFooter();


        customerId = ((MyApplication) getApplication()).count;
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view1);
        recyclerLayout = (LinearLayout) findViewById(R.id.ll_recycler_view);
        noInternetLayout = (LinearLayout) findViewById(R.id.llNoInternet);
        noInternetText = (TextView) findViewById(R.id.txtNoInternet);
        noInternetText.setTypeface(typeface);
        progressLayout = (LinearLayout) findViewById(R.id.llProgressBar);
        progressDialog = new ProgressDialog(this);
        attachments = new ArrayList<>();
        items = new ArrayList<>();
        layoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new GalleryAdapter.GalleryTouchListener(this, recyclerView, new GalleryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                Bundle bundle = new Bundle();

                // The full list and the tapped index travel in the bundle, so the pager can open
                // at the tapped image and page through the rest.
                bundle.putSerializable("images", attachments);
                bundle.putInt("position", position);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                ImagePagerFragment newFragment = ImagePagerFragment.newInstance();
                newFragment.setArguments(bundle);
                // show with a transaction adds the dialog under the "slideshow" tag and commits
                // the transaction itself.
                newFragment.show(ft, "slideshow");
            }
        }));


        final SharedPreferences prefs = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE);
        final SharedPreferences.Editor edit1 = prefs.edit();


        // Same preferences file and key as the gallery list, so whichever screen runs first sets
        // the flag; isFirstLaunch holds the value read before the write.
        isFirstLaunch = prefs.getBoolean("key", false);
        if (!isFirstLaunch) {
            edit1.putBoolean("key", true);
            edit1.commit();

        }


        if (NetworkUtils.isNetworkAvailable(ActivityGalleryDetailsEvent.this)) {

            // Runs before the body is built, which reads the inherited mobileNumber field.
            loadUserDetails();

            requestBody = new FormBody.Builder()
                    .add("app_id", "YOUR_APP_ID")
                    .add("mob_num", mobileNumber)
                    .add("cust_id", String.valueOf(customerId))
                    .add("call_type", "GA")
                    .add("gallery_id", SelectionState.selectedGalleryId + "")
                    .build();
            // requestBody must be assigned before execute, because the background thread reads it
            // from the field.
            new FetchGalleryEventTask().execute();

        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            recyclerLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled; only the home button finishes the activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }


    private Dialog loadingDialog;

    final class FetchGalleryEventTask extends AsyncTask {
        /**
         * Always returns null; the parsed result is kept in response. Any exception is printed and
         * swallowed, leaving response null.
         */
        private String fetchGallery() {
            OkHttpClient client = new OkHttpClient();
            try {
                Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(requestBody)
                        .build();
                Response response1 = client.newCall(request).execute();
                String result = response1.body().string();

                // An empty body leaves response null, handled like a failed request.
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
            return fetchGallery();
        }

        @Override
        protected void onPostExecute(Object result) {
            // result is always null, so the cast succeeds.
            super.onPostExecute((String) result);


            if (response != null) {


                try {

                    // Rebuilds an object from the stored one's text; a missing "gallery" or
                    // "attachment" key throws JSONException and skips the loop.
                    JSONObject object = new JSONObject(String.valueOf(response));
                    JSONArray galleryArray = object.getJSONArray("gallery");
                    JSONArray attachmentArray = object.getJSONArray("attachment");

                    Log.v(ActivityGalleryDetailsEvent.this.getClass().getSimpleName(), "Array" + attachmentArray);

                    // Pair every attachment with the gallery it belongs to
                    for (int i = 0; i < attachmentArray.length(); i++) {
                        // One image per attachment, added once for each gallery entry whose id
                        // matches.
                        ImageItem image = new ImageItem();
                        String image_path = attachmentArray.getJSONObject(i).getString("attachment_path");
                        String entity_id = attachmentArray.getJSONObject(i).getString("entity_id");

                        // Example: a gallery entry "12" with attachments whose entity_id is "12",
                        // "12", "9" gives two images, both carrying gallery 12's title and date;
                        // the "9" attachment is dropped.
                        for (int j = 0; j < galleryArray.length(); j++) {

                            SummaryRecord item = new SummaryRecord();

                            String iID = galleryArray.getJSONObject(j).getString("id");
                            String title = galleryArray.getJSONObject(j).getString("title");

                            // A string comparison, so ids must match character for character.
                            if (iID.equals(entity_id)) {

                                Log.v(ActivityGalleryDetailsEvent.this.getClass().getSimpleName(), "Image Path" + image_path);

                                image.imageUrl = image_path;
                                // The slideshow shows each image's title and date
                                image.title = title;
                                // optString does not throw when an entry has no "date" key, unlike
                                // the getString calls above, which would abort the loop.
                                image.date = galleryArray.getJSONObject(j).optString("date");
                                attachments.add(image);

                                item.title = title;
                                // Only the title is set on each record here, unlike the gallery
                                // list, which also fills id and attachment count.
                                items.add(item);

                            }

                        }


                    }
                } catch (JSONException e) {
                    // Pairs added before a parse error stay in both lists and are still shown.
                    e.printStackTrace();
                }
            } else {
                // A null response, from a failed call or an empty body, shows the no-internet
                // panel.
                noInternetLayout.setVisibility(View.VISIBLE);
                recyclerLayout.setVisibility(View.GONE);
            }


            // Set on both paths, with empty lists when nothing was parsed; the dialog is dismissed
            // last.
            adapter = new GalleryAdapter(ActivityGalleryDetailsEvent.this, attachments, items);
            recyclerView.setAdapter(adapter);
            loadingDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the fetch begins and cannot be cancelled by back or an
            // outside touch, so it stays until onPostExecute dismisses it.
            loadingDialog = new Dialog(ActivityGalleryDetailsEvent.this, R.style.talmeroDialogStyle);
            loadingDialog.setContentView(R.layout.progressbar_round);
            TalmeroTextView message = (TalmeroTextView) loadingDialog.findViewById(R.id.loading);
            message.setText("Loading... ");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

}
