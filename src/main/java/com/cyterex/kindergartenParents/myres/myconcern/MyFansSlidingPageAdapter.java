/*
 * Supplies the two tabs of the followers pager, teacher followers first and parent followers
 * second. It builds a new fragment for a position when the pager asks for one, and takes each tab
 * title from the same list index.
 */
package com.cyterex.kindergartenParents.myres.myconcern;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注我的（老师、家长）分页
 */
public class MyFansSlidingPageAdapter extends FragmentStatePagerAdapter {

    private List<String> SlidingPagerList = new ArrayList<>();

    /**
     * The order of these titles must match the cases in getItem, since both are looked up by
     * position; getCount returns their number, two.
     */
    public MyFansSlidingPageAdapter(FragmentManager fm) {
        super(fm);
        SlidingPagerList.add("老师");
        SlidingPagerList.add("家长");
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MyFansTeacherFragment();
            case 1:
                return new MyFansParentFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return SlidingPagerList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return SlidingPagerList.get(position);
    }
}
