/*
 * Lists question requests loaded from a server, lets the user narrow them with comma-separated
 * search terms, and opens a detail screen on a tap or an add screen from the floating button.
 * onCreateView sets up the list and runs LoadQuestionsTask when both network checks pass;
 * otherwise it calls loadQuestions straight away. LoadQuestionsTask posts a form on a background
 * thread, stores the JSON text under the key tag through JobActivity.saveValue, and then calls
 * loadQuestions. loadQuestions parses the stored "requirement" array into questions and attaches a
 * QuestionAdapter, and searching and tapping both depend on that list and adapter.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.content.Context;
import android.content.Intent;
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

public final class QuestionListFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Used as the log tag, as the key under which the server response is saved and read through
     * JobActivity, and as an argument to QuestionAdapter.
     */
    public static String tag = "QuestionListFragment";
    private RecyclerView recyclerView;
    private QuestionAdapter adapter;

    /**
     * Full, unfiltered list that loadQuestions appends to; the adapter shows this list or a
     * filtered copy, and taps map back into it with indexOf.
     */
    ArrayList<JobRequest> questions;
    /**
     * Taken from getActivity in onCreateView and used by every later step, so nothing here should
     * run before the view is created.
     */
    Context context;

    public static JSONObject cachedResponse;

    private TextView emptyView;
    private FloatingActionButton addButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView mSearchView = (SearchView) android.support.v4.view.MenuItemCompat.getActionView(searchMenuItem);

        JobListFragment.styleSearchView(mSearchView, context);
        mSearchView.setOnQueryTextListener(this);

        // The collapse handler is registered only when the list and adapter already exist at the
        // moment the menu is built.
        if (questions.size() > 0 && adapter != null) {
            // Restores the full list when the search action is closed
            android.support.v4.view.MenuItemCompat.setOnActionExpandListener(searchMenuItem, new android.support.v4.view.MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    adapter.replaceItems(questions);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fragment_post_question, container, false);

        // Must be set before the network checks, the layout manager and loadQuestions below, which
        // all use it.
        context = getActivity();
        addButton = (FloatingActionButton) root.findViewById(R.id.add_request);

        recyclerView = (RecyclerView) root.findViewById(R.id.ques_recyclerView);
        emptyView = (TextView) root.findViewById(R.id.preTv);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A new list each time the view is created, so a recreated view starts empty before
        // loadQuestions appends to it.
        questions = new ArrayList<JobRequest>();

        setHasOptionsMenu(true);

        if (NetworkUtils.isNetworkAvailable(context)
                && NetworkUtils.isInternetAvailable()) {

            // On success its onPostExecute calls loadQuestions, so the list is filled later on the
            // main thread.
            new LoadQuestionsTask().execute();

        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            emptyView.setText("No Internet Connection");
            // Falls back to whatever response was last stored under tag.
            loadQuestions();
        }

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            // Example: if a search left only questions 5 and 9 showing, tapping the second row
            // gives position 1, the adapter item there is question 9, and indexOf turns position
            // into 9, so JobDetails and the "position" extra refer to the full list.
            @Override
            public void onItemClick(int position) {
                // The row's position is in the adapter's list, which a filter may have narrowed
                position = questions.indexOf(adapter.items.get(position));
                // The tapped request is handed to the next screen through static fields on
                // JobDetails.
                JobDetails.reqId = questions.get(position).reqId;
                JobDetails.reqType = questions.get(position).reqType;
                JobDetails.userId = questions.get(position).userId;
                JobDetails.title = questions.get(position).title;
                JobDetails.description = questions.get(position).description;
                JobDetails.attachment = questions.get(position).attachment;
                JobDetails.lat = questions.get(position).lat;
                JobDetails.lon = questions.get(position).lon;
                JobDetails.city = questions.get(position).city;
                JobDetails.state = questions.get(position).state;
                JobDetails.country = questions.get(position).country;
                JobDetails.pincode = questions.get(position).pincode;
                JobDetails.contactNo = questions.get(position).contactNo;
                JobDetails.expirationDate = questions.get(position).expirationDate;
                JobDetails.timestamp = questions.get(position).timestamp;
                JobDetails.updateTimestamp = questions.get(position).updateTimestamp;
                JobDetails.status = questions.get(position).status;

                // The "position" extra is the index in the full questions list, and "from" marks
                // the detail path for the next screen.
                Intent intent1 = new Intent(context, AnswerActivity.class);
                intent1.putExtra("position", position);
                intent1.putExtra("from", "answerDetail");
                startActivityForResult(intent1, 1);
            }
        }));

        // Opens the add screen with the "addQuestion" marker, using the same request code 1 as the
        // detail path.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context,
                        AddAndDetailRequest.class);
                intent1.putExtra("from", "addQuestion");
                startActivityForResult(intent1, 1);
            }
        });

        return root;
    }

    /**
     * Runs on every change of the search text, keeping a question when any term is contained in
     * any of the four lowercased fields. Example: "pune,98" keeps questions whose fields contain
     * "pune" or "98"; one matching both is added to matches twice and the set below keeps one
     * copy. Terms are not trimmed, so "pune, 98" looks for " 98" with its space. An empty query
     * splits into one empty term, which every string contains, so the full list comes back.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // With an empty list or no adapter yet, only a toast is shown and the adapter is left
        // untouched.
        if (questions.size() > 0 && adapter != null) {
            // Comma-separated terms, matched against title, description, city and contact number
            String[] terms = newText.toLowerCase().split(",");
            List<JobRequest> filteredModelList = new ArrayList<JobRequest>();
            List<JobRequest> matches = new ArrayList<JobRequest>();
            for (JobRequest model : questions) {
                String title = model.title.toLowerCase();
                String description = model.description.toLowerCase();
                String city = model.city.toLowerCase();
                String contactNo = model.contactNo.toLowerCase();
                for (String term : terms) {
                    if (title.contains(term) || description.contains(term)
                            || city.contains(term) || contactNo.contains(term)) {
                        matches.add(model);
                    }
                }
                // Rebuilt after each question from the growing matches list, so only the value
                // after the last question counts; the LinkedHashSet drops repeated entries and
                // keeps the order of questions.
                LinkedHashSet<JobRequest> uniqueMatches = new LinkedHashSet<JobRequest>(matches);
                filteredModelList = new ArrayList<JobRequest>(uniqueMatches);
            }
            adapter.replaceItems(filteredModelList);
        } else {
            Toast.makeText(context, "No Data to Filter", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already happens as the text changes.
        return false;
    }

    /**
     *
     * Getting Questions For Listing
     *
     */
    private final class LoadQuestionsTask extends AsyncTask {
        RequestBody requestBody;
        JSONObject result;

        public LoadQuestionsTask() {
            try {
                requestBody = new FormBody.Builder()
                        .add("call_type", "FRQ")
                        .add("app_id", "YOUR_APP_ID")
                        .add("req_type", "Q").build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Performs a blocking POST and returns the body re-serialized from a JSONObject, or null
         * when the body is empty, is not a JSON object, or the call throws.
         */
        private String fetchResponse() {
            try {
                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(requestBody)
                        .build();

                // execute blocks until the response arrives, which is why this runs from
                // doInBackground and not on the main thread.
                okhttp3.Response response = client.newCall(request).execute();
                String data = response.body().string();
                Log.v(tag, "data " + data);

                if (!TextUtils.isEmpty(data)) {
                    result = new JSONObject(data);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // result stays null unless the body parsed, so an empty body and a failed request both
            // give null.
            return result != null ? result.toString() : null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchResponse();
        }

        @Override
        protected void onPostExecute(Object result) {
            String data = (String) result;

            if (data != null && !data.equals("")) {
                try {
                    cachedResponse = new JSONObject(data);
                    // Only a response with a "requirement" key is stored; any other object leaves
                    // the earlier stored response in place.
                    if (cachedResponse.has("requirement")) {
                        Log.v(tag, "obj in postall..." + cachedResponse);

                        // The response is written under key tag after an empty-string write to the
                        // same key, and loadQuestions reads it from there, not from
                        // cachedResponse.
                        JobActivity.saveValue(context, "", tag);
                        JobActivity.saveValue(context, cachedResponse.toString(), tag);

                        loadQuestions();
                    } else {
                        emptyView.setText("Nothing To Display");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                emptyView.setText("Nothing To Display");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Every field is read with getString, which throws when a key is missing, and the single catch
     * at the end stops the whole load. Example: with three entries where the second lacks "city",
     * the first is appended, the exception ends the loop, no adapter is set and emptyView keeps
     * its earlier text.
     */
    private void loadQuestions() {

        String sharePreferenceDataQuestion = JobActivity.getStoredValue(context, tag);
        Log.v(tag, "sharePreferenceDataQuestion" + sharePreferenceDataQuestion);

        try {
            // If the stored text cannot be parsed as a JSON object, this throws and the catch
            // leaves the screen as it was.
            JSONObject sharePreferenceObjectQ = new JSONObject(sharePreferenceDataQuestion);
            Log.v(tag, "sharePreferenceObjectQ" + sharePreferenceObjectQ);

            if (sharePreferenceObjectQ.has("requirement")) {
                JSONArray questionlogList = sharePreferenceObjectQ.getJSONArray("requirement");
                Log.v(tag, "questionlogList" + questionlogList);

                for (int i = 0; i < questionlogList.length(); i++) {

                    JobRequest model = new JobRequest();

                    JSONObject question_list_log = questionlogList.getJSONObject(i);

                    Log.v(tag, "question_list_log" + question_list_log);

                    String userType = question_list_log.getString("user_id");
                    model.reqId = question_list_log.getString("req_id");
                    model.reqType = question_list_log.getString("req_type");
                    model.userId = question_list_log.getString("user_id");
                    model.title = question_list_log.getString("req_title");
                    model.description = question_list_log.getString("req_desc");
                    model.attachment = question_list_log.getString("req_attachment");
                    model.lat = question_list_log.getString("lat");
                    model.lon = question_list_log.getString("lon");
                    model.city = question_list_log.getString("city");
                    model.state = question_list_log.getString("state");
                    model.country = question_list_log.getString("country");
                    model.pincode = question_list_log.getString("pincode");
                    model.contactNo = question_list_log.getString("contact_no");
                    model.expirationDate = question_list_log.getString("expiration_date");
                    model.timestamp = question_list_log.getString("req_timestamp");
                    model.updateTimestamp = question_list_log.getString("update_timestamp");
                    model.status = question_list_log.getString("status");
                    model.countReply = question_list_log.getString("count_reply");

                    questions.add(model);


                }

                if (questions.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // The adapter is given questions itself; onQueryTextChange later swaps in
                    // filtered lists and the collapse handler passes this list back.
                    adapter = new QuestionAdapter(questions, context, tag);
                    recyclerView.addItemDecoration(new ListDividerDecoration(context, "#4D075E54"));
                    recyclerView.setAdapter(adapter);
                } else {
                    emptyView.setText("Nothing to Display");
                }

            } else {
                emptyView.setText("Nothing to Display");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
