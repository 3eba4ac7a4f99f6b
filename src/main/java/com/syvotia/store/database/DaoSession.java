/*
 * Holds one ProvincesDao bound to this session's own identity scope, built from the config map
 * that DaoMaster passes in.
 */
package com.syvotia.store.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig provincesDaoConfig;

    private final ProvincesDao provincesDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that setting up the identity scope here does not alter the config that other
        // sessions share.
        provincesDaoConfig = daoConfigMap.get(ProvincesDao.class).clone();
        provincesDaoConfig.initIdentityScope(type);

        provincesDao = new ProvincesDao(provincesDaoConfig, this);

        registerDao(Provinces.class, provincesDao);
    }
    
    public void clear() {
        // Empties only the entity cache; the table rows are untouched.
        provincesDaoConfig.getIdentityScope().clear();
    }

    public ProvincesDao getProvincesDao() {
        return provincesDao;
    }

}
