/*
 * Binds a list of GroupRecord items to CheckedTextView rows in spinner_multiple_checkbox_item,
 * reusing rows through a holder kept in the row's tag. A new row writes its box's checked state
 * back into the item before binding, and a match against shared SelectionState can add a check on
 * top of the item's own flag. The check drawable on the right depends on the activityName given at
 * construction.
 */
package com.talmero.CommunityConnectForJJSConnect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.model.GroupRecord;
import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;

import java.util.ArrayList;

/**
 * 선택자 체크박스 어댑터
 */

public final class MemberCheckBoxAdapter extends ArrayAdapter<GroupRecord> {

    public static int grayColor = Color.parseColor("#C4C4C4");
    public static int blackColor = Color.parseColor("#000000");

    public Context context;
    ArrayList<GroupRecord> items;
    /**
     * Reassigned on every getView call, so it refers to the holder of the row bound most recently.
     */
    CheckBoxHolder holder;
    Typeface typeface;
    String label;
    String defaultLabel;
    String activityName;

    /**
     * Rows show each GroupRecord's title, checked from its visible flag or from
     * SelectionState.prevWorkAreaSelection.
     */
    public MemberCheckBoxAdapter(Context context, ArrayList<GroupRecord> items, String activityName) {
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
     * The id of an item is its position in the list.
     */
    public long getItemId(int position) {
        return position;
    }

    private final class CheckBoxHolder {
        CheckedTextView checkBox;

    }

    public View getView(final int position, View row, ViewGroup parent) {

        // The font is loaded again on every call.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");

        LayoutInflater inflater = LayoutInflater.from(context);

        if (row == null) {
            row = inflater.inflate(R.layout.spinner_multiple_checkbox_item, null);
            holder = new CheckBoxHolder();
            holder.checkBox = (CheckedTextView) row.findViewById(R.id.lc_checkbox_item);
            holder.checkBox.setTypeface(typeface);
            // On a new row the item's visible flag is overwritten with the fresh box's checked
            // state before it is read below.
            items.get(position).visible = holder.checkBox.isChecked();
            row.setTag(holder);
        } else {
            holder = (CheckBoxHolder) row.getTag();
        }
        holder.checkBox.setText(items.get(position).title);
        holder.checkBox.setChecked(items.get(position).visible);

        // Matching only adds a check and leaves visible unchanged. With entries "3" and "7", an
        // item numbered 7 shows checked even if visible is false. Each entry must parse as an int,
        // or parseInt throws NumberFormatException.
        if (SelectionState.prevWorkAreaSelection.size() != 0)
        {
            for (int i = 0; i < SelectionState.prevWorkAreaSelection.size(); i++)
            {
                if (items.get(position).number == Integer.parseInt(SelectionState.prevWorkAreaSelection.get(i)))
                {
                    holder.checkBox.setChecked(true);
                    break;
                }
            }
        }

        // "profile" and "add_new" get checkbox_selector, any other name member_checkbox_selector;
        // a null activityName throws NullPointerException in this string switch.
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
