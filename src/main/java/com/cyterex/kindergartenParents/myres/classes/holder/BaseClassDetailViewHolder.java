/*
 * Base for the class-detail page's view holders. The listener is fixed at construction and
 * fillData stores the channel for subclasses. The refresh hooks are empty no-ops, so each subclass
 * overrides only the parts it redraws.
 */
package com.cyterex.kindergartenParents.myres.classes.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyterex.kindergartenParents.dao.bean.ChannelBean;
import com.cyterex.kindergartenParents.myres.classes.listener.ClassDetailListener;

/**
 * 班级详情页面holder基类
 */
public abstract class BaseClassDetailViewHolder extends RecyclerView.ViewHolder {

    /**
     * 班级数据
     */
    protected ChannelBean mChannelBean;
    /**
     * 班级需要用到的listener
     */
    protected ClassDetailListener mClassDetailListener;

    /**
     * Subclasses reach the page through this listener; nothing here replaces it after
     * construction.
     */
    public BaseClassDetailViewHolder(View itemView, ClassDetailListener mClassDetailListener) {
        super(itemView);
        this.mClassDetailListener = mClassDetailListener;
    }

    /**
     * 注入数据.
     * @param channelBean 频道实体类
     */
    public void fillData(ChannelBean channelBean) {
        // Until this runs, mChannelBean is null, so a subclass override that reads it must make
        // this call first.
        this.mChannelBean = channelBean;
    }

    /**
     * 刷新评论.
     */
    public void refreshComment(){

    }

    /**
     * 刷新内容
     */
    public void refreshMaterial(){

    }

    /**
     * 刷新点赞.
     */
    public void refreshThumb(){

    }

    /**
     * 刷新状态
     */
    public void refreshStatus(){

    }

    /**
     * 刷新头部背景等标题修改栏.
     */
    public void refreshLayerTitle(){

    }
}
