/*
 * Lays out its children like a RelativeLayout but always measures itself as a square, with its
 * height following its width. onMeasure achieves this by passing the width spec to super.onMeasure
 * in place of the height spec.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {


    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This four-argument constructor relies on a RelativeLayout constructor that exists only from
     * API 21.
     */
    @TargetApi(21)
    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a width spec of EXACTLY 300px yields a 300 by 300 layout, whatever height
        // the parent offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); //This will make your view widthMeasureSpec x widthMeasureSpec

    }
}
