/*
 * Shows a long "Please wait ..." toast on each touch event and returns false, so the view still
 * processes the touch. One tap delivers several events, such as down and up, so it can queue more
 * than one toast.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

final class MembersActiivity$31 implements View.OnTouchListener {
    final MembersActiivity activity;

    MembersActiivity$31(MembersActiivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Toast.makeText(activity.context, "Please wait ...",
                Toast.LENGTH_LONG).show();
        return false;
    }
}
