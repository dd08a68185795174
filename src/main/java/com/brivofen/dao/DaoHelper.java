/*
 * A single shared data-access helper over a greenDAO session for purchasing data. It stores goods,
 * scan records, customer sites and table-column settings, and it manages a purchase cart per
 * purchase type: PUR_PRODUCT rows, each with its PUR_DETAIL lines. createPurLocOrder turns one
 * supplier's cart lines into a local order, copying them into PUR_LOC_ORDER_DETAIL and storing
 * their totals on the order row. Most reads use generated query builders, while totals, grouped id
 * lists and bulk flag changes use raw SQL on the same database. Many queries are limited to the
 * business id held by the application object, and multi-step cart writes run inside callInTx so
 * their deletes and inserts commit or roll back together.
 */
package com.brivofen.dao;

import android.database.Cursor;

import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.brivofen.core.util.StringUtils;
import com.brivofen.generate.CustomerSiteDao;
import com.brivofen.generate.GoodsDao;
import com.brivofen.generate.PurDetailDao;
import com.brivofen.generate.PurLocOrderDao;
import com.brivofen.generate.PurLocOrderDetailDao;
import com.brivofen.generate.PurOrderDetailDao;
import com.brivofen.generate.PurProductDao;
import com.brivofen.generate.ScanProDao;
import com.brivofen.generate.TableColumnDao;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.CustomerSite;
import com.brivofen.tbl.Goods;
import com.brivofen.tbl.PurDetail;
import com.brivofen.tbl.PurLocOrder;
import com.brivofen.tbl.PurLocOrderDetail;
import com.brivofen.tbl.PurLocOrderProduct;
import com.brivofen.tbl.PurOrderDetail;
import com.brivofen.tbl.PurProduct;
import com.brivofen.tbl.ScanPro;
import com.brivofen.tbl.TableColumn;
import com.brivofen.zhaohuo.bean.GoodsGroup;
import com.brivofen.zhaohuo.bean.PurStatInfo;
import com.brivofen.zhaohuo.enums.PurType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.Property;

public class DaoHelper {

    /**
     * Created lazily by getInstance and stays null until the first call; the field is public, so
     * code that reads it directly before that sees null.
     */
    public static DaoHelper instance;
    /**
     * Tag that every Logger.e call in this helper passes.
     */
    private String TAG = "DaoHelper";

    /**
     * Double-checked locking: the outer null test skips the lock once the helper exists, and the
     * second test under the class lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static DaoHelper getInstance() {
        if (instance == null) {
            synchronized (DaoHelper.class) {
                if (instance == null) {
                    instance = new DaoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Plain insert: if a ScanPro with the same primary key is already stored, greenDAO's insert
     * fails, and the exception reaches the caller.
     */
    public void addScanPro(ScanPro pro) {
        DaoManager.getInstance().getSession().getScanProDao().insert(pro);
    }

    /**
     * 批量添加采购明细
     */
    public void appendPurDetails(List<PurDetail> details) {
        // saveInTx inserts entities that have no key and updates those that do, all in one
        // transaction, so a list that mixes new and edited detail lines is stored in one step.
        DaoManager.getInstance().getSession().getPurDetailDao().saveInTx(details);
    }

    /**
     * 全选
     */
    public void checkAllPurDetails(int purType, boolean bIsCheck) {
        // Sets the check flag on every detail line and every cart product of one purchase type;
        // booleans are stored as 1 or 0, which matches the IsCheck.eq(1) filters used by the read
        // methods.
        String sql = "update PUR_DETAIL set IS_CHECK = " + ((bIsCheck == true) ? "1" : "0") + " where PUR_TYPE =" + purType;
        String sql1 = "update PUR_PRODUCT set IS_CHECK = " + ((bIsCheck == true) ? "1" : "0") + " where PUR_TYPE =" + purType;

        // Both statements go through the product DAO's database handle; the detail table is
        // updated first, then the product table.
        DaoManager.getInstance().getSession().getPurProductDao().getDatabase().execSQL(sql);
        DaoManager.getInstance().getSession().getPurProductDao().getDatabase().execSQL(sql1);
        // Raw SQL bypasses greenDAO's entity cache, so cached PurProduct objects are detached;
        // without this, a later load could return a product that still has its old check flag.
        DaoManager.getInstance().getSession().getPurProductDao().detachAll();
    }

    /**
     * Removes a product from one type's cart. It first deletes the matching PUR_PRODUCT rows, then
     * all of that product's PUR_DETAIL lines of the same type. Both deletes are set-based and
     * leave already cached entities attached.
     */
    public void clearPurProduct(final int purType, long productId) {
        //删除产品
        DaoManager.getInstance().getSession().getPurProductDao().queryBuilder()
                .where(PurProductDao.Properties.ProductId.eq(productId),
                        new WhereCondition[]{PurProductDao.Properties.PurType.eq(purType)}).buildDelete().executeDeleteWithoutDetachingEntities();

        //删除产品明细
        DaoManager.getInstance().getSession().getPurDetailDao().queryBuilder()
                .where(PurDetailDao.Properties.ProductId.eq(productId),
                        new WhereCondition[]{PurDetailDao.Properties.PurType.eq(purType)}).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Builds a local order from one supplier's cart lines of a type. The order row is inserted
     * first so its generated id can go on each detail line. Totals are summed while the lines are
     * copied and written back by a final update. Returns the order's ID, or 0 after logging when
     * any step throws.
     */
    public long createPurLocOrder(int purType, String operator, Supplier supplier, String curDate, int dayIndex) {
        try {
            // The ORDER type gets the prefix CGDD; every other type gets CGYD.
            String purCode = (purType == PurType.ORDER.getValue()) ? "CGDD" : "CGYD";
            PurLocOrder locOrder = new PurLocOrder();
            locOrder.purType = purType;
            locOrder.dayIndex = dayIndex;
            // The order number is the prefix, then curDate with its dashes removed, then '-' and
            // dayIndex; a yyyy-MM-dd date becomes eight digits, and dayIndex 3 adds the suffix -3.
            locOrder.orderNo = purCode + curDate.replace("-", "") + "-" + dayIndex;
            locOrder.confirmStatus = "NotConfirmed";
            locOrder.currencyId = supplier.currencyId;
            locOrder.currencyName = supplier.currencyName;
            locOrder.supplierId = supplier.sid;
            locOrder.supplierName = supplier.name;
            // Creation and update time share one timestamp; the yyyy-MM-dd HH:mm:ss text sorts in
            // time order, which getPurLocOrders relies on when it orders by CreateDateTime.
            locOrder.createDateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            locOrder.updateTime = locOrder.createDateTime;
            locOrder.operatorUsername = operator;

            // greenDAO's insert returns the new row id, and that id links every detail line
            // inserted in the loop below to this order.
            long orderId = DaoManager.getInstance().getSession().getPurLocOrderDao().insert(locOrder);
            //添加采购明细
            List<PurDetail> purDetails = DaoHelper.getInstance().getPurDetailsBySupplier(purType, supplier.sid);
            PurLocOrderDetailDao locOrderDetailDao = DaoManager.getInstance().getSession().getPurLocOrderDetailDao();
            // images collects one preview entry per distinct non-empty image URL; imgCheckSet is
            // the lookup that drops repeats.
            List<ImageInfo> images = new ArrayList<>();
            Set<String> imgCheckSet = new HashSet<>();
            // Order-level running totals, added up in the loop and stored on the order afterwards.
            double totalPrice = 0, totalNumber = 0, totalBoxNumber = 0, totalBoxVolume = 0, totalBoxWeight = 0;
            for (PurDetail detail : purDetails) {
                PurLocOrderDetail orderDetail = new PurLocOrderDetail();
                orderDetail.orderId = orderId;
                orderDetail.productId = detail.productId;
                orderDetail.productNumber = detail.productNumber;
                orderDetail.barcode = detail.barcode;
                orderDetail.title = detail.title;
                orderDetail.packingBag = detail.packingBag;
                orderDetail.packingBox = detail.packingBox;
                orderDetail.boxWeight = detail.boxWeight;
                orderDetail.boxVolume = detail.boxVolume;
                orderDetail.imageUrl = detail.imageUrl;
                orderDetail.updateTime = locOrder.updateTime;
                // Null or empty color and size are stored as empty strings, never as null.
                orderDetail.color = StringUtils.isEmpty(detail.color) ? "" : detail.color;
                orderDetail.size = StringUtils.isEmpty(detail.size) ? "" : detail.size;

                orderDetail.unitPrice = detail.unitPrice;
                orderDetail.taxPrice = detail.taxPrice;
                orderDetail.boxNumber = detail.boxNumber;
                // A detail line's total box count is its own box count; the order total adds these
                // together.
                orderDetail.totalBoxNumber = detail.boxNumber;
                // Pieces are boxes times pieces per box, and both prices are per piece: 3 boxes of
                // 12 at unit price 2.5 give totalNumber 36 and totalPrice 90, and taxPrice is
                // applied the same way to give totalTaxPrice.
                orderDetail.totalNumber = detail.boxNumber * detail.packingBox;
                orderDetail.totalPrice = orderDetail.totalNumber * detail.unitPrice;
                orderDetail.totalTaxPrice = orderDetail.totalNumber * detail.taxPrice;

                totalPrice += orderDetail.totalPrice;
                totalNumber += orderDetail.totalNumber;
                totalBoxNumber += orderDetail.totalBoxNumber;
                // Volume and weight are per box, so each is scaled by the box count: 3 boxes of
                // volume 0.1 add 0.3 to the order volume.
                totalBoxVolume += orderDetail.boxVolume * detail.boxNumber;
                totalBoxWeight += orderDetail.boxWeight * detail.boxNumber;

                //计算图片
                locOrderDetailDao.insert(orderDetail);
                // A URL is added only the first time it appears and never when it is empty, so the
                // preview list holds each picture once, in first-seen order.
                if (!imgCheckSet.contains(detail.imageUrl) && !StringUtils.isEmpty(detail.imageUrl)) {
                    ImageInfo info = new ImageInfo();
                    info.thumbnailUrl = detail.imageUrl;
                    images.add(info);
                    imgCheckSet.add(detail.imageUrl);
                }
            }
            //更新订单的图片预览
            locOrder.totalPrice = totalPrice;
            locOrder.totalNumber = totalNumber;
            locOrder.totalBoxNumber = totalBoxNumber;
            locOrder.totalVolume = totalBoxVolume;
            locOrder.totalWeight = totalBoxWeight;
            // imagesJson is set only when at least one image was found; otherwise the field keeps
            // whatever value the new order object had.
            if (!ListUtils.isEmpty(images)) {
                locOrder.imagesJson = Json2Bean.toJsonFromBean(images);
            }
            // Second write of the same row. It relies on the key that the insert above assigned,
            // and it stores the totals and the preview JSON.
            DaoManager.getInstance().getSession().getPurLocOrderDao().update(locOrder);
            return locOrder.ID;
        } catch (Exception e) {
            // Any failure is logged, and the caller gets 0 instead of an exception.
            Logger.e(TAG, e.getMessage());
            return 0;
        }
    }

    /**
     * Deletes the goods row that has this entity's key.
     */
    public void delete(Goods goods) {
        DaoManager.getInstance().getSession().getGoodsDao().delete(goods);
    }

    /**
     * Deletes the scan record that has this entity's key.
     */
    public void delete(ScanPro pro) {
        DaoManager.getInstance().getSession().getScanProDao().delete(pro);
    }

    /**
     * Deletes every scan record whose path equals the given record's path; any exception is
     * ignored.
     */
    public void deleteBySitePros(ScanPro pro) {
        try {
            DaoManager.getInstance().getSession().getScanProDao().queryBuilder().where(ScanProDao.Properties.Path.eq(pro.path), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {

        }
    }

    /**
     * A key with no row deletes nothing; any exception is ignored.
     */
    public void deleteGoods(Long goodsId) {
        try {
            DaoManager.getInstance().getSession().getGoodsDao().deleteByKey(goodsId);
        } catch (Exception e) {

        }
    }

    /**
     * Deletes one detail line by primary key; exceptions reach the caller.
     */
    public void deletePurDetail(Long id) {
        DaoManager.getInstance().getSession().getPurDetailDao().deleteByKey(id);
    }

    //批量删除采购明细
    public void deletePurDetailsBoxNumberZero(long productId, int purType) {
        // Removes a product's detail lines of one type whose box count is exactly 0; the cleanup
        // step in saveCartData uses <= 0 instead.
        DaoManager.getInstance().getSession().getPurDetailDao().queryBuilder()
                .where(PurDetailDao.Properties.ProductId.eq(productId),
                        new WhereCondition[]{PurDetailDao.Properties.PurType.eq(purType),
                                PurDetailDao.Properties.BoxNumber.eq(0)}).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //批量删除采购明细
    public void deletePurDetailsByOrder(int purType, long orderId) {
        // Without the flag, every cart row of the order and type is removed, checked or not.
        deletePurDetailsByOrder(purType, orderId, false);
    }

    /**
     * With bIsCheck true, only rows with IS_CHECK = 1 are removed from both tables; otherwise all
     * rows of the order and type are removed. In both branches products are deleted before their
     * detail lines.
     */
    public void deletePurDetailsByOrder(int purType, long orderId, boolean bIsCheck) {
        if (bIsCheck) {
            DaoManager.getInstance().getSession().getPurProductDao().queryBuilder()
                    .where(PurProductDao.Properties.OrderId.eq(orderId),
                            new WhereCondition[]{PurProductDao.Properties.PurType.eq(purType),
                                    PurProductDao.Properties.IsCheck.eq(1)}).buildDelete().executeDeleteWithoutDetachingEntities();

            DaoManager.getInstance().getSession().getPurDetailDao().queryBuilder()
                    .where(PurDetailDao.Properties.OrderId.eq(orderId),
                            new WhereCondition[]{PurDetailDao.Properties.PurType.eq(purType),
                                    PurDetailDao.Properties.IsCheck.eq(1)}).buildDelete().executeDeleteWithoutDetachingEntities();
        } else {
            DaoManager.getInstance().getSession().getPurProductDao().queryBuilder()
                    .where(PurProductDao.Properties.OrderId.eq(orderId),
                            new WhereCondition[]{PurProductDao.Properties.PurType.eq(purType)}).buildDelete().executeDeleteWithoutDetachingEntities();

            DaoManager.getInstance().getSession().getPurDetailDao().queryBuilder()
                    .where(PurDetailDao.Properties.OrderId.eq(orderId),
                            new WhereCondition[]{PurDetailDao.Properties.PurType.eq(purType)}).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Removes the order row by id, then all PUR_LOC_ORDER_DETAIL lines that carry that order id.
     */
    public void deletePurLocOrder(long orderId) {
        DaoManager.getInstance().getSession().getPurLocOrderDao()
                .queryBuilder().where(PurLocOrderDao.Properties.Id.eq(orderId), new WhereCondition[0])
                .buildDelete().executeDeleteWithoutDetachingEntities();

        DaoManager.getInstance().getSession().getPurLocOrderDetailDao()
                .queryBuilder().where(PurLocOrderDetailDao.Properties.OrderId.eq(orderId), new WhereCondition[0])
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //删除产品
    public void deletePurProduct(int purType, long productId) {
        // Deletes only the PUR_PRODUCT rows; unlike clearPurProduct, this leaves the product's
        // detail lines in place.
        DaoManager.getInstance().getSession().getPurProductDao().queryBuilder()
                .where(PurProductDao.Properties.ProductId.eq(productId),
                        new WhereCondition[]{PurProductDao.Properties.PurType.eq(purType)}).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Both deletes run in one transaction. Either the supplier's products and detail lines of this
     * type all disappear, or, when a statement throws, none do and the error is logged.
     */
    public void deletePurProductsBySupplier(final int purType, final long supplierId) {
        try {
            DaoManager.getInstance().getSession().callInTx(new Callable<Object>() {
                @Override
                public Object call() {
                    Database database = DaoManager.getInstance().getSession().getPurProductDao().getDatabase();

                    //删除订货产品
                    database.execSQL("delete from PUR_PRODUCT where SUPPLIER_ID=" + supplierId + " and PUR_TYPE=" + purType);
                    // Detail lines are matched by supplier and type, not through the product rows,
                    // so every line of that supplier is removed even if its product row is already
                    // gone.
                    database.execSQL("delete from PUR_DETAIL where SUPPLIER_ID=" + supplierId + " and PUR_TYPE=" + purType);
                    return true;
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * Deletes every scan record that shares the given record's site value; any exception is
     * ignored.
     */
    public void deleteScanProsBySupplier(ScanPro pro) {
        try {
            DaoManager.getInstance().getSession().getScanProDao().queryBuilder().where(ScanProDao.Properties.Site.eq(pro.site), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {

        }
    }

    /**
     * Removes one column setting by primary key; exceptions reach the caller.
     */
    public void deleteTableColumn(long tableColumnId) {
        DaoManager.getInstance().getSession().getTableColumnDao().deleteByKey(tableColumnId);
    }

    /**
     * Only goods of the business currently held by the application object, all at once, without
     * paging.
     */
    public List<Goods> getAllGoods() {
        int nBusinessId = KFTApplication.getInstance().getBusinessId();
        List<Goods> goodsList = DaoManager.getInstance().getSession().getGoodsDao().queryBuilder().where(GoodsDao.Properties.BusinessId.eq(nBusinessId), new WhereCondition[0]).list();
        return goodsList;
    }

    public CustomerSite getCustomerSite(String site) {
        try {
            // Returns the first row with this site, or null when no row matches or the query
            // throws.
            List<CustomerSite> lists = DaoManager.getInstance().getSession().getCustomerSiteDao().queryBuilder().where(CustomerSiteDao.Properties.Site.eq(site), new WhereCondition[0]).list();
            if (!ListUtils.isEmpty(lists)) {
                return lists.get(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * load reads by primary key and returns null when no row has that key.
     */
    public Goods getGoods(Long goodsId) {
        Goods goods = DaoManager.getInstance().getSession().getGoodsDao().load(goodsId);
        return goods;
    }

    public Goods getGoods(String productNumber) {
        try {
            // limit(1) fetches at most one row; on an empty result get(0) throws, and the catch
            // turns that into the null return.
            Goods goods = DaoManager.getInstance().getSession().getGoodsDao().queryBuilder()
                    .where(GoodsDao.Properties.ProductNumber.eq(productNumber), new WhereCondition[0])
                    .limit(1)
                    .list().get(0);
            return goods;
        } catch (Exception e) {

        }
        return null;
    }

    public List<Goods> getGoods(long supplierId, int pageNo, int pageSize) {
        // Pages start at 0: pageNo 2 with pageSize 20 skips 40 rows and returns rows 41 to 60. All
        // rows here share one supplier id, so the ascending supplier sort has no effect and the
        // newest UpdateTime comes first.
        List<Goods> goodsList = DaoManager.getInstance().getSession().getGoodsDao().queryBuilder()
                .where(GoodsDao.Properties.SupplierId.eq(supplierId), new WhereCondition[0])
                .orderAsc(new Property[]{GoodsDao.Properties.SupplierId}).orderDesc(new Property[]{GoodsDao.Properties.UpdateTime})
                .offset(pageNo * pageSize).limit(pageSize)
                .list();
        return goodsList;
    }

    public List<Goods> getGoods(String keyword, int pageNo, int pageSize) {
        //这里按照供应商分组
        int nBusinessId = KFTApplication.getInstance().getBusinessId();
        // Goods of the current business, grouped by ascending supplier id and newest first within
        // each supplier, paged the same way as the supplier variant.
        List<Goods> goodsList = DaoManager.getInstance().getSession().getGoodsDao().queryBuilder()
                .where(GoodsDao.Properties.BusinessId.eq(nBusinessId), new WhereCondition[0])
                .orderAsc(new Property[]{GoodsDao.Properties.SupplierId}).orderDesc(new Property[]{GoodsDao.Properties.UpdateTime})
                .offset(pageNo * pageSize).limit(pageSize)
                .list();
        return goodsList;
    }

    public List<Goods> getGoodsNoBusiness(int pageNo, int pageSize) {
        // Goods whose BUSINESS_ID is 0 or negative, the same set that goodsBelongToBusiness
        // reassigns.
        List<Goods> goodsList = DaoManager.getInstance().getSession().getGoodsDao().queryBuilder()
                .where(GoodsDao.Properties.BusinessId.le(0), new WhereCondition[0])
                .orderAsc(new Property[]{GoodsDao.Properties.SupplierId}).orderDesc(new Property[]{GoodsDao.Properties.UpdateTime})
                .offset(pageNo * pageSize).limit(pageSize)
                .list();
        return goodsList;
    }

    public List<GoodsGroup> getGroups() {
        List<GoodsGroup> groups = new ArrayList<>();
        try {
            // One GoodsGroup per distinct supplier id in GOODS, across all businesses; for each
            // group, SQLite takes the supplier name from one of its rows.
            String sql = "select supplier_id as id,supplier_name as name from GOODS group by SUPPLIER_ID";
            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                GoodsGroup group = new GoodsGroup();
                // Columns are read by position: 0 is the supplier id and 1 is the name.
                group.supplierId = cursor.getLong(0);
                group.supplierName = cursor.getString(1);
                groups.add(group);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // After an error, the groups read so far are still returned, which may be none.
            Logger.e(TAG, e.getMessage());
        }
        return groups;
    }

    //获取订货产品数量
    public double getNumberByOrder(int purType, long orderId) {
        PurStatInfo info = new PurStatInfo();
        // Sums the boxes on one order's cart lines of a type. An aggregate without GROUP BY
        // returns exactly one row even when nothing matches; the SUM is then NULL, which Android's
        // SQLite cursor reads as 0.
        String sql = "select sum(BOX_NUMBER) as number1 " +
                "from PUR_DETAIL " +
                "where ORDER_ID =" + orderId +
                " and PUR_TYPE =" + purType;
        try {
            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, null);

            if (cursor.moveToNext()) {
                info.totalBoxNumber = cursor.getDouble(0);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return info.totalBoxNumber;
    }

    public PurStatInfo getNumberByOrderDetailsProduct(long orderId, long productId) {
        PurStatInfo info = new PurStatInfo();
        // Sums BOX_NUMBER and ARRIVED_BOX_NUMBER over one product's lines of an order in
        // PUR_ORDER_DETAIL; the two values are read by column positions 0 and 1, not by alias.
        String sql = "select sum(BOX_NUMBER) as number1,sum(ARRIVED_BOX_NUMBER) as number1 " +
                "from PUR_ORDER_DETAIL " +
                "where ORDER_ID =" + orderId +
                " and PRODUCT_ID =" + productId;
        try {
            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, null);
            if (cursor.moveToNext()) {
                info.totalBoxNumber = cursor.getDouble(0);
                info.totalArrivedBoxNumber = cursor.getDouble(1);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return info;
    }

    //获取采购产品已订货数量
    public double getNumberByOrderProduct(int purType, long orderId, long productId) {
        PurStatInfo info = new PurStatInfo();
        // Boxes already in the cart for one product of an order and type; it is the same
        // single-row aggregate as getNumberByOrder, with a product filter added.
        String sql = "select sum(BOX_NUMBER) as number1 " +
                "from PUR_DETAIL " +
                "where ORDER_ID =" + orderId +
                " and PRODUCT_ID=" + productId +
                " and PUR_TYPE =" + purType;
        try {
            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, null);

            if (cursor.moveToNext()) {
                info.totalBoxNumber = cursor.getDouble(0);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return info.totalBoxNumber;
    }

    //获取采购Sku已订货数量
    public double getNumberByOrderProductSku(int purType, long orderId, long detailId) {
        PurStatInfo info = new PurStatInfo();
        // Reads BOX_NUMBER of a detail line directly, without SUM. If several rows match, only the
        // first is used; with no match, the result is PurStatInfo's initial totalBoxNumber.
        String sql = "select BOX_NUMBER as number1 " +
                "from PUR_DETAIL " +
                "where ORDER_ID =" + orderId +
                " and DETAIL_ID=" + detailId +
                " and PUR_TYPE =" + purType;
        try {
            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, null);

            if (cursor.moveToNext()) {
                info.totalBoxNumber = cursor.getDouble(0);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return info.totalBoxNumber;
    }

    public List<Long> getOrdersByArrived(int purType) {
        // Shorthand for counting all lines, checked or not.
        return getOrdersByArrived(purType, false);
    }

    //查询PUR_DETAIL表
    public List<Long> getOrdersByArrived(int purType, boolean bIsCheck) {
        List<Long> lists = new ArrayList<>();
        // Distinct order ids that have cart lines of this type: GROUP BY collapses repeats, and
        // with bIsCheck true only checked lines count.
        String sql = "select ORDER_ID from PUR_DETAIL where PUR_TYPE =" + purType;
        if (bIsCheck == true) {
            sql += " and IS_CHECK = 1";
        }
        sql += " group by ORDER_ID";

        try {
            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                lists.add(cursor.getLong(0));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return lists;
    }

    //已选中采购产品数量
    public long getPurCheckProductCount(int purType) {
        // Counts cart products of this type whose check flag is stored as 1, across all
        // businesses.
        return DaoManager.getInstance().getSession().getPurProductDao().queryBuilder().where(PurProductDao.Properties.PurType.eq(purType), new WhereCondition[]{PurProductDao.Properties.IsCheck.eq(1)}).count();
    }

    public long getPurDetailCount(int purType) {
        // Counts every detail line of this type, across all orders and businesses.
        return DaoManager.getInstance().getSession().getPurDetailDao()
                .queryBuilder().where(PurDetailDao.Properties.PurType.eq(purType), new WhereCondition[0])
                .count();
    }

    //获取订货产品的订货明细
    public List<PurDetail> getPurDetailsByOrder(int purType, long orderId) {
        // Defaults to including unchecked lines.
        return getPurDetailsByOrder(purType, orderId, false);
    }

    public List<PurDetail> getPurDetailsByOrder(int purType, long orderId, boolean bIsCheck) {
        // Both branches sort by supplier id, then product id, both descending, so the lines of one
        // product sit together; the checked branch adds IS_CHECK = 1.
        if (bIsCheck == true) {
            List<PurDetail> purDetails = DaoManager.getInstance().getSession().getPurDetailDao().queryBuilder()
                    .where(PurDetailDao.Properties.OrderId.eq(orderId),
                            new WhereCondition[]{PurDetailDao.Properties.PurType.eq(purType), PurDetailDao.Properties.IsCheck.eq(1)})
                    .orderDesc(new Property[]{PurDetailDao.Properties.SupplierId}).orderDesc(new Property[]{PurDetailDao.Properties.ProductId})
                    .list();
            return purDetails;
        } else {
            List<PurDetail> purDetails = DaoManager.getInstance().getSession().getPurDetailDao().queryBuilder()
                    .where(PurDetailDao.Properties.OrderId.eq(orderId),
                            new WhereCondition[]{PurDetailDao.Properties.PurType.eq(purType)})
                    .orderDesc(new Property[]{PurDetailDao.Properties.SupplierId}).orderDesc(new Property[]{PurDetailDao.Properties.ProductId})
                    .list();
            return purDetails;
        }
    }

    //获取订货产品的订货明细
    public List<PurDetail> getPurDetailsByProduct(int purType, long productId) {
        // All detail lines of one product and type, with no explicit ordering.
        List<PurDetail> purDetails = DaoManager.getInstance().getSession().getPurDetailDao()
                .queryBuilder().where(PurDetailDao.Properties.ProductId.eq(productId),
                        new WhereCondition[]{PurDetailDao.Properties.PurType.eq(purType)})
                .list();
        return purDetails;
    }

    //获取供应商的订货明细
    public List<PurDetail> getPurDetailsBySupplier(int purType, long supplierId) {
        // createPurLocOrder uses this to collect a supplier's lines; the supplier sort key is the
        // same on every row here, so rows come out by product id descending.
        List<PurDetail> purDetails = DaoManager.getInstance().getSession().getPurDetailDao()
                .queryBuilder().where(PurDetailDao.Properties.SupplierId.eq(supplierId),
                        new WhereCondition[]{PurDetailDao.Properties.PurType.eq(purType)})
                .orderDesc(new Property[]{PurDetailDao.Properties.SupplierId}).orderDesc(new Property[]{PurDetailDao.Properties.ProductId})
                .list();
        return purDetails;
    }

    public PurLocOrder getPurLocOrder(long orderId) {
        try {
            // Loads by primary key; returns null when the row does not exist or the load throws.
            PurLocOrder purLocOrder = DaoManager.getInstance().getSession().getPurLocOrderDao().load(orderId);
            return purLocOrder;
        } catch (Exception e) {

        }
        return null;
    }

    public List<PurLocOrderDetail> getPurLocOrderDetails(long orderId) {
        // All lines of a local order, most recently updated first; lines that createPurLocOrder
        // wrote together share one updateTime, so this sort does not fix their order relative to
        // each other.
        List<PurLocOrderDetail> orderDetails = DaoManager.getInstance().getSession().getPurLocOrderDetailDao()
                .queryBuilder().where(PurLocOrderDetailDao.Properties.OrderId.eq(orderId), new WhereCondition[0])
                .orderDesc(new Property[]{PurLocOrderDetailDao.Properties.UpdateTime})
                .list();
        return orderDetails;
    }

    public List<PurLocOrderDetail> getPurLocOrderDetails(long orderId, long productId, int pageNo, int pageSize) {
        // One product's lines in a local order, newest first, paged from pageNo 0: pageNo 1 with
        // pageSize 10 returns the 11th to 20th line.
        List<PurLocOrderDetail> orderDetails = DaoManager.getInstance().getSession().getPurLocOrderDetailDao()
                .queryBuilder().where(PurLocOrderDetailDao.Properties.OrderId.eq(orderId),
                        new WhereCondition[]{PurLocOrderDetailDao.Properties.ProductId.eq(productId)})
                .orderDesc(new Property[]{PurLocOrderDetailDao.Properties.UpdateTime})
                .offset(pageNo * pageSize).limit(pageSize)
                .list();
        return orderDetails;
    }

    public List<PurLocOrderProduct> getPurLocOrderProducts(long orderId) {
        List<PurLocOrderProduct> purLocOrders = new ArrayList<>();
        try {
            // Rolls a local order's lines up into one PurLocOrderProduct per product id. The four
            // quantity and price columns are summed, while number, title and image URL come from
            // one row of each group.
            String sql = "select PRODUCT_ID,PRODUCT_NUMBER,TITLE,sum(TOTAL_NUMBER),sum(TOTAL_BOX_NUMBER),sum(TOTAL_PRICE),sum(TOTAL_TAX_PRICE),IMAGE_URL  " +
                    "from PUR_LOC_ORDER_DETAIL " +
                    "where ORDER_ID = " + orderId + " group by PRODUCT_ID";
            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, null);

            while (cursor.moveToNext()) {
                PurLocOrderProduct product = new PurLocOrderProduct();
                // Indexes follow the select list: 0 is the id, 1 the number, 2 the title, 3 to 6
                // the four sums and 7 the image URL.
                product.productId = cursor.getLong(0);
                product.productNumber = cursor.getString(1);
                product.title = cursor.getString(2);
                product.totalNumber = cursor.getDouble(3);
                product.totalBoxNumber = cursor.getDouble(4);
                product.totalPrice = cursor.getDouble(5);
                product.totalTaxPrice = cursor.getDouble(6);
                product.imagePath = cursor.getString(7);
                purLocOrders.add(product);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // On error, the products read so far are still returned.
            Logger.e(TAG, e.getMessage());
        }
        return purLocOrders;
    }

    public List<PurLocOrder> getPurLocOrders(int purType, String keyword, int pageNo, int pageSize) {
        // Orders of one type, newest first; CreateDateTime is yyyy-MM-dd HH:mm:ss text, so
        // descending text order is also descending time.
        List<PurLocOrder> purLocOrders = DaoManager.getInstance().getSession().getPurLocOrderDao()
                .queryBuilder().where(PurLocOrderDao.Properties.PurType.eq(purType), new WhereCondition[0])
                .orderDesc(new Property[]{PurLocOrderDao.Properties.CreateDateTime})
                .offset(pageNo * pageSize).limit(pageSize)
                .list();
        return purLocOrders;
    }

    //获取产品
    public PurProduct getPurProduct(long productId) {
        try {
            // Matches on product id alone, across all orders and purchase types, and returns the
            // first row found; an empty result throws on get(0) and becomes null.
            List<PurProduct> purProducts = DaoManager.getInstance().getSession().getPurProductDao().queryBuilder()
                    .where(PurProductDao.Properties.ProductId.eq(productId), new WhereCondition[0])
                    .limit(1)
                    .list();

            return purProducts.get(0);
        } catch (Exception e) {

        }
        return null;
    }

    //获取产品
    public PurProduct getPurProduct(long productId, long orderId, int purType) {
        try {
            // Adds order and type to the product id match, and still returns only the first row,
            // or null when none matches.
            List<PurProduct> purProducts = DaoManager.getInstance().getSession().getPurProductDao().queryBuilder()
                    .where(PurProductDao.Properties.OrderId.eq(orderId),
                            new WhereCondition[]{PurProductDao.Properties.ProductId.eq(productId),
                                    PurProductDao.Properties.PurType.eq(purType)})
                    .limit(1)
                    .list();

            return purProducts.get(0);
        } catch (Exception e) {

        }
        return null;
    }

    //获取采购产品数量
    public long getPurProductCount() {
        // Counts cart products of the current business whose type is PRE_ORDER or ORDER; whereOr
        // builds one OR group, which is combined by AND with the business condition.
        int nBusinessId = KFTApplication.getInstance().getBusinessId();
        return DaoManager.getInstance().getSession().getPurProductDao().queryBuilder()
                .where(PurProductDao.Properties.BusinessId.eq(nBusinessId), new WhereCondition[0])
                .whereOr(PurProductDao.Properties.PurType.eq(PurType.PRE_ORDER.getValue()), PurProductDao.Properties.PurType.eq(PurType.ORDER.getValue()), new WhereCondition[0])
                .orderDesc(new Property[]{PurProductDao.Properties.SupplierId}).orderDesc(new Property[]{PurProductDao.Properties.UpdateTime})
                .count();

    }

    //查询采购产品表
    public long getPurProductCount(int purType) {
        // Counts cart products of one type across all businesses.
        return DaoManager.getInstance().getSession().getPurProductDao()
                .queryBuilder().where(PurProductDao.Properties.PurType.eq(purType), new WhereCondition[0])
                .count();
    }

    public List<PurProduct> getPurProducts(int purType, String keyword, int pageNo, int pageSize) {
        //这里按照供应商分组
        int nBusinessId = KFTApplication.getInstance().getBusinessId();
        // Current business's cart products of one type, grouped by supplier id descending and
        // newest first within each supplier, paged from pageNo 0.
        List<PurProduct> purProducts = DaoManager.getInstance().getSession().getPurProductDao()
                .queryBuilder().where(PurProductDao.Properties.BusinessId.eq(nBusinessId),
                        new WhereCondition[]{PurProductDao.Properties.PurType.eq(purType)})
                .orderDesc(new Property[]{PurProductDao.Properties.SupplierId}).orderDesc(new Property[]{PurProductDao.Properties.UpdateTime})
                .offset(pageNo * pageSize).limit(pageSize)
                .list();
        return purProducts;
    }

    public List<PurProduct> getPurProductsByCheck(int purType, String keyword, int pageNo, int pageSize) {
        //这里按照供应商分组
        int nBusinessId = KFTApplication.getInstance().getBusinessId();
        // Same as getPurProducts, limited to products whose check flag is 1.
        List<PurProduct> purProducts = DaoManager.getInstance().getSession().getPurProductDao()
                .queryBuilder().where(PurProductDao.Properties.BusinessId.eq(nBusinessId),
                        new WhereCondition[]{PurProductDao.Properties.PurType.eq(purType),
                                PurProductDao.Properties.IsCheck.eq(1)})
                .orderDesc(new Property[]{PurProductDao.Properties.SupplierId}).orderDesc(new Property[]{PurProductDao.Properties.UpdateTime})
                .offset(pageNo * pageSize).limit(pageSize)
                .list();
        return purProducts;
    }

    //采购产品统计信息
    public PurStatInfo getPurStatByProduct(int purType, long productId) {
        PurStatInfo info = new PurStatInfo();
        // For one product and type, gives total boxes and total price, where price is boxes times
        // pieces per box times unit price, summed line by line: lines (3 boxes, 12 per box, 2.5)
        // and (1, 12, 2.5) give 4 boxes and 120.
        String sql = "select sum(BOX_NUMBER) as number1 ,sum(BOX_NUMBER*PACKING_BOX*UNIT_PRICE) as price1 from PUR_DETAIL where PRODUCT_ID =" + productId + " and PUR_TYPE =" + purType;
        try {
            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, null);

            if (cursor.moveToNext()) {
                info.totalBoxNumber = cursor.getDouble(0);
                info.totalPrice = cursor.getDouble(1);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return info;
    }

    public PurStatInfo getPurStatistics(int purType) {
        PurStatInfo info = new PurStatInfo();
        int nBusinessId = KFTApplication.getInstance().getBusinessId();
        // Cart totals for the current business and one type, taken from PUR_DETAIL in this column
        // order: boxes, pieces (boxes times pieces per box), net amount and tax-inclusive amount.
        // If this query throws, the supplier count below is skipped and only what was read so far
        // is returned.
        String sql = "select sum(BOX_NUMBER) as number1,sum(BOX_NUMBER*PACKING_BOX) as number2 ,sum(PACKING_BOX*BOX_NUMBER*UNIT_PRICE) as price1 ,sum(PACKING_BOX*BOX_NUMBER*TAX_PRICE) as price2 from PUR_DETAIL where BUSINESS_ID = " + nBusinessId + " and PUR_TYPE =" + purType;
        try {
            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, null);

            if (cursor.moveToNext()) {
                info.totalBoxNumber = cursor.getDouble(0);
                info.totalNumber = cursor.getDouble(1);
                info.totalPrice = cursor.getDouble(2);
                info.totalTaxPrice = cursor.getDouble(3);
            }
            if (cursor != null) {
                cursor.close();
            }

            //供应商数量
            String sql1 = "select count(groupNum) as num from ( select distinct supplier_id as groupNum  from PUR_PRODUCT where BUSINESS_ID =" + nBusinessId + " and PUR_TYPE =" + purType + ") tbl";
            // The inner DISTINCT lists each supplier id once and the outer count tallies them:
            // product rows from suppliers 5, 5 and 9 give 2.
            Cursor cursor1 = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql1, null);

            if (cursor1.moveToNext()) {
                info.supplierCount = cursor1.getInt(0);
            }
            if (cursor1 != null) {
                cursor1.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return info;
    }

    public PurStatInfo getPurStatisticsWithCheck(int purType) {
        int nBusinessId = KFTApplication.getInstance().getBusinessId();
        PurStatInfo info = new PurStatInfo();
        // Checked-only version of getPurStatistics. The amount query filters by business, type and
        // IS_CHECK = 1, while the supplier count and checkCount filter only by type and check
        // flag.
        String sql = "select sum(BOX_NUMBER) as number1,sum(BOX_NUMBER*PACKING_BOX) as number2 ,sum(PACKING_BOX*BOX_NUMBER*UNIT_PRICE) as price1 ,sum(PACKING_BOX*BOX_NUMBER*TAX_PRICE) as price2 from PUR_DETAIL where BUSINESS_ID= " + nBusinessId + " and PUR_TYPE =" + purType + " and IS_CHECK =1";
        try {
            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, null);

            if (cursor.moveToNext()) {
                info.totalBoxNumber = cursor.getDouble(0);
                info.totalNumber = cursor.getDouble(1);
                info.totalPrice = cursor.getDouble(2);
                info.totalTaxPrice = cursor.getDouble(3);
            }
            if (cursor != null) {
                cursor.close();
            }

            //供应商数量
            String sql1 = "select count(groupNum) as num from ( select distinct supplier_id as groupNum  from PUR_PRODUCT where PUR_TYPE =" + purType + " and IS_CHECK =1) tbl";
            Cursor cursor1 = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql1, null);

            if (cursor1.moveToNext()) {
                info.supplierCount = cursor1.getInt(0);
            }
            if (cursor1 != null) {
                cursor1.close();
            }

            // checkCount is the number of checked detail lines, not of checked products.
            info.checkCount = (int) DaoManager.getInstance().getSession().getPurDetailDao().queryBuilder().where(PurDetailDao.Properties.PurType.eq(purType), new WhereCondition[]{PurDetailDao.Properties.IsCheck.eq(1)}).count();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return info;
    }

    public List<ScanPro> getScanPros(String keyword, int pageNo, int pageSize) {
        // All scan records sorted by site ascending, paged from pageNo 0.
        List<ScanPro> scanProList = DaoManager.getInstance().getSession().getScanProDao().queryBuilder()
                .orderAsc(new Property[]{ScanProDao.Properties.Site})
                .offset(pageNo * pageSize).limit(pageSize)
                .list();
        return scanProList;
    }

    public List<ScanPro> getScanProsBySupplier(ScanPro pro) {
        try {
            // Every scan record with the same site as the given one; on error the result is an
            // empty list, not null.
            List<ScanPro> scanProList = DaoManager.getInstance().getSession().getScanProDao().queryBuilder()
                    .where(ScanProDao.Properties.Site.eq(pro.site), new WhereCondition[0])
                    .list();
            return scanProList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public long getScanProsCount() {
        // Total number of scan records, with no filter.
        long count = DaoManager.getInstance().getSession().getScanProDao().count();
        return count;
    }

    public List<Long> getSuppliersByArrived(int purType, boolean bIsCheck) {
        List<Long> lists = new ArrayList<>();
        // Distinct supplier ids that have cart lines of this type, optionally only checked ones;
        // built the same way as getOrdersByArrived.
        String sql = "select SUPPLIER_ID from PUR_DETAIL where PUR_TYPE =" + purType;
        if (bIsCheck == true) {
            sql += " and IS_CHECK = 1";
        }
        sql += " group by SUPPLIER_ID";

        try {
            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                lists.add(cursor.getLong(0));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return lists;
    }

    public List<Supplier> getSuppliersByPruProduct(int purType) {
        List<Supplier> suppliers = new ArrayList<>();
        try {
            // One Supplier per supplier id in this type's cart. productCount is the number of
            // product rows, and name and currency come from one of those rows. These are exactly
            // the fields that createPurLocOrder reads from its Supplier argument.
            String sql = "select count(SUPPLIER_ID) as count,supplier_id as id,supplier_name as name,currency_id,currency_name   " +
                    "from PUR_PRODUCT " +
                    "where PUR_TYPE = " + purType +
                    " group by SUPPLIER_ID";

            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, null);

            while (cursor.moveToNext()) {
                Supplier supplier = new Supplier();
                supplier.productCount = cursor.getInt(0);
                supplier.sid = cursor.getLong(1);
                supplier.name = cursor.getString(2);
                // The currency id is read as a long and narrowed to int.
                supplier.currencyId = (int) cursor.getLong(3);
                supplier.currencyName = cursor.getString(4);
                suppliers.add(supplier);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return suppliers;
    }

    public TableColumn getTableColumn(long id) {
        try {
            // Returns null when the id has no row or the load fails; the failure is logged.
            TableColumn tableColumn = DaoManager.getInstance().getSession().getTableColumnDao().load(id);
            return tableColumn;
        } catch (Exception e) {
            Logger.e(TAG, "getTableColumn:" + e.getMessage());
            return null;
        }
    }

    public long getTableColumnCount() {
        try {
            // Returns 0 both for an empty table and for a failed count.
            return DaoManager.getInstance().getSession().getTableColumnDao().count();
        } catch (Exception e) {
            Logger.e(TAG, "getTableColumnCount:" + e.getMessage());
            return 0;
        }
    }

    public List<TableColumn> getTableColumns() {
        int nBusinessId = KFTApplication.getInstance().getBusinessId();
        try {
            // Column settings of the current business in ascending id order; on error the result
            // is an empty list.
            List<TableColumn> tableColumns = DaoManager.getInstance().getSession().getTableColumnDao().queryBuilder()
                    .where(TableColumnDao.Properties.BusinessId.eq(nBusinessId), new WhereCondition[0])
                    .orderAsc(new Property[]{TableColumnDao.Properties.Id})
                    .list();

            return tableColumns;
        } catch (Exception e) {
            Logger.e(TAG, "getTableColumns:" + e.getMessage());
            return new ArrayList<>();
        }
    }

    public void goodsBelongToBusiness(final long businessId) {
        try {
            DaoManager.getInstance().getSession().callInTx(new Callable<Object>() {
                @Override
                public Object call() {
                    // Inside a transaction, moves every goods row whose BUSINESS_ID is 0 or
                    // negative to the given business; errors are logged, and the transaction is
                    // not committed.
                    DaoManager.getInstance().getSession().getGoodsDao().getDatabase().execSQL("update GOODS set BUSINESS_ID = " + businessId + " where BUSINESS_ID <=0");
                    return true;
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    public void insertOrReplace(Goods goods) {
        // Leaves colorsJson as it is set on the object.
        insertOrReplace(goods, false);
    }

    public void insertOrReplace(Goods goods, boolean bUpdateColor) {
        // colorsJson is rebuilt from goods.colors only when bUpdateColor is true and the list is
        // non-empty; otherwise whatever colorsJson the object already holds is written.
        if (bUpdateColor == true && !ListUtils.isEmpty(goods.colors)) {
            goods.colorsJson = Json2Bean.toJsonFromBean(goods.colors);
        }
        // Every call stamps the current time and the application's business id and name onto the
        // goods before the insert-or-replace by key.
        goods.updateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        goods.businessId = KFTApplication.getInstance().getBusinessId();
        goods.businessName = KFTApplication.getInstance().getBusinessName();
        DaoManager.getInstance().getSession().getGoodsDao().insertOrReplace(goods);
    }

    public void insertOrReplace(List<Goods> goods) {
        // Writes the list as it is, in one transaction, without the timestamp and business
        // stamping that the single-item variant does.
        DaoManager.getInstance().getSession().getGoodsDao().insertOrReplaceInTx(goods);
    }

    public void saveCartData(final int purType, final List<PurProduct> purProducts, final List<PurDetail> purDetails, final Set<Long> delProIds) {
        try {
            // Writes the edited cart for one purchase type in one transaction, so a failure in any
            // step rolls back all of them and is only logged.
            DaoManager.getInstance().getSession().callInTx(new Callable<Object>() {
                @Override
                public Object call() {
                    PurProductDao productDao = DaoManager.getInstance().getSession().getPurProductDao();
                    PurDetailDao detailDao = DaoManager.getInstance().getSession().getPurDetailDao();
                    // First, products the user removed lose both their product rows and all their
                    // detail lines of this type.
                    if (delProIds != null && delProIds.size() > 0) {
                        for (Long productId : delProIds) {
                            //删除产品表
                            productDao.queryBuilder().where(PurProductDao.Properties.ProductId.eq(productId),
                                    new WhereCondition[]{PurProductDao.Properties.PurType.eq(purType)}).buildDelete().executeDeleteWithoutDetachingEntities();

                            detailDao.queryBuilder().where(PurDetailDao.Properties.ProductId.eq(productId),
                                    new WhereCondition[]{PurDetailDao.Properties.PurType.eq(purType)}).buildDelete().executeDeleteWithoutDetachingEntities();
                        }
                    }

                    //先删除产品表
                    for (final PurProduct product : purProducts) {
                        //删除产品表
                        productDao.queryBuilder().where(PurProductDao.Properties.PurType.eq(purType),
                                new WhereCondition[]{PurProductDao.Properties.ProductId.eq(product.productId)}).buildDelete().executeDeleteWithoutDetachingEntities();
                    }
                    //先删除明细表
                    for (final PurDetail detail : purDetails) {
                        // Stored rows are deleted by product id and detail id before the insert,
                        // so an incoming row whose primary key differs from the stored one does
                        // not leave the old row behind.
                        detailDao.queryBuilder().where(PurDetailDao.Properties.PurType.eq(purType),
                                new WhereCondition[]{PurDetailDao.Properties.DetailId.eq(detail.detailId)}).buildDelete().executeDeleteWithoutDetachingEntities();
                    }

                    //保存产品表
                    productDao.insertOrReplaceInTx(purProducts);
                    //保存明细表
                    detailDao.insertOrReplaceInTx(purDetails);

                    //删除多余的明细,采购箱数为0的
                    detailDao.queryBuilder().where(PurDetailDao.Properties.PurType.eq(purType),
                            new WhereCondition[]{PurDetailDao.Properties.BoxNumber.le(0)}).buildDelete().executeDeleteWithoutDetachingEntities();
                    // Before this return, detail lines of the type with zero or negative boxes
                    // have been purged across all products, including lines written just above.
                    return true;
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    public void saveCustomerSite(CustomerSite pro) {
        try {
            // Merges by site. An existing row keeps its password and name unless the new values
            // are non-empty, and is rewritten under its own key; a site not yet stored is
            // inserted. Errors are ignored.
            CustomerSiteDao proDao = DaoManager.getInstance().getSession().getCustomerSiteDao();
            CustomerSite tmpPro = getCustomerSite(pro.site);
            if (tmpPro != null) {
                tmpPro.site = pro.site;
                if (!StringUtils.isEmpty(pro.pwd)) {
                    tmpPro.pwd = pro.pwd;
                }
                if (!StringUtils.isEmpty(pro.name)) {
                    tmpPro.name = pro.name;
                }
                proDao.insertOrReplace(tmpPro);
            } else {
                proDao.insert(pro);
            }
        } catch (Exception e) {

        }
    }

    public void saveOrderDetails(long orderId, List<PurOrderDetail> details) {
        PurOrderDetailDao detailDao = DaoManager.getInstance().getSession().getPurOrderDetailDao();
        // Replaces all PUR_ORDER_DETAIL lines of an order: first every row with that order id is
        // deleted, then the given list is inserted.
        detailDao.queryBuilder().where(PurOrderDetailDao.Properties.OrderId.eq(orderId), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();

        //保存明细表
        detailDao.insertInTx(details);
    }

    //保存采购产品详情
    public void savePurDetails(final int purType, final long productId, final List<PurDetail> details) {
        try {
            // Replaces one product's detail lines of a type in one transaction: all are deleted
            // and then the list is written, so lines missing from the list are gone afterwards.
            DaoManager.getInstance().getSession().callInTx(new Callable<Object>() {
                @Override
                public Object call() {
                    PurDetailDao detailDao = DaoManager.getInstance().getSession().getPurDetailDao();
                    //删除所有明细
                    detailDao.queryBuilder().where(PurDetailDao.Properties.ProductId.eq(productId),
                            new WhereCondition[]{PurDetailDao.Properties.PurType.eq(purType)}).buildDelete().executeDeleteWithoutDetachingEntities();

                    //保存采购明细
                    detailDao.insertOrReplaceInTx(details);
                    return true;
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    //保存采购产品
    public void savePurProduct(final PurProduct purProduct) {
        try {
            // Deletes by product id and type, then inserts, inside one transaction, so afterwards
            // the cart holds just the given row for that product and type, whatever key the
            // earlier row had.
            DaoManager.getInstance().getSession().callInTx(new Callable<Object>() {
                @Override
                public Object call() {
                    PurProductDao productDao = DaoManager.getInstance().getSession().getPurProductDao();
                    //删除产品
                    productDao.queryBuilder().where(PurProductDao.Properties.ProductId.eq(purProduct.productId),
                            new WhereCondition[]{PurProductDao.Properties.PurType.eq(purProduct.purType)}).buildDelete().executeDeleteWithoutDetachingEntities();

                    //保存产品
                    productDao.insertInTx(new PurProduct[]{purProduct});
                    return true;
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    //保存TableColumn
    public void saveTableColumn(TableColumn tableColumn) {
        try {
            // Insert or replace by key; errors are logged, not thrown.
            DaoManager.getInstance().getSession().getTableColumnDao().insertOrReplace(tableColumn);
        } catch (Exception e) {
            Logger.e(TAG, "saveTableColumn:" + e.getMessage());
        }
    }

    public void updatePurLocOrder(PurLocOrder purLocOrder) {
        // Updates by the entity's key, so the order must already be stored.
        DaoManager.getInstance().getSession().getPurLocOrderDao().update(purLocOrder);
    }

    //更新产品
    public void updatePurProduct(PurProduct purProduct) {
        // The entity update needs the product's key. The raw SQL that follows copies the product's
        // check flag onto all of its detail lines of the same type.
        DaoManager.getInstance().getSession().getPurProductDao().update(purProduct);

        String sql = "update PUR_DETAIL set IS_CHECK = " + ((purProduct.isCheck == true) ? "1" : "0")
                + " where PRODUCT_ID=" + purProduct.productId
                + " and PUR_TYPE =" + purProduct.purType;

        DaoManager.getInstance().getSession().getPurDetailDao().getDatabase().execSQL(sql);
        // The detail rows were changed outside greenDAO, so cached PurDetail entities are detached
        // and later queries reload the new flag.
        DaoManager.getInstance().getSession().getPurDetailDao().detachAll();
    }
}
