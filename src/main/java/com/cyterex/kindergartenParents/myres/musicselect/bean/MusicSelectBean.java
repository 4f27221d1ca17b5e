/*
 * Groups a list of music items under one category name.
 */
package com.cyterex.kindergartenParents.myres.musicselect.bean;

import java.util.List;

/**
 * 音乐分类 bean
 * */
public class MusicSelectBean {
    public String name;
    public List<MusicSelectItem> musiclist;
}
