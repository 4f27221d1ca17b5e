/*
 * Maps ShowBabyTableBean entities to the SHOW_BABY_TABLE_BEAN table for greenDAO. createTable and
 * dropTable manage the schema. bindValues writes an entity's fields into a statement by position,
 * and the readEntity forms copy a cursor row back, both in the order given by the Properties
 * indices. The Long _id is the key: when it is null it stays unbound, so SQLite assigns a row id,
 * and updateKeyAfterInsert copies that id back into the entity.
 */
package com.cyterex.kindergartenParents.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyterex.kindergartenParents.dao.bean.ShowBabyTableBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ShowBabyTableBeanDao extends AbstractDao<ShowBabyTableBean, Long> {

    /**
     * The same name is quoted literally in createTable and dropTable, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "SHOW_BABY_TABLE_BEAN";

    /**
     * Properties of entity ShowBabyTableBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index. bindValues uses it as index + 1 and readEntity
         * as offset + index. The true flag marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DetailId = new Property(1, Long.class, "detailId", false, "DETAIL_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property ChannelId = new Property(3, Long.class, "channelId", false, "CHANNEL_ID");
    }


    public ShowBabyTableBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ShowBabyTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields CREATE TABLE IF NOT EXISTS, so calling this when the table already
        // exists is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The pair DETAIL_ID, USER_ID is UNIQUE: one index row per item and user.
        db.execSQL("CREATE TABLE " + constraint + "\"SHOW_BABY_TABLE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DETAIL_ID\" INTEGER NOT NULL ," + // 1: detailId
                "\"USER_ID\" TEXT NOT NULL ," + // 2: userId
                "\"CHANNEL_ID\" INTEGER," + // 3: channelId
                "UNIQUE (\"DETAIL_ID\",\"USER_ID\"));");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOW_BABY_TABLE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShowBabyTableBean entity) {
        // Clearing resets every parameter to NULL, so an id or channelId skipped below is stored
        // as NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDetailId());
        stmt.bindString(3, entity.getUserId());
 
        Long channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindLong(4, channelId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShowBabyTableBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDetailId());
        stmt.bindString(3, entity.getUserId());
 
        Long channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindLong(4, channelId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the cursor. isNull is checked
        // first so that a NULL _id gives null and not a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShowBabyTableBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. With offset 0, channelId
        // comes from column 3. detailId and userId have no isNull check because their columns are
        // NOT NULL.
        ShowBabyTableBean entity = new ShowBabyTableBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // detailId
            cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // channelId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShowBabyTableBean entity, int offset) {
        // Refreshes an existing entity in place, using the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDetailId(cursor.getLong(offset + 1));
        entity.setUserId(cursor.getString(offset + 2));
        entity.setChannelId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ShowBabyTableBean entity, long rowId) {
        // After an insert the SQLite row id becomes the entity's id. For example, rowId 7 sets id
        // 7 and returns 7 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShowBabyTableBean entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ShowBabyTableBean entity) {
        // Expects a non-null entity. Reports false until an id is set, for example before the
        // first insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
