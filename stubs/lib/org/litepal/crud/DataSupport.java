/*
 * Replacement stand-in for LitePal (org.litepal), written for this project from the app's own calls
 * because the library is not served by Maven here. Backed by Android's SQLite.
 */
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.util.Collection;
import java.util.List;

/**
 * Base class of the models stored in tables (see Orm for the mapping). Conditions are given as
 * (clause, values...) with one value per "?" in the clause.
 */
public class DataSupport {

    /**
     * Row id of this object; 0 until it is saved or when it was not loaded from the table.
     */
    long baseObjId;

    public static synchronized ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static synchronized <T> T findFirst(Class<T> modelClass) {
        List<T> list = Orm.find(modelClass, null, "id", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        return Orm.find(modelClass, null, "id", null);
    }

    public static synchronized int count(Class<?> modelClass) {
        return Orm.count(Orm.table(modelClass), null);
    }

    /**
     * Saves every object in one transaction: new ones are inserted, already saved ones updated.
     */
    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            for (T model : collection)
                Orm.save(db, model);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return Orm.delete(Orm.table(modelClass), conditions);
    }

    public static synchronized int deleteAll(String tableName, String... conditions) {
        return Orm.delete(tableName, conditions);
    }
}
