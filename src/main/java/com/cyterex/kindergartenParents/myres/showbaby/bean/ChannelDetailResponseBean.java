/*
 * Holds a channel detail response: errCode and msg beside data.result, which carries the channel's
 * metadata, counters and a resultList of ContentBean entries. Fields that are never assigned keep
 * Java defaults of 0 or null.
 */
package com.cyterex.kindergartenParents.myres.showbaby.bean;

import com.cyterex.kindergartenParents.dao.bean.ContentBean;

import java.util.List;

public class ChannelDetailResponseBean {
    public int errCode;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public ResultBean result;

        public static class ResultBean {
            public int channelId;
            public String materialId;
            public String channelName;
            public String alias;
            /**
             * recentChangeList, _sebTableIndex, manageTag and detailCount are typed Object, so
             * code that reads them must cast them or check their runtime type.
             */
            public Object recentChangeList;
            public Object _sebTableIndex;
            public String shareUrl;
            public String introduce;
            public String emojiMaterialId;
            public int channelType;
            public int userId;
            public Object manageTag;
            public String userNick;
            public String duty;
            public int totalCount;
            public long lastUpdateTime;
            public int noReadCount;

            public List<ContentBean> resultList;

            public int editType;
            public int orderType;
            public int schoolId;
            public int privacy;
            public Object detailCount;
            public int llCount;
            public int isFavor;
            public int userCount;
            public int roleId;
            public int isAdmin;
            public int emojiType;
            public String emojiDetail;
            public long newSearchTime;
            public int orderBy;


        }
    }
}
