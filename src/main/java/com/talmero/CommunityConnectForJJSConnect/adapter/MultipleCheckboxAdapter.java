/*
 * Lists BadgeRecord items as CheckedTextView rows in spinner_multiple_checkbox_item. getView takes
 * the check state from the record's enabled flag, then applies the
 * SelectionState.educationSelection match. The check-mark drawable depends on the activityName
 * given to the constructor. The holder field is shared and reassigned on each getView call, so it
 * holds the last bound row.
 */
package com.talmero.CommunityConnectForJJSConnect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;
import com.talmero.CommunityConnectForJJSConnect.model.BadgeRecord;

import java.util.ArrayList;

/**
 * A checkbox list of BadgeRecord. A row is checked if its record is enabled, or if its level
 * matches any entry in SelectionState.educationSelection.
 */
public final class MultipleCheckboxAdapter extends BaseAdapter {
    public static int grayColor = Color.parseColor("#C4C4C4");
    public static int blackColor = Color.parseColor("#000000");
    public Context context;
    ArrayList<BadgeRecord> items;
    Typeface typeface;
    CheckboxViewHolder holder;
    /**
     * One flag per item, sized when the adapter is built; it does not grow if items gains entries
     * later.
     */
    boolean[] checkedStates;
    String activityName;

    public MultipleCheckboxAdapter(Context context, ArrayList<BadgeRecord> items, String activity) {
        this.context = context;
        this.items = items;
        this.activityName = activity;
        checkedStates = new boolean[items.size()];
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // The font and the inflater are created again on every getView call.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");
        LayoutInflater inflater = LayoutInflater.from(context);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_multiple_checkbox_item, null);
            holder = new CheckboxViewHolder();
            holder.checkBox = convertView.findViewById(R.id.lc_checkbox_item);
            holder.checkBox.setTypeface(typeface);
            // For a newly inflated row only, the record's enabled flag is first set from the new
            // checkbox's initial state, so the check shown below follows the layout's default for
            // that record.
            items.get(position).enabled = holder.checkBox.isChecked();
            convertView.setTag(holder);
        } else {
            holder = (CheckboxViewHolder) convertView.getTag();
        }

        holder.checkBox.setText(items.get(position).tag);
        holder.checkBox.setChecked(items.get(position).enabled);

        // Each entry is parsed with Integer.parseInt, so entries must be integer strings, and a
        // non-numeric one throws NumberFormatException. With entries ["2", "5"], a level-5 row is
        // checked. A match only sets the check and never clears one set from enabled.
        if (SelectionState.educationSelection.size() != 0) {
            for (int i = 0; i < SelectionState.educationSelection.size(); i++) {
                if (items.get(position).level == Integer.parseInt(SelectionState.educationSelection.get(i))) {
                    holder.checkBox.setChecked(true);
                    break;
                }
            }
        }

        Log.v("", "activityName: " + activityName);
        // "profile" and "add_new" put checkbox_selector on the right, and any other value uses
        // member_checkbox_selector. activityName must not be null, because a switch on a null
        // String throws NullPointerException.
        switch (activityName) {
            case "profile":
                holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.checkbox_selector, 0);
                break;
            case "add_new":
                holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.checkbox_selector, 0);
                break;
            default:
                holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.member_checkbox_selector, 0);
                break;
        }

        return convertView;
    }

    /**
     * Caches the row's CheckedTextView so that reused views skip findViewById.
     */
    private final class CheckboxViewHolder {
        CheckedTextView checkBox;
    }
}
