/*
 * Callback for play-button taps (changePlay) and row taps (changeSelect) from MusicPlayHolder.
 */
package com.cyterex.kindergartenParents.myres.musicselect.listener;

import com.cyterex.kindergartenParents.myres.musicselect.bean.MusicSelectItem;

/**
 * 音乐播放及选择回调
 * */
public interface MusicSelectListener {

    void changePlay(MusicSelectItem musicItem);

    void changeSelect(MusicSelectItem musicItem);
}
