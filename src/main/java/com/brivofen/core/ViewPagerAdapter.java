/*
 * Serves a fixed list of fragments and a parallel list of titles to a pager. The page count comes
 * from fragments, so titles needs an entry for each fragment position.
 */
package com.brivofen.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The lists are stored as passed, not copied, so later edits by the caller change what the
     * pager sees.
     */
    List<Fragment> fragments;
    List<String> titles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
