/*
 * Binds each cursor row to an inflated list_row_view, showing the first mapped column, passed
 * through TextFormatter, as the title in a font loaded once from assets. getView reuses recycled
 * rows through a RowHolder kept in the row's tag, moves the shared cursor to the requested
 * position, then reads the title. Subtitle and detail get the font but no text here. A flag fixed
 * at construction shows or hides each row's checkbox and attaches a slide-in or slide-out
 * animation.
 */
package com.talmero.CommunityConnectForJJSConnect.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.SimpleCursorAdapter;

import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.util.TextFormatter;

/**
 * cursor adapter
 * 리스트 뷰
 */

public final class CursorListAdapter extends SimpleCursorAdapter {
    /**
     * Supplies the inflater, the assets for the font and the context for loading animations.
     */
    private Activity activity;
    private int layoutId;
    /**
     * getView reads through this reference and moves it, so its position changes with every bound
     * row.
     */
    private Cursor cursor;
    /**
     * Only fromColumns[0] is read; it names the column used for the title.
     */
    private String[] fromColumns;
    private int[] toViews;

    Typeface typeface;
    /**
     * Decides, for every row at once, whether the checkbox shows and which slide animation it
     * gets.
     */
    boolean showCheckBox;

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    static final class RowHolder {
        protected TalmeroTextView title;
        protected TalmeroTextView subtitle;
        protected TalmeroTextView detail;
        CheckBox checkBox;
    }

    public CursorListAdapter(Activity activity, Cursor cursor, String[] fromColumns, int[] toViews, boolean show) {
        super(activity, R.layout.list_row_view, cursor, fromColumns, toViews);
        this.activity = activity;
        layoutId = R.layout.list_row_view;
        this.cursor = cursor;
        this.fromColumns = fromColumns;
        this.toViews = toViews;
        this.showCheckBox = show;
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Dosis-Medium.ttf");

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;

        if (row == null) {
            RowHolder holder = new RowHolder();
            LayoutInflater inflater = activity.getLayoutInflater();
            // With a null parent, layout params on the XML root are not resolved against the list.
            row = inflater.inflate(R.layout.list_row_view, null);

            holder.title = (TalmeroTextView) row.findViewById(R.id.tv_list);
            holder.subtitle = (TalmeroTextView) row.findViewById(R.id.tv_list_1);
            holder.detail = (TalmeroTextView) row.findViewById(R.id.tv_list_2);
            holder.checkBox = (CheckBox) row.findViewById(R.id.check);

            // Tags record the position these views were bound for; the reuse branch refreshes
            // them.
            holder.title.setTag(position);
            holder.subtitle.setTag(position);
            holder.detail.setTag(position);
            holder.checkBox.setTag(R.id.check, holder.checkBox);

            // Storing the holder as the tag lets the shared code below fetch it from either
            // branch.
            row.setTag(holder);


        } else {

            // get the view holder
            ((RowHolder) row.getTag()).title.setTag(position);
            ((RowHolder) row.getTag()).subtitle.setTag(position);
            ((RowHolder) row.getTag()).detail.setTag(position);
            ((RowHolder) row.getTag()).checkBox.setTag(position);
        }


        RowHolder rowHolder = (RowHolder) row.getTag();
        // The cursor must be moved before reading; getColumnIndex returns -1 when the column is
        // missing.
        cursor.moveToPosition(position);
        String title = cursor.getString(cursor.getColumnIndex(fromColumns[0]));
        title = TextFormatter.format(title);

        rowHolder.title.setText(title);
        rowHolder.title.setTypeface(typeface);
        rowHolder.subtitle.setTypeface(typeface);
        rowHolder.detail.setTypeface(typeface);

        // With show true every checkbox is VISIBLE and gets slide_in_right; with false it is GONE
        // and gets slide_out_right.
        if(showCheckBox) {
            rowHolder.checkBox.setVisibility(View.VISIBLE);
            Animation slideLoad = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
            rowHolder.checkBox.setAnimation(slideLoad);
        } else {
            rowHolder.checkBox.setVisibility(View.GONE);
            Animation slideLoad = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
            rowHolder.checkBox.setAnimation(slideLoad);

        }
        return row;
    }
}
