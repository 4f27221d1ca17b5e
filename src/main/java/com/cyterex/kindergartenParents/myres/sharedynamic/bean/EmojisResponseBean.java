/*
 * Response wrapper holding an error code, a message and the emoji list.
 */
package com.cyterex.kindergartenParents.myres.sharedynamic.bean;

import java.util.List;

public class EmojisResponseBean {

    public int errCode;
    public String msg;
    public List<EmojisBean> data;
}
