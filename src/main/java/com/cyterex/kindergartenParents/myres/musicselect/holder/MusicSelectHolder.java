/*
 * Base row holder that keeps the bound MusicSelectItem and the shared listener for subclasses.
 * setPlayData and setSelectData do nothing here, so they can be called on any holder type;
 * MusicTagHolder keeps these no-ops.
 */
package com.cyterex.kindergartenParents.myres.musicselect.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyterex.kindergartenParents.myres.musicselect.bean.MusicSelectItem;
import com.cyterex.kindergartenParents.myres.musicselect.listener.MusicSelectListener;

/**
 * 音乐选择 ViewHolder 基类
 * */
public class MusicSelectHolder extends RecyclerView.ViewHolder {
    protected MusicSelectListener musicSelectListener;
    protected MusicSelectItem data;

    public MusicSelectHolder(View itemView, MusicSelectListener musicSelectListener) {
        super(itemView);
        this.musicSelectListener = musicSelectListener;
    }

    public void setData(MusicSelectItem musicSelectItem) {
        this.data = musicSelectItem;
    }

    public void setPlayData() {
        // 子类继承 实现具体逻辑

    }

    public void setSelectData() {
        // 子类继承 实现具体逻辑

    }
}
