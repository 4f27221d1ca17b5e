/*
 * Base holder for the feed rows here. It keeps the row's context and the listener that rows
 * forward their taps to. fillData stores the bound ContentBean so subclasses can read it later.
 * The three filter methods scan that bean's materials and each returns a new list of those with
 * type 1, 2 or 3, so they only work after fillData has run.
 */
package com.cyterex.kindergartenParents.myres.showbaby.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.showbaby.listener.OnShowBabyListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Description: 基类
 *
 */
public class BaseShowBabyHolder extends RecyclerView.ViewHolder {

    protected ContentBean mShowBabyBean;
    protected Context mContext;
    protected OnShowBabyListener mOnShowBabyListener;

    public BaseShowBabyHolder(View itemView, OnShowBabyListener onShowBabyListener) {
        super(itemView);
        mContext = itemView.getContext();
        mOnShowBabyListener = onShowBabyListener;
    }

    /**
     * 获得当前位置
     *
     * @return position
     */
    public int getNowPosition() {
        // Subtracts two from the adapter position, so position 2 gives 0 and position 5 gives 3.
        // TextHolder shows the daily question only when this is 0.
        return getPosition() - 2;
    }

    public void fillData(ContentBean showBabyBean) {
        mShowBabyBean = showBabyBean;
        // Marks the bound bean as shown by a row each time it is bound.
        mShowBabyBean.isVisible = true;
    }

    // 图片素材
    protected List<MaterialBean> getPicList() {
        List<MaterialBean> list = new ArrayList<MaterialBean>();
        // Requires fillData to have run and materials to be non-null; otherwise the loop throws.
        for(MaterialBean bean : mShowBabyBean.materials) {
            if(bean.materialType == 1) {
                list.add(bean);
            }
        }
        return list;
    }

    // 音频素材
    protected List<MaterialBean> getMusicList() {
        List<MaterialBean> list = new ArrayList<MaterialBean>();
        // Same scan as getPicList, keeping type 2 only.
        for(MaterialBean bean: mShowBabyBean.materials) {
            if(bean.materialType == 2) {
                list.add(bean);
            }
        }
        return list;
    }

    // 视频素材
    protected List<MaterialBean> getVideoList() {
        List<MaterialBean> list = new ArrayList<MaterialBean>();
        // Same scan as getPicList, keeping type 3 only.
        for(MaterialBean bean: mShowBabyBean.materials) {
            if(bean.materialType == 3) {
                list.add(bean);
            }
        }
        return list;
    }

}
