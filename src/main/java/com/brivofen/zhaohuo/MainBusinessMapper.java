/*
 * Map step for MainActivity's reassignment stream. It ignores its input, calls
 * DaoHelper.goodsBelongToBusiness with the businessId it was built with, and returns null.
 */
package com.brivofen.zhaohuo;

import com.brivofen.dao.DaoHelper;

import rx.functions.Func1;

class MainBusinessMapper implements Func1<String, Object> {

    final MainUnassignedSubscriber parent;

    final long businessId;

    MainBusinessMapper(MainUnassignedSubscriber parent, long businessId) {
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
