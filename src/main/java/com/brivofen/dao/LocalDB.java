/*
 * Switches LitePal to a per-store product database, db_<store>/APP_PRODUCT.db on external storage
 * at schema version 44, and maps the listed model classes to its tables. LitePal.use makes it the
 * active database, and Connector.getDatabase then opens it, so tables are created or upgraded
 * right away rather than on the first query.
 */
package com.brivofen.dao;

import com.brivofen.api.bean.Currency;
import com.brivofen.tbl.Product;
import com.brivofen.zhaohuo.bean.PclassInfo;

import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.litepal.tablemanager.Connector;

public class LocalDB {

    public static final String DB_NAME = "APP_PRODUCT.db";
    /**
     * Raising this number makes LitePal upgrade the mapped tables the next time the database
     * opens.
     */
    public static final int DB_VERSION = 44;
    public static final String EXTERNAL = "external";

    public static void useDB(String store) {
        try {
            LitePalDB productDB = new LitePalDB("db_" + store + "/" + DB_NAME, DB_VERSION);
            productDB.setExternalStorage(true);
            productDB.setStorage(EXTERNAL);
            productDB.addClassName(Currency.class.getName());
            productDB.addClassName(SizeGroup.class.getName());
            productDB.addClassName(ExtraField.class.getName());
            productDB.addClassName(Tag.class.getName());
            productDB.addClassName(Operator.class.getName());
            productDB.addClassName(Category.class.getName());
            productDB.addClassName(Product.class.getName());
            productDB.addClassName(Supplier.class.getName());
            productDB.addClassName(PclassInfo.class.getName());
            LitePal.use(productDB);
            Connector.getDatabase();
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
