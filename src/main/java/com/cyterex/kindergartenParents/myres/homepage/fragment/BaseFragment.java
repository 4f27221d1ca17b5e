package com.cyterex.kindergartenParents.myres.homepage.fragment;

import android.support.v4.app.Fragment;

import com.cyterex.kindergartenParents.myres.homepage.ui.HomePageHeader;

/**
 * mHeadView stays null when a fragment is built with the no-argument constructor.
 */
public abstract class BaseFragment extends Fragment implements HomePageHeader.OnRefreshListener {
    protected HomePageHeader mHeadView;

    public BaseFragment(HomePageHeader headView) {
        this.mHeadView = headView;
    }

    public BaseFragment() {
    }

}
