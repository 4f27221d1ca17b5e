/*
 * Holds one response as a three-level tree of plain mutable objects. The outer object carries a
 * message text, an integer error code and a data part. The data part carries a total count and a
 * list of entries, and each entry carries many scalar fields plus a list of attached materials.
 * Every class is a public static nested type with the default no-argument constructor and a getter
 * and setter per field, so the tree can be built field by field. No method validates, copies or
 * derives anything: each getter returns exactly what the matching setter last stored, or the
 * field's default value.
 */
package com.cyterex.kindergartenParents.myres.newgrow;

import java.util.List;

/**
 * The numeric error code and the message text are independent fields. Nothing here ties one to the
 * other, or to whether data has been set.
 */
public class Bean {

    /**
     * Stays null until setData is called, so a reader going through getData().getList() must check
     * both levels for null.
     */
    private DataBean data;
    private String msg;
    /**
     * Primitive int, so an unset code reads as 0 rather than null, and an explicit 0 cannot be
     * told apart from a missing one.
     */
    private int errCode;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    /**
     * Static nested, so it can be created on its own without an enclosing Bean instance.
     */
    public static class DataBean {

        /**
         * Stored as given and never compared with list, so totalCount and list.size() may
         * disagree. Code that pages or counts should choose one of them as its source.
         */
        private int totalCount;
        private List<ListBean> list;


        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * Returns the stored reference itself, so adding to or removing from the result changes
         * this bean's list too. Returns null when no list was ever set.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One entry of the list. Its counters, ids and flag-like fields are ints defaulting to 0,
         * its text fields default to null, and its two times are longs defaulting to 0.
         */
        public static class ListBean {

            private int msgType;
            private int msgId;
            private int isInterest;
            /**
             * Declared as Object, so a stored value keeps its runtime type, and readers must test
             * it with instanceof before casting.
             */
            private Object classes;
            private int classId;
            private int allowShare;
            private String shareUrl;
            private int subjectId;
            /**
             * Uses long rather than int, as createTime does, so values beyond 2147483647 fit. The
             * unit is not fixed by this class.
             */
            private long lastUpdateTime;
            private String cuserDuty;
            /**
             * Kept as a String, as isOneActivity is, while isInterest and isDel are ints.
             * Comparisons on it need a null check and equals, not ==.
             */
            private String thumbsUpFlag;
            private int state;
            private String cuserNick;
            /**
             * A String id held apart from each MaterialsBean's own materialId. Nothing here keeps
             * the two in step.
             */
            private String materialId;
            private int privacy;
            private int plCount;
            private long createTime;
            private String cuserImageId;
            private int isDel;
            private int cuserId;
            private String msgContent;
            private String isOneActivity;
            private String subjectTitle;
            private String schoolName;
            private int userType;
            private int llCount;
            private int schoolId;
            private int sxCount;
            private int dzCount;
            private int hasInterest;
            private String content;
            private String crealName;
            private int activityId;
            /**
             * Wildcard element type, as commentList also has: elements come back as Object, and
             * apart from null nothing can be added through a List<?> reference. Readers must cast
             * each element themselves.
             */
            private List<?> thumbsList;
            private List<?> commentList;
            /**
             * May be null or empty, and its order is whatever list the setter received.
             */
            private List<MaterialsBean> materials;


            public String getCrealName() {
                return crealName;
            }

            public void setCrealName(String crealName) {
                this.crealName = crealName;
            }

            public int getMsgType() {
                return msgType;
            }

            public void setMsgType(int msgType) {
                this.msgType = msgType;
            }

            public int getIsInterest() {
                return isInterest;
            }

            public void setIsInterest(int isInterest) {
                this.isInterest = isInterest;
            }

            public Object getClasses() {
                return classes;
            }

            public void setClasses(Object classes) {
                this.classes = classes;
            }

            public int getPrivacy() {
                return privacy;
            }

            public void setPrivacy(int privacy) {
                this.privacy = privacy;
            }

            public int getMsgId() {
                return msgId;
            }

            public void setMsgId(int msgId) {
                this.msgId = msgId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getAllowShare() {
                return allowShare;
            }

            public void setAllowShare(int allowShare) {
                this.allowShare = allowShare;
            }

            public int getSubjectId() {
                return subjectId;
            }

            public void setSubjectId(int subjectId) {
                this.subjectId = subjectId;
            }

            public int getActivityId() {
                return activityId;
            }

            public void setActivityId(int activityId) {
                this.activityId = activityId;
            }

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public int getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(int schoolId) {
                this.schoolId = schoolId;
            }

            public String getIsOneActivity() {
                return isOneActivity;
            }

            public void setIsOneActivity(String isOneActivity) {
                this.isOneActivity = isOneActivity;
            }

            public int getPlCount() {
                return plCount;
            }

            public void setPlCount(int plCount) {
                this.plCount = plCount;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getDzCount() {
                return dzCount;
            }

            public void setDzCount(int dzCount) {
                this.dzCount = dzCount;
            }

            public int getCuserId() {
                return cuserId;
            }

            public void setCuserId(int cuserId) {
                this.cuserId = cuserId;
            }

            public String getCuserImageId() {
                return cuserImageId;
            }

            public void setCuserImageId(String cuserImageId) {
                this.cuserImageId = cuserImageId;
            }

            public String getCuserNick() {
                return cuserNick;
            }

            public void setCuserNick(String cuserNick) {
                this.cuserNick = cuserNick;
            }

            public String getSubjectTitle() {
                return subjectTitle;
            }

            public void setSubjectTitle(String subjectTitle) {
                this.subjectTitle = subjectTitle;
            }

            public String getCuserDuty() {
                return cuserDuty;
            }

            public void setCuserDuty(String cuserDuty) {
                this.cuserDuty = cuserDuty;
            }

            public String getMaterialId() {
                return materialId;
            }

            public void setMaterialId(String materialId) {
                this.materialId = materialId;
            }

            public int getHasInterest() {
                return hasInterest;
            }

            public void setHasInterest(int hasInterest) {
                this.hasInterest = hasInterest;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public void setMsgContent(String msgContent) {
                this.msgContent = msgContent;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getThumbsUpFlag() {
                return thumbsUpFlag;
            }

            public void setThumbsUpFlag(String thumbsUpFlag) {
                this.thumbsUpFlag = thumbsUpFlag;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public int getUserType() {
                return userType;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            public int getSxCount() {
                return sxCount;
            }

            public void setSxCount(int sxCount) {
                this.sxCount = sxCount;
            }

            public int getIsDel() {
                return isDel;
            }

            public void setIsDel(int isDel) {
                this.isDel = isDel;
            }

            public int getLlCount() {
                return llCount;
            }

            public void setLlCount(int llCount) {
                this.llCount = llCount;
            }

            public long getLastUpdateTime() {
                return lastUpdateTime;
            }

            public void setLastUpdateTime(long lastUpdateTime) {
                this.lastUpdateTime = lastUpdateTime;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public List<?> getCommentList() {
                return commentList;
            }

            public void setCommentList(List<?> commentList) {
                this.commentList = commentList;
            }

            public List<?> getThumbsList() {
                return thumbsList;
            }

            public void setThumbsList(List<?> thumbsList) {
                this.thumbsList = thumbsList;
            }

            public List<MaterialsBean> getMaterials() {
                return materials;
            }

            /**
             * Stores the caller's list reference without copying it, so later changes the caller
             * makes to that list show through getMaterials.
             */
            public void setMaterials(List<MaterialsBean> materials) {
                this.materials = materials;
            }

            /**
             * One attached material. Its int fields default to 0 when unset, so an integer ratio
             * computed as width / height throws ArithmeticException while height is still 0.
             */
            public static class MaterialsBean {

                private String materialName;
                /**
                 * Stored and returned unchanged; this class gives no meaning to its values.
                 */
                private int materialType;
                private int width;
                private int hasCollected;
                private String materialId;
                private int height;


                public String getMaterialName() {
                    return materialName;
                }

                public void setMaterialName(String materialName) {
                    this.materialName = materialName;
                }

                public int getMaterialType() {
                    return materialType;
                }

                public void setMaterialType(int materialType) {
                    this.materialType = materialType;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHasCollected() {
                    return hasCollected;
                }

                public void setHasCollected(int hasCollected) {
                    this.hasCollected = hasCollected;
                }

                public String getMaterialId() {
                    return materialId;
                }

                public void setMaterialId(String materialId) {
                    this.materialId = materialId;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }
            }
        }
    }
}
