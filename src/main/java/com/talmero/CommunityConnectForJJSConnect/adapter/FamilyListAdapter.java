/*
 * Shows cursor rows in family_list_row_view, with text taken from the first mapped column and
 * passed through TextFormatter.format. Each row also has a checkbox that is shown or hidden for
 * all rows at once. getView moves the stored cursor to the requested position before reading it,
 * so that cursor must stay open while the list is displayed. The checkbox gets a slide-in or
 * slide-out animation on every bind, chosen by showCheckBox.
 */
package com.talmero.CommunityConnectForJJSConnect.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.SimpleCursorAdapter;

import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.util.TextFormatter;

public final class FamilyListAdapter extends SimpleCursorAdapter {
    Typeface typeface;
    private Activity activity;
    private int layoutId;
    private Cursor cursor;
    private String[] columns;
    private int[] viewIds;
    /**
     * Decides checkbox visibility for every row; a changed value reaches the rows only when they
     * are bound again.
     */
    boolean showCheckBox;

    public FamilyListAdapter(Activity activity, Cursor cursor, String[] columns, int[] viewIds, boolean showCheckBox) {
        super(activity, R.layout.family_list_row_view, cursor, columns, viewIds);
        this.activity = activity;
        this.layoutId = R.layout.family_list_row_view;
        this.cursor = cursor;
        this.columns = columns;
        this.viewIds = viewIds;
        this.showCheckBox = showCheckBox;
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Dosis-Medium.ttf");
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FamilyViewHolder holder;
        // A new view gets its holder built once and stored as the view's tag; a reused view takes
        // the holder from its tag.
        if (convertView == null) {
            holder = new FamilyViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.family_list_row_view, null);
            holder.listText = convertView.findViewById(R.id.tv_list);
            holder.listText1 = convertView.findViewById(R.id.tv_list_1);
            holder.listText2 = convertView.findViewById(R.id.tv_list_2);
            holder.checkBox = convertView.findViewById(R.id.check);

            holder.listText.setTag(position);
            holder.listText1.setTag(position);
            holder.listText2.setTag(position);
            // On first inflation the checkbox is stored under the R.id.check key pointing to
            // itself. On reuse, its plain tag is set to the position instead.
            holder.checkBox.setTag(R.id.check, holder.checkBox);

            convertView.setTag(holder);
        } else {
            ((FamilyViewHolder) convertView.getTag()).listText.setTag(position);
            ((FamilyViewHolder) convertView.getTag()).listText1.setTag(position);
            ((FamilyViewHolder) convertView.getTag()).listText2.setTag(position);
            ((FamilyViewHolder) convertView.getTag()).checkBox.setTag(position);
        }

        holder = (FamilyViewHolder) convertView.getTag();

        // Reads from the cursor given to the constructor rather than from getCursor(). Only
        // columns[0] is read here, so columns needs at least one entry.
        cursor.moveToPosition(position);
        String input = cursor.getString(cursor.getColumnIndex(columns[0]));
        String output = TextFormatter.format(input);
        holder.listText.setText(output);
        // All three text views get the font, although only listText receives text in this method.
        holder.listText.setTypeface(typeface);
        holder.listText1.setTypeface(typeface);
        holder.listText2.setTypeface(typeface);
        Animation animation;
        // A new animation is loaded and attached on each bind, so the checkbox slides whenever a
        // row is drawn, not only when showCheckBox changes.
        if (showCheckBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
            holder.checkBox.setAnimation(animation);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            animation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
            holder.checkBox.setAnimation(animation);
        }
        return convertView;
    }

    static final class FamilyViewHolder {
        protected TalmeroTextView listText;
        protected TalmeroTextView listText1;
        protected TalmeroTextView listText2;
        CheckBox checkBox;
    }
}
