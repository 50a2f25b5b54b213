/*
 * Full-screen dialog that pages through images, loading each with Glide and showing a counter,
 * title and date for the current one. Callers must supply arguments with an ArrayList<ImageItem>
 * under "images" and an int under "position". onCreateView reads both, attaches the adapter, jumps
 * to the start page without animation and fills the labels. After that, pageListener refreshes the
 * labels through showPageInfo whenever another page is selected.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Full screen image slider showing the title and date of the current image.
 **/
public class ImagePagerFragment extends DialogFragment
{
    private String tag = ImagePagerFragment.class.getSimpleName();

    private ViewPager viewPager;
    private ArrayList<ImageItem> images;
    private TextView countLabel, titleLabel, dateLabel;
    private ImagePagerAdapter adapter;
    private int startPosition = 0;


    public static  ImagePagerFragment newInstance()
    {
        return new ImagePagerFragment();
    }

    /**
     * The counter is one-based: position 0 of 5 images shows "1 of 5". Position must be inside the
     * list, or get throws.
     */
    private void showPageInfo(int position)
    {
        countLabel.setText((position + 1) + " of " + images.size());
        ImageItem item = images.get(position);
        titleLabel.setText(item.title);
        dateLabel.setText(item.date);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it is done in onCreate; the theme
        // gives a black full-screen window with no title bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_slider, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        countLabel = (TextView) rootView.findViewById(R.id.lbl_count);
        titleLabel = (TextView) rootView.findViewById(R.id.title);
        dateLabel = (TextView) rootView.findViewById(R.id.date);

        // Unchecked cast: the Bundle must hold an ArrayList of ImageItem under "images". A missing
        // key gives a null list, and showPageInfo then fails on it.
        images = (ArrayList<ImageItem>) getArguments().getSerializable("images");
        // A missing "position" reads as 0, the first image.
        startPosition = getArguments().getInt("position");

        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setCurrentItem(startPosition,false);

        // Fills the labels for the first page shown; later pages update through pageListener.
        showPageInfo(startPosition);

        return rootView;
    }

    public final class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // Uses the hosting activity, so this only works while the fragment is attached.
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View imagePreview = inflater.inflate(R.layout.image_fullscreen_preview, container, false);
            ImageView imageView = (ImageView) imagePreview.findViewById(R.id.image_preview);
            ImageItem image = images.get(position);

            // Image url
            String url_image = image.imageUrl;

            // Glide shows a half-size thumbnail first, cross-fades to the full image, and caches
            // both the source and the resized result on disk.
            com.bumptech.glide.Glide.with(getActivity())
                    .load(url_image)
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(imageView);

            // Each page view is added here and removed in destroyItem; the returned view is also
            // the key that isViewFromObject compares.
            container.addView(imagePreview);

            return imagePreview;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final int getCount() {
            // The count comes from the list read in onCreateView, which must be set before the
            // pager asks.
            return images.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == ((View) object);
        }
    }

    /**
     * Only page selection matters here; both scroll callbacks are left empty.
     */
    final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public final void onPageSelected(int position) {
            showPageInfo(position);

        }

        @Override
        public final void onPageScrollStateChanged(int state) {}

        @Override
        public final void onPageScrolled(int position, float offset, int offsetPixels) {}
    };
}
