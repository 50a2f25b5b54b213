/*
 * Fills a RecyclerView grid from parallel arrays of icon resource ids and titles. Each bind sets
 * the icon as the image background, the title text, a transparent container background and a fixed
 * pixel height chosen from the position and the screen density. Clicks on any cell go to the
 * static itemClickListener shared by all instances, which receives the adapter position.
 */
package com.talmero.CommunityConnectForJJSConnect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.widgets.ItemClickListener;

/**
 * 메뉴 그리드 어댑터
 */

public final class MenuGridAdapter extends RecyclerView.Adapter<MenuGridAdapter.MenuHolder> {

    int columns;
    String titles[];
    int icons[];
    Context context;
    /**
     * Static, so one listener serves every instance; it must be set before clicks, or they are
     * ignored.
     */
    public static ItemClickListener itemClickListener;

    public MenuGridAdapter(Context context, final int icons[], String[] titles, final int columns) {
        this.context = context;
        this.icons = icons;
        this.titles = titles;
        this.columns = columns;
    }

    @Override

    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent and false gives grid layout params without attaching;
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_grid_item, parent, false);
        MenuHolder mh = new MenuHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {

        // Alpha is zero, so the container is fully transparent.
        int backgroundColor = Color.parseColor("#00000000");

        // icons[position] is a drawable id; icons must hold at least titles.length entries or
        // binding throws ArrayIndexOutOfBoundsException.
        holder.icon.setBackgroundResource(icons[position]);
        holder.title.setText(titles[position]);

        holder.container.setBackgroundColor(backgroundColor);

        // Positions 0 to 9 get taller cells: on DENSITY_XHIGH, position 4 gets 320 px and position
        // 12 gets 185 px. A density not listed leaves whatever height the params already hold,
        // which for a recycled holder is the height from its last bind.
        if (position <= 9) {
            switch (context.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_XXHIGH:
                    holder.container.getLayoutParams().height = 450;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    holder.container.getLayoutParams().height = 320;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    holder.container.getLayoutParams().height = 240;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    holder.container.getLayoutParams().height = 220;
                    break;
                // A densityDpi of exactly 640 gets the tallest cells, 520 px here and 375 px
                // below.
                case 640:
                    holder.container.getLayoutParams().height = 520;
                    break;

            }

        } else {
            switch (context.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_XXHIGH:
                    holder.container.getLayoutParams().height = 275;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    holder.container.getLayoutParams().height = 185;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    holder.container.getLayoutParams().height = 135;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    holder.container.getLayoutParams().height = 125;
                    break;
                case 640:
                    holder.container.getLayoutParams().height = 375;
                    break;
            }


        }


    }

    @Override
    public int getItemCount() {

        // The titles array sets the item count.
        return titles.length;
    }

    /**
     * 메뉴 아이콘 홀더
     */
    public static final class MenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TalmeroTextView title;
        LinearLayout container;

        public MenuHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ic_drawables);
            title = (TalmeroTextView) itemView.findViewById(R.id.tv_names);
            container = (LinearLayout) itemView.findViewById(R.id.ll_grid_item);
            // The holder is the click listener for the whole cell.
            itemView.setOnClickListener(this);
        }

        /**
         * 아이콘을 클릭하면 포지션을 매개변수로 인터페이스 메서드 호출
         *
         * @param v 클릭 한 뷰
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION when the item is gone from
                // the adapter.
                itemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

}
