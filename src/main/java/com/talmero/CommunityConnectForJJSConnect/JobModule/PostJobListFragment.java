/*
 * Shows the stored user's own job requests in a searchable list and opens one when it is tapped.
 * When the network is up, FetchJobsTask posts a form to the server, stores the JSON reply under
 * TAG and calls loadSavedJobs. Offline, loadSavedJobs reads the last stored reply instead, so both
 * paths display from storage. loadSavedJobs keeps entries whose user_id matches the one in
 * preferences, fills jobList and builds the QuestionAdapter. Search gives the adapter a filtered
 * copy of jobList, and collapsing the search view restores it. A row tap copies the chosen item
 * into JobDetails' static fields and starts JobApplicationActivity.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.RegisterActivity;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PostJobListFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Serves as the log tag, as the key under which JobActivity stores the fetched reply, and as
     * the source tag handed to QuestionAdapter. The adapter compares it with "PostJobListFragment"
     * to pick the blue badge, so changing the value changes all three.
     */
    public static String TAG = "PostJobListFragment";

    /**
     * Full list of the user's own requests, created in onCreateView and filled only by
     * loadSavedJobs. The adapter may show a filtered copy, but the position sent with a row tap
     * indexes this list.
     */
    ArrayList<JobRequest> jobList;
    Context context;

    private RecyclerView recyclerView;
    private QuestionAdapter adapter;
    private TextView emptyText;
    /**
     * Read from the preferences file named after RegisterActivity's simple name, key "user_id",
     * each time loadSavedJobs runs; only entries carrying this id are listed.
     */
    private String userId = "";

    private FloatingActionButton addButton;

    /**
     * Parses the reply stored under TAG, appends matching entries to jobList without clearing it
     * first, then shows either the list or the empty message. It runs once per view creation:
     * straight away when offline, or from FetchJobsTask.onPostExecute after a new reply is stored.
     */
    private void loadSavedJobs() {

        SharedPreferences sharePref = context.getSharedPreferences(RegisterActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        userId = sharePref.getString("user_id", "");

        String sharePreferenceData = JobActivity.getStoredValue(context, TAG);
        Log.v(TAG, "sharePreferenceData" + sharePreferenceData);

        try {
            // Stored text that is not a JSON object throws here and skips every display change
            // below, so emptyText keeps what it already said, such as "No Internet Connection"
            // when offline.
            JSONObject sharePreferenceObject = new JSONObject(sharePreferenceData);
            Log.v(TAG, "sharePreferenceObjectPost" + sharePreferenceObject);
            if (sharePreferenceObject.has("requirement")) {
                JSONArray question_log = sharePreferenceObject.getJSONArray("requirement");
                Log.v(TAG, "questionlog" + question_log);
                for (int i = 0; i < question_log.length(); i++) {
                    JobRequest jrequest = new JobRequest();
                    JSONObject job = question_log.getJSONObject(i);

                    Log.v(TAG, "question_list" + job);

                    // getString throws when a key is absent, so one incomplete entry sends the
                    // whole load to the catch, even after earlier entries were added.
                    String user_id_own = job.getString("user_id");
                    Log.v(TAG, "user_id_own" + user_id_own);
                    Log.v(TAG, "user_id_sharepreference" + userId);

                    // The request sends no user id, so ownership is decided here: an entry with
                    // user_id "42" is kept only when preferences also hold "42".
                    if (userId.equals(user_id_own)) {
                        jrequest.reqId = job.getString("req_id");
                        jrequest.reqType = job.getString("req_type");
                        jrequest.userId = job.getString("user_id");
                        jrequest.title = job.getString("req_title");
                        jrequest.description = job.getString("req_desc");
                        jrequest.attachment = job.getString("req_attachment");
                        jrequest.lat = job.getString("lat");
                        jrequest.lon = job.getString("lon");
                        jrequest.city = job.getString("city");
                        jrequest.state = job.getString("state");
                        jrequest.country = job.getString("country");
                        jrequest.pincode = job.getString("pincode");
                        jrequest.contactNo = job.getString("contact_no");
                        jrequest.expirationDate = job.getString("expiration_date");
                        jrequest.timestamp = job.getString("req_timestamp");
                        jrequest.updateTimestamp = job.getString("update_timestamp");
                        jrequest.status = job.getString("status");
                        jrequest.countReply = job.getString("count_reply");
                        jobList.add(jrequest);
                    }
                }
                // The adapter and divider are set up only when at least one entry matched;
                // otherwise adapter stays null and only the empty message is set.
                if (jobList.size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new QuestionAdapter(jobList, context, TAG);
                    RecyclerView.ItemDecoration itemDecoration = new ListDividerDecoration(context, "#4D0077B5");
                    recyclerView.addItemDecoration(itemDecoration);
                    recyclerView.setAdapter(adapter);
                } else
                    emptyText.setText("Nothing to Display");
            } else {
                emptyText.setText("Nothing to Display");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Drops any entries added before the failure, so the search sees an empty list and
            // shows only the "No Data to Filter" toast.
            jobList.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // The search box is the menu item's action view; JobListFragment.styleSearchView styles
        // it, and this fragment then receives its text changes.
        final SearchView searchV = (SearchView) android.support.v4.view.MenuItemCompat.getActionView(searchMenuItem);
        JobListFragment.styleSearchView(searchV, context);
        searchV.setOnQueryTextListener(this);


        // The collapse listener is attached only if jobList already holds items when the menu is
        // built, which also means adapter is non-null inside it.
        if (jobList.size() > 0) {

            android.support.v4.view.MenuItemCompat.setOnActionExpandListener(searchMenuItem, new android.support.v4.view.MenuItemCompat.OnActionExpandListener() {
                // Shows the full list again
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    adapter.replaceItems(jobList);
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        // Filtering needs a loaded list; when jobList is empty, only a toast is shown.
        if (jobList.size() > 0) {
            final List<JobRequest> filteredlist = jobList;
            // Comma-separated terms, matched against title, description, city and contact number
            final String[] lower = query.toLowerCase().split(",");

            // Example: the query "Pune,driver" gives the terms "pune" and "driver", and a job in
            // city Pune titled "Driver needed" matches both, so it is added to newValues twice.
            // Terms are not trimmed, so "pune, driver" looks for " driver" with its leading space.
            // An empty query yields the single term "", which every field contains, so the full
            // list comes back.
            List<JobRequest> replaceList = new ArrayList<>();
            List<JobRequest> newValues = new ArrayList<>();

            for (JobRequest value : filteredlist) {
                final String title = value.title.toLowerCase();
                final String desp = value.description.toLowerCase();
                final String city = value.city.toLowerCase();
                final String con = value.contactNo.toLowerCase();

                for (String name : lower) {
                    if (title.contains(name) || desp.contains(name) ||
                            city.contains(name) || con.contains(name)) {
                        newValues.add(value);
                    }
                }
                // LinkedHashSet drops the duplicates and keeps jobList's order; because it is
                // rebuilt after each item, the last pass holds the whole result.
                replaceList = new ArrayList<>(new LinkedHashSet<>(newValues));
            }
            // replaceItems copies this list into the adapter, so jobList itself is never narrowed.
            adapter.replaceItems(replaceList);


        } else {
            Toast.makeText(context, "No Data to Filter", Toast.LENGTH_SHORT).show();
        }

        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_post_job_list, container, false);
        // context is the hosting activity. The stored-data helpers, toasts, adapter and intents
        // all use it, so it must be set before any of them run.
        context = getActivity();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.ques_recyclerView);
        emptyText = (TextView) rootView.findViewById(R.id.preTv);
        addButton = (FloatingActionButton) rootView.findViewById(R.id.add_request);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A fresh list on each view creation; because loadSavedJobs only appends, this keeps a
        // recreated view from showing entries twice.
        jobList = new ArrayList<>();

        // Needed for onCreateOptionsMenu to be called, which installs the search box.
        setHasOptionsMenu(true);

        // With a connection, the list is filled later by FetchJobsTask; without one, it is filled
        // at once from the last stored reply.
        if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {
            new FetchJobsTask().execute();
        } else {
            Toast.makeText(context,"No Internet Connection",Toast.LENGTH_SHORT).show();
            // Set before loading so it stays visible when the stored copy cannot be parsed; a
            // successful load replaces or hides it.
            emptyText.setText("No Internet Connection");
            loadSavedJobs();

        }

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView
                , new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row's position is in the adapter's list, which a filter may have narrowed
                position = jobList.indexOf(adapter.items.get(position));
                // JobDetails' static fields are shared state that each tap overwrites with the
                // chosen request.
                JobDetails.reqId = jobList.get(position).reqId;
                JobDetails.reqType = jobList.get(position).reqType;
                JobDetails.userId = jobList.get(position).userId;
                JobDetails.title = jobList.get(position).title;
                JobDetails.description = jobList.get(position).description;
                JobDetails.attachment = jobList.get(position).attachment;
                JobDetails.lat = jobList.get(position).lat;
                JobDetails.lon = jobList.get(position).lon;
                JobDetails.city = jobList.get(position).city;
                JobDetails.state = jobList.get(position).state;
                JobDetails.country = jobList.get(position).country;
                JobDetails.pincode = jobList.get(position).pincode;
                JobDetails.contactNo = jobList.get(position).contactNo;
                JobDetails.expirationDate = jobList.get(position).expirationDate;
                JobDetails.timestamp = jobList.get(position).timestamp;
                JobDetails.updateTimestamp = jobList.get(position).updateTimestamp;
                JobDetails.status = jobList.get(position).status;

                Intent intent = new Intent(context, JobApplicationActivity.class);
                // The extra is the index in the full jobList, already mapped from the possibly
                // filtered row.
                intent.putExtra("position", position);
                startActivityForResult(intent, 1);
            }

        }));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-request screen with "from" set to "addJob", under the same request
                // code 1 as a row tap.
                Intent i = new Intent(context, AddAndDetailRequest.class);
                i.putExtra("from", "addJob");
                startActivityForResult(i, 1);
            }
        });
        return rootView;
    }


    /**
     * Raw AsyncTask: doInBackground runs the blocking HTTP call off the main thread, and
     * onPostExecute stores and shows the result on it. Each instance is executed once, from
     * onCreateView.
     */
    private final class FetchJobsTask extends AsyncTask {

        RequestBody requestBody;
        JSONObject response;

        /**
         * Builds the form fields once per task; req_type "J" is the only field that differs from
         * the question list's request.
         */
        public FetchJobsTask() {
            try {
                requestBody = new FormBody.Builder()
                        .add("call_type", "FRQ")
                        .add("app_id", "YOUR_APP_ID")
                        .add("req_type", "J")
                        .build();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Posts the form to the server's API path and returns the reply re-serialized from a
         * JSONObject. Any failure, including a network error or a body that is not a JSON object,
         * is logged and yields null.
         */
        private String fetchJobs() {
            try {
                Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(requestBody)
                        .build();

                OkHttpClient client = new OkHttpClient();
                // execute() blocks until the reply arrives, which is why this runs only from
                // doInBackground.
                String data = client.newCall(request).execute().body().string();

                Log.v(TAG, "data " + data);

                if (!TextUtils.isEmpty(data)) {
                    response = new JSONObject(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // response stays null unless the body parsed, so an empty body also gives null.
            return response != null ? response.toString() : null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchJobs();
        }

        @Override
        protected void onPostExecute(Object s) {

            // Runs on the main thread, so it may touch views and storage; a null or empty result
            // only sets the empty message.
            String obj = (String) s;

            if (obj != null && !obj.equals("")) {
                try {
                    JSONObject object = new JSONObject(obj);

                    // A reply without a "requirement" list is not stored, so the earlier copy
                    // remains for offline use.
                    if (object.has("requirement")) {

                        // The stored value is set to an empty string and then to the full reply.
                        // loadSavedJobs reads it straight back, so the list shown is exactly what
                        // was just stored.
                        JobActivity.saveValue(context, "", TAG);
                        JobActivity.saveValue(context, object.toString(), TAG);
                        loadSavedJobs();
                    } else {
                        emptyText.setText("Nothing To Display");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                emptyText.setText("Nothing To Display");
            }

        }
    }
}
