/*
 * Lists the stored user's own requests fetched with req_type "Q" in a searchable list, with a
 * button to add one. When the network is up, FetchQuestionsTask posts a form, stores a reply that
 * holds a "requirement" array under TAG and calls loadSavedQuestions. Offline, loadSavedQuestions
 * reads the last stored reply instead. Entries whose user_id equals the one in preferences go into
 * questionList and are shown through a QuestionAdapter. Search narrows a copy of questionList,
 * collapsing restores it, and tapping a row fills JobDetails, opens AnswerActivity and closes the
 * host activity.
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

public final class PostQuestionListFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Every request of this user parsed from storage. The adapter starts on this same list object
     * and search only swaps in copies, so questionList keeps all entries.
     */
    ArrayList<JobRequest> questionList;
    Context context;

    private RecyclerView recyclerView;
    private FloatingActionButton addButton;
    private QuestionAdapter adapter;
    private TextView emptyText;
    /**
     * Log tag and storage key for this list's reply. It is also passed to QuestionAdapter, where
     * any value other than "PostJobListFragment" gives rows the plain circle badge.
     */
    public static String TAG = "PostQuestionList";


    /**
     * Reads the reply stored under TAG, keeps the entries owned by the user in preferences and
     * shows them. It appends to questionList, which onCreateView creates empty, and runs once per
     * view creation: directly when offline, or after FetchQuestionsTask stores a new reply.
     */
    private void loadSavedQuestions() {
        SharedPreferences sharePref = context.getSharedPreferences(RegisterActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // Local to this method and re-read on every call; no field keeps the user id in this
        // class.
        String userIdown = sharePref.getString("user_id", "");
        String sharePreferenceData3 = JobActivity.getStoredValue(context, TAG);
        Log.v(TAG, "sharePreferencePostQuestion" + sharePreferenceData3);

        try {
            // A stored value that does not parse as a JSON object jumps to the catch before any
            // view change, leaving emptyText as it was.
            JSONObject sharePreferenceObject = new JSONObject(sharePreferenceData3);
            Log.v(TAG, "sharePreferenceObjectPQ" + sharePreferenceObject);
            if (sharePreferenceObject.has("requirement")) {
                JSONArray question_log = sharePreferenceObject.getJSONArray("requirement");
                Log.v(TAG, "questionlogown" + question_log);
                for (int i = 0; i < question_log.length(); i++) {
                    JobRequest jrequest = new JobRequest();

                    JSONObject question_list = question_log.getJSONObject(i);
                    Log.v(TAG, "question_list" + question_list);
                    // A missing key makes getString throw. Entries already appended stay in
                    // questionList because the catch does not clear it, but no adapter is made, so
                    // search still reports nothing to filter.
                    String user_id = question_list.getString("user_id");

                    // Ownership is decided only here, since the fetch request carries no user id;
                    // only an exact string match keeps an entry.
                    if (userIdown.equals(user_id)) {
                        jrequest.reqId = question_list.getString("req_id");
                        jrequest.reqType = question_list.getString("req_type");
                        jrequest.userId = question_list.getString("user_id");
                        jrequest.title = question_list.getString("req_title");
                        jrequest.description = question_list.getString("req_desc");
                        jrequest.attachment = question_list.getString("req_attachment");
                        jrequest.lat = question_list.getString("lat");
                        jrequest.lon = question_list.getString("lon");
                        jrequest.city = question_list.getString("city");
                        jrequest.state = question_list.getString("state");
                        jrequest.country = question_list.getString("country");
                        jrequest.pincode = question_list.getString("pincode");
                        jrequest.contactNo = question_list.getString("contact_no");
                        jrequest.expirationDate = question_list.getString("expiration_date");
                        jrequest.timestamp = question_list.getString("req_timestamp");
                        jrequest.updateTimestamp = question_list.getString("update_timestamp");
                        jrequest.status = question_list.getString("status");
                        jrequest.countReply = question_list.getString("count_reply");
                        questionList.add(jrequest);
                    }
                }
                // The adapter exists only when this list is non-empty. Every later use of the
                // adapter checks that it exists.
                if (questionList.size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new QuestionAdapter(questionList, context, TAG);
                    RecyclerView.ItemDecoration itemDecoration = new ListDividerDecoration(context, "#4D075E54");
                    recyclerView.addItemDecoration(itemDecoration);
                    recyclerView.setAdapter(adapter);
                } else {
                    emptyText.setText("Nothing to Display");
                }

            } else {
                emptyText.setText("Nothing to Display");
            }

        } catch (Exception e) {
            e.printStackTrace();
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
        final SearchView searchV = (SearchView) android.support.v4.view.MenuItemCompat.getActionView(searchMenuItem);
        // styleSearchView from JobListFragment applies the shared look, and this fragment then
        // handles the text.
        JobListFragment.styleSearchView(searchV,context);
        searchV.setOnQueryTextListener(this);


        // The collapse listener is added only if adapter already exists when the menu is built.
        if (adapter != null) {

            android.support.v4.view.MenuItemCompat.setOnActionExpandListener(searchMenuItem, new android.support.v4.view.MenuItemCompat.OnActionExpandListener() {
                // Shows the full list again
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    adapter.replaceItems(questionList);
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
        // Returning false gives submit the SearchView's default handling, since results already
        // follow each keystroke.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        // Without an adapter, a toast replaces filtering.
        if (adapter != null) {
            final List<JobRequest> filteredlist = questionList;
            // Comma-separated terms, matched against title, description, city and contact number
            final String[] lower = query.toLowerCase().split(",");

            // Example: the query "Java,Mumbai" lowercases to the terms "java" and "mumbai", each
            // matched as a plain substring. An item whose description mentions Java and whose city
            // is Mumbai lands in newValues twice, and the set below keeps one copy. A blank query
            // splits into one empty term, which matches every item.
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
                // Rebuilt after every item from all matches so far; LinkedHashSet keeps first-seen
                // order, which is questionList's order.
                replaceList = new ArrayList<>(new LinkedHashSet<>(newValues));
            }
            // The adapter copies this list, so questionList is unchanged and can be restored on
            // collapse.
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
                R.layout.fragment_post_question, container, false);
        // The host activity, which must be set before the helpers, adapter and intents below use
        // it.
        context = getActivity();

        addButton = (FloatingActionButton) rootView.findViewById(R.id.add_request);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.ques_recyclerView);
        emptyText = (TextView) rootView.findViewById(R.id.preTv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Starts empty on each view creation, since loadSavedQuestions only appends.
        questionList = new ArrayList<>();

        // Without this, the options menu, and so the search box, is never created for this
        // fragment.
        setHasOptionsMenu(true);

        // Connected: the list is filled later from a fresh reply. Not connected: it is filled now
        // from the last stored reply.
        if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {
            new FetchQuestionsTask().execute();
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            // Shown until loadSavedQuestions either hides it or sets the empty text.
            emptyText.setText("No Internet Connection");
            loadSavedQuestions();
        }

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView
                , new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row's position is in the adapter's list, which a filter may have narrowed
                position = questionList.indexOf(adapter.items.get(position));
                // The tapped row has been mapped to its index in questionList. JobDetails' static
                // fields are shared state that each tap replaces.
                JobDetails.reqId = questionList.get(position).reqId;
                JobDetails.reqType = questionList.get(position).reqType;
                JobDetails.userId = questionList.get(position).userId;
                JobDetails.title = questionList.get(position).title;
                JobDetails.description = questionList.get(position).description;
                JobDetails.attachment = questionList.get(position).attachment;
                JobDetails.lat = questionList.get(position).lat;
                JobDetails.lon = questionList.get(position).lon;
                JobDetails.city = questionList.get(position).city;
                JobDetails.state = questionList.get(position).state;
                JobDetails.country = questionList.get(position).country;
                JobDetails.pincode = questionList.get(position).pincode;
                JobDetails.contactNo = questionList.get(position).contactNo;
                JobDetails.expirationDate = questionList.get(position).expirationDate;
                JobDetails.timestamp = questionList.get(position).timestamp;
                JobDetails.updateTimestamp = questionList.get(position).updateTimestamp;
                JobDetails.status = questionList.get(position).status;
                // AnswerActivity receives the full-list index and "from" set to "answerDetail".
                Intent intent = new Intent(context, AnswerActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("from", "answerDetail");
                startActivityForResult(intent, 1);
                // The host activity is finished right after the launch, so this list is not left
                // beneath AnswerActivity.
                getActivity().finish();

            }
        }));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same add screen as the job list, with "from" set to "addQuestion".
                Intent i = new Intent(context, AddAndDetailRequest.class);
                i.putExtra("from", "addQuestion");
                startActivityForResult(i, 1);
            }
        });
        return rootView;
    }


    /**
     * Runs the fetch off the main thread and hands the reply string to onPostExecute; it is
     * started once, from onCreateView.
     */
    private final class FetchQuestionsTask extends AsyncTask {

        RequestBody requestBody;
        JSONObject response;

        /**
         * Form body built once per task; it differs from the job list's only in req_type "Q".
         */
        public FetchQuestionsTask() {
            try {
                requestBody = new FormBody.Builder()
                        .add("call_type", "FRQ")
                        .add("app_id", "YOUR_APP_ID")
                        .add("req_type", "Q")
                        .build();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the reply as a JSONObject string, or null when the call fails, the body is empty
         * or the body is not a JSON object; the exception is only logged.
         */
        private String fetchQuestions() {
            try {
                Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(requestBody)
                        .build();

                OkHttpClient client = new OkHttpClient();
                // Synchronous call, which is why it runs only inside doInBackground on a worker
                // thread.
                String data = client.newCall(request).execute().body().string();

                Log.v(TAG, "data " + data);

                if (!TextUtils.isEmpty(data)) {
                    response = new JSONObject(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response != null ? response.toString() : null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchQuestions();
        }

        @Override
        protected void onPostExecute(Object s) {

            // Back on the main thread; only a non-empty string is parsed.
            String obj = (String) s;
            if (obj != null && !obj.equals("")) {

                try {
                    JSONObject object = new JSONObject(obj);

                    // A reply without a "requirement" list is not stored, so the earlier copy
                    // stays available offline.
                    if (object.has("requirement")) {
                        Log.v(TAG, "obj in post..." + object);

                        // Overwrites the stored reply, first with an empty string and then with
                        // the full reply, before reading it back, so the display and the offline
                        // copy match.
                        JobActivity.saveValue(context, "", TAG);
                        JobActivity.saveValue(context, object.toString(), TAG);
                        loadSavedQuestions();


                    } else
                        emptyText.setText("Nothing To Display");

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // Reached when the fetch returned null, for example after a network failure or a
                // reply that is not JSON.
                emptyText.setText("Nothing To Display");

            }

        }
    }
}
