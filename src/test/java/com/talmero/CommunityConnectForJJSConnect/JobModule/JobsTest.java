package com.talmero.CommunityConnectForJJSConnect.JobModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs and the forum, from the screens that start them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        TestSupport.freshBackend();
        //TestSupport.register("9800000001");
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("RegisterActivity", 0).edit().putString("user_id", "1001").commit();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lays the list out and gives each row's text of the view textId. */
    static List<String> rows(View root, int listId, int textId) {
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps the row whose view textId shows text, as a finger would. */
    static void tap(View root, int listId, int textId, String text) {
        int i = rows(root, listId, textId).indexOf(text);
        assertTrue(text, i >= 0);
        RecyclerView list = root.findViewById(listId);
        View row = list.getChildAt(i);
        float x = 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Posts a job through the JOB LIST's add button; gives the JobActivity the form returns to. */
    static JobActivity postJob(String title, String city) {
        JobActivity jobs = open(JobActivity.class, new Intent());
        page(jobs, JobListFragment.class).getView().findViewById(R.id.add_request).performClick();
        AddAndDetailRequest form = open(AddAndDetailRequest.class, shadowOf(jobs).getNextStartedActivity());
        type(form, R.id.job_title, title);
        type(form, R.id.job_desc, "Full time, six days a week.");
        type(form, R.id.city, city);
        form.findViewById(R.id.submit_req).performClick();
        TestSupport.waitFor(form::isFinishing);
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals("PostJob", back.getStringExtra("active"));
        return open(JobActivity.class, back);
    }

    @Test
    public void postedJobShowsInTheJobListAndInMyJobs() {
        final JobActivity jobs = postJob("Delivery driver", "Pune");
        TestSupport.waitFor(() -> rows(page(jobs, JobListFragment.class).getView(), R.id.ques_recyclerView, R.id.job_title)
                .contains("Delivery driver"));
        TestSupport.waitFor(() -> rows(page(jobs, PostJobListFragment.class).getView(), R.id.ques_recyclerView, R.id.title)
                .contains("Delivery driver"));
    }

    @Test
    public void postingWithNeitherTitleNorDescriptionIsRefused() {
        JobActivity jobs = open(JobActivity.class, new Intent());
        page(jobs, JobListFragment.class).getView().findViewById(R.id.add_request).performClick();
        AddAndDetailRequest form = open(AddAndDetailRequest.class, shadowOf(jobs).getNextStartedActivity());
        form.findViewById(R.id.submit_req).performClick();
        assertEquals("Title and Description require", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
