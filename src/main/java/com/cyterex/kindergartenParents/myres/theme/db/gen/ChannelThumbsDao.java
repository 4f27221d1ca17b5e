/*
 * Maps ChannelThumbs objects to rows of the CHANNEL_THUMBS table; each row links a thumbs-up id to
 * a channel and a user, along with message, activity, time, name, image and status fields.
 * createTable and dropTable build and remove the table. The bindValues pair writes an entity's
 * twelve fields into statement parameters 1 to 12, and the readEntity pair reads them back from
 * cursor columns offset+0 to offset+11. All of these share one fixed column order, so adding or
 * moving a column means changing the Properties ordinals, the CREATE statement, both binders and
 * both readers in step.
 */
package com.cyterex.kindergartenParents.myres.theme.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelThumbs;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHANNEL_THUMBS".
*/
public class ChannelThumbsDao extends AbstractDao<ChannelThumbs, Void> {

    public static final String TABLENAME = "CHANNEL_THUMBS";

    /**
     * Properties of entity ChannelThumbs.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 11 in column order. thumbsupId, channelId and userId carry the
         * true flag, which matches the three-column primary key in createTable.
         */
        public final static Property ThumbsupId = new Property(0, int.class, "thumbsupId", true, "THUMBSUP_ID");
        public final static Property ChannelId = new Property(1, int.class, "channelId", true, "CHANNEL_ID");
        public final static Property MsgId = new Property(2, int.class, "msgId", false, "MSG_ID");
        public final static Property ActivityId = new Property(3, int.class, "activityId", false, "ACTIVITY_ID");
        /**
         * Typed Long rather than long, so a missing time can be held as null and stored as NULL.
         */
        public final static Property CreateTime = new Property(4, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property LastUpdateTime = new Property(5, Long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property UserId = new Property(6, int.class, "userId", true, "USER_ID");
        public final static Property RealName = new Property(7, String.class, "realName", false, "REAL_NAME");
        public final static Property UserImageId = new Property(8, String.class, "userImageId", false, "USER_IMAGE_ID");
        public final static Property IsDel = new Property(9, int.class, "isDel", false, "IS_DEL");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property FromUserId = new Property(11, int.class, "fromUserId", false, "FROM_USER_ID");
    }


    public ChannelThumbsDao(DaoConfig config) {
        super(config);
    }
    
    public ChannelThumbsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only CREATE_TIME, LAST_UPDATE_TIME, REAL_NAME and USER_IMAGE_ID may be NULL; every other
        // column is NOT NULL. The primary key makes each combination of thumbsupId, channelId and
        // userId unique.
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL_THUMBS\" (" +
                "\"THUMBSUP_ID\" INTEGER  NOT NULL ," + // 0: thumbsupId
                "\"CHANNEL_ID\" INTEGER NOT NULL ," + // 1: channelId
                "\"MSG_ID\" INTEGER NOT NULL ," + // 2: msgId
                "\"ACTIVITY_ID\" INTEGER NOT NULL ," + // 3: activityId
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"LAST_UPDATE_TIME\" INTEGER," + // 5: lastUpdateTime
                "\"USER_ID\" INTEGER NOT NULL ," + // 6: userId
                "\"REAL_NAME\" TEXT," + // 7: realName
                "\"USER_IMAGE_ID\" TEXT," + // 8: userImageId
                "\"IS_DEL\" INTEGER NOT NULL ," + // 9: isDel
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"FROM_USER_ID\" INTEGER NOT NULL" + // 11: fromUserId
                ",PRIMARY KEY(THUMBSUP_ID, CHANNEL_ID,USER_ID));");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL_THUMBS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelThumbs entity) {
        // Clearing drops values left on the reused statement by a previous entity, so each null
        // optional field below stays NULL instead of inheriting an old value.
        stmt.clearBindings();
 
        // Bind indexes are the ordinal plus one, so thumbsupId binds at 1 and fromUserId at 12.
        stmt.bindLong(1, entity.getThumbsupId());
        stmt.bindLong(2, entity.getChannelId());
        stmt.bindLong(3, entity.getMsgId());
        stmt.bindLong(4, entity.getActivityId());
 
        // The null check keeps the Long from being unboxed when it is null; a null createTime is
        // left unbound and so is stored as NULL.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(6, lastUpdateTime);
        }
        // userId sits at ordinal 6, after the two time columns, so it binds at index 7 even though
        // it is part of the key.
        stmt.bindLong(7, entity.getUserId());
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(8, realName);
        }
 
        String userImageId = entity.getUserImageId();
        if (userImageId != null) {
            stmt.bindString(9, userImageId);
        }
        stmt.bindLong(10, entity.getIsDel());
        stmt.bindLong(11, entity.getStatus());
        // isDel, status and fromUserId are primitive ints and are always bound, so these NOT NULL
        // columns never receive NULL from here.
        stmt.bindLong(12, entity.getFromUserId());
    }

    /**
     * Mirrors the DatabaseStatement form for the Android SQLiteStatement type; both must keep the
     * same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelThumbs entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getThumbsupId());
        stmt.bindLong(2, entity.getChannelId());
        stmt.bindLong(3, entity.getMsgId());
        stmt.bindLong(4, entity.getActivityId());
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(6, lastUpdateTime);
        }
        stmt.bindLong(7, entity.getUserId());
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(8, realName);
        }
 
        String userImageId = entity.getUserImageId();
        if (userImageId != null) {
            stmt.bindString(9, userImageId);
        }
        stmt.bindLong(10, entity.getIsDel());
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getFromUserId());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ChannelThumbs readEntity(Cursor cursor, int offset) {
        // isNull is checked first so an absent time stays null rather than whatever getLong yields
        // for NULL. With offset 0, userId is read from column 6 and fromUserId from column 11.
        ChannelThumbs entity = new ChannelThumbs(
            cursor.getInt(offset + 0), // thumbsupId
            cursor.getInt(offset + 1), // channelId
            cursor.getInt(offset + 2), // msgId
            cursor.getInt(offset + 3), // activityId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lastUpdateTime
            cursor.getInt(offset + 6), // userId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // realName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userImageId
            cursor.getInt(offset + 9), // isDel
            cursor.getInt(offset + 10), // status
            cursor.getInt(offset + 11) // fromUserId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChannelThumbs entity, int offset) {
        // Overwrites every field of the given entity, the optional ones included, so a NULL column
        // clears a value the entity held before.
        entity.setThumbsupId(cursor.getInt(offset + 0));
        entity.setChannelId(cursor.getInt(offset + 1));
        entity.setMsgId(cursor.getInt(offset + 2));
        entity.setActivityId(cursor.getInt(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLastUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUserId(cursor.getInt(offset + 6));
        entity.setRealName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserImageId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsDel(cursor.getInt(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setFromUserId(cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ChannelThumbs entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ChannelThumbs entity) {
        // No key object is built from the three key columns: getKey and readKey return null and
        // hasKey returns false.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected boolean hasKey(ChannelThumbs entity) {
        return false;
    }

}
