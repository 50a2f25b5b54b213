/*
 * Shows job requests in a searchable list. When online, onCreateView starts FetchJobsTask, which
 * posts a form to the server, caches the JSON reply under this class's TAG through JobActivity,
 * and then calls loadJobs. When offline, it goes straight to loadJobs on whatever was cached
 * earlier. loadJobs parses the cached requirement array into requestList and attaches a JobAdapter
 * over it; search text filters requestList into that adapter, and collapsing the search restores
 * the full list. A tap copies the chosen job into JobDetails' static fields and opens
 * AddAndDetailRequest, which the add button also opens, in add mode.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.RegisterActivity;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JobListFragment extends Fragment implements SearchView.OnQueryTextListener
{

    /**
     * Also used as the cache key for the fetched JSON, so renaming the class changes where
     * loadJobs looks.
     */
    public static String TAG = JobListFragment.class.getSimpleName();


    private RecyclerView recyclerView;
    private TextView emptyView;
    Context context;
    private JobAdapter adapter;
    /**
     * Full, unfiltered jobs from the cache. Filtering never changes it; it only hands subsets to
     * the adapter.
     */
    ArrayList<JobRequest> requestList;

    private FloatingActionButton addButton;

    /**
     * Also called by JobRequestStatusFragment, which then overrides the hint. The method finds the
     * SearchView's internal support-library views by id, so every one of those ids must exist in
     * the inflated SearchView.
     */
    public static void styleSearchView(SearchView sv, Context context)
    {
        TextView text = (TextView) sv.findViewById(R.id.search_src_text);
        ImageView close = (ImageView) sv.findViewById(R.id.search_close_btn);
        ImageView mag = (ImageView) sv.findViewById(R.id.search_mag_icon);

        View searchplate = sv.findViewById(R.id.search_plate);


        EditText s = (EditText) sv.findViewById(R.id.search_src_text);


        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");
        s.setTypeface(typeface);
        // Reset the cursor drawable so the cursor takes the text colour
        try
        {
            // Reflection on a private TextView field. If the lookup or the write fails, the stack
            // trace is printed and the rest of the styling still runs.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(s, (Integer)0);
        }
        catch(Exception e){e.printStackTrace();}
        ImageView search_button = (ImageView) sv.findViewById(R.id.search_button);
        search_button.setColorFilter(Color.WHITE);
        mag.setImageDrawable(context.getResources().getDrawable(R.drawable.search));
        mag.setColorFilter(Color.WHITE);
        text.setTextColor(Color.WHITE);
        text.setHintTextColor(context.getResources().getColor(R.color.search_hint));
        text.setHint("Title, description, city, contact");
        close.setImageResource(R.drawable.cancel);
        searchplate.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        menuInflater.inflate(R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        SearchView sv = (SearchView) MenuItemCompat.getActionView(item);
        styleSearchView(sv, context);
        sv.setOnQueryTextListener(this);

        // The collapse listener is registered only if jobs and the adapter already exist when the
        // menu is built. While FetchJobsTask is still running, requestList is empty, so no
        // listener is set.
        if (requestList.size() > 0 && adapter != null)
        {
            MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener()
            {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item)
                {
                    // replaceItems copies the full list, so after a collapse the adapter no longer
                    // shares requestList itself.
                    adapter.replaceItems(requestList);

                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item)
                {
                    return true;
                }
            });
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        ViewGroup frameView = (ViewGroup) inflater.inflate(R.layout.fragment_job_list, container, false);

        // The activity serves as the context for the whole fragment: the adapter, the cache reads
        // and the styling helper.
        context = getActivity();

        recyclerView = (RecyclerView) frameView.findViewById(R.id.ques_recyclerView);
        emptyView = (TextView) frameView.findViewById(R.id.preTv);
        addButton = (FloatingActionButton) frameView.findViewById(R.id.add_request);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A fresh empty list on each view creation, since loadJobs only ever appends to it.
        requestList = new ArrayList<>();


        // Online, the list stays empty until FetchJobsTask finishes. Offline, the cached jobs are
        // loaded at once.
        if(NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable())
        {
            new FetchJobsTask().execute();

        }
        else
        {
            Toast.makeText(context,"No Internet Connection",Toast.LENGTH_SHORT).show();

            // loadJobs may replace this text with "Nothing To Display", or hide the view if cached
            // jobs exist. The text stays as set only when the cache cannot be parsed.
            emptyView.setText("No Internet Connection");
            loadJobs();
        }


        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(int position)
            {
                // The row's position is in the adapter's list, which a filter may have narrowed
                position = requestList.indexOf(adapter.items.get(position));
                // The job is passed to the next screen through JobDetails' static fields, so they
                // must all be set before startActivityForResult, and the next tap overwrites them.
                // Example: with requestList [A, B, C] and the filter showing only [C], tapping row
                // 0 gives indexOf(C) = 2, so C's fields are copied and the intent carries position
                // 2.
                JobDetails.reqId = requestList.get(position).reqId;
                JobDetails.reqType = requestList.get(position).reqType;
                JobDetails.userId = requestList.get(position).userId;
                JobDetails.title = requestList.get(position).title;
                JobDetails.description = requestList.get(position).description;
                JobDetails.attachment = requestList.get(position).attachment;
                JobDetails.lat = requestList.get(position).lat;
                JobDetails.lon = requestList.get(position).lon;
                JobDetails.city = requestList.get(position).city;
                JobDetails.state = requestList.get(position).state;
                JobDetails.country = requestList.get(position).country;
                JobDetails.pincode = requestList.get(position).pincode;
                JobDetails.contactNo = requestList.get(position).contactNo;
                JobDetails.expirationDate = requestList.get(position).expirationDate;
                JobDetails.timestamp = requestList.get(position).timestamp;
                JobDetails.updateTimestamp = requestList.get(position).updateTimestamp;
                JobDetails.status = requestList.get(position).status;

                Intent intent = new Intent(context, AddAndDetailRequest.class);
                // This is the index in the full requestList, not the row index in the filtered
                // view.
                intent.putExtra("position", position);
                intent.putExtra("from", "jobDetail");
                // Request code 1 is used both here and by the add button.
                startActivityForResult(intent, 1);

            }
        }));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, AddAndDetailRequest.class);
                // The "from" extra selects the mode of AddAndDetailRequest: "addJob" here,
                // "jobDetail" for a tapped row.
                intent.putExtra("from", "addJob");
                startActivityForResult(intent, 1);
            }
        });

        // Without this call, onCreateOptionsMenu is never invoked and there is no search box.
        setHasOptionsMenu(true);

        return frameView;
    }

    /**
     * Parses the JSON cached under TAG and appends one JobRequest per element of its requirement
     * array to requestList, then shows the list or the empty text. Every listed key must be
     * present in every element. A missing key throws into the catch, which keeps the jobs appended
     * so far but attaches no adapter.
     */
    private void loadJobs()
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(RegisterActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("user_id", "");

        String sharePreferenceDataJob=JobActivity.getStoredValue(context, TAG);
        Log.v(TAG,"sharePreferenceDataJob"+sharePreferenceDataJob);

        try
        {
            // If the cached string is empty or not JSON, this constructor throws, and the catch
            // leaves the views as they were.
            JSONObject sharePreferenceObjectJob=new JSONObject(sharePreferenceDataJob);
            Log.v(TAG,"sharePreferenceObject"+sharePreferenceObjectJob);

            if(sharePreferenceObjectJob.has("requirement"))
            {
                JSONArray questionlog=sharePreferenceObjectJob.getJSONArray("requirement");
                Log.v(TAG,"questionlog"+questionlog);

                for(int i=0;i<questionlog.length();i++)

                {
                    JobRequest question = new JobRequest();

                    JSONObject job=questionlog.getJSONObject(i);
                    Log.v(TAG,"question_list"+job);

                    question.reqId = job.getString("req_id");
                    question.reqType = job.getString("req_type");
                    question.userId = job.getString("user_id");
                    question.title = job.getString("req_title");
                    question.description = job.getString("req_desc");
                    question.attachment = job.getString("req_attachment");
                    question.lat = job.getString("lat");
                    question.lon = job.getString("lon");
                    question.city = job.getString("city");
                    question.state = job.getString("state");
                    question.country = job.getString("country");
                    question.pincode = job.getString("pincode");
                    question.contactNo = job.getString("contact_no");
                    question.expirationDate = job.getString("expiration_date");
                    question.timestamp = job.getString("req_timestamp");
                    question.updateTimestamp = job.getString("update_timestamp");
                    question.status = job.getString("status");


                    requestList.add(question);

                }

                if (requestList.size() > 0)
                {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // This adapter shares requestList itself until its first replaceItems call.
                    adapter = new JobAdapter(requestList, context);
                    // Each successful load adds another divider decoration. loadJobs runs once per
                    // view creation on either path.
                    recyclerView.addItemDecoration(new ListDividerDecoration(context, "#4D0077B5"));
                    recyclerView.setAdapter(adapter);
                }
                else
                {
                    emptyView.setText("Nothing To Display");
                }

            }else {
                emptyView.setText("Nothing To Display");
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * An AsyncTask with raw types. The constructor builds the form on the thread that creates the
     * task. doInBackground runs the blocking fetch off the main thread, and onPostExecute caches
     * the result and redraws on the main thread.
     */
    private final class FetchJobsTask extends AsyncTask
    {
        RequestBody formBody;
        FetchJobsTask()
        {
            try
            {
                // Built once in the constructor, so every execute of this task posts the same
                // three fields.
                formBody = new FormBody.Builder()
                        .add("call_type", "FRQ")
                        .add("app_id", "YOUR_APP_ID")
                        .add("req_type", "J")
                        .build();

            } catch (Exception e) {e.printStackTrace();}

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        JSONObject responseJson;
        /**
         * Sends a blocking POST to cc_api_new.php and returns the reply re-serialised from a
         * parsed JSONObject. It returns null when the call fails, the body is empty, or the body
         * is not valid JSON.
         */
        String fetchJobList()
        {
            try
            {

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(formBody)
                        .build();

                // execute() blocks until the server answers, which is why this runs only from
                // doInBackground.
                Response response = client.newCall(request).execute();
                String data = response.body().string();
                Log.v(TAG,""+"data "+data);

                if (!TextUtils.isEmpty(data))
                {
                    responseJson = new JSONObject(data);
                }



            } catch (Exception e){e.printStackTrace();}
            return responseJson != null ? responseJson.toString() : null;

        }

        @Override
        protected Object doInBackground(Object[] objects)
        {
            return fetchJobList();
        }

        @Override
        protected void onPostExecute(Object obj)
        {

            String data = (String) obj;
            // A null or empty result, meaning a failed or empty fetch, leaves any earlier cache
            // unread and shows the empty text.
            if (data != null && !data.equals(""))
            {
                try
                {
                    JSONObject object = new JSONObject(data);
                    // A reply without a "requirement" list, such as {}, leaves the cache untouched
                    // and shows the empty text.
                    if(object.has("requirement"))
                    {
                        Log.v(TAG,"objInJobListFrag"+object);
                        // The empty value is written first and then the new JSON, so loadJobs
                        // reads back exactly what was just stored.
                        JobActivity.saveValue(context, "", TAG);
                        JobActivity.saveValue(context, object.toString(),TAG);
                        // requestList is still empty on this path, because the online branch of
                        // onCreateView never calls loadJobs, so the list ends up holding exactly
                        // the fetched jobs.
                        loadJobs();
                    }
                    else

                {
                    emptyView.setText("Nothing To Display");
                }

                }  catch (Exception e) {e.printStackTrace();}
            }
            else
            {
                emptyView.setText("Nothing To Display");
            }

        }
    }

    /**
     * Splits the lowercased query on commas and keeps each job whose title, description, city or
     * contact contains at least one piece. Jobs stay in requestList order, and a job appears once
     * even when several pieces match. Example: "Pune,driver" gives ["pune", "driver"], and a Pune
     * job titled "Driver" matches twice but is listed once. Pieces are not trimmed, so "pune,
     * driver" searches for " driver" with its leading space. An empty query splits to [""], which
     * every string contains, so all jobs show.
     */
    public final boolean onQueryTextChange(String s)
    {

            //on text change to filter data

        if(requestList.size()>0 && adapter != null)
        {
            List<JobRequest> values = requestList;
            String[] subs = s.toLowerCase().split(",");
            ArrayList<JobRequest> Filteredlist = new ArrayList<>();
            List<JobRequest> data = new ArrayList<>();
            for ( JobRequest detail:values )
            {
                String title  = detail.title.toLowerCase();
                String description  = detail.description.toLowerCase();
                String city  = detail.city.toLowerCase();
                String contact  = detail.contactNo.toLowerCase();

                for(String tmp:subs)
                {
                    if ((title.contains(tmp) || description.contains(tmp)|| city.contains(tmp)|| contact.contains(tmp)))
                    {
                        data.add(detail);

                    }
                }
                // The set is rebuilt from all matches after each job, so Filteredlist is complete
                // only when the loop ends. LinkedHashSet drops the repeated adds of the same
                // object and keeps the order of first insertion.
                Set<JobRequest> hs = new LinkedHashSet<JobRequest>();
                hs.addAll(data);
                Filteredlist = new ArrayList<JobRequest>(hs);

            }
            adapter.replaceItems(Filteredlist);

        }
        else
        {
            // Shown when nothing has loaded yet, for example while the fetch is still running.
            Toast.makeText(context,"No Data to Filter",Toast.LENGTH_SHORT).show();
        }

        // Returning true marks the text change as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView carry out its default action on submit; the
        // filtering already happened as the text changed.
        return false;
    }

    String userId = "";

}
