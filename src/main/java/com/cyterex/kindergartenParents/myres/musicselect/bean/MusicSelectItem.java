/*
 * One music entry whose select and play flags start false and are later read by the row holders to
 * draw its state.
 */
package com.cyterex.kindergartenParents.myres.musicselect.bean;

/**
 * 音乐item item
 * */
public class MusicSelectItem {
    public int type;
    public String musicName;
    public String materialId;
    public boolean isSelect;
    public boolean isPlay;

    public MusicSelectItem(String musicName, String materialId, int type) {
        this.musicName = musicName;
        this.materialId = materialId;
        this.isSelect = false;
        this.type = type;
        this.isPlay = false;
    }

    public String getMusicName() {
        // The "无背景音乐" entry yields an empty display name; every other name is returned unchanged.
        return "无背景音乐".equals(musicName) ? "" : musicName;
    }
}
