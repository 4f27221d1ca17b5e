/*
 * Plain data pair of a school id and school name.
 */
package com.cyterex.kindergartenParents.dao.bean;

public class SchoolBean {
    //学校id
    public int schoolId;
    //学校
    public String schoolName;
}
