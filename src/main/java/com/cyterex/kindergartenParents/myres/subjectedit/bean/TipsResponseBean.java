/*
 * Response wrapper pairing an error code and message with a list of TipsBean items.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.bean;

import java.util.List;

public class TipsResponseBean {

    public int errCode;
    public String msg;
    public List<TipsBean> data;


}
