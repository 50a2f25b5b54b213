package com.talmero.CommunityConnectForJJSConnect;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells its listener when the soft keyboard opens or closes: the keyboard is
 * taken as open when the window's visible part is more than 128dp shorter than the root view.
 */
public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {

    public interface SoftKeyboardListener {
        void onKeyboardVisibilityChanged(boolean isKeyboardVisible);
    }

    private SoftKeyboardListener listener;
    private Boolean keyboardVisible;

    public LinearLayoutThatDetectsSoftKeyboard(Context context) {
        super(context);
    }

    public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(SoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int hidden = getRootView().getHeight() - visible.height();
        boolean visibleNow = hidden > 128 * getResources().getDisplayMetrics().density;
        if (listener != null && (keyboardVisible == null || keyboardVisible != visibleNow)) {
            keyboardVisible = visibleNow;
            listener.onKeyboardVisibilityChanged(visibleNow);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
