/*
 * Creates and owns one DAO for each of the three tables from a shared map of DaoConfig. Each DAO
 * gets its own copy of the config and identity scope, and each is registered so that the base
 * session can find a DAO by entity class.
 */
package spieler.org.callernotifier.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig iGNORE_CONTACT_LISTDaoConfig;
    private final DaoConfig cONTACT_HISTORY_TABLEDaoConfig;
    private final DaoConfig tEMPLATE_TABLEDaoConfig;

    private final IGNORE_CONTACT_LISTDao iGNORE_CONTACT_LISTDao;
    private final CONTACT_HISTORY_TABLEDao cONTACT_HISTORY_TABLEDao;
    private final TEMPLATE_TABLEDao tEMPLATE_TABLEDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from other sessions built from the
        // same map. A missing map entry throws NullPointerException here.
        iGNORE_CONTACT_LISTDaoConfig = daoConfigMap.get(IGNORE_CONTACT_LISTDao.class).clone();
        iGNORE_CONTACT_LISTDaoConfig.initIdentityScope(type);

        cONTACT_HISTORY_TABLEDaoConfig = daoConfigMap.get(CONTACT_HISTORY_TABLEDao.class).clone();
        cONTACT_HISTORY_TABLEDaoConfig.initIdentityScope(type);

        tEMPLATE_TABLEDaoConfig = daoConfigMap.get(TEMPLATE_TABLEDao.class).clone();
        tEMPLATE_TABLEDaoConfig.initIdentityScope(type);

        // The configs are set up before the DAOs are built, because each DAO takes its config, and
        // this session, at construction.
        iGNORE_CONTACT_LISTDao = new IGNORE_CONTACT_LISTDao(iGNORE_CONTACT_LISTDaoConfig, this);
        cONTACT_HISTORY_TABLEDao = new CONTACT_HISTORY_TABLEDao(cONTACT_HISTORY_TABLEDaoConfig, this);
        tEMPLATE_TABLEDao = new TEMPLATE_TABLEDao(tEMPLATE_TABLEDaoConfig, this);

        registerDao(IGNORE_CONTACT_LIST.class, iGNORE_CONTACT_LISTDao);
        registerDao(CONTACT_HISTORY_TABLE.class, cONTACT_HISTORY_TABLEDao);
        registerDao(TEMPLATE_TABLE.class, tEMPLATE_TABLEDao);
    }
    
    /**
     * Empties only the in-memory identity caches of the three DAOs. Stored rows are untouched, so
     * later loads read from the database again.
     */
    public void clear() {
        iGNORE_CONTACT_LISTDaoConfig.getIdentityScope().clear();
        cONTACT_HISTORY_TABLEDaoConfig.getIdentityScope().clear();
        tEMPLATE_TABLEDaoConfig.getIdentityScope().clear();
    }

    public IGNORE_CONTACT_LISTDao getIGNORE_CONTACT_LISTDao() {
        return iGNORE_CONTACT_LISTDao;
    }

    public CONTACT_HISTORY_TABLEDao getCONTACT_HISTORY_TABLEDao() {
        return cONTACT_HISTORY_TABLEDao;
    }

    public TEMPLATE_TABLEDao getTEMPLATE_TABLEDao() {
        return tEMPLATE_TABLEDao;
    }

}
