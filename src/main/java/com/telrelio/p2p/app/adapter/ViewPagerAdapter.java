/*
 * Supplies a ViewPager with a fixed list of fragments and a parallel array of tab titles, both
 * indexed by page position.
 */
package com.telrelio.p2p.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragmentList;
    private String[]            mTitles;
    private FragmentManager fm;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments,
                            String[] titles) {
        super(fm);
        this.fm = fm;
        mFragmentList = fragments;
        mTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by page index, so the array needs at least as many entries as there are
        // fragments.
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return (mFragmentList == null || mFragmentList.size() == 0) ? null : mFragmentList
                .get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

}
