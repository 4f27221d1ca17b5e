/*
 * Maps ChannelDetails records to the CHANNEL_DETAILS table, whose primary key spans five integer
 * id columns: activity, message, channel, user and detail. The schema methods create or drop the
 * table. The bindValues overloads write an entity into statement parameters 1 to 10, and the
 * readEntity overloads read it back from cursor columns offset + 0 to offset + 9, all in the order
 * of the Properties ordinals. Content and the two timestamps are nullable, and the other fields
 * are primitive ints in NOT NULL columns. The key type is Void, so the key methods return null or
 * false.
 */
package com.cyterex.kindergartenParents.myres.theme.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelDetails;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHANNEL_DETAILS".
*/
public class ChannelDetailsDao extends AbstractDao<ChannelDetails, Void> {

    public static final String TABLENAME = "CHANNEL_DETAILS";

    /**
     * Properties of entity ChannelDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the five key columns flagged true. They come first, so they bind at
         * parameters 1 to 5 and are read from offset + 0 to offset + 4.
         */
        public final static Property ActivityId = new Property(0, int.class, "activityId", true, "ACTIVITY_ID");
        public final static Property MsgId = new Property(1, int.class, "msgId", true, "MSG_ID");
        public final static Property ChannelId = new Property(2, int.class, "channelId", true, "CHANNEL_ID");
        public final static Property UserId = new Property(3, int.class, "userId", true, "USER_ID");
        public final static Property DetailId = new Property(4, int.class, "detailId", true, "DETAIL_ID");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        /**
         * The Long timestamps may be null. status and isDel follow them at ordinals 8 and 9, so
         * they bind at parameters 9 and 10.
         */
        public final static Property CreateTime = new Property(6, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property LastUpdateTime = new Property(7, Long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property IsDel = new Property(9, int.class, "isDel", false, "IS_DEL");
    }


    public ChannelDetailsDao(DaoConfig config) {
        super(config);
    }
    
    public ChannelDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The PRIMARY KEY lists the same five columns flagged true in Properties. A row is unique
        // only on all five together, so the same detailId may appear under a different activity,
        // message, channel or user.
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL_DETAILS\" (" +
                "\"ACTIVITY_ID\" INTEGER  NOT NULL ," + // 0: activityId
                "\"MSG_ID\" INTEGER NOT NULL ," + // 1: msgId
                "\"CHANNEL_ID\" INTEGER  NOT NULL ," + // 2: channelId
                "\"USER_ID\" INTEGER NOT NULL ," + // 3: userId
                "\"DETAIL_ID\" INTEGER NOT NULL ," + // 4: detailId
                "\"CONTENT\" TEXT," + // 5: content
                "\"CREATE_TIME\" INTEGER," + // 6: createTime
                "\"LAST_UPDATE_TIME\" INTEGER," + // 7: lastUpdateTime
                "\"STATUS\" INTEGER NOT NULL ," + // 8: status
                "\"IS_DEL\" INTEGER NOT NULL ," + // 9: isDel
                "PRIMARY KEY(ACTIVITY_ID, MSG_ID, CHANNEL_ID,USER_ID,DETAIL_ID));");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; otherwise dropping a missing table raises
        // an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL_DETAILS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelDetails entity) {
        // Resetting bindings makes any skipped nullable slot NULL rather than a leftover value
        // from an earlier binding of the same statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getActivityId());
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getChannelId());
        stmt.bindLong(4, entity.getUserId());
        stmt.bindLong(5, entity.getDetailId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        // The Long is unboxed only after the null check. A null createTime leaves parameter 7
        // NULL, which the nullable INTEGER column accepts.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime);
        }
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(8, lastUpdateTime);
        }
        // status and isDel are primitives, so they are bound unconditionally after the nullable
        // fields, at parameters 9 and 10.
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getIsDel());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelDetails entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so a column change
        // must be made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getActivityId());
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getChannelId());
        stmt.bindLong(4, entity.getUserId());
        stmt.bindLong(5, entity.getDetailId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime);
        }
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(8, lastUpdateTime);
        }
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getIsDel());
    }

    /**
     * Always null, because the Void key type carries no value from the row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ChannelDetails readEntity(Cursor cursor, int offset) {
        // Integer columns are read with getInt and no null check, relying on NOT NULL. Content and
        // the timestamps use isNull so that NULL maps to null. With offset 0, status comes from
        // column 8; with offset 5, it comes from column 13.
        ChannelDetails entity = new ChannelDetails(
            cursor.getInt(offset + 0), // activityId
            cursor.getInt(offset + 1), // msgId
            cursor.getInt(offset + 2), // channelId
            cursor.getInt(offset + 3), // userId
            cursor.getInt(offset + 4), // detailId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // createTime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lastUpdateTime
            cursor.getInt(offset + 8), // status
            cursor.getInt(offset + 9) // isDel
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChannelDetails entity, int offset) {
        // Uses the same column positions as the constructor call above, but writes into an
        // existing instance.
        entity.setActivityId(cursor.getInt(offset + 0));
        entity.setMsgId(cursor.getInt(offset + 1));
        entity.setChannelId(cursor.getInt(offset + 2));
        entity.setUserId(cursor.getInt(offset + 3));
        entity.setDetailId(cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLastUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setIsDel(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ChannelDetails entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ChannelDetails entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean hasKey(ChannelDetails entity) {
        // No entity is reported as having a key, since the Void key type has no key value.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows an existing ChannelDetails to be refreshed in place through the
        // three-argument readEntity.
        return true;
    }
    
}
