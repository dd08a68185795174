package com.brivofen.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.tbl.PurLocOrderDetail;

import org.a.a.a.c_2;
import org.a.a.g;

/**
 * DAO for table "PUR_LOC_ORDER_DETAIL".
*/
public class PurLocOrderDetailDao extends org.a.a.a_2 {

    /**
     * The quoted table name in createTable must stay equal to this constant.
     */
    public static final String TABLENAME = "PUR_LOC_ORDER_DETAIL";

    /**
     * Properties of entity PurLocOrderDetail.
    */
    public static class Properties {
        /**
         * Each entry's leading number is the column's position in createTable and its cursor
         * offset in readEntity. Reordering entries without moving the columns breaks reads. ID is
         * the only entry flagged true, and it maps to "_id".
         */
        public final static g ID = new g(0, Long.class, "ID", true, "_id");
        /**
         * orderId, productId and currencyId are primitive long, so they cannot hold null. Their
         * columns are NOT NULL and are bound on every call.
         */
        public final static g OrderId = new g(1, long.class, "orderId", false, "ORDER_ID");
        public final static g ProductId = new g(2, long.class, "productId", false, "PRODUCT_ID");
        public final static g Title = new g(3, String.class, "title", false, "TITLE");
        public final static g ProductNumber = new g(4, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static g Barcode = new g(5, String.class, "barcode", false, "BARCODE");
        /**
         * Every double field is primitive as well. Each has a NOT NULL REAL column and is always
         * bound.
         */
        public final static g PackingBox = new g(6, double.class, "packingBox", false, "PACKING_BOX");
        public final static g PackingBigBag = new g(7, double.class, "packingBigBag", false, "PACKING_BIG_BAG");
        public final static g PackingBag = new g(8, double.class, "packingBag", false, "PACKING_BAG");
        public final static g BoxVolume = new g(9, double.class, "boxVolume", false, "BOX_VOLUME");
        public final static g BoxWeight = new g(10, double.class, "boxWeight", false, "BOX_WEIGHT");
        public final static g CurrencyId = new g(11, long.class, "currencyId", false, "CURRENCY_ID");
        public final static g CurrencyName = new g(12, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static g ImageUrl = new g(13, String.class, "imageUrl", false, "IMAGE_URL");
        public final static g TotalPrice = new g(14, double.class, "totalPrice", false, "TOTAL_PRICE");
        public final static g TotalTaxPrice = new g(15, double.class, "totalTaxPrice", false, "TOTAL_TAX_PRICE");
        public final static g TotalBoxNumber = new g(16, double.class, "totalBoxNumber", false, "TOTAL_BOX_NUMBER");
        public final static g TotalNumber = new g(17, double.class, "totalNumber", false, "TOTAL_NUMBER");
        public final static g Color = new g(18, String.class, "color", false, "COLOR");
        public final static g Size = new g(19, String.class, "size", false, "SIZE");
        public final static g BoxNumber = new g(20, double.class, "boxNumber", false, "BOX_NUMBER");
        public final static g UnitPrice = new g(21, double.class, "unitPrice", false, "UNIT_PRICE");
        public final static g TaxPrice = new g(22, double.class, "taxPrice", false, "TAX_PRICE");
        public final static g UpdateTime = new g(23, String.class, "updateTime", false, "UPDATE_TIME");
    }


    public PurLocOrderDetailDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        // Without IF NOT EXISTS, this fails on a database that already has the table. With it, an
        // existing table is kept as it is, even if its columns differ from these.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order fixes every position: column N is read at offset + N and bound at statement
        // index N + 1. For example, TAX_PRICE is column 22, so it is read at offset + 22 and bound
        // at index 23.
        db.a("CREATE TABLE " + constraint + "\"PUR_LOC_ORDER_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 1: orderId
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 2: productId
                "\"TITLE\" TEXT," + // 3: title
                "\"PRODUCT_NUMBER\" TEXT," + // 4: productNumber
                "\"BARCODE\" TEXT," + // 5: barcode
                "\"PACKING_BOX\" REAL NOT NULL ," + // 6: packingBox
                "\"PACKING_BIG_BAG\" REAL NOT NULL ," + // 7: packingBigBag
                "\"PACKING_BAG\" REAL NOT NULL ," + // 8: packingBag
                "\"BOX_VOLUME\" REAL NOT NULL ," + // 9: boxVolume
                "\"BOX_WEIGHT\" REAL NOT NULL ," + // 10: boxWeight
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 11: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 12: currencyName
                "\"IMAGE_URL\" TEXT," + // 13: imageUrl
                "\"TOTAL_PRICE\" REAL NOT NULL ," + // 14: totalPrice
                "\"TOTAL_TAX_PRICE\" REAL NOT NULL ," + // 15: totalTaxPrice
                "\"TOTAL_BOX_NUMBER\" REAL NOT NULL ," + // 16: totalBoxNumber
                "\"TOTAL_NUMBER\" REAL NOT NULL ," + // 17: totalNumber
                "\"COLOR\" TEXT," + // 18: color
                "\"SIZE\" TEXT," + // 19: size
                "\"BOX_NUMBER\" REAL NOT NULL ," + // 20: boxNumber
                "\"UNIT_PRICE\" REAL NOT NULL ," + // 21: unitPrice
                "\"TAX_PRICE\" REAL NOT NULL ," + // 22: taxPrice
                "\"UPDATE_TIME\" TEXT);"); // 23: updateTime
    }

    /**
     * Binds one entity's fields to a statement. Indexes are 1-based, so each is the column
     * position plus one. ID and String fields are bound only when non-null.
     */
    protected final void bindValues(SQLiteStatement stmt, PurLocOrderDetail entity) {
        // The statement may be reused across entities. Null fields are skipped rather than bound,
        // so without this a value left from the previous entity would be written instead of NULL.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        // A null ID leaves index 1 as NULL, and SQLite then assigns a new rowid to the INTEGER
        // PRIMARY KEY column.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getOrderId());
        stmt.bindLong(3, entity.getProductId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(5, productNumber);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(6, barcode);
        }
        stmt.bindDouble(7, entity.getPackingBox());
        stmt.bindDouble(8, entity.getPackingBigBag());
        stmt.bindDouble(9, entity.getPackingBag());
        stmt.bindDouble(10, entity.getBoxVolume());
        stmt.bindDouble(11, entity.getBoxWeight());
        stmt.bindLong(12, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(13, currencyName);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(14, imageUrl);
        }
        stmt.bindDouble(15, entity.getTotalPrice());
        stmt.bindDouble(16, entity.getTotalTaxPrice());
        stmt.bindDouble(17, entity.getTotalBoxNumber());
        stmt.bindDouble(18, entity.getTotalNumber());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(19, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(20, size);
        }
        stmt.bindDouble(21, entity.getBoxNumber());
        stmt.bindDouble(22, entity.getUnitPrice());
        stmt.bindDouble(23, entity.getTaxPrice());
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(24, updateTime);
        }
    }

    // Untyped entry points called by the base class; they forward to the typed methods.
    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (PurLocOrderDetail) entity);
    }

    /**
     * Binds the same values at the same indexes as the SQLiteStatement overload, but through c_2.
     * Any column change has to be made in both methods.
     */
    protected final void bindValues(c_2 stmt, PurLocOrderDetail entity) {
        // Runs before the conditional binds, for the same reason clearBindings runs first in the
        // overload above.
        stmt.d();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.a(1, ID);
        }
        stmt.a(2, entity.getOrderId());
        stmt.a(3, entity.getProductId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.a(4, title);
        }
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.a(5, productNumber);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.a(6, barcode);
        }
        stmt.a(7, entity.getPackingBox());
        stmt.a(8, entity.getPackingBigBag());
        stmt.a(9, entity.getPackingBag());
        stmt.a(10, entity.getBoxVolume());
        stmt.a(11, entity.getBoxWeight());
        stmt.a(12, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.a(13, currencyName);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.a(14, imageUrl);
        }
        stmt.a(15, entity.getTotalPrice());
        stmt.a(16, entity.getTotalTaxPrice());
        stmt.a(17, entity.getTotalBoxNumber());
        stmt.a(18, entity.getTotalNumber());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.a(19, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.a(20, size);
        }
        stmt.a(21, entity.getBoxNumber());
        stmt.a(22, entity.getUnitPrice());
        stmt.a(23, entity.getTaxPrice());
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.a(24, updateTime);
        }
    }

    @Override
    protected void a(c_2 stmt, Object entity) {
        // The cast throws ClassCastException for anything that is not a PurLocOrderDetail.
        bindValues(stmt, (PurLocOrderDetail) entity);
    }

    /**
     * Returns null rather than 0 when the key column at offset is NULL.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    /**
     * Builds an entity from the columns that start at offset, so a cursor may hold other columns
     * before them. The arguments are positional and must follow the constructor's parameter order.
     * Only nullable columns are checked with isNull. Primitive fields are read directly because
     * their columns are NOT NULL.
     */
    public PurLocOrderDetail readEntity(Cursor cursor, int offset) {
        PurLocOrderDetail entity = new PurLocOrderDetail(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.getLong(offset + 1), // orderId
            cursor.getLong(offset + 2), // productId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // barcode
            cursor.getDouble(offset + 6), // packingBox
            cursor.getDouble(offset + 7), // packingBigBag
            cursor.getDouble(offset + 8), // packingBag
            cursor.getDouble(offset + 9), // boxVolume
            cursor.getDouble(offset + 10), // boxWeight
            cursor.getLong(offset + 11), // currencyId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // currencyName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // imageUrl
            cursor.getDouble(offset + 14), // totalPrice
            cursor.getDouble(offset + 15), // totalTaxPrice
            cursor.getDouble(offset + 16), // totalBoxNumber
            cursor.getDouble(offset + 17), // totalNumber
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // color
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // size
            cursor.getDouble(offset + 20), // boxNumber
            cursor.getDouble(offset + 21), // unitPrice
            cursor.getDouble(offset + 22), // taxPrice
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // updateTime
        );
        return entity;
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
    
    /**
     * Stores the rowid of the insert in the entity. Because _id is the INTEGER PRIMARY KEY, the
     * rowid and _id are the same value.
     */
    protected final Long updateKeyAfterInsert(PurLocOrderDetail entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((PurLocOrderDetail) entity, rowId);
    }
    
    /**
     * A null entity yields null instead of throwing.
     */
    public Long getKey(PurLocOrderDetail entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public Object b(Object entity) {
        return getKey((PurLocOrderDetail) entity);
    }

    /**
     * Unlike getKey, this throws NullPointerException for a null entity. It is false whenever the
     * ID is still null.
     */
    public boolean hasKey(PurLocOrderDetail entity) {
        return entity.getID() != null;
    }

    @Override
    public boolean a(Object entity) {
        return hasKey((PurLocOrderDetail) entity);
    }

    @Override    
    protected final boolean a() {
        return true;
    }
    
}
