/*
 * Walks through the app's launch screens the way a user's first start would go. It builds
 * OnLanding from a launcher intent, lets the main looper run six seconds of pending and delayed
 * work, prints the text of every visible TextView on the screen, and then builds whichever
 * activity that screen started, using that same intent. The walk ends when a screen starts
 * nothing, starts an intent without a component, or after ten screens.
 */
package com.talmero.CommunityConnectForJJSConnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (README: mvn -q test -Dtest=AppStart). Starts the backend stand-in, then the launcher
 * as Android would, and prints each screen it reaches and where it goes. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in on " + TestSupport.backend().port());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), OnLanding.class);
        Activity activity = Robolectric.buildActivity(OnLanding.class, intent).setup().get();
        // The cap of ten ends a walk whose screens keep starting one another.
        for (int screens = 0; activity != null && screens < 10; screens++) {
            // idleFor also advances the clock, so delayed work such as a splash screen's timer
            // fires before the screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("Screen " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"" + texts);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component cannot be built as an activity here, so it ends the
            // walk like having no intent at all.
            if (next == null || next.getComponent() == null) {
                System.out.println("  stays here" + (activity.isFinishing() ? " (finished)" : ""));
                break;
            }
            System.out.println("  goes to " + next.getComponent().getShortClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The next screen gets the exact intent the previous one started, so its extras arrive
            // as they would in the app.
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    /**
     * Depth-first over the view tree; a view that is not VISIBLE is skipped together with its
     * whole subtree, so hidden layouts print nothing.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n    | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
