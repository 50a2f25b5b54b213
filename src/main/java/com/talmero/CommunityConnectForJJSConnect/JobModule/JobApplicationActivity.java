/*
 * Shows one job's title and description plus the replies to it. It reads the reply cache that
 * JobActivity's helpers store under JobRequestStatusFragment.TAG. loadApplications parses that
 * JSON, keeps entries whose req_id equals JobDetails.reqId, and fills in each poster's name from
 * MembersDao. showApplications hands the list to a ReplyAdapter. The static fields
 * applicationAdapter and repId are overwritten on each load. Back sets AppState.reloadStatus, so
 * JobActivity rebuilds its STATUS page when it returns.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmero.CommunityConnectForJJSConnect.BaseActivity;
import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the job title and description from JobDetails and the cached replies whose req_id equals
 * JobDetails.reqId. The edit button opens AddAndDetailRequest.
 */
public class JobApplicationActivity extends BaseActivity {
    static String TAG = "JobApplication";
    /**
     * Static, so it outlives this activity; it is replaced only when showApplications gets a
     * non-empty list.
     */
    public static ReplyAdapter applicationAdapter;
    /**
     * After loading, this holds the rep_id of the last matching entry in array order. If nothing
     * matches, it keeps the value from an earlier load.
     */
    public static String repId;

    Context context;
    Typeface typeface;
    RecyclerView recyclerView;
    ImageView editButton;
    TextView titleText, descriptionText, emptyText;
    /**
     * Passed to ReplyAdapter as the list type for every adapter built here.
     */
    String applicationType = "jobApplication";
    private ListDividerDecoration divider;

    /**
     * Expects a stored JSON object with an "application_reply" array of reply objects. A missing
     * or empty stored value fails to parse, and the catch below returns an empty list.
     */
    public final ArrayList<JobReply> loadApplications() {
        ArrayList<JobReply> loadArray = new ArrayList<>();
        String sharePreferenceReplyApp = JobActivity.getStoredValue(context, JobRequestStatusFragment.TAG);
        JSONObject sharePreferenceObjApplicationApp;

        Log.v(TAG, "sharePreferenceReplyApp" + sharePreferenceReplyApp);
        try {
            sharePreferenceObjApplicationApp = new JSONObject(sharePreferenceReplyApp);
            Log.v(TAG, "sharePreferenceObjApplicationApp" + sharePreferenceObjApplicationApp);

            if (sharePreferenceObjApplicationApp.has("application_reply")) {
                JobReply jobReply;
                JSONArray answerlog = sharePreferenceObjApplicationApp.getJSONArray("application_reply");
                Log.v(TAG, "answerlog" + answerlog);

                for (int i = 0; i < answerlog.length(); i++) {
                    jobReply = new JobReply();
                    JSONObject applicationList = answerlog.getJSONObject(i);
                    Log.v(TAG, "answer_list" + applicationList);
                    // getString throws when a key is absent, which ends the whole loop. Matches
                    // already added stay in the list, and later entries are skipped.
                    String requestId = applicationList.getString("req_id");
                    String userId = applicationList.getString("user_id");
                    // The name lookup runs for every entry, not just matching ones. It stays ""
                    // when no member row has this user_id, and the last matching row wins.
                    MembersDao membersDao = new MembersDao(context);
                    ArrayList<Bundle> memberDetails = membersDao.getMemberSummary(userId);
                    String userFullName = "";
                    for (Bundle data : memberDetails) {
                        String serverMemberId = (String) data.get("user_id");
                        Log.v(TAG, "user_id_frm_db" + serverMemberId);
                        if (userId.equals(serverMemberId)) {
                            userFullName = (String) data.get("fullName");
                            Log.v(TAG, "full_name" + userFullName);
                        }
                    }

                    // JobDetails.reqId is the tapped row's req_id ("" before any tap).
                    if (JobDetails.reqId.equals(requestId)) {
                        // Written before the other fields, so a missing later key still leaves
                        // repId changed for an entry that never reaches the list.
                        repId = applicationList.getString("rep_id");
                        jobReply.repId = applicationList.getString("rep_id");
                        jobReply.reqId = applicationList.getString("req_id");
                        jobReply.userId = applicationList.getString("user_id");
                        jobReply.name = userFullName;
                        jobReply.repType = applicationList.getString("rep_type");
                        jobReply.description = applicationList.getString("rep_desc");
                        jobReply.attachmentUrl = applicationList.getString("rep_attachment");
                        jobReply.dateTime = applicationList.getString("rep_timestamp");
                        jobReply.status = applicationList.getString("status");
                        jobReply.statusUpdateTimestamp = applicationList.getString("status_update_timestamp");
                        jobReply.updateTimestamp = applicationList.getString("update_timestamp");

                        loadArray.add(jobReply);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return loadArray;
    }

    /**
     * An empty list leaves the screen unchanged. Each call replaces the divider decoration on the
     * RecyclerView.
     */
    public final void showApplications(ArrayList<JobReply> listApplications) {
        // Nothing is built for an empty list; onCreate shows the empty text in that case.
        if (listApplications.size() > 0) {
            Log.v(TAG, "replyListJobRequest" + listApplications.toString());
            applicationAdapter = new ReplyAdapter(listApplications, context, applicationType);
            // Removing the previous divider stops dividers from stacking and being drawn twice
            // when this is called again.
            if (divider != null) {
                recyclerView.removeItemDecoration(divider);
            }
            divider = new ListDividerDecoration(context, "#90A4AE");
            recyclerView.addItemDecoration(divider);
            recyclerView.setAdapter(applicationAdapter);
            applicationAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set during back handling, so JobActivity.onResume sees it when it comes to the front.
        AppState.reloadStatus = true;
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.activity_job_application, null, false);
        drawerLayout.addView(addView, 0);

        setToolbarTitle("JOBS");
        toolbar.setBackgroundColor(getResources().getColor(R.color.BlueGrey));
        setHeaderColor(R.color.BlueGreyLight);
        setupToolbar();

        context = this;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");

        recyclerView  = (RecyclerView) findViewById(R.id.application_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        titleText = (TextView) findViewById(R.id.job_title);
        descriptionText = (TextView) findViewById(R.id.description);
        emptyText = (TextView) findViewById(R.id.prTxt);
        editButton = (ImageView) findViewById(R.id.edit_job);
        recyclerView = (RecyclerView) findViewById(R.id.application_recyclerView);

        // The list appears only when there is at least one reply. Otherwise only the empty text
        // changes, and both views keep the visibility the layout gave them.
        ArrayList<JobReply> listJobRequest = loadApplications();
        if (listJobRequest.size() > 0) {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            showApplications(listJobRequest);
        } else {
            emptyText.setText("Nothng To Display");
        }

        // Title and description come from the same JobDetails statics that choose which replies
        // are shown.
        titleText.setText(JobDetails.title);
        descriptionText.setText(JobDetails.description);
        titleText.setTypeface(typeface);
        descriptionText.setTypeface(typeface);
        emptyText.setTypeface(typeface);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editJob = new Intent(context, AddAndDetailRequest.class);
                editJob.putExtra("from", "postJobDetail");
                // Request code 1 identifies this launch in any result that comes back to this
                // activity.
                startActivityForResult(editJob, 1);
            }
        });

    }

}
