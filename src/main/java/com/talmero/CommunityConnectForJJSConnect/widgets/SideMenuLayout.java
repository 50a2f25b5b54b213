package com.talmero.CommunityConnectForJJSConnect.widgets;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The screens' content container: a drawer layout whose side menu slides in from the start edge.
 */
public class SideMenuLayout extends DrawerLayout {

    public SideMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isMenuOpen() {
        return isDrawerOpen(GravityCompat.START);
    }

    public void openMenu() {
        openDrawer(GravityCompat.START);
    }

    public void closeMenu() {
        closeDrawer(GravityCompat.START);
    }
}
