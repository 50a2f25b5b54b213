/*
 * Touch handler that paints the fragment's exit button light yellow on every touch event,
 * returning false so the button still gets its normal touch and click handling.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.view.MotionEvent;
import android.view.View;

final class ExitButtonTouchListener implements View.OnTouchListener {
    final MemberListFragment fragment;

    ExitButtonTouchListener(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int pressedColor = fragment.getResources().getColor(R.color.light_color_yellow);
        fragment.exitButton.setBackgroundColor(pressedColor);
        return false;
    }
}
