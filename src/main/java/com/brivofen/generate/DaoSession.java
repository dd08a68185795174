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

import org.a.a.b.d_2;
import org.a.a.c_2;

/**
 * Holds one DAO per entity table, each built from its own copy of the DAO config.
 */
public class DaoSession extends c_2 {

    private final org.a.a.c.a_2 scanProDaoConfig;
    private final org.a.a.c.a_2 purOrderDetailDaoConfig;
    private final org.a.a.c.a_2 goodsDaoConfig;
    private final org.a.a.c.a_2 tableColumnDaoConfig;
    private final org.a.a.c.a_2 purDetailDaoConfig;
    private final org.a.a.c.a_2 customerSiteDaoConfig;
    private final org.a.a.c.a_2 purProductDaoConfig;
    private final org.a.a.c.a_2 purLocOrderDetailDaoConfig;
    private final org.a.a.c.a_2 purLocOrderDaoConfig;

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
     * Builds all nine DAOs. The map must hold an entry for every DAO class used below; a missing
     * one makes get return null, and the chained call throws NullPointerException before any DAO
     * exists.
     */
    public DaoSession(org.a.a.a.a_2 db, d_2 identityScope, Map<Class<? extends org.a.a.a_2<?, ?>>, org.a.a.c.a_2> 
            daoConfigMap) {
        super(db);

        // Every config gets the same identityScope before any DAO is constructed, so all DAOs of
        // one session share it.
        scanProDaoConfig = daoConfigMap.get(ScanProDao.class).a();
        scanProDaoConfig.a(identityScope);

        purOrderDetailDaoConfig = daoConfigMap.get(PurOrderDetailDao.class).a();
        purOrderDetailDaoConfig.a(identityScope);

        goodsDaoConfig = daoConfigMap.get(GoodsDao.class).a();
        goodsDaoConfig.a(identityScope);

        tableColumnDaoConfig = daoConfigMap.get(TableColumnDao.class).a();
        tableColumnDaoConfig.a(identityScope);

        purDetailDaoConfig = daoConfigMap.get(PurDetailDao.class).a();
        purDetailDaoConfig.a(identityScope);

        customerSiteDaoConfig = daoConfigMap.get(CustomerSiteDao.class).a();
        customerSiteDaoConfig.a(identityScope);

        purProductDaoConfig = daoConfigMap.get(PurProductDao.class).a();
        purProductDaoConfig.a(identityScope);

        purLocOrderDetailDaoConfig = daoConfigMap.get(PurLocOrderDetailDao.class).a();
        purLocOrderDetailDaoConfig.a(identityScope);

        purLocOrderDaoConfig = daoConfigMap.get(PurLocOrderDao.class).a();
        purLocOrderDaoConfig.a(identityScope);

        // Each DAO receives this session while the constructor is still running. DAOs are created
        // in this order, so the DAO fields assigned after one are still null while it is built,
        // and a DAO constructor must not read them.
        scanProDao = new ScanProDao(scanProDaoConfig, this);
        purOrderDetailDao = new PurOrderDetailDao(purOrderDetailDaoConfig, this);
        goodsDao = new GoodsDao(goodsDaoConfig, this);
        tableColumnDao = new TableColumnDao(tableColumnDaoConfig, this);
        purDetailDao = new PurDetailDao(purDetailDaoConfig, this);
        customerSiteDao = new CustomerSiteDao(customerSiteDaoConfig, this);
        purProductDao = new PurProductDao(purProductDaoConfig, this);
        purLocOrderDetailDao = new PurLocOrderDetailDao(purLocOrderDetailDaoConfig, this);
        purLocOrderDao = new PurLocOrderDao(purLocOrderDaoConfig, this);

        // Registration comes last, after every DAO field is set, and maps each entity class to
        // exactly one DAO.
        a(ScanPro.class, scanProDao);
        a(PurOrderDetail.class, purOrderDetailDao);
        a(Goods.class, goodsDao);
        a(TableColumn.class, tableColumnDao);
        a(PurDetail.class, purDetailDao);
        a(CustomerSite.class, customerSiteDao);
        a(PurProduct.class, purProductDao);
        a(PurLocOrderDetail.class, purLocOrderDetailDao);
        a(PurLocOrder.class, purLocOrderDao);
    }

    /**
     * The DAO fields are final, so each getter returns the same instance for the whole session.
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
