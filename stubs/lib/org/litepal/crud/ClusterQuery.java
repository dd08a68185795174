/*
 * Replacement stand-in for LitePal (org.litepal), written for this project from the app's own calls
 * because the library is not served by Maven here. Backed by Android's SQLite.
 */
package org.litepal.crud;

import java.util.List;

/**
 * A query begun with DataSupport.where(clause, args...), narrowed by order/limit/offset and run by
 * find, findFirst or count. offset only takes effect together with limit.
 */
public class ClusterQuery {

    private final String[] conditions;
    private String orderBy;
    private String limit;
    private String offset;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public ClusterQuery offset(int value) {
        offset = String.valueOf(value);
        return this;
    }

    public synchronized <T> List<T> find(Class<T> modelClass) {
        String lim = offset == null ? limit : offset + "," + (limit == null ? "0" : limit);
        return Orm.find(modelClass, conditions, orderBy, lim);
    }

    /**
     * The first matching row in the query's order, or null.
     */
    public synchronized <T> T findFirst(Class<T> modelClass) {
        String saved = limit;
        if (!"0".equals(limit))
            limit = "1";
        List<T> list = find(modelClass);
        limit = saved;
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized int count(Class<?> modelClass) {
        return Orm.count(Orm.table(modelClass), conditions);
    }

    public synchronized int count(String tableName) {
        return Orm.count(tableName, conditions);
    }
}
