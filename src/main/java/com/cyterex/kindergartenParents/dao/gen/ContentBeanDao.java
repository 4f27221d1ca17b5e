/*
 * Maps ContentBean objects to rows of the SQLite table CONTENT_BEAN through greenDAO. createTable
 * and dropTable manage the schema, the two bindValues methods copy an entity's 56 fields into a
 * prepared statement, and the two readEntity methods copy a cursor row back into a new or existing
 * entity. Properties, the CREATE TABLE column list, the bind indexes and the cursor offsets all
 * follow one column order: the field with ordinal n is bound at index n + 1 and read at offset +
 * n. A column added, removed or moved must therefore change in every one of these places together.
 * The materials and comment lists are stored as TEXT and pass through MaterialConverter and
 * CommentConverter on the way in and out. There is no primary key, so every key method returns
 * null or false, and the only row identity is the UNIQUE constraint over DETAIL_ID, ACTIVITY_ID
 * and MSG_ID.
 */
package com.cyterex.kindergartenParents.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyterex.kindergartenParents.dao.bean.CommentBean;
import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.dao.converter.CommentConverter;
import com.cyterex.kindergartenParents.dao.converter.MaterialConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CONTENT_BEAN".
*/
public class ContentBeanDao extends AbstractDao<ContentBean, Void> {

    /**
     * Table name as greenDAO sees it. createTable and dropTable spell the same name out inside
     * their SQL strings, so renaming the table means changing those strings as well.
     */
    public static final String TABLENAME = "CONTENT_BEAN";

    /**
     * Properties of entity ContentBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes, in order, the ordinal, the Java type, the entity field name, a
         * primary-key flag and the column name. The ordinal is the column's position, so DetailId
         * at ordinal 0 is bound at index 1 and read at offset + 0. The primary-key flag is false
         * for every property here, which matches the Void key type of the DAO.
         */
        public final static Property DetailId = new Property(0, long.class, "detailId", false, "DETAIL_ID");
        public final static Property ActivityId = new Property(1, long.class, "activityId", false, "ACTIVITY_ID");
        public final static Property MsgId = new Property(2, long.class, "msgId", false, "MSG_ID");
        /**
         * A boxed Long, unlike the primitive long of the three fields above, marks a column that
         * may hold NULL. CHANNEL_ID has no NOT NULL in createTable, bindValues skips it when it is
         * null, and readEntity checks isNull before reading it. The same split holds for every
         * property below: Long and String columns may be NULL, while int and long columns are
         * declared NOT NULL and are always bound and read.
         */
        public final static Property ChannelId = new Property(3, Long.class, "channelId", false, "CHANNEL_ID");
        public final static Property ChannelName = new Property(4, String.class, "channelName", false, "CHANNEL_NAME");
        public final static Property ChannelType = new Property(5, int.class, "channelType", false, "CHANNEL_TYPE");
        public final static Property EditType = new Property(6, int.class, "editType", false, "EDIT_TYPE");
        /**
         * Typed int although the column is INTEGER. bindLong widens the value when writing and
         * getInt reads it back, so a stored value such as 42 returns as 42.
         */
        public final static Property ChannelCuserId = new Property(7, int.class, "channelCuserId", false, "CHANNEL_CUSER_ID");
        public final static Property ContentId = new Property(8, Long.class, "contentId", false, "CONTENT_ID");
        public final static Property EmojiName = new Property(9, String.class, "emojiName", false, "EMOJI_NAME");
        public final static Property EmojiType = new Property(10, int.class, "emojiType", false, "EMOJI_TYPE");
        public final static Property EmojiDetail = new Property(11, String.class, "emojiDetail", false, "EMOJI_DETAIL");
        public final static Property EmojiMaterialId = new Property(12, String.class, "emojiMaterialId", false, "EMOJI_MATERIAL_ID");
        public final static Property ManageTag = new Property(13, int.class, "manageTag", false, "MANAGE_TAG");
        /**
         * Typed String because that is the column type. The entity itself holds a List of
         * MaterialBean, which materialsConverter turns into this TEXT column and back.
         */
        public final static Property Materials = new Property(14, String.class, "materials", false, "MATERIALS");
        public final static Property MaterialId = new Property(15, String.class, "materialId", false, "MATERIAL_ID");
        public final static Property MsgContent = new Property(16, String.class, "msgContent", false, "MSG_CONTENT");
        public final static Property Location = new Property(17, String.class, "location", false, "LOCATION");
        public final static Property ShareUrl = new Property(18, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property IsDel = new Property(19, int.class, "isDel", false, "IS_DEL");
        public final static Property IsInterest = new Property(20, int.class, "isInterest", false, "IS_INTEREST");
        public final static Property State = new Property(21, int.class, "state", false, "STATE");
        public final static Property AllowShare = new Property(22, int.class, "allowShare", false, "ALLOW_SHARE");
        public final static Property Introduce = new Property(23, String.class, "introduce", false, "INTRODUCE");
        public final static Property LlCount = new Property(24, int.class, "llCount", false, "LL_COUNT");
        public final static Property MsgType = new Property(25, int.class, "msgType", false, "MSG_TYPE");
        public final static Property RoleColor = new Property(26, int.class, "roleColor", false, "ROLE_COLOR");
        public final static Property RoleId = new Property(27, Long.class, "roleId", false, "ROLE_ID");
        public final static Property RoleName = new Property(28, String.class, "roleName", false, "ROLE_NAME");
        public final static Property ActivityTitle = new Property(29, String.class, "activityTitle", false, "ACTIVITY_TITLE");
        public final static Property ActivityType = new Property(30, int.class, "activityType", false, "ACTIVITY_TYPE");
        public final static Property CreateTime = new Property(31, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property LastUpdateTime = new Property(32, Long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property Alias = new Property(33, String.class, "alias", false, "ALIAS");
        /**
         * Stored as TEXT like Materials. The entity field is a List of CommentBean, converted by
         * commentListConverter in both directions.
         */
        public final static Property CommentList = new Property(34, String.class, "commentList", false, "COMMENT_LIST");
        public final static Property Content = new Property(35, String.class, "content", false, "CONTENT");
        public final static Property DzCount = new Property(36, int.class, "dzCount", false, "DZ_COUNT");
        public final static Property EditUrl = new Property(37, String.class, "editUrl", false, "EDIT_URL");
        public final static Property HasCollected = new Property(38, int.class, "hasCollected", false, "HAS_COLLECTED");
        public final static Property HasInterest = new Property(39, int.class, "hasInterest", false, "HAS_INTEREST");
        public final static Property IsMusicAlbum = new Property(40, String.class, "isMusicAlbum", false, "IS_MUSIC_ALBUM");
        public final static Property MusicAlbumPost = new Property(41, String.class, "musicAlbumPost", false, "MUSIC_ALBUM_POST");
        public final static Property MusicAlbumTheme = new Property(42, String.class, "musicAlbumTheme", false, "MUSIC_ALBUM_THEME");
        public final static Property MusicAlbumUrl = new Property(43, String.class, "musicAlbumUrl", false, "MUSIC_ALBUM_URL");
        public final static Property PlCount = new Property(44, int.class, "plCount", false, "PL_COUNT");
        public final static Property Privacy = new Property(45, String.class, "privacy", false, "PRIVACY");
        public final static Property SubjectId = new Property(46, String.class, "subjectId", false, "SUBJECT_ID");
        public final static Property SubjectTitle = new Property(47, String.class, "subjectTitle", false, "SUBJECT_TITLE");
        public final static Property CuserId = new Property(48, String.class, "cuserId", false, "CUSER_ID");
        public final static Property Msg = new Property(49, String.class, "msg", false, "MSG");
        public final static Property ClassId = new Property(50, int.class, "classId", false, "CLASS_ID");
        public final static Property IsOneActivity = new Property(51, String.class, "isOneActivity", false, "IS_ONE_ACTIVITY");
        public final static Property MsgTitle = new Property(52, String.class, "msgTitle", false, "MSG_TITLE");
        public final static Property ThumbsUpFlag = new Property(53, String.class, "thumbsUpFlag", false, "THUMBS_UP_FLAG");
        public final static Property SxCount = new Property(54, int.class, "sxCount", false, "SX_COUNT");
        /**
         * UserCount at ordinal 55 is the last of the 56 columns. This is why both bind methods end
         * at index 56 and both readEntity methods end at offset + 55.
         */
        public final static Property UserCount = new Property(55, int.class, "userCount", false, "USER_COUNT");
    }

    /**
     * A single converter instance for the MATERIALS column at ordinal 14. It is shared by both
     * bindValues overloads and both readEntity methods, so all four read and write the same text
     * form.
     */
    private final MaterialConverter materialsConverter = new MaterialConverter();
    /**
     * A single converter instance for the COMMENT_LIST column at ordinal 34, used the same way as
     * materialsConverter.
     */
    private final CommentConverter commentListConverter = new CommentConverter();

    /**
     * Builds the DAO from its table configuration alone, with no DaoSession passed to the
     * superclass.
     */
    public ContentBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with both its table configuration and the DaoSession it belongs to, handing
     * both to AbstractDao.
     */
    public ContentBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL starts CREATE TABLE IF NOT EXISTS "CONTENT_BEAN" and does
        // nothing when the table already exists. With false, SQLite raises an error if the table
        // is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the ordinals in Properties, which are noted beside each column.
        // Primitive fields get NOT NULL; boxed and String fields may be NULL. The UNIQUE clause
        // over the three ids is the only identity a row has, since there is no declared primary
        // key. A plain insert of a triple that is already stored fails the constraint, while
        // greenDAO's insertOrReplace issues INSERT OR REPLACE and replaces the stored row.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_BEAN\" (" + //
                "\"DETAIL_ID\" INTEGER NOT NULL ," + // 0: detailId
                "\"ACTIVITY_ID\" INTEGER NOT NULL ," + // 1: activityId
                "\"MSG_ID\" INTEGER NOT NULL ," + // 2: msgId
                "\"CHANNEL_ID\" INTEGER," + // 3: channelId
                "\"CHANNEL_NAME\" TEXT," + // 4: channelName
                "\"CHANNEL_TYPE\" INTEGER NOT NULL ," + // 5: channelType
                "\"EDIT_TYPE\" INTEGER NOT NULL ," + // 6: editType
                "\"CHANNEL_CUSER_ID\" INTEGER NOT NULL ," + // 7: channelCuserId
                "\"CONTENT_ID\" INTEGER," + // 8: contentId
                "\"EMOJI_NAME\" TEXT," + // 9: emojiName
                "\"EMOJI_TYPE\" INTEGER NOT NULL ," + // 10: emojiType
                "\"EMOJI_DETAIL\" TEXT," + // 11: emojiDetail
                "\"EMOJI_MATERIAL_ID\" TEXT," + // 12: emojiMaterialId
                "\"MANAGE_TAG\" INTEGER NOT NULL ," + // 13: manageTag
                "\"MATERIALS\" TEXT," + // 14: materials
                "\"MATERIAL_ID\" TEXT," + // 15: materialId
                "\"MSG_CONTENT\" TEXT," + // 16: msgContent
                "\"LOCATION\" TEXT," + // 17: location
                "\"SHARE_URL\" TEXT," + // 18: shareUrl
                "\"IS_DEL\" INTEGER NOT NULL ," + // 19: isDel
                "\"IS_INTEREST\" INTEGER NOT NULL ," + // 20: isInterest
                "\"STATE\" INTEGER NOT NULL ," + // 21: state
                "\"ALLOW_SHARE\" INTEGER NOT NULL ," + // 22: allowShare
                "\"INTRODUCE\" TEXT," + // 23: introduce
                "\"LL_COUNT\" INTEGER NOT NULL ," + // 24: llCount
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 25: msgType
                "\"ROLE_COLOR\" INTEGER NOT NULL ," + // 26: roleColor
                "\"ROLE_ID\" INTEGER," + // 27: roleId
                "\"ROLE_NAME\" TEXT," + // 28: roleName
                "\"ACTIVITY_TITLE\" TEXT," + // 29: activityTitle
                "\"ACTIVITY_TYPE\" INTEGER NOT NULL ," + // 30: activityType
                "\"CREATE_TIME\" INTEGER," + // 31: createTime
                "\"LAST_UPDATE_TIME\" INTEGER," + // 32: lastUpdateTime
                "\"ALIAS\" TEXT," + // 33: alias
                "\"COMMENT_LIST\" TEXT," + // 34: commentList
                "\"CONTENT\" TEXT," + // 35: content
                "\"DZ_COUNT\" INTEGER NOT NULL ," + // 36: dzCount
                "\"EDIT_URL\" TEXT," + // 37: editUrl
                "\"HAS_COLLECTED\" INTEGER NOT NULL ," + // 38: hasCollected
                "\"HAS_INTEREST\" INTEGER NOT NULL ," + // 39: hasInterest
                "\"IS_MUSIC_ALBUM\" TEXT," + // 40: isMusicAlbum
                "\"MUSIC_ALBUM_POST\" TEXT," + // 41: musicAlbumPost
                "\"MUSIC_ALBUM_THEME\" TEXT," + // 42: musicAlbumTheme
                "\"MUSIC_ALBUM_URL\" TEXT," + // 43: musicAlbumUrl
                "\"PL_COUNT\" INTEGER NOT NULL ," + // 44: plCount
                "\"PRIVACY\" TEXT," + // 45: privacy
                "\"SUBJECT_ID\" TEXT," + // 46: subjectId
                "\"SUBJECT_TITLE\" TEXT," + // 47: subjectTitle
                "\"CUSER_ID\" TEXT," + // 48: cuserId
                "\"MSG\" TEXT," + // 49: msg
                "\"CLASS_ID\" INTEGER NOT NULL ," + // 50: classId
                "\"IS_ONE_ACTIVITY\" TEXT," + // 51: isOneActivity
                "\"MSG_TITLE\" TEXT," + // 52: msgTitle
                "\"THUMBS_UP_FLAG\" TEXT," + // 53: thumbsUpFlag
                "\"SX_COUNT\" INTEGER NOT NULL ," + // 54: sxCount
                "\"USER_COUNT\" INTEGER NOT NULL ," + // 55: userCount
                "UNIQUE(DETAIL_ID,ACTIVITY_ID,MSG_ID));");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of raising
        // an SQLite error. Dropping removes all stored ContentBean rows along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement for an insert or update from one entity, binding the
     * field with ordinal n at index n + 1. Primitive fields are always bound. A nullable field is
     * bound only when it is non-null; otherwise its slot stays cleared and SQLite stores NULL.
     * This overload and the SQLiteStatement overload below must bind the same values at the same
     * indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentBean entity) {
        // Prepared statements are reused across entities. Without clearing, a field that is null
        // for this entity would keep the value bound for the previous entity instead of becoming
        // NULL.
        stmt.clearBindings();
        // The three parts of the unique triple are primitives. They are always bound and can never
        // be NULL, so the UNIQUE check always has a full triple to compare.
        stmt.bindLong(1, entity.getDetailId());
        stmt.bindLong(2, entity.getActivityId());
        stmt.bindLong(3, entity.getMsgId());
 
        // ChannelId has ordinal 3 and goes to index 4. When it is null, no bind happens and
        // CHANNEL_ID is stored as NULL because of the clearBindings call above.
        Long channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindLong(4, channelId);
        }
 
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(5, channelName);
        }
        // Ordinals 5 to 7 are primitive ints, bound unconditionally at indexes 6 to 8. Note that a
        // value of 0 here is stored as 0, never as NULL.
        stmt.bindLong(6, entity.getChannelType());
        stmt.bindLong(7, entity.getEditType());
        stmt.bindLong(8, entity.getChannelCuserId());
 
        Long contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindLong(9, contentId);
        }
 
        String emojiName = entity.getEmojiName();
        if (emojiName != null) {
            stmt.bindString(10, emojiName);
        }
        stmt.bindLong(11, entity.getEmojiType());
 
        String emojiDetail = entity.getEmojiDetail();
        if (emojiDetail != null) {
            stmt.bindString(12, emojiDetail);
        }
 
        String emojiMaterialId = entity.getEmojiMaterialId();
        if (emojiMaterialId != null) {
            stmt.bindString(13, emojiMaterialId);
        }
        stmt.bindLong(14, entity.getManageTag());
 
        // The list is turned into one string by materialsConverter before it is bound. A null list
        // skips the converter entirely and leaves MATERIALS as NULL, which readEntity maps back to
        // a null list.
        List<MaterialBean> materials = entity.getMaterials();
        if (materials != null) {
            stmt.bindString(15, materialsConverter.convertToDatabaseValue(materials));
        }
 
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(16, materialId);
        }
 
        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(17, msgContent);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(18, location);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(19, shareUrl);
        }
        // Ordinals 19 to 22 are primitive ints, always bound at indexes 20 to 23.
        stmt.bindLong(20, entity.getIsDel());
        stmt.bindLong(21, entity.getIsInterest());
        stmt.bindLong(22, entity.getState());
        stmt.bindLong(23, entity.getAllowShare());
 
        String introduce = entity.getIntroduce();
        if (introduce != null) {
            stmt.bindString(24, introduce);
        }
        stmt.bindLong(25, entity.getLlCount());
        stmt.bindLong(26, entity.getMsgType());
        stmt.bindLong(27, entity.getRoleColor());
 
        Long roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindLong(28, roleId);
        }
 
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(29, roleName);
        }
 
        String activityTitle = entity.getActivityTitle();
        if (activityTitle != null) {
            stmt.bindString(30, activityTitle);
        }
        stmt.bindLong(31, entity.getActivityType());
 
        // The time values are boxed Longs. An entity without a createTime therefore stores NULL
        // rather than 0, and reads back as null.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(32, createTime);
        }
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(33, lastUpdateTime);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(34, alias);
        }
 
        // The comment list goes through commentListConverter in the same way as materials. A null
        // list skips the converter and leaves COMMENT_LIST as NULL.
        List<CommentBean> commentList = entity.getCommentList();
        if (commentList != null) {
            stmt.bindString(35, commentListConverter.convertToDatabaseValue(commentList));
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(36, content);
        }
        stmt.bindLong(37, entity.getDzCount());
 
        String editUrl = entity.getEditUrl();
        if (editUrl != null) {
            stmt.bindString(38, editUrl);
        }
        stmt.bindLong(39, entity.getHasCollected());
        stmt.bindLong(40, entity.getHasInterest());
 
        String isMusicAlbum = entity.getIsMusicAlbum();
        if (isMusicAlbum != null) {
            stmt.bindString(41, isMusicAlbum);
        }
 
        String musicAlbumPost = entity.getMusicAlbumPost();
        if (musicAlbumPost != null) {
            stmt.bindString(42, musicAlbumPost);
        }
 
        String musicAlbumTheme = entity.getMusicAlbumTheme();
        if (musicAlbumTheme != null) {
            stmt.bindString(43, musicAlbumTheme);
        }
 
        String musicAlbumUrl = entity.getMusicAlbumUrl();
        if (musicAlbumUrl != null) {
            stmt.bindString(44, musicAlbumUrl);
        }
        stmt.bindLong(45, entity.getPlCount());
 
        String privacy = entity.getPrivacy();
        if (privacy != null) {
            stmt.bindString(46, privacy);
        }
 
        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(47, subjectId);
        }
 
        String subjectTitle = entity.getSubjectTitle();
        if (subjectTitle != null) {
            stmt.bindString(48, subjectTitle);
        }
 
        String cuserId = entity.getCuserId();
        if (cuserId != null) {
            stmt.bindString(49, cuserId);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(50, msg);
        }
        // ClassId at ordinal 50 is a primitive and is always bound, at index 51.
        stmt.bindLong(51, entity.getClassId());
 
        String isOneActivity = entity.getIsOneActivity();
        if (isOneActivity != null) {
            stmt.bindString(52, isOneActivity);
        }
 
        String msgTitle = entity.getMsgTitle();
        if (msgTitle != null) {
            stmt.bindString(53, msgTitle);
        }
 
        String thumbsUpFlag = entity.getThumbsUpFlag();
        if (thumbsUpFlag != null) {
            stmt.bindString(54, thumbsUpFlag);
        }
        stmt.bindLong(55, entity.getSxCount());
        // UserCount at ordinal 55 is bound last, at index 56.
        stmt.bindLong(56, entity.getUserCount());
    }

    /**
     * Writes the same bindings as the DatabaseStatement overload, but for a plain Android
     * SQLiteStatement. A change to one overload must be copied to the other, or rows written
     * through the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentBean entity) {
        // Cleared for the same reason as in the other overload: a reused statement would otherwise
        // carry the previous entity's values into the slots of null fields.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDetailId());
        stmt.bindLong(2, entity.getActivityId());
        stmt.bindLong(3, entity.getMsgId());
 
        Long channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindLong(4, channelId);
        }
 
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(5, channelName);
        }
        stmt.bindLong(6, entity.getChannelType());
        stmt.bindLong(7, entity.getEditType());
        stmt.bindLong(8, entity.getChannelCuserId());
 
        Long contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindLong(9, contentId);
        }
 
        String emojiName = entity.getEmojiName();
        if (emojiName != null) {
            stmt.bindString(10, emojiName);
        }
        stmt.bindLong(11, entity.getEmojiType());
 
        String emojiDetail = entity.getEmojiDetail();
        if (emojiDetail != null) {
            stmt.bindString(12, emojiDetail);
        }
 
        String emojiMaterialId = entity.getEmojiMaterialId();
        if (emojiMaterialId != null) {
            stmt.bindString(13, emojiMaterialId);
        }
        stmt.bindLong(14, entity.getManageTag());
 
        // Materials are converted to TEXT here with the same converter instance, so both overloads
        // store the list in the same form.
        List<MaterialBean> materials = entity.getMaterials();
        if (materials != null) {
            stmt.bindString(15, materialsConverter.convertToDatabaseValue(materials));
        }
 
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(16, materialId);
        }
 
        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(17, msgContent);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(18, location);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(19, shareUrl);
        }
        stmt.bindLong(20, entity.getIsDel());
        stmt.bindLong(21, entity.getIsInterest());
        stmt.bindLong(22, entity.getState());
        stmt.bindLong(23, entity.getAllowShare());
 
        String introduce = entity.getIntroduce();
        if (introduce != null) {
            stmt.bindString(24, introduce);
        }
        stmt.bindLong(25, entity.getLlCount());
        stmt.bindLong(26, entity.getMsgType());
        stmt.bindLong(27, entity.getRoleColor());
 
        Long roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindLong(28, roleId);
        }
 
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(29, roleName);
        }
 
        String activityTitle = entity.getActivityTitle();
        if (activityTitle != null) {
            stmt.bindString(30, activityTitle);
        }
        stmt.bindLong(31, entity.getActivityType());
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(32, createTime);
        }
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(33, lastUpdateTime);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(34, alias);
        }
 
        // Comments are converted here exactly as in the DatabaseStatement overload; a null list
        // leaves index 35 unbound.
        List<CommentBean> commentList = entity.getCommentList();
        if (commentList != null) {
            stmt.bindString(35, commentListConverter.convertToDatabaseValue(commentList));
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(36, content);
        }
        stmt.bindLong(37, entity.getDzCount());
 
        String editUrl = entity.getEditUrl();
        if (editUrl != null) {
            stmt.bindString(38, editUrl);
        }
        stmt.bindLong(39, entity.getHasCollected());
        stmt.bindLong(40, entity.getHasInterest());
 
        String isMusicAlbum = entity.getIsMusicAlbum();
        if (isMusicAlbum != null) {
            stmt.bindString(41, isMusicAlbum);
        }
 
        String musicAlbumPost = entity.getMusicAlbumPost();
        if (musicAlbumPost != null) {
            stmt.bindString(42, musicAlbumPost);
        }
 
        String musicAlbumTheme = entity.getMusicAlbumTheme();
        if (musicAlbumTheme != null) {
            stmt.bindString(43, musicAlbumTheme);
        }
 
        String musicAlbumUrl = entity.getMusicAlbumUrl();
        if (musicAlbumUrl != null) {
            stmt.bindString(44, musicAlbumUrl);
        }
        stmt.bindLong(45, entity.getPlCount());
 
        String privacy = entity.getPrivacy();
        if (privacy != null) {
            stmt.bindString(46, privacy);
        }
 
        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(47, subjectId);
        }
 
        String subjectTitle = entity.getSubjectTitle();
        if (subjectTitle != null) {
            stmt.bindString(48, subjectTitle);
        }
 
        String cuserId = entity.getCuserId();
        if (cuserId != null) {
            stmt.bindString(49, cuserId);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(50, msg);
        }
        stmt.bindLong(51, entity.getClassId());
 
        String isOneActivity = entity.getIsOneActivity();
        if (isOneActivity != null) {
            stmt.bindString(52, isOneActivity);
        }
 
        String msgTitle = entity.getMsgTitle();
        if (msgTitle != null) {
            stmt.bindString(53, msgTitle);
        }
 
        String thumbsUpFlag = entity.getThumbsUpFlag();
        if (thumbsUpFlag != null) {
            stmt.bindString(54, thumbsUpFlag);
        }
        stmt.bindLong(55, entity.getSxCount());
        // This is the last binding, at index 56, matching the end of the other overload.
        stmt.bindLong(56, entity.getUserCount());
    }

    /**
     * With no primary key there is nothing to read, so the result is null whatever the cursor or
     * offset.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ContentBean readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match the parameter order of the
        // ContentBean constructor exactly. Swapping two arguments of the same type, such as two
        // Strings, would still compile but would put values into the wrong fields. offset is where
        // this entity's columns begin in the row, 0 for a plain query on this table. Each nullable
        // column is checked with isNull first, so that a NULL becomes a Java null rather than
        // whatever getLong or getString returns for NULL.
        ContentBean entity = new ContentBean( //
            cursor.getLong(offset + 0), // detailId
            cursor.getLong(offset + 1), // activityId
            cursor.getLong(offset + 2), // msgId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // channelId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // channelName
            cursor.getInt(offset + 5), // channelType
            cursor.getInt(offset + 6), // editType
            cursor.getInt(offset + 7), // channelCuserId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // contentId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // emojiName
            cursor.getInt(offset + 10), // emojiType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // emojiDetail
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // emojiMaterialId
            cursor.getInt(offset + 13), // manageTag
            cursor.isNull(offset + 14) ? null : materialsConverter.convertToEntityProperty(cursor.getString(offset + 14)), // materials
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // materialId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // msgContent
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // location
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // shareUrl
            cursor.getInt(offset + 19), // isDel
            cursor.getInt(offset + 20), // isInterest
            cursor.getInt(offset + 21), // state
            cursor.getInt(offset + 22), // allowShare
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // introduce
            cursor.getInt(offset + 24), // llCount
            cursor.getInt(offset + 25), // msgType
            cursor.getInt(offset + 26), // roleColor
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // roleId
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // roleName
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // activityTitle
            cursor.getInt(offset + 30), // activityType
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // createTime
            cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32), // lastUpdateTime
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // alias
            cursor.isNull(offset + 34) ? null : commentListConverter.convertToEntityProperty(cursor.getString(offset + 34)), // commentList
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // content
            cursor.getInt(offset + 36), // dzCount
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // editUrl
            cursor.getInt(offset + 38), // hasCollected
            cursor.getInt(offset + 39), // hasInterest
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // isMusicAlbum
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // musicAlbumPost
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // musicAlbumTheme
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // musicAlbumUrl
            cursor.getInt(offset + 44), // plCount
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // privacy
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // subjectId
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // subjectTitle
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // cuserId
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // msg
            cursor.getInt(offset + 50), // classId
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // isOneActivity
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // msgTitle
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // thumbsUpFlag
            cursor.getInt(offset + 54), // sxCount
            cursor.getInt(offset + 55) // userCount
        );
        // Each call returns a fresh object. The other readEntity overload refills an existing
        // entity instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContentBean entity, int offset) {
        // Refreshes an existing entity in place from the row at offset. It sets all 56 fields, so
        // nothing from the entity's earlier state survives. The offsets and null checks are the
        // same as in the constructor form above; for example, a NULL in column offset + 3 sets
        // channelId to null.
        entity.setDetailId(cursor.getLong(offset + 0));
        entity.setActivityId(cursor.getLong(offset + 1));
        entity.setMsgId(cursor.getLong(offset + 2));
        entity.setChannelId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setChannelName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChannelType(cursor.getInt(offset + 5));
        entity.setEditType(cursor.getInt(offset + 6));
        entity.setChannelCuserId(cursor.getInt(offset + 7));
        entity.setContentId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setEmojiName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEmojiType(cursor.getInt(offset + 10));
        entity.setEmojiDetail(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEmojiMaterialId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setManageTag(cursor.getInt(offset + 13));
        // A NULL MATERIALS column becomes a null list without calling the converter. Otherwise the
        // stored text is turned back into a List of MaterialBean.
        entity.setMaterials(cursor.isNull(offset + 14) ? null : materialsConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setMaterialId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMsgContent(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLocation(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setShareUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsDel(cursor.getInt(offset + 19));
        entity.setIsInterest(cursor.getInt(offset + 20));
        entity.setState(cursor.getInt(offset + 21));
        entity.setAllowShare(cursor.getInt(offset + 22));
        entity.setIntroduce(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLlCount(cursor.getInt(offset + 24));
        entity.setMsgType(cursor.getInt(offset + 25));
        entity.setRoleColor(cursor.getInt(offset + 26));
        entity.setRoleId(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setRoleName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setActivityTitle(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setActivityType(cursor.getInt(offset + 30));
        entity.setCreateTime(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setLastUpdateTime(cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32));
        entity.setAlias(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // The comment list is decoded in the same way as materials: NULL gives a null list, and
        // any stored text goes through commentListConverter.
        entity.setCommentList(cursor.isNull(offset + 34) ? null : commentListConverter.convertToEntityProperty(cursor.getString(offset + 34)));
        entity.setContent(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setDzCount(cursor.getInt(offset + 36));
        entity.setEditUrl(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setHasCollected(cursor.getInt(offset + 38));
        entity.setHasInterest(cursor.getInt(offset + 39));
        entity.setIsMusicAlbum(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setMusicAlbumPost(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setMusicAlbumTheme(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setMusicAlbumUrl(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setPlCount(cursor.getInt(offset + 44));
        entity.setPrivacy(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setSubjectId(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setSubjectTitle(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setCuserId(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setMsg(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setClassId(cursor.getInt(offset + 50));
        entity.setIsOneActivity(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setMsgTitle(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setThumbsUpFlag(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setSxCount(cursor.getInt(offset + 54));
        // The last column, at offset + 55, completes the refresh.
        entity.setUserCount(cursor.getInt(offset + 55));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ContentBean entity, long rowId) {
        // The SQLite row id of the new row is ignored, since ContentBean has no key property to
        // receive it, and no key is returned.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ContentBean entity) {
        // Always null, so no ContentBean can be identified by key. Stored rows can only be located
        // by querying on columns, such as the unique triple.
        return null;
    }

    @Override
    protected boolean hasKey(ContentBean entity) {
        // Always false, which agrees with getKey always giving null: no ContentBean ever carries a
        // key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities are reported as updatable. getKey above always gives null, though, so there is
        // no key for an update to match a stored row on.
        return true;
    }
    
}
