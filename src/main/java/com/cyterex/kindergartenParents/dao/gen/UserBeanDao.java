/*
 * Maps UserBean entities to the ten-column USER_BEAN table for greenDAO. createTable builds the
 * schema. bindValues writes the fields into a statement, where Properties index i becomes
 * parameter i + 1. The readEntity forms rebuild or refresh an entity from cursor column offset +
 * i. The table has no key column, so readKey, getKey and updateKeyAfterInsert return null and
 * hasKey returns false. Rows can only be told apart by their column values.
 */
package com.cyterex.kindergartenParents.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyterex.kindergartenParents.dao.bean.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * This table has no primary key, so the key type is Void. Rows are told apart only by the UNIQUE
 * pair USER_ID, LOGIN_ID.
 */
public class UserBeanDao extends AbstractDao<UserBean, Void> {

    /**
     * The same name is also quoted in createTable and dropTable; keep all three in step.
     */
    public static final String TABLENAME = "USER_BEAN";

    /**
     * Properties of entity UserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Indices start with UserId at 0 because there is no _id column. Index 0 is bind parameter
         * 1.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "USER_ID");
        public final static Property LoginId = new Property(1, String.class, "loginId", false, "LOGIN_ID");
        /**
         * RelationType, UserType and SchoolId use primitive types. bindValues binds them without a
         * null check, and readEntity reads them without isNull.
         */
        public final static Property RelationType = new Property(2, int.class, "relationType", false, "RELATION_TYPE");
        public final static Property Duty = new Property(3, String.class, "duty", false, "DUTY");
        public final static Property RealName = new Property(4, String.class, "realName", false, "REAL_NAME");
        public final static Property UserNick = new Property(5, String.class, "userNick", false, "USER_NICK");
        public final static Property UserImageId = new Property(6, String.class, "userImageId", false, "USER_IMAGE_ID");
        public final static Property UserType = new Property(7, int.class, "userType", false, "USER_TYPE");
        public final static Property SchoolId = new Property(8, long.class, "schoolId", false, "SCHOOL_ID");
        public final static Property SchoolName = new Property(9, String.class, "schoolName", false, "SCHOOL_NAME");
    }


    public UserBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS. Inserting a second row
        // with an existing USER_ID and LOGIN_ID pair breaks the UNIQUE constraint, unless the
        // insert uses INSERT OR REPLACE, which replaces the old row.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The pair USER_ID, LOGIN_ID is UNIQUE. RELATION_TYPE, USER_TYPE and SCHOOL_ID are
        // NOT NULL and map to primitive properties.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (" +
                "\"USER_ID\" TEXT NOT NULL ," + // 0: userId
                "\"LOGIN_ID\" TEXT NOT NULL ," + // 1: loginId
                "\"RELATION_TYPE\" INTEGER NOT NULL ," + // 2: relationType
                "\"DUTY\" TEXT," + // 3: duty
                "\"REAL_NAME\" TEXT," + // 4: realName
                "\"USER_NICK\" TEXT," + // 5: userNick
                "\"USER_IMAGE_ID\" TEXT," + // 6: userImageId
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 7: userType
                "\"SCHOOL_ID\" INTEGER NOT NULL ," + // 8: schoolId
                "\"SCHOOL_NAME\" TEXT," + // 9: schoolName
                "UNIQUE (\"USER_ID\",\"LOGIN_ID\"));");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBean entity) {
        // Clearing sets every parameter to NULL, so the five optional text columns skipped below
        // end up NULL rather than keeping the previous entity's values.
        stmt.clearBindings();
        // userId and loginId are bound without a null check; they fill NOT NULL columns and form
        // the UNIQUE pair.
        stmt.bindString(1, entity.getUserId());
        stmt.bindString(2, entity.getLoginId());
        // bindLong widens the int relationType, so 2 is stored as INTEGER 2.
        stmt.bindLong(3, entity.getRelationType());
 
        String duty = entity.getDuty();
        if (duty != null) {
            stmt.bindString(4, duty);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(5, realName);
        }
 
        String userNick = entity.getUserNick();
        if (userNick != null) {
            stmt.bindString(6, userNick);
        }
 
        String userImageId = entity.getUserImageId();
        if (userImageId != null) {
            stmt.bindString(7, userImageId);
        }
        // The two numeric fields follow the optional strings at parameters 4 to 7. For example,
        // SchoolId index 8 binds to parameter 9, and schoolName then goes to 10.
        stmt.bindLong(8, entity.getUserType());
        stmt.bindLong(9, entity.getSchoolId());
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(10, schoolName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBean entity) {
        // These are the same bindings as the overload above, for a raw Android SQLiteStatement.
        // Both overloads must keep the same positions.
        stmt.clearBindings();
        stmt.bindString(1, entity.getUserId());
        stmt.bindString(2, entity.getLoginId());
        stmt.bindLong(3, entity.getRelationType());
 
        String duty = entity.getDuty();
        if (duty != null) {
            stmt.bindString(4, duty);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(5, realName);
        }
 
        String userNick = entity.getUserNick();
        if (userNick != null) {
            stmt.bindString(6, userNick);
        }
 
        String userImageId = entity.getUserImageId();
        if (userImageId != null) {
            stmt.bindString(7, userImageId);
        }
        stmt.bindLong(8, entity.getUserType());
        stmt.bindLong(9, entity.getSchoolId());
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(10, schoolName);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read from the cursor, whatever the offset.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        // Columns are read from offset + index; with offset 0, schoolName comes from column 9.
        // Only the five TEXT columns that allow NULL get an isNull check.
        UserBean entity = new UserBean(
            cursor.getString(offset + 0), // userId
            cursor.getString(offset + 1), // loginId
            cursor.getInt(offset + 2), // relationType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // duty
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // realName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userNick
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userImageId
            cursor.getInt(offset + 7), // userType
            cursor.getLong(offset + 8), // schoolId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // schoolName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        // Refreshes an existing entity in place, using the same mapping as the constructor form.
        // The fields without isNull come from NOT NULL columns.
        entity.setUserId(cursor.getString(offset + 0));
        entity.setLoginId(cursor.getString(offset + 1));
        entity.setRelationType(cursor.getInt(offset + 2));
        entity.setDuty(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRealName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserNick(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserImageId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserType(cursor.getInt(offset + 7));
        entity.setSchoolId(cursor.getLong(offset + 8));
        entity.setSchoolName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(UserBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(UserBean entity) {
        // Returns null for every entity, because there is no key field to read.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserBean entity) {
        // Reports no key for every entity, even after insert, since updateKeyAfterInsert never
        // stores the row id.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
