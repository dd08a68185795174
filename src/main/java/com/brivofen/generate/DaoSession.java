/*
 * Builds and holds one greenDAO DAO for each entity table of a single database session. The
 * constructor takes a map of prepared DAO configs keyed by DAO class. It clones each config, sets
 * the clone's identity scope, creates the DAO from that clone with this session, and registers the
 * DAO under its entity class so the base session can find it. After construction every DAO is
 * fixed and is reached through its getter.
 */
package com.brivofen.generate;

import com.brivofen.tbl.CustomerSite;
import com.brivofen.tbl.Goods;
import com.brivofen.tbl.PurDetail;
import com.brivofen.tbl.PurLocOrder;
import com.brivofen.tbl.PurLocOrderDetail;
import com.brivofen.tbl.PurOrderDetail;
import com.brivofen.tbl.PurProduct;
import com.brivofen.tbl.ScanPro;
import com.brivofen.tbl.TableColumn;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;

/**
 * Holds one DAO per entity table, each built from its own copy of the DAO config.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the shared configs, each carrying the identity scope chosen
     * for this session.
     */
    private final org.greenrobot.greendao.internal.DaoConfig scanProDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig purOrderDetailDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig goodsDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig tableColumnDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig purDetailDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig customerSiteDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig purProductDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig purLocOrderDetailDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig purLocOrderDaoConfig;

    /**
     * Each DAO is bound to its matching config above and to this session.
     */
    private final ScanProDao scanProDao;
    private final PurOrderDetailDao purOrderDetailDao;
    private final GoodsDao goodsDao;
    private final TableColumnDao tableColumnDao;
    private final PurDetailDao purDetailDao;
    private final CustomerSiteDao customerSiteDao;
    private final PurProductDao purProductDao;
    private final PurLocOrderDetailDao purLocOrderDetailDao;
    private final PurLocOrderDao purLocOrderDao;

    /**
     * Precondition: daoConfigMap must hold an entry for each of the nine DAO classes, or get
     * returns null and the clone call throws a NullPointerException. The same identityScope type
     * is applied to every clone, so all nine DAOs share that scope type.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType identityScope, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> 
            daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope so the scope is set on this session's copy
        // only and the map's entry is left as it was.
        scanProDaoConfig = daoConfigMap.get(ScanProDao.class).clone();
        scanProDaoConfig.initIdentityScope(identityScope);

        purOrderDetailDaoConfig = daoConfigMap.get(PurOrderDetailDao.class).clone();
        purOrderDetailDaoConfig.initIdentityScope(identityScope);

        goodsDaoConfig = daoConfigMap.get(GoodsDao.class).clone();
        goodsDaoConfig.initIdentityScope(identityScope);

        tableColumnDaoConfig = daoConfigMap.get(TableColumnDao.class).clone();
        tableColumnDaoConfig.initIdentityScope(identityScope);

        purDetailDaoConfig = daoConfigMap.get(PurDetailDao.class).clone();
        purDetailDaoConfig.initIdentityScope(identityScope);

        customerSiteDaoConfig = daoConfigMap.get(CustomerSiteDao.class).clone();
        customerSiteDaoConfig.initIdentityScope(identityScope);

        purProductDaoConfig = daoConfigMap.get(PurProductDao.class).clone();
        purProductDaoConfig.initIdentityScope(identityScope);

        purLocOrderDetailDaoConfig = daoConfigMap.get(PurLocOrderDetailDao.class).clone();
        purLocOrderDetailDaoConfig.initIdentityScope(identityScope);

        purLocOrderDaoConfig = daoConfigMap.get(PurLocOrderDao.class).clone();
        purLocOrderDaoConfig.initIdentityScope(identityScope);

        // DAOs are created only after every config is cloned and scoped, because each constructor
        // takes its finished config and this session.
        scanProDao = new ScanProDao(scanProDaoConfig, this);
        purOrderDetailDao = new PurOrderDetailDao(purOrderDetailDaoConfig, this);
        goodsDao = new GoodsDao(goodsDaoConfig, this);
        tableColumnDao = new TableColumnDao(tableColumnDaoConfig, this);
        purDetailDao = new PurDetailDao(purDetailDaoConfig, this);
        customerSiteDao = new CustomerSiteDao(customerSiteDaoConfig, this);
        purProductDao = new PurProductDao(purProductDaoConfig, this);
        purLocOrderDetailDao = new PurLocOrderDetailDao(purLocOrderDetailDaoConfig, this);
        purLocOrderDao = new PurLocOrderDao(purLocOrderDaoConfig, this);

        // Registration maps each entity class to its DAO in the base session, so the base session
        // can pick a DAO from an entity's class. Each entity class is registered once.
        registerDao(ScanPro.class, scanProDao);
        registerDao(PurOrderDetail.class, purOrderDetailDao);
        registerDao(Goods.class, goodsDao);
        registerDao(TableColumn.class, tableColumnDao);
        registerDao(PurDetail.class, purDetailDao);
        registerDao(CustomerSite.class, customerSiteDao);
        registerDao(PurProduct.class, purProductDao);
        registerDao(PurLocOrderDetail.class, purLocOrderDetailDao);
        registerDao(PurLocOrder.class, purLocOrderDao);
    }

    /**
     * The getters return the DAOs built in the constructor and create nothing.
     */
    public ScanProDao getScanProDao() {
        return scanProDao;
    }

    public PurOrderDetailDao getPurOrderDetailDao() {
        return purOrderDetailDao;
    }

    public GoodsDao getGoodsDao() {
        return goodsDao;
    }

    public TableColumnDao getTableColumnDao() {
        return tableColumnDao;
    }

    public PurDetailDao getPurDetailDao() {
        return purDetailDao;
    }

    public CustomerSiteDao getCustomerSiteDao() {
        return customerSiteDao;
    }

    public PurProductDao getPurProductDao() {
        return purProductDao;
    }

    public PurLocOrderDetailDao getPurLocOrderDetailDao() {
        return purLocOrderDetailDao;
    }

    public PurLocOrderDao getPurLocOrderDao() {
        return purLocOrderDao;
    }

}
