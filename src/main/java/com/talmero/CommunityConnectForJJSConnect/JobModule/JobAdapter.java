/*
 * Binds a list of JobRequest objects to RecyclerView rows inflated from the job_list_row layout.
 * Each row shows the job's title, its city and its formatted request timestamp, in a font loaded
 * from the app's assets. The constructor keeps the caller's list object itself, so the adapter and
 * its owner share one list until replaceItems runs. replaceItems copies the new items into a fresh
 * list and redraws every row.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.RegisterActivity;
import com.talmero.CommunityConnectForJJSConnect.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public final class JobAdapter extends RecyclerView.Adapter
{
    public static String TAG = JobAdapter.class.getSimpleName();

    /**
     * JobListFragment reads this list to map a tapped row back to its job. It is either the
     * owner's own list or a private copy, depending on whether replaceItems has run.
     */
    List<JobRequest> items;
    /**
     * Opened from the preferences file named after RegisterActivity, the same file from which the
     * fragments read the logged-in user_id.
     */
    final SharedPreferences prefs;


    Context context;

    public static final class JobViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        TextView locationView;
        TextView statusView;
        ImageView attachmentView;
        Typeface typeface;

        JobViewHolder(View rowView)
        {
            super(rowView);

            // Each holder calls createFromAsset on its own, so the font is loaded once per row
            // view created rather than once per adapter.
            typeface = Typeface.createFromAsset(rowView.getContext().getAssets(), "fonts/Dosis-Medium.ttf");

            titleView = (TextView) rowView.findViewById(R.id.job_title);
            locationView = (TextView) rowView.findViewById(R.id.job_location);
            statusView = (TextView) rowView.findViewById(R.id.status);
            attachmentView = (ImageView) rowView.findViewById(R.id.job_attachment);

            titleView.setTypeface(typeface);
            locationView.setTypeface(typeface);
            statusView.setTypeface(typeface);
        }
    }

    public JobAdapter(ArrayList<JobRequest> items, Context context)
    {
        this.items = items;
        this.context=context;
        prefs =context.getSharedPreferences(RegisterActivity.class.getSimpleName(), Context.MODE_PRIVATE);

    }

    public final void replaceItems(List<JobRequest> newItems)
    {
        // A new list is built rather than clearing the current one, because the current one may be
        // the fragment's full requestList. Clearing it would erase the list that filtering reads
        // from.
        items = new ArrayList<>();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount()
    {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.job_list_row, parent, false);
        return new JobViewHolder(rowView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position)
    {
        final JobViewHolder itemVM = (JobViewHolder)vh;

        // Read and logged on every bind. It falls back to an empty string when no id is stored,
        // and it does not change what the row shows.
        final String user_id_underJobAdapter=prefs.getString("user_id","");
        Log.v(TAG,"user_id_underjobAdapter"+user_id_underJobAdapter);

        JobRequest req = items.get(position);
        itemVM.titleView.setText(req.title);
        // The status slot shows the request timestamp as DateFormatter formats it, not the job's
        // status field.
        itemVM.statusView.setText( DateFormatter.formatDate(req.timestamp));
        itemVM.locationView.setText(req.city);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
