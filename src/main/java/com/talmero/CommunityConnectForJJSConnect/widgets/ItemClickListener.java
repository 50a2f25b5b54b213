package com.talmero.CommunityConnectForJJSConnect.widgets;

/**
 * Reports a tap on a grid item by its adapter position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
