/*
 * Map step of the reassignment stream. It ignores the incoming string, calls
 * DaoHelper.goodsBelongToBusiness with the businessId captured at construction, and passes null
 * downstream.
 */
package com.brivofen.zhaohuo;

import com.brivofen.dao.DaoHelper;

import rx.functions.Func1;

class MainActivity0BusinessMapper implements Func1<String, Object> {

    final MainActivity0UnassignedSubscriber parent;

    final long businessId;

    MainActivity0BusinessMapper(MainActivity0UnassignedSubscriber parent, long businessId) {
        this.parent = parent;
        this.businessId = businessId;
    }

    @Override
    public Object call(String s) {
        //处理找货记录
        DaoHelper.getInstance().goodsBelongToBusiness(businessId);
        return null;
    }
}
