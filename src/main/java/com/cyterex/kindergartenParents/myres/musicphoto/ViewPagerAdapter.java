/*
 * Feeds a pager with one new MusicPhotoFragment per page. The page count comes from the list
 * passed in here, while each fragment reads its bean from AlbumEditActivity.mArray by position, so
 * both lists need the same size.
 */
package com.cyterex.kindergartenParents.myres.musicphoto;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyterex.kindergartenParents.myres.musicalbum.AlbumBean;

import java.util.ArrayList;

//编写子类，重写adapter的两个方法，getItem用于获取对应实例
public class ViewPagerAdapter extends FragmentStatePagerAdapter{
	
    private ArrayList<AlbumBean> mArray;
    
    public ViewPagerAdapter(FragmentManager fm,ArrayList<AlbumBean> array) {
           super(fm);
           mArray=array;
    }
    @Override
    public Fragment getItem(int position) {
		return MusicPhotoFragment.newInstance(position);
    }
    @Override
    public int getCount() {
           return mArray.size();
    }
}
