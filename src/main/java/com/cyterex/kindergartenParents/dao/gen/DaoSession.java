/*
 * Ties three greenDAO DAOs to one database for a session. The constructor copies each DAO's config
 * from the shared map and gives each copy an identity scope of the requested type. It then builds
 * the DAOs on those copies and registers each by its entity class, so all three exist once it
 * returns. clear empties the three identity scopes, dropping cached entity objects without
 * touching the database.
 */
package com.cyterex.kindergartenParents.dao.gen;

import java.util.Map;

import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.dao.bean.ShowBabyTableBean;
import com.cyterex.kindergartenParents.dao.bean.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig contentBeanDaoConfig;
    private final DaoConfig showBabyTableBeanDaoConfig;
    private final DaoConfig userBeanDaoConfig;

    private final ContentBeanDao contentBeanDao;
    private final ShowBabyTableBeanDao showBabyTableBeanDao;
    private final UserBeanDao userBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope per session instead of on the shared config in the map.
        // The map must hold an entry for each of the three DAO classes, or the clone call on a
        // null entry throws NullPointerException.
        contentBeanDaoConfig = daoConfigMap.get(ContentBeanDao.class).clone();
        contentBeanDaoConfig.initIdentityScope(type);

        showBabyTableBeanDaoConfig = daoConfigMap.get(ShowBabyTableBeanDao.class).clone();
        showBabyTableBeanDaoConfig.initIdentityScope(type);

        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);

        contentBeanDao = new ContentBeanDao(contentBeanDaoConfig, this);
        showBabyTableBeanDao = new ShowBabyTableBeanDao(showBabyTableBeanDaoConfig, this);
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);

        // Registering by entity class lets the base session's generic methods pick the matching
        // DAO for a given object.
        registerDao(ContentBean.class, contentBeanDao);
        registerDao(ShowBabyTableBean.class, showBabyTableBeanDao);
        registerDao(UserBean.class, userBeanDao);
    }

    /**
     * Afterwards, loads build fresh objects from the database instead of returning cached ones.
     */
    public void clear() {
        contentBeanDaoConfig.clearIdentityScope();
        showBabyTableBeanDaoConfig.clearIdentityScope();
        userBeanDaoConfig.clearIdentityScope();
    }

    public ContentBeanDao getContentBeanDao() {
        return contentBeanDao;
    }

    public ShowBabyTableBeanDao getShowBabyTableBeanDao() {
        return showBabyTableBeanDao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

}
