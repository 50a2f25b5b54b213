/*
 * List adapter that shows one formatted cursor column per row in a custom font, with an optional
 * checkbox, and remembers which rows are checked. The constructor fills checkedStates with false,
 * one entry per cursor row. getView reuses rows through a ViewHolder and rebinds the checkbox
 * listener to the current position. It then restores the checked state, moves the cursor to that
 * position and sets the title. Checked state lives only in checkedStates, keyed by position, so a
 * position past the size set at construction throws in get.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleCursorAdapter;

import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.util.TextFormatter;

import java.util.ArrayList;

/**
 * Custom Cursor Adapter which uses a CheckBox as well.
 */
public final class SelectableCursorAdapter extends SimpleCursorAdapter
{

    private int layoutResId;
    private Activity activity;
    private String[] fromColumns;
    private int[] toViewIds;
    static View sharedView=null;
    private Cursor cursor;
    /**
     * One entry per row position; true means the row's checkbox is checked.
     */
    ArrayList<Boolean> checkedStates = new ArrayList<>();
    static boolean sharedFlag=false;
    boolean showCheckBox;
    Typeface typeface;

    /**
     * Constructor
     */
    public SelectableCursorAdapter(Activity activity, Cursor c, String[] from,
    int[] to, boolean showCheckBox)
    {
        super(activity, R.layout.list_row_view, c, from, to);
        this.activity = activity;
        this.layoutResId = R.layout.list_row_view;
        this.fromColumns = from;
        this.toViewIds = to;
        this.cursor = c;
        this.showCheckBox = showCheckBox;
        typeface=Typeface.createFromAsset(activity.getAssets(), "fonts/Dosis-Medium.ttf");
        // getCount() comes from the cursor given to super, so a null cursor leaves the list empty.
        for(int i=0;i<getCount();i++)
        {
            checkedStates.add(i,false);
        }
    }
    
    /**
    * View holder object.
    */
    static final class ViewHolder
    {
        protected TalmeroTextView titleView;
        protected TalmeroTextView subtitleView;
        protected TalmeroTextView detailView;
        CheckBox checkBox;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
         final ViewHolder holder = new ViewHolder();

         // Inflate the row layout
         LayoutInflater rowInflater = activity.getLayoutInflater();
         // Inflated without a parent, so layout params from the row's XML root are not resolved
         // against the list.
         convertView = rowInflater.inflate(R.layout.row, null);

         // Set up holder
         holder.titleView = (TalmeroTextView)convertView.findViewById(R.id.tv_list);
         holder.subtitleView = (TalmeroTextView)convertView.findViewById(R.id.tv_list_1);
         holder.detailView = (TalmeroTextView)convertView.findViewById(R.id.tv_list_2);
         holder.checkBox = (CheckBox)convertView.findViewById(R.id.check);
         // Text views carry the row position as a tag; the else branch updates the tags when a row
         // is reused.
         holder.titleView.setTag(position);
         holder.subtitleView.setTag(position);
         holder.detailView.setTag(position);
         holder.checkBox.setTag(R.id.check, holder.checkBox);
            
         // Save the holder with the view.
         convertView.setTag(holder);
        }
        else
        {
            ((ViewHolder)convertView.getTag()).titleView.setTag(position);
            ((ViewHolder)convertView.getTag()).subtitleView.setTag(position);
            ((ViewHolder)convertView.getTag()).detailView.setTag(position);
        }
        
        final ViewHolder holder = (ViewHolder)convertView.getTag();
        // A fresh listener replaces the old one on each bind, so a recycled checkbox writes to the
        // position it now shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // v is the checkbox itself, and findViewById returns the view itself when its own
                // id matches.
                CheckBox cb = (CheckBox)v.findViewById(R.id.check);
                if(cb.isChecked())
                {
                    checkedStates.set(position,true);
                }
                else
                if(!cb.isChecked())
                {
                    checkedStates.set(position,false);
                }
            }
        });
        // setChecked does not fire the click listener, so restoring the state does not write back
        // into checkedStates.
        holder.checkBox.setChecked(checkedStates.get(position));

        final int count = cursor.getCount();
        // The shared cursor must be moved to this row before reading, because each bind leaves it
        // at a different position.
        cursor.moveToPosition(position);

        // Only the first mapped column is bound, formatted by TextFormatter.
        String title1 = TextFormatter.format(cursor.getString(cursor.getColumnIndex(fromColumns[0])));
        holder.titleView.setText(title1);
        holder.titleView.setTypeface(typeface);

        // Visibility is set on every bind, so recycled rows follow showCheckBox.
        if(showCheckBox){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }
}
