/*
 * Callback contract for reporting load state (error, in progress, bottom reached, success) and
 * delivering channel and history lists of ChannelDetails, plus a JSON array with an update time.
 */
package com.cyterex.kindergartenParents.myres.theme.svc;

import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelDetails;

import java.util.List;

import org.json.JSONArray;

public interface SvcNetDBListener {
    void notifyError();
    void notifyIng();
    void notifyShowBottom();
    void notifySuccess();
    void setChannelDataList(List<ChannelDetails> default_list, long update_time);
    void setHistoryDataList(List<ChannelDetails> history_list);
    void setThumbsCommnent(JSONArray default_array, long update_time);
}
