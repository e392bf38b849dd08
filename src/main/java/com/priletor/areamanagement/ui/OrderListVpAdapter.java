/*
 * Pages the given fragments in a ViewPager. Position i returns element i, and the count is the
 * list size. The list is kept by reference, so later changes to it need notifyDataSetChanged to
 * show.
 */
package com.priletor.areamanagement.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The order list pages, in the order given.
 */
public class OrderListVpAdapter extends FragmentPagerAdapter
{
    private List<Fragment> mFragmentList;

    public OrderListVpAdapter(FragmentManager fm, List<Fragment> fragmentList)
    {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position)
    {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount()
    {
        return mFragmentList.size();
    }
}
