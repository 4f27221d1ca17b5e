/*
 * Holds message-list data: a total count and a list of entries. Each entry carries message,
 * channel, comment and sender fields, and a nested list of attached materials with their size,
 * duration and flags. All fields are public, and there is no logic, so the class only serves as a
 * target for filled-in data.
 */
package com.cyterex.kindergartenParents.myres.news;

import java.util.List;

/**
 * 消息列表数据
 */
class DataBean {
    public int totalCount;
    public List<ListBean> list;

    public static class ListBean {
        public int msgId;
        public int type;
        public int upId;
        public int activityType;
        public String musicAlbumUrl;
        /**
         * Each entry may carry several materials, each with its own type, size and duration.
         */
        public List<Materialbean> materials;
        public int channelType;
        public int channelId;
        public String channelName;
        public int selectDetailId;
        public String duty;

        public int contentType;
        public int emojiType;
        public int isRead;

        public int commentId;
        public String msgContent;
        public String materialId;
        public long commentTime;

        public String commentContent;

        public String fromUserImageId;
        public String fromUserNick;
        public int fromUserId;
        public String fromRealName;

        public static class Materialbean {
            public String materialId;
            public int materialType;
            
            public String hasInterest;
            public int width;
            public String materialName;
            public long duration;
            public String hasCollected;
            public long createTime;
			public int height;
        }
    }
}
