/*
 * Maps ChannelClaim objects to and from the CHANNEL_CLAIM table, which holds two text columns
 * whose combination forms the primary key. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity into a prepared statement, and the two readEntity overloads
 * rebuild one from a cursor row. All of them follow the same column order, userId first and
 * materialId second. The key type is Void, so the key methods return null or false, and rows are
 * told apart only by the composite key inside the database.
 */
package com.cyterex.kindergartenParents.myres.theme.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelClaim;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHANNEL_CLAIM".
*/
public class ChannelClaimDao extends AbstractDao<ChannelClaim, Void> {

    public static final String TABLENAME = "CHANNEL_CLAIM";

    /**
     * Properties of entity ChannelClaim.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 makes USER_ID the first column: statements bind it at index 1, and cursors
         * read it at offset + 0. The true flag marks it as part of the composite primary key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property MaterialId = new Property(1, String.class, "materialId", true, "MATERIAL_ID");
    }


    public ChannelClaimDao(DaoConfig config) {
        super(config);
    }
    
    public ChannelClaimDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already present. With false, an existing table makes execSQL raise an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL_CLAIM\" (" +
                "\"USER_ID\" TEXT NOT NULL ," + // 0: userId
                "\"MATERIAL_ID\" TEXT NOT NULL ," + // 1: materialId
                "PRIMARY KEY(USER_ID, MATERIAL_ID));");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL_CLAIM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelClaim entity) {
        // Clearing first sets every parameter to NULL, so a null field leaves its slot NULL rather
        // than a value from an earlier binding of the same statement. Both columns are NOT NULL,
        // so the database rejects a claim whose userId or materialId is null.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(2, materialId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelClaim entity) {
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(2, materialId);
        }
    }

    /**
     * Always yields null, because the Void key type has no single key value to pull from the row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ChannelClaim readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull, so a NULL cell becomes null in the entity. The
        // offset lets the same code read a row in which other columns come first: with offset 2,
        // userId comes from cursor column 2 and materialId from column 3.
        ChannelClaim entity = new ChannelClaim(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // materialId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChannelClaim entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMaterialId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ChannelClaim entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ChannelClaim entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean hasKey(ChannelClaim entity) {
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets an existing ChannelClaim be refilled in place through the
        // three-argument readEntity.
        return true;
    }
    
}
