/*
 * Keeps a local greenDAO store of notice contents, a per-user index of show-baby items, and cached
 * author profiles. A show-baby page is read in two steps: getShowBabyTableList pages the current
 * user's index rows newest first, then loadContentBean fetches the ContentBean for each row by
 * detailId and fills in author fields from the UserBean rows that insertAndUpdateUser wrote. Index
 * rows, user rows and their lookups are filtered by the static User.userId, so that value must be
 * set before these methods run. Comment changes re-read the stored content, edit its commentList
 * and write the whole object back.
 */
package com.cyterex.kindergartenParents.dao.operator;

import android.content.Context;

import com.cyterex.kindergartenParents.dao.bean.CommentBean;
import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.dao.bean.ShowBabyTableBean;
import com.cyterex.kindergartenParents.dao.bean.UserBean;
import com.cyterex.kindergartenParents.dao.gen.ContentBeanDao;
import com.cyterex.kindergartenParents.dao.gen.DaoMaster;
import com.cyterex.kindergartenParents.dao.gen.DaoSession;
import com.cyterex.kindergartenParents.dao.gen.ShowBabyTableBeanDao;
import com.cyterex.kindergartenParents.dao.gen.UserBeanDao;
import com.cyterex.kindergartenParents.dao.helper.MyDBHelper;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.showbaby.bean.ShowBabyResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理类
 */

public class DBProvider {

    public static final String dbName = Application.DB_NAME;

    MyDBHelper helper;
    DaoMaster daoMaster;
    /**
     * One session per provider; every DAO below is taken from it, so all reads and writes share
     * its entity cache.
     */
    DaoSession daoSession = null;

    /**
     * Opens the writable database and builds the session right away, so constructing a provider
     * does database work on the calling thread.
     */
    public DBProvider(Context context) {
        this.helper = new MyDBHelper(context, dbName);
        this.daoMaster = new DaoMaster(helper.getWritableDatabase());
        this.daoSession = daoMaster.newSession();
    }


    /**
     * 添加通知内容
     *
     * @param contentBeanList 通知内容
     */
    public void addContentBean(List<ContentBean> contentBeanList) {
        // A null or empty list is ignored. Otherwise insertOrReplace overwrites any row with the
        // same primary key instead of failing on it.
        if (contentBeanList == null || contentBeanList.size() == 0) return;
        daoSession.getContentBeanDao().insertOrReplaceInTx(contentBeanList);
    }

    /**
     * 添加内容数据
     *
     * @param contentBeanList ContentBean对象
     */
    public void addContentBean(ContentBean... contentBeanList) {
        if (contentBeanList == null || contentBeanList.length == 0) return;
        daoSession.getContentBeanDao().insertOrReplaceInTx(contentBeanList);
    }

    /**
     * Records which items belong to the current user's show-baby list and returns only the items
     * that were newly recorded, in their input order. With manage set, items whose manageTag is 1
     * are re-recorded and returned even if they are already present.
     */
    public List<ContentBean> addShowBabyBean(boolean manage, List<ContentBean> list) {
        // Null or empty input is handed back unchanged, so callers may get null.
        if (list == null || list.size() == 0) return list;
        List<ContentBean> resultList = new ArrayList<>();
        List<ShowBabyTableBean> showBabyTable = new ArrayList<>();
        // The loop walks from the end, and each kept item is put at the front of resultList, so
        // the result keeps the input order. For input [A, B, C] where only B is new, the result is
        // [B].
        for (int i = list.size() - 1; i >= 0; i--) {
            // One query per item, matching both detailId and the current user. unique() expects at
            // most one matching row.
            ShowBabyTableBean showBabyTableBean = daoSession.getShowBabyTableBeanDao().queryBuilder().where(ShowBabyTableBeanDao.Properties.DetailId.eq(list.get(i).detailId)).where(ShowBabyTableBeanDao.Properties.UserId.eq(User.userId)).unique();
            if (showBabyTableBean == null || (manage && list.get(i).manageTag == 1)) {
                resultList.add(0, list.get(i));
                // The id is null, so the database assigns the key. Because rows are queued last
                // item first, the first input item gets the highest id and comes first under the
                // descending id order of getShowBabyTableList.
                showBabyTable.add(new ShowBabyTableBean(null, list.get(i).detailId, User.userId, list.get(i).channelId));
            }
        }
        daoSession.getShowBabyTableBeanDao().insertOrReplaceInTx(showBabyTable);
        return resultList;
    }

    /**
     * 添加秀宝贝内容数据
     *
     * @param contentBeanArray ContentBean对象
     */
    public void addShowBabyBean(ContentBean... contentBeanArray) {
        if (contentBeanArray == null || contentBeanArray.length == 0) return;
        List<ShowBabyTableBean> showBabyTable = new ArrayList<>();
        for (int i = contentBeanArray.length - 1; i >= 0; i--) {
            ShowBabyTableBean showBabyTableBean = daoSession.getShowBabyTableBeanDao().queryBuilder().where(ShowBabyTableBeanDao.Properties.DetailId.eq(contentBeanArray[i].detailId)).where(ShowBabyTableBeanDao.Properties.UserId.eq(User.userId)).unique();
            if (showBabyTableBean == null || contentBeanArray[i].manageTag == 1) {
                showBabyTable.add(new ShowBabyTableBean(null, contentBeanArray[i].detailId, User.userId, contentBeanArray[i].channelId));
            }
        }
        daoSession.getShowBabyTableBeanDao().insertOrReplaceInTx(showBabyTable);
    }

    /**
     * 根据detailId删除对应的ShowBabyTableBean对象
     *
     * @param DetailId detailId
     */
    public void deleteShowBabyDetailId(long DetailId) {
        // Matches on detailId alone, so rows for every user with that detailId are removed.
        // Objects already loaded into the session are not detached and may still be returned from
        // its cache.
        daoSession.getShowBabyTableBeanDao().queryBuilder().where(ShowBabyTableBeanDao.Properties.DetailId.eq(DetailId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据channelId删除对应的ShowBabyTableBean对象
     *
     * @param channelId channelId
     */
    public void deleteShowBabyChannelId(String channelId) {
        // Removes only the current user's index rows for the given channel.
        daoSession.getShowBabyTableBeanDao().queryBuilder().where(ShowBabyTableBeanDao.Properties.UserId.eq(User.userId)).where(ShowBabyTableBeanDao.Properties.ChannelId.eq(channelId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据detailId更新一条数据
     *
     * @param contentBean 对象
     */
    public void updateContent(ContentBean contentBean) {
        // Writes the whole object, replacing the stored row that has the same key. A null argument
        // is ignored.
        if (contentBean == null) return;
        daoSession.getContentBeanDao().insertOrReplaceInTx(contentBean);
    }


    /**
     * 加载秀宝贝ContentBean对象列表
     *
     * @param begin 开始下标
     * @param size  个数
     * @return 返回列表数据
     */
    public ShowBabyResponseBean getShowBabyResponseBean(int begin, int size) {
        ShowBabyResponseBean bean = new ShowBabyResponseBean();
        bean.data = new ShowBabyResponseBean.DataBean();
        List<ContentBean> contentBeanList = loadContentBean(begin, size);
        bean.data.resultList = contentBeanList;
        bean.data.totalCount = contentBeanList == null ? 0 : contentBeanList.size();
        return bean;
    }

    /**
     * 加载ContentBean对象列表
     *
     * @param begin 开始下标
     * @param size  个数
     * @return 返回列表数据
     */
    public List<ContentBean> loadContentBean(int begin, int size) {
        // Returns null, not an empty list, when the user has no index rows in this range.
        List<ShowBabyTableBean> showBabyTableBeanList = getShowBabyTableList(begin, size);
        List<ContentBean> cantentBeanList = null;
        if (showBabyTableBeanList == null || showBabyTableBeanList.size() == 0) return null;
        cantentBeanList = new ArrayList<>();
        for (int i = 0; i < showBabyTableBeanList.size(); i++) {
            //不用dao提供的单个查询unique，因为数据可能会出现重复的
            List<ContentBean> contentBeen = daoSession.queryBuilder(ContentBean.class).where(ContentBeanDao.Properties.DetailId.eq(showBabyTableBeanList.get(i).detailId)).list();
            // Index rows whose content is missing are skipped, so the result can be shorter than
            // the page.
            if (contentBeen == null) continue;
            else if (contentBeen.size() < 1) continue;
            else if (contentBeen.size() > 1) {
                StringBuilder stringBuilder = new StringBuilder();
                int len = contentBeen.size();
                for (int j = 0; j < len; j++) {
                    ContentBean con = contentBeen.get(j);
                    stringBuilder.append("activityId = " + con.getActivityId() + ", detailId = " + con.getDetailId() + ", msgId = " + con.getMsgId() + "\n");
                }
                LogUtil.Log_I("DBProvider", "当前数据库重复detailId：" + stringBuilder.toString());
            }
            ContentBean contentBean = contentBeen.get(0);
            cantentBeanList.add(contentBean);
            UserBean userBean = getUserBeanByUserId(contentBean.cuserId);
            // Content whose author has no cached profile stays in the result, but its author
            // fields are not filled in.
            if (userBean == null) continue;
            contentBean.crealName = userBean.realName;
            contentBean.cuserNick = userBean.userNick;
            contentBean.cuserDuty = userBean.duty;
            contentBean.relationType = userBean.relationType;
            contentBean.userType = userBean.userType;
            contentBean.cuserImageId = userBean.userImageId;
            contentBean.schoolId = userBean.schoolId;
            contentBean.schoolName = userBean.schoolName;
        }
        return cantentBeanList;
    }

    public List<ShowBabyTableBean> getShowBabyTableList(int start, int size) {
        // Newest rows come first because ids grow with each insert. start is a row offset, not a
        // page number.
        return daoSession.getShowBabyTableBeanDao().queryBuilder().where(ShowBabyTableBeanDao.Properties.UserId.eq(User.userId)).orderDesc(ShowBabyTableBeanDao.Properties.Id).offset(start).limit(size).list();
    }

    /**
     * 根据detailId删除对应的ContentBean对象
     *
     * @param DetailId detailId
     */
    public void deleteContentDetailId(long DetailId) {
        // Removes every stored content row with this detailId, for all users. It does not touch
        // the show-baby index rows.
        daoSession.getContentBeanDao().queryBuilder().where(ContentBeanDao.Properties.DetailId.eq(DetailId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Inserts the profile, or replaces the row that has the same key.
     */
    public void insertAndUpdateUser(UserBean userBean) {
        daoSession.getUserBeanDao().insertOrReplaceInTx(userBean);
    }

    public UserBean getUserBeanByUserId(String userId) {
        if (userId == null) return null;
        // Profiles are stored per logged-in account: the row must match both the author's userId
        // and LoginId equal to the current User.userId. A null userId returns null without a
        // query.
        return daoSession.getUserBeanDao().queryBuilder().where(UserBeanDao.Properties.UserId.eq(userId)).where(UserBeanDao.Properties.LoginId.eq(User.userId)).unique();
    }

    public void insertAndUpdateUser(List<ContentBean> contentBeanList) {
        if (contentBeanList == null || contentBeanList.size() == 0) return;
        List<UserBean> users = new ArrayList<>();
        for (int i = 0; i < contentBeanList.size(); i++) {
            ContentBean contentBean = contentBeanList.get(i);
            // Builds the author profile from the fields the content carries, tagged with the
            // current login, so that getUserBeanByUserId can find it later.
            users.add(new UserBean(contentBean.cuserId, User.userId, contentBean.relationType, contentBean.cuserDuty, contentBean.crealName, contentBean.cuserNick, contentBean.cuserImageId, contentBean.userType, contentBean.schoolId, contentBean.schoolName));
        }
        daoSession.getUserBeanDao().insertOrReplaceInTx(users);
    }

    /**
     * Same as the list overload, for a varargs array. Null or empty input does nothing.
     */
    public void insertAndUpdateUser(ContentBean... contentBeanArray) {
        if (contentBeanArray == null || contentBeanArray.length == 0) return;
        List<UserBean> users = new ArrayList<>();
        for (int i = 0; i < contentBeanArray.length; i++) {
            ContentBean contentBean = contentBeanArray[i];
            users.add(new UserBean(contentBean.cuserId, User.userId, contentBean.relationType, contentBean.cuserDuty, contentBean.crealName, contentBean.cuserNick, contentBean.cuserImageId, contentBean.userType, contentBean.schoolId, contentBean.schoolName));
        }
        daoSession.getUserBeanDao().insertOrReplaceInTx(users);
    }

    /**
     * 根据detailId查询对应的ContentBean对象
     *
     * @param DetailId detailId
     */
    public ContentBean findContentBean(long DetailId) {
        // limit(1) keeps unique() from failing when duplicate detailIds exist, so the first
        // matching row is returned.
        return daoSession.getContentBeanDao().queryBuilder().where(ContentBeanDao.Properties.DetailId.eq(DetailId)).limit(1).unique();
    }

    /**
     * 添加一个评论
     *
     * @param controlBean 内容
     * @param commentBean 评论
     */
    public void addCommentInContent(ContentBean controlBean, CommentBean commentBean) {
        if (commentBean == null) return;
        if (controlBean == null) return;
        // Works on the stored copy found by detailId, not on the object passed in. Nothing is
        // saved if that detailId has no stored content.
        ContentBean contentBean = findContentBean(controlBean.detailId);
        if (contentBean == null) return;
        if (contentBean.commentList == null) {
            contentBean.commentList = new ArrayList<>();
        }
        // The comment is appended to the end of the list, and the whole content row is then
        // rewritten.
        contentBean.commentList.add(commentBean);
        updateContent(contentBean);
    }

    /**
     * 删除一个评论
     */
    public void deleteCommentInContent(ContentBean controlBean, CommentBean commentBean) {
        if (commentBean == null) return;
        if (controlBean == null) return;
        ContentBean contentBean = findContentBean(controlBean.detailId);
        if (contentBean == null) return;
        // Stored content without a comment list is left as it is and nothing is written.
        if (contentBean.commentList == null) return;
        int len = contentBean.commentList.size();
        for (int i = 0; i < len; i++) {
            CommentBean bean = contentBean.commentList.get(i);
            // Comments with a null id are never matched. If the given comment's id is null,
            // nothing is removed.
            if (bean.commentId == null) continue;
            if (bean.commentId.equals(commentBean.commentId)) {
                // Only the first comment with a matching id is removed. The break stops the loop
                // before the shifted indices and the stale len can matter.
                contentBean.commentList.remove(i);
                break;
            }
        }
        // The content is written back even when no comment matched.
        updateContent(contentBean);
    }
}
