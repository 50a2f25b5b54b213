/*
 * Drives the jobs and forum screens end to end under Robolectric, from posting a job through
 * applying, changing an applicant's status, withdrawing, editing and deleting, plus asking and
 * answering forum questions. setUp resets the database and the backend and registers one member.
 * postJob fills the form through the date picker, a map result and a file attachment, and builds
 * the JobActivity the form starts on finishing; applyAndOpenApplicants builds on it and keeps that
 * controller in jobScreen. Lists are RecyclerViews, so rows lays them out before reading and tap
 * sends real touch events; TestSupport.waitFor covers work the screens do off the main thread.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talmero.CommunityConnectForJJSConnect.MemberDetails;
import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import com.talmero.CommunityConnectForJJSConnect.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Jobs and the forum, from the screens that start them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /** The job screen the application returned to, where My jobs opened the applicants. */
    ActivityController<JobActivity> jobScreen;

    /**
     * The backend is reset before registering, so the registration is the first thing it stores in
     * each test.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        TestSupport.freshBackend();
        TestSupport.register("9800000001");
    }

    /**
     * setup() takes the activity through create, start and resume, so its fragments exist when the
     * caller looks for them.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the first fragment of the given class; a missing tab fails with its class name
     * instead of a null pointer later on.
     */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lays the list out and gives each row's text of the view textId. */
    static List<String> rows(Object where, int listId, int textId) {
        // Accepts an activity, searched from its decor view, or any view.
        View root = where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
        RecyclerView list = root.findViewById(listId);
        // A RecyclerView has no child views until it is measured and laid out; a fixed 480 by 4000
        // area holds every row these tests create.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        // Children come in on-screen order from the top, so index i matches adapter position i
        // while the list is unscrolled.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps the row whose view textId shows text, as a finger would. */
    static void tap(View root, int listId, int textId, String text) {
        // Lays the list out through rows and fails at once when the text is not shown.
        int i = rows(root, listId, textId).indexOf(text);
        assertTrue(text, i >= 0);
        RecyclerView list = root.findViewById(listId);
        View row = list.getChildAt(i);
        // The touch point is 10 px in and at the row's vertical middle; a row with top 120 and
        // height 80 gives y 160.
        float x = 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 40 ms apart count as a tap, not a scroll or a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Posts a job through the JOB LIST's add button; gives the JobActivity the form returns to. */
    static ActivityController<JobActivity> postJob(String title) throws Exception {
        // The add button lives on the job list page of a freshly opened job screen.
        JobActivity jobs = open(JobActivity.class, new Intent());
        page(jobs, JobListFragment.class).getView().findViewById(R.id.add_request).performClick();
        AddAndDetailRequest form = open(AddAndDetailRequest.class, shadowOf(jobs).getNextStartedActivity());
        type(form, R.id.job_title, title);
        type(form, R.id.job_desc, "Full time, six days a week.");
        form.findViewById(R.id.exp_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 0 is January; 31 January 2030 shows as "31 Jan,30".
        picker.updateDate(2030, 0, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the field to show the picked date before moving on.
        TestSupport.waitFor(() -> text(form, R.id.exp_date).equals("31 Jan,30"));
        form.findViewById(R.id.ic_location).performClick();
        // The location button starts the map screen with "for" set to "get"; the bundle returned
        // mimics its result, latitude, longitude and address parts, and reaches the form through
        // receiveResult.
        Intent map = shadowOf(form).getNextStartedActivity();
        assertEquals("get", map.getStringExtra("for"));
        Bundle place = new Bundle();
        place.putDouble("lat", 18.52);
        place.putDouble("lon", 73.85);
        place.putString("city", "Pune");
        place.putString("state", "Maharashtra");
        place.putString("country", "India");
        place.putString("pin", "411038");
        shadowOf(form).receiveResult(map, Activity.RESULT_OK, new Intent().putExtras(place));
        attach(form, "route.pdf");
        // Submitting uploads the job and its attachment on another thread.
        form.findViewById(R.id.submit_req).performClick();
        // The upload thread finishes the form, then starts the job screen
        TestSupport.waitFor(() -> form.isFinishing() && shadowOf(form).peekNextStartedActivity() != null);
        // The returned intent opens the job screen on its PostJob tab, and the controller is given
        // back so tests can drive its lifecycle.
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals("PostJob", back.getStringExtra("active"));
        return Robolectric.buildActivity(JobActivity.class, back).setup();
    }

    /** Picks a small PDF of this name as the form's attachment. */
    static void attach(AddAndDetailRequest form, String name) throws Exception {
        // The attachment button starts a file picker; a tiny file starting with a PDF header is
        // written to the cache and handed back as the picked Uri.
        form.findViewById(R.id.attachment).performClick();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), ("%PDF-1.4 " + name).getBytes());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Selects the tab through the TabLayout, as a user would.
     */
    static void showTab(JobActivity jobs, int tab) {
        ((TabLayout) jobs.findViewById(R.id.tabs)).getTabAt(tab).select();
        // The condition holds from the start, so this wait returns at its first check.
        TestSupport.waitFor(() -> true);
    }

    /** Applies to the job from the JOB LIST, then opens its applicants from POST JOBS. */
    ActivityController<JobApplicationActivity> applyAndOpenApplicants(String title) throws Exception {
        // The member applies to their own posted job, so the same account later sees the
        // application both as applicant and as poster.
        final JobActivity jobs = postJob(title).get();
        showTab(jobs, 0);
        final View list = page(jobs, JobListFragment.class).getView();
        // The job list fills from the backend asynchronously, so the posted title is awaited
        // before tapping it.
        TestSupport.waitFor(() -> rows(list, R.id.ques_recyclerView, R.id.job_title).contains(title));
        tap(list, R.id.ques_recyclerView, R.id.job_title, title);
        Intent detail = shadowOf(jobs).getNextStartedActivity();
        // Tapping a listed job opens the shared form in detail mode, marked by "from" set to
        // "jobDetail".
        assertEquals("jobDetail", detail.getStringExtra("from"));
        AddAndDetailRequest form = open(AddAndDetailRequest.class, detail);
        assertEquals(title, text(form, R.id.job_title));
        assertEquals("31 Jan,30", text(form, R.id.exp_date));
        assertEquals("Pune", text(form, R.id.city));
        // In detail mode the attachment button opens the downloaded file in a viewer, which is
        // started only once the file is in place, hence the wait.
        form.findViewById(R.id.attachment).performClick();
        TestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent view = shadowOf(form).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        assertTrue(new File(view.getData().getPath()).length() > 0);
        // The reply text and submit turn the detail form into an application.
        type(form, R.id.reply_desc, "I have a licence and a bike.");
        form.findViewById(R.id.submit_req).performClick();
        TestSupport.waitFor(form::isFinishing);
        // Kept in the jobScreen field so a test can later pause and resume this same job screen.
        jobScreen = Robolectric.buildActivity(JobActivity.class, shadowOf(form).getNextStartedActivity()).setup();
        final JobActivity after = jobScreen.get();
        // Tab 2 lists the member's applications, each starting as "Pending".
        showTab(after, 2);
        final View status = page(after, JobRequestStatusFragment.class).getView();
        TestSupport.waitFor(() -> rows(status, R.id.application_recyclerView, R.id.name).contains(title));
        assertTrue(rows(status, R.id.application_recyclerView, R.id.status).contains("Pending"));
        // Tab 1 lists the member's own jobs; tapping one opens its applicants.
        showTab(after, 1);
        View mine = page(after, PostJobListFragment.class).getView();
        TestSupport.waitFor(() -> rows(mine, R.id.ques_recyclerView, R.id.title).contains(title));
        tap(mine, R.id.ques_recyclerView, R.id.title, title);
        ActivityController<JobApplicationActivity> applicants =
                Robolectric.buildActivity(JobApplicationActivity.class, shadowOf(after).getNextStartedActivity()).setup();
        assertEquals(title, text(applicants.get(), R.id.job_title));
        return applicants;
    }

    @Test
    public void postedJobShowsInTheJobListAndInMyJobs() throws Exception {
        final JobActivity jobs = postJob("Delivery driver").get();
        TestSupport.waitFor(() -> rows(page(jobs, PostJobListFragment.class).getView(), R.id.ques_recyclerView,
                R.id.title).contains("Delivery driver"));
        TestSupport.waitFor(() -> rows(page(jobs, JobListFragment.class).getView(), R.id.ques_recyclerView,
                R.id.job_title).contains("Delivery driver"));
        assertTrue(rows(page(jobs, JobListFragment.class).getView(), R.id.ques_recyclerView, R.id.job_location)
                .contains("Pune"));
    }

    @Test
    public void applicationShowsInMyApplicationsAndAmongTheApplicants() throws Exception {
        // The reply typed while applying is the only applicant description.
        JobApplicationActivity applicants = applyAndOpenApplicants("Delivery driver").get();
        assertEquals(Arrays.asList("I have a licence and a bike."),
                rows(applicants, R.id.application_recyclerView, R.id.description));
        assertEquals(Arrays.asList("Arun K Mehta"), rows(applicants, R.id.application_recyclerView, R.id.name));
        RecyclerView list = applicants.findViewById(R.id.application_recyclerView);
        // Tapping an applicant's name opens member details for that applicant, here the registered
        // member with id 1001.
        list.getChildAt(0).findViewById(R.id.name).performClick();
        Intent profile = shadowOf(applicants).getNextStartedActivity();
        assertEquals(MemberDetails.class.getName(), profile.getComponent().getClassName());
        assertEquals("1001", profile.getStringExtra("UserId"));
    }

    @Test
    public void applicantStatusShowsInMyApplications() throws Exception {
        final ActivityController<JobApplicationActivity> controller = applyAndOpenApplicants("Delivery driver");
        final JobApplicationActivity applicants = controller.get();
        // Called for its layout only, so that getChildAt below finds the row.
        rows(applicants, R.id.application_recyclerView, R.id.status);
        RecyclerView list = applicants.findViewById(R.id.application_recyclerView);
        // The status opens a dialog; choosing shortlist and OK updates the row once the backend
        // answers.
        list.getChildAt(0).findViewById(R.id.status).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.shortlist).performClick();
        dialog.findViewById(R.id.dialog_ok).performClick();
        TestSupport.waitFor(() -> rows(applicants, R.id.application_recyclerView, R.id.status).contains("Shortlisted"));
        // Back returns to the job screen kept earlier, and pausing and resuming it makes the
        // status tab fetch again.
        applicants.onBackPressed();
        final JobActivity jobs = jobScreen.pause().resume().get();
        showTab(jobs, 2);
        TestSupport.waitFor(() -> rows(page(jobs, JobRequestStatusFragment.class).getView(), R.id.application_recyclerView,
                R.id.status).contains("Shortlisted"));
    }

    @Test
    public void withdrawnApplicationLeavesTheJobWithoutApplicants() throws Exception {
        applyAndOpenApplicants("Delivery driver");
        // "active" set to "JobStatus" opens the job screen on the application status tab.
        final JobActivity jobs = open(JobActivity.class, new Intent().putExtra("active", "JobStatus"));
        final View page = page(jobs, JobRequestStatusFragment.class).getView();
        TestSupport.waitFor(() -> rows(page, R.id.application_recyclerView, R.id.name).contains("Delivery driver"));
        RecyclerView list = page.findViewById(R.id.application_recyclerView);
        // The delete button is taken from the row holding this job's title.
        list.getChildAt(rows(page, R.id.application_recyclerView, R.id.name).indexOf("Delivery driver"))
                .findViewById(R.id.delete).performClick();
        // acceptButton confirms the withdrawal; the screen then restarts itself on the same tab,
        // which is awaited and rebuilt.
        ShadowDialog.getLatestDialog().findViewById(R.id.acceptButton).performClick();
        TestSupport.waitFor(() -> shadowOf(jobs).peekNextStartedActivity() != null);
        Intent again = shadowOf(jobs).getNextStartedActivity();
        assertEquals("JobStatus", again.getStringExtra("active"));
        JobActivity after = open(JobActivity.class, again);
        final View mine = page(after, PostJobListFragment.class).getView();
        TestSupport.waitFor(() -> rows(mine, R.id.ques_recyclerView, R.id.title).contains("Delivery driver"));
        // The applied_no column of the job's row must read "0" once the only application is gone.
        assertEquals("0", rows(mine, R.id.ques_recyclerView, R.id.applied_no)
                .get(rows(mine, R.id.ques_recyclerView, R.id.title).indexOf("Delivery driver")));
        // the withdrawn application is gone from the status tab once it is fetched again
        final View status = page(after, JobRequestStatusFragment.class).getView();
        // The status tab falls back to its empty text when no applications are left.
        TestSupport.waitFor(() -> "Nothing to Display".contentEquals(((TextView) status.findViewById(R.id.preTv)).getText()));
        assertFalse(rows(status, R.id.application_recyclerView, R.id.name).contains("Delivery driver"));
    }

    @Test
    public void anApplicationWithdrawnElsewhereLeavesNothingToDisplayShown() throws Exception {
        applyAndOpenApplicants("Delivery driver"); // the status tab keeps the application
        // The newest reply in the backend is the application just made; its rep_id is sent with
        // status "I" straight to the API.
        List<JSONObject> replies = ReflectionHelpers.getField(TestSupport.backend(), "replies");
        FormBody withdraw = new FormBody.Builder().add("app_id", "YOUR_APP_ID").add("call_type", "URS")
                .add("rep_id", replies.get(replies.size() - 1).getString("rep_id")).add("status", "I").build();
        // A synchronous call on the test thread, so the withdrawal is stored before the job screen
        // below is opened; close frees the response.
        new OkHttpClient().newCall(new Request.Builder().url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                .post(withdraw).build()).execute().close(); // as from the member's other device
        JobActivity jobs = open(JobActivity.class, new Intent().putExtra("active", "JobStatus"));
        TextView empty = page(jobs, JobRequestStatusFragment.class).getView().findViewById(R.id.preTv);
        TestSupport.waitFor(() -> "Nothing to Display".contentEquals(empty.getText()));
        // The empty text must be both set and visible.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void myJobCanBeEditedAndDeleted() throws Exception {
        JobApplicationActivity applicants = applyAndOpenApplicants("Delivery driver").get();
        // Edit opens the shared form filled with the job; changing the title and submitting saves
        // it and returns to the job screen.
        applicants.findViewById(R.id.edit_job).performClick();
        AddAndDetailRequest form = open(AddAndDetailRequest.class, shadowOf(applicants).getNextStartedActivity());
        assertEquals("Delivery driver", text(form, R.id.job_title));
        type(form, R.id.job_title, "Delivery driver (evenings)");
        form.findViewById(R.id.submit_req).performClick();
        TestSupport.waitFor(form::isFinishing);
        final JobActivity jobs = open(JobActivity.class, shadowOf(form).getNextStartedActivity());
        final PostJobListFragment mine = page(jobs, PostJobListFragment.class);
        TestSupport.waitFor(() -> rows(mine.getView(), R.id.ques_recyclerView, R.id.title).contains("Delivery driver (evenings)"));
        tap(mine.getView(), R.id.ques_recyclerView, R.id.title, "Delivery driver (evenings)");
        JobApplicationActivity again = open(JobApplicationActivity.class, shadowOf(jobs).getNextStartedActivity());
        again.findViewById(R.id.edit_job).performClick();
        AddAndDetailRequest edit = open(AddAndDetailRequest.class, shadowOf(again).getNextStartedActivity());
        // The same form deletes the job; the job screen it returns to must then show no own jobs
        // at all.
        edit.findViewById(R.id.delete_req).performClick();
        TestSupport.waitFor(edit::isFinishing);
        JobActivity after = open(JobActivity.class, shadowOf(edit).getNextStartedActivity());
        final PostJobListFragment list = page(after, PostJobListFragment.class);
        // the deleted job was this member's only one
        TestSupport.waitFor(() -> "Nothing to Display".contentEquals(((TextView) list.getView().findViewById(R.id.preTv)).getText()));
        // The fragment's jobList field must also be empty, not just the text shown.
        assertTrue(list.jobList.isEmpty());
    }

    @Test
    public void askedQuestionIsAnsweredAndShowsTheAnswer() {
        ForumActivity forum = open(ForumActivity.class, new Intent());
        // Questions reuse the same form as jobs, opened from the question list's add button.
        page(forum, QuestionListFragment.class).getView().findViewById(R.id.add_request).performClick();
        AddAndDetailRequest form = open(AddAndDetailRequest.class, shadowOf(forum).getNextStartedActivity());
        type(form, R.id.job_title, "Good schools near Kothrud?");
        type(form, R.id.job_desc, "We move in June.");
        form.findViewById(R.id.submit_req).performClick();
        TestSupport.waitFor(form::isFinishing);
        // The form returns to the forum, whose own-questions page lists the new question.
        ForumActivity back = open(ForumActivity.class, shadowOf(form).getNextStartedActivity());
        final View mine = page(back, PostQuestionListFragment.class).getView();
        TestSupport.waitFor(() -> rows(mine, R.id.ques_recyclerView, R.id.title).contains("Good schools near Kothrud?"));
        tap(mine, R.id.ques_recyclerView, R.id.title, "Good schools near Kothrud?");
        AnswerActivity answers = open(AnswerActivity.class, shadowOf(back).getNextStartedActivity());
        assertEquals("Good schools near Kothrud?", text(answers, R.id.job_title));
        assertEquals(View.GONE, answers.findViewById(R.id.attachment).getVisibility()); // asked without attachment
        // A question with no replies shows this text once loading is done.
        TestSupport.waitFor(() -> text(answers, R.id.preTv).equals("No Reply yet"));
        type(answers, R.id.comment_answer, "Try the school on Paud Road.");
        // Submitting an answer finishes the screen and starts a fresh one, where the answer must
        // appear among the replies.
        answers.findViewById(R.id.submit_answer).performClick();
        TestSupport.waitFor(answers::isFinishing);
        final AnswerActivity again = open(AnswerActivity.class, shadowOf(answers).getNextStartedActivity());
        TestSupport.waitFor(() -> rows(again, R.id.reply_recyclerView, R.id.description)
                .contains("Try the school on Paud Road."));
    }

    @Test
    public void askingAQuestionWithAnAttachmentClosesTheLoadingDialog() throws Exception {
        ForumActivity forum = open(ForumActivity.class, new Intent());
        page(forum, QuestionListFragment.class).getView().findViewById(R.id.add_request).performClick();
        AddAndDetailRequest form = open(AddAndDetailRequest.class, shadowOf(forum).getNextStartedActivity());
        type(form, R.id.job_title, "Bus pass forms?");
        type(form, R.id.job_desc, "The form is attached.");
        attach(form, "bus-pass.pdf");
        form.findViewById(R.id.submit_req).performClick();
        TestSupport.waitFor(() -> form.isFinishing() && shadowOf(form).peekNextStartedActivity() != null);
        // After the upload the latest dialog, the loading one, must be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the upload's "Loading..."
    }

    @Test
    public void filteredJobListOpensTheJobTapped() throws Exception {
        JobActivity jobs = postJob("Delivery driver").get();
        showTab(jobs, 0);
        final View list = page(jobs, JobListFragment.class).getView();
        // Waits until both rows are shown, so the search has a row to drop.
        TestSupport.waitFor(() -> rows(list, R.id.ques_recyclerView, R.id.job_title).size() == 2);
        MenuItem search = ((Toolbar) jobs.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("driver", false);
        assertEquals(Arrays.asList("Delivery driver"), rows(list, R.id.ques_recyclerView, R.id.job_title));
        tap(list, R.id.ques_recyclerView, R.id.job_title, "Delivery driver");
        AddAndDetailRequest detail = open(AddAndDetailRequest.class, shadowOf(jobs).getNextStartedActivity());
        assertEquals("Delivery driver", text(detail, R.id.job_title));
    }

    @Test
    public void postingWithNeitherTitleNorDescriptionIsRefused() {
        JobActivity jobs = open(JobActivity.class, new Intent());
        page(jobs, JobListFragment.class).getView().findViewById(R.id.add_request).performClick();
        AddAndDetailRequest form = open(AddAndDetailRequest.class, shadowOf(jobs).getNextStartedActivity());
        // Submitting with both fields empty is refused with a toast, and the form stays open.
        form.findViewById(R.id.submit_req).performClick();
        assertEquals("Title and Description require", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
