package com.brivofen.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    List<Fragment> fragments;
    List<String> titles;

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    /**
     * titles needs at least as many entries as fragments, or this throws.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
