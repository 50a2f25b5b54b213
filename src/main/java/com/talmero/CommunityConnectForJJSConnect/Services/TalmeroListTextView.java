/*
 * A TextView that applies a font from the app's assets in each of its three constructors, so
 * inflated and code-built instances get the same typeface.
 */
package com.talmero.CommunityConnectForJJSConnect.Services;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TalmeroListTextView extends TextView {

    public TalmeroListTextView(Context context) {
        super(context);
        applyFont();
    }

    public TalmeroListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public TalmeroListTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Each instance loads the font file from assets again instead of sharing one Typeface.
     */
    private void applyFont() {
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/BariolRegular.ttf");
        setTypeface(myTypeface);
    }

    @Override
    public boolean isInEditMode() {
        return super.isInEditMode();
    }
}
