/*
 * Plain holder for one date group of local audio: the group label and the list of audio names.
 */
package com.cyterex.kindergartenParents.myres.localdata.bean;

import java.util.List;

/**
 * 按日期分组的一组本地音频；分组下的每个音频行用一个空的 AudioBean 占位
 */
public class AudioBean {
    private String folderName;
    private List<String> audioName;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public List<String> getAudioName() {
        return audioName;
    }

    public void setAudioName(List<String> audioName) {
        this.audioName = audioName;
    }
}
