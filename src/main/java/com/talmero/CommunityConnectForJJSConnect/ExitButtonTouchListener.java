package com.talmero.CommunityConnectForJJSConnect;

import android.view.MotionEvent;
import android.view.View;

final class ExitButtonTouchListener implements View.OnTouchListener {
    final MemberListFragment val$fragment;

    ExitButtonTouchListener(MemberListFragment fragment) {
        val$fragment = fragment;
    }

    /**
     * Runs on every touch action and returns false, so the event is not consumed and the button's
     * click still fires.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int Color = val$fragment.getResources().getColor(R.color.light_color_yellow);
        val$fragment.exitButton.setBackgroundColor(Color);
        return false;
    }
}
