/*
 * Binds SettingRecord items to CheckedTextView rows, reusing rows through a holder kept in the
 * row's tag. Creating a row writes the new box's state into the item's enabled flag, and binding
 * then sets the text from key and the check from enabled. A match between the item's priority and
 * an entry in the shared SelectionState list adds a check and logs it. activityName picks the
 * check drawable.
 */
package com.talmero.CommunityConnectForJJSConnect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.model.SettingRecord;
import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import java.util.ArrayList;

/**
 * 선택자 체크박스 어댑터
 */

public final class WorkAreaCheckBoxAdapter extends ArrayAdapter<SettingRecord> {

    public static int grayColor = Color.parseColor("#C4C4C4");
    public static int blackColor = Color.parseColor("#000000");

    public Context context;
    ArrayList<SettingRecord> items;
    /**
     * Shared across calls; after each getView it holds the holder of the row just bound.
     */
    CheckBoxHolder holder;
    Typeface typeface;
    String label;
    String defaultLabel;
    String activityName;

    /**
     * Rows show each SettingRecord's key, checked from its enabled flag or from
     * SelectionState.workAreaSelection.
     */
    public WorkAreaCheckBoxAdapter(Context context, ArrayList<SettingRecord> items, String activityName) {
        super(context, R.layout.spinner_multiple_checkbox_item, items);
        this.context = context;
        this.items = items;
        this.activityName = activityName;
        defaultLabel = label;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * The position itself serves as the item id.
     */
    public long getItemId(int position) {
        return position;
    }

    private final class CheckBoxHolder {
        CheckedTextView checkBox;

    }

    public View getView(final int position, View row, ViewGroup parent) {

        // A font is created from assets on each call rather than once.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");

        LayoutInflater inflater = LayoutInflater.from(context);

        if (row == null) {
            row = inflater.inflate(R.layout.spinner_multiple_checkbox_item, null);
            holder = new CheckBoxHolder();
            holder.checkBox = (CheckedTextView)row.findViewById(R.id.lc_checkbox_item);
            holder.checkBox.setTypeface(typeface);
            // New rows only: enabled takes the new box's checked state, replacing what the item
            // held before the bind below reads it.
            items.get(position).enabled = holder.checkBox.isChecked();
            row.setTag(holder);
        } else {
            holder = (CheckBoxHolder) row.getTag();
        }
        holder.checkBox.setText(items.get(position).key);
        holder.checkBox.setChecked(items.get(position).enabled);



        // A priority match forces the box checked without touching enabled. With entries "2" and
        // "5", an item of priority 5 shows checked even when enabled is false. A non-numeric entry
        // makes parseInt throw NumberFormatException.
        if (SelectionState.workAreaSelection.size() != 0)
        {

            for (int i = 0; i < SelectionState.workAreaSelection.size(); i++)
            {
                if (items.get(position).priority == Integer.parseInt(SelectionState.workAreaSelection.get(i)))
                {
                    holder.checkBox.setChecked(true);
                    Log.v("","Globals.gWorkArea add");
                    break;
                }
            }

        }

        // The activityName strings "profile" and "add_new" select checkbox_selector; every other
        // value selects member_checkbox_selector, and null throws NullPointerException.
        switch (activityName) {
            case "profile":
            case "add_new":
                holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_selector, 0);
                break;
            default:
                holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.member_checkbox_selector, 0);
                break;
        }

        return row;
    }

}
