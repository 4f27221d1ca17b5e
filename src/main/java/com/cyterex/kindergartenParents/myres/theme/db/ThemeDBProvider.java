/*
 * Wraps a single greenDAO session over the local SQLite file, which holds channel details,
 * comments, thumbs, claims and roles. Callers get the shared provider from getInstance, then
 * insert rows through insert-or-replace methods. They read rows back with query-builder filters
 * keyed mostly on channel and user, and remove rows through raw SQL deletes. Sync code can compare
 * the newest LAST_UPDATE_TIME across three tables with the rows changed since that time.
 */
package com.cyterex.kindergartenParents.myres.theme.db;

import android.content.Context;
import android.database.Cursor;

import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelClaim;
import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelComments;
import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelDetails;
import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelRole;
import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelThumbs;
import com.cyterex.kindergartenParents.myres.theme.db.gen.ChannelClaimDao;
import com.cyterex.kindergartenParents.myres.theme.db.gen.ChannelCommentsDao;
import com.cyterex.kindergartenParents.myres.theme.db.gen.ChannelDetailsDao;
import com.cyterex.kindergartenParents.myres.theme.db.gen.ChannelRoleDao;
import com.cyterex.kindergartenParents.myres.theme.db.gen.ChannelThumbsDao;
import com.cyterex.kindergartenParents.myres.theme.db.gen.DaoMaster;
import com.cyterex.kindergartenParents.myres.theme.db.gen.DaoSession;

import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 *数据库操作类
 */
public class ThemeDBProvider {

    /**
     * Marked volatile so the double-checked lock in getInstance never hands another thread a
     * reference to a half-built provider.
     */
    private static volatile ThemeDBProvider instance;
    /**
     * DevOpenHelper is greenDAO's development helper: when the schema version rises, it drops and
     * recreates all tables, so stored rows do not survive that upgrade.
     */
    DaoMaster.DevOpenHelper helper;
    DaoMaster daoMaster;

    /**
     * The one session every DAO call goes through; it is set once in the constructor and used by
     * every method afterwards.
     */
    DaoSession daoSession = null;
    public static final String dbName = "lalagg.db";

    /**
     * The first caller's context builds the instance, and any context passed in later is ignored.
     * The lock is taken only while the instance is still null, so later calls read the field
     * without locking.
     */
    public static ThemeDBProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (ThemeDBProvider.class) {
                if (instance == null) {
                    instance = new ThemeDBProvider(context);
                }
            }
        }
        return instance;
    }


    /**
     * Opens a writable database on the calling thread, which creates or upgrades the file before
     * the session exists. Each direct constructor call opens its own helper and session, separate
     * from the shared instance.
     */
    public ThemeDBProvider(Context context) {
        helper = new DaoMaster.DevOpenHelper(context, dbName);
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }


    /**
     * @param entity 实体类
     * @throws Exception
     */
    public long addChannelDetails(ChannelDetails entity) throws Exception {
        // Returns the row id. An entity whose primary key already exists replaces the stored row
        // instead of adding a duplicate.
        return daoSession.getChannelDetailsDao().insertOrReplace(entity);
    }

    /**
     * @param entityList 实体类集合
     * @throws Exception
     */
    public void insertListToChannelDetails(List<ChannelDetails> entityList) throws Exception {
        // The whole list is written in one transaction, so either every row is stored or none is.
        daoSession.getChannelDetailsDao().insertOrReplaceInTx(entityList);
    }


    /**
     * @param entity 实体类
     * @throws Exception
     */
    public long addChannelComments(ChannelComments entity) throws Exception {
        return daoSession.getChannelCommentsDao().insertOrReplace(entity);
    }

    /**
     * @param entityList 实体类集合
     * @throws Exception
     */
    public void insertListToChannelComment(List<ChannelComments> entityList) throws Exception {
        daoSession.getChannelCommentsDao().insertOrReplaceInTx(entityList);
    }

    /**
     * @param entity 实体类
     * @throws Exception
     */
    public long addChannelThumbs(ChannelThumbs entity) throws Exception {
        return daoSession.getChannelThumbsDao().insertOrReplace(entity);
    }


    /**
     * @param entityList 实体类集合
     * @throws Exception
     */
    public void insertListToChannelThumbs(List<ChannelThumbs> entityList) throws Exception {
        daoSession.getChannelThumbsDao().insertOrReplaceInTx(entityList);
    }


    /**
     * 删除该聊天室的聊天记录
     *
     * @param channelId
     * @throws Exception
     */
    public void deleteAllByChannelId(Long channelId, int userId) throws Exception {
        // Clears four tables for one channel and user, with values joined into the SQL text. A
        // null channelId turns into "CHANNEL_ID = null", which never matches, so nothing is
        // deleted. The four statements run one after another outside a transaction.
        daoSession.getDatabase().execSQL("delete from CHANNEL_DETAILS where CHANNEL_ID = " + channelId + " and USER_ID=" + userId);
        daoSession.getDatabase().execSQL("delete from CHANNEL_COMMENTS where CHANNEL_ID = " + channelId + " and USER_ID=" + userId);
        daoSession.getDatabase().execSQL("delete from CHANNEL_THUMBS where CHANNEL_ID = " + channelId + " and USER_ID=" + userId);
        daoSession.getDatabase().execSQL("delete from CHANNEL_ROLE where CHANNEL_ID = " + channelId + " and USER_ID=" + userId);
    }




    /**
     * 查询本地聊天室历史消息
     *
     * @param channelId
     * @param updateTime
     * @param limit
     * @return
     */
    public List<ChannelDetails> queryChannelDetailHistoryMsg(Long channelId, Long updateTime, int delId, int limit, int userId) {
        // Pages backward through history: it keeps rows of this channel, user and delete flag
        // created at or before updateTime, newest first, capped at limit. With limit 20 and
        // updateTime set to the oldest shown row's time, the next page also returns that boundary
        // row, because le includes equality.
        return daoSession.getChannelDetailsDao().queryBuilder()
                .where(ChannelDetailsDao.Properties.ChannelId.eq(channelId))
                .where(ChannelDetailsDao.Properties.CreateTime.le(updateTime))
                .where(ChannelDetailsDao.Properties.IsDel.eq(delId))
                .where(ChannelDetailsDao.Properties.UserId.eq(userId))
                .orderDesc(ChannelDetailsDao.Properties.CreateTime).limit(limit).build().list();
    }

    /**
     * 查询本地评论历史消息
     *
     * @param channelId
     * @param updateTime
     * @return
     */
    public List<ChannelComments> queryChannelCommentHistoryMsg(Long channelId, Long updateTime) {
        // Unlike the details query, this one has no user, delete-flag or size filter; it returns
        // every matching comment of the channel, newest first.
        return daoSession.getChannelCommentsDao().queryBuilder()
                .where(ChannelCommentsDao.Properties.ChannelId.eq(channelId))
                .where(ChannelCommentsDao.Properties.CreateTime.le(updateTime))
                .orderDesc(ChannelCommentsDao.Properties.CreateTime).build().list();
    }

    /**
     * 查询本地点赞历史消息
     *
     * @param channelId
     * @param updateTime
     * @return
     */
    public List<ChannelThumbs> queryChannelThumbsHistoryMsg(Long channelId, Long updateTime) {
        // Same shape as the comment history query: only channel and CreateTime <= updateTime, with
        // no limit.
        return daoSession.getChannelThumbsDao().queryBuilder()
                .where(ChannelThumbsDao.Properties.ChannelId.eq(channelId))
                .where(ChannelThumbsDao.Properties.CreateTime.le(updateTime))
                .orderDesc(ChannelThumbsDao.Properties.CreateTime).build().list();
    }

    /**
     * 查询本地比对后时间戳之后的消息(当前聊天室所有内容)
     *
     * @param channelId
     * @param lastUpdateTime
     * @return
     */
    public List<ChannelDetails> queryChannelDetailNewMsg(Long channelId, Long lastUpdateTime) {
        // Selects by LastUpdateTime >= the given time, so a row updated at exactly that instant is
        // returned again. Results are ordered by creation time, not update time.
        return daoSession.getChannelDetailsDao().queryBuilder()
                .where(ChannelDetailsDao.Properties.ChannelId.eq(channelId))
                .where(ChannelDetailsDao.Properties.LastUpdateTime.ge(lastUpdateTime))
                .orderDesc(ChannelDetailsDao.Properties.CreateTime).build().list();
    }

    /**
     * 查询本地比对后时间戳之后的消息(当前聊天室所有内容)
     *
     * @param channelId
     * @param lastUpdateTime
     * @return
     */
    public List<ChannelComments> queryChannelCommentsNewMsg(Long channelId, Long lastUpdateTime) {
        // Mirrors queryChannelDetailNewMsg for comments: same >= boundary on LastUpdateTime, with
        // creation-time ordering.
        return daoSession.getChannelCommentsDao().queryBuilder()
                .where(ChannelCommentsDao.Properties.ChannelId.eq(channelId))
                .where(ChannelCommentsDao.Properties.LastUpdateTime.ge(lastUpdateTime))
                .orderDesc(ChannelCommentsDao.Properties.CreateTime).build().list();
    }

    /**
     * 查询本地比对后时间戳之后的消息(当前聊天室所有内容)
     *
     * @param channelId
     * @param lastUpdateTime
     * @return
     */
    public List<ChannelThumbs> queryChannelThumbsNewMsg(Long channelId, Long lastUpdateTime) {
        // Mirrors queryChannelDetailNewMsg for thumbs rows.
        return daoSession.getChannelThumbsDao().queryBuilder()
                .where(ChannelThumbsDao.Properties.ChannelId.eq(channelId))
                .where(ChannelThumbsDao.Properties.LastUpdateTime.ge(lastUpdateTime))
                .orderDesc(ChannelThumbsDao.Properties.CreateTime).build().list();
    }


    /**
     * 根据条件查找评论列表
     *
     * @param activityId
     * @param channelId
     * @param msgId
     * @return
     */
    public List<ChannelComments> queryCommentList(Long activityId, Long msgId, Long channelId, int userId, int idDel) {
        // All five where clauses are combined with AND, so a row must match activity, message,
        // user, delete flag and channel at once.
        return daoSession.getChannelCommentsDao().queryBuilder().
                where(ChannelCommentsDao.Properties.ActivityId.eq(activityId))
                .where(ChannelCommentsDao.Properties.MsgId.eq(msgId))
                .where(ChannelCommentsDao.Properties.UserId.eq(userId))
                .where(ChannelCommentsDao.Properties.IsDel.eq(idDel))
                .where(ChannelCommentsDao.Properties.ChannelId.eq(channelId))
                .orderDesc(ChannelCommentsDao.Properties.CreateTime).build().list();
    }


    /**
     * 根据条件查找点赞列表
     *
     * @param activityId
     * @param channelId
     * @param msgId
     * @return
     */
    public List<ChannelThumbs> queryThumbsList(Long activityId, Long msgId, Long channelId, int userId, int idDel) {
        // Same five-way AND filter as queryCommentList, applied to the thumbs table.
        return daoSession.getChannelThumbsDao().queryBuilder().
                where(ChannelThumbsDao.Properties.ActivityId.eq(activityId))
                .where(ChannelThumbsDao.Properties.MsgId.eq(msgId))
                .where(ChannelThumbsDao.Properties.UserId.eq(userId))
                .where(ChannelThumbsDao.Properties.IsDel.eq(idDel))
                .where(ChannelThumbsDao.Properties.ChannelId.eq(channelId))
                .orderDesc(ChannelThumbsDao.Properties.CreateTime).build().list();
    }

    /**
     * 返回三个表中最大的时间戳进行对比
     *
     * @return
     */
    public long queryCompareLastUpdateTime(Long channelId) {
        // Returns the largest LAST_UPDATE_TIME of this channel across details, comments and
        // thumbs, or 0 on any exception.
        Database db = daoSession.getDatabase();
        Cursor cursor = null;
        try {
            long timeDetails = 0;
            long timeComment = 0;
            long timeThumbs = 0;
            // When no rows match, MAX yields one row holding NULL, and Android's Cursor.getLong
            // reads NULL as 0, so an empty table adds 0. A null channelId is bound as the text
            // "null" and matches nothing.
            cursor = db.rawQuery("SELECT MAX(LAST_UPDATE_TIME) AS TIME FROM CHANNEL_DETAILS WHERE CHANNEL_ID = ?", new String[]{channelId + ""});
            if (cursor.moveToFirst()) {
                timeDetails = cursor.getLong(0);
            }
            // Each cursor is closed before the variable is reused; only the third is left open
            // here, and finally closes it.
            cursor.close();

            cursor = db.rawQuery("SELECT MAX(LAST_UPDATE_TIME) AS TIME FROM CHANNEL_COMMENTS WHERE CHANNEL_ID = ?", new String[]{channelId + ""});
            if (cursor.moveToFirst()) {
                timeComment = cursor.getLong(0);
            }
            cursor.close();
            cursor = db.rawQuery("SELECT MAX(LAST_UPDATE_TIME) AS TIME FROM CHANNEL_THUMBS WHERE CHANNEL_ID = ?", new String[]{channelId + ""});
            if (cursor.moveToFirst()) {
                timeThumbs = cursor.getLong(0);
            }
            // 返回三个表中时间戳最大的那个
            if (timeDetails > timeComment) {
                if (timeDetails > timeThumbs) {
                    return timeDetails;
                }
                return timeThumbs;
            } else {
                if (timeThumbs > timeComment) {
                    return timeThumbs;
                }
                return timeComment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 统计聊天记录
     * @param channelId
     * @return
     */
    public List<ChannelDetails> queryChannelDetailHistoryCount(Long channelId){
        // The name suggests a count, but it returns every detail row of the channel, newest first,
        // with no user or delete filter. A count comes from the list size.
        return daoSession.getChannelDetailsDao().queryBuilder()
                .where(ChannelDetailsDao.Properties.ChannelId.eq(channelId))
                .orderDesc(ChannelDetailsDao.Properties.CreateTime).build().list();
    }

   /*****************************************认领操作  start*************************************************/
    /**
     * @param entity 实体类
     * @throws Exception
     */
    public long addChannelClaim(ChannelClaim entity) throws Exception {
        // Insert-or-replace keyed on ChannelClaim's primary key; returns the row id.
        return daoSession.getChannelClaimDao().insertOrReplace(entity);
    }

    /**
     * @param entityList 实体类集合
     * @throws Exception
     */
    public void insertListToChannelClaim(List<ChannelClaim> entityList) throws Exception {
        // The claim list is written in one transaction.
        daoSession.getChannelClaimDao().insertOrReplaceInTx(entityList);
    }

    /**
     * 查找认领列表数据
     * @param materialId
     * @param userId
     * @return
     */
    public List<ChannelClaim> queryClaimList(String materialId,String userId){
        // Matches material and user by String value; there is no ordering, so rows come back in
        // the database's own order.
        return daoSession.getChannelClaimDao().queryBuilder()
                .where(ChannelClaimDao.Properties.MaterialId.eq(materialId))
                .where(ChannelClaimDao.Properties.UserId.eq(userId))
                .build().list();
    }

    /**
     * 删除认领信息
     * @param materialId
     * @throws Exception
     */
    public void deleteClaimByMaterialId(String materialId) throws Exception {
        // Binds materialId as an argument rather than joining it into the SQL. It removes that
        // material's claims for every user.
        daoSession.getDatabase().execSQL("delete from CHANNEL_CLAIM where MATERIAL_ID = ?", new Object[]{materialId});
    }
    /*****************************************认领操作  end  *************************************************/


    /*****************************************群成员管理  start  *************************************************/
    /**
     * @param entity 实体类
     * @throws Exception
     */
    public long addChannelRole(ChannelRole entity) throws Exception {
        // Insert-or-replace for one role row; returns its row id.
        return daoSession.getChannelRoleDao().insertOrReplace(entity);
    }

    /**
     * @param entityList 实体类集合
     * @throws Exception
     */
    public void insertListToChannelRole(List<ChannelRole> entityList) throws Exception {
        // The role list is written in one transaction.
        daoSession.getChannelRoleDao().insertOrReplaceInTx(entityList);
    }

    /**
     * 查找群角色列表数据
     * @param channelId
     * @param userId
     * @return
     */
    public List<ChannelRole> queryRoleList(Long channelId,Long userId){
        // Returns the role rows of one user in one channel; an empty list means that user has no
        // stored role there.
        return daoSession.getChannelRoleDao().queryBuilder()
                .where(ChannelRoleDao.Properties.ChannelId.eq(channelId))
                .where(ChannelRoleDao.Properties.UserId.eq(userId))
                .build().list();
    }

    /**
     * 根据用户id删除该群成员
     * @param userId
     * @param channel
     * @throws Exception
     */
    public void deleteRoleByUserId(int userId,int channel) throws Exception {
        // The int values are joined into the SQL text; the call removes every role row of that
        // user in that channel.
        daoSession.getDatabase().execSQL("delete from CHANNEL_ROLE where USER_ID = " + userId + " and CHANNEL_ID=" + channel);
    }

    /**
     *根据指定的群id，删除指定角色id的群成员
     * @param roleId
     * @throws Exception
     */
    public void deleteRoleByRoleId(int roleId,Long channelId) throws Exception {
        // A null channelId becomes "CHANNEL_ID=null" in the SQL, which matches no row, so nothing
        // is removed.
        daoSession.getDatabase().execSQL("delete from CHANNEL_ROLE where ROLE_ID = " + roleId + " and CHANNEL_ID=" + channelId
                );
    }
    /**
     *删除指定的群
     * @param channelId
     * @throws Exception
     */
    public void deleteAllRoleByChannelId(int channelId) throws Exception {
        // Removes every stored role of the channel for all users. Unlike the Long-typed methods,
        // this one takes the channel id as an int.
        daoSession.getDatabase().execSQL("delete from CHANNEL_ROLE where CHANNEL_ID=" + channelId
        );
    }

      /*****************************************群成员管理  end  *************************************************/
}
