/*
 * Binds JobRequest items into question_row views that show the title, description and reply count,
 * for both list fragments. Each fragment passes its TAG, which the view holder uses to choose the
 * count badge, and calls replaceItems to show search results.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmero.CommunityConnectForJJSConnect.R;

import java.util.ArrayList;
import java.util.List;

public final class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as the caller's own list object, and replaceItems swaps in a new copy. The fragments
     * read it to map a tapped row back to their full list.
     */
    List<JobRequest> items;
    Context context;
    public static String TAG = "QuestionAdapter";
    /**
     * Static, so each constructor call overwrites it. View holders read rowSourceTag, this
     * adapter's own tag, instead.
     */
    static String sourceTag = "";
    private final String rowSourceTag;

    public QuestionAdapter(ArrayList<JobRequest> items, Context context, String sourceTag) {
        super();
        this.items = items;
        this.context = context;
        QuestionAdapter.sourceTag = sourceTag;
        this.rowSourceTag = sourceTag;
    }

    /**
     * Copies value into a new list, so later changes to the caller's list do not reach the
     * adapter, then redraws every row.
     */
    public void replaceItems(List<JobRequest> value) {
        items = new ArrayList<>();
        items.addAll(value);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only makes QuestionViewHolder instances.
        final QuestionViewHolder holder1 = (QuestionViewHolder) holder;
        final JobRequest item = items.get(position);

        holder1.titleView.setText(item.title);
        holder1.descView.setText(item.description);
        // countReply is a String, so setText shows it as text rather than treating it as a
        // resource id.
        holder1.appliedView.setText(item.countReply);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.question_row, parent, false);
        return new QuestionViewHolder(itemView);
    }


    /**
     * A non-static inner class, so it can read this adapter's rowSourceTag.
     */
    public final class QuestionViewHolder extends RecyclerView.ViewHolder {
        Typeface typeface;
        TextView titleView, descView, appliedView;

        QuestionViewHolder(View itemView) {
            super(itemView);

            // Loads the font from assets each time a holder is created.
            typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Dosis-Medium.ttf");
            titleView = (TextView) itemView.findViewById(R.id.title);
            descView = (TextView) itemView.findViewById(R.id.desc);
            appliedView = (TextView) itemView.findViewById(R.id.applied_no);

            titleView.setTypeface(typeface);
            descView.setTypeface(typeface);
            appliedView.setTypeface(typeface);

            // Rows from an adapter whose tag equals PostJobListFragment's TAG get circle_blue; all
            // others get circle.
            if(rowSourceTag.equals("PostJobListFragment"))
                appliedView.setBackgroundResource(R.drawable.circle_blue);
            else
                appliedView.setBackgroundResource(R.drawable.circle);
        }
    }
}
