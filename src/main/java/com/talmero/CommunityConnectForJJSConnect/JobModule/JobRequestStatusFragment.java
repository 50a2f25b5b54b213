/*
 * Shows the current user's replies from the application_reply feed in a searchable list.
 * onCreateView first displays the reply JSON cached under TAG. When online it also starts
 * FetchRepliesTask, which posts a form to the server, overwrites that cache and redraws through
 * loadReplies and showReplies. loadReplies appends to the shared replyList field and returns that
 * same list, so any reload must clear replyList first. Search text filters replyList into the
 * adapter, collapsing the search restores it, and JobDetails.disableOptionsMenu can hide the menu
 * for one view creation.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.RegisterActivity;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JobRequestStatusFragment extends Fragment implements SearchView.OnQueryTextListener{

    /**
     * Also the cache key, so this fragment's stored replies are kept under "ApplicationActivity",
     * apart from JobListFragment's key.
     */
    public static String TAG = "ApplicationActivity";

    private RecyclerView recyclerView;
    private TextView emptyView;


    /**
     * The one backing list: loadReplies appends to it and returns it, showReplies gives it to each
     * new adapter, and filtering reads it.
     */
    private ArrayList<JobReply> replyList;
    private ReplyAdapter adapter;
    /**
     * Kept so that showReplies can remove the old divider before adding a new one; otherwise the
     * dividers would stack on every redraw.
     */
    private ListDividerDecoration divider;

    private Context context;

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
        JobListFragment.styleSearchView(sv, context);
        TextView text = (TextView) sv.findViewById(R.id.search_src_text);
        // Narrows the hint to match the only two fields this fragment's filter searches.
        text.setHint("Title, description");
        sv.setOnQueryTextListener(this);

        // Registered only if replies were already loaded when the menu was built.
        if (this.replyList.size() > 0)
        {
            MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener()
            {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item)
                {
                    adapter.setItems(replyList);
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
         ViewGroup frameView = (ViewGroup) inflater.inflate(R.layout.fragment_job_request_status, container, false);


        context = getActivity();

        recyclerView = (RecyclerView) frameView.findViewById(R.id.application_recyclerView);
        emptyView = (TextView) frameView.findViewById(R.id.preTv);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        replyList = new ArrayList<>();

        if (JobDetails.disableOptionsMenu)
        {
            // A one-shot flag: it is reset here, so later view creations show the search menu
            // again.
            JobDetails.disableOptionsMenu = false;
            setHasOptionsMenu(false);
        }
        else
        {
            setHasOptionsMenu(true);

        }
        if(NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable())
        {
            // The cached list shows at once; the fetch saves the new replies and shows them again.
            new FetchRepliesTask().execute();
            showReplies(loadReplies());
        }
        else
        {
            Toast.makeText(context,"No Internet Connection",Toast.LENGTH_SHORT).show();
            // Offline, only the cached replies are shown, and nothing refreshes them.
            showReplies(loadReplies());
        }
        return frameView;
    }

    private final class FetchRepliesTask extends AsyncTask
    {
        FetchRepliesTask()
        {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Any exception from fetchReplies, including the case where no JSON was obtained, becomes
         * null, which onPostExecute ignores.
         */
        private String fetchInBackground()
        {
            String data = null;

            try
            {
                data = fetchReplies();
            } catch (Exception e) {e.printStackTrace();}

            return data;
        }


        @Override
        protected Object doInBackground(Object[] objects)
        {
            return fetchInBackground();
        }

        @Override
        protected void onPostExecute(Object obj) {

            String data = (String) obj;
            // On a null or empty result nothing changes, so the cached list drawn in onCreateView
            // stays on screen.
            if (data != null && !data.equals("")) {
                try
                {
                    JSONObject object = new JSONObject(data);
                    // A reply without application_reply leaves both the cache and the screen as
                    // they were.
                    if (object.has("application_reply"))
                    {

                        Log.v(TAG,"obj in postreply..."+object);
                        JobActivity.saveValue(context, "", TAG);
                        JobActivity.saveValue(context, object.toString(),TAG);
                        // The immediate load in onCreateView has already filled replyList, so
                        // without this clear every reply would appear twice.
                        replyList.clear();
                        showReplies(loadReplies());
                    }
                }
                catch (Exception e) {e.printStackTrace();}
            }
        }
    }

    /**
     * A static, blocking call that builds its own form and client, posts to the same endpoint as
     * the job list, and returns the parsed reply re-serialised. When the body is empty or not
     * JSON, responseJson stays null and the final toString throws; fetchInBackground turns that
     * into null.
     */
    public static String fetchReplies()
    {
        JSONObject responseJson = null;

        try
        {
            FormBody formBody = new FormBody.Builder()
                    .add("call_type", "FRP")
                    .add("app_id", "YOUR_APP_ID")
                    .add("rep_type", "A")
                    .build();

            try
            {

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(formBody)
                        .build();

                Response response = client.newCall(request).execute();
                String data = response.body().string();
                Log.v(TAG,""+"data "+data);

                if (!TextUtils.isEmpty(data)) {
                    responseJson = new JSONObject(data);
                }

            } catch (Exception e) {e.printStackTrace();}

        } catch (Exception e) {e.printStackTrace();}

        return responseJson.toString();
    }

    /**
     * Passed unchanged as the third argument to every ReplyAdapter this fragment creates.
     */
    String replyStatus = "replyStatus";
    /**
     * Every call replaces the divider decoration on the RecyclerView.
     */
    private void showReplies(ArrayList<JobReply> replyListData)
    {
        if (replyListData.size() > 0)
        {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // A fresh adapter on every call, built over the list object passed in.
            adapter = new ReplyAdapter(replyListData, context, replyStatus);
            if (divider != null)
            {
                recyclerView.removeItemDecoration(divider);
            }
            divider = new ListDividerDecoration(context, "#4D0077B5");
            recyclerView.addItemDecoration(divider);
            recyclerView.setAdapter(adapter);
        } else {
            emptyView.setText("Nothing to Display");
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (adapter != null)
            {
                // Only an adapter left from an earlier call can exist here, and it is told to
                // redraw.
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Parses the JSON cached under TAG and appends to replyList a JobReply for each
     * application_reply element whose user_id equals the stored user_id, then returns replyList
     * itself. If no id is stored, the comparison is against an empty string. Bad JSON or a missing
     * key throws into the catch, which keeps the replies appended so far.
     */
    private ArrayList<JobReply> loadReplies()
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(RegisterActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        String user_id=sharedPreferences.getString("user_id","");
        String sharePreferenceData=JobActivity.getStoredValue(context, TAG);
        Log.v(TAG,"sharePreferenceData"+sharePreferenceData);
        try
        {
            JSONObject sharePreferenceObject=new JSONObject(sharePreferenceData);
            Log.v(TAG,"sharePreferenceObjectStatus"+sharePreferenceObject);

            if(sharePreferenceObject.has("application_reply"))
            {
                JSONArray answerlog=sharePreferenceObject.getJSONArray("application_reply");
                Log.v(TAG,"answerlog"+answerlog);

                for(int i=0;i<answerlog.length();i++)
                {
                    JobReply answer = new JobReply();
                    JSONObject reply=answerlog.getJSONObject(i);
                    Log.v(TAG,"answer_list"+reply);
                    String u_id=reply.getString("user_id");
                    // A new MembersDao and member lookup run for every element, including elements
                    // the user check below then skips.
                    MembersDao dao= new MembersDao(context);
                    ArrayList<Bundle> myArray = dao.getMemberSummary(u_id);
                    String u_name ="";
                    for (Bundle data : myArray)
                    {
                        // If several bundles carry this user_id, the last one's fullName wins. If
                        // none does, the name stays empty.
                        u_name = u_id.equals((String)data.get("user_id"))?(String)data.get("fullName"):u_name;
                    }
                    if(user_id.equals(u_id))
                    {
                        answer.repId = reply.getString("rep_id");
                        answer.reqId = reply.getString("req_id");
                        answer.userId = reply.getString("user_id");
                        answer.name = u_name;
                        answer.repType = reply.getString("rep_type");
                        answer.description= reply.getString("rep_desc");
                        answer.attachmentUrl = reply.getString("rep_attachment");
                        answer.dateTime = reply.getString("rep_timestamp");
                        answer.status = reply.getString("status");
                        answer.statusUpdateTimestamp = reply.getString("status_update_timestamp");
                        answer.updateTimestamp = reply.getString("update_timestamp");
                        answer.jobDescription = reply.getString("req_desc");
                        answer.title = reply.getString("req_title");

                        replyList.add(answer);
                    }
                }
            }

        }catch (Exception e)
        {
         e.printStackTrace();
        }

        return replyList;
    }

    /**
     * Splits the lowercased query on commas and keeps each reply whose job title or job
     * description contains at least one piece, listed once, in replyList order. Example:
     * "cook,night" shows a reply titled "Night Cook" once, even though both pieces match. An empty
     * query matches every reply.
     */
    public final boolean onQueryTextChange(String s)
    {

        //on text change to filter data

        if(this.replyList.size()>0)
        {
            ArrayList<JobReply> values = this.replyList;
            String[] subs = s.toLowerCase().split(",");
            ArrayList<JobReply> filteredList = new ArrayList<>();
            List<JobReply> data = new ArrayList<>();
            for ( JobReply detail:values )
            {
                String title  = detail.title.toLowerCase();
                String description  = detail.jobDescription.toLowerCase();


                for(String tmp:subs)
                {
                    if ((title.contains(tmp) || description.contains(tmp)))
                    {
                        data.add(detail);

                    }
                }
                // Rebuilt after each reply, so filteredList is complete only when the loop ends.
                // The set removes repeat adds and keeps first-insertion order.
                Set<JobReply> hs = new LinkedHashSet<JobReply>();
                hs.addAll(data);
                filteredList = new ArrayList<JobReply>(hs);

            }
            // The adapter exists here only if showReplies has run on a non-empty list since
            // replyList was last filled.
            adapter.setItems(filteredList);

        }
        else
        {
            Toast.makeText(context,"No Data to Filter",Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling; filtering
        // happens as the text changes.
        return false;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        Log.v(TAG, "On Resume called of Status Fragment");
    }

}
