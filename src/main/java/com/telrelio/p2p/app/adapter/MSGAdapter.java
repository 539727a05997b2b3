/*
 * Supplies a ViewPager with fragments from a list, page titles from a matching array and tab icon
 * resource ids from a matching list for MessagePagerSlidingTabStrip. The page count follows the
 * fragment list alone, so the titles and icons need at least as many entries.
 */
package com.telrelio.p2p.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrelio.p2p.app.widget.MessagePagerSlidingTabStrip;

import java.util.ArrayList;

public class MSGAdapter extends FragmentPagerAdapter implements MessagePagerSlidingTabStrip.TitleIconTabProvider {

    private ArrayList<Fragment> mFragmentList;
    private String[] mTitles;
    private ArrayList<Integer> icons;

    public ArrayList<Integer> getIcons() {
        return icons;
    }

    public void setIcons(ArrayList<Integer> icons) {
        this.icons = icons;
    }

    public MSGAdapter(FragmentManager fm, ArrayList<Fragment> mFragmentList, String[] mTitles,ArrayList<Integer> icons) {
        super(fm);
        this.mFragmentList = mFragmentList;
        this.mTitles = mTitles;
        this.icons=icons;
    }

    /**
     * 功能:标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int arg0) {
        // Returns null for an empty list, although getCount is then 0, so the pager does not
        // request a page.
        if (mFragmentList == null || mFragmentList.size() == 0) return null;
        return mFragmentList.get(arg0);
    }

    @Override
    public int getCount() {
        return (mFragmentList == null) ? 0 : mFragmentList.size();
    }

    @Override
    public int getPageIconResId(int position) {
        // A null icon entry becomes 0, which means no drawable resource.
        return icons.get(position) == null ? 0 : icons.get(position);
    }

}
