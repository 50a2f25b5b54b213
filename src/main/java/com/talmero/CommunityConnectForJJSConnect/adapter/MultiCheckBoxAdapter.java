package com.talmero.CommunityConnectForJJSConnect.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.model.ContactRecord;
import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import java.util.ArrayList;

/**
 * 선택자 체크박스 어댑터
 */

public final class MultiCheckBoxAdapter extends BaseAdapter {

    public static int grayColor = Color.parseColor("#C4C4C4");
    public static int blackColor = Color.parseColor("#000000");

    public Activity activity;
    ArrayList<ContactRecord> items;
    boolean checkedStates[];
    CheckBoxHolder holder;
    Typeface typeface;
    String activityName;

    /**
     * Rows show each ContactRecord's name, checked from its selected flag or from
     * SelectionState.occupationSelection.
     */
    public MultiCheckBoxAdapter(Activity context, ArrayList<ContactRecord> items, String activityName) {
        this.activity = context;
        this.items = items;
        this.activityName = activityName;
        checkedStates = new boolean[items.size()];
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }

    private final class CheckBoxHolder {
        CheckedTextView checkBox;
    }

    public View getView(final int position, View row, ViewGroup parent) {

        // The font is loaded again on every getView call.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Dosis-Medium.ttf");

        LayoutInflater inflater = LayoutInflater.from(activity);

        if (row == null) {
            row = inflater.inflate(R.layout.spinner_multiple_checkbox_item, null);
            holder = new CheckBoxHolder();
            holder.checkBox = (CheckedTextView)row.findViewById(R.id.lc_checkbox_item);
            holder.checkBox.setTypeface(typeface);
            // When a row is created, the item at this position gets its selected flag overwritten
            // with the new box's checked state before binding.
            items.get(position).selected = holder.checkBox.isChecked();
            row.setTag(holder);
        } else {
            holder = (CheckBoxHolder) row.getTag();
        }
        holder.checkBox.setText(items.get(position).name);
        holder.checkBox.setChecked(items.get(position).selected);

        // An item also shows checked when its id matches any id in selectedMultiIds. This only
        // adds checks and leaves selected unchanged. Each id must parse as an int, or parseInt
        // throws NumberFormatException.
        if (SelectionState.occupationSelection.size() != 0)
        {
            for (int i = 0; i < SelectionState.occupationSelection.size(); i++)
            {
                if (items.get(position).id == Integer.parseInt(SelectionState.occupationSelection.get(i)))
                {
                    holder.checkBox.setChecked(true);
                    break;
                }
            }
        }

        Log.v("","activityName: " + activityName);
        // "profile" and "add_new" use checkbox_selector; any other name uses
        // member_checkbox_selector. A null activityName throws NullPointerException here.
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
