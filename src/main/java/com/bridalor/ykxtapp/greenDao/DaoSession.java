/*
 * Holds one DownLoadEntityDao and one RecordProgressEntityDao, both working on the database passed
 * in. The constructor copies each DAO's config from the map and gives the copy an identity scope
 * of the requested type. It then builds the DAO on that copy and registers it under its entity
 * class, so generic session calls can find the right DAO for an entity.
 */
package com.bridalor.ykxtapp.greenDao;

import com.bridalor.ykxtapp.entity.DownLoadEntity;
import com.bridalor.ykxtapp.entity.RecordProgressEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downLoadEntityDaoConfig;
    private final DaoConfig recordProgressEntityDaoConfig;

    private final DownLoadEntityDao downLoadEntityDao;
    private final RecordProgressEntityDao recordProgressEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity-scope cache apart from other sessions built from
        // the same map. If the map has no entry for the class, get returns null and the clone call
        // makes the constructor throw.
        downLoadEntityDaoConfig = daoConfigMap.get(DownLoadEntityDao.class).clone();
        downLoadEntityDaoConfig.initIdentityScope(type);

        recordProgressEntityDaoConfig = daoConfigMap.get(RecordProgressEntityDao.class).clone();
        recordProgressEntityDaoConfig.initIdentityScope(type);

        downLoadEntityDao = new DownLoadEntityDao(downLoadEntityDaoConfig, this);
        recordProgressEntityDao = new RecordProgressEntityDao(recordProgressEntityDaoConfig, this);

        registerDao(DownLoadEntity.class, downLoadEntityDao);
        registerDao(RecordProgressEntity.class, recordProgressEntityDao);
    }
    
    /**
     * Empties both entity caches, so later reads load fresh objects from the database instead of
     * returning cached instances.
     */
    public void clear() {
        downLoadEntityDaoConfig.clearIdentityScope();
        recordProgressEntityDaoConfig.clearIdentityScope();
    }

    public DownLoadEntityDao getDownLoadEntityDao() {
        return downLoadEntityDao;
    }

    public RecordProgressEntityDao getRecordProgressEntityDao() {
        return recordProgressEntityDao;
    }

}
