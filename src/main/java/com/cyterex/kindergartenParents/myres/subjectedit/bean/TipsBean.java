/*
 * Holds one tip's text in a public content field, which getContent also returns.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.bean;

/**
 * 一条提示语（multiTemplate/queryWordTemplates 的一项）。
 */
public class TipsBean {

    public String content;

    public String getContent() {
        return content;
    }
}
