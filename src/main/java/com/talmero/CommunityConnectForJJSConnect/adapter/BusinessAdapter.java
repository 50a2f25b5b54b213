/*
 * Feeds a list with one row per ReceiptRecord, each showing the record's firm name in the
 * Dosis-Medium font. The constructor stores one list under three fields. The row count comes from
 * visibleItems, but the row text comes from items, so the two must refer to the same list for the
 * count and the content to line up.
 */
package com.talmero.CommunityConnectForJJSConnect.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.model.ReceiptRecord;

import java.util.ArrayList;

public final class BusinessAdapter extends BaseAdapter {
    Context context;
    ArrayList<ReceiptRecord> items;
    TalmeroTextView textView;
    Typeface typeface;
    LayoutInflater inflater;
    private ArrayList<ReceiptRecord> allItems;
    private ArrayList<ReceiptRecord> visibleItems;

    public BusinessAdapter(Context context, ArrayList<ReceiptRecord> items) {
        this.items = items;
        this.context = context;
        allItems = items;
        visibleItems = items;
        // The font is loaded once here and reused for every row that getView builds.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return visibleItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and the convertView passed in is replaced rather
        // than reused.
        convertView = inflater.inflate(R.layout.buisness_list, parent, false);
        textView = convertView.findViewById(R.id.textview);
        textView.setTypeface(typeface);
        // An empty firm name is shown as it is, and any other name is trimmed, so " abc " is shown
        // as "abc".
        String string = (items.get(position).firmName).equals("") ? "" : (items.get(position).firmName).trim();
        textView.setText(string);
        return convertView;

    }
}
