/*
 * Queries locally stored purchase orders page by page, with no network call. It builds a SQL WHERE
 * clause from the ReqOrder filters: pur type, an order-number substring, an optional date range
 * and an optional supplier list. Each ? placeholder gets its value appended to args, and the
 * clause runs through the PurLocOrder DAO's raw query. Results go into a PurLocOrdersData inside a
 * ResData that is emitted once, and parseListData returns its list.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.data.PurLocOrdersData;
import com.brivofen.api.req.ReqOrder;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.dao.DaoManager;
import com.brivofen.tbl.PurLocOrder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 进货订单 presenter
 */
public class PurLocOrdersPresenter extends BaseListPresenter {

    /**
     * Overwritten on each subscription with the newly built response.
     */
    private ResData<PurLocOrdersData> resData;

    public Observable loadData(final ReqOrder req, final int page, final int size) {
        return Observable.create(new Observable.OnSubscribe<ResData<PurLocOrdersData>>() {

            @Override
            public void call(final Subscriber<? super ResData<PurLocOrdersData>> subscriber) {
                // Starts empty so the response still has a non-null list when the query throws.
                List<PurLocOrder> resultList = new ArrayList<>();
                try {
                    // page is zero-based: page 2 with size 20 gives offset 40, so rows 41 to 60 in
                    // the sorted order are returned.
                    int offset = page * size;
                    // A null or empty search word becomes "", and the resulting pattern "%%"
                    // matches every non-null order number.
                    String keyWord = StringUtils.isEmpty(req.searchWord) ? "" : req.searchWord;
                    List<Object> args = new ArrayList<>();
                    // Every ? added to sb is matched by an args.add at the same point, which keeps
                    // the placeholders and their values in the same order.
                    StringBuffer sb = new StringBuffer(" WHERE T.PUR_TYPE= " + req.purType + " and T.ORDER_NO like ? ");
                    args.add("%" + keyWord + "%");
                    // Both date bounds are inclusive and each is applied only when its string is
                    // non-empty, so either end may be left open.
                    if (!StringUtils.isEmpty(req.startDateTime)) {
                        sb.append(" and T.CREATE_DATE_TIME >= ?");
                        args.add(req.startDateTime);
                    }
                    if (!StringUtils.isEmpty(req.endDateTime)) {
                        sb.append(" and T.CREATE_DATE_TIME <= ?");
                        args.add(req.endDateTime);
                    }
                    // supplierIds is split on commas and blank items are skipped, e.g. "3, ,5"
                    // gives "?,?" with args "3" and "5".
                    if (!StringUtils.isEmpty(req.supplierIds)) {
                        StringBuilder placeholders = new StringBuilder();
                        for (String supplierId : req.supplierIds.split(",")) {
                            String id = supplierId.trim();
                            if (id.length() == 0) {
                                continue;
                            }
                            if (placeholders.length() > 0) {
                                placeholders.append(",");
                            }
                            placeholders.append("?");
                            args.add(id);
                        }
                        // When every item is blank no IN clause is added, so the supplier filter
                        // is dropped instead of producing an empty IN ().
                        if (placeholders.length() > 0) {
                            sb.append(" and T.SUPPLIER_ID in (" + placeholders + ")");
                        }
                    }
                    // Sorting by _id descending gives LIMIT and OFFSET a fixed order, so
                    // consecutive pages do not overlap, highest _id first.
                    sb.append(" ORDER BY T._id DESC ");
                    sb.append(" LIMIT " + size + " OFFSET " + offset);
                    // Any exception in this block, including a null req, leaves resultList as the
                    // empty list created above.
                    resultList = DaoManager.getInstance().getSession().getPurLocOrderDao().queryRawCreate(sb.toString(), args.toArray()).list();
                } catch (Exception e) {
                    // 查询失败时返回空列表
                }
                resData = new ResData<>();
                PurLocOrdersData purLocOrdersData = new PurLocOrdersData();
                purLocOrdersData.list = resultList;
                // total is the number of rows on this page, not the number of all matching orders.
                purLocOrdersData.total = purLocOrdersData.list.size();
                resData.data = purLocOrdersData;
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int nextLoad, Object s) {
        ResData<PurLocOrdersData> resData = (ResData<PurLocOrdersData>) s;
        // An empty page returns a new empty list.
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        }
        return new ArrayList<>();
    }
}
