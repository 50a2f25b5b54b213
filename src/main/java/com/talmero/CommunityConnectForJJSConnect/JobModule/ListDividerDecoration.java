/*
 * A RecyclerView item decoration that draws the theme's list divider, tinted with a given colour,
 * under each visible child. getItemOffsets reserves room for it and onDrawOver paints it on top of
 * the items. orientation is fixed to 1 in the constructor, so only the vertical-list branches run.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * This class displays the divider between the list items in the Recycler views
 */
public final class ListDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * One theme attribute, read at index 0 in the constructor.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private int orientation;

    public ListDividerDecoration(Context context, String listColor) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        // TypedArray.getDrawable returns null when the theme defines no listDivider, and the color
        // filter call below then throws NullPointerException.
        divider = styledAttributes.getDrawable(0);
        // The TypedArray goes back to the pool once the drawable is taken and must not be read
        // after this.
        styledAttributes.recycle();
        orientation = 1;
        // parseColor accepts "#RRGGBB" or "#AARRGGBB", such as the "#90A4AE" that
        // JobApplicationActivity passes; anything else throws IllegalArgumentException. DARKEN
        // keeps the darker value of each channel.
        divider.setColorFilter(Color.parseColor(listColor), PorterDuff.Mode.DARKEN);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            // Each item gets extra bottom space equal to the divider's height, e.g. 2 px under
            // every row for a 2 px divider.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // The divider starts just below the child's bottom margin and runs across the
                // padded width of the list.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        } else {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }
}
