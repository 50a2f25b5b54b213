/*
 * Touch handler that paints the fragment's print button light yellow on every touch event,
 * returning false so the button still gets its normal touch and click handling.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.view.MotionEvent;
import android.view.View;

final class PrintButtonTouchListener implements View.OnTouchListener {
    final MemberListFragment fragment;

    PrintButtonTouchListener(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int pressedColor = fragment.getResources().getColor(R.color.light_color_yellow);
        fragment.printButton.setBackgroundColor(pressedColor);
        return false;
    }
}
