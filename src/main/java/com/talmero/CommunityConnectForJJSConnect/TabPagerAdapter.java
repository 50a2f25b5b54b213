/*
 * Supplies three tab pages, each with a fixed title from the titles array. FragmentPagerAdapter
 * calls getItem only when it has no cached fragment for a position, so each call builds a new
 * instance.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class TabPagerAdapter extends FragmentPagerAdapter
{
    Context context;

    //Number of tab
    final int tabCount = 3;

    // Titles of the tabs
    private String[] titles = new String[] { "Contacts", "Chat", "Business" };

    public TabPagerAdapter(final FragmentManager fm, Context context_)
    {
        super(fm);
        context = context_;
    }
	
    @Override
    public final android.support.v4.app.Fragment getItem(int position)
    {
        Fragment frag;
        // position + 1 maps page 0 to case 1; any position outside 0..2 falls back to a
        // MemberListFragment.
        switch (position + 1)
        {
            case 1:
                frag = new MemberListFragment();
				break;
			case 2:
			    frag = new FamilyFragment();
				break;
			case 3:
			    frag = new BusinessFragment();
				break;
			default:
			    frag = new MemberListFragment();
				break;
        }

        return frag;
    }

    @Override
    public final int getCount()
    {
        return tabCount;
    }

    @Override
    public final CharSequence getPageTitle(int position)
    {
        // position must be 0 to 2, matching the three titles, or the array access throws.
        return titles[position];
    }
}
