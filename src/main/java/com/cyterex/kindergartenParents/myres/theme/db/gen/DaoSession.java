/*
 * Builds one DAO for each of the five channel entity types on a shared database and registers each
 * one under its entity class. For each DAO, the constructor clones its config from the given map,
 * sets up an identity scope of the requested type, builds the DAO on that config and then
 * registers it. The getters return those same instances for the session's lifetime, and clear
 * empties all five identity scopes.
 */
package com.cyterex.kindergartenParents.myres.theme.db.gen;

import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelClaim;
import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelComments;
import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelDetails;
import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelRole;
import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelThumbs;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Held so that clear can still reach each DAO's identity scope after construction.
     */
    private final DaoConfig channelClaimDaoConfig;
    private final DaoConfig channelCommentsDaoConfig;
    private final DaoConfig channelDetailsDaoConfig;
    private final DaoConfig channelRoleDaoConfig;
    private final DaoConfig channelThumbsDaoConfig;

    private final ChannelClaimDao channelClaimDao;
    private final ChannelCommentsDao channelCommentsDao;
    private final ChannelDetailsDao channelDetailsDao;
    private final ChannelRoleDao channelRoleDao;
    private final ChannelThumbsDao channelThumbsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the five DAO classes; a missing one gives null
        // here, and the clone call then throws a NullPointerException.
        channelClaimDaoConfig = daoConfigMap.get(ChannelClaimDao.class).clone();
        channelClaimDaoConfig.initIdentityScope(type);

        channelCommentsDaoConfig = daoConfigMap.get(ChannelCommentsDao.class).clone();
        channelCommentsDaoConfig.initIdentityScope(type);

        channelDetailsDaoConfig = daoConfigMap.get(ChannelDetailsDao.class).clone();
        channelDetailsDaoConfig.initIdentityScope(type);

        channelRoleDaoConfig = daoConfigMap.get(ChannelRoleDao.class).clone();
        channelRoleDaoConfig.initIdentityScope(type);

        channelThumbsDaoConfig = daoConfigMap.get(ChannelThumbsDao.class).clone();
        channelThumbsDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has an identity scope, and each is handed this
        // session.
        channelClaimDao = new ChannelClaimDao(channelClaimDaoConfig, this);
        channelCommentsDao = new ChannelCommentsDao(channelCommentsDaoConfig, this);
        channelDetailsDao = new ChannelDetailsDao(channelDetailsDaoConfig, this);
        channelRoleDao = new ChannelRoleDao(channelRoleDaoConfig, this);
        channelThumbsDao = new ChannelThumbsDao(channelThumbsDaoConfig, this);

        // Registration binds each entity class to its DAO, which the session's generic entity
        // operations look up by class.
        registerDao(ChannelClaim.class, channelClaimDao);
        registerDao(ChannelComments.class, channelCommentsDao);
        registerDao(ChannelDetails.class, channelDetailsDao);
        registerDao(ChannelRole.class, channelRoleDao);
        registerDao(ChannelThumbs.class, channelThumbsDao);
    }
    
    /**
     * Empties the cached entities in all five identity scopes; the rows in the database are not
     * touched.
     */
    public void clear() {
        channelClaimDaoConfig.clearIdentityScope();
        channelCommentsDaoConfig.clearIdentityScope();
        channelDetailsDaoConfig.clearIdentityScope();
        channelRoleDaoConfig.clearIdentityScope();
        channelThumbsDaoConfig.clearIdentityScope();
    }

    public ChannelClaimDao getChannelClaimDao() {
        return channelClaimDao;
    }

    public ChannelCommentsDao getChannelCommentsDao() {
        return channelCommentsDao;
    }

    public ChannelDetailsDao getChannelDetailsDao() {
        return channelDetailsDao;
    }

    public ChannelRoleDao getChannelRoleDao() {
        return channelRoleDao;
    }

    public ChannelThumbsDao getChannelThumbsDao() {
        return channelThumbsDao;
    }

}
