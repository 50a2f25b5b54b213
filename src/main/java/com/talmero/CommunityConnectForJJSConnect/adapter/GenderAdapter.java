/*
 * Shows a list of strings in rows of the given layout, with the first entry in gray and every
 * other entry in black. getView inflates layoutId once per row view, caches its tv_gender TextView
 * in a holder stored as the view's tag, and on reuse sets the text, colour and tag for the new
 * position.
 */
package com.talmero.CommunityConnectForJJSConnect.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talmero.CommunityConnectForJJSConnect.R;

import java.util.List;

public final class GenderAdapter extends ArrayAdapter<String> {
    /**
     * The colours are static and public, so they are shared by every instance, and any change
     * affects all of them.
     */
    public static int grayColor = Color.parseColor("#C4C4C4");
    public static int blackColor = Color.parseColor("#000000");
    public Activity activity;
    public int layoutId;
    String currentItem;
    private String simpleName = getClass().getSimpleName();
    private List<String> items;

    /**
     * layoutId must contain a TextView with the id tv_gender, since getView looks it up without a
     * null check.
     */
    public GenderAdapter(Activity activity, int layoutId, List<String> items) {
        super(activity, layoutId, items);
        this.activity = activity;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GenderViewHolder holder;
        // Text and colour are set when a row is first inflated and again when a view is reused,
        // together with its tag, for the new item.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layoutId, null);
            holder = new GenderViewHolder();
            holder.genderText = convertView.findViewById(R.id.tv_gender);
            // The tag holds the item string itself rather than the position.
            holder.genderText.setTag(items.get(position));

            convertView.setTag(holder);
            // Reading the tag back returns the holder that was just stored.
            holder = (GenderViewHolder) convertView.getTag();

            currentItem = items.get(position);

            // With items ["Choose", "Male", "Female"], index 0 is drawn gray and indexes 1 and 2
            // black; the colour depends only on the position, not on the text.
            if (position == 0) {
                holder.genderText.setText(currentItem);
                holder.genderText.setTextColor(grayColor);
            } else {
                holder.genderText.setText(currentItem);
                holder.genderText.setTextColor(blackColor);
            }
        } else {
            ((GenderViewHolder) convertView.getTag()).genderText.
                    setTag(items.get(position));
            holder = (GenderViewHolder) convertView.getTag();
            currentItem = items.get(position);
            holder.genderText.setText(currentItem);
            holder.genderText.setTextColor(position == 0 ? grayColor : blackColor);
        }
        return convertView;
    }

    /**
     * Caches the single TextView of a row so that reused views skip findViewById.
     */
    static final class GenderViewHolder {
        protected TextView genderText;
    }
}
