/*
 * Tints viewButton with light_color_yellow on each touch event of the view it is attached to.
 * Returning false leaves the event for that view's own handling.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.view.MotionEvent;
import android.view.View;

final class MembersActiivity$18 implements View.OnTouchListener {
    final MembersActiivity activity;

    MembersActiivity$18(MembersActiivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.viewButton.setBackgroundColor(activity.getResources().getColor(R.color.light_color_yellow));
        return false;
    }
}
