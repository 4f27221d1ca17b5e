/*
 * Builds two pages that share one HomePageHeader. Each page is constructed with the header, the
 * header is bound to the pager, and the header's refresh listener follows the page on screen. On a
 * page change, any refresh in progress is ended before the listener moves. Activity results are
 * forwarded to the visible page only.
 */
package com.cyterex.kindergartenParents.myres.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.homepage.fragment.BaseFragment;
import com.cyterex.kindergartenParents.myres.homepage.fragment.HotRecommendFramgent;
import com.cyterex.kindergartenParents.myres.homepage.fragment.TopicDiscussFragment;
import com.cyterex.kindergartenParents.myres.homepage.ui.HomePageHeader;

import java.util.List;

/**
 * 发现：顶部可下拉的 HomePageHeader，下面两页 "主题活动"、"热门推荐"，共用一个头部
 */
public class DiscoverFragment extends Fragment {
    private HomePageHeader mHeader;
    private ViewPager mViewPager;
    private BaseFragment[] mPages;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        mHeader = (HomePageHeader) rootView.findViewById(R.id.fragment_discover_header);
        mViewPager = (ViewPager) rootView.findViewById(R.id.fragment_discover_pager);
        // Must run before the adapter is set. FragmentPagerAdapter reuses a fragment it finds in
        // the child manager under its own tag instead of calling getItem, so leftover pages from
        // an earlier view would stay bound to an old header.
        removeOldPages();
        mPages = new BaseFragment[]{new TopicDiscussFragment(mHeader), new HotRecommendFramgent(mHeader)};
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances. getItem is asked only for positions the child
                // manager does not already hold.
                return mPages[position];
            }

            @Override
            public int getCount() {
                return mPages.length;
            }
        });
        mHeader.bindViewPager(mViewPager);
        // The pager starts on page 0, so the first page receives refresh events until a page
        // change.
        mHeader.setOnRefreshListener(mPages[0]);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Ends a refresh started for the previous page, so the header is not left
                // refreshing for a page that no longer handles it.
                mHeader.refreshComplete();
                mHeader.setOnRefreshListener(mPages[position]);
            }
        });
        return rootView;
    }

    private void removeOldPages() {
        FragmentManager fm = getChildFragmentManager();
        List<Fragment> old = fm.getFragments();
        if (old == null || old.isEmpty()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : old) {
            if (f != null) {
                ft.remove(f);
            }
        }
        ft.commit();
        // Carries out the removal now rather than on a later main-thread pass, so the adapter set
        // afterwards finds no old fragments.
        fm.executePendingTransactions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPages != null) {
            // The index comes from the current item, so off-screen pages never see the result.
            mPages[mViewPager.getCurrentItem()].onActivityResult(requestCode, resultCode, data);
        }
    }
}
