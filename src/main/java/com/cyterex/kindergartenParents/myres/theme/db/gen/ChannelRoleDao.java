/*
 * Maps ChannelRole objects to rows of the CHANNEL_ROLE table, which stores a role id, name and
 * color for each pair of channel and user. The static createTable and dropTable methods build and
 * remove the table. The two bindValues methods copy an entity into statement parameters, and the
 * two readEntity methods rebuild one from cursor columns. Both directions depend on one column
 * order (channelId, userId, roleId, roleName, roleColor), so a schema change must touch the
 * Properties ordinals, the CREATE statement, the bind indexes and the cursor offsets together.
 */
package com.cyterex.kindergartenParents.myres.theme.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelRole;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHANNEL_ROLE".
*/
public class ChannelRoleDao extends AbstractDao<ChannelRole, Void> {

    public static final String TABLENAME = "CHANNEL_ROLE";

    /**
     * Properties of entity ChannelRole.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position, so the bind index is the ordinal plus one. The
         * true flag marks channelId and userId as the two parts of the table's composite primary
         * key.
         */
        public final static Property ChannelId = new Property(0, int.class, "channelId", true, "CHANNEL_ID");
        public final static Property UserId = new Property(1, int.class, "userId", true, "USER_ID");
        public final static Property RoleId = new Property(2, int.class, "roleId", false, "ROLE_ID");
        public final static Property RoleName = new Property(3, String.class, "roleName", false, "ROLE_NAME");
        public final static Property RoleColor = new Property(4, String.class, "roleColor", false, "ROLE_COLOR");
    }


    public ChannelRoleDao(DaoConfig config) {
        super(config);
    }
    
    public ChannelRoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With this two-column primary key, a second row with the same channel and user pair
        // violates the key. Only the role name and color columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL_ROLE\" (" +
                "\"CHANNEL_ID\" INTEGER NOT NULL ," + // 0: channelId
                "\"USER_ID\" INTEGER  NOT NULL ," + // 1: userId
                "\"ROLE_ID\" INTEGER NOT NULL ," + // 2: roleId
                "\"ROLE_NAME\" TEXT," + // 3: roleName
                "\"ROLE_COLOR\" TEXT ," + // 4: roleColor
                "PRIMARY KEY(CHANNEL_ID, USER_ID));");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL_ROLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelRole entity) {
        // A reused statement keeps its earlier bindings, so clearing first makes a skipped null
        // roleName or roleColor end up as NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getChannelId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getRoleId());
 
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(4, roleName);
        }
 
        String roleColor = entity.getRoleColor();
        if (roleColor != null) {
            stmt.bindString(5, roleColor);
        }
    }

    /**
     * Mirrors the DatabaseStatement form for the Android SQLiteStatement type, so any column
     * change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelRole entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getChannelId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getRoleId());
 
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(4, roleName);
        }
 
        String roleColor = entity.getRoleColor();
        if (roleColor != null) {
            stmt.bindString(5, roleColor);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ChannelRole readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so with offset 3 channelId comes from column 3 and
        // roleColor from column 7. isNull is tested first on the text columns because they may
        // hold NULL.
        ChannelRole entity = new ChannelRole(
            cursor.getInt(offset + 0), // channelId
            cursor.getInt(offset + 1), // userId
            cursor.getInt(offset + 2), // roleId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // roleName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // roleColor
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChannelRole entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor form
        // above, so a NULL text column clears the value the entity held before.
        entity.setChannelId(cursor.getInt(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setRoleId(cursor.getInt(offset + 2));
        entity.setRoleName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoleColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ChannelRole entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ChannelRole entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns false for every entity, which matches readKey and getKey, since both return null.
     */
    @Override
    protected boolean hasKey(ChannelRole entity) {
        return false;
    }

}
