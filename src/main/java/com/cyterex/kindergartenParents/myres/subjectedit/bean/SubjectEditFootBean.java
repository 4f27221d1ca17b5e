/*
 * Footer row model: a text plus a 0/1 selected flag.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.bean;

public class SubjectEditFootBean {
    /**
     * 内容
     */
    public String content;

    /**
     * 0:未选中  1:选中
     */
    public int type;
}
