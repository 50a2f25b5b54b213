/*
 * Binds a list of ImageItem to RecyclerView thumbnails that Glide loads, with a caption that
 * depends on SelectionState.selectedPosition. onCreateViewHolder inflates gallery_thumbnail and
 * styles its caption. onBindViewHolder sets the caption and starts the image load for that
 * position. GalleryTouchListener is added to the RecyclerView on its own and turns single taps on
 * a child into ItemClickListener.onItemClick calls with the child's position.
 */
package com.talmero.CommunityConnectForJJSConnect.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talmero.CommunityConnectForJJSConnect.ImageItem;
import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;
import com.talmero.CommunityConnectForJJSConnect.selection.SummaryRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows ImageItem thumbnails. albums is indexed by the same position as items, so it must be at
 * least as long whenever SelectionState.selectedPosition is -1.
 */
public final class GalleryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ImageItem> items;
    /**
     * Read at the same index as items, but only while selectedPosition is -1.
     */
    ArrayList<SummaryRecord> albums;
    TextView textView;
    Typeface typeface;

    public GalleryAdapter(Context context, List<ImageItem> productItems, ArrayList<SummaryRecord> albums) {
        this.context = context;
        this.items = productItems;
        this.albums = albums;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_thumbnail, viewGroup, false);
        // This field is replaced by each new holder; onBindViewHolder points it at the bound one.
        textView = view.findViewById(R.id.textview);
        // The font is loaded again from assets for each holder created.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");
        textView.setTypeface(typeface);
        return new ThumbnailHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;

        final ImageItem item = items.get(position);
        textView = thumbnailHolder.itemView.findViewById(R.id.textview);

        Log.v(getClass().getSimpleName(), "Image  " + item + " Image GetMedium" + item.imageUrl);

        // While selectedPosition is -1, the caption is "title (count)": a title "Trip" with
        // attachmentCount 12 shows "Trip (12)". Any other selection clears the caption.
        if (SelectionState.selectedPosition == -1) {
            textView.setText(albums.get(position).title + " (" + albums.get(position).attachmentCount + ")");
        } else {
            textView.setText("");
        }

        // Glide first shows a half-resolution thumbnail and center-crops it, then cross-fades to
        // the full image over the 1000 ms set below.
        com.bumptech.glide.DrawableRequestBuilder<String> request = Glide.with(context).load(item.imageUrl).thumbnail(0.5f).centerCrop();
        int size = 1000;
        request.crossFade(size);

        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, so
        // rebinding the same URL can skip the network.
        request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(thumbnailHolder.thumbnail)
                .getSize(new com.bumptech.glide.request.target.SizeReadyCallback() {
                    // The size callback only logs the target's measured width and height.
                    @Override
                    public final void onSizeReady(int width, int height) {
                        Log.v("tag", "width " + width + "height " + height);
                    }
                });
    }

    /**
     * Implemented by the screen that owns the RecyclerView and called with the adapter position of
     * a tapped child.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Detects taps on RecyclerView children without consuming events. onInterceptTouchEvent always
     * returns false, so scrolling and the children still receive every touch.
     */
    public final static class GalleryTouchListener implements RecyclerView.OnItemTouchListener {
        private ItemClickListener itemClickListener;
        private GestureDetector gestureDetector;

        public GalleryTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            this.gestureDetector =
                    new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent motionEvent) {
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent motionEvent) {
                            View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                            if (child != null && itemClickListener != null) {
                                recyclerView.getChildPosition(child);
                            }
                        }
                    });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            // The child is looked up first, so a tap on empty space between items reports nothing.
            View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

            if (child != null && itemClickListener != null && gestureDetector.onTouchEvent(motionEvent)) {
                // getChildPosition turns the touched view into its adapter position for the
                // listener.
                int position = recyclerView.getChildPosition(child);
                itemClickListener.onItemClick(position);
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Holds only the image view; the caption is looked up again on each bind.
     */
    public final class ThumbnailHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }
}
