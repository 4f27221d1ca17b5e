/*
 * Data holder for one enrolment result row: its position, a name, a duty and a text.
 */
package com.cyterex.kindergartenParents.myres.act.bean;

/**
 * 报名结果中的一行
 */
public class EnrollItemBean {

    /**
     * A primitive int that reads 0 until setIndex is called.
     */
    private int index;
    private String name;
    private String duty;
    private String text;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
