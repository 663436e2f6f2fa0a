/*
 * Pager adapter that serves fragments from a fixed list and optional titles from an array, both
 * kept exactly as passed in.
 */
package com.vb.appmvp.adapter.viewpagerAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment; titles[i] labels page i (null titles give no labels).
 */
public class VbFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String[] titles;

    public VbFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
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
        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles array shorter than the list leaves the extra pages unlabelled: with three
        // fragments and two titles, page 2 gets null.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
