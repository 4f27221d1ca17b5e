/*
 * Maps ChannelComments records to the eighteen-column CHANNEL_COMMENTS table, keyed by the
 * combination of comment, channel and user ids. createTable and dropTable manage the schema. The
 * two bindValues overloads copy an entity's fields into statement parameters 1 to 18, and the two
 * readEntity overloads copy cursor columns offset + 0 to offset + 17 back out. All four follow the
 * ordinals in Properties, which match the column order in createTable. Integer fields are
 * primitives stored in NOT NULL columns, while the names, content, materials and the two
 * timestamps may be null.
 */
package com.cyterex.kindergartenParents.myres.theme.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelComments;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHANNEL_COMMENTS".
*/
public class ChannelCommentsDao extends AbstractDao<ChannelComments, Void> {

    public static final String TABLENAME = "CHANNEL_COMMENTS";

    /**
     * Properties of entity ChannelComments.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The three properties flagged true, at ordinals 0 to 2, are exactly the columns listed in
         * the table's PRIMARY KEY clause.
         */
        public final static Property CommentId = new Property(0, int.class, "commentId", true, "COMMENT_ID");
        public final static Property ChannelId = new Property(1, int.class, "channelId", true, "CHANNEL_ID");
        public final static Property UserId = new Property(2, int.class, "userId", true, "USER_ID");
        public final static Property MsgId = new Property(3, int.class, "msgId", false, "MSG_ID");
        public final static Property ActivityId = new Property(4, int.class, "activityId", false, "ACTIVITY_ID");
        public final static Property ChanneldetailId = new Property(5, int.class, "channeldetailId", false, "CHANNELDETAIL_ID");
        public final static Property ToUserId = new Property(6, int.class, "toUserId", false, "TO_USER_ID");
        /**
         * String properties map to nullable TEXT columns. A new column needs the next ordinal here
         * and the matching position in createTable, in both bindValues methods and in both
         * readEntity methods.
         */
        public final static Property ToRealName = new Property(7, String.class, "toRealName", false, "TO_REAL_NAME");
        public final static Property FromUserId = new Property(8, int.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property FromUserImageId = new Property(9, String.class, "fromUserImageId", false, "FROM_USER_IMAGE_ID");
        public final static Property FromRealName = new Property(10, String.class, "fromRealName", false, "FROM_REAL_NAME");
        public final static Property Type = new Property(11, int.class, "type", false, "TYPE");
        public final static Property IsDel = new Property(12, int.class, "isDel", false, "IS_DEL");
        public final static Property CommentContent = new Property(13, String.class, "commentContent", false, "COMMENT_CONTENT");
        public final static Property Materials = new Property(14, String.class, "materials", false, "MATERIALS");
        public final static Property Status = new Property(15, int.class, "status", false, "STATUS");
        /**
         * Long rather than long lets the timestamp be absent: a null createTime stays NULL in the
         * row and reads back as null.
         */
        public final static Property CreateTime = new Property(16, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property LastUpdateTime = new Property(17, Long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
    }


    public ChannelCommentsDao(DaoConfig config) {
        super(config);
    }
    
    public ChannelCommentsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here sets cursor positions: with offset 0, COMMENT_ID is column 0 and
        // LAST_UPDATE_TIME is column 17. Only COMMENT_ID, CHANNEL_ID and USER_ID form the key, so
        // two rows may share a comment id if their channel or user id differs.
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL_COMMENTS\" (" +
                "\"COMMENT_ID\" INTEGER  NOT NULL ," + // 0: commentId
                "\"CHANNEL_ID\" INTEGER NOT NULL ," + // 1: channelId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"MSG_ID\" INTEGER NOT NULL ," + // 3: msgId
                "\"ACTIVITY_ID\" INTEGER NOT NULL ," + // 4: activityId
                "\"CHANNELDETAIL_ID\" INTEGER NOT NULL ," + // 5: channeldetailId
                "\"TO_USER_ID\" INTEGER NOT NULL ," + // 6: toUserId
                "\"TO_REAL_NAME\" TEXT," + // 7: toRealName
                "\"FROM_USER_ID\" INTEGER NOT NULL ," + // 8: fromUserId
                "\"FROM_USER_IMAGE_ID\" TEXT," + // 9: fromUserImageId
                "\"FROM_REAL_NAME\" TEXT," + // 10: fromRealName
                "\"TYPE\" INTEGER NOT NULL ," + // 11: type
                "\"IS_DEL\" INTEGER NOT NULL ," + // 12: isDel
                "\"COMMENT_CONTENT\" TEXT," + // 13: commentContent
                "\"MATERIALS\" TEXT," + // 14: materials
                "\"STATUS\" INTEGER NOT NULL ," + // 15: status
                "\"CREATE_TIME\" INTEGER," + // 16: createTime
                "\"LAST_UPDATE_TIME\" INTEGER," + // 17: lastUpdateTime
                "PRIMARY KEY(COMMENT_ID, CHANNEL_ID,USER_ID));");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, IF EXISTS is added, so dropping an absent table does nothing instead
        // of raising an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL_COMMENTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelComments entity) {
        // Clearing bindings first resets every parameter to NULL. A null text or timestamp field
        // then leaves its slot NULL instead of keeping a value from an earlier binding of the same
        // statement.
        stmt.clearBindings();
        // Parameter indexes are 1-based, one above the property ordinal: commentId (ordinal 0)
        // binds at 1 and lastUpdateTime (ordinal 17) binds at 18. int values widen to long without
        // loss.
        stmt.bindLong(1, entity.getCommentId());
        stmt.bindLong(2, entity.getChannelId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getMsgId());
        stmt.bindLong(5, entity.getActivityId());
        stmt.bindLong(6, entity.getChanneldetailId());
        stmt.bindLong(7, entity.getToUserId());
 
        // Each nullable field is bound only when present. An absent toRealName leaves parameter 8
        // NULL, which the TEXT column accepts.
        String toRealName = entity.getToRealName();
        if (toRealName != null) {
            stmt.bindString(8, toRealName);
        }
        stmt.bindLong(9, entity.getFromUserId());
 
        String fromUserImageId = entity.getFromUserImageId();
        if (fromUserImageId != null) {
            stmt.bindString(10, fromUserImageId);
        }
 
        String fromRealName = entity.getFromRealName();
        if (fromRealName != null) {
            stmt.bindString(11, fromRealName);
        }
        stmt.bindLong(12, entity.getType());
        stmt.bindLong(13, entity.getIsDel());
 
        String commentContent = entity.getCommentContent();
        if (commentContent != null) {
            stmt.bindString(14, commentContent);
        }
 
        String materials = entity.getMaterials();
        if (materials != null) {
            stmt.bindString(15, materials);
        }
        stmt.bindLong(16, entity.getStatus());
 
        // createTime is unboxed to long only after the null check, because unboxing a null Long
        // throws a NullPointerException.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(17, createTime);
        }
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(18, lastUpdateTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelComments entity) {
        // Makes the same bindings as the DatabaseStatement overload, but for Android's
        // SQLiteStatement type, so a column change must be made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCommentId());
        stmt.bindLong(2, entity.getChannelId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getMsgId());
        stmt.bindLong(5, entity.getActivityId());
        stmt.bindLong(6, entity.getChanneldetailId());
        stmt.bindLong(7, entity.getToUserId());
 
        String toRealName = entity.getToRealName();
        if (toRealName != null) {
            stmt.bindString(8, toRealName);
        }
        stmt.bindLong(9, entity.getFromUserId());
 
        String fromUserImageId = entity.getFromUserImageId();
        if (fromUserImageId != null) {
            stmt.bindString(10, fromUserImageId);
        }
 
        String fromRealName = entity.getFromRealName();
        if (fromRealName != null) {
            stmt.bindString(11, fromRealName);
        }
        stmt.bindLong(12, entity.getType());
        stmt.bindLong(13, entity.getIsDel());
 
        String commentContent = entity.getCommentContent();
        if (commentContent != null) {
            stmt.bindString(14, commentContent);
        }
 
        String materials = entity.getMaterials();
        if (materials != null) {
            stmt.bindString(15, materials);
        }
        stmt.bindLong(16, entity.getStatus());
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(17, createTime);
        }
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(18, lastUpdateTime);
        }
    }

    /**
     * Always null, because the Void key type has no single value to read. Rows are identified by
     * the three-column key inside the database.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ChannelComments readEntity(Cursor cursor, int offset) {
        // Primitive columns are read with getInt and no null check, relying on their NOT NULL
        // constraint. Nullable columns go through isNull so that NULL becomes a Java null. The
        // offset shifts every index: with offset 4, commentId comes from column 4 and
        // lastUpdateTime from column 21.
        ChannelComments entity = new ChannelComments(
            cursor.getInt(offset + 0), // commentId
            cursor.getInt(offset + 1), // channelId
            cursor.getInt(offset + 2), // userId
            cursor.getInt(offset + 3), // msgId
            cursor.getInt(offset + 4), // activityId
            cursor.getInt(offset + 5), // channeldetailId
            cursor.getInt(offset + 6), // toUserId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // toRealName
            cursor.getInt(offset + 8), // fromUserId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fromUserImageId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fromRealName
            cursor.getInt(offset + 11), // type
            cursor.getInt(offset + 12), // isDel
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // commentContent
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // materials
            cursor.getInt(offset + 15), // status
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // createTime
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // lastUpdateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChannelComments entity, int offset) {
        // Refills an existing instance in the same column order as the constructor call above, so
        // the two readers must change together.
        entity.setCommentId(cursor.getInt(offset + 0));
        entity.setChannelId(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setMsgId(cursor.getInt(offset + 3));
        entity.setActivityId(cursor.getInt(offset + 4));
        entity.setChanneldetailId(cursor.getInt(offset + 5));
        entity.setToUserId(cursor.getInt(offset + 6));
        entity.setToRealName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFromUserId(cursor.getInt(offset + 8));
        entity.setFromUserImageId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFromRealName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.getInt(offset + 11));
        entity.setIsDel(cursor.getInt(offset + 12));
        entity.setCommentContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMaterials(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStatus(cursor.getInt(offset + 15));
        // The isNull check keeps a missing timestamp as null instead of whatever getLong returns
        // for a NULL cell. The long is autoboxed into the Long setter.
        entity.setCreateTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setLastUpdateTime(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ChannelComments entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ChannelComments entity) {
        // Returns null for every entity, as readKey does, because the DAO exposes no key object
        // for the composite key.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean hasKey(ChannelComments entity) {
        // Returns false for every entity, so no comment is reported as already carrying a key.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets existing ChannelComments objects be refreshed in place through the
        // three-argument readEntity.
        return true;
    }
    
}
