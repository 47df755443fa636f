/*
 * Supplies a tabbed ViewPager with fragments by position and their tab titles from two parallel
 * lists. getCount uses the title list, so the fragment list needs at least as many entries.
 */
package com.zenvodor.sdk.library.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class Find_tab_Adapter extends FragmentPagerAdapter {


    private List<Fragment> fragments;
    private List<String> titles;

    public Find_tab_Adapter(FragmentManager fm, List<Fragment> fragments,
                            List<String> titles) {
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
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // The modulo keeps the index in range, e.g. 4 with 3 titles gives title 1.
        return this.titles.get(i % this.titles.size());
    }

}
